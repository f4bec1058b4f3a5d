package utils.filecol;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.utils.FileUtil;
import com.zenbevel.ichat.bean.message.ChatMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 文件读写：media store export, shared-file uris, bitmaps on disk and temporary audio paths, built on
 * the folders of {@link FileSdInitUtil}.
 */
public class FileSdUtil {

    /** The folder of the app under the public media folders (Pictures/2U, Movies/2U, Download/2U). */
    private static final String APP_FOLDER = "2U";

    // ---------------------------------------------------------------- media store

    public static void insertIntoMediaStore(Context context, boolean isVideo, File file) {
        insertIntoMediaStore(context, isVideo, file, true);
    }

    /**
     * Publishes a picture or video file to the system gallery (a copy in Pictures/2U or Movies/2U
     * on Android 10+, a media scan of the file below that). showTip toasts the success.
     */
    public static void insertIntoMediaStore(Context context, boolean isVideo, File file, boolean showTip) {
        if (context == null || file == null || !file.exists()) {
            return;
        }
        boolean ok;
        String mime = isVideo ? "video/mp4" : guessImageMime(file.getName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                    (isVideo ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES) + "/" + APP_FOLDER);
            Uri collection = isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ok = copyToResolver(context, file, collection, values);
        } else {
            MediaScannerConnection.scanFile(context.getApplicationContext(),
                    new String[]{file.getAbsolutePath()}, new String[]{mime}, null);
            ok = true;
        }
        if (ok && showTip) {
            toast(context, InternationalizationHelper.getString("A02_04_L087"));
        }
    }

    /**
     * Copies a file of the app's private storage into the public Download folder (Download/2U).
     */
    public static void copyPrivateToDownload(Context context, String path, boolean showTip) {
        if (context == null || TextUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }
        File src = new File(path);
        boolean ok;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, src.getName());
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/" + APP_FOLDER);
            ok = copyToResolver(context, src, MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
        } else {
            File dir = new File(FileSdInitUtil.getInstance().getmFilesDir());
            File target = new File(dir, src.getName());
            ok = (dir.exists() || dir.mkdirs()) && copy(src, target);
            if (ok) {
                MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{target.getAbsolutePath()}, null, null);
            }
        }
        if (ok && showTip) {
            toast(context, InternationalizationHelper.getString("A02_04_L087"));
        }
    }

    private static boolean copyToResolver(Context context, File file, Uri collection, ContentValues values) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = null;
        try {
            uri = resolver.insert(collection, values);
            if (uri == null) {
                return false;
            }
            try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
                if (out == null) {
                    return false;
                }
                pipe(in, out);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (uri != null) {
                try {
                    resolver.delete(uri, null, null);
                } catch (Exception ignored) {
                    // nothing more to undo
                }
            }
            return false;
        }
    }

    private static String guessImageMime(String name) {
        String lower = name == null ? "" : name.toLowerCase();
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".gif")) return "image/gif";
        if (lower.endsWith(".webp")) return "image/webp";
        return "image/jpeg";
    }

    private static void toast(Context context, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(app, msg, Toast.LENGTH_SHORT).show());
    }

    // ---------------------------------------------------------------- uris

    /**
     * A uri other apps can read for the file: a FileProvider uri (authority
     * "&lt;package&gt;.fileprovider"), or a file:// uri when no provider serves the file. type names
     * the kind of file ("IMAGE", ...) for the caller's intent.
     */
    public static Uri getFileUri(Context context, String type, File file) {
        if (file == null) {
            return null;
        }
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (Exception e) {
            return Uri.fromFile(file);
        }
    }

    /**
     * The uri shared to the app by a SEND intent: the EXTRA_STREAM, else the intent's data.
     */
    public static Uri dealURI(Intent intent) {
        if (intent == null) {
            return null;
        }
        Object stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (stream instanceof Uri) {
            return (Uri) stream;
        }
        return intent.getData();
    }

    /**
     * A readable file path for the uri: the path of a file:// uri, the media store's _data column
     * of a content uri, else a copy of the content in the app's private files folder. Null when
     * the uri can't be read.
     */
    public static String getFilePathFromURI(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (data >= 0 && MediaStore.AUTHORITY.equals(uri.getAuthority())) {
                    String path = cursor.getString(data);
                    if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
                        return path;
                    }
                }
                int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (display >= 0) {
                    name = cursor.getString(display);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        if (TextUtils.isEmpty(name)) {
            name = UUID.randomUUID().toString().replace("-", "");
        }
        name = new File(name).getName();
        File dir = new File(context.getFilesDir(), "share");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File target = new File(dir, name);
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            pipe(in, out);
            return target.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // ---------------------------------------------------------------- names and paths

    /** The name a file message is saved under (see {@link FileUtil#getFileNameFromMessage}). */
    public static String getTargetFileName(ChatMessage chatMessage) {
        return FileUtil.getFileNameFromMessage(chatMessage);
    }

    /** A folder under the app's private pictures folder (e.g. "/qrCode"), created when missing. */
    public static String getPrivatePicturePath(String child) {
        String path = FileSdInitUtil.getInstance().getmPicturesDirInside() + (child == null ? "" : child);
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /** A new file path for a raw PCM recording in the voices folder. */
    public static String getRandomAudioFilePath() {
        return randomVoicePath(".pcm");
    }

    /** A new file path for an AMR recording in the voices folder. */
    public static String getRandomAudioAmrFilePath() {
        return randomVoicePath(".amr");
    }

    /** A new file path for a WAV recording in the voices folder. */
    public static String getRandomAudioWavFilePath() {
        return randomVoicePath(".wav");
    }

    private static String randomVoicePath(String suffix) {
        String dirPath = FileSdInitUtil.getInstance().getmVoicesDir();
        if (TextUtils.isEmpty(dirPath)) {
            dirPath = FileSdInitUtil.getInstance().getmVoicesDirInside();
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, UUID.randomUUID().toString().replace("-", "") + suffix).getAbsolutePath();
    }

    /** Deletes the file; false when it could not be deleted. */
    public static boolean delFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }

    // ---------------------------------------------------------------- bitmaps

    /** Draws the laid-out view into a new bitmap of its size; null for an unmeasured view. */
    public static Bitmap convertViewToBitmap(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Writes the bitmap as PNG to dir/fileName; the folder is created when missing. */
    public static boolean saveBitmapToLocal(Bitmap bitmap, String dir, String fileName) {
        if (bitmap == null || TextUtils.isEmpty(dir) || TextUtils.isEmpty(fileName)) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The bitmap saved earlier as dir/fileName + ".png" (the name is given without its suffix),
     * or null when there is none.
     */
    public static Bitmap queryExistBitmap(String dir, String fileName) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(fileName)) {
            return null;
        }
        File file = new File(dir, fileName + ".png");
        if (!file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    // ---------------------------------------------------------------- streams

    private static boolean copy(File src, File dst) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            pipe(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void pipe(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }
}
