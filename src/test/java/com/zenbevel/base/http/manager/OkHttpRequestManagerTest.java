package com.zenbevel.base.http.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zenbevel.base.http.base.BaseResponse;
import com.zenbevel.base.http.base.BaseResultResponse;
import com.zenbevel.base.http.base.IResponseListener;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The base library's HTTP client against a local server: answers come back on the main thread as success or token expiry. */
@RunWith(RobolectricTestRunner.class)
public class OkHttpRequestManagerTest {
    private HttpServer server;
    private final List<String> seen = Collections.synchronizedList(new ArrayList<>());
    private final List<String> events = new ArrayList<>();
    private final IResponseListener listener = new IResponseListener() {
        public void onSuccess(BaseResponse response) {
            events.add("success " + ((BaseResultResponse) response).getResultMsg() + " " + response.getData());
        }

        public void onFailed(String errorMsg) {
            events.add("failed");
        }

        public void onFailedOverdue(String errorMsg) {
            events.add("overdue");
        }
    };

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                seen.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("token") + " "
                        + new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            byte[] body = ("/user/get".equals(exchange.getRequestURI().getPath())
                    ? "{\"resultCode\":1,\"resultMsg\":\"ok\",\"data\":\"Ann\"}"
                    : "{\"resultCode\":1030101,\"resultMsg\":\"token expired\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void awaitEvent() throws InterruptedException {
        for (int i = 0; i < 1500 && events.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void getWithHeaderDeliversParsedAnswer() throws Exception {
        RequestFactory.getRequestManager().addHeader("token", "t-1", true).get(this, url("/user/get"), listener);
        awaitEvent();
        assertEquals(List.of("GET t-1 "), seen);
        assertEquals(List.of("success ok Ann"), events);
    }

    @Test
    public void headersAddedForOneRequestAreNotSentWithTheNext() throws Exception {
        RequestFactory.getRequestManager().addHeader("token", "t-1", false).get(this, url("/user/get"), listener);
        awaitEvent();
        events.clear();
        RequestFactory.getRequestManager().addHeaders(Collections.singletonMap("token", "t-2")).get(this, url("/user/get"), listener);
        awaitEvent();
        assertEquals(List.of("GET t-1 ", "GET t-2 "), seen);
    }

    @Test
    public void postFormAnsweredWithExpiredTokenReportsOverdue() throws Exception {
        RequestFactory.getRequestManager().addHeader("token", "old", true)
                .post(this, url("/user/update"), Collections.singletonMap("nickname", "Ann"), listener);
        awaitEvent();
        assertEquals(List.of("POST old nickname=Ann"), seen);
        assertEquals(List.of("overdue"), events);
    }
}
