/*
 * Stands in for the app's backend, which can't be had: one small HTTP server on 127.0.0.1 (the JDK's
 * com.sun.net.httpserver) with its state in memory, seeded from seed.json beside this class.
 * It serves the main API (POST, headers cmd/dev/cid/ver/tok, gzip JSON body; reply headers res/msg
 * and a gzip JSON body), the upload endpoint (multipart part "file" -> relative path), the stored
 * files under the image address it gives at 3000, and the circle API ({code,text,data} JSON, see
 * Circle). Every answer is computed from the request and the state. SMS codes are "sent" by
 * printing them.
 */
package cn.com.lorravel.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

public final class LocalServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private final HttpServer http;
    private final Path files;
    final JsonObject seed;
    final Circle circle;
    private final Random random = new Random();

    // state
    final Map<String, JsonObject> users = new LinkedHashMap<>();      // uid -> user (role doctor/patient)
    private final Map<String, String> uidByMobile = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();         // tok -> uid
    private final Map<String, String> smsCodes = new HashMap<>();       // mobile -> last code
    private final Map<String, Integer> relations = new LinkedHashMap<>(); // "a|b" (sorted) -> relationType
    private final List<JsonObject> requests = new ArrayList<>();        // relation requests
    private final Map<String, JsonObject> groups = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> cases = new LinkedHashMap<>();
    private final List<JsonObject> consultations = new ArrayList<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private int nextUid = 20100, nextGroup = 1, nextCase = 1, nextNumber = 1, nextFile = 1, nextApply = 1;
    private int latestVersion = 0;
    private boolean forcedUpdate = false;

    private LocalServer(int port) throws IOException {
        files = Files.createTempDirectory("localserver-files");
        seed = loadSeed();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        circle = new Circle(this);
        loadState();
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    // ------------------------------------------------------------------ API for the start and tests

    public static LocalServer start(int port) throws IOException {
        return new LocalServer(port);
    }

    /** Manual run: java ... LocalServer [port]; prints the address settings to use. */
    public static void main(String[] args) throws IOException {
        LocalServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0).useForApp();
        for (String k : new String[]{"medical.server", "medical.upload", "circle.server", "circle.upload"}) {
            System.out.println("-D" + k + "=" + System.getProperty(k));
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String base() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** Points the app's address settings at this server. */
    public LocalServer useForApp() {
        System.setProperty("medical.server", base());
        System.setProperty("medical.upload", base() + "/medical/upload.do");
        System.setProperty("circle.server", base() + "/mobile/");
        System.setProperty("circle.upload", base() + "/yl/upload/");
        return this;
    }

    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public synchronized String uidOfMobile(String mobile) {
        return uidByMobile.get(mobile);
    }

    /** A copy of a user's record (doctor or patient). */
    public synchronized JsonObject user(String uid) {
        JsonObject u = users.get(uid);
        return u == null ? null : u.deepCopy();
    }

    /** Relates two users as the server's side would after an accepted request. */
    public synchronized void relate(String a, String b) {
        relations.put(pair(a, b), relationType(a, b));
    }

    public synchronized boolean related(String a, String b) {
        return relations.containsKey(pair(a, b));
    }

    /** Uids that sent a still-open relation request to uid. */
    public synchronized List<String> pendingRequestsTo(String uid) {
        List<String> l = new ArrayList<>();
        for (JsonObject r : requests) {
            if (uid.equals(s(r, "to")) && i(r, "status") == 0) l.add(s(r, "from"));
        }
        return l;
    }

    /** A relation request from "from" to "to", as if "from" had sent it; returns its applyId. */
    public synchronized String requestRelation(String from, String to) {
        return sendRequest(from, to, new JsonObject());
    }

    /** Accepts a pending request from "from" to "to" on the server's side. */
    public synchronized boolean acceptRequest(String to, String from) {
        return reply(to, from, 1);
    }

    /** Creates a group on the server's side; returns its id. */
    public synchronized String addGroup(String owner, String name, String... members) {
        List<String> l = new ArrayList<>();
        l.add(owner);
        for (String m : members) if (!l.contains(m)) l.add(m);
        return newGroup(owner, name, "", 2, l);
    }

    /** A doctor registered and approved on the server's side (seed doctor 10001's record under a new uid,
     *  name and department, the department also as expertise); returns the uid. */
    public synchronized String addDoctor(String name, String department) {
        JsonObject d = users.get("10001").deepCopy();
        String uid = String.valueOf(nextUid++);
        d.addProperty("uid", uid);
        d.addProperty("mobile", "139" + uid + "000");
        d.addProperty("name", name);
        d.addProperty("department", department);
        d.addProperty("expert", department);
        users.put(uid, d);
        uidByMobile.put(s(d, "mobile"), uid);
        return uid;
    }

    public synchronized List<String> groupMembers(String groupId) {
        JsonObject g = groups.get(groupId);
        List<String> l = new ArrayList<>();
        if (g != null) for (JsonElement e : g.getAsJsonArray("members")) l.add(e.getAsString());
        return l;
    }

    public synchronized String groupName(String groupId) {
        JsonObject g = groups.get(groupId);
        return g == null ? null : s(g, "groupName");
    }

    /** A newer app version on the server: 3116 then offers it (forced or not). */
    public synchronized void setLatestVersion(int versionCode, boolean forced) {
        latestVersion = versionCode;
        forcedUpdate = forced;
    }

    /** Sets a consultation's status (as the doctor's side or a review would). */
    public synchronized void setConsultationStatus(String consulationNumber, int status) {
        JsonObject c = consultation(consulationNumber);
        if (c != null) c.addProperty("status", status);
    }

    /** Copies of the consultations of a user (patient or doctor). */
    public synchronized List<JsonObject> consultationsOf(String uid) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : consultations) {
            if (uid.equals(s(c, "patient")) || uid.equals(s(c, "doctor"))) l.add(c.deepCopy());
        }
        return l;
    }

    /** Copies of the case histories of a patient. */
    public synchronized List<JsonObject> casesOf(String uid) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : cases.values()) if (uid.equals(s(c, "uid"))) l.add(c.deepCopy());
        return l;
    }

    /** Saves a case history of a patient as 2107 would; returns its id. */
    public synchronized int addCase(String uid, JsonObject info) {
        return i(saveCase(uid, info), "id");
    }

    /** A paid consultation as the app's order (2128) then apply (2116) make it; returns its number or null. */
    public synchronized String addPaidConsultation(String patient, String doctor, int type, int caseId) {
        JsonObject q = new JsonObject();
        q.addProperty("doctorId", doctor);
        q.addProperty("consulationType", type);
        q.addProperty("type", type);
        q.addProperty("caseId", caseId);
        q.addProperty("unionPayNumber", s(order(patient, q, "wx"), "prepayid"));
        return s(applyConsulting(patient, q), "consulationNumber");
    }

    /** The doctor's answers to a consultation's three questions, as his reply (1117) gives them. */
    public synchronized void answerConsultation(String consulationNumber, String a1, String a2, String a3) {
        JsonObject q = new JsonObject();
        q.addProperty("consulationNumber", consulationNumber);
        q.addProperty("answerOne", a1);
        q.addProperty("answerTwo", a2);
        q.addProperty("answerThree", a3);
        doctorConsult(s(consultation(consulationNumber), "doctor"), "1117", q);
    }

    /** The stored bytes of a relative path returned by the upload, or null. */
    public byte[] file(String relativePath) throws IOException {
        Path p = files.resolve(relativePath).normalize();
        return p.startsWith(files) && Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
    }

    public Circle circle() {
        return circle;
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
            } else if (path.endsWith("upload.do") || path.equals("/upload")) {
                upload(ex);
            } else if (path.startsWith("/mobile/")) {
                circle.api(ex, path.substring("/mobile/".length()));
            } else if (path.startsWith("/yl/upload/")) {
                circle.upload(ex, path.substring("/yl/upload/".length()));
            } else if (path.startsWith("/app/")) {
                send(ex, 200, "text/plain; charset=utf-8", ("app " + path).getBytes(StandardCharsets.UTF_8), null);
            } else if ("POST".equals(ex.getRequestMethod())) {
                mainApi(ex);
            } else {
                send(ex, 404, "text/plain", new byte[0], null);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8), null);
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body, Map<String, String> headers) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (headers != null) for (Map.Entry<String, String> e : headers.entrySet()) ex.getResponseHeaders().set(e.getKey(), e.getValue());
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    private void mainApi(HttpExchange ex) throws IOException {
        byte[] raw = readAll(ex.getRequestBody());
        String text;
        if (raw.length > 1 && (raw[0] & 0xff) == 0x1f && (raw[1] & 0xff) == 0x8b) {
            text = new String(readAll(new GZIPInputStream(new ByteArrayInputStream(raw))), StandardCharsets.UTF_8);
        } else {
            text = new String(raw, StandardCharsets.UTF_8);
        }
        JsonObject req = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        String cmd = ex.getRequestHeaders().getFirst("cmd");
        if (cmd == null) cmd = s(req, "cmd");
        JsonObject resp;
        synchronized (this) {
            resp = dispatch(cmd, req, ex.getRequestHeaders().getFirst("tok"), ex.getRequestHeaders().getFirst("ver"));
        }
        String code = resp.has("code") ? s(resp, "code") : "0";
        String msg = resp.has("msg") ? s(resp, "msg") : "";
        resp.addProperty("code", code);
        resp.addProperty("msg", msg);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(bos)) {
            gz.write(GSON.toJson(resp).getBytes(StandardCharsets.UTF_8));
        }
        Map<String, String> h = new LinkedHashMap<>();
        h.put("res", code);
        h.put("msg", URLEncoder.encode(msg, "UTF-8"));
        send(ex, 200, "application/octet-stream", bos.toByteArray(), h);
    }

    // ------------------------------------------------------------------ files and upload

    private void upload(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        List<Multipart.Part> parts = Multipart.parse(type, readAll(ex.getRequestBody()));
        for (Multipart.Part p : parts) {
            if ("file".equals(p.name)) {
                String rel = store(p.filename, p.data);
                send(ex, 200, "text/plain; charset=utf-8", rel.getBytes(StandardCharsets.UTF_8), null);
                return;
            }
        }
        send(ex, 400, "text/plain", new byte[0], null);
    }

    /** Stores bytes under upload/ and returns the relative path (served under /files/). */
    synchronized String store(String filename, byte[] data) throws IOException {
        String name = filename == null ? "file" : filename.replaceAll("[^A-Za-z0-9._-]", "_");
        if (!name.contains(".")) name = name + ".dat";
        String rel = "upload/" + (nextFile++) + "_" + name;
        Path p = files.resolve(rel);
        Files.createDirectories(p.getParent());
        Files.write(p, data);
        return rel;
    }

    private void serveFile(HttpExchange ex, String rel) throws IOException {
        byte[] data = file(rel);
        if (data == null) {
            // circle thumbnails: name_slz.jpg / name_slt.jpg are served from name.jpg
            String plain = rel.replace("_slz.", ".").replace("_slt.", ".");
            data = file(plain);
            rel = plain;
        }
        if (data == null && rel.startsWith("seed/") && !rel.endsWith(".mp4")) {
            data = placeholder(rel);
        }
        if (data == null && rel.startsWith("seed/")) data = new byte[0];
        if (data == null) {
            send(ex, 404, "text/plain", new byte[0], null);
            return;
        }
        String type = rel.endsWith(".png") ? "image/png" : rel.endsWith(".jpg") || rel.endsWith(".jpeg") ? "image/jpeg"
                : rel.endsWith(".amr") ? "audio/amr" : rel.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        send(ex, 200, type, data, null);
    }

    /** A plain one-colour picture for the seed's image paths. */
    private static byte[] placeholder(String rel) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(0x808080 | (rel.hashCode() & 0x7f7f7f));
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bos);
        return bos.toByteArray();
    }

    // ------------------------------------------------------------------ seed

    private JsonObject loadSeed() throws IOException {
        InputStream in = LocalServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            String f = System.getProperty("local.server.seed", "stubs/server/resources/cn/com/lorravel/server/seed.json");
            in = Files.newInputStream(new File(f).toPath());
        }
        try (InputStream i = in) {
            return JsonParser.parseString(new String(readAll(i), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private void loadState() {
        for (JsonElement e : seed.getAsJsonArray("doctors")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            d.addProperty("role", "doctor");
            users.put(s(d, "uid"), d);
            uidByMobile.put(s(d, "mobile"), s(d, "uid"));
        }
        for (JsonElement e : seed.getAsJsonArray("patients")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.addProperty("role", "patient");
            users.put(s(p, "uid"), p);
            uidByMobile.put(s(p, "mobile"), s(p, "uid"));
        }
        for (JsonElement e : seed.getAsJsonArray("relations")) {
            JsonArray a = e.getAsJsonArray();
            relate(a.get(0).getAsString(), a.get(1).getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            List<String> m = new ArrayList<>();
            for (JsonElement x : g.getAsJsonArray("members")) m.add(x.getAsString());
            newGroup(s(g, "groupOwner"), s(g, "groupName"), s(g, "intro"), i(g, "groupType"), m);
        }
    }

    // ------------------------------------------------------------------ helpers

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int i(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return 0;
        try {
            return e.getAsInt();
        } catch (RuntimeException x) {
            return 0;
        }
    }

    static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    /** A new object holding the given keys of o that are set. */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e != null && !e.isJsonNull()) r.add(k, e.deepCopy());
        }
        return r;
    }

    /** Copies every non-null entry of from into to. */
    static void merge(JsonObject to, JsonObject from) {
        if (from == null) return;
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            if (!e.getValue().isJsonNull()) to.add(e.getKey(), e.getValue().deepCopy());
        }
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("msg", "成功");
        return o;
    }

    static JsonObject fail(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static String pair(String a, String b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    boolean isDoctor(String uid) {
        return "doctor".equals(s(users.get(uid), "role"));
    }

    /** 1 doctor-doctor, 2 patient-patient, 3 doctor-patient (the app's relationType). */
    private int relationType(String a, String b) {
        boolean da = isDoctor(a), db = isDoctor(b);
        return da && db ? 1 : !da && !db ? 2 : 3;
    }

    /** The display name of a user. */
    String nameOf(String uid) {
        JsonObject u = users.get(uid);
        if (u == null) return "";
        if (isDoctor(uid)) return s(u, "name");
        return !empty(s(u, "realname")) ? s(u, "realname") : !empty(s(u, "nick")) ? s(u, "nick") : s(u, "mobile");
    }

    String headOf(String uid) {
        String h = s(users.get(uid), "head");
        return h == null ? "" : h;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private String hex(int len) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < len) sb.append(UUID.randomUUID().toString().replace("-", ""));
        return sb.substring(0, len);
    }

    private List<String> relatedTo(String uid, int type) {
        List<String> l = new ArrayList<>();
        for (Map.Entry<String, Integer> e : relations.entrySet()) {
            if (type != 0 && e.getValue() != type) continue;
            String[] p = e.getKey().split("\\|");
            if (p[0].equals(uid)) l.add(p[1]);
            else if (p[1].equals(uid)) l.add(p[0]);
        }
        return l;
    }

    // ------------------------------------------------------------------ dispatch

    private static final java.util.Set<String> OPEN = new java.util.HashSet<>(java.util.Arrays.asList(
            "3000", "3115", "2100", "2101", "1100", "1101", "1102", "3116", "3121", "3128", "3130", "3129"));

    private JsonObject dispatch(String cmd, JsonObject q, String tok, String ver) {
        if (cmd == null) return fail("1", "缺少命令");
        String me = tok == null ? null : tokens.get(tok);
        if (me != null && !users.containsKey(me)) me = null;
        if (me == null && !OPEN.contains(cmd)) return fail("101", "请重新登录");
        switch (cmd) {
            // login path
            case "3000": return init(me);
            case "3115": return getCode(q);
            case "2101": return patientLogin(q);
            case "2100": return patientRegister(q);
            case "1100": return doctorRegister(q);
            case "1101": case "1102": return doctorLogin(q);
            case "3118": tokens.values().remove(me); return ok();
            // main sync
            case "2113": return friendPatients(me);
            case "3012": return relationList(me);
            case "3125": return groupList(me);
            case "3006": return groupDetails(s(q, "groupId"), me);
            case "2109": return caseList(me);
            case "3121": return dictionary(q);
            case "3016": return healthRecord(me, s(q, "uid"));
            case "3130": { JsonObject o = ok(); merge(o, seed.getAsJsonObject("liverImages")); return o; }
            case "3128": { JsonObject o = ok(); o.add("list", seed.getAsJsonArray("entities").deepCopy()); return o; }
            case "3116": return update(ver);
            // doctors
            case "3132": return searchByName(q, me);
            case "3117": return searchByNameAll(q, me);
            case "2126": return conditionDoctors(q, me, false);
            case "2130": return conditionDoctors(q, me, true);
            case "3001": return doctorBackground(s(q, "uid"), me);
            case "3010": return addRelation(me, q);
            case "2102": return patientInfo(s(q, "uid"), me);
            case "3014": return ok();
            // relations answered
            case "3133": case "3011": case "2114": case "1112":
                return reply(me, s(q, "uid"), i(q, "type")) ? ok() : fail("1", "没有待处理的申请");
            case "3013": case "1114": relations.remove(pair(me, s(q, "uid"))); return ok();
            // case and archive
            case "2106": case "2107": case "2117": return saveCase(me, q.getAsJsonObject("info"));
            case "2110": return deleteCase(me, i(q, "id"));
            case "3017": return lookCase(me, q);
            case "2105": return updateHealth(me, q.getAsJsonObject("info"));
            case "2103": return updatePatient(me, q.getAsJsonObject("info"));
            case "2111": return changePwd(me, s(q, "pwd"), s(q, "newpwd"));
            case "1105": return changePwd(me, s(q, "oldPwd"), s(q, "newPwd"));
            // consult and pay
            case "2122": return callHours(q);
            case "2123": return hourAppointments(q);
            case "2125": return fees(q);
            case "3122": return addNumber(s(q, "uid"));
            case "2116": return applyConsulting(me, q);
            case "2124": return order(me, q, "union");
            case "2128": return order(me, q, "wx");
            case "3129": { JsonObject o = ok(); o.addProperty("tel", s(seed, "serviceTel")); return o; }
            case "2119": return costList(me);
            case "2127": return monthFees(me, s(q, "month"), "doctor");
            case "3015": return incomeRank(me);
            case "3124": return advisoryList(me, s(q, "uid"));
            case "2118": return evaluate(me, q);
            case "3119": return replyAddNumber(me, q);
            case "2120": return freeMessages(me, s(q, "doctorId"));
            case "2121": return affirmMessage(me, q);
            case "2129": { JsonObject o = ok(); o.addProperty("result", related(me, s(q, "doctorId")) ? 1 : 0); return o; }
            case "3120": case "3127": return ok();
            // groups
            case "3002": return createGroup(me, q);
            case "3003": return groupEdit(me, q, "groupName", s(q, "name"));
            case "3004": return groupEdit(me, q, "intro", s(q, "intro"));
            case "3007": return joinGroup(me, q);
            case "3008": return exitGroup(me, s(q, "groupId"));
            case "3009": return removeMember(me, s(q, "groupId"), s(q, "uid"));
            case "3126": return deleteGroup(me, s(q, "groupId"));
            // doctor side
            case "1103": return ok();
            case "1104": return doctorChangeInfo(me, q.getAsJsonObject("info"));
            case "1106": case "1107": case "1119": return doctorSettings(me, cmd, q);
            case "1108": return doctorSelf(me);
            case "1110": return doctorAdd(me, q);
            case "1113": return doctorFriends(me);
            case "1115": case "1116": case "1117": return doctorConsult(me, cmd, q);
            case "1120": case "1121": case "1131": return ok();
            case "1122": return satisfaction(me, i(q, "satisfyType"));
            case "1124": return setTelHours(me, q);
            case "1125": return telHours(me);
            case "1126": return telOrders(me, q);
            case "1127": return verifyPhone(me, q);
            case "1128": return changePhone(me, q);
            case "1129": return acceptedCases(me, s(q, "patientId"));
            case "1130": return consultedPatients(me);
            case "1132": return doctorIncome(me);
            case "1133": return monthFees(me, s(q, "month"), "patient");
            default: return fail("1", "未知命令 " + cmd);
        }
    }

    // ------------------------------------------------------------------ login path

    private JsonObject init(String me) {
        JsonObject o = ok();
        o.addProperty("tokenValid", me != null ? 1 : 0);
        o.addProperty("imgAddress", base() + "/files/");
        o.addProperty("soundAddress", base() + "/files/");
        o.addProperty("doctorAppAddress", base() + "/app/doctor");
        o.addProperty("patientAppAddress", base() + "/app/patient");
        return o;
    }

    private static boolean validMobile(String m) {
        return m != null && m.matches("1[3-9]\\d{9}");
    }

    private JsonObject getCode(JsonObject q) {
        String mobile = s(q, "mobile");
        if (!validMobile(mobile)) return fail("1", "手机号码格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        // Unlike a real SMS service, the code never leaves this process. It is only printed, and
        // tests read it back through lastSmsCode.
        System.out.println("[LocalServer] SMS to " + mobile + ": 验证码 " + code);
        return ok();
    }

    private boolean codeMatches(String mobile, String code) {
        return mobile != null && code != null && code.equals(smsCodes.get(mobile));
    }

    private String newToken(String uid) {
        tokens.values().remove(uid);
        String tok = hex(32);
        tokens.put(tok, uid);
        return tok;
    }

    private JsonObject newPatient(String mobile) {
        String uid = String.valueOf(nextUid++);
        while (users.containsKey(uid)) uid = String.valueOf(nextUid++);
        JsonObject p = new JsonObject();
        p.addProperty("uid", uid);
        p.addProperty("role", "patient");
        p.addProperty("mobile", mobile);
        p.addProperty("nick", "用户" + mobile.substring(mobile.length() - 4));
        users.put(uid, p);
        uidByMobile.put(mobile, uid);
        return p;
    }

    private JsonObject patientLogin(JsonObject q) {
        String mobile = s(q, "mobile");
        if (!validMobile(mobile)) return fail("1", "手机号码格式不正确");
        if (!codeMatches(mobile, s(q, "verCode"))) return fail("2", "验证码错误");
        smsCodes.remove(mobile);
        String uid = uidByMobile.get(mobile);
        if (uid != null && isDoctor(uid)) return fail("3", "该手机号已注册为医生");
        boolean first = uid == null;
        JsonObject p = first ? newPatient(mobile) : users.get(uid);
        JsonObject o = ok();
        o.addProperty("tok", newToken(s(p, "uid")));
        o.addProperty("key", hex(16));
        o.addProperty("firstLogin", first ? 1 : 0);
        o.add("info", patientInfoOf(s(p, "uid"), null));
        return o;
    }

    private JsonObject patientRegister(JsonObject q) {
        String mobile = s(q, "mobile");
        if (!validMobile(mobile)) return fail("1", "手机号码格式不正确");
        if (!codeMatches(mobile, s(q, "verCode"))) return fail("2", "验证码错误");
        if (uidByMobile.containsKey(mobile)) return fail("3", "该手机号已注册");
        smsCodes.remove(mobile);
        JsonObject p = newPatient(mobile);
        if (!empty(s(q, "pwd"))) p.addProperty("pwd", s(q, "pwd"));
        JsonObject o = ok();
        o.addProperty("tok", newToken(s(p, "uid")));
        o.addProperty("key", hex(16));
        o.add("info", patientInfoOf(s(p, "uid"), null));
        return o;
    }

    private JsonObject doctorRegister(JsonObject q) {
        String mobile = s(q, "mobile");
        if (!validMobile(mobile)) return fail("1", "手机号码格式不正确");
        if (!codeMatches(mobile, s(q, "verCode"))) return fail("2", "验证码错误");
        if (uidByMobile.containsKey(mobile)) return fail("3", "该手机号已注册");
        String uid = String.valueOf(nextUid++);
        JsonObject d = new JsonObject();
        d.addProperty("uid", uid);
        d.addProperty("role", "doctor");
        d.addProperty("mobile", mobile);
        d.addProperty("name", "医生" + mobile.substring(7));
        d.addProperty("approved", 0);
        if (!empty(s(q, "pwd"))) d.addProperty("pwd", s(q, "pwd"));
        users.put(uid, d);
        uidByMobile.put(mobile, uid);
        JsonObject o = ok();
        o.addProperty("uid", uid);
        return o;
    }

    private JsonObject doctorLogin(JsonObject q) {
        String mobile = s(q, "mobile");
        if (!validMobile(mobile)) return fail("1", "手机号码格式不正确");
        if (!codeMatches(mobile, s(q, "code"))) return fail("2", "验证码错误");
        String uid = uidByMobile.get(mobile);
        if (uid == null || !isDoctor(uid)) return fail("3", "该手机号不是医生账号");
        smsCodes.remove(mobile);
        JsonObject o = ok();
        o.addProperty("token", newToken(uid));
        o.addProperty("key", hex(16));
        o.add("info", doctorBaseInfo(uid));
        return o;
    }

    private JsonObject doctorBaseInfo(String uid) {
        JsonObject d = users.get(uid);
        JsonObject r = pick(d, "uid", "gender", "age", "head", "approved", "expert", "intro", "medicineYears",
                "hospital", "department", "level", "education", "openEvaluation", "images");
        r.addProperty("realName", s(d, "name"));
        r.addProperty("addr", s(d, "city"));
        r.addProperty("patientNum", relatedTo(uid, 3).size());
        return r;
    }

    /** The old password must be the stored one (none stored: none sent). */
    private JsonObject changePwd(String me, String old, String pwd) {
        JsonObject u = users.get(me);
        if (!java.util.Objects.equals(s(u, "pwd"), old)) return fail("2", "原密码错误");
        u.addProperty("pwd", pwd);
        return ok();
    }

    /** The code sent to the account's own mobile (before it is changed). */
    private JsonObject verifyPhone(String me, JsonObject q) {
        String mobile = s(q, "mobile");
        if (!codeMatches(mobile, s(q, "code"))) return fail("2", "验证码错误");
        if (!mobile.equals(s(users.get(me), "mobile"))) return fail("1", "不是本账号的手机号");
        smsCodes.remove(mobile);
        return ok();
    }

    private JsonObject changePhone(String me, JsonObject q) {
        String mobile = s(q, "mobile");
        if (!validMobile(mobile)) return fail("1", "手机号码格式不正确");
        if (!codeMatches(mobile, s(q, "code"))) return fail("2", "验证码错误");
        if (uidByMobile.containsKey(mobile)) return fail("3", "该手机号已注册");
        smsCodes.remove(mobile);
        uidByMobile.remove(s(users.get(me), "mobile"));
        users.get(me).addProperty("mobile", mobile);
        uidByMobile.put(mobile, me);
        return ok();
    }

    // ------------------------------------------------------------------ people

    /** PatientInfo of uid as seen by viewer (null: by themselves). */
    private JsonObject patientInfoOf(String uid, String viewer) {
        JsonObject p = users.get(uid);
        JsonObject r = pick(p, "uid", "head", "nick", "addr", "sign", "age", "gender");
        if (!r.has("nick")) r.addProperty("nick", nameOf(uid));
        r.addProperty("noteNumber", circle.postCount(uid));
        if (viewer != null) r.addProperty("patientFriend", related(uid, viewer) ? 1 : 0);
        return r;
    }

    private JsonObject friendPatients(String me) {
        JsonArray list = new JsonArray();
        for (String u : relatedTo(me, 2)) list.add(patientInfoOf(u, me));
        JsonObject o = ok();
        o.add("list", list);
        return o;
    }

    private JsonObject relationList(String me) {
        JsonArray infos = new JsonArray();
        for (String u : relatedTo(me, 3)) {
            JsonObject r = new JsonObject();
            r.addProperty("uid", u);
            r.addProperty("head", headOf(u));
            r.addProperty("realName", nameOf(u));
            infos.add(r);
        }
        JsonObject o = ok();
        o.addProperty("leftNum", 0);
        o.add("infos", infos);
        return o;
    }

    private JsonObject patientInfo(String uid, String me) {
        if (uid == null || !users.containsKey(uid) || isDoctor(uid)) return fail("1", "用户不存在");
        JsonObject o = ok();
        o.add("info", patientInfoOf(uid, me));
        return o;
    }

    private JsonObject healthRecord(String me, String uid) {
        if (empty(uid)) uid = me;
        if (!users.containsKey(uid) || isDoctor(uid)) return fail("1", "用户不存在");
        if (!uid.equals(me) && !related(uid, me)) return fail("1", "无权查看该健康档案");
        JsonObject p = users.get(uid);
        JsonObject info = pick(p, "uid", "realname", "nick", "head", "disease", "place", "job", "nation", "docName", "prime",
                "hstatus", "cmhistory", "pmhistory", "date", "gender", "age", "marital", "imgs");
        info.addProperty("noteNumber", circle.postCount(uid));
        if (!uid.equals(me)) info.addProperty("relationType", relationType(uid, me));
        JsonObject o = ok();
        o.add("info", info);
        return o;
    }

    private JsonObject updateHealth(String me, JsonObject info) {
        if (isDoctor(me)) return fail("1", "医生没有健康档案");
        if (info == null) return fail("1", "缺少档案信息");
        JsonObject p = users.get(me);
        JsonObject in = pick(info, "realname", "nick", "head", "disease", "place", "job", "nation", "docName", "prime",
                "hstatus", "cmhistory", "pmhistory", "gender", "age", "marital", "imgs");
        merge(p, in);
        p.addProperty("date", now().substring(0, 10));
        return ok();
    }

    private JsonObject updatePatient(String me, JsonObject info) {
        if (isDoctor(me)) return fail("1", "不是患者账号");
        if (info == null) return fail("1", "缺少用户信息");
        merge(users.get(me), pick(info, "head", "nick", "addr", "sign", "age", "gender"));
        return ok();
    }

    // ------------------------------------------------------------------ relations

    private JsonObject addRelation(String me, JsonObject q) {
        String to = s(q, "uid");
        if (empty(to) || !users.containsKey(to)) return fail("1", "用户不存在");
        if (to.equals(me)) return fail("1", "不能添加自己");
        if (related(me, to)) return fail("1", "你们已经建立了关系");
        String applyId = sendRequest(me, to, q);
        JsonObject o = ok();
        o.addProperty("applyId", applyId);
        return o;
    }

    private String sendRequest(String me, String to, JsonObject q) {
        for (JsonObject r : requests) {
            if (me.equals(s(r, "from")) && to.equals(s(r, "to")) && i(r, "status") == 0) return s(r, "applyId");
        }
        JsonObject r = new JsonObject();
        r.addProperty("applyId", String.valueOf(nextApply++));
        r.addProperty("from", me);
        r.addProperty("to", to);
        r.addProperty("relationType", relationType(me, to));
        r.addProperty("msg", s(q, "msg"));
        r.addProperty("info", s(q, "info"));
        r.addProperty("status", 0);
        r.addProperty("time", now());
        requests.add(r);
        System.out.println("[LocalServer] relation request " + me + " -> " + to);
        return s(r, "applyId");
    }

    /** me answers the open request of other (1 accept, otherwise refuse). */
    private boolean reply(String me, String other, int type) {
        if (me == null || other == null) return false;
        for (JsonObject r : requests) {
            if (me.equals(s(r, "to")) && other.equals(s(r, "from")) && i(r, "status") == 0) {
                r.addProperty("status", type == 1 ? 1 : 2);
                if (type == 1) relate(me, other);
                return true;
            }
        }
        return false;
    }

    private JsonObject doctorAdd(String me, JsonObject q) {
        String to = s(q, "uid");
        if (empty(to) || !isDoctor(to)) return fail("1", "医生不存在");
        JsonObject o = ok();
        o.addProperty("applyId", sendRequest(me, to, q));
        return o;
    }

    private JsonObject doctorFriends(String me) {
        JsonArray infos = new JsonArray();
        for (String u : relatedTo(me, 1)) {
            JsonObject r = new JsonObject();
            r.addProperty("uid", u);
            r.addProperty("head", headOf(u));
            r.addProperty("realName", nameOf(u));
            r.addProperty("remarks", "");
            infos.add(r);
        }
        JsonObject o = ok();
        o.add("infos", infos);
        return o;
    }

    // ------------------------------------------------------------------ dictionary, update

    private JsonObject dictionary(JsonObject q) {
        int type = i(q, "type");
        Integer pcode = q.has("pcode") && !q.get("pcode").isJsonNull() ? i(q, "pcode") : null;
        JsonObject o = ok();
        if (type == 1) {
            o.add("cities", seed.getAsJsonArray("cities").deepCopy());
            JsonArray h = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("hospitals")) {
                if (pcode == null || i(e.getAsJsonObject(), "city") == pcode) h.add(e.deepCopy());
            }
            o.add("hospitals", h);
        } else if (type == 2) {
            o.add("departments", seed.getAsJsonArray("departments").deepCopy());
        } else if (type == 3) {
            JsonArray d = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("diseaseCategories")) {
                if (pcode == null || i(e.getAsJsonObject(), "dept") == pcode) d.add(e.deepCopy());
            }
            o.add("diseaseCategories", d);
        } else {
            return fail("1", "未知字典类型");
        }
        return o;
    }

    private JsonObject update(String ver) {
        int current = 0;
        if (ver != null) {
            String[] p = ver.split("_");
            if (p.length > 2) try {
                current = Integer.parseInt(p[2]);
            } catch (NumberFormatException ignore) {
            }
        }
        JsonObject o = ok();
        if (latestVersion > current) {
            o.addProperty("type", forcedUpdate ? 1 : 0);
            o.addProperty("url", base() + "/app/patient/download/" + latestVersion + ".apk");
        } else {
            o.addProperty("type", 2);
            o.addProperty("url", "");
        }
        return o;
    }

    // ------------------------------------------------------------------ doctors

    private List<String> doctorIds() {
        List<String> l = new ArrayList<>();
        for (JsonObject u : users.values()) if ("doctor".equals(s(u, "role"))) l.add(s(u, "uid"));
        return l;
    }

    /** DoctorSearchInfo (patient bean) plus the DoctorOtherInfo names of the same data. */
    private JsonObject doctorSearchInfo(String uid, String viewer) {
        JsonObject d = users.get(uid);
        JsonObject r = pick(d, "uid", "name", "head", "hospital", "department", "caseFee", "telFee", "gender", "age",
                "expert", "level", "approved");
        r.addProperty("doctorId", uid);
        r.addProperty("title", i(d, "level"));
        r.addProperty("clinicCommFee", i(d, "clinicPlusCommonFee"));
        r.addProperty("clinicExpFee", i(d, "clinicPlusExpertFee"));
        if (viewer != null) r.addProperty("relationType", related(uid, viewer) ? relationType(uid, viewer) : 0);
        return r;
    }

    private JsonObject page(List<String> ids, int page, int number, String viewer, String key) {
        if (page < 1) page = 1;
        if (number < 1) number = 20;
        JsonArray list = new JsonArray();
        int from = (page - 1) * number;
        for (int k = from; k < Math.min(ids.size(), from + number); k++) list.add(doctorSearchInfo(ids.get(k), viewer));
        JsonObject o = ok();
        o.add(key, list);
        o.addProperty("hasNextPage", from + number < ids.size() ? 1 : 0);
        return o;
    }

    private JsonObject searchByName(JsonObject q, String me) {
        String name = s(q, "name");
        if (empty(name)) return fail("1", "请输入医生姓名");
        List<String> ids = new ArrayList<>();
        for (String u : doctorIds()) if (s(users.get(u), "name") != null && s(users.get(u), "name").contains(name.trim())) ids.add(u);
        return page(ids, i(q, "page"), i(q, "number"), me, "list");
    }

    private JsonObject searchByNameAll(JsonObject q, String me) {
        String name = s(q, "name");
        JsonArray list = new JsonArray();
        for (String u : doctorIds()) {
            if (!empty(name) && s(users.get(u), "name").contains(name.trim())) list.add(doctorOtherInfo(u, me));
        }
        JsonObject o = ok();
        o.add("list", list);
        return o;
    }

    private static boolean all(String v) {
        return empty(v) || "all".equals(v) || "全部".equals(v) || "全部医院".equals(v);
    }

    private JsonObject conditionDoctors(JsonObject q, String me, boolean paged) {
        String disease = s(q, "disease"), area = s(q, "area");
        int title = i(q, "title"), price = i(q, "price");
        List<String> ids = new ArrayList<>();
        for (String u : doctorIds()) {
            JsonObject d = users.get(u);
            if (i(d, "approved") != 1) continue;
            if (!all(disease) && !(disease.equals(s(d, "department")) || (s(d, "expert") != null && s(d, "expert").contains(disease))))
                continue;
            if (!all(area) && !(area.equals(s(d, "hospital")) || area.equals(s(d, "city")))) continue;
            if (title > 0 && i(d, "level") != title) continue;
            ids.add(u);
        }
        if (price >= 1 && price <= 4) {
            final String fee = price <= 2 ? "caseFee" : "telFee";
            final int sign = price % 2 == 1 ? -1 : 1;
            ids.sort((a, b) -> sign * Integer.compare(i(users.get(a), fee), i(users.get(b), fee)));
        }
        if (paged) return page(ids, i(q, "page"), i(q, "number"), me, "list");
        JsonArray list = new JsonArray();
        for (String u : ids) list.add(doctorSearchInfo(u, me));
        JsonObject o = ok();
        o.add("list", list);
        return o;
    }

    /** The doctor's week of phone hours as DoctorOtherInfo.telOpenTimes (TelTimeInfo). */
    private JsonArray telTimeInfos(JsonObject d) {
        JsonArray a = new JsonArray();
        JsonObject hours = d.getAsJsonObject("telHours");
        if (hours == null) return a;
        for (String w : WEEK) {
            JsonObject h = hours.getAsJsonObject(w);
            if (h == null) continue;
            JsonObject t = new JsonObject();
            t.addProperty("week", w);
            t.addProperty("weekType", 1);
            t.add("morning", ranges(h.getAsJsonArray("morning")));
            t.add("afternoon", ranges(h.getAsJsonArray("afternoon")));
            a.add(t);
        }
        return a;
    }

    private static JsonArray ranges(JsonArray starts) {
        JsonArray r = new JsonArray();
        if (starts != null) for (JsonElement e : starts) r.add(e.getAsString() + "-" + hhmm(minutes(e.getAsString()) + 60));
        return r;
    }

    static int minutes(String t) {
        if (t == null) return -1;
        t = t.trim();
        if (t.contains(" ")) t = t.substring(t.lastIndexOf(' ') + 1);
        String[] p = t.split(":");
        try {
            return Integer.parseInt(p[0].trim()) * 60 + (p.length > 1 ? Integer.parseInt(p[1].trim()) : 0);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String hhmm(int m) {
        return String.format("%02d:%02d", m / 60, m % 60);
    }

    /** The dates of this week (weekType 1) and next week (2), Monday first. */
    private static String[][] weekDates() {
        String[][] r = new String[2][7];
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        for (int wk = 0; wk < 2; wk++) for (int d = 0; d < 7; d++) {
            r[wk][d] = f.format(c.getTime());
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return r;
    }

    private JsonArray clinicTimeInfos(JsonObject d) {
        JsonArray a = new JsonArray();
        JsonObject times = d.getAsJsonObject("clinicTimes");
        if (times == null) return a;
        String[][] dates = weekDates();
        for (int wk = 0; wk < 2; wk++) for (int k = 0; k < 7; k++) {
            JsonObject t = times.getAsJsonObject(WEEK[k]);
            if (t == null) continue;
            JsonObject c = new JsonObject();
            c.addProperty("weekType", wk + 1);
            c.addProperty("week", WEEK[k]);
            c.addProperty("date", dates[wk][k]);
            c.addProperty("morningType", i(t, "morningType"));
            c.addProperty("afternoonType", i(t, "afternoonType"));
            a.add(c);
        }
        return a;
    }

    private JsonObject doctorOtherInfo(String uid, String viewer) {
        JsonObject d = users.get(uid);
        JsonObject r = pick(d, "name", "gender", "age", "head", "expert", "intro", "medicineYears", "hospital", "department",
                "level", "education", "caseConsulationOpen", "caseCharge", "caseFee", "telConsulationOpen", "telCharge",
                "telFee", "messageOpen", "messageCharge", "messageFee", "messageFree", "clinicPlusOpen", "clinicPlusCharge",
                "clinicPlusCommonFee", "clinicPlusExpertFee", "openEvaluation", "images", "approved");
        r.addProperty("doctorId", uid);
        r.addProperty("addr", s(d, "city"));
        int[] sat = new int[4];
        int count = 0;
        for (JsonObject c : consultations) {
            if (!uid.equals(s(c, "doctor"))) continue;
            count++;
            int st = i(c, "satisfyType");
            if (st >= 1 && st <= 4) sat[st - 1]++;
        }
        r.addProperty("verySatisfied", sat[0]);
        r.addProperty("satisfied", sat[1]);
        r.addProperty("general", sat[2]);
        r.addProperty("dissatisfied", sat[3]);
        r.addProperty("consulationNum", count);
        r.addProperty("patientNum", String.valueOf(relatedTo(uid, 3).size()));
        r.addProperty("noteNumber", circle.postCount(uid));
        r.add("telOpenTimes", telTimeInfos(d));
        r.add("clinicOpenTimes", clinicTimeInfos(d));
        r.addProperty("relationType", viewer != null && related(uid, viewer) ? relationType(uid, viewer) : 0);
        return r;
    }

    private JsonObject doctorBackground(String uid, String me) {
        if (empty(uid) || !isDoctor(uid)) return fail("1", "医生不存在");
        JsonObject o = ok();
        o.add("info", doctorOtherInfo(uid, me));
        return o;
    }

    // ------------------------------------------------------------------ cases

    private JsonObject caseOut(JsonObject c) {
        JsonObject r = c.deepCopy();
        for (int k = consultations.size() - 1; k >= 0; k--) {
            JsonObject x = consultations.get(k);
            if (i(x, "caseId") == i(c, "id")) {
                r.addProperty("consultId", s(x, "consulationNumber"));
                r.addProperty("dtname", nameOf(s(x, "doctor")));
                r.addProperty("dep", s(users.get(s(x, "doctor")), "department"));
                r.addProperty("type", i(x, "type"));
                // the doctor's reply (1117) answers the case's questions
                r.addProperty("a1", s(x, "answerOne"));
                r.addProperty("a2", s(x, "answerTwo"));
                r.addProperty("a3", s(x, "answerThree"));
                break;
            }
        }
        return r;
    }

    private JsonObject caseList(String me) {
        JsonArray list = new JsonArray();
        for (JsonObject c : cases.values()) if (me.equals(s(c, "uid"))) list.add(caseOut(c));
        JsonObject o = ok();
        o.add("list", list);
        return o;
    }

    private JsonObject saveCase(String me, JsonObject info) {
        if (isDoctor(me)) return fail("1", "医生不能创建病历");
        if (info == null) return fail("1", "缺少病历信息");
        int id = i(info, "id");
        JsonObject c = id > 0 ? cases.get(id) : null;
        if (id > 0 && (c == null || !me.equals(s(c, "uid")))) return fail("1", "病历不存在");
        if (c == null) {
            id = nextCase++;
            c = new JsonObject();
            c.addProperty("id", id);
            c.addProperty("uid", me);
            c.addProperty("time", now());
            // The app never names a case; the list it picks from leaves out untitled ones.
            c.addProperty("caseTitle", "我的病历");
            cases.put(id, c);
        }
        JsonObject in = info.deepCopy();
        in.remove("id");
        in.remove("uid");
        in.remove("consultId");
        merge(c, in);
        c.addProperty("time", now());
        JsonObject o = ok();
        o.addProperty("id", id);
        o.addProperty("time", s(c, "time"));
        return o;
    }

    private JsonObject deleteCase(String me, int id) {
        JsonObject c = cases.get(id);
        if (c == null || !me.equals(s(c, "uid"))) return fail("1", "病历不存在");
        cases.remove(id);
        return ok();
    }

    private JsonObject lookCase(String me, JsonObject q) {
        JsonObject cons = consultation(s(q, "consulationNumber"));
        JsonObject c = cases.get(i(q, "id"));
        if (c == null && cons != null) c = cases.get(i(cons, "caseId"));
        if (c == null) return fail("1", "病历不存在");
        boolean mine = me.equals(s(c, "uid"));
        boolean doctorOf = cons != null && me.equals(s(cons, "doctor"));
        if (!mine && !doctorOf && !related(me, s(c, "uid"))) return fail("1", "无权查看该病历");
        JsonObject o = ok();
        o.add("info", caseOut(c));
        o.addProperty("consulationStatus", cons == null ? 0 : i(cons, "status"));
        o.addProperty("price", cons == null ? 0 : i(cons, "price"));
        return o;
    }

    // ------------------------------------------------------------------ consultations and payment

    private JsonObject consultation(String number) {
        if (number == null) return null;
        for (JsonObject c : consultations) if (number.equals(s(c, "consulationNumber"))) return c;
        return null;
    }

    /** The fee and open flag of a doctor's service: type 1 case, 2 phone, 3 message, 4 outpatient. */
    private int[] fee(JsonObject d, int type, int plusType) {
        switch (type) {
            case 1: return new int[]{i(d, "caseCharge") == 1 ? i(d, "caseFee") : 0, i(d, "caseConsulationOpen")};
            case 2: return new int[]{i(d, "telCharge") == 1 ? i(d, "telFee") : 0, i(d, "telConsulationOpen")};
            case 3: return new int[]{i(d, "messageCharge") == 1 ? i(d, "messageFee") : 0, i(d, "messageOpen")};
            case 4: return new int[]{i(d, "clinicPlusCharge") == 1
                    ? i(d, plusType == 2 ? "clinicPlusExpertFee" : "clinicPlusCommonFee") : 0, i(d, "clinicPlusOpen")};
            default: return new int[]{0, 0};
        }
    }

    private JsonObject fees(JsonObject q) {
        String uid = s(q, "doctorId");
        if (empty(uid) || !isDoctor(uid)) return fail("1", "医生不存在");
        JsonObject d = users.get(uid);
        int[] f = fee(d, i(q, "consulationType"), i(q, "plusType"));
        JsonObject o = ok();
        o.addProperty("price", f[0]);
        o.addProperty("open", f[1]);
        o.addProperty("name", s(d, "name"));
        o.addProperty("head", headOf(uid));
        o.addProperty("department", s(d, "department"));
        return o;
    }

    /** Phone consultations booked with a doctor at date (yyyy-MM-dd) in minutes of the day. */
    private List<Integer> booked(String doctor, String date) {
        List<Integer> l = new ArrayList<>();
        for (JsonObject c : consultations) {
            if (i(c, "type") != 2 || !doctor.equals(s(c, "doctor")) || i(c, "status") == 9) continue;
            String b = s(c, "beginTime");
            if (b != null && date != null && b.startsWith(date)) l.add(minutes(b));
        }
        return l;
    }

    private JsonObject callHours(JsonObject q) {
        String uid = s(q, "doctorId");
        if (empty(uid) || !isDoctor(uid)) return fail("1", "医生不存在");
        JsonObject d = users.get(uid);
        JsonObject hours = d.getAsJsonObject("telHours");
        String[][] dates = weekDates();
        JsonArray a = new JsonArray();
        for (int wk = 0; wk < 2; wk++) for (int k = 0; k < 7; k++) {
            JsonObject h = hours == null ? null : hours.getAsJsonObject(WEEK[k]);
            JsonObject t = new JsonObject();
            t.addProperty("weekType", wk + 1);
            t.addProperty("week", WEEK[k]);
            t.addProperty("date", dates[wk][k]);
            List<Integer> taken = booked(uid, dates[wk][k]);
            t.add("morning", units(h == null ? null : h.getAsJsonArray("morning"), taken));
            t.add("afternoon", units(h == null ? null : h.getAsJsonArray("afternoon"), taken));
            a.add(t);
        }
        JsonObject o = ok();
        o.add("openTimes", a);
        return o;
    }

    /** Hour units; status 1 when all six ten-minute slots of the hour are booked, else 0. */
    private static JsonArray units(JsonArray starts, List<Integer> taken) {
        JsonArray r = new JsonArray();
        if (starts == null) return r;
        for (JsonElement e : starts) {
            int b = minutes(e.getAsString());
            int n = 0;
            for (int m : taken) if (m >= b && m < b + 60) n++;
            JsonObject u = new JsonObject();
            u.addProperty("beginTime", hhmm(b));
            u.addProperty("endTime", hhmm(b + 60));
            u.addProperty("status", n >= 6 ? 1 : 0);
            r.add(u);
        }
        return r;
    }

    private JsonObject hourAppointments(JsonObject q) {
        String uid = s(q, "doctorId");
        if (empty(uid) || !isDoctor(uid)) return fail("1", "医生不存在");
        String date = s(q, "date");
        int b = minutes(s(q, "beginTime"));
        if (b < 0) b = minutes(s(q, "endTime")) - 60;
        if (b < 0 || empty(date)) return fail("1", "请选择时间");
        List<Integer> taken = booked(uid, date);
        JsonArray times = new JsonArray();
        for (int m = b; m < b + 60; m += 10) {
            JsonObject t = new JsonObject();
            t.addProperty("beginTime", hhmm(m));
            t.addProperty("endTime", hhmm(m + 10));
            // The app offers only slots whose order is not 0.
            t.addProperty("order", taken.contains(m) ? 0 : 1);
            times.add(t);
        }
        JsonObject o = ok();
        o.add("times", times);
        return o;
    }

    private JsonObject addNumber(String uid) {
        if (empty(uid) || !isDoctor(uid)) return fail("1", "医生不存在");
        JsonObject d = users.get(uid);
        JsonObject o = ok();
        o.add("clinicOpenTimes", i(d, "clinicPlusOpen") == 1 ? clinicTimeInfos(d) : new JsonArray());
        o.addProperty("commonFee", i(d, "clinicPlusCharge") == 1 ? i(d, "clinicPlusCommonFee") : 0);
        o.addProperty("expertFee", i(d, "clinicPlusCharge") == 1 ? i(d, "clinicPlusExpertFee") : 0);
        o.addProperty("clinicPlace", s(d, "clinicPlace"));
        return o;
    }

    private JsonObject order(String me, JsonObject q, String channel) {
        String uid = s(q, "doctorId");
        if (empty(uid) || !isDoctor(uid)) return fail("1", "医生不存在");
        int type = i(q, "consulationType");
        int[] f = fee(users.get(uid), type, i(q, "plusType"));
        if (f[1] != 1) return fail("1", "医生未开通该服务");
        if (f[0] <= 0) return fail("1", "该服务免费，无需支付");
        String no = (channel.equals("wx") ? "WX" : "UP") + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + (1000 + orders.size());
        JsonObject ord = new JsonObject();
        ord.addProperty("orderNo", no);
        ord.addProperty("patient", me);
        ord.addProperty("doctor", uid);
        ord.addProperty("type", type);
        ord.addProperty("price", f[0]);
        ord.addProperty("channel", channel);
        ord.addProperty("used", false);
        orders.put(no, ord);
        JsonObject o = ok();
        // No payment service is contacted: the order counts as paid as soon as it is stored, and
        // 2116 only checks that it exists, belongs to this patient and doctor and is unused. The
        // WeChat Pay fields are fixed or random. The sign is random hex, not the signature over
        // the other fields that WeChat Pay's app payment expects. The prepayid is just the local
        // order number.
        if (channel.equals("wx")) {
            o.addProperty("appid", "wxlocal");
            o.addProperty("partnerid", "1000000001");
            o.addProperty("prepayid", no);
            o.addProperty("ext", "Sign=WXPay");
            o.addProperty("noncestr", hex(16));
            o.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            o.addProperty("sign", hex(32).toUpperCase());
        } else {
            o.addProperty("unionPayNumber", no);
        }
        return o;
    }

    private JsonObject applyConsulting(String me, JsonObject q) {
        String doctor = s(q, "doctorId");
        if (empty(doctor) || !isDoctor(doctor)) return fail("1", "医生不存在");
        int type = i(q, "type");
        int plusType = i(q, "plusType");
        int caseId = i(q, "caseId");
        JsonObject c = cases.get(caseId);
        if (type != 3 && (c == null || !me.equals(s(c, "uid")))) return fail("1", "请选择病历");
        int[] f = fee(users.get(doctor), type, plusType);
        if (f[1] != 1) return fail("1", "医生未开通该服务");
        String payNo = s(q, "unionPayNumber");
        JsonObject ord = payNo == null ? null : orders.get(payNo);
        if (f[0] > 0) {
            if (ord == null || !me.equals(s(ord, "patient")) || !doctor.equals(s(ord, "doctor"))
                    || ord.get("used").getAsBoolean()) return fail("1", "订单未支付");
            ord.addProperty("used", true);
        }
        String begin = s(q, "beginTime");
        if (type == 2) {
            if (empty(begin)) return fail("1", "请选择预约时间");
            String date = begin.trim().split(" ")[0];
            if (booked(doctor, date).contains(minutes(begin))) return fail("1", "该时间已被预约");
        }
        JsonObject cons = newConsultation(me, doctor, type, caseId, f[0]);
        String number = s(cons, "consulationNumber");
        cons.addProperty("payType", i(q, "payType"));
        cons.addProperty("orderNo", payNo);
        if (type == 2) {
            String[] p = begin.trim().split(" ");
            cons.addProperty("beginTime", p[0] + " " + hhmm(minutes(begin)));
            cons.addProperty("dayType", i(q, "dayType"));
        }
        if (type == 4) {
            cons.addProperty("plusType", plusType);
            cons.addProperty("plusTime", s(q, "plusTime"));
        }
        JsonObject o = ok();
        o.addProperty("consulationNumber", number);
        o.addProperty("consulationCaseId", caseId);
        o.addProperty("type", type);
        o.addProperty("applyTime", s(cons, "applyTime"));
        o.addProperty("bookTime", type == 2 ? s(cons, "beginTime") : type == 4 ? s(q, "plusTime") : "");
        if (type == 4) {
            o.addProperty("plusTime", s(q, "plusTime"));
            o.addProperty("plusType", plusType);
        }
        return o;
    }

    /** A new, unanswered consultation of the patient with the doctor, numbered and stored. */
    private JsonObject newConsultation(String me, String doctor, int type, int caseId, int price) {
        JsonObject cons = new JsonObject();
        cons.addProperty("consulationNumber", "C" + new SimpleDateFormat("yyyyMMdd").format(new Date())
                + String.format("%04d", nextNumber++));
        cons.addProperty("patient", me);
        cons.addProperty("doctor", doctor);
        cons.addProperty("type", type);
        cons.addProperty("caseId", caseId);
        cons.addProperty("price", price);
        cons.addProperty("status", 0);
        cons.addProperty("satisfyType", 0);
        cons.addProperty("applyTime", now());
        consultations.add(cons);
        return cons;
    }

    private List<JsonObject> paidOf(String me) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : consultations) if (me.equals(s(c, "patient")) || me.equals(s(c, "doctor"))) l.add(c);
        return l;
    }

    private JsonObject costList(String me) {
        Map<String, int[]> months = new LinkedHashMap<>();        // doctorCount, case, tel, msg, expend
        Map<String, java.util.Set<String>> others = new HashMap<>();
        for (JsonObject c : paidOf(me)) {
            String month = s(c, "applyTime").substring(0, 7);
            int[] m = months.computeIfAbsent(month, k -> new int[5]);
            String other = me.equals(s(c, "patient")) ? s(c, "doctor") : s(c, "patient");
            others.computeIfAbsent(month, k -> new java.util.HashSet<>()).add(other);
            int t = i(c, "type");
            if (t == 1) m[1]++;
            else if (t == 2) m[2]++;
            else if (t == 3) m[3]++;
            m[4] += i(c, "price");
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, int[]> e : months.entrySet()) {
            JsonObject r = new JsonObject();
            r.addProperty("month", e.getKey());
            r.addProperty("doctorCount", others.get(e.getKey()).size());
            r.addProperty("caseCount", e.getValue()[1]);
            r.addProperty("telCount", e.getValue()[2]);
            r.addProperty("msgCount", e.getValue()[3]);
            r.addProperty("expend", e.getValue()[4]);
            list.add(r);
        }
        JsonObject o = ok();
        o.add("list", list);
        return o;
    }

    /** One month's paid consultations of "me", each named by its counterpart ("doctor" or "patient"). */
    private JsonObject monthFees(String me, String month, String counterpart) {
        JsonArray list = new JsonArray();
        for (JsonObject c : paidOf(me)) {
            if (month != null && !s(c, "applyTime").startsWith(month)) continue;
            String other = s(c, counterpart);
            JsonObject r = new JsonObject();
            r.addProperty(counterpart + "Id", other);
            r.addProperty(counterpart + "Head", headOf(other));
            r.addProperty(counterpart + "Name", nameOf(other));
            r.addProperty("consulationType", i(c, "type"));
            r.addProperty("price", i(c, "price"));
            list.add(r);
        }
        JsonObject o = ok();
        o.add("list", list);
        return o;
    }

    private JsonObject incomeRank(String me) {
        Map<String, int[]> by = new LinkedHashMap<>();
        for (JsonObject c : paidOf(me)) {
            String other = me.equals(s(c, "patient")) ? s(c, "doctor") : s(c, "patient");
            int[] v = by.computeIfAbsent(other, k -> new int[2]);
            v[0]++;
            v[1] += i(c, "price");
        }
        JsonArray infos = new JsonArray();
        for (Map.Entry<String, int[]> e : by.entrySet()) {
            JsonObject r = new JsonObject();
            r.addProperty("uid", e.getKey());
            r.addProperty("realName", nameOf(e.getKey()));
            r.addProperty("head", headOf(e.getKey()));
            r.addProperty("consulationTimes", e.getValue()[0]);
            r.addProperty("money", e.getValue()[1]);
            infos.add(r);
        }
        JsonObject o = ok();
        o.add("infos", infos);
        return o;
    }

    private JsonObject advisoryList(String me, String other) {
        JsonArray infos = new JsonArray();
        for (JsonObject c : paidOf(me)) {
            if (other != null && !other.equals(s(c, "doctor")) && !other.equals(s(c, "patient"))) continue;
            JsonObject r = new JsonObject();
            r.addProperty("consulationType", i(c, "type"));
            r.addProperty("price", i(c, "price"));
            r.addProperty("satisfyType", i(c, "satisfyType"));
            r.addProperty("time", s(c, "applyTime"));
            infos.add(r);
        }
        JsonObject o = ok();
        o.add("infos", infos);
        return o;
    }

    private JsonObject evaluate(String me, JsonObject q) {
        JsonObject c = consultation(s(q, "consulationNumber"));
        if (c == null || !me.equals(s(c, "patient"))) return fail("1", "咨询不存在");
        c.addProperty("satisfyType", i(q, "comment"));
        return ok();
    }

    private JsonObject replyAddNumber(String me, JsonObject q) {
        JsonObject c = consultation(s(q, "consulationNumber"));
        if (c == null || !(me.equals(s(c, "patient")) || me.equals(s(c, "doctor")))) return fail("1", "咨询不存在");
        c.addProperty("reply", i(q, "type"));
        return ok();
    }

    private JsonObject freeMessages(String me, String doctor) {
        if (empty(doctor) || !isDoctor(doctor)) return fail("1", "医生不存在");
        JsonObject d = users.get(doctor);
        JsonObject o = ok();
        o.addProperty("open", i(d, "messageOpen"));
        o.addProperty("freeNum", freeLeft(me, doctor));
        return o;
    }

    /** The doctor's free messages (1107) less the patient's message consultations with him so far. */
    private int freeLeft(String me, String doctor) {
        int used = 0;
        for (JsonObject c : paidOf(me)) if (doctor.equals(s(c, "doctor")) && i(c, "type") == 3) used++;
        return Math.max(0, i(users.get(doctor), "messageFree") - used);
    }

    /** 2121: a free message is taken and counted; none left at a charged doctor: type 1, pay his fee. */
    private JsonObject affirmMessage(String me, JsonObject q) {
        String doctor = s(q, "doctorId");
        if (empty(doctor) || !isDoctor(doctor)) return fail("1", "医生不存在");
        int[] f = fee(users.get(doctor), 3, 0);
        if (f[1] != 1) return fail("1", "医生未开通消息咨询");
        int free = freeLeft(me, doctor);
        JsonObject o = ok();
        if (free == 0 && f[0] > 0) {
            o.addProperty("type", 1);
            o.addProperty("info", "免费消息已用完，需支付" + f[0] + "元");
            o.addProperty("price", f[0]);
            o.addProperty("freeNum", 0);
            return o;
        }
        newConsultation(me, doctor, 3, 0, 0).addProperty("msgType", i(q, "msgType"));
        o.addProperty("type", 0);
        o.addProperty("info", "可以发送");
        o.addProperty("price", 0);
        o.addProperty("freeNum", Math.max(0, free - 1));
        return o;
    }

    // ------------------------------------------------------------------ groups

    private String newGroup(String owner, String name, String intro, int type, List<String> members) {
        String id = String.valueOf(nextGroup++);
        JsonObject g = new JsonObject();
        g.addProperty("groupId", id);
        g.addProperty("groupName", name);
        g.addProperty("intro", intro == null ? "" : intro);
        g.addProperty("groupOwner", owner);
        g.addProperty("groupType", type);
        g.addProperty("addMember", 1);
        JsonArray m = new JsonArray();
        for (String u : members) m.add(u);
        g.add("members", m);
        groups.put(id, g);
        return id;
    }

    private boolean member(JsonObject g, String uid) {
        for (JsonElement e : g.getAsJsonArray("members")) if (e.getAsString().equals(uid)) return true;
        return false;
    }

    private JsonObject groupInfo(JsonObject g) {
        JsonObject o = ok();
        merge(o, pick(g, "groupId", "groupName", "intro", "groupOwner", "groupType", "addMember"));
        JsonArray members = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("members")) {
            String u = e.getAsString();
            JsonObject m = new JsonObject();
            m.addProperty("uid", u);
            m.addProperty("name", nameOf(u));
            m.addProperty("head", headOf(u));
            m.addProperty("userType", isDoctor(u) ? "doctor" : "patient");
            members.add(m);
        }
        o.add("members", members);
        return o;
    }

    private JsonObject groupList(String me) {
        JsonArray list = new JsonArray();
        for (JsonObject g : groups.values()) if (member(g, me)) list.add(pick(g, "groupId", "groupName"));
        JsonObject o = ok();
        o.add("list", list);
        return o;
    }

    private JsonObject groupDetails(String id, String me) {
        JsonObject g = id == null ? null : groups.get(id);
        if (g == null) return fail("1", "群不存在");
        if (!member(g, me)) return fail("1", "你不是该群成员");
        return groupInfo(g);
    }

    private JsonObject createGroup(String me, JsonObject q) {
        String membersText = s(q, "members");
        List<String> m = new ArrayList<>();
        m.add(me);
        if (membersText != null) for (String u : membersText.split(",")) {
            u = u.trim();
            if (!u.isEmpty() && users.containsKey(u) && !m.contains(u)) m.add(u);
        }
        if (m.size() < 2) return fail("1", "请选择群成员");
        String name = s(q, "name");
        if (empty(name)) {
            StringBuilder sb = new StringBuilder();
            for (String u : m) {
                if (sb.length() > 0) sb.append("、");
                sb.append(nameOf(u));
                if (sb.length() > 12) break;
            }
            name = sb.toString();
        }
        String id = newGroup(me, name, s(q, "intro"), i(q, "type"), m);
        return groupInfo(groups.get(id));
    }

    private JsonObject groupEdit(String me, JsonObject q, String key, String value) {
        JsonObject g = groups.get(s(q, "groupId"));
        if (g == null) return fail("1", "群不存在");
        if (!member(g, me)) return fail("1", "你不是该群成员");
        if (empty(value) && key.equals("groupName")) return fail("1", "群名称不能为空");
        g.addProperty(key, value == null ? "" : value);
        return ok();
    }

    private JsonObject joinGroup(String me, JsonObject q) {
        JsonObject g = groups.get(s(q, "groupId"));
        if (g == null) return fail("1", "群不存在");
        if (!member(g, me)) return fail("1", "你不是该群成员");
        JsonArray ids = q.getAsJsonArray("userIds");
        if (ids == null || ids.size() == 0) return fail("1", "请选择群成员");
        for (JsonElement e : ids) {
            String u = e.getAsString();
            if (users.containsKey(u) && !member(g, u)) g.getAsJsonArray("members").add(u);
        }
        return ok();
    }

    private void removeFrom(JsonObject g, String uid) {
        JsonArray m = g.getAsJsonArray("members");
        for (int k = m.size() - 1; k >= 0; k--) if (m.get(k).getAsString().equals(uid)) m.remove(k);
    }

    private JsonObject exitGroup(String me, String id) {
        JsonObject g = id == null ? null : groups.get(id);
        if (g == null || !member(g, me)) return fail("1", "你不是该群成员");
        removeFrom(g, me);
        if (me.equals(s(g, "groupOwner"))) {
            JsonArray m = g.getAsJsonArray("members");
            if (m.size() == 0) groups.remove(id);
            else g.addProperty("groupOwner", m.get(0).getAsString());
        }
        return ok();
    }

    private JsonObject removeMember(String me, String id, String uid) {
        JsonObject g = id == null ? null : groups.get(id);
        if (g == null) return fail("1", "群不存在");
        if (!me.equals(s(g, "groupOwner"))) return fail("1", "只有群主可以移除成员");
        if (me.equals(uid)) return fail("1", "不能移除群主");
        if (!member(g, uid)) return fail("1", "该用户不是群成员");
        removeFrom(g, uid);
        return ok();
    }

    private JsonObject deleteGroup(String me, String id) {
        JsonObject g = id == null ? null : groups.get(id);
        if (g == null) return fail("1", "群不存在");
        if (!me.equals(s(g, "groupOwner"))) return fail("1", "只有群主可以解散群");
        groups.remove(id);
        return ok();
    }

    // ------------------------------------------------------------------ doctor side

    private JsonObject doctorChangeInfo(String me, JsonObject info) {
        if (!isDoctor(me) || info == null) return fail("1", "不是医生账号");
        JsonObject d = users.get(me);
        merge(d, pick(info, "gender", "age", "head", "expert", "intro", "medicineYears", "hospital", "department",
                "level", "education", "openEvaluation", "images"));
        if (!empty(s(info, "realName"))) d.addProperty("name", s(info, "realName"));
        JsonObject o = ok();
        o.add("info", doctorBaseInfo(me));
        return o;
    }

    private JsonObject doctorSettings(String me, String cmd, JsonObject q) {
        if (!isDoctor(me)) return fail("1", "不是医生账号");
        JsonObject d = users.get(me);
        if (cmd.equals("1106")) {
            String p = i(q, "type") == 2 ? "tel" : "case";
            d.addProperty(p.equals("tel") ? "telConsulationOpen" : "caseConsulationOpen", i(q, "open"));
            d.addProperty(p + "Charge", i(q, "charge"));
            d.addProperty(p + "Fee", i(q, "fee"));
        } else if (cmd.equals("1107")) {
            d.addProperty("messageOpen", i(q, "open"));
            d.addProperty("messageCharge", i(q, "charge"));
            d.addProperty("messageFee", i(q, "fee"));
            d.addProperty("messageFree", i(q, "freeNum"));
        } else {
            d.addProperty("clinicPlusOpen", i(q, "open"));
            d.addProperty("clinicPlusCharge", i(q, "charge"));
            d.addProperty("clinicPlusCommonFee", i(q, "commonFee"));
            d.addProperty("clinicPlusExpertFee", i(q, "expertFee"));
        }
        return ok();
    }

    private JsonObject doctorSelf(String me) {
        if (!isDoctor(me)) return fail("1", "不是医生账号");
        JsonObject info = doctorOtherInfo(me, null);
        info.remove("doctorId");
        info.remove("relationType");
        info.remove("approved");
        info.remove("clinicOpenTimes");
        info.remove("patientNum");
        info.addProperty("realName", nameOf(me));
        info.addProperty("patientNum", relatedTo(me, 3).size());
        JsonObject o = ok();
        o.add("info", info);
        return o;
    }

    private JsonObject doctorConsult(String me, String cmd, JsonObject q) {
        JsonObject c = consultation(s(q, "consulationNumber"));
        if (c == null || !me.equals(s(c, "doctor"))) return fail("1", "咨询不存在");
        JsonObject o = ok();
        if (cmd.equals("1115")) {
            c.addProperty("status", 1);
            o.addProperty("acceptForm", s(c, "consulationNumber"));
        } else if (cmd.equals("1116")) {
            c.addProperty("status", i(q, "type") == 1 ? 1 : 9);
        } else {
            c.addProperty("status", 2);
            c.addProperty("answerOne", s(q, "answerOne"));
            c.addProperty("answerTwo", s(q, "answerTwo"));
            c.addProperty("answerThree", s(q, "answerThree"));
            o.addProperty("form", s(c, "consulationNumber"));
        }
        return o;
    }

    private JsonObject acceptedCases(String me, String patient) {
        JsonArray list = new JsonArray();
        for (JsonObject c : consultations) {
            if (!me.equals(s(c, "doctor")) || (patient != null && !patient.equals(s(c, "patient")))) continue;
            JsonObject k = cases.get(i(c, "caseId"));
            if (k != null) list.add(caseOut(k));
        }
        JsonObject o = ok();
        o.add("list", list);
        return o;
    }

    private JsonObject consultedPatients(String me) {
        if (!isDoctor(me)) return fail("1", "不是医生账号");
        List<String> ids = new ArrayList<>(relatedTo(me, 3));
        for (JsonObject c : consultations) {
            if (me.equals(s(c, "doctor")) && !ids.contains(s(c, "patient"))) ids.add(s(c, "patient"));
        }
        JsonArray list = new JsonArray();
        for (String u : ids) {
            JsonObject r = new JsonObject();
            r.addProperty("patientId", u);
            r.addProperty("name", nameOf(u));
            r.addProperty("head", headOf(u));
            list.add(r);
        }
        JsonObject o = ok();
        o.add("list", list);
        return o;
    }

    private JsonObject doctorIncome(String me) {
        JsonObject cost = costList(me);
        JsonArray list = new JsonArray();
        for (JsonElement e : cost.getAsJsonArray("list")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject r = new JsonObject();
            r.addProperty("month", s(m, "month"));
            r.addProperty("patientCount", i(m, "doctorCount"));
            r.addProperty("caseCount", i(m, "caseCount"));
            r.addProperty("income", i(m, "expend"));
            list.add(r);
        }
        JsonObject o = ok();
        o.add("list", list);
        return o;
    }

    /** The patients' evaluations (2118) of my consultations of one satisfaction type (0: all). */
    private JsonObject satisfaction(String me, int type) {
        if (!isDoctor(me)) return fail("1", "不是医生账号");
        JsonArray infos = new JsonArray();
        for (JsonElement e : advisoryList(me, null).getAsJsonArray("infos")) {
            int st = i(e.getAsJsonObject(), "satisfyType");
            if (st > 0 && (type == 0 || st == type)) infos.add(e);
        }
        JsonObject o = ok();
        o.add("infos", infos);
        return o;
    }

    /** Adds (type 2: takes off) the hours from beginTime to endTime of a week day's morning (dayType 1) or
     *  afternoon (2) to the weekly phone hours that 2122 offers to patients. */
    private JsonObject setTelHours(String me, JsonObject q) {
        if (!isDoctor(me)) return fail("1", "不是医生账号");
        String week = s(q, "week");
        int b = minutes(s(q, "beginTime")), e = Math.max(minutes(s(q, "endTime")), b + 60);
        if (b < 0 || !java.util.Arrays.asList(WEEK).contains(week)) return fail("1", "请选择时间");
        JsonObject d = users.get(me), hours = d.getAsJsonObject("telHours");
        if (hours == null) d.add("telHours", hours = new JsonObject());
        JsonObject day = hours.getAsJsonObject(week);
        if (day == null) hours.add(week, day = new JsonObject());
        String half = i(q, "dayType") == 2 ? "afternoon" : "morning";
        java.util.TreeSet<String> starts = new java.util.TreeSet<>();
        if (day.has(half)) for (JsonElement x : day.getAsJsonArray(half)) starts.add(x.getAsString());
        for (int m = b; m + 60 <= e; m += 60) {
            if (i(q, "type") == 2) starts.remove(hhmm(m));
            else starts.add(hhmm(m));
        }
        JsonArray a = new JsonArray();
        for (String t : starts) a.add(t);
        day.add(half, a);
        return ok();
    }

    /** My phone hours as the patients see them (2122), the days that have any. */
    private JsonObject telHours(String me) {
        if (!isDoctor(me)) return fail("1", "不是医生账号");
        JsonObject q = new JsonObject();
        q.addProperty("doctorId", me);
        JsonArray a = new JsonArray();
        for (JsonElement e : callHours(q).getAsJsonArray("openTimes")) {
            JsonObject t = e.getAsJsonObject();
            if (t.getAsJsonArray("morning").size() + t.getAsJsonArray("afternoon").size() > 0) a.add(t);
        }
        JsonObject o = ok();
        o.add("telOpenTimes", a);
        return o;
    }

    /** The phone consultations booked with me (2116) on a date from beginTime to endTime (an hour when unset). */
    private JsonObject telOrders(String me, JsonObject q) {
        String date = s(q, "date");
        int b = minutes(s(q, "beginTime")), e = minutes(s(q, "endTime"));
        if (empty(date) || b < 0) return fail("1", "请选择时间");
        if (e <= b) e = b + 60;
        JsonArray orders = new JsonArray();
        for (JsonObject c : consultations) {
            String t = s(c, "beginTime");
            if (i(c, "type") != 2 || !me.equals(s(c, "doctor")) || i(c, "status") == 9 || !t.startsWith(date)
                    || minutes(t) < b || minutes(t) >= e) continue;
            JsonObject r = new JsonObject();
            r.addProperty("consulationNumber", s(c, "consulationNumber"));
            r.addProperty("patientId", s(c, "patient"));
            r.addProperty("name", nameOf(s(c, "patient")));
            r.addProperty("head", headOf(s(c, "patient")));
            r.addProperty("beginTime", t);
            orders.add(r);
        }
        JsonObject o = ok();
        o.add("orders", orders);
        return o;
    }
}
