/*
 * Checks the HTTP helpers against an in-process HttpServer bound to a free loopback port. Each
 * test builds requests through request(), which points at that server and adds a Token header. The
 * /api/ handler logs method, URI, token and body into received and answers with one fixed JSON
 * body, using whatever HTTP code status holds. THttpRequest.sendData answers through callbacks
 * posted to the main thread, so that test waits on received and then pumps the main looper.
 * THttpTools.sendData returns the response directly, so those tests read received without waiting.
 */
package com.briribex.common.http.async;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.briribex.common.http.TRequest;
import com.briribex.common.http.TResponse;
import com.briribex.common.http.base.TReturnObjectType;
import com.briribex.common.http.utils.THttpTools;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The HTTP helpers send a request to a local server and hand its answer back as a TResponse. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class THttpRequestTest {
    /**
     * Each entry is "METHOD URI TOKEN BODY" as logged on the server's thread; a blocking queue
     * lets the test wait for the server's write.
     */
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private HttpServer server;
    /**
     * volatile because the handler reads it on the server's thread while a test thread changes it;
     * it stays 200 until a test sets it.
     */
    private volatile int status = 200;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which request() reads back through
        // getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", exchange -> {
            // A request without a body reads as "", so the logged line ends in a space, as the GET
            // assertion expects.
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("Token") + " " + read(exchange.getRequestBody()));
            byte[] answer = "{\"resultCode\":1,\"code\":\"NO_ERROR\",\"data\":{\"name\":\"ichat\"}}".getBytes(UTF_8);
            // The length sent is the exact byte count, so the client reads the whole body; the
            // HTTP code comes from status, and the body says NO_ERROR even when that code is 401.
            exchange.sendResponseHeaders(status, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, before the next test starts its own.
        server.stop(0);
    }

    @Test
    public void sendDataPostsFormAndAnswersOnMainThread() throws Exception {
        TRequest request = request("/api/user");
        request.put("uid", "7");
        List<String> steps = new ArrayList<>();
        THttpRequest.sendData(RuntimeEnvironment.getApplication(), request,
                response -> steps.add("answer " + response.isSuccess() + " " + response.getValueForMapWithKey("data", "name")),
                response -> steps.add("cache"));

        // Waits up to ten seconds for the server to log the request; the body uid=7 shows that a
        // request with no type set is posted as form data.
        assertEquals("POST /api/user abc uid=7", received.poll(10, TimeUnit.SECONDS));
        // Up to 750 rounds of 20 ms, about 15 seconds, each running queued main-looper tasks,
        // until both callbacks have added a step; without idle() the posted callbacks never run
        // and steps stays empty.
        for (int i = 0; i < 750 && steps.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The cache callback runs before the network answer.
        assertEquals(List.of("cache", "answer true ichat"), steps);
    }

    @Test
    public void requestTypesAndErrorStatuses() throws Exception {
        TRequest get = request("/api/find");
        get.setRequestType(TRequest.RequestType.Request_HttpGet);
        get.put("q", "a b");
        // The server has logged the request once sendData returns, so poll() below needs no
        // timeout.
        assertEquals("ichat", THttpTools.sendData(get).getValueForMapWithKey("data", "name"));
        // The space in "a b" is form-encoded as +, and a GET carries no body, leaving the trailing
        // space.
        assertEquals("GET /api/find?q=a+b abc ", received.poll());

        TRequest json = request("/api/save");
        json.setRequestType(TRequest.RequestType.Request_HttpPostJson);
        json.put("uid", 7);
        assertTrue(THttpTools.sendData(json).isSuccess());
        // Request_HttpPostJson sends the parameters as a JSON object, and 7 stays a number rather
        // than the string "7".
        assertEquals("POST /api/save abc {\"uid\":7}", received.poll());

        // From here the handler answers 401 with the same JSON body; the assertions show the
        // failure is taken from the HTTP status and its reason phrase, not from the body.
        status = 401;
        json.setReturnObjectType(TReturnObjectType.CodeMessage);
        TResponse refused = THttpTools.sendData(json);
        assertFalse(refused.isSuccess());
        assertEquals("401", refused.getReturnCode());
        assertEquals("Unauthorized", refused.getReturnmsg());
    }

    @Test
    public void pagedRequestAnsweredWithHtmlPageGivesNoPageData() {
        // A second context, added to the running server, answers /proxy/ paths with an HTML page
        // and code 200, so only the body is not JSON.
        server.createContext("/proxy/", exchange -> {
            byte[] answer = "<html><body>Bad Gateway</body></html>".getBytes(UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        TRequest paged = request("/proxy/list");
        paged.setReturnObjectType(TReturnObjectType.CodeMessagePage);
        TResponse response = THttpTools.sendData(paged);
        // A page-typed response whose body is not JSON gives null for both the page data and the
        // typed list, and no exception.
        assertNull(response.getPageData());
        assertNull(response.getListWitPageData(String.class));
    }

    /**
     * Points at this test's server port under the given path and sets Token: abc, which appears as
     * the third field of each logged line.
     */
    private TRequest request(String path) {
        TRequest request = new TRequest();
        request.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + path);
        request.putHeader("Token", "abc");
        return request;
    }

    /**
     * Reads the whole request body as UTF-8; an empty body gives "".
     */
    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(UTF_8);
    }
}
