package helper;

import android.text.TextUtils;

import java.io.File;

/**
 * 文件工具
 */
public class FileHelper {

    /** Deletes the file when it exists; false when nothing was deleted. */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /** The last segment of a path ("/a/b/c.jpg" gives "c.jpg"); "" for an empty path. */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int index = path.lastIndexOf('/');
        return index >= 0 ? path.substring(index + 1) : path;
    }
}
