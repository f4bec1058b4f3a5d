/*
 * Reads SFTP connection settings from a plain-text file of "key = value" lines and exposes them
 * through getters. getInstance builds one shared instance from the first filename it receives. The
 * constructor runs initConfig, which looks up each of six keys by rescanning the file from its
 * start. Setters for port, root path and filename encoding trim the value and substitute defaults
 * for null or blank input, while server, username and password are stored as read.
 */
package org.lorrevio.network.ftp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

public final class SFtpClientConfig {
    private String server;
    private String username;
    private String password;
    private String rootPath;
    private String port;
    private String filenameEncoding;

    /**
     * Path of the settings file; it is reopened for each key lookup.
     */
    private String file;

    /**
     * Created on the first getInstance call; filenames passed to later calls are ignored.
     */
    private static SFtpClientConfig instance = null;

    private Logger log;

    private SFtpClientConfig(String config_file) {
        try {
            log = Logger.getLogger(this.getClass());
            file = config_file;
            initConfig();
        } catch (Exception ex) {
            // If the file cannot be read, the first lookup throws before any setter runs, so every
            // setting stays null instead of taking its default, and the instance is still
            // returned.
            log.error("SFTP::\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\u013c\ufffd\ufffd\ufffd\ufffd\ufffd.", ex);
        }
    }

    public static SFtpClientConfig getInstance(String filename) {
        if (instance == null) {
            instance = new SFtpClientConfig(filename);
        }

        return instance;
    }

    // Reads "key = value" lines from the config file, skipping lines starting with '#'.
    private String getProperty(String key) throws Exception {
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(file))));

            String line = null;

            do {
                line = reader.readLine();

                if (line != null) {
                    // Only a '#' in the first column marks a comment; an indented '#' line is
                    // still parsed.
                    if (!line.startsWith("#")) {
                        // Splitting at the first '=' lets values contain '=', e.g. "password =
                        // a=b" yields "a=b".
                        int pos = line.indexOf("=");

                        if (pos != -1) {
                            String k1 = line.substring(0, pos).trim();
                            String v1 = line.substring(pos + 1).trim();

                            // The first matching line wins; if no line matches, null is returned
                            // and the setters turn it into a default where they have one.
                            if (k1.equals(key)) {
                                reader.close();
                                return v1;
                            }
                        }
                    }
                }
            } while (line != null);

            reader.close();
            return null;
        } catch (Exception ex) {
            if (reader != null) {
                reader.close();
            }
            // The reader is closed before the exception is rethrown, so a failed lookup leaves no
            // file open.
            throw ex;
        }
    }

    private void initConfig() throws Exception {
        // Key lookup is case-sensitive and exact, so the file must use "rootpath" in lowercase and
        // "filenameEncoding" in mixed case.
        setServer(getProperty("server"));
        setPort(getProperty("port"));
        setUsername(getProperty("username"));
        setPassword(getProperty("password"));
        setRootPath(getProperty("rootpath"));
        setFilenameEncoding(getProperty("filenameEncoding"));
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPort() {
        return port;
    }

    /**
     * A null or blank port becomes "22". Other values are trimmed but not checked as numbers.
     */
    public void setPort(String port) {
        if (port == null) {
            port = "22";
        } else {
            String t = port.trim();

            if ("".equals(t)) {
                port = "22";
            }
        }

        // For example, " 2222 " is stored as "2222".
        this.port = port.trim();
    }

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        // A null or blank root becomes "/"; other values are trimmed, e.g. " /in " becomes "/in".
        if (rootPath == null) {
            rootPath = "/";
        } else {
            String t = rootPath.trim();

            if ("".equals(t)) {
                rootPath = "/";
            }
        }
        this.rootPath = rootPath.trim();
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFilenameEncoding() {
        return filenameEncoding;
    }

    public void setFilenameEncoding(String fileEncoding) {
        // A null or blank encoding becomes "UTF-8"; any other value is only trimmed and is not
        // checked as a charset name here.
        if (fileEncoding == null) {
            fileEncoding = "UTF-8";
        } else {
            String t = fileEncoding.trim();

            if ("".equals(t)) {
                fileEncoding = "UTF-8";
            }
        }

        this.filenameEncoding = fileEncoding.trim();
    }
}
