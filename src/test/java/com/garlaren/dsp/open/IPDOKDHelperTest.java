/*
 * Checks IPDOKDHelper.newTask end to end against a real HTTP server on the loopback interface,
 * which serves a 50 000-byte body. The listener records each callback in a thread-safe list, and a
 * latch released by either success or failure lets the test wait for the end. The order of the
 * events and the bytes of the saved file are checked afterwards.
 */
package com.garlaren.dsp.open;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A download task fetches a file from a local HTTP server into a folder and reports start, progress and success. */
@RunWith(RobolectricTestRunner.class)
public class IPDOKDHelperTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void downloadsFileAndReportsProgress() throws Exception {
        // The bytes follow i mod 256, so an offset or reordering in the saved file shows up in the
        // final comparison.
        byte[] content = new byte[50_000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            // The body length is declared up front, so the client knows the total size the
            // progress percentages are based on.
            exchange.sendResponseHeaders(200, content.length);
            exchange.getResponseBody().write(content);
            exchange.close();
        });
        server.start();
        // Callbacks may arrive on the download's own thread, hence a copy-on-write list and a
        // latch to mark the end.
        List<String> events = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        try {
            IPDOKDHelper.newTask("http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk",
                    tmp.getRoot().getPath(), "app.apk", new IPDOKDHelper.DownloadListener() {
                        public void onFailure(String message) {
                            events.add("failure");
                            done.countDown();
                        }

                        public void onProgress(int progress) {
                            events.add("progress " + progress);
                        }

                        public void onStart() {
                            events.add("start");
                        }

                        public void onSuccess() {
                            events.add("success");
                            done.countDown();
                        }
                    });
            // A failure also releases the latch, so it fails at the event asserts instead of
            // timing out, and the 10 s limit bounds a hung download.
            assertTrue(done.await(10, TimeUnit.SECONDS));
        } finally {
            // Stopping the server in finally frees the port even when the wait fails.
            server.stop(0);
        }
        assertEquals("start", events.get(0));
        // Only the ends are fixed: there may be any number of progress steps, but the last one
        // before success must be 100.
        assertEquals("progress 100", events.get(events.size() - 2));
        assertEquals("success", events.get(events.size() - 1));
        assertArrayEquals(content, Files.readAllBytes(new File(tmp.getRoot(), "app.apk").toPath()));
    }
}
