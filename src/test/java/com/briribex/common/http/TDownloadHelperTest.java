/*
 * Each test starts a local HttpServer that serves one fixed 10,000-byte array and honours Range
 * headers. TDownloadHelper is then run on a separate thread, and the test waits on a
 * CountDownLatch for its callback. Only one of the two listener methods counts the latch down in
 * each test. A callback on the wrong path therefore leaves the latch untouched, and the 10 s await
 * fails.
 */
package com.briribex.common.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The download helper fetches a file from a local server in byte ranges, one thread a range, into one file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TDownloadHelperTest {
    /**
     * The array is static and refilled before every test, always with the same values.
     */
    private static final byte[] CONTENT = new byte[10_000];

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < CONTENT.length; i++) {
            // (byte)(i * 31) wraps modulo 256, giving a varied pattern: i = 9 gives 279, stored as
            // 23. A range written at the wrong offset would therefore not match.
            CONTENT[i] = (byte) (i * 31);
        }
        // Port 0 lets the system choose a free port, which the tests read back through
        // getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = 0;
            int to = CONTENT.length - 1;
            if (range != null) {
                // A header such as "bytes=2500-4999" yields from = 2500 and to = 4999.
                String[] bounds = range.substring("bytes=".length()).split("-");
                from = Integer.parseInt(bounds[0]);
                // The end is clamped to the last index 9999, so "bytes=7500-10000" sends 2500
                // bytes.
                to = Math.min(Integer.parseInt(bounds[1]), to);
            }
            // A ranged request answers 206 and a plain one 200, and the declared length always
            // equals the bytes written below.
            exchange.sendResponseHeaders(range == null ? 200 : 206, to - from + 1);
            exchange.getResponseBody().write(CONTENT, from, to - from + 1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void downloadsFileInRangesAndReportsSuccess() throws Exception {
        File target = new File(tmp.getRoot(), "language.json");
        CountDownLatch done = new CountDownLatch(1);
        TDownloadHelper helper = new TDownloadHelper(RuntimeEnvironment.getApplication())
                .url("http://127.0.0.1:" + server.getAddress().getPort() + "/files/language.json")
                .filePath(target.getPath());
        new Thread(() -> helper.download(new TDownloadHelper.DownloadListener() {
            @Override
            public void onSuccess(File file) {
                done.countDown();
            }

            @Override
            public void onError(String error) {
            }
        })).start();

        // The download runs off the test thread, so the test blocks here for at most 10 seconds
        // waiting for onSuccess.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The whole file must match byte for byte, which proves every range landed at its own
        // offset.
        assertArrayEquals(CONTENT, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void unreachableServerReportsError() throws Exception {
        int port = server.getAddress().getPort();
        // The server is stopped before the download starts, so nothing from this test's server
        // answers on the port it reuses.
        server.stop(0);
        CountDownLatch failed = new CountDownLatch(1);
        TDownloadHelper helper = new TDownloadHelper(RuntimeEnvironment.getApplication())
                .url("http://127.0.0.1:" + port + "/files/language.json")
                .filePath(new File(tmp.getRoot(), "language.json").getPath());
        new Thread(() -> helper.download(new TDownloadHelper.DownloadListener() {
            @Override
            public void onSuccess(File file) {
            }

            @Override
            public void onError(String error) {
                failed.countDown();
            }
        })).start();

        // Only onError counts down here, so the latch is released only if the helper reports the
        // failure.
        assertTrue(failed.await(10, TimeUnit.SECONDS));
    }
}
