// Stand-in for com.garlaren.dsp.internal.download.DownloadJob: the dsp SDK downloader's task: a plain single-connection HTTP download to a file on a background thread, reporting started, connected, progress (at most once per callback interval), then completed or error.
package com.garlaren.dsp.internal.download;

import com.garlaren.dsp.internal.listener.DownloadCallback;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadJob {
    private final String url;
    private final File file;
    private final int callbackInterval;
    private final boolean passIfAlreadyCompleted;

    private DownloadJob(Builder builder) {
        this.url = builder.url;
        this.file = new File(builder.parentPath, builder.filename);
        this.callbackInterval = builder.callbackInterval;
        this.passIfAlreadyCompleted = builder.passIfAlreadyCompleted;
    }

    public void enqueue(DownloadCallback callback) {
        new Thread(() -> run(callback), "DownloadJob").start();
    }

    private void run(DownloadCallback callback) {
        callback.started(this);
        if (passIfAlreadyCompleted && file.exists() && file.length() > 0) {
            callback.completed(this);
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.connect();
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            long total = connection.getContentLengthLong();
            callback.connected(this, 1, 0, total);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            long soFar = 0;
            long lastReport = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    soFar += n;
                    long now = System.currentTimeMillis();
                    if (total > 0 && now - lastReport >= callbackInterval) {
                        lastReport = now;
                        callback.progress(this, soFar, total);
                    }
                }
            }
            if (total > 0) {
                callback.progress(this, soFar, total);
            }
            callback.completed(this);
        } catch (Exception e) {
            callback.error(this, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static class Builder {
        private final String url;
        private final String parentPath;
        private final String filename;
        private int callbackInterval = 3000;
        private boolean passIfAlreadyCompleted = true;

        public Builder(String url, String parentPath, String filename) {
            this.url = url;
            this.parentPath = parentPath;
            this.filename = filename;
        }

        /** Only one connection is used in this stand-in. */
        public Builder setConnectionCount(int count) {
            return this;
        }

        public Builder setCallbackInterval(int millis) {
            this.callbackInterval = millis;
            return this;
        }

        public Builder setPassIfAlreadyCompleted(boolean pass) {
            this.passIfAlreadyCompleted = pass;
            return this;
        }

        public DownloadJob build() {
            return new DownloadJob(this);
        }
    }
}
