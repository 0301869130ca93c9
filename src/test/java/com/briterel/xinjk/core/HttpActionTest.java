/*
 * Exercises the HttpActionImpl singleton against the local test server. It checks how each reply
 * reaches the listener: onSuccess, onFailure or onLogin, depending on the reply and on which entry
 * point sent the request. Each call gets a fresh Got, and await blocks in waitFor until one of its
 * callbacks has stored a result. The cases are a normal reply, an expired token on the login-aware
 * and plain entry points, a refused connection, a repeated SMS code request, and a file upload
 * whose returned url must serve the same bytes.
 */
package com.briterel.xinjk.core;

import android.content.Context;

import com.briterel.xinjk.AppTestBase;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseLoginListener;
import com.briterel.xinjk.myinterfaces.ResponseProgressListener;
import com.briterel.xinjk.myinterfaces.ResponseSimpleListener;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** HttpActionImpl's routing of {status, msg, result} against the server replacement, and its shared endpoints. */
public class HttpActionTest extends AppTestBase {

    /** What a listener was called with: "success:", "failure:" or "login:" and the text. */
    static final class Got implements ResponseSimpleListener, ResponseLoginListener, ResponseProgressListener {
        /**
         * Stays null until a callback fires, which is what await waits on; a second callback would
         * overwrite it, so a Got is meant for one request.
         */
        String v;
        /**
         * -1 means inProgress was never called; otherwise it holds the latest current value, which
         * after an upload is the final count.
         */
        long progress = -1;

        public void onSuccess(String s) { v = "success:" + s; }
        public void onFailure(String s) { v = "failure:" + s; }
        public void onLogin(String s) { v = "login:" + s; }
        public void inProgress(long current, long total, float p, long speed) { progress = current; }

        String await() {
            // Returns only after some callback has run; v is read after that, so each assertion
            // sees the callback's full text.
            waitFor(() -> v != null);
            return v;
        }
    }

    private final Context c = RuntimeEnvironment.getApplication();
    /**
     * The singleton is shared by every test in the class, so no state is kept on it between
     * requests here.
     */
    private final HttpActionImpl http = HttpActionImpl.getInstance();

    @Test
    public void routesByStatus() throws Exception {
        Got ok = new Got();
        // The reply body is handed to onSuccess unchanged, so the test parses the raw JSON and
        // reads status and result straight from it.
        http.get_Action(c, URLAPI.UPDATE + 1, false, ok);
        String body = ok.await();
        assertTrue(body, body.startsWith("success:{"));
        // substring(8) drops the eight characters of "success:", leaving the JSON body.
        assertEquals(1, new JSONObject(body.substring(8)).getInt("status"));
        assertEquals("0", new JSONObject(body.substring(8)).getJSONObject("result").getString("is_open"));

        Got login = new Got(), plain = new Got(), postLogin = new Got();
        // The same expired-token reply goes to three callers at once: the Login variants of get
        // and post route it to onLogin, while plain get_Action routes it to onFailure with the
        // same message.
        http.get_ActionLogin(c, URLAPI.MINE_INFO + "&token=nobody", false, login);
        http.get_Action(c, URLAPI.MINE_INFO + "&token=nobody", false, plain);
        http.post_ActionLogin(c, URLAPI.PERSONAL_SET, new HashMap<String, String>(), false, postLogin);
        assertEquals("login:登录已失效，请重新登录", login.await());
        assertEquals("failure:登录已失效，请重新登录", plain.await());
        assertEquals("login:登录已失效，请重新登录", postLogin.await());

        Got closed = new Got();
        // Nothing listens on port 1 of the loopback address, so the connection is refused and
        // onFailure gets the client's network message instead of a server msg.
        http.get_Action(c, "http://127.0.0.1:1/api/SHOP_HOME", false, closed);
        assertEquals("failure:网络连接失败，请检查网络", closed.await());
    }

    /** An SMS code is issued once; a second request while it is live fails with the server's message. */
    @Test
    public void smsCodeRefusedWhileLive() throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("mobile", "13900000001");
        p.put("scene", "1");
        Got first = new Got(), second = new Got();
        // The first request for this mobile and scene must succeed before a code exists to read
        // back.
        http.post_Action(c, URLAPI.SmsSend, p, false, first);
        assertTrue(first.await(), first.v.startsWith("success:"));
        // The issued code is read back for the same mobile and scene and must be exactly six
        // digits.
        String code = sms("13900000001", "1");
        assertTrue(code, code.matches("\\d{6}"));
        // Sent while the first code is still live, so the server refuses it and the refusal
        // arrives through onFailure.
        http.post_Action(c, URLAPI.SmsSend, p, false, second);
        assertTrue(second.await(), second.v.startsWith("failure:") && second.v.contains("已经发送过验证码"));
    }

    /** postFile with a token stores the file; its url serves the same bytes. Without a token: onLogin. */
    @Test
    public void uploadServedBack() throws Exception {
        byte[] bytes = new byte[20000];
        // A fixed seed makes the 20000 bytes the same on every run.
        new java.util.Random(7).nextBytes(bytes);
        File f = new File(c.getCacheDir(), "up.png");
        Files.write(f.toPath(), bytes);

        Got anon = new Got();
        // Params carry no token, so the upload is refused and routed to onLogin, like the other
        // login-aware calls.
        http.postFile(c, URLAPI.UPLOADIMG, new HashMap<String, String>(), "file", f, anon);
        assertEquals("login:登录已失效，请重新登录", anon.await());

        login(MOBILE, PASSWORD);
        Map<String, String> p = new HashMap<>();
        p.put("token", LoginHelper.getToken());
        Got up = new Got();
        http.postFile(c, URLAPI.UPLOADIMG, p, "file", f, up);
        assertTrue(up.await(), up.v.startsWith("success:"));
        // Progress counts the whole request body sent, so its last value must exceed the 20000
        // file bytes.
        assertTrue("progress " + up.progress, up.progress > bytes.length);
        String url = new JSONObject(up.v.substring(8)).getJSONObject("result").getString("url");
        // The returned url is fetched with a plain URL stream, outside HttpActionImpl, and must
        // give back exactly the uploaded bytes.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }
}
