/*
 * Sends real request messages through ServerRequest and HttpClient to the local server and reads
 * the replies with ServerUtil. The three requests are a code request, a login with the sent code,
 * and a login with a wrong code. send() prepares each request, checking that process() gives 0 and
 * that the cmd header matches, so a local failure shows up separately from a server error. The
 * wrong-code login reuses the same message object with only the code changed.
 */
package cn.com.lorravel.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.com.lo.application.LoApplication;
import cn.com.lo.download.HttpClient;
import cn.com.zenlevio.logic.network.http.handle.impl.ServerRequest;
import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;
import cn.com.zenlevio.logic.network.http.protocol.RespMessageHead;
import cn.com.zenlevio.logic.network.http.protocol.common.CommonGetCodeReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.PatientLoginReqMsg;
import cn.com.zenlevio.logic.network.http.utils.ServerUtil;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.HttpResponse;

import org.junit.Test;

/** A request's headers and gzip body reach the stand-in, and its answer comes back. */
public class ProtocolTest extends AppTestBase
{
    private static <P extends BusinessInfors> HttpResponse send(P message) throws Exception
    {
        // A fresh AppHarness is built on each call only to get the application the request needs.
        LoApplication app = (LoApplication) new AppHarness().app;
        ServerRequest<P> request = new ServerRequest<P>();
        request.setP(message);
        request.setApplication(app);
        // Preparation must succeed before the request goes out; the cmd header is then compared
        // with the message's own cmd.
        assertEquals(0, request.process());
        assertEquals(message.getCmd(), request.getHeaders().get("cmd"));
        return new HttpClient().execute(request);
    }

    @Test
    public void codeRequestAndLoginRoundTrip() throws Exception
    {
        String mobile = "13511112222";
        CommonGetCodeReqMsg code = new CommonGetCodeReqMsg();
        code.setCmd("3115");
        code.setType(3);
        code.setMobile(mobile);
        HttpResponse reply = send(code);
        RespMessageHead head = ServerUtil.readHeader(reply.getHeaders());
        assertEquals("0", head.getRes());
        // The server records a code for this mobile only when it could read the mobile from the
        // gzip body.
        assertNotNull("the gzip body carried the mobile", AppHarness.server().lastSmsCode(mobile));

        PatientLoginReqMsg login = new PatientLoginReqMsg();
        login.setCmd("2101");
        login.setMobile(mobile);
        login.setVerCode(AppHarness.server().lastSmsCode(mobile));
        reply = send(login);
        assertEquals("0", ServerUtil.readHeader(reply.getHeaders()).getRes());
        // readBody turns the reply body into bytes, which are decoded as UTF-8 and parsed as JSON
        // that must carry tok.
        JsonObject body = JsonParser.parseString(
            new String(ServerUtil.readBody(reply.getBody()), "UTF-8")).getAsJsonObject();
        assertTrue(body.has("tok"));

        // A fixed wrong code; any res other than "0" marks the refusal.
        login.setVerCode("000000");
        head = ServerUtil.readHeader(send(login).getHeaders());
        assertNotEquals("0", head.getRes());
        assertTrue("the message is URL-decoded text", head.getMsg().length() > 0 && !head.getMsg().contains("%"));
    }
}
