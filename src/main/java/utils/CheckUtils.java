package utils;

import java.io.File;

public class CheckUtils {

    /**
     * 30 MiB = 31,457,280 bytes; a file of exactly this size is not over.
     */
    private static long maxFileLength = 1024 * 1024 * 30;

    public static boolean isFileOverSize(File file) {
        return file.length() > maxFileLength;
    }

}
