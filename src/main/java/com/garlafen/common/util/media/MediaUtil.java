/*
 * Writes bitmaps and downloaded images to storage and reports each outcome through a
 * SaveImgInterface callback. The gallery save and saveGif do their work only inside the Runnable
 * given to PermissionHelper.checkFilesPermission, so both need an Activity as context. The gallery
 * save inserts a MediaStore row and streams a JPEG into it. saveImageToPrivate writes straight
 * into a file under FileSdInitUtil's inside pictures directory. saveGif fetches the original bytes
 * through Glide's disk cache on a new thread, then passes the cached path to copyFile, which
 * copies the bytes and asks the media scanner to index the copy.
 */
package com.garlafen.common.util.media;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.zenbevel.ichat.util.SystemUtil;
import com.zenbevel.media.PermissionHelper;
import com.garlafen.common.util.media.listener.ISaveImgForUri;
import com.garlafen.common.util.media.listener.SaveImgInterface;
import com.garlafen.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutionException;

import utils.filecol.FileSdInitUtil;

public class MediaUtil {

    /**
     * Delegates with a null name, so the file is named from the current time in milliseconds.
     */
    public static void saveImageToGallery(Context context, Bitmap bmp, SaveImgInterface imgInterface) {
        saveImageToGallery(context, null, bmp, imgInterface);
    }

    /**
     * 保存图片到系统相册
     */
    public static void saveImageToGallery(Context context, String explainName, Bitmap bmp,SaveImgInterface saveImgInterface) {

        // The cast requires context to be an Activity, otherwise a ClassCastException is thrown
        // before any permission check; all saving happens inside the Runnable.
        PermissionHelper.checkFilesPermission((Activity) context, new Runnable() {
            @Override
            public void run() {
                FileSdInitUtil.getInstance().getmPicturesDir();
                // A null or empty explainName gives a name such as 1234.jpg when the clock reads
                // 1234 ms; a given name is used unchanged, with no extension added.
                String fileName = TextUtils.isEmpty(explainName) ? (System.currentTimeMillis() + ".jpg") : (explainName);

                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                Uri insertUri = null;

                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                // RELATIVE_PATH is set only when SystemUtil.isApi29() holds; otherwise the row
                // carries only the display name and MIME type.
                if (SystemUtil.isApi29()) {
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, FileSdInitUtil.getInstance().getPicturesDirWithNewSystemApi29Up());
                }

                // A recycled bitmap cannot be compressed, so it is reported as a failure before
                // any MediaStore row is created.
                if (!bmp.isRecycled()) {
                    insertUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    // If insert returns null, nothing is written and no callback fires.
                    if (insertUri != null) {
                        OutputStream fos;
                        try {
                            fos = context.getContentResolver().openOutputStream(insertUri);
                            // Quality 100 keeps the JPEG at maximum quality; the stream is closed
                            // before the scan broadcast and the success callback.
                            bmp.compress(format, 100, fos);
                            fos.close();
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, insertUri));
                            if (saveImgInterface != null){
                                // Listeners implementing ISaveImgForUri receive the content Uri;
                                // any other listener gets a path string built from
                                // FileUtil.getAbsolutePicFileDir() and fileName.
                                if (saveImgInterface instanceof ISaveImgForUri){
                                    ((ISaveImgForUri) saveImgInterface).saveSuccess(insertUri);
                                }else{
                                    saveImgInterface.saveSuccess(FileUtil.getAbsolutePicFileDir() + "/" + fileName);
                                }
                            }
                        } catch (IOException | IllegalStateException e) {
                            e.printStackTrace();
                            if (saveImgInterface != null){
                                // A null or empty exception message is passed on as an empty
                                // string.
                                saveImgInterface.saveFailed(TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
                            }
                        }
                    }
                } else {
                    if (saveImgInterface != null){
                        saveImgInterface.saveFailed("picture isRecycled");
                    }
                }


            }
        });

    }

    public static void saveImageToPrivate(Context context, String name, Bitmap bmp, SaveImgInterface imgInterface) {
        String dir_to_save;
        dir_to_save = FileSdInitUtil.getInstance().getmPicturesDirInside();
        String fileName;
        fileName = TextUtils.isEmpty(name) ? (System.currentTimeMillis() + ".jpg") : (name);
        File file = new File(dir_to_save, fileName);
        // When a file with this name already exists, nothing is written and neither callback is
        // called.
        if (!file.exists()) {

            try {
                file.createNewFile();
                // try-with-resources closes the stream even if compress throws; quality 90 gives a
                // smaller file than the gallery save's 100.
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();
                }
                if (imgInterface != null) {
                    imgInterface.saveSuccess(file.getAbsolutePath());
                }
            } catch (IOException e) {
                if (imgInterface != null) {
                    imgInterface.saveFailed(e.getMessage());
                }
                e.printStackTrace();
            } catch (Exception e) {
                if (imgInterface != null) {
                    imgInterface.saveFailed(e.getMessage());
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * 下载图片，如果是GIF动画图片会保留GIF动画
     */
    public static void saveGif(String imgUrl, Context context, String imagePath, SaveImgInterface saveImgInterface) {

        PermissionHelper.checkFilesPermission((Activity) context, new Runnable() {
            @Override
            public void run() {
                // getImagePath blocks on Glide's future, so the download and the copy run on a new
                // thread, and the callbacks fire on that thread rather than on the caller's.
                new Thread(() -> {
                    String sourceImagePath = getImagePath(imgUrl, context);
                    copyFile(context, sourceImagePath, imagePath, saveImgInterface);
                }).start();
            }
        });

    }

    /**
     * get image path
     *
     * @param path path
     * @param context context
     * @return result
     */
    private static String getImagePath(String path, Context context) {
        String cachedPath = null;
        // downloadOnly at SIZE_ORIGINAL yields Glide's cached source file, so GIF bytes are copied
        // unchanged rather than decoded and re-encoded.
        FutureTarget<File> future = Glide.with(context)
                .load(path)
                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        try {
            // get() waits for the download; on interruption or a failed load the stack trace is
            // printed and null is returned.
            File cacheFile = future.get();
            cachedPath = cacheFile.getAbsolutePath();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return cachedPath;
    }

    /**
     * 复制单个文件
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     */
    public static void copyFile(Context context, String oldPath, String newPath, SaveImgInterface saveImgInterface) {
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                try (InputStream inStream = new FileInputStream(oldPath); //读入原文件
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                    // The file is copied in 1444-byte chunks, and only byteread bytes of each read
                    // are written, so a last partial chunk is not padded.
                    byte[] buffer = new byte[1444];
                    while ((byteread = inStream.read(buffer)) != -1) {
                        // bytesum is the running total copied and is printed after each chunk; a
                        // 3000-byte file prints 1444, 2888, then 3000.
                        bytesum += byteread; //字节数 文件大小
                        System.out.println(bytesum);
                        fs.write(buffer, 0, byteread);
                    }
                }

                String filePaths = new File(newPath).getAbsolutePath();
                // The broadcast carries a file Uri for newPath so the media scanner indexes the
                // copy before success is reported.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(filePaths));
                intent.setData(uri);
                context.sendBroadcast(intent);
                saveImgInterface.saveSuccess(newPath);
            } else {
                // A missing source file is reported through saveFailed with a fixed message.
                saveImgInterface.saveFailed("File have saved");
            }
        } catch (Exception e) {
            // Any exception, including one from a null oldPath, is reported through saveFailed.
            e.printStackTrace();
            if (saveImgInterface != null) {
                saveImgInterface.saveFailed(TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
            }
        }
    }
}
