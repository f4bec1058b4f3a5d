package org.lorrevio.network.tcp;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serves one TCP connection: reads the request packets and writes the answers.
 */
public interface IPacketHandler {
    void handle(InputStream input, OutputStream output) throws Exception;
}
