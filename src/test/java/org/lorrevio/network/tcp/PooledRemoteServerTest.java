package org.lorrevio.network.tcp;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/** The pooled server accepts loopback connections and its workers answer them with the configured handler. */
public class PooledRemoteServerTest {
    /** The handler the workers create (system property server.hander.class): answers a line in upper case. */
    public static class UpperCaseHandler implements IPacketHandler {
        @Override
        public void handle(InputStream input, OutputStream output) throws Exception {
            String line = new BufferedReader(new InputStreamReader(input, UTF_8)).readLine();
            output.write((line.toUpperCase() + "\n").getBytes(UTF_8));
            output.flush();
        }
    }

    @Test
    public void workersAnswerConnectionsWithTheConfiguredHandler() throws Exception {
        System.setProperty("server.hander.class", UpperCaseHandler.class.getName());
        int port;
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        PooledRemoteServer server = new PooledRemoteServer(port, 2);
        Thread acceptor = new Thread(server::start);
        acceptor.start();
        try {
            assertEquals("HELLO", ask(port, "hello"));
            assertEquals("AGAIN", ask(port, "again"));
        } finally {
            server.stop();
            server.serverSocket.close();
            acceptor.join(5000);
        }
        assertFalse(acceptor.isAlive());
    }

    /** One request on a new connection; retries while the server is still binding its port. */
    private static String ask(int port, String line) throws Exception {
        for (int attempt = 0; ; attempt++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                socket.getOutputStream().write((line + "\n").getBytes(UTF_8));
                return new BufferedReader(new InputStreamReader(socket.getInputStream(), UTF_8)).readLine();
            } catch (ConnectException e) {
                if (attempt == 50) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }
}
