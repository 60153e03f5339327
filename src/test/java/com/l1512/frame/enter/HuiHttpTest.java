/*
 * Runs HuiHttp.post against a local JDK HttpServer. The server replies with whatever the test puts
 * in answer and keeps the last request body in lastBody. A Recorder callback captures either the
 * parsed result or the CodeException, and whether delivery ran on the main looper. Because
 * delivery is posted to that looper, await must idle it while waiting.
 */
package com.l1512.frame.enter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.excption.ExceptionType;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import cc.md.bean.User;
import cnwq.http.Parameter;

/**
 * The request path every screen rests on: HuiHttp.post with a Parameter, through the okhttputils
 * replacement, to HttpCallback's parsing on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class HuiHttpTest {

    private HttpServer server;
    /**
     * The server sends this body for every request; each test sets it before posting.
     */
    private String answer;
    private String lastBody;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which url() then reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                // The body is stored before the reply is sent, so lastBody is set by the time the
                // callback runs.
                in.transferTo(buf);
                lastBody = buf.toString("UTF-8");
            }
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            // The length is counted in UTF-8 bytes, not characters, since the Chinese answers take
            // several bytes each.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/service/yqyy/user/login";
    }

    private static class Recorder<T> extends HttpCallback<T> {
        RespEntity<T> response;
        CodeException failure;
        boolean onMain;
        /**
         * When set, HttpCallback's own failure handling runs before the failure is recorded.
         */
        boolean passOn;

        @Override
        public void onResponse(RespEntity<T> resp) {
            response = resp;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void handlerFailed(CodeException e) {
            if (passOn) super.handlerFailed(e);
            failure = e;
        }

        void await() throws InterruptedException {
            // Polls at most 500 times at 10 ms, about five seconds. On timeout it returns quietly,
            // and the null fields then fail the asserts.
            for (int i = 0; i < 500 && response == null && failure == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    @Test
    public void postTurnsTheEnvelopeIntoATypedResultOnTheMainThread() throws Exception {
        answer = "{\"code\":1,\"msg\":\"\",\"result\":{\"id\":7,\"name\":\"王芳\",\"access_token\":\"t1\"}}";
        Parameter p = new Parameter();
        p.put("mobile", "13800000000");
        p.put("password", "");
        // The empty braces make an anonymous subclass, so User stays in its generic superclass,
        // where it can be read at runtime.
        Recorder<User> cb = new Recorder<User>() {};
        HuiHttp.getInstance().post(url(), p, cb);
        cb.await();

        // The empty password is left out of the form body; only the mobile field is sent.
        assertEquals("mobile=13800000000", lastBody);
        assertTrue(cb.onMain);
        assertEquals(1, cb.response.getCode());
        assertEquals(7L, cb.response.getResult().id);
        assertEquals("王芳", cb.response.getResult().name);
        assertEquals("t1", cb.response.getResult().access_token);
    }

    @Test
    public void refusedAndMalformedAnswersReachHandlerFailed() throws Exception {
        answer = "{\"code\":0,\"msg\":\"密码错误\",\"result\":null}";
        Recorder<User> refused = new Recorder<User>() {};
        HuiHttp.getInstance().post(url(), new Parameter(), refused);
        refused.await();
        assertNull(refused.response);
        assertEquals("密码错误", refused.failure.getMsg());
        // Code 0 is treated as a refusal: onResponse is never called, and the envelope's msg
        // arrives as a DATA failure.
        assertEquals(ExceptionType.DATA, refused.failure.getExc_type());

        // the app's own handling, for a callback handed straight to HuiHttp without an activity
        Recorder<User> bare = new Recorder<User>() {};
        bare.passOn = true;
        HuiHttp.getInstance().post(url(), new Parameter(), bare);
        bare.await();
        // failure is set only after super.handlerFailed returns, so this shows the inherited
        // handling works without an activity.
        assertEquals("密码错误", bare.failure.getMsg());

        answer = "<html>502</html>";
        Recorder<User> broken = new Recorder<User>() {};
        HuiHttp.getInstance().post(url(), new Parameter(), broken);
        broken.await();
        assertNull(broken.response);
        // A body that is not JSON gives a JSON-type failure with this fixed message, never a
        // response.
        assertEquals(ExceptionType.JSON, broken.failure.getExc_type());
        assertEquals("JSON解析失败", broken.failure.getMsg());
    }
}
