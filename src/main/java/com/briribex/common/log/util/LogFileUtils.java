package com.briribex.common.log.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * 日志文件读写
 */
public class LogFileUtils {

    /** Appends the text to the file, creating it and its folder when missing. */
    public static synchronized void appendFile(String data, String path) {
        if (TextUtils.isEmpty(path) || data == null) {
            return;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            writer.write(data);
        } catch (IOException ignored) {
            // a lost log line is not worth failing for
        }
    }

    /**
     * When the file is longer than maxLength bytes, keeps only its last baseLength bytes (all
     * of it is dropped when baseLength is 0 or less).
     */
    public static synchronized void shrink(String path, long maxLength, long baseLength) {
        if (TextUtils.isEmpty(path) || maxLength <= 0) {
            return;
        }
        File file = new File(path);
        if (!file.exists() || file.length() <= maxLength) {
            return;
        }
        long keep = Math.max(0, Math.min(baseLength, file.length()));
        try {
            byte[] tail = new byte[(int) keep];
            try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
                raf.seek(file.length() - keep);
                raf.readFully(tail);
            }
            try (FileOutputStream out = new FileOutputStream(file, false)) {
                out.write(tail);
            }
        } catch (IOException ignored) {
            // the log keeps its old content
        }
    }
}
