/*
 * Drives the app's HttpHandler and HttpSender end to end against a local HTTP server under
 * Robolectric. Before each test a server starts on a free loopback port. It answers /ok with a
 * success envelope echoing the submitted form, /fail with a failure envelope carrying a message,
 * and any other path with HTML. send() posts a request through HttpSender to a Recorder, then runs
 * the main looper until a hook fires. The tests check which hook fires, with what text, and that
 * the handler's request type comes back unchanged.
 */
package com.fenvenix.shortcake_sf_doctor.util.httpClient;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HttpHandlerTest {

    /**
     * The server is created anew in startServer and stopped in stopServer, so tests share no
     * server state.
     */
    private HttpServer server;

    /**
     * Holds the scheme, the loopback host and the port the OS picked. Each request path is
     * appended to it.
     */
    private String base;

    /** Records the hooks the way the app's subclasses override them (onResult / onError). */
    static class Recorder extends com.fenvenix.shortcake_sf_doctor.util.httpClient.HttpHandler {
        /**
         * result and error stay null until a hook fires, and send() polls them to know when to
         * stop waiting. type is written by whichever hook runs.
         */
        String result;
        String error;
        int type;

        /**
         * The superclass takes a Context, which Robolectric's test application supplies.
         */
        Recorder() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        protected void onResult(String result, int type) {
            this.result = result;
            this.type = type;
        }

        @Override
        protected void onError(String message, int type) {
            this.error = message;
            this.type = type;
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 makes the OS choose a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                for (int b; (b = in.read()) >= 0; ) body.write(b);
                String path = ex.getRequestURI().getPath();
                String answer;
                if (path.equals("/ok")) {
                    // echoes the form it got, as a nested object
                    String form = ex.getRequestMethod().equals("GET") ? ex.getRequestURI().getRawQuery() : body.toString("UTF-8");
                    JsonObject result = new JsonObject();
                    result.addProperty("form", URLDecoder.decode(form, "UTF-8"));
                    // The success envelope has resultType 1 and a result that is a JSON object,
                    // not a string. The handler must pass that object on as text.
                    answer = "{\"resultType\":1,\"message\":\"\",\"result\":" + result + "}";
                } else if (path.equals("/fail")) {
                    answer = "{\"resultType\":2,\"message\":\"密码错误\",\"result\":null}";
                } else {
                    // The body is not JSON at all, which exercises the handler's unreadable-body
                    // path.
                    answer = "<html>error</html>";
                }
                byte[] bytes = answer.getBytes("UTF-8");
                // The status is 200 even for failures, so the outcome must come from the envelope.
                // The length is the byte count, which for UTF-8 Chinese text is larger than the
                // character count.
                ex.sendResponseHeaders(200, bytes.length);
                OutputStream out = ex.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Builds a form request with one content parameter holding JSON text and sends it. It then
     * alternates running queued main-looper tasks and sleeping 25 ms, for up to 200 rounds (about
     * 5 s), until a hook has fired. A timeout returns the Recorder with both fields null, which
     * fails the asserts. A null method keeps the request's default method.
     */
    private Recorder send(String path, String method, int type) throws Exception {
        Recorder handler = new Recorder();
        HttpFormRequest request = new HttpFormRequest(ResponseType.BYTES);
        request.setCharset("utf-8");
        if (method != null) request.setMethod(method);
        request.setParams(new NameValuePair[]{new NameValuePair("content", "{\"name\":\"王医生\"}")});
        request.setUrl(base + path);
        // The type is set on the handler, not the request, and must come back in the hook's type
        // argument.
        handler.setRequestType(type);
        new HttpSender(handler).send(request, "", "", false);
        for (int i = 0; i < 200 && handler.result == null && handler.error == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return handler;
    }

    @Test
    public void successGivesTheNestedResultAsTextWithTheRequestType() throws Exception {
        // Type 3 shows the handler returns the type it was given. The echoed form decodes back to
        // content= followed by the JSON text, so the Chinese characters survive encoding in both
        // directions.
        Recorder post = send("/ok", null, 3);
        assertEquals(3, post.type);
        assertEquals("content={\"name\":\"王医生\"}", new JSONObject(post.result).getString("form"));
        // A GET puts the same form in the query string and must give the same echo.
        Recorder get = send("/ok", "GET", 1);
        assertEquals("content={\"name\":\"王医生\"}", new JSONObject(get.result).getString("form"));
    }

    @Test
    public void failureGivesTheServerMessage() throws Exception {
        // The envelope's message reaches onError unchanged, together with the request type.
        Recorder r = send("/fail", null, 2);
        assertEquals("密码错误", r.error);
        assertEquals(2, r.type);
    }

    @Test
    public void unreadableBodyAndNoServerGiveTheGenericFailure() throws Exception {
        // /bad returns HTML that cannot be read as an envelope, which gives the handler's generic
        // bad-data message.
        assertEquals("服务器返回数据有误", send("/bad", null, 1).error);
        // With the server stopped the connection fails, which gives the check-your-network message
        // instead.
        server.stop(0);
        assertEquals("请检查网络连接", send("/ok", null, 1).error);
    }
}
