/*
 * Sends one file through SFtpClient on a real SFTP server and back. setUp lets system properties
 * override the server, port, user and password in the config before any connection is made. The
 * test then uploads, lists, downloads and deletes the file on a single channel and lists again to
 * confirm it is gone. The session is closed at the end even when an assertion fails.
 */
package org.lorrevio.network.ftp;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jcraft.jsch.ChannelSftp;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The SFTP client uploads, lists, downloads and deletes files on the loopback SFTP server (see sftp.properties). */
public class SFtpClientTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final SFtpClient client = SFtpClient.getInstance("sftp.properties");
    private final SFtpClientConfig config = SFtpClientConfig.getInstance(null);

    @Before
    public void setUp() {
        config.setServer(System.getProperty("sftp.host", config.getServer()));
        config.setPort(System.getProperty("sftp.port", config.getPort()));
        config.setUsername(System.getProperty("sftp.user", config.getUsername()));
        config.setPassword(System.getProperty("sftp.password", config.getPassword()));
    }

    @Test
    public void uploadsListsDownloadsAndDeletesFile() throws Exception {
        // nanoTime in the name keeps a run from colliding with a file an earlier run left on the
        // server.
        File local = tmp.newFile("note-" + System.nanoTime() + ".txt");
        Files.write(local.toPath(), "hello sftp".getBytes(UTF_8));
        File back = new File(tmp.getRoot(), "back.txt");
        ChannelSftp channel = client.connect();
        try {
            client.upload(local.getPath(), channel);
            // 10 is the byte length of "hello sftp" in UTF-8.
            assertEquals(10, listed(channel, local.getName()).getSize());
            client.download(local.getName(), back.getPath(), channel);
            assertEquals("hello sftp", new String(Files.readAllBytes(back.toPath()), UTF_8));
            client.delete(local.getName(), channel);
            assertNull(listed(channel, local.getName()));
        } finally {
            // Disconnecting the session, not only the channel, ends the SSH connection.
            channel.getSession().disconnect();
        }
    }

    /**
     * Scans the remote listing for an exact name match and returns null when there is none, which
     * the check after the delete relies on.
     */
    private FtpFile listed(ChannelSftp channel, String name) throws FtpException {
        for (FtpFile file : client.list(channel)) {
            if (file.getName().equals(name)) {
                return file;
            }
        }
        return null;
    }
}
