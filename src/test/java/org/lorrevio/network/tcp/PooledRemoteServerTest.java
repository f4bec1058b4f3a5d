package org.lorrevio.network.tcp;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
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
        // port 0: the system gives the server a free port as it binds (a port probed free before could be taken by then)
        PooledRemoteServer server = new PooledRemoteServer(0, 2);
        Thread acceptor = new Thread(server::start);
        acceptor.start();
        for (int i = 0; i < 1000 && (server.serverSocket == null || !server.serverSocket.isBound()); i++) {
            Thread.sleep(10);
        }
        int port = server.serverSocket.getLocalPort();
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

    @Test
    public void stoppedServerReportsItselfTerminated() throws Exception {
        System.setProperty("server.hander.class", UpperCaseHandler.class.getName());
        PooledRemoteServer server = new PooledRemoteServer(0, 1);
        Thread acceptor = new Thread(server::start);
        acceptor.start();
        for (int i = 0; i < 1000 && (server.serverSocket == null || !server.serverSocket.isBound()); i++) {
            Thread.sleep(10);
        }
        server.stop();
        // the accept loop sees the stop flag once the next connection comes in
        new Socket("127.0.0.1", server.serverSocket.getLocalPort()).close();
        acceptor.join(5000);
        server.serverSocket.close();
        assertTrue(server.getStatus(), server.getStatus().startsWith("Server is terminated."));
    }

    /** One request on a new connection. */
    private static String ask(int port, String line) throws Exception {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            socket.getOutputStream().write((line + "\n").getBytes(UTF_8));
            return new BufferedReader(new InputStreamReader(socket.getInputStream(), UTF_8)).readLine();
        }
    }
}
