package com.valratro.xuanhttplibrary.okhttp.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.valratro.xuanhttplibrary.okhttp.base.BaseResponse;
import com.valratro.xuanhttplibrary.okhttp.base.IResponseListener;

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

/** The live service's HTTP client (LiveRequestApi's) against a local server. */
@RunWith(RobolectricTestRunner.class)
public class OkHttpRequestManagerTest {
    private HttpServer server;
    private final List<String> seen = Collections.synchronizedList(new ArrayList<>());
    private final List<String> events = new ArrayList<>();
    private final IResponseListener listener = new IResponseListener() {
        public void onFailed(String errMsg) {
            events.add("failed");
        }

        public void onSuccess(BaseResponse response) {
            events.add("success " + response.getData());
        }

        public void onFinish() {
        }
    };

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                seen.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().get("access_token") + " "
                        + new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            byte[] body = "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":7}".getBytes(StandardCharsets.UTF_8);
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

    private void awaitEvents(int n) throws InterruptedException {
        for (int i = 0; i < 1500 && events.size() < n; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void liveRequestsSendTheHeaderTheCallerAdds() throws Exception {
        RequestFactory.getRequestManager().addHeader("access_token", "live-1").post(url("/gift/getgift"), "{}", listener);
        awaitEvents(1);
        RequestFactory.getRequestManager().get(url("/host/checkIsHost"), listener);
        awaitEvents(2);
        assertEquals(List.of("POST [live-1] {}", "GET null "), seen);
        assertEquals(List.of("success 7.0", "success 7.0"), events);
    }
}
