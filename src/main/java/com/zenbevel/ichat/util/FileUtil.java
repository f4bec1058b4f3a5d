package com.zenbevel.ichat.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import utils.filecol.FileSdInitUtil;

/**
 * The app's file helpers ({@link com.garlafen.utils.FileUtil}) and the saved QR code pictures.
 */
public class FileUtil extends com.garlafen.utils.FileUtil {

    /**
     * A folder under the app's private pictures folder, made when missing, as a path ending
     * without a separator.
     */
    public static String getPrivatePicturePath(String subDir) {
        File dir = new File(FileSdInitUtil.getInstance().getmPicturesDirInside(), subDir == null ? "" : subDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The picture saved earlier in that folder under the name, with or without an extension
     * ("invite123" finds "invite123.png"), or null when there is none.
     */
    public static Bitmap queryExistBitmap(String dir, String fileName) {
        File file = new File(dir, fileName);
        if (!file.isFile()) {
            file = null;
            File[] files = new File(dir).listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isFile() && f.getName().startsWith(fileName + ".")) {
                        file = f;
                        break;
                    }
                }
            }
        }
        return file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * Saves the bitmap as a PNG under the folder and name; false when it can't be written.
     */
    public static boolean saveBitmapToLocal(Bitmap bitmap, String dir, String fileName) {
        if (bitmap == null) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, fileName));
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * A Uri another app may read for the file: through the app's file provider
     * ("&lt;package&gt;.fileprovider") when the manifest declares one, else the file Uri. The
     * type ("IMAGE", "VIDEO", ...) names what is shared.
     */
    public static Uri getFileUri(Context context, String type, File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            return Uri.fromFile(file);
        }
    }
}
