/*
 * The circle (community) API of the local server stand-in: GET <circle.server><name>?params and the
 * multipart uploads under <circle.upload><name>?params, each answered with {code,text,data} JSON
 * computed from the circles, posts and replies held here (seeded from seed.json).
 */
package cn.com.lorravel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import static cn.com.lorravel.server.LocalServer.empty;
import static cn.com.lorravel.server.LocalServer.i;
import static cn.com.lorravel.server.LocalServer.s;

/**
 * Holds all community state in memory and turns each named call into a code, text and data triple.
 * Every call runs inside synchronized(this), and the public test accessors are synchronized too,
 * so requests and test reads never interleave with state changes.
 */
public final class Circle {
    private final LocalServer server;
    /**
     * Circles keyed by GroupId in seed order; the LinkedHashMap keeps that order for queryGroups
     * and the mygroup list.
     */
    private final Map<String, JsonObject> circles = new LinkedHashMap<>();
    /**
     * Posts keyed by TId in insertion order, which is ascending TId. Callers that insert each
     * match at index 0 therefore get newest first.
     */
    private final Map<Integer, JsonObject> posts = new LinkedHashMap<>();
    /**
     * Replies keyed by ComId in creation order. Nested replies to a reply live in that reply's
     * recomments array, not here.
     */
    private final Map<Integer, JsonObject> comments = new LinkedHashMap<>();
    /**
     * Membership. A fan's set stays in the map even after unAttendGroup empties it, and nothing
     * removes keys, so the map's size is the number of fans who ever joined.
     */
    private final Map<String, Set<String>> joined = new HashMap<>();   // fansNo -> circle ids
    private final JsonArray labels;
    /**
     * The live session, seeded once. Open and Start are later rewritten by setLive, and Start is
     * epoch milliseconds.
     */
    private JsonObject live;
    /**
     * Id counters only ever increase, so the id of a deleted post or reply is never handed out
     * again.
     */
    private int nextPost = 1, nextComment = 1;

    Circle(LocalServer server) {
        this.server = server;
        JsonObject seed = server.seed;
        labels = seed.getAsJsonArray("labels");
        for (JsonElement e : seed.getAsJsonArray("circles")) {
            // Deep copies leave the seed JSON untouched while CreateTime and later edits land on
            // the server's own objects.
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("CreateTime", now());
            circles.put(s(c, "GroupId"), c);
            // Each host becomes a member, and unAttendGroup's host check then refuses to undo
            // that.
            for (JsonElement h : c.getAsJsonArray("Hosts")) join(h.getAsString(), s(c, "GroupId"));
        }
        for (JsonElement e : seed.getAsJsonArray("posts")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            JsonArray imgs = new JsonArray();
            // Seed image paths become Url, Width and Height objects with a fixed 300 by 200 size
            // rather than a measured one.
            for (JsonElement x : p.getAsJsonArray("Images")) imgs.add(image(x.getAsString(), 300, 200));
            p.add("Images", imgs);
            // addPost numbers seed posts 1, 2, 3 and so on in seed order, and those are the TIds
            // the seed replies refer to.
            addPost(p);
        }
        // Replies load after posts so posts.get can find their TId. Going through addComment
        // numbers floors per post in seed order and moves the post's ReplyTime to the reply's
        // time.
        for (JsonElement e : seed.getAsJsonArray("replies")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject p = posts.get(i(r, "TId"));
            addComment(p, s(r, "FansNo"), s(r, "TopicBody"), null);
        }
        live = seed.getAsJsonObject("live").deepCopy();
        // Start is overwritten with the current time, so h and m count from server start whatever
        // the seed held.
        live.addProperty("Start", System.currentTimeMillis());
    }

    // ------------------------------------------------------------------ accessors for tests

    /** Opens or closes the live session that the community tab lists. */
    public synchronized void setLive(boolean open) {
        // Open is stored as 1 or 0 because readers compare it with 1. Reopening restarts the
        // clock, while closing keeps the old Start.
        live.addProperty("Open", open ? 1 : 0);
        if (open) live.addProperty("Start", System.currentTimeMillis());
    }

    public synchronized boolean isJoined(String fansNo, String groupId) {
        // A fan with no entry gets an empty set, so an unknown fan is simply not joined.
        return joined.getOrDefault(fansNo, Collections.emptySet()).contains(groupId);
    }

    /** Copies of the posts of a circle, newest first. */
    public synchronized List<JsonObject> postsOf(String groupId) {
        List<JsonObject> l = new ArrayList<>();
        // Inserting each match at index 0 reverses the ascending-TId order into newest first.
        // deepCopy lets tests inspect posts without touching live state.
        for (JsonObject p : posts.values()) if (groupId.equals(s(p, "GroupId"))) l.add(0, p.deepCopy());
        return l;
    }

    /** Copies of the replies of a post, in floor order. */
    public synchronized List<JsonObject> repliesOf(int tId) {
        List<JsonObject> l = new ArrayList<>();
        // Creation order equals floor order here, because addComment always gives a new reply a
        // floor above every remaining reply of the post.
        for (JsonObject c : comments.values()) if (i(c, "TId") == tId) l.add(c.deepCopy());
        return l;
    }

    synchronized int postCount(String fansNo) {
        int n = 0;
        // Counts every post by this fan across all circles.
        for (JsonObject p : posts.values()) if (fansNo.equals(s(p, "FansNo"))) n++;
        return n;
    }

    // ------------------------------------------------------------------ state helpers

    private void join(String fansNo, String groupId) {
        // Creates the fan's set on first join; joining the same circle twice changes nothing
        // because it is a set.
        joined.computeIfAbsent(fansNo, k -> new HashSet<>()).add(groupId);
    }

    private static String now() {
        // Second-resolution local time as fixed-width text, most significant field first. Plain
        // string comparison of two such stamps therefore orders them in time, which the AllType 1
        // sort relies on.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** How long the live session has lasted since it opened. */
    private int liveMinutes() {
        // Whole minutes since Start, truncated toward zero by integer division.
        return (int) ((System.currentTimeMillis() - live.get("Start").getAsLong()) / 60000);
    }

    private String url(String rel) {
        // Every file URL is absolute, under the server's base plus /files/.
        return server.base() + "/files/" + rel;
    }

    /**
     * The image bean shared by seeded, uploaded and reply images: a Url plus its pixel size.
     */
    private JsonObject image(String rel, int w, int h) {
        JsonObject o = new JsonObject();
        o.addProperty("Url", url(rel));
        o.addProperty("Width", w);
        o.addProperty("Height", h);
        return o;
    }

    private JsonObject addPost(JsonObject p) {
        // Takes the next id and stores the same object it was given, so later edits such as IsTop
        // or ViewAmount go straight into the map.
        int id = nextPost++;
        p.addProperty("TId", id);
        // Values the seed supplied for CreateTime, IsGood and IsTop are kept. ReplyTime starts
        // equal to CreateTime until a reply moves it, and ViewAmount always restarts at 0.
        if (!p.has("CreateTime")) p.addProperty("CreateTime", now());
        p.addProperty("ReplyTime", s(p, "CreateTime"));
        if (!p.has("IsGood")) p.addProperty("IsGood", 0);
        if (!p.has("IsTop")) p.addProperty("IsTop", 0);
        p.addProperty("ViewAmount", 0);
        posts.put(id, p);
        return p;
    }

    private JsonObject addComment(JsonObject post, String fansNo, String body, JsonObject img) {
        int id = nextComment++;
        int floor = 1;
        // The floor is one above the highest floor among this post's current replies, or 1 when
        // there are none. For example, floors 1, 2 and 4 give 5.
        for (JsonObject c : comments.values()) if (i(c, "TId") == i(post, "TId")) floor = Math.max(floor, i(c, "FloorNo") + 1);
        JsonObject c = new JsonObject();
        c.addProperty("ComId", id);
        c.addProperty("TId", i(post, "TId"));
        c.addProperty("GroupId", s(post, "GroupId"));
        c.addProperty("FansNo", fansNo);
        c.addProperty("TopicBody", body);
        c.addProperty("FloorNo", floor);
        c.addProperty("CreateTime", now());
        // Image is set only for replies that came with an upload; details and ShowType 2 test for
        // its presence.
        if (img != null) c.add("Image", img);
        // Nested replies sent with a ReCommId are appended to this array by comment().
        c.add("recomments", new JsonArray());
        comments.put(id, c);
        // Bumps the post's ReplyTime, which the AllType 1 listing sorts on.
        post.addProperty("ReplyTime", s(c, "CreateTime"));
        return c;
    }

    /**
     * Scans all replies and counts the post's floors; nested recomments are not included.
     */
    private int commentCount(int tId) {
        int n = 0;
        for (JsonObject c : comments.values()) if (i(c, "TId") == tId) n++;
        return n;
    }

    private boolean isHost(String fansNo, String groupId) {
        JsonObject c = circles.get(groupId);
        // An unknown circle or a null fan is never a host, so missing GroupId or FansNo parameters
        // just mean "not a host".
        if (c == null || fansNo == null) return false;
        for (JsonElement h : c.getAsJsonArray("Hosts")) if (h.getAsString().equals(fansNo)) return true;
        return false;
    }

    private String face(String uid) {
        String h = server.headOf(uid);
        // Uses the user's stored head image when one is set, and otherwise a per-user seed
        // picture, seed/face_<uid>.png.
        return url(empty(h) ? "seed/face_" + uid + ".png" : h);
    }

    private String sex(String uid) {
        // gender 1 maps to the female label and any other value to the male one.
        return i(server.users.get(uid), "gender") == 1 ? "女" : "男";
    }

    /** A poster's UserType as the app reads it (CommonUtils.JumpToActivity): 1 a patient, else a doctor. */
    private int userType(String uid) {
        return server.isDoctor(uid) ? 0 : 1;
    }

    // ------------------------------------------------------------------ beans

    private JsonObject groupInfo(JsonObject c, String fansNo) {
        String id = s(c, "GroupId");
        int members = 0;
        // Members are the fans whose set contains this circle, each counted once.
        for (Set<String> s : joined.values()) if (s.contains(id)) members++;
        int count = 0, views = 0;
        for (JsonObject p : posts.values()) {
            if (id.equals(s(p, "GroupId"))) {
                count++;
                views += i(p, "ViewAmount");
            }
        }
        // The first listed host is reported as the circle's FansNo, or "" when the circle has no
        // hosts.
        String host = c.getAsJsonArray("Hosts").size() > 0 ? c.getAsJsonArray("Hosts").get(0).getAsString() : "";
        JsonObject g = new JsonObject();
        g.addProperty("GroupId", id);
        g.addProperty("GroupName", s(c, "GroupName"));
        // Field renames: seed GroupDesc and GroupImg feed GroupDes and GroupImage.
        g.addProperty("GroupDes", s(c, "GroupDesc"));
        g.addProperty("GroupImage", url(s(c, "GroupImg")));
        g.addProperty("ClassId", "1");
        g.addProperty("GroupType", "1");
        g.addProperty("FansNo", host);
        g.addProperty("NickName", server.nameOf(host));
        // Counts go out as strings, while attTpye, GHostType and Status go out as numbers.
        g.addProperty("AttCount", String.valueOf(members));
        g.addProperty("TieBaCount", String.valueOf(count));
        g.addProperty("ViewAmount", String.valueOf(views));
        g.addProperty("SupportCount", "0");
        g.addProperty("LoveAmount", "0");
        g.addProperty("OperateCount", "0");
        g.addProperty("CreateTime", s(c, "CreateTime"));
        g.addProperty("attTpye", isJoined(fansNo, id) ? 1 : 0);
        // GHostType is 0 for a host and 1 otherwise, the reverse sense of attTpye, which is 1 for
        // a member.
        g.addProperty("GHostType", isHost(fansNo, id) ? 0 : 1);
        g.addProperty("Status", 1);
        return g;
    }

    /**
     * List-item bean for one post. Author name, face and sex are looked up through the server on
     * each call, so they track later profile changes.
     */
    private JsonObject tieba(JsonObject p) {
        String fans = s(p, "FansNo");
        JsonObject t = new JsonObject();
        t.addProperty("TId", s(p, "TId"));
        t.addProperty("GroupId", s(p, "GroupId"));
        t.addProperty("Title", s(p, "Title"));
        t.addProperty("TopicBody", s(p, "TopicBody"));
        t.addProperty("CreateTime", s(p, "CreateTime"));
        t.addProperty("ReplyTime", s(p, "ReplyTime"));
        t.add("ImageAttr", p.getAsJsonArray("Images").deepCopy());
        // ImageType is 3 for a video post even if it has images; otherwise it is 1 with images and
        // 0 without.
        t.addProperty("ImageType", p.has("Video") ? "3" : p.getAsJsonArray("Images").size() > 0 ? "1" : "0");
        // isTop goes out as a boolean, while IsBest passes IsGood through as a number.
        t.addProperty("isTop", i(p, "IsTop") == 1);
        t.addProperty("IsBest", i(p, "IsGood"));
        t.addProperty("FansNo", fans);
        t.addProperty("NickName", server.nameOf(fans));
        t.addProperty("FansFace", face(fans));
        t.addProperty("FansSex", sex(fans));
        t.addProperty("ViewAmount", s(p, "ViewAmount"));
        t.addProperty("CommentAmount", String.valueOf(commentCount(i(p, "TId"))));
        t.addProperty("LoveAmount", "0");
        return t;
    }

    /**
     * Compact bean for the top and banner strips.
     */
    private JsonObject topTieba(JsonObject p) {
        JsonArray imgs = p.getAsJsonArray("Images");
        JsonObject t = new JsonObject();
        t.addProperty("TId", s(p, "TId"));
        t.addProperty("Title", s(p, "Title"));
        t.addProperty("NickName", server.nameOf(s(p, "FansNo")));
        t.addProperty("CreateTime", s(p, "CreateTime"));
        t.addProperty("ViewAmount", s(p, "ViewAmount"));
        t.addProperty("CommentAmount", String.valueOf(commentCount(i(p, "TId"))));
        // GroupIndex 3 marks a video post and 1 any other post; quanzi overwrites it with the
        // string "1" for banners.
        t.addProperty("GroupIndex", p.has("Video") ? 3 : 1);
        // The cover is the first image's Url, or a per-post seed picture, seed/top_<TId>.png, when
        // the post has none.
        t.addProperty("GroupIndexImage", imgs.size() > 0 ? s(imgs.get(0).getAsJsonObject(), "Url") : url("seed/top_" + s(p, "TId") + ".png"));
        if (p.has("Video")) t.addProperty("VideoURL", url(s(p, "Video")));
        return t;
    }

    /**
     * Full reply bean: author details, the optional image flattened into three fields, and the
     * nested replies with their count.
     */
    private JsonObject details(JsonObject c) {
        String fans = s(c, "FansNo");
        JsonObject d = new JsonObject();
        d.addProperty("ComId", s(c, "ComId"));
        d.addProperty("TId", s(c, "TId"));
        d.addProperty("GroupId", s(c, "GroupId"));
        d.addProperty("FansNo", fans);
        d.addProperty("NickName", server.nameOf(fans));
        // RealName repeats the nickname.
        d.addProperty("RealName", server.nameOf(fans));
        d.addProperty("FansFace", face(fans));
        d.addProperty("FansSex", sex(fans));
        d.addProperty("UserType", userType(fans));
        d.addProperty("LeveLName", server.isDoctor(fans) ? "医生" : "会员");
        d.addProperty("FloorNo", i(c, "FloorNo"));
        // ReCommId is the reply's own ComId, the value comment() looks up to attach a nested reply
        // to this one.
        d.addProperty("ReCommId", i(c, "ComId"));
        d.addProperty("CreateTime", s(c, "CreateTime"));
        d.addProperty("TopicBody", s(c, "TopicBody"));
        JsonObject img = c.getAsJsonObject("Image");
        if (img != null) {
            d.addProperty("TopicBodyImages", s(img, "Url"));
            d.addProperty("ImageWidth", i(img, "Width"));
            d.addProperty("ImageHeight", i(img, "Height"));
        }
        JsonArray re = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("recomments")) re.add(commentBean(e.getAsJsonObject()));
        d.addProperty("ReCommNumber", re.size());
        d.add("ReCommFans", re);
        return d;
    }

    /**
     * Nested-reply bean. The ToFansNo stored by comment() is not sent.
     */
    private JsonObject commentBean(JsonObject r) {
        JsonObject b = new JsonObject();
        b.addProperty("FansNo", s(r, "FansNo"));
        b.addProperty("NickName", server.nameOf(s(r, "FansNo")));
        b.addProperty("TopicBody", s(r, "TopicBody"));
        b.addProperty("CreateTime", s(r, "CreateTime"));
        return b;
    }

    /**
     * Head-of-thread bean for a post, carrying the viewer's host and membership flags for the
     * post's circle.
     */
    private JsonObject owner(JsonObject p, String fansNo) {
        String fans = s(p, "FansNo");
        JsonObject o = new JsonObject();
        o.addProperty("TId", s(p, "TId"));
        o.addProperty("GroupId", s(p, "GroupId"));
        o.addProperty("GroupName", s(circles.get(s(p, "GroupId")), "GroupName"));
        o.addProperty("Title", s(p, "Title"));
        o.addProperty("TopicBody", s(p, "TopicBody"));
        o.addProperty("CreateTime", s(p, "CreateTime"));
        o.addProperty("FansNo", fans);
        o.addProperty("NickName", server.nameOf(fans));
        o.addProperty("FansFace", face(fans));
        o.addProperty("FansSex", sex(fans));
        o.addProperty("UserType", userType(fans));
        o.addProperty("IsBest", i(p, "IsGood"));
        o.addProperty("LeveLName", server.isDoctor(fans) ? "医生" : "会员");
        o.addProperty("CommentAmount", String.valueOf(commentCount(i(p, "TId"))));
        o.addProperty("ViewAmount", s(p, "ViewAmount"));
        o.addProperty("LoveAmount", "0");
        o.addProperty("ShareCount", "0");
        // The share link is a per-post page under /app/patient/tie/ on this server.
        o.addProperty("ShareURL", server.base() + "/app/patient/tie/" + s(p, "TId"));
        o.add("TopicBodyImages", p.getAsJsonArray("Images").deepCopy());
        o.addProperty("GHostType", isHost(fansNo, s(p, "GroupId")) ? 0 : 1);
        o.addProperty("attTpye", isJoined(fansNo, s(p, "GroupId")) ? 1 : 0);
        return o;
    }

    /**
     * Slices a list by BeginIndex and Number. A negative or unparsable BeginIndex becomes 0, and a
     * Number of 0 or less or unparsable becomes 20. For example, with 45 items, BeginIndex 40 and
     * Number 20 give items 40 to 44, and BeginIndex 45 gives an empty list.
     */
    private static <T> List<T> page(List<T> l, Map<String, String> q) {
        int begin = Math.max(0, parse(q.get("BeginIndex"), 0));
        int number = parse(q.get("Number"), 20);
        if (number <= 0) number = 20;
        return begin >= l.size() ? new ArrayList<>() : l.subList(begin, Math.min(l.size(), begin + number));
    }

    /**
     * Trims and parses; null or non-numeric text yields def instead of an exception.
     */
    private static int parse(String v, int def) {
        try {
            return v == null ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ------------------------------------------------------------------ HTTP

    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq);
            String v = eq < 0 ? "" : kv.substring(eq + 1);
            try {
                m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                m.put(k, v);
            }
        }
        return m;
    }

    /**
     * Always answers HTTP 200; success or failure lives in the JSON code, 0 from ok and 1 from
     * fail. A null data becomes an empty object.
     */
    private static void reply(HttpExchange ex, int code, String text, JsonElement data) throws IOException {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("text", text);
        r.add("data", data == null ? new JsonObject() : data);
        LocalServer.send(ex, 200, "application/json; charset=utf-8",
                LocalServer.GSON.toJson(r).getBytes(StandardCharsets.UTF_8), null);
    }

    /**
     * Form-encoded POST fields are merged over the URL query, so a field present in both takes the
     * body's value. Other POST bodies are read and not used.
     */
    void api(HttpExchange ex, String name) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = LocalServer.readAll(ex.getRequestBody());
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                q.putAll(query(new String(body, StandardCharsets.UTF_8)));
            }
        }
        Object[] r;
        // Only call holds the lock; reading the request and writing the reply happen outside it.
        synchronized (this) {
            r = call(name, q, null);
        }
        reply(ex, (Integer) r[0], (String) r[1], (JsonElement) r[2]);
    }

    /**
     * Plain multipart fields join the query map; file parts are stored through the server and
     * turned into image beans.
     */
    void upload(HttpExchange ex, String name) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        List<Multipart.Part> parts = Multipart.parse(ex.getRequestHeaders().getFirst("Content-Type"),
                LocalServer.readAll(ex.getRequestBody()));
        List<JsonObject> images = new ArrayList<>();
        // Parts are sorted by field name, so images follow string order of names (img10 sorts
        // before img2), and images.get(0) is the reply picture. String.valueOf keeps null names
        // comparable.
        parts.sort((a, b) -> String.valueOf(a.name).compareTo(String.valueOf(b.name)));
        for (Multipart.Part p : parts) {
            if (p.filename == null) {
                // A plain field overrides a URL query parameter of the same name.
                q.put(p.name, new String(p.data, StandardCharsets.UTF_8));
                continue;
            }
            String rel = server.store(p.filename, p.data);
            // The size falls back to 300 by 300 when ImageIO cannot decode the bytes (read returns
            // null) or reading throws.
            int w = 300, h = 300;
            try {
                BufferedImage img = ImageIO.read(new ByteArrayInputStream(p.data));
                if (img != null) {
                    w = img.getWidth();
                    h = img.getHeight();
                }
            } catch (Exception ignore) {
            }
            images.add(image(rel, w, h));
        }
        Object[] r;
        synchronized (this) {
            r = call(name, q, images);
        }
        reply(ex, (Integer) r[0], (String) r[1], (JsonElement) r[2]);
    }

    /**
     * The result triple that api and upload unpack: code, text, data.
     */
    private static Object[] ok(JsonElement data) {
        return new Object[]{0, "", data};
    }

    /**
     * Code 1 with a message and no data, which reply turns into an empty object.
     */
    private static Object[] fail(String text) {
        return new Object[]{1, text, null};
    }

    /**
     * Dispatches by endpoint name. FansNo is taken as the caller's identity and GroupId as the
     * usual target; either may be null.
     */
    private Object[] call(String name, Map<String, String> q, List<JsonObject> images) {
        String me = q.get("FansNo");
        String gid = q.get("GroupId");
        switch (name) {
            case "quanzi": return quanzi(me, q);
            case "queryGroups": {
                // Without a UserType filter (-1) every circle is listed; otherwise only circles
                // whose seeded UserType equals it.
                int type = parse(q.get("UserType"), -1);
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject c : circles.values()) if (type < 0 || type == i(c, "UserType")) l.add(c);
                JsonArray a = new JsonArray();
                for (JsonObject c : page(l, q)) a.add(groupInfo(c, me));
                JsonObject d = new JsonObject();
                d.add("groups", a);
                return ok(d);
            }
            case "groupIndex": return groupIndex(me, q);
            case "attendGroup":
                // Joining needs only an existing circle; joining again still succeeds.
                if (!circles.containsKey(gid)) return fail("圈子不存在");
                join(me, gid);
                return ok(null);
            case "unAttendGroup":
                if (!isJoined(me, gid)) return fail("还没有关注该圈子");
                // Hosts cannot leave, which keeps every host a member.
                if (isHost(me, gid)) return fail("版主不能取消关注");
                // isJoined passed, so the fan's set exists here.
                joined.get(me).remove(gid);
                return ok(null);
            case "delTieBa": case "setGoodTieBa": case "setTopTieBa": case "cancelTopTieBa": case "cancelGoodTieBa":
                return operate(name, me, q);
            case "tieBaSearch": return search(me, q);
            case "queryTieById": return tieById(me, q);
            case "delTieBaComment": {
                JsonObject c = comments.get(parse(q.get("ComId"), -1));
                if (c == null) return fail("回复不存在");
                // Only the reply's author or a host of its circle may delete it. Its nested
                // replies go with it, and the remaining floors keep their numbers.
                if (!s(c, "FansNo").equals(me) && !isHost(me, s(c, "GroupId"))) return fail("没有权限");
                comments.remove(i(c, "ComId"));
                return ok(null);
            }
            case "saveTiebaComment": case "fansCommentTiebaUpload": return comment(me, q, images);
            case "saveTieBa": case "fansTiebaUpload": return publish(me, q, images);
            case "queryMyLastCommentTieBa": {
                JsonObject last = null;
                // Scans in creation order, so the last match is the caller's most recent reply.
                for (JsonObject c : comments.values()) if (s(c, "FansNo").equals(me)) last = c;
                if (last == null) return fail("没有回复");
                JsonObject d = new JsonObject();
                d.add("tie", details(last));
                return ok(d);
            }
            case "queryCommentByComId": {
                JsonObject c = comments.get(parse(q.get("ComId"), -1));
                if (c == null) return fail("回复不存在");
                List<JsonElement> re = new ArrayList<>();
                for (JsonElement e : c.getAsJsonArray("recomments")) re.add(commentBean(e.getAsJsonObject()));
                JsonArray a = new JsonArray();
                for (JsonElement e : page(re, q)) a.add(e);
                JsonObject d = new JsonObject();
                // TotalNumber counts every nested reply, while recomment holds only the requested
                // page.
                d.addProperty("TotalNumber", re.size());
                d.add("comment", details(c));
                d.add("recomment", a);
                return ok(d);
            }
            case "queryMyTieBa": {
                List<JsonObject> mine = new ArrayList<>();
                // Index-0 inserts list the caller's posts newest first; TotalNumber is the unpaged
                // count.
                for (JsonObject p : posts.values()) if (s(p, "FansNo").equals(me)) mine.add(0, p);
                JsonArray a = new JsonArray();
                for (JsonObject p : page(mine, q)) a.add(tieba(p));
                JsonObject d = new JsonObject();
                d.addProperty("TotalNumber", mine.size());
                d.add("mythemes", a);
                return ok(d);
            }
            case "addTieBaViewCount": {
                JsonObject p = posts.get(parse(q.get("TId"), -1));
                if (p == null) return fail("帖子不存在");
                // Each call adds one view, and groupInfo sums these per circle.
                p.addProperty("ViewAmount", i(p, "ViewAmount") + 1);
                return ok(null);
            }
            case "liveInfo": {
                // A closed session is reported as a failure with code 1.
                if (i(live, "Open") != 1) return fail("暂无直播");
                JsonObject act = new JsonObject();
                act.addProperty("Title", s(live, "Title"));
                act.addProperty("groupid", s(live, "GroupId"));
                act.addProperty("TId", "0");
                act.addProperty("LiveURL", url("seed/live.mp4"));
                act.addProperty("ActBanner", url("seed/live_banner.png"));
                // OnlineFans is the number of fans keyed in joined, not a live audience count.
                act.addProperty("OnlineFans", String.valueOf(joined.size()));
                // Hours and remaining minutes since Start; for example, 75 minutes gives h 1 and m
                // 15.
                act.addProperty("h", liveMinutes() / 60);
                act.addProperty("m", liveMinutes() % 60);
                JsonObject d = new JsonObject();
                d.add("act", act);
                return ok(d);
            }
            case "queryOnLineFans": {
                JsonObject d = new JsonObject();
                d.addProperty("OnlineFans", String.valueOf(joined.size()));
                return ok(d);
            }
            // Unknown names still get HTTP 200, with code 1 and the name in the text.
            default: return fail("未知接口 " + name);
        }
    }

    /**
     * Community tab: the live banner when a session is open, the top strip of pinned or video
     * posts, the banner strip of good posts, and the circles the caller belongs to.
     */
    private Object[] quanzi(String me, Map<String, String> q) {
        JsonObject d = new JsonObject();
        // Echoes the requested UserType, or 0 when absent.
        d.addProperty("UserType", parse(q.get("UserType"), 0));
        if (i(live, "Open") == 1) {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat f = new SimpleDateFormat("MM-dd HH:mm");
            c.setTimeInMillis(live.get("Start").getAsLong());
            String start = f.format(c.getTime());
            // EndTime is always two hours after StartTime; a 23:30 start gives a 01:30 end.
            c.add(Calendar.MINUTE, 120);
            JsonObject l = new JsonObject();
            l.addProperty("Flag", 0);
            l.addProperty("Title", s(live, "Title"));
            l.addProperty("StartTime", start);
            l.addProperty("EndTime", f.format(c.getTime()));
            l.addProperty("todayTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            l.addProperty("h", liveMinutes() / 60);
            l.addProperty("m", liveMinutes() % 60);
            l.addProperty("TId", 0);
            d.add("live", l);
        }
        JsonArray top = new JsonArray(), banner = new JsonArray(), mine = new JsonArray();
        for (JsonObject p : posts.values()) {
            // A post can appear in both strips. Both keep ascending-TId order, not newest first.
            if (i(p, "IsTop") == 1 || p.has("Video")) top.add(topTieba(p));
            if (i(p, "IsGood") == 1) {
                JsonObject b = topTieba(p);
                // Banner entries drop VideoURL and carry GroupIndex as the string "1", unlike the
                // number in the top strip.
                b.remove("VideoURL");
                b.addProperty("GroupIndex", "1");
                banner.add(b);
            }
        }
        for (JsonObject c : circles.values()) if (isJoined(me, s(c, "GroupId"))) mine.add(groupInfo(c, me));
        d.add("topTieBa", top);
        d.add("banner", banner);
        d.add("mygroup", mine);
        return ok(d);
    }

    private Object[] groupIndex(String me, Map<String, String> q) {
        String gid = q.get("GroupId");
        JsonObject c = circles.get(gid);
        if (c == null) return fail("圈子不存在");
        // AllType 2 keeps only good posts, AllType 1 sorts by latest reply, and any other value
        // lists newest post first. A positive LId keeps only posts with that label id.
        int allType = parse(q.get("AllType"), 0);
        int lid = parse(q.get("LId"), 0);
        List<JsonObject> list = new ArrayList<>();
        JsonArray top = new JsonArray();
        for (JsonObject p : posts.values()) {
            if (!gid.equals(s(p, "GroupId"))) continue;
            // Pinned posts go to topTieba before the filters run, so they appear there whatever
            // AllType or LId ask for, and also stay in the main list when they pass.
            if (i(p, "IsTop") == 1) top.add(tieba(p));
            if (allType == 2 && i(p, "IsGood") != 1) continue;
            // A post's LId is stored as text (publish writes "0" when there is none), hence the
            // parse.
            if (lid > 0 && lid != parse(s(p, "LId"), 0)) continue;
            list.add(0, p);
        }
        // Newest ReplyTime first, by string comparison of the fixed-width stamps. List.sort is
        // stable, so equal stamps keep newest-post-first order.
        if (allType == 1) list.sort((a, b) -> s(b, "ReplyTime").compareTo(s(a, "ReplyTime")));
        JsonArray a = new JsonArray();
        for (JsonObject p : page(list, q)) a.add(tieba(p));
        JsonObject d = new JsonObject();
        d.add("tieba", a);
        d.add("topTieba", top);
        d.add("label", labels.deepCopy());
        d.add("group", groupInfo(c, me));
        return ok(d);
    }

    /**
     * delTieBa is open to the post's author or a host and also removes the post's replies; the
     * other four names need a host.
     */
    private Object[] operate(String name, String me, Map<String, String> q) {
        JsonObject p = posts.get(parse(q.get("TId"), -1));
        if (p == null) return fail("帖子不存在");
        String gid = s(p, "GroupId");
        boolean host = isHost(me, gid);
        if (name.equals("delTieBa")) {
            if (!host && !s(p, "FansNo").equals(me)) return fail("没有权限");
            posts.remove(i(p, "TId"));
            comments.values().removeIf(c -> i(c, "TId") == i(p, "TId"));
            return ok(null);
        }
        if (!host) return fail("只有版主可以操作");
        switch (name) {
            case "setGoodTieBa": p.addProperty("IsGood", 1); break;
            case "cancelGoodTieBa": p.addProperty("IsGood", 0); break;
            case "setTopTieBa": p.addProperty("IsTop", 1); break;
            // default covers cancelTopTieBa, the only name left from call's case list.
            default: p.addProperty("IsTop", 0); break;
        }
        return ok(null);
    }

    /**
     * Substring match of the Title parameter, trimmed, against each post's title or body. An empty
     * GroupId searches every circle, and GHostType says whether the caller hosts the given circle.
     */
    private Object[] search(String me, Map<String, String> q) {
        String gid = q.get("GroupId");
        String word = q.get("Title");
        if (empty(word)) return fail("请输入搜索内容");
        word = word.trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : posts.values()) {
            if (!empty(gid) && !gid.equals(s(p, "GroupId"))) continue;
            if (s(p, "Title").contains(word) || s(p, "TopicBody").contains(word)) found.add(0, p);
        }
        JsonArray a = new JsonArray();
        for (JsonObject p : page(found, q)) a.add(tieba(p));
        JsonObject d = new JsonObject();
        d.addProperty("GHostType", !empty(gid) && isHost(me, gid) ? 0 : 1);
        d.add("tieba", a);
        return ok(d);
    }

    private Object[] tieById(String me, Map<String, String> q) {
        JsonObject p = posts.get(parse(q.get("TId"), -1));
        if (p == null) return fail("帖子不存在");
        // ShowType 1 keeps only the post author's replies, 2 only replies with an image, and 3
        // reverses to newest first; any other value lists every reply in floor order.
        int show = parse(q.get("ShowType"), 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : comments.values()) {
            if (i(c, "TId") != i(p, "TId")) continue;
            if (show == 1 && !s(c, "FansNo").equals(s(p, "FansNo"))) continue;
            if (show == 2 && !c.has("Image")) continue;
            list.add(c);
        }
        if (show == 3) Collections.reverse(list);
        JsonArray a = new JsonArray();
        for (JsonObject c : page(list, q)) a.add(details(c));
        JsonObject d = new JsonObject();
        // The head bean goes out on every page alongside the paged replies.
        d.add("tieba", owner(p, me));
        d.add("tie", a);
        return ok(d);
    }

    /**
     * With a ReCommId, the text is appended as a nested reply to that reply and no data comes
     * back. Without one, a new floor is added, optionally with the first uploaded image, and the
     * post head plus the new reply are returned.
     */
    private Object[] comment(String me, Map<String, String> q, List<JsonObject> images) {
        JsonObject p = posts.get(parse(q.get("TId"), -1));
        if (p == null) return fail("帖子不存在");
        // The caller must be a user the server knows.
        if (empty(me) || !server.users.containsKey(me)) return fail("请完善社区个人信息");
        String body = q.get("TopicBody");
        String re = q.get("ReCommId");
        if (!empty(re)) {
            JsonObject c = comments.get(parse(re, -1));
            if (c == null) return fail("回复不存在");
            // Nested replies require membership of the post's circle; plain floors do not check
            // it.
            if (!isJoined(me, s(p, "GroupId"))) return fail("关注圈子后再回帖吧!");
            if (empty(body)) return fail("内容不能为空");
            JsonObject r = new JsonObject();
            r.addProperty("FansNo", me);
            r.addProperty("ToFansNo", q.get("ToFansNo"));
            r.addProperty("TopicBody", body);
            r.addProperty("CreateTime", now());
            c.getAsJsonArray("recomments").add(r);
            return ok(null);
        }
        JsonObject img = images == null || images.isEmpty() ? null : images.get(0);
        // A reply needs text or an image; a picture-only reply stores an empty body.
        if (empty(body) && img == null) return fail("内容不能为空");
        JsonObject c = addComment(p, me, body == null ? "" : body, img);
        JsonObject d = new JsonObject();
        d.add("tieba", owner(p, me));
        JsonArray a = new JsonArray();
        a.add(details(c));
        d.add("tie", a);
        return ok(d);
    }

    /**
     * Checks run in order: the circle exists, the user is known, and title and body are non-empty.
     * Any failure leaves state unchanged.
     */
    private Object[] publish(String me, Map<String, String> q, List<JsonObject> images) {
        String gid = q.get("GroupId");
        if (!circles.containsKey(gid)) return fail("圈子不存在");
        if (empty(me) || !server.users.containsKey(me)) return fail("请完善社区个人信息");
        if (empty(q.get("Title")) || empty(q.get("TopicBody"))) return fail("标题和内容不能为空");
        JsonObject p = new JsonObject();
        p.addProperty("GroupId", gid);
        p.addProperty("FansNo", me);
        // LId is stored as text, with "0" for no label, which groupIndex's label filter parses
        // back.
        p.addProperty("LId", empty(q.get("LId")) ? "0" : q.get("LId"));
        p.addProperty("Title", q.get("Title"));
        p.addProperty("TopicBody", q.get("TopicBody"));
        JsonArray imgs = new JsonArray();
        // Every uploaded image is attached, in part-name order.
        if (images != null) for (JsonObject o : images) imgs.add(o);
        p.add("Images", imgs);
        // The new post gets the next TId, so newest-first lists show it first.
        addPost(p);
        return ok(null);
    }
}
