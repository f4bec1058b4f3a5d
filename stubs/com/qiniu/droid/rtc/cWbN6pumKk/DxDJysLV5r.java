// Stand-in for com.qiniu.droid.rtc.cWbN6pumKk.DxDJysLV5r: an internal of the Qiniu RTC SDK (file listing and reading).
package com.qiniu.droid.rtc.cWbN6pumKk;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;


public class DxDJysLV5r {
    public static File[] a(File dir) {
        return dir == null ? null : dir.listFiles();
    }

    /** The file's text (with line breaks when keepLines), or null when it can't be read. */
    public static String a(File file, boolean keepLines) {
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return keepLines ? text : text.replace("\n", "");
        } catch (IOException e) {
            return null;
        }
    }
}
