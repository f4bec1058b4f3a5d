/*
 * Wraps JSch to open an SFTP channel from settings loaded by SFtpClientConfig and to move files
 * through that channel. getInstance builds one shared client whose work directory comes from the
 * config's root path. connect then returns a ChannelSftp that the caller passes into every
 * transfer, listing and delete method. Several of those methods first cd to the work directory and
 * then navigate relative to it, so the channel's current directory stays changed for later calls
 * on the same channel. Failures either surface as FtpException or, in the overloads without a
 * throws clause, are only printed.
 */
package org.lorrevio.network.ftp;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SFtpClient {
    // ===========================[ InnerProperty ]=============================
    private SFtpClientConfig config = null;

    private Logger log = null;

    /**
     * Single shared client, created on the first getInstance call and kept for the life of the
     * process.
     */
    private static SFtpClient instance = null;

    /**
     * Taken once from the config's root path at construction; it is the target of the cd that
     * several methods perform before acting.
     */
    private String workDirectory = null;
    // ===========================[ Constructor ]===============================
    public SFtpClient() {
    }

    /**
     * Only this constructor fills log, config and workDirectory; the public no-argument one leaves
     * them null.
     */
    private SFtpClient(String cfg) {
        log = Logger.getLogger(this.getClass());
        config = SFtpClientConfig.getInstance(cfg);
        workDirectory = config.getRootPath();
    }

    // ===========================[ Get Instance ]==============================
    public static SFtpClient getInstance(String cfg) {
        // cfg is appended directly to the classpath root path as the class loader reports it, e.g.
        // "/app/classes/" + "sftp.properties". The path is computed on every call, but once
        // instance exists the cfg argument has no effect.
        String classPath = Thread.currentThread().getContextClassLoader()
                                 .getResource("").getPath();

        if (instance == null) {
            instance = new SFtpClient(classPath + cfg);
        }

        return instance;
    }
    // =============================[ Connect ]=================================
    public ChannelSftp connect() throws FtpException {
        ChannelSftp channel = null;

        try {
            log.info(" connect to " + config.getServer() + " " +
                     config.getPort() + " " + config.getFilenameEncoding());

            JSch jsch = new JSch();
            // known_hosts is loaded only when it exists; with StrictHostKeyChecking set to yes
            // below, session.connect rejects a host whose key is not listed there.
            File knownHosts = new File(System.getProperty("user.home"),
                                       ".ssh" + File.separator + "known_hosts");
            if (knownHosts.isFile()) {
                jsch.setKnownHosts(knownHosts.getAbsolutePath());
            }
            jsch.getSession(config.getUsername(), config.getServer(),
                            Integer.valueOf(config.getPort()).intValue());

            // The port text is parsed as an integer, so a non-numeric value throws
            // NumberFormatException, which is caught below. The config supplies "22" when the port
            // is absent.
            Session session = jsch.getSession(config.getUsername(),
                                              config.getServer(),
                                              Integer.valueOf(config.getPort()));
            // Authentication uses the configured password.
            session.setPassword(config.getPassword());

            Properties sshConfig = new Properties();
            sshConfig.put("StrictHostKeyChecking", "yes");
            session.setConfig(sshConfig);
            session.connect();

            // The channel can only be opened after the session is connected; the cast holds
            // because the "sftp" channel type yields a ChannelSftp.
            Channel sechannel = session.openChannel("sftp");
            sechannel.connect();
            channel = (ChannelSftp) sechannel;
            // Remote filenames are encoded with the configured charset, UTF-8 unless the config
            // sets another.
            channel.setFilenameEncoding(config.getFilenameEncoding());

            log.info("\ufffd\ufffdl\ufffd\u04f5\ufffd\ufffd\ufffd");
        } catch (Exception ex) {
            // Any failure ends here, including host-key rejection or a non-numeric port; the
            // thrown FtpException carries a fixed message and no cause.
            log.error("alipay sftp address connect failure!");
            log.error(ex.getStackTrace());

            throw new FtpException("l\ufffd\u04f7\ufffd\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd");
        }

        return channel;
    }

    public String getWorkDirectory() {
        return workDirectory;
    }

    /**
     * Stores the file in the work directory under its base name, e.g. "c:/md5.txt" becomes
     * "md5.txt"; errors are printed, not thrown.
     */
    public void upload(String localFileName, ChannelSftp chl) {
        try {
            chl.cd(getWorkDirectory());

            File file = new File(localFileName);
            chl.put(new FileInputStream(file), file.getName());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches remoteFileName, resolved against the work directory, into localFileName; errors are
     * printed, not thrown.
     */
    public void download(String remoteFileName, String localFileName,
                         ChannelSftp chl) {
        try {
            chl.cd(getWorkDirectory());

            File file = new File(localFileName);
            chl.get(remoteFileName, new FileOutputStream(file));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes one file from the work directory; errors are printed, not thrown.
     */
    public void delete(String remoteFileName, ChannelSftp chl) {
        try {
            chl.cd(getWorkDirectory());
            chl.rm(remoteFileName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lists the work directory by path, without changing the channel's current directory.
     */
    public Vector<FtpFile> list(ChannelSftp chl) throws FtpException {
        return list(chl, getWorkDirectory());
    }

    @SuppressWarnings("rawtypes")
    public Vector<FtpFile> list(ChannelSftp chl,
                                String path) throws FtpException {
        Vector<FtpFile> vc = new Vector<FtpFile>();

        try {
            // ls returns LsEntry objects; a relative path resolves against the channel's current
            // directory.
            Vector vector = chl.ls(path);

            for (int i = 0; i < vector.size(); i++) {
                ChannelSftp.LsEntry en = (ChannelSftp.LsEntry) vector.get(i);
                FtpFile f = new FtpFile();

                String fn = en.getFilename();
                // The self and parent entries are dropped, so an empty directory yields an empty
                // vector; each kept entry's long listing line is passed to FtpFile.assign.
                if (!".".equals(fn) && !"..".equals(fn)) {
                    f.assign(en.getLongname());
                    vc.add(f);
                }
            }
        } catch (SftpException ex) {
            ex.printStackTrace();
            // Only SftpException is converted; its message is kept but not its cause.
            throw new FtpException(ex.getMessage());
        }

        return vc;
    }

    //------------------------------------------------------------------------
    // Get a remote file from FTP Server and save it on local path.
    //------------------------------------------------------------------------
    public void download(String filePath, String remoteFileName,
                         String localPathFilaName,
                         ChannelSftp chl) throws FtpException {
        OutputStream ops = null;

        try {
            // filePath is used as given, not joined to the work directory, so a relative value
            // resolves from wherever the channel was last left.
            chl.cd(filePath);
            ops = new FileOutputStream(new File(localPathFilaName));
            chl.get(remoteFileName, ops);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new FtpException(ex.getMessage());
        } finally {
            // The local stream is closed whether or not the transfer succeeded; a failure to close
            // is only printed.
            if (ops != null) {
                try {
                    ops.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    //------------------------------------------------------------------------
    // Upload a local file from local path to FTP Server
    //------------------------------------------------------------------------
    public void upload(String localFileName, ChannelSftp chl,
                       String remoteFilePath) throws FtpException {
        try {
            // remoteFilePath is not joined to the work directory, so a relative value resolves
            // from the channel's current directory.
            chl.cd(remoteFilePath);

            File file = new File(localFileName);
            chl.put(new FileInputStream(file), file.getName());

        } catch (Exception ex) {
            ex.printStackTrace();
            throw new FtpException(ex.getMessage());
        }
    }
    public void upload(String localFileName, ChannelSftp chl, String rootPath,
                       String subPath1, String subPath2) throws FtpException {
        try {
            // Each cd is relative to the previous one: with work directory "/data" and segments
            // "a", "b", "c", the file lands in /data/a/b/c under its base name.
            chl.cd(getWorkDirectory());
            chl.cd(rootPath);
            chl.cd(subPath1);
            chl.cd(subPath2);

            File file = new File(localFileName);
            chl.put(new FileInputStream(file), file.getName());

        } catch (Exception ex) {
            ex.printStackTrace();
            throw new FtpException(ex.getMessage());
        }
    }
    // Creates the directory dirName below workDirectory/rootPath/subPath.
    public void upload(String dirName, ChannelSftp chl, String rootPath,
                       String subPath) throws FtpException {
        try {
            // If any directory in this cd chain is missing, the SftpException becomes FtpException
            // before mkdir runs.
            chl.cd(getWorkDirectory());
            chl.cd(rootPath);
            chl.cd(subPath);

            chl.mkdir(dirName);

        } catch (Exception ex) {
            ex.printStackTrace();
            throw new FtpException(ex.getMessage());
        }
    }

    public static void main(String[] args) {
        // Manual trial that loads a properties file from the classpath root, connects, uploads one
        // local file into the work directory, then moves the channel to the remote root.
        SFtpClient en = SFtpClient.getInstance("alipay_ftp.properties");

        try {
            ChannelSftp ftp = en.connect();

            System.out.println("---------------------------------------");

            en.upload("c:/md5.txt", ftp);

            ftp.cd("/");

            System.out.println("finished");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
