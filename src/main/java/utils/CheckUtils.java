/*
 * Checks on local media files: a fixed size limit, and a video duration read through
 * MediaMetadataRetriever, which is released on every path the read takes.
 */
package utils;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;

public class CheckUtils {

    /**
     * 30 MiB, which is 31,457,280 bytes; a file of exactly that length is not over size.
     */
    private static long maxFileLength = 1024 * 1024 * 30;

    public static boolean isFileOverSize(File file) {
        return file.length() > maxFileLength;
    }

    /**
     * Length of a local video file in milliseconds; 0 when the file is missing or can't be read.
     */
    public static int getLocalVideoDurationMills(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata is parsed as milliseconds. A missing value gives 0, and a
            // non-numeric one throws, is caught, and also gives 0.
            return TextUtils.isEmpty(duration) ? 0 : Integer.parseInt(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
    }
}
