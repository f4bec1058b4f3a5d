// Part of the server stand-in (stubs/standin/server): the HTTP side, on the JDK's HTTP server.
package standin.server.http;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the routes over HTTP on the loopback address: parses each request into a {@link Call},
 * hands it to its endpoint and writes the answer (JSON, or a stored file). An endpoint that throws
 * answers 500.
 */
public class HttpFront {

    private final Routes routes;
    private final boolean verbose;
    private HttpServer server;
    private ExecutorService executor;

    public HttpFront(Routes routes, boolean verbose) {
        this.routes = routes;
        this.verbose = verbose;
    }

    /** Starts on port (0: a free one) and returns the port in use. */
    public int start(InetAddress address, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(address, port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Answer answer;
        String path = exchange.getRequestURI().getPath();
        try {
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
                if (!e.getValue().isEmpty()) {
                    headers.put(e.getKey(), e.getValue().get(0));
                }
            }
            byte[] raw = read(exchange.getRequestBody());
            Call call = new Call(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                    headers, exchange.getRequestHeaders().getFirst("Content-Type"), new String(raw, StandardCharsets.UTF_8));
            call.raw = raw;
            Routes.Endpoint endpoint = routes.find(call);
            if (endpoint == null) {
                answer = Answer.status(404, "no such endpoint: " + path);
            } else {
                answer = endpoint.handle(call);
            }
            if (verbose) {
                System.out.println("[stand-in] " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
                        + " " + call.params() + " -> " + answer.status + " " + answer.text());
            }
        } catch (Exception | Error e) {
            System.out.println("[stand-in] " + path + " failed: " + e);
            answer = Answer.status(500, String.valueOf(e));
        }
        byte[] bytes = answer.bytes();
        exchange.getResponseHeaders().set("Content-Type", answer.contentType());
        exchange.sendResponseHeaders(answer.status, answer.unsized ? 0 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }
}
