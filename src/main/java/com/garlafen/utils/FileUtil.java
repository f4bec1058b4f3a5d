/*
 * Static helpers for a chat app that classify files by extension, write bitmaps, bytes and text to
 * storage, read media metadata and resolve Android content URIs to file paths. The extension
 * lookups (icons, numeric type codes, MIME types, link classification) all work on the text after
 * the last dot. Several helpers feed each other: getMimeTypeByUrl uses getFileType,
 * writeByteToFile uses getMimeTypeByUrl to pick a MediaStore collection, and fileExistFromUrl uses
 * the judgeStringIs* tests to pick a folder. Folder paths are not stored here but are fetched from
 * the FileSdInitUtil singleton on every call, so they follow whatever it returns at that moment.
 * Writers that branch on SystemUtil.isApi29() either insert a MediaStore row and write through the
 * ContentResolver, or use plain java.io files.
 */
package com.garlafen.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Size;
import android.widget.ImageView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.downloader.Downloader;
import com.zenbevel.ichat.listeners.PermissionManagerUtil;
import com.zenbevel.ichat.util.CameraUtil;
import com.zenbevel.ichat.util.CollectionUtil;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.SystemUtil;
import com.github.dfqin.grantor.PermissionsUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import utils.filecol.FileSdInitUtil;

public class FileUtil {

    /**
     * 多媒体消息或文件消息图标
     */
    public static void fillFileView(String fileType, ImageView ivInco) {

        // Returns before touching the view when it is null, so the branches below can call
        // setImageResource unguarded.
        if (ivInco == null) {
            return;
        }
        // A null or empty type shows the same unknown icon as an extension that matches nothing
        // below.
        if (TextUtils.isEmpty(fileType)){
            ivInco.setImageResource(R.mipmap.ticon_file_unknown);
        }else{
            // Comparisons are exact and case-sensitive, so "JPG" or "Png" fall through to the
            // unknown icon; only a lower-case extension gets a match.
            if (fileType.equals("jpg") || fileType.equals("bmp") || fileType.equals("png")
                    || fileType.equals("gif") || fileType.equals("psd") || fileType.equals("svg")) {
                ivInco.setImageResource(R.mipmap.ticon_file_img);
            } else if (fileType.equals("mp3") || fileType.equals("amr")|| fileType.equals("wav")) {
                ivInco.setImageResource(R.mipmap.ticon_file_mp3);
            } else if (fileType.equals("mp4") || fileType.equals("avi")) {
                ivInco.setImageResource(R.mipmap.ticon_file_video);
            } else if (fileType.equals("xls") || fileType.equals("xlsx")) {
                ivInco.setImageResource(R.mipmap.ticon_file_x);
            } else if (fileType.equals("doc") || fileType.equals("docx")) {
                ivInco.setImageResource(R.mipmap.ticon_file_w);
            } else if (fileType.equals("ppt")) {
                ivInco.setImageResource(R.mipmap.ticon_file_poin);
            } else if (fileType.equals("pdf")) {
                ivInco.setImageResource(R.mipmap.ticon_file_pdf);
            } else if (fileType.equals("apk")) {
                ivInco.setImageResource(R.mipmap.ticon_file_apk);
            } else if (fileType.equals("txt")) {
                ivInco.setImageResource(R.mipmap.ticon_file_txt);
            } else if (fileType.equals("rar") || fileType.equals("zip")) {
                ivInco.setImageResource(R.mipmap.ticon_file_zip);
            } else {
                ivInco.setImageResource(R.mipmap.ticon_file_unknown);
            }
        }
    }


    /**
     * Maps the numeric codes from getMucFileType to icons: 2 mp3/amr, 3 mp4/avi, 4 ppt/pptx, 5
     * xls/xlsx, 6 doc/docx, 7 rar/zip, 8 txt, 9 anything else, 10 pdf, 11 apk. Code 1 shows the
     * image icon, though getMucFileType does not return it. A code outside 1 to 11 leaves the
     * view's current image in place, and a null view throws only when a case matches.
     */
    public static void setFileInco(int fileType,ImageView ivInco){
        switch (fileType){
            case 1:
                ivInco.setImageResource(R.mipmap.ticon_file_img);
                break;
            case 2:
                ivInco.setImageResource(R.mipmap.ticon_file_mp3);
                break;
            case 3:
                ivInco.setImageResource(R.mipmap.ticon_file_video);
                break;
            case 4:
                ivInco.setImageResource(R.mipmap.ticon_file_poin);
                break;
            case 5:
                ivInco.setImageResource(R.mipmap.ticon_file_x);
                break;
            case 6:
                ivInco.setImageResource(R.mipmap.ticon_file_w);
                break;
            case 7:
                ivInco.setImageResource(R.mipmap.ticon_file_zip);
                break;
            case 8:
                ivInco.setImageResource(R.mipmap.ticon_file_txt);
                break;
            case 9:
                ivInco.setImageResource(R.mipmap.ticon_file_unknown);
                break;
            case 10:
                ivInco.setImageResource(R.mipmap.ticon_file_pdf);
                break;
            case 11:
                ivInco.setImageResource(R.mipmap.ticon_file_apk);
                break;
        }
    }


    /**
     * Encodes the bitmap as JPEG at quality 100 into a memory buffer, then copies that buffer into
     * the file in chunks of 1024*100 = 102400 bytes. For example, a 250000-byte JPEG takes three
     * writes of 102400, 102400 and 45200 bytes.
     */
    public static File bitmap2File(Bitmap bitmap,String path){
        File newFile = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            // The File is assigned before any writing, so if a later step throws, the exception is
            // logged and this File is still returned. Null comes back only when something throws
            // before this line, for example a null bitmap at compress.
            newFile = new File(path);
            // createNewFile returns false for an existing file without throwing, and the
            // FileOutputStream below then truncates it, so an existing file at path is
            // overwritten. A missing parent folder makes createNewFile throw, and the catch below
            // only logs it.
            newFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(newFile);
            InputStream is = new ByteArrayInputStream(baos.toByteArray());
            byte[] buffer = new byte[1024*100];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return newFile;
    }



    /**
     * Reads the whole file into one array and returns it as Base64 text. Base64.DEFAULT breaks the
     * output into lines. A missing file or a read error is logged and gives null.
     */
    public static String fileToBase64(File file) {
        String base64 = null;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // available() on a FileInputStream is the number of bytes left in the file, so the
            // array is sized to the whole file. length holds what the single read returned, and
            // only those bytes are encoded. An empty file gives a zero-length read and an empty
            // string.
            byte[] bytes = new byte[in.available()];
            int length = in.read(bytes);
            base64 = Base64.encodeToString(bytes, 0, length, Base64.DEFAULT);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally whether or not encoding succeeded; a failure to
            // close is only logged and does not change the returned value.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64;
    }


    /**
     * Stores in chatMessage, through setTimeLen, the same numeric code that getMucFileType returns
     * for fileType; for example "docx" gives 6 and "wav" gives 9. Matching is case-sensitive, and
     * a null fileType throws on the first equals call.
     */
    public static void fillFileInco(String fileType,ImageView ivInco,ChatMessage chatMessage) {
        if (fileType.equals("mp3") || fileType.equals("amr") ) {
            chatMessage.setTimeLen(2);
        } else if (fileType.equals("mp4") || fileType.equals("avi")) {
            chatMessage.setTimeLen(3);
        } else if (fileType.equals("xls") || fileType.equals("xlsx")) {
            chatMessage.setTimeLen(5);
        } else if (fileType.equals("doc") || fileType.equals("docx")) {
            chatMessage.setTimeLen(6);
        } else if (fileType.equals("ppt")|| fileType.equals("pptx")) {
            chatMessage.setTimeLen(4);
        } else if (fileType.equals("pdf")) {
            chatMessage.setTimeLen(10);
        } else if (fileType.equals("apk")) {
            chatMessage.setTimeLen(11);
        } else if (fileType.equals("txt")) {
            chatMessage.setTimeLen(8);
        } else if (fileType.equals("rar") || fileType.equals("zip")) {
            chatMessage.setTimeLen(7);
        } else {
            chatMessage.setTimeLen(9);
        }
    }

    /**
     * Turns an extension into the numeric code that setFileInco draws: "mp3" gives 2, "pptx" gives
     * 4, "pdf" gives 10. Every unmatched value gives 9, including image extensions and upper-case
     * forms such as "PDF". A null fileType throws.
     */
    public static int getMucFileType(String fileType) {
        if (fileType.equals("mp3") || fileType.equals("amr") ) {
            return 2;
        } else if (fileType.equals("mp4") || fileType.equals("avi")) {
            return 3;
        } else if (fileType.equals("xls") || fileType.equals("xlsx")) {
            return 5;
        } else if (fileType.equals("doc") || fileType.equals("docx")) {
            return 6;
        } else if (fileType.equals("ppt")|| fileType.equals("pptx")) {
            return 4;
        } else if (fileType.equals("pdf")) {
            return 10;
        } else if (fileType.equals("apk")) {
            return 11;
        } else if (fileType.equals("txt")) {
            return 8;
        } else if (fileType.equals("rar") || fileType.equals("zip")) {
            return 7;
        } else {
            return 9;
        }
    }


    /**
     * @description 判断链接是否是视频
     */
    public static boolean judgeStringIsVideo(String url) {
        String fileType = url.substring(url.lastIndexOf(".") + 1).toLowerCase();
        // Only a url that is empty or ends with a dot yields an empty type at this point.
        if (TextUtils.isEmpty(fileType)) {
            return false;
        }
        return (url.startsWith("http") || url.startsWith("https")) && (fileType.equals("mp4") || fileType.equals("3gp")||fileType.equals("avi"));
    }

    /**
     * @description 判断链接是否是图片
     */
    public static boolean judgeStringIsImg(String url) {
        // Uses the same extension extraction as judgeStringIsVideo, so a query string after the
        // extension also makes this check fail.
        String fileType = url.substring(url.lastIndexOf(".") + 1).toLowerCase();
        if (TextUtils.isEmpty(fileType)) {
            return false;
        }
        return (url.startsWith("http") || url.startsWith("https")) && (fileType.equals("jpg") || fileType.equals("gif")
                || fileType.equals("png") || fileType.equals("jpeg") || fileType.equals("bmp") || fileType.equals("webp"));
    }

    /**
     * @description 判断链接是否是文档
     */
    public static boolean judgeStringIsFile(String url) {
        // Same extension extraction and http prefix rule as the other judgeStringIs* tests.
        String fileType = url.substring(url.lastIndexOf(".") + 1).toLowerCase();
        if (TextUtils.isEmpty(fileType)) {
            return false;
        }
        // The list mixes documents, archives, installers and audio types such as "mp3", "m4a",
        // "ogg" and "wav". The four judgeStringIs* extension sets share no entry, so an http link
        // matches at most one of them; "amr" belongs only to judgeStringIsAudio.
        return (url.startsWith("http") || url.startsWith("https")) && (fileType.equals("txt") || fileType.equals("xls")
                || fileType.equals("xlsx") || fileType.equals("doc") || fileType.equals("docx") || fileType.equals("ppt") ||
                fileType.equals("pptx") || fileType.equals("pdf") || fileType.equals("apk")
                || fileType.equals("rar") || fileType.equals("zip")||fileType.equals("m4a")
                ||fileType.equals("mp3")
                ||fileType.equals("mid")
                ||fileType.equals("xmf")
                ||fileType.equals("ogg")
                ||fileType.equals("wav")
                ||fileType.equals("rtf")
                ||fileType.equals("rtfd")
                ||fileType.equals("dmg")
                ||fileType.equals("exe")
        );
    }


    /**
     * @description 判断链接是否是语音
     */
    public static boolean judgeStringIsAudio(String url) {
        String fileType = url.substring(url.lastIndexOf(".") + 1).toLowerCase();
        if (TextUtils.isEmpty(fileType)) {
            return false;
        }
        return (url.startsWith("http") || url.startsWith("https")) && (fileType.equals("amr"));
    }


    /**
     * 文件后缀名
     */
    public static String getFileType(String url) {
        // Null or empty input gives "" before any substring work.
        if(TextUtils.isEmpty(url)){
            return "";
        }
        String type = "";
        try {
            // The extension keeps its case, and a path without a dot comes back unchanged.
            // "a/B.TAR.GZ" gives "GZ" and "readme" gives "readme". "dir.v2/file" gives "v2/file"
            // because the last dot sits in a folder name.
            type = url.substring(url.lastIndexOf(".") + 1);
        } catch (Exception e) {
        }
        return type;
    }

    /**
     * 文件名称
     */
    public static String getFileName(String name) {
        // Null or empty input gives "".
        if(TextUtils.isEmpty(name)){
            return "";
        }
        String type = "";
        try {
            // With a slash, the text after the last slash loses its last extension:
            // "/sdcard/a/report.final.pdf" gives "report.final". "/sdcard/a/" gives "" because
            // nothing follows the slash.
            if (name.contains("/")) {
                type = name.substring(name.lastIndexOf("/") + 1);
                if(!TextUtils.isEmpty(type)){
                    if (type.contains(".")) {
                        type = type.substring(0, type.lastIndexOf("."));
                    }
                }
            } else {
                // Without a slash, "photo.jpg" gives "photo", "archive.tar.gz" gives "archive.tar"
                // and "notes" is returned whole. A name starting with a dot, such as ".nomedia",
                // gives "".
                if (name.contains(".")) {
                    type = name.substring(0, name.lastIndexOf("."));
                } else {
                    type = name;
                }
            }
        } catch (Exception e) {
        }
        return type;
    }

    /**
     * 保存文件
     */
    public static void writeAndSaveTxtFileToOutSide(String fileName, String needWriteMessage, String path) {
        // Nothing reaches the caller on failure, because every exception is logged and swallowed.
        // Nothing is written at all when external storage is not mounted.
        try {
            //如果手机已插入sd卡
            String status = Environment.getExternalStorageState();
            if (status.equals(Environment.MEDIA_MOUNTED)) {
                // When isApi29 is false, path is used as an absolute folder. mkdir creates only
                // its last level, so if a parent is missing, the folder is not made and
                // createNewFile fails with an IOException that is only logged.
                if (!SystemUtil.isApi29()) {
                    try {
                        File dir = new File(path);
                        if (!dir.exists()) {
                            dir.mkdir();
                        }
                        File saveFile = new File(dir, fileName);
                        if (!saveFile.exists()) {
                            saveFile.createNewFile();
                        }
                        // The FileWriter opens in append mode, so repeated calls with the same
                        // fileName add text after the existing content instead of replacing it.
                        FileWriter fileWriter = new FileWriter(saveFile, true);
                        fileWriter.write(needWriteMessage);
                        fileWriter.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // getBytes uses the platform default charset, which is UTF-8 on Android.
                    InputStream is = new ByteArrayInputStream(needWriteMessage.getBytes());
                    OutputStream os = null;
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                    // In this branch path goes into RELATIVE_PATH, so it is read as a folder
                    // relative to the shared storage root, not as the absolute folder the other
                    // branch expects.
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, path);
                    ContentResolver contentResolver =
                            MyApplication.getContext().getContentResolver();
                    // Each call inserts a new row in the Downloads collection instead of reopening
                    // an earlier file, so text is not appended to an existing file as in the other
                    // branch. A null Uri means nothing is written.
                    Uri uri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                            values);
                    if (uri != null) {
                        try {
                            os = MyApplication.getContext().getContentResolver()
                                    .openOutputStream(uri, "rwt");
                            byte[] buffer = new byte[1024];
                            int len = 0;
                            while ((len = is.read(buffer)) != -1) {
                                os.write(buffer, 0, len);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                is.close();
                                os.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Catches exceptions outside the inner handlers, such as a failure from insert in the
            // MediaStore branch, and only logs them.
            e.printStackTrace();
        }
    }


    /**
     * The file name with its suffix from a path ("/a/b/c.jpg" gives "c.jpg"); "" for an empty path.
     */
    public static String getFileNameAndSuffix(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // lastIndexOf gives -1 when there is no slash, and the whole path comes back; a trailing
        // slash gives "" since nothing follows it.
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    /** A new unique .wav path in the app's voice folder (the folder is made if missing). */
    public static String getWavFilePath() {
        return newVoiceFilePath(".wav");
    }

    /** A new unique .mp3 path in the app's voice folder (the folder is made if missing). */
    public static String getMp3FilePath() {
        return newVoiceFilePath(".mp3");
    }

    /**
     * Builds a file path but does not create the file. The path is the voice folder from
     * getmVoicesDirInside (made with all missing parents), a 32-character hex name from a random
     * UUID with its hyphens removed, and the suffix. Whoever writes to the path creates the file.
     */
    private static String newVoiceFilePath(String suffix) {
        File dir = new File(getmVoicesDirInside());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, UUID.randomUUID().toString().replace("-", "") + suffix).getAbsolutePath();
    }

    /**
     * Length of an audio (or video) file in milliseconds; 0 when it cannot be read.
     */
    public static long getAudioDuration(String path) {
        // A null, empty or missing path returns 0 before the retriever is created.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return 0;
        }
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        try {
            // setDataSource throws for a file it cannot open, and parseLong throws for non-numeric
            // metadata; both land in the catch and give 0. A file with no duration key also gives
            // 0.
            retriever.setDataSource(path);
            String d = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
            return TextUtils.isEmpty(d) ? 0 : Long.parseLong(d);
        } catch (Exception e) {
            return 0;
        } finally {
            // release runs in finally after the return value is computed, so the retriever is
            // freed on every path through the try. A failure from release itself is ignored.
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
    }

    /**
     * Writes bytes to the file at path (its folder is made if missing); returns the file, or null
     * when it cannot be written.
     */
    public static File bitmapBytes2File(byte[] bytes, String path) {
        // Null bytes or an empty path give null; an empty array is allowed and writes an empty
        // file.
        if (bytes == null || TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // getParentFile is null for a bare name such as "a.jpg". No folder is made then, and the
        // file resolves against the process working directory.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // FileOutputStream truncates an existing file, and try-with-resources closes the stream
        // even when write throws. Any IOException gives null.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(bytes);
            fos.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves bitmap to file as PNG (its folder is made if missing); false when there is no bitmap
     * or it cannot be written.
     */
    public static boolean storeBitmap(File file, Bitmap bitmap) {
        // A null file or bitmap returns false before any folder is made.
        if (file == null || bitmap == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect. The returned flag is
            // compress's own result; it is false when encoding fails, even though the file was
            // already opened and may exist empty.
            boolean ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Media facts of a video (or audio) file for its upload: "duration" (ms), and for a video with
     * a readable frame "width", "height" and "filepath" (a JPEG of the frame at time 0 written to
     * the picture folder). kind is the thumbnail kind of MediaStore (1 = MINI_KIND); it caps the
     * frame at 512 pixels on the long side for 1, at 96 otherwise.
     */
    public static java.util.Map<String, String> createVideoThumbnail(String path, int kind) {
        java.util.Map<String, String> map = new java.util.HashMap<>();
        // A null or empty path returns an empty map, without even a "duration" key.
        if (TextUtils.isEmpty(path)) {
            return map;
        }
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String d = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration is stored as "0", so the key is present whenever setDataSource
            // succeeded.
            map.put("duration", TextUtils.isEmpty(d) ? "0" : d);
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame != null) {
                // Worked example with kind 1 and a 1920x1080 frame: max is 512 and scale is min(1,
                // 512/1920) = 0.2667, giving a 512x288 thumbnail. Any other kind gives 96x54 for
                // the same frame. A 400x300 frame with kind 1 has scale 1 and is written unscaled.
                int max = kind == 1 ? 512 : 96;
                int w = frame.getWidth();
                int h = frame.getHeight();
                float scale = Math.min(1f, (float) max / Math.max(w, h));
                Bitmap thumb = scale < 1f
                        ? Bitmap.createScaledBitmap(frame, Math.round(w * scale), Math.round(h * scale), true)
                        : frame;
                File dir = new File(getmPicturesDirInside());
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Each call writes a new JPEG under a random 32-hex-character name, so repeated
                // calls for the same video leave separate files in the picture folder.
                File out = new File(dir, UUID.randomUUID().toString().replace("-", "") + ".jpg");
                try (FileOutputStream fos = new FileOutputStream(out)) {
                    thumb.compress(Bitmap.CompressFormat.JPEG, 85, fos);
                }
                // width and height are the frame's original size, not the thumbnail's; in the
                // 1920x1080 example the map gets "1920" and "1080" while the file is 512x288.
                map.put("width", String.valueOf(w));
                map.put("height", String.valueOf(h));
                // These three keys are added only after the JPEG write has finished, so the
                // presence of "filepath" shows that a thumbnail file was written.
                map.put("filepath", out.getAbsolutePath());
                // The scaled copy is recycled separately only when it is a different object from
                // the frame, so the frame is not recycled twice.
                if (thumb != frame) {
                    thumb.recycle();
                }
                frame.recycle();
            }
        } catch (Exception e) {
            // On failure, the entries already put stay in the map, and "duration" is filled with
            // "0" if the failure came before it was set.
            if (!map.containsKey("duration")) {
                map.put("duration", "0");
            }
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
        return map;
    }


    /**
     * Saves bytes as a new ".mp3" file with a random 32-hex-character name in the inside voice
     * folder. Returns the absolute path string, or null when storage is not mounted or the write
     * fails.
     */
    public static String writeByteToFile(byte[] bytes) {
        String fileName = UUID.randomUUID().toString().replaceAll("-","");
        fileName = fileName + ".mp3";
        String dir = getmVoicesDirInside();
        String filePath = dir + File.separator + fileName;
        FileOutputStream fos = null;
        try {
            //如果手机未插入sd卡则不保存
            String status = Environment.getExternalStorageState();
            // Returns null when external storage is not mounted, whichever branch would have been
            // taken.
            if (!status.equals(Environment.MEDIA_MOUNTED)) {
                return null;
            }
            // When isApi29 is true, this block returns in every case, so the plain file write
            // after the catch runs only when isApi29 is false.
            if (SystemUtil.isApi29()) {
                InputStream is = new ByteArrayInputStream(bytes);
                OutputStream os = null;
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                // RELATIVE_PATH receives the full folder string dir, the same one used to build
                // filePath.
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, dir);
                // Chooses between MediaStore and a plain file by where filePath lies. A path under
                // either of FileSdInitUtil's app folders is written directly as a file; any other
                // path goes through an inserted MediaStore row.
                if (SystemUtil.isApi29() && !filePath.startsWith(FileSdInitUtil.getInstance().getmAppDirInside())
                        && !filePath.startsWith(FileSdInitUtil.getInstance().getmAppDirNoPermission())) {
                    Uri uri;
                    // fileName always ends in ".mp3", which getMimeTypeByUrl maps to
                    // "audio/x-mpeg", so this code picks the Downloads collection. The image and
                    // video collections would be reached only for a suffix that maps to
                    // "image/jpeg" or "video/mp4".
                    if (getMimeTypeByUrl(filePath).equals("image/jpeg")) {
                        uri = MyApplication.getInstance().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else if (getMimeTypeByUrl(filePath).equals("video/mp4")) {
                        uri = MyApplication.getInstance().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        uri = MyApplication.getInstance().getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                    }
                    os = MyApplication.getContext().getContentResolver().openOutputStream(uri, "rwt");
                } else {
                    File file = new File(filePath);
                    // The folder is not created first in this branch, so it must already exist.
                    // Otherwise FileOutputStream throws FileNotFoundException, and the outer catch
                    // returns null.
                    os = new FileOutputStream(file);
                }
                if (os != null) {
                    try {
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        // Copies in 1024-byte chunks from a stream over the bytes array. The
                        // finally block closes both streams before the return value is handed
                        // back.
                        while ((len = is.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        return null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    } finally {
                        try {
                            is.close();
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // In the MediaStore branch, the returned value is the computed filePath
                    // string, not the content Uri the bytes were written to.
                    return filePath;
                } else {
                    return null;
                }
            } else {
                // Creates the voice folder with all missing parents and returns null if that
                // fails; the actual write happens after this try block.
                File dirFile = new File(dir);
                if (!dirFile.exists()) {
                    if (!dirFile.mkdirs()) {
                        return null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        try {
            // Writes the whole array in one call. Any failure is logged, the stream is closed in
            // finally, and null is returned after it.
            fos = new FileOutputStream(filePath);
            fos.write(bytes);
            fos.flush();
            return filePath;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    public static String getMimeTypeByUrl(String url) {
        String result = "*/*";
        String fileType = getFileType(url);
        if (TextUtils.isEmpty(fileType)) {
            return "*/*";
        }
        if (fileType.equals("3gp")) {
            result = "video/3gpp";
        } else if (fileType.equals("3gpp")) {
            result = "video/3gpp";
        } else if (fileType.equals("aac")) {
            result = "audio/x-mpeg";
        } else if (fileType.equals("amr")) {
            result = "audio/x-mpeg";
        } else if (fileType.equals("apk")) {
            result = "application/vnd.android.package-archive";
        } else if (fileType.equals("avi")) {
            result = "video/x-msvideo";
        } else if (fileType.equals("aab")) {
            result = "application/x-authoware-bin";
        } else if (fileType.equals("aam")) {
            result = "application/x-authoware-map";
        } else if (fileType.equals("aas")) {
            result = "application/x-authoware-seg";
        } else if (fileType.equals("ai")) {
            result = "application/postscript";
        } else if (fileType.equals("aif")) {
            result = "audio/x-aiff";
        } else if (fileType.equals("aifc")) {
            result = "audio/x-aiff";
        } else if (fileType.equals("aiff")) {
            result = "audio/x-aiff";
        } else if (fileType.equals("als")) {
            result = "audio/x-alpha5";
        } else if (fileType.equals("amc")) {
            result = "application/x-mpeg";
        } else if (fileType.equals("ani")) {
            result = "application/octet-stream";
        } else if (fileType.equals("asc")) {
            result = "text/plain";
        } else if (fileType.equals("asd")) {
            result = "application/astound";
        } else if (fileType.equals("asf")) {
            result = "video/x-ms-asf";
        } else if (fileType.equals("asn")) {
            result = "application/astound";
        } else if (fileType.equals("asp")) {
            result = "application/x-asap";
        } else if (fileType.equals("asx")) {
            result = "video/x-ms-asf";
        } else if (fileType.equals("au")) {
            result = "audio/basic";
        } else if (fileType.equals("avb")) {
            result = "application/octet-stream";
        } else if (fileType.equals("awb")) {
            result = "audio/amr-wb";
        } else if (fileType.equals("bcpio")) {
            result = "application/x-bcpio";
        } else if (fileType.equals("bld")) {
            result = "application/bld";
        } else if (fileType.equals("bld2")) {
            result = "application/bld2";
        } else if (fileType.equals("bpk")) {
            result = "application/octet-stream";
        } else if (fileType.equals("bz2")) {
            result = "application/x-bzip2";
        } else if (fileType.equals("bin")) {
            result = "application/octet-stream";
        } else if (fileType.equals("bmp")) {
            result = "image/bmp";
        } else if (fileType.equals("c")) {
            result = "text/plain";
        } else if (fileType.equals("class")) {
            result = "application/octet-stream";
        } else if (fileType.equals("conf")) {
            result = "text/plain";
        } else if (fileType.equals("cpp")) {
            result = "text/plain";
        } else if (fileType.equals("cal")) {
            result = "image/x-cals";
        } else if (fileType.equals("ccn")) {
            result = "application/x-cnc";
        } else if (fileType.equals("cco")) {
            result = "application/x-cocoa";
        } else if (fileType.equals("cdf")) {
            result = "application/x-netcdf";
        } else if (fileType.equals("cgi")) {
            result = "magnus-internal/cgi";
        } else if (fileType.equals("chat")) {
            result = "application/x-chat";
        } else if (fileType.equals("clp")) {
            result = "application/x-msclip";
        } else if (fileType.equals("cmx")) {
            result = "application/x-cmx";
        } else if (fileType.equals("co")) {
            result = "application/x-cult3d-object";
        } else if (fileType.equals("cod")) {
            result = "image/cis-cod";
        } else if (fileType.equals("cpio")) {
            result = "application/x-cpio";
        } else if (fileType.equals("cpt")) {
            result = "application/mac-compactpro";
        } else if (fileType.equals("crd")) {
            result = "application/x-mscardfile";
        } else if (fileType.equals("csh")) {
            result = "application/x-csh";
        } else if (fileType.equals("csm")) {
            result = "chemical/x-csml";
        } else if (fileType.equals("csml")) {
            result = "chemical/x-csml";
        } else if (fileType.equals("css")) {
            result = "text/css";
        } else if (fileType.equals("cur")) {
            result = "application/octet-stream";
        } else if (fileType.equals("doc")) {
            result = "application/msword";
        } else if (fileType.equals("dcm")) {
            result = "x-lml/x-evm";
        } else if (fileType.equals("dcr")) {
            result = "application/x-director";
        } else if (fileType.equals("dcx")) {
            result = "image/x-dcx";
        } else if (fileType.equals("dhtml")) {
            result = "text/html";
        } else if (fileType.equals("dir")) {
            result = "application/x-director";
        } else if (fileType.equals("dll")) {
            result = "application/octet-stream";
        } else if (fileType.equals("dmg")) {
            result = "application/octet-stream";
        } else if (fileType.equals("dms")) {
            result = "application/octet-stream";
        } else if (fileType.equals("dot")) {
            result = "application/x-dot";
        } else if (fileType.equals("dvi")) {
            result = "application/x-dvi";
        } else if (fileType.equals("dwf")) {
            result = "drawing/x-dwf";
        } else if (fileType.equals("dwg")) {
            result = "application/x-autocad";
        } else if (fileType.equals("dxf")) {
            result = "application/x-autocad";
        } else if (fileType.equals("dxr")) {
            result = "application/x-director";
        } else if (fileType.equals("ebk")) {
            result = "application/x-expandedbook";
        } else if (fileType.equals("emb")) {
            result = "chemical/x-embl-dl-nucleotide";
        } else if (fileType.equals("embl")) {
            result = "chemical/x-embl-dl-nucleotide";
        } else if (fileType.equals("eps")) {
            result = "application/postscript";
        } else if (fileType.equals("epub")) {
            result = "application/epub+zip";
        } else if (fileType.equals("eri")) {
            result = "image/x-eri";
        } else if (fileType.equals("es")) {
            result = "audio/echospeech";
        } else if (fileType.equals("esl")) {
            result = "audio/echospeech";
        } else if (fileType.equals("etc")) {
            result = "application/x-earthtime";
        } else if (fileType.equals("etx")) {
            result = "text/x-setext";
        } else if (fileType.equals("evm")) {
            result = "x-lml/x-evm";
        } else if (fileType.equals("evy")) {
            result = "application/x-envoy";
        } else if (fileType.equals("exe")) {
            result = "application/octet-stream";
        } else if (fileType.equals("fh4")) {
            result = "image/x-freehand";
        } else if (fileType.equals("fh5")) {
            result = "image/x-freehand";
        } else if (fileType.equals("fhc")) {
            result = "image/x-freehand";
        } else if (fileType.equals("fif")) {
            result = "image/fif";
        } else if (fileType.equals("fm")) {
            result = "application/x-maker";
        } else if (fileType.equals("fpx")) {
            result = "image/x-fpx";
        } else if (fileType.equals("fvi")) {
            result = "video/isivideo";
        } else if (fileType.equals("flv")) {
            result = "video/x-msvideo";
        } else if (fileType.equals("gau")) {
            result = "chemical/x-gaussian-input";
        } else if (fileType.equals("gca")) {
            result = "application/x-gca-compressed";
        } else if (fileType.equals("gdb")) {
            result = "x-lml/x-gdb";
        } else if (fileType.equals("gif")) {
            result = "image/gif";
        } else if (fileType.equals("gps")) {
            result = "application/x-gps";
        } else if (fileType.equals("gtar")) {
            result = "application/x-gtar";
        } else if (fileType.equals("gz")) {
            result = "application/x-gzip";
        } else if (fileType.equals("h")) {
            result = "text/plain";
        } else if (fileType.equals("hdf")) {
            result = "application/x-hdf";
        } else if (fileType.equals("hdm")) {
            result = "text/x-hdml";
        } else if (fileType.equals("hdml")) {
            result = "text/x-hdml";
        } else if (fileType.equals("htm")) {
            result = "text/html";
        } else if (fileType.equals("html")) {
            result = "text/html";
        } else if (fileType.equals("hlp")) {
            result = "application/winhlp";
        } else if (fileType.equals("hqx")) {
            result = "application/mac-binhex40";
        } else if (fileType.equals("hts")) {
            result = "text/html";
        } else if (fileType.equals("ice")) {
            result = "x-conference/x-cooltalk";
        } else if (fileType.equals("ico")) {
            result = "application/octet-stream";
        } else if (fileType.equals("ief")) {
            result = "image/ief";
        } else if (fileType.equals("ifm")) {
            result = "image/gif";
        } else if (fileType.equals("ifs")) {
            result = "image/ifs";
        } else if (fileType.equals("imy")) {
            result = "audio/melody";
        } else if (fileType.equals("ins")) {
            result = "application/x-net-install";
        } else if (fileType.equals("ips")) {
            result = "application/x-ipscript";
        } else if (fileType.equals("ipx")) {
            result = "application/x-ipix";
        } else if (fileType.equals("it")) {
            result = "audio/x-mod";
        } else if (fileType.equals("itz")) {
            result = "audio/x-mod";
        } else if (fileType.equals("ivr")) {
            result = "i-world/i-vrml";
        } else if (fileType.equals("j2k")) {
            result = "image/j2k";
        } else if (fileType.equals("jad")) {
            result = "text/vnd.sun.j2me.app-descriptor";
        } else if (fileType.equals("jam")) {
            result = "application/x-jam";
        } else if (fileType.equals("jnlp")) {
            result = "application/x-java-jnlp-file";
        } else if (fileType.equals("jpe")) {
            result = "image/jpeg";
        } else if (fileType.equals("jpz")) {
            result = "image/jpeg";
        } else if (fileType.equals("jwc")) {
            result = "application/jwc";
        } else if (fileType.equals("jar")) {
            result = "application/java-archive";
        } else if (fileType.equals("java")) {
            result = "text/plain";
        } else if (fileType.equals("jpeg")) {
            result = "image/jpeg";
        } else if (fileType.equals("jpg")) {
            result = "image/jpeg";
        } else if (fileType.equals("js")) {
            result = "application/x-javascript";
        } else if (fileType.equals("kjx")) {
            result = "application/x-kjx";
        } else if (fileType.equals("lak")) {
            result = "x-lml/x-lak";
        } else if (fileType.equals("latex")) {
            result = "application/x-latex";
        } else if (fileType.equals("lcc")) {
            result = "application/fastman";
        } else if (fileType.equals("lcl")) {
            result = "application/x-digitalloca";
        } else if (fileType.equals("lcr")) {
            result = "application/x-digitalloca";
        } else if (fileType.equals("lgh")) {
            result = "application/lgh";
        } else if (fileType.equals("lha")) {
            result = "application/octet-stream";
        } else if (fileType.equals("lml")) {
            result = "x-lml/x-lml";
        } else if (fileType.equals("lmlpack")) {
            result = "x-lml/x-lmlpack";
        } else if (fileType.equals("log")) {
            result = "text/plain";
        } else if (fileType.equals("lsf")) {
            result = "video/x-ms-asf";
        } else if (fileType.equals("lsx")) {
            result = "video/x-ms-asf";
        } else if (fileType.equals("lzh")) {
            result = "application/x-lzh ";
        } else if (fileType.equals("m13")) {
            result = "application/x-msmediaview";
        } else if (fileType.equals("m14")) {
            result = "application/x-msmediaview";
        } else if (fileType.equals("m15")) {
            result = "audio/x-mod";
        } else if (fileType.equals("m3u")) {
            result = "audio/x-mpegurl";
        } else if (fileType.equals("m3url")) {
            result = "audio/x-mpegurl";
        } else if (fileType.equals("ma1")) {
            result = "audio/ma1";
        } else if (fileType.equals("ma2")) {
            result = "audio/ma2";
        } else if (fileType.equals("ma3")) {
            result = "audio/ma3";
        } else if (fileType.equals("ma5")) {
            result = "audio/ma5";
        } else if (fileType.equals("man")) {
            result = "application/x-troff-man";
        } else if (fileType.equals("map")) {
            result = "magnus-internal/imagemap";
        } else if (fileType.equals("mbd")) {
            result = "application/mbedlet";
        } else if (fileType.equals("mct")) {
            result = "application/x-mascot";
        } else if (fileType.equals("mdb")) {
            result = "application/x-msaccess";
        } else if (fileType.equals("mdz")) {
            result = "audio/x-mod";
        } else if (fileType.equals("me")) {
            result = "application/x-troff-me";
        } else if (fileType.equals("mel")) {
            result = "text/x-vmel";
        } else if (fileType.equals("mi")) {
            result = "application/x-mif";
        } else if (fileType.equals("mid")) {
            result = "audio/midi";
        } else if (fileType.equals("midi")) {
            result = "audio/midi";
        } else if (fileType.equals("m4a")) {
            result = "audio/mp4a-latm";
        } else if (fileType.equals("m4b")) {
            result = "audio/mp4a-latm";
        } else if (fileType.equals("m4p")) {
            result = "audio/mp4a-latm";
        } else if (fileType.equals("m4u")) {
            result = "video/vnd.mpegurl";
        } else if (fileType.equals("m4v")) {
            result = "video/x-m4v";
        } else if (fileType.equals("mov")) {
            result = "video/quicktime";
        } else if (fileType.equals("mp2")) {
            result = "audio/x-mpeg";
        } else if (fileType.equals("mp3")) {
            result = "audio/x-mpeg";
        } else if (fileType.equals("mp4")) {
            result = "video/mp4";
        } else if (fileType.equals("mpc")) {
            result = "application/vnd.mpohun.certificate";
        } else if (fileType.equals("mpe")) {
            result = "video/mpeg";
        } else if (fileType.equals("mpeg")) {
            result = "video/mpeg";
        } else if (fileType.equals("mpg")) {
            result = "video/mpeg";
        } else if (fileType.equals("mpg4")) {
            result = "video/mp4";
        } else if (fileType.equals("mpga")) {
            result = "audio/mpeg";
        } else if (fileType.equals("msg")) {
            result = "application/vnd.ms-outlook";
        } else if (fileType.equals("mif")) {
            result = "application/x-mif";
        } else if (fileType.equals("mil")) {
            result = "image/x-cals";
        } else if (fileType.equals("mio")) {
            result = "audio/x-mio";
        } else if (fileType.equals("mmf")) {
            result = "application/x-skt-lbs";
        } else if (fileType.equals("mng")) {
            result = "video/x-mng";
        } else if (fileType.equals("mny")) {
            result = "application/x-msmoney";
        } else if (fileType.equals("moc")) {
            result = "application/x-mocha";
        } else if (fileType.equals("mocha")) {
            result = "application/x-mocha";
        } else if (fileType.equals("mod")) {
            result = "audio/x-mod";
        } else if (fileType.equals("mof")) {
            result = "application/x-yumekara";
        } else if (fileType.equals("mol")) {
            result = "chemical/x-mdl-molfile";
        } else if (fileType.equals("mop")) {
            result = "chemical/x-mopac-input";
        } else if (fileType.equals("movie")) {
            result = "video/x-sgi-movie";
        } else if (fileType.equals("mpn")) {
            result = "application/vnd.mophun.application";
        } else if (fileType.equals("mpp")) {
            result = "application/vnd.ms-project";
        } else if (fileType.equals("mps")) {
            result = "application/x-mapserver";
        } else if (fileType.equals("mrl")) {
            result = "text/x-mrml";
        } else if (fileType.equals("mrm")) {
            result = "application/x-mrm";
        } else if (fileType.equals("ms")) {
            result = "application/x-troff-ms";
        } else if (fileType.equals("mts")) {
            result = "application/metastream";
        } else if (fileType.equals("mtx")) {
            result = "application/metastream";
        } else if (fileType.equals("mtz")) {
            result = "application/metastream";
        } else if (fileType.equals("mzv")) {
            result = "application/metastream";
        } else if (fileType.equals("nar")) {
            result = "application/zip";
        } else if (fileType.equals("nbmp")) {
            result = "image/nbmp";
        } else if (fileType.equals("nc")) {
            result = "application/x-netcdf";
        } else if (fileType.equals("ndb")) {
            result = "x-lml/x-ndb";
        } else if (fileType.equals("ndwn")) {
            result = "application/ndwn";
        } else if (fileType.equals("nif")) {
            result = "application/x-nif";
        } else if (fileType.equals("nmz")) {
            result = "application/x-scream";
        } else if (fileType.equals("nokia-op-logo")) {
            result = "image/vnd.nok-oplogo-color";
        } else if (fileType.equals("npx")) {
            result = "application/x-netfpx";
        } else if (fileType.equals("nsnd")) {
            result = "audio/nsnd";
        } else if (fileType.equals("nva")) {
            result = "application/x-neva1";
        } else if (fileType.equals("oda")) {
            result = "application/oda";
        } else if (fileType.equals("oom")) {
            result = "application/x-atlasMate-plugin";
        } else if (fileType.equals("ogg")) {
            result = "audio/ogg";
        } else if (fileType.equals("pac")) {
            result = "audio/x-pac";
        } else if (fileType.equals("pae")) {
            result = "audio/x-epac";
        } else if (fileType.equals("pan")) {
            result = "application/x-pan";
        } else if (fileType.equals("pbm")) {
            result = "image/x-portable-bitmap";
        } else if (fileType.equals("pcx")) {
            result = "image/x-pcx";
        } else if (fileType.equals("pda")) {
            result = "image/x-pda";
        } else if (fileType.equals("pdb")) {
            result = "chemical/x-pdb";
        } else if (fileType.equals("pdf")) {
            result = "application/pdf";
        } else if (fileType.equals("pfr")) {
            result = "application/font-tdpfr";
        } else if (fileType.equals("pgm")) {
            result = "image/x-portable-graymap";
        } else if (fileType.equals("pict")) {
            result = "image/x-pict";
        } else if (fileType.equals("pm")) {
            result = "application/x-perl";
        } else if (fileType.equals("pmd")) {
            result = "application/x-pmd";
        } else if (fileType.equals("png")) {
            result = "image/png";
        } else if (fileType.equals("pnm")) {
            result = "image/x-portable-anymap";
        } else if (fileType.equals("pnz")) {
            result = "image/png";
        } else if (fileType.equals("pot")) {
            result = "application/vnd.ms-powerpoint";
        } else if (fileType.equals("ppm")) {
            result = "image/x-portable-pixmap";
        } else if (fileType.equals("pps")) {
            result = "application/vnd.ms-powerpoint";
        } else if (fileType.equals("ppt")) {
            result = "application/vnd.ms-powerpoint";
        } else if (fileType.equals("pqf")) {
            result = "application/x-cprplayer";
        } else if (fileType.equals("pqi")) {
            result = "application/cprplayer";
        } else if (fileType.equals("prc")) {
            result = "application/x-prc";
        } else if (fileType.equals("proxy")) {
            result = "application/x-ns-proxy-autoconfig";
        } else if (fileType.equals("prop")) {
            result = "text/plain";
        } else if (fileType.equals("ps")) {
            result = "application/postscript";
        } else if (fileType.equals("ptlk")) {
            result = "application/listenup";
        } else if (fileType.equals("pub")) {
            result = "application/x-mspublisher";
        } else if (fileType.equals("pvx")) {
            result = "video/x-pv-pvx";
        } else if (fileType.equals("qcp")) {
            result = "audio/vnd.qcelp";
        } else if (fileType.equals("qt")) {
            result = "video/quicktime";
        } else if (fileType.equals("qti")) {
            result = "image/x-quicktime";
        } else if (fileType.equals("qtif")) {
            result = "image/x-quicktime";
        } else if (fileType.equals("r3t")) {
            result = "text/vnd.rn-realtext3d";
        } else if (fileType.equals("ra")) {
            result = "audio/x-pn-realaudio";
        } else if (fileType.equals("ram")) {
            result = "audio/x-pn-realaudio";
        } else if (fileType.equals("ras")) {
            result = "image/x-cmu-raster";
        } else if (fileType.equals("rdf")) {
            result = "application/rdf+xml";
        } else if (fileType.equals("rf")) {
            result = "image/vnd.rn-realflash";
        } else if (fileType.equals("rgb")) {
            result = "image/x-rgb";
        } else if (fileType.equals("rlf")) {
            result = "application/x-richlink";
        } else if (fileType.equals("rm")) {
            result = "audio/x-pn-realaudio";
        } else if (fileType.equals("rmf")) {
            result = "audio/x-rmf";
        } else if (fileType.equals("rmm")) {
            result = "audio/x-pn-realaudio";
        } else if (fileType.equals("rnx")) {
            result = "application/vnd.rn-realplayer";
        } else if (fileType.equals("roff")) {
            result = "application/x-troff";
        } else if (fileType.equals("rp")) {
            result = "image/vnd.rn-realpix";
        } else if (fileType.equals("rpm")) {
            result = "audio/x-pn-realaudio-plugin";
        } else if (fileType.equals("rt")) {
            result = "text/vnd.rn-realtext";
        } else if (fileType.equals("rte")) {
            result = "x-lml/x-gps";
        } else if (fileType.equals("rtf")) {
            result = "application/rtf";
        } else if (fileType.equals("rtg")) {
            result = "application/metastream";
        } else if (fileType.equals("rtx")) {
            result = "text/richtext";
        } else if (fileType.equals("rv")) {
            result = "video/vnd.rn-realvideo";
        } else if (fileType.equals("rwc")) {
            result = "application/x-rogerwilco";
        } else if (fileType.equals("rar")) {
            result = "application/x-rar-compressed";
        } else if (fileType.equals("rc")) {
            result = "text/plain";
        } else if (fileType.equals("rmvb")) {
            result = "audio/x-pn-realaudio";
        } else if (fileType.equals("s3m")) {
            result = "audio/x-mod";
        } else if (fileType.equals("s3z")) {
            result = "audio/x-mod";
        } else if (fileType.equals("sca")) {
            result = "application/x-supercard";
        } else if (fileType.equals("scd")) {
            result = "application/x-msschedule";
        } else if (fileType.equals("sdf")) {
            result = "application/e-score";
        } else if (fileType.equals("sea")) {
            result = "application/x-stuffit";
        } else if (fileType.equals("sgm")) {
            result = "text/x-sgml";
        } else if (fileType.equals("sgml")) {
            result = "text/x-sgml";
        } else if (fileType.equals("shar")) {
            result = "application/x-shar";
        } else if (fileType.equals("shtml")) {
            result = "magnus-internal/parsed-html";
        } else if (fileType.equals("shw")) {
            result = "application/presentations";
        } else if (fileType.equals("si6")) {
            result = "image/si6";
        } else if (fileType.equals("si7")) {
            result = "image/vnd.stiwap.sis";
        } else if (fileType.equals("si9")) {
            result = "image/vnd.lgtwap.sis";
        } else if (fileType.equals("sis")) {
            result = "application/vnd.symbian.install";
        } else if (fileType.equals("sit")) {
            result = "application/x-stuffit";
        } else if (fileType.equals("skd")) {
            result = "application/x-koan";
        } else if (fileType.equals("skm")) {
            result = "application/x-koan";
        } else if (fileType.equals("skp")) {
            result = "application/x-koan";
        } else if (fileType.equals("skt")) {
            result = "application/x-koan";
        } else if (fileType.equals("slc")) {
            result = "application/x-salsa";
        } else if (fileType.equals("smd")) {
            result = "audio/x-smd";
        } else if (fileType.equals("smi")) {
            result = "application/smil";
        } else if (fileType.equals("smil")) {
            result = "application/smil";
        } else if (fileType.equals("smp")) {
            result = "application/studiom";
        } else if (fileType.equals("smz")) {
            result = "audio/x-smd";
        } else if (fileType.equals("sh")) {
            result = "application/x-sh";
        } else if (fileType.equals("snd")) {
            result = "audio/basic";
        } else if (fileType.equals("spc")) {
            result = "text/x-speech";
        } else if (fileType.equals("spl")) {
            result = "application/futuresplash";
        } else if (fileType.equals("spr")) {
            result = "application/x-sprite";
        } else if (fileType.equals("sprite")) {
            result = "application/x-sprite";
        } else if (fileType.equals("sdp")) {
            result = "application/sdp";
        } else if (fileType.equals("spt")) {
            result = "application/x-spt";
        } else if (fileType.equals("src")) {
            result = "application/x-wais-source";
        } else if (fileType.equals("stk")) {
            result = "application/hyperstudio";
        } else if (fileType.equals("stm")) {
            result = "audio/x-mod";
        } else if (fileType.equals("sv4cpio")) {
            result = "application/x-sv4cpio";
        } else if (fileType.equals("sv4crc")) {
            result = "application/x-sv4crc";
        } else if (fileType.equals("svf")) {
            result = "image/vnd";
        } else if (fileType.equals("svg")) {
            result = "image/svg-xml";
        } else if (fileType.equals("svh")) {
            result = "image/svh";
        } else if (fileType.equals("svr")) {
            result = "x-world/x-svr";
        } else if (fileType.equals("swf")) {
            result = "application/x-shockwave-flash";
        } else if (fileType.equals("swfl")) {
            result = "application/x-shockwave-flash";
        } else if (fileType.equals("t")) {
            result = "application/x-troff";
        } else if (fileType.equals("tad")) {
            result = "application/octet-stream";
        } else if (fileType.equals("talk")) {
            result = "text/x-speech";
        } else if (fileType.equals("tar")) {
            result = "application/x-tar";
        } else if (fileType.equals("taz")) {
            result = "application/x-tar";
        } else if (fileType.equals("tbp")) {
            result = "application/x-timbuktu";
        } else if (fileType.equals("tbt")) {
            result = "application/x-timbuktu";
        } else if (fileType.equals("tcl")) {
            result = "application/x-tcl";
        } else if (fileType.equals("tex")) {
            result = "application/x-tex";
        } else if (fileType.equals("texi")) {
            result = "application/x-texinfo";
        } else if (fileType.equals("texinfo")) {
            result = "application/x-texinfo";
        } else if (fileType.equals("tgz")) {
            result = "application/x-tar";
        } else if (fileType.equals("thm")) {
            result = "application/vnd.eri.thm";
        } else if (fileType.equals("tif")) {
            result = "image/tiff";
        } else if (fileType.equals("tiff")) {
            result = "image/tiff";
        } else if (fileType.equals("tki")) {
            result = "application/x-tkined";
        } else if (fileType.equals("tkined")) {
            result = "application/x-tkined";
        } else if (fileType.equals("toc")) {
            result = "application/toc";
        } else if (fileType.equals("toy")) {
            result = "image/toy";
        } else if (fileType.equals("tr")) {
            result = "application/x-troff";
        } else if (fileType.equals("trk")) {
            result = "x-lml/x-gps";
        } else if (fileType.equals("trm")) {
            result = "application/x-msterminal";
        } else if (fileType.equals("tsi")) {
            result = "audio/tsplayer";
        } else if (fileType.equals("tsp")) {
            result = "application/dsptype";
        } else if (fileType.equals("tsv")) {
            result = "text/tab-separated-values";
        } else if (fileType.equals("ttf")) {
            result = "application/octet-stream";
        } else if (fileType.equals("ttz")) {
            result = "application/t-time";
        } else if (fileType.equals("txt")) {
            result = "text/plain";
        } else if (fileType.equals("ult")) {
            result = "audio/x-mod";
        } else if (fileType.equals("ustar")) {
            result = "application/x-ustar";
        } else if (fileType.equals("uu")) {
            result = "application/x-uuencode";
        } else if (fileType.equals("uue")) {
            result = "application/x-uuencode";
        } else if (fileType.equals("vcd")) {
            result = "application/x-cdlink";
        } else if (fileType.equals("vcf")) {
            result = "text/x-vcard";
        } else if (fileType.equals("vdo")) {
            result = "video/vdo";
        } else if (fileType.equals("vib")) {
            result = "audio/vib";
        } else if (fileType.equals("viv")) {
            result = "video/vivo";
        } else if (fileType.equals("vivo")) {
            result = "video/vivo";
        } else if (fileType.equals("vmd")) {
            result = "application/vocaltec-media-desc";
        } else if (fileType.equals("vmf")) {
            result = "application/vocaltec-media-file";
        } else if (fileType.equals("vmi")) {
            result = "application/x-dreamcast-vms-info";
        } else if (fileType.equals("vms")) {
            result = "application/x-dreamcast-vms";
        } else if (fileType.equals("vox")) {
            result = "audio/voxware";
        } else if (fileType.equals("vqe")) {
            result = "audio/x-twinvq-plugin";
        } else if (fileType.equals("vqf")) {
            result = "audio/x-twinvq";
        } else if (fileType.equals("vql")) {
            result = "audio/x-twinvq";
        } else if (fileType.equals("vre")) {
            result = "x-world/x-vream";
        } else if (fileType.equals("vrml")) {
            result = "x-world/x-vrml";
        } else if (fileType.equals("vrt")) {
            result = "x-world/x-vrt";
        } else if (fileType.equals("vrw")) {
            result = "x-world/x-vream";
        } else if (fileType.equals("vts")) {
            result = "workbook/formulaone";
        } else if (fileType.equals("wax")) {
            result = "audio/x-ms-wax";
        } else if (fileType.equals("wbmp")) {
            result = "image/vnd.wap.wbmp";
        } else if (fileType.equals("web")) {
            result = "application/vnd.xara";
        } else if (fileType.equals("wav")) {
            result = "audio/x-wav";
        } else if (fileType.equals("wma")) {
            result = "audio/x-ms-wma";
        } else if (fileType.equals("wmv")) {
            result = "video/x-ms-wmv";
        } else if (fileType.equals("wi")) {
            result = "image/wavelet";
        } else if (fileType.equals("wis")) {
            result = "application/x-InstallShield";
        } else if (fileType.equals("wm")) {
            result = "video/x-ms-wm";
        } else if (fileType.equals("wmd")) {
            result = "application/x-ms-wmd";
        } else if (fileType.equals("wmf")) {
            result = "application/x-msmetafile";
        } else if (fileType.equals("wml")) {
            result = "text/vnd.wap.wml";
        } else if (fileType.equals("wmlc")) {
            result = "application/vnd.wap.wmlc";
        } else if (fileType.equals("wmls")) {
            result = "text/vnd.wap.wmlscript";
        } else if (fileType.equals("wmlsc")) {
            result = "application/vnd.wap.wmlscriptc";
        } else if (fileType.equals("wmlscript")) {
            result = "text/vnd.wap.wmlscript";
        } else if (fileType.equals("wmv")) {
            result = "video/x-ms-wmv";
        } else if (fileType.equals("wmx")) {
            result = "video/x-ms-wmx";
        } else if (fileType.equals("wmz")) {
            result = "application/x-ms-wmz";
        } else if (fileType.equals("wpng")) {
            result = "image/x-up-wpng";
        } else if (fileType.equals("wps")) {
            result = "application/vnd.ms-works";
        } else if (fileType.equals("wpt")) {
            result = "x-lml/x-gps";
        } else if (fileType.equals("wri")) {
            result = "application/x-mswrite";
        } else if (fileType.equals("wrl")) {
            result = "x-world/x-vrml";
        } else if (fileType.equals("wrz")) {
            result = "x-world/x-vrml";
        } else if (fileType.equals("ws")) {
            result = "text/vnd.wap.wmlscript";
        } else if (fileType.equals("wsc")) {
            result = "application/vnd.wap.wmlscriptc";
        } else if (fileType.equals("wv")) {
            result = "video/wavelet";
        } else if (fileType.equals("wvx")) {
            result = "video/x-ms-wvx";
        } else if (fileType.equals("wxl")) {
            result = "application/x-wxl";
        } else if (fileType.equals("x-gzip")) {
            result = "application/x-gzip";
        } else if (fileType.equals("xar")) {
            result = "application/vnd.xara";
        } else if (fileType.equals("xbm")) {
            result = "image/x-xbitmap";
        } else if (fileType.equals("xdm")) {
            result = "application/x-xdma";
        } else if (fileType.equals("xdma")) {
            result = "application/x-xdma";
        } else if (fileType.equals("xdw")) {
            result = "application/vnd.fujixerox.docuworks";
        } else if (fileType.equals("xht")) {
            result = "application/xhtml+xml";
        } else if (fileType.equals("xhtm")) {
            result = "application/xhtml+xml";
        } else if (fileType.equals("xhtml")) {
            result = "application/xhtml+xml";
        } else if (fileType.equals("xla")) {
            result = "application/vnd.ms-excel";
        } else if (fileType.equals("xlc")) {
            result = "application/vnd.ms-excel";
        } else if (fileType.equals("xll")) {
            result = "application/x-excel";
        } else if (fileType.equals("xlm")) {
            result = "application/vnd.ms-excel";
        } else if (fileType.equals("xls")) {
            result = "application/vnd.ms-excel";
        } else if (fileType.equals("xlt")) {
            result = "application/vnd.ms-excel";
        } else if (fileType.equals("xlw")) {
            result = "application/vnd.ms-excel";
        } else if (fileType.equals("xm")) {
            result = "audio/x-mod";
        } else if (fileType.equals("xml")) {
            result = "text/xml";
        } else if (fileType.equals("xmz")) {
            result = "audio/x-mod";
        } else if (fileType.equals("xpi")) {
            result = "application/x-xpinstall";
        } else if (fileType.equals("xpm")) {
            result = "image/x-xpixmap";
        } else if (fileType.equals("xsit")) {
            result = "text/xml";
        } else if (fileType.equals("xsl")) {
            result = "text/xml";
        } else if (fileType.equals("xul")) {
            result = "text/xul";
        } else if (fileType.equals("xwd")) {
            result = "image/x-xwindowdump";
        } else if (fileType.equals("xyz")) {
            result = "chemical/x-pdb";
        } else if (fileType.equals("yz1")) {
            result = "application/x-yz1";
        } else if (fileType.equals("z")) {
            result = "application/x-compress";
        } else if (fileType.equals("zac")) {
            result = "application/x-zaurus-zac";
        } else if (fileType.equals("zip")) {
            result = "application/zip";
        } else {
            result = "*/*";
        }
        return result;
    }


    /**
     * Resolves a picked Uri to a file path. When isApi29 is false, CameraUtil.getImagePathFromUri
     * does the work. Otherwise document, content and file Uris each take their own branch, and
     * null is returned when none resolves.
     */
    public static String getRealPathFromUriAboveApi29(Activity context, Uri uri) {
        //判断是否为android10及以上的版本
        if (!SystemUtil.isApi29()) {
            return CameraUtil.getImagePathFromUri(context, uri);
        }

        String path = null;
        //判断当前的uri是否为Document类型的数据
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Only the part after the colon of a media document id such as "image:1234" is used,
            // and it is looked up in the images collection alone, so a video or audio document id
            // is matched against image rows. An id with no colon throws
            // ArrayIndexOutOfBoundsException, which is not caught here.
            if (isMediaDocument(uri)) {
                //分割出真正的id
                String id = docId.split(":")[1];
                //用这个id查询图片的真实路径
                String selection = MediaStore.Images.Media._ID + "=?";
                //通过内容解析器获取真正的路径
                String[] selectionArgs = {id};
                path = getDataColumn(context
                        , MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        , selection
                        , selectionArgs);

            } else if (isDownloadsDocument(uri)) {
                //判断是否为downloads document类型的uri
                try {
                    // The downloads document id must parse as a number. A non-numeric id throws
                    // NumberFormatException, which is logged and leaves path null.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads")
                            , Long.valueOf(docId));

                    //通过内容解析器获取真正的路径
                    path = getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            //content类型的uri，通过内容解析器获取路径
            path = getDataColumn(context, uri, null, null);

        } else if ("file".equals(uri.getScheme())) {
            //file类型的uri直接获取路径
            path = uri.getPath();

        }
        // Null when no lookup found a row, or when no branch applied, as for a document Uri from
        // another provider or a scheme other than content or file.
        return path;
    }

    /**
     * Queries uri for the single _data column and returns its value from the first row. No rows, a
     * null cursor or any exception all give null. The cursor is closed in finally, also after the
     * early return.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = MediaStore.Files.FileColumns.DATA;
        String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);

            }

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }


    /**
     * Matches Uris from the system downloads document provider by exact authority string;
     * isMediaDocument below does the same for the media provider.
     */
    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }


    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Finds the MediaStore image row whose _data equals imagesFolderPath exactly and returns its
     * content Uri. If no row exists but the file does, a new row with that path is inserted and
     * its Uri returned. A missing file with no row gives null.
     */
    public static Uri getImageContentUri(Context context, String imagesFolderPath) {
        File imageFile = new File(imagesFolderPath);

        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{imagesFolderPath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);

        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imagesFolderPath);

                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;

            }

        }

    }


    public static Uri getVideoContentUri(Context context, String videoFolderPath) {
        File videoFile = new File(videoFolderPath);

        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + "=? ",
                new String[]{videoFolderPath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/video/media");
            return Uri.withAppendedPath(baseUri, "" + id);

        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (videoFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA, videoFolderPath);

                return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;

            }

        }

    }


    /**
     * Copies the stream behind parcelFileDescriptor into a new ".mp4" file in the app-specific
     * Movies folder and returns it, or null on an IOException. parcelFileDescriptor itself is not
     * closed here.
     */
    public static File getVideoGalleryFile(Context context, ParcelFileDescriptor parcelFileDescriptor) {
        // The name is the current time in milliseconds, so two calls in the same millisecond
        // produce the same name and the second write replaces the first.
        String videoName = System.currentTimeMillis() + ".mp4";
        // getExternalFilesDir returns null when shared storage is unavailable, and the next line
        // then throws a NullPointerException that is not caught here.
        File root = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);

        String storePath = root.getAbsolutePath() ;
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }

        File file = new File(appDir, videoName);
        try {
            // 构建一个文件输出流，关联到目标存储地址的文件上
            FileOutputStream fos = new FileOutputStream(file);
            // 构建一个文件输入流，关联到视频文件描述上
            FileInputStream fis = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
            byte[] buf = new byte[1024];
            int len = 0;
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            while ((len = fis.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fis.close();
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            // A read or write failure returns null and leaves the partly written file in place.
            return null;
        }
        return file;
    }


    /**
     * Saves bitmap as a JPEG at quality 60 in the app-specific Pictures folder under a
     * millisecond-time name, so calls in the same millisecond share a name as in
     * getVideoGalleryFile.
     */
    public static File getImageGalleryFile(Context context, Bitmap bitmap) {
        String fileName = System.currentTimeMillis() + ".jpg";
        File root = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        String storePath = root.getAbsolutePath() ;
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }

        File file = new File(appDir, fileName);
        boolean success = false;
        try {
            // 构建一个文件输出流，关联到目标存储地址的文件上
            FileOutputStream fos = new FileOutputStream(file);
            success = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The result of compress decides between the file and null, so a bitmap that fails to
        // encode returns null even though the opened file already exists.
        return success ? file : null;
    }


    /**
     * Decodes the whole image behind uri at full size through a read-only file descriptor. Any
     * exception, including one from a null descriptor, is logged and gives null, and data
     * BitmapFactory cannot decode also gives null.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        try {
            ParcelFileDescriptor parcelFileDescriptor =
                    context.getContentResolver().openFileDescriptor(uri, "r");
            Bitmap image = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
            parcelFileDescriptor.close();
            return image;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * A null or empty path counts as missing.
     */
    public static boolean isFileExists(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            return file.exists();
        }
        return false;
    }


    /**
     * Builds a width x height thumbnail for a video. First a MICRO_KIND thumbnail of filePath is
     * center-cropped to the requested size, with OPTIONS_RECYCLE_INPUT recycling the intermediate
     * bitmap. A null micro thumbnail makes extractThumbnail return null.
     */
    public static Bitmap getVideoThumbnail(Context context,
                                           Uri uri, String filePath, int width, int height)
            throws IOException {
        Bitmap bitmap = null;
        bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MICRO_KIND);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver contentResolver = context.getContentResolver();
            // On Android Q and later, the crop computed above is discarded and loadThumbnail's
            // bitmap for uri is returned instead; its IOException goes to the caller.
            bitmap = contentResolver.loadThumbnail(uri, new Size(width, height), null);
        }
        return bitmap;
    }




    /**
     * 获取下载文件夹路径（绝对路径）
     */
    public static String getAbsoluteDownloadDir() {
        // Without the storage permission, the app's own directory from getDownloadFiles is returned
        // as is, without the trailing separator.
        if (PermissionsUtil.hasPermission(MyApplication.getContext(), PermissionManagerUtil.FILE_STORAGE_PERMISSION)) {
            // hasPermission is checked against the application context on each call, so the result
            // can change while the app runs.
            return getDownloadFiles() + File.separator;
        }
        return getDownloadFiles();
    }


    /**
     * 获取Crash路径（绝对路径）
     */
    public static String getAbsoluteCrashDir() {
        // The getAbsolute*Dir helpers append File.separator to a folder from FileSdInitUtil, so a
        // folder "/x/crash" becomes "/x/crash/".
        return getmCrashLogDir() + File.separator;
    }

    /**
     * 获取网络日志路径（绝对路径）
     */
    public static String getAbsoluteNetLogDir() {
        return getmNetLogDir() + File.separator;
    }

    /**
     * 获取视频文件夹路径（绝对路径）
     */
    public static String getAbsoluteVideoFileDir() {
        return getmVideosDir() + File.separator;
    }

    /**
     * 获取语音文件夹路径（绝对路径）
     */
    public static String getAbsoluteVoiceFileDir() {
        return FileSdInitUtil.getInstance().getmVoicesDir() + File.separator;
    }

    /**
     * 获取图片文件夹路径（绝对路径）
     */
    public static String getAbsolutePicFileDir() {
        return FileSdInitUtil.getInstance().getmPicturesDir() + File.separator;
    }

    /**
     * Pass-throughs that return the FileSdInitUtil singleton's folder strings unchanged, with no
     * separator added and no folder created.
     */
    public static String getDownloadFiles() {
        return FileSdInitUtil.getInstance().getmFilesDir();
    }

    public static String getmCrashLogDir() {
        return FileSdInitUtil.getInstance().getmCrashLogDir();
    }

    public static String getmNetLogDir() {
        return FileSdInitUtil.getInstance().getmNetLogDir();
    }

    public static String getmVideosDir() {
        return FileSdInitUtil.getInstance().getmVideosDir();
    }

    public static String getmVoicesDir() {
        return getmVoicesDir("");
    }

    /**
     * A null or empty userId gives the shared voice folder; otherwise the id becomes a subfolder,
     * so "u7" gives "<voices>/u7". The folder is not created here.
     */
    public static String getmVoicesDir(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return FileSdInitUtil.getInstance().getmVoicesDir();
        } else {
            return FileSdInitUtil.getInstance().getmVoicesDir() + File.separator + userId;
        }
    }

    public static String getmPicturesDir() {
        return FileSdInitUtil.getInstance().getmPicturesDir();
    }


    /**
     * 获取内部图片存储路径
     */
    public static String getmPicturesDirInside() {
        return FileSdInitUtil.getInstance().getmPicturesDirInside();
    }

    /**
     * 获取内部音频存储路径
     */
    public static String getmVoicesDirInside() {
        return FileSdInitUtil.getInstance().getmVoicesDirInside();
    }

    /**
     * 获取私有空间文件夹目录
     */
    public static String getDownloadFilesInside() {
        return FileSdInitUtil.getInstance().getmFilesDirInside();
    }

    /**
     * True when the file that getVoicePath derives from url exists.
     */
    public static boolean isVoiceExist(String url) {
        String filePath = getVoicePath(url);
        if (isFileExists(filePath)) {
            return true;
        }
        return false;
    }

    /**
     * The file name comes from StringUtils.urlToDownName(url) and sits in the inside voice folder,
     * not in the one from getmVoicesDir.
     */
    public static String getVoicePath(String url) {
        String path = FileUtil.getmVoicesDirInside();
        String voiceName = StringUtils.urlToDownName(url);
        return path + File.separator + voiceName;
    }


    public static String getmVideosDirInside() {
        return FileSdInitUtil.getInstance().getmVideosDirInside();
    }



    /**
     * roomId is joined to "roombg.jpg" with no separator, so room "r1" gives "<pictures
     * inside>/r1roombg.jpg".
     */
    public static String getRoomBgPath(String roomId) {
      return getmPicturesDirInside() + File.separator + roomId + "roombg.jpg" ;
    }

    public static String getTomeBackground(String mineJid){
        return getmPicturesDirInside() + File.separator + getTomeBackgroundName(mineJid) ;
    }

    /**
     * Same direct concatenation: "abc" gives "abctime_backgroundimage.jpg", placed in the inside
     * picture folder by getTomeBackground.
     */
    public static String getTomeBackgroundName(String  mineJid){
        return mineJid + "time_backgroundimage.jpg" ;
    }



    /**
     * Gives 32 lower-case hex characters: a random UUID's 36-character string with its four
     * hyphens removed.
     */
    public static String getRandomName(){
        return UUID.randomUUID().toString().replaceAll("-", "");
    }



    //文件是否存在
    public static String fileExistFromUrl(String url){
        // A null or empty url gives "", the same value as "not found".
        if(TextUtils.isEmpty(url)){
            return "" ;
        }
        // The file name is the one Downloader derives from the url; the folder is chosen by the
        // link tests below.
        String fileName = Downloader.getInstance().getNameFromUrl(url);
        CollectionUtil.getFileType(url);

       String fileOutsidePath = "" ;
       String fileInsidePath = "" ;
        // The tests run in this order: image, then amr audio, then video. Every other link,
        // including non-http ones and ".mp3" links, is looked up in the download folders.
        if (FileUtil.judgeStringIsImg(url)) {
            // getAbsolute*Dir already ends with a separator, so the joined path holds a doubled
            // separator. java.io.File collapses it, so "/p/" + "/" + "a.jpg" is checked as
            // "/p/a.jpg".
            fileOutsidePath = FileUtil.getAbsolutePicFileDir() + File.separator + fileName ;
            fileInsidePath = FileUtil.getmPicturesDirInside() + File.separator + fileName ;
        }else if (FileUtil.judgeStringIsAudio(url)) {
            fileOutsidePath = FileUtil.getAbsoluteVoiceFileDir() + File.separator + fileName ;
            fileInsidePath = FileUtil.getmVoicesDirInside() + File.separator + fileName ;
        }else if (FileUtil.judgeStringIsVideo(url)) {
            fileOutsidePath = FileUtil.getAbsoluteVideoFileDir() + File.separator + fileName ;
            fileInsidePath = FileUtil.getmVideosDirInside() + File.separator + fileName ;
        } else {
            fileOutsidePath = FileUtil.getAbsoluteDownloadDir() + File.separator + fileName ;
            fileInsidePath = FileUtil.getDownloadFilesInside() + File.separator + fileName ;
        }

       // The outside copy wins when both exist. The result is the absolute path of whichever copy
       // exists, or "" when neither does.
       if (new File(fileOutsidePath).exists()) {
           return new File(fileOutsidePath).getAbsolutePath();
       }else{
           if (new File(fileInsidePath).exists()) {
               return new File(fileInsidePath).getAbsolutePath();
           }else{
               return "" ;
           }
       }

    }


    //从message信息获取filename
    public static String getFileNameFromMessage(ChatMessage chatMessage){
        // Picks the first non-empty value of the message's fileName, its filePath and the download
        // name derived from its content.
        String fileName = "";

        if(!TextUtils.isEmpty(chatMessage.getFileName())){
            fileName = chatMessage.getFileName() ;
        }else{
            if (!TextUtils.isEmpty(chatMessage.getFilePath())) {
                fileName = chatMessage.getFilePath();
            } else {
                fileName = StringUtils.urlToDownName(chatMessage.getContent());
            }
        }
        if (TextUtils.isEmpty(fileName)) {
            // When all three are empty, the text for key "A05_01_L154" from
            // InternationalizationHelper is returned as the name.
            return InternationalizationHelper.getString("A05_01_L154");
        }
        // Only a name containing a slash is cut to its last segment and lower-cased:
        // "Docs/Report.PDF" gives "report.pdf", while "Report.PDF" comes back unchanged.
        if (fileName.contains("/")) {
            int lastIndex = fileName.lastIndexOf("/");
            if (lastIndex != -1) {
                fileName = fileName.substring(lastIndex + 1).toLowerCase();
            }
        }
        return fileName;
    }

}
