package com.briribex.common.multicard.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.briribex.activity.application.ApplicationBase;
import com.briribex.common.imgsync.AsyncImageLoaderLocal;
import com.briribex.common.multicard.ImageLoadListener;
import com.briribex.common.util.BitmapUtil;
import com.briribex.common.util.MD5Util;
import com.briribex.common.util.StringUtil;
import com.briribex.data.cfg.ConfigUtil;
import com.briribex.data.localdata.KxAppConfig;

import java.io.File;

public class StorageUtil {
    public static final long K = 1024L;
    /**
     * Byte multipliers: M is 1024 * 1024 = 1,048,576 bytes.
     */
    public static final long M = 1024L * 1024L;
    /**
     * 20 * M = 20,971,520 bytes; package-private, so other classes in this package can read it.
     */
    static final long THRESHOLD_MIN_SPCAE = 20 * M;
    /**
     * 100 * M = 104,857,600 bytes.
     */
    private static final long THRESHOLD_WARNING_SPACE = 100 * M;

    /**
     * 初始化SD卡存储目录。
     */
    static public void init(Context context, String dirName) {
        ExternalStorage.getInstance().init(context, dirName);
    }

    /**
     * 获取可写路径。
     *
     * @param name 文件名
     * @param st   文件类型
     * @return 存储路径（包括文件）
     */
    public static String getWritePath(String name, StorageType st) {
        return getWritePath(null, name, st, false);
    }

    /**
     * 获取可写路径，并确保其父目录存在。
     */
    private static String getWritePath(Context context, String name, StorageType st, boolean needContext) {
        // The singleton builds the full path including the file name; an empty result means no
        // usable location, so the caller gets null and no folder is made.
        String resultPath = ExternalStorage.getInstance().getWritePath(name, st);
        if (TextUtils.isEmpty(resultPath)) {
            return null;
        }
        // Only the parent folder is created, never the file itself, so the caller can open the
        // path for writing straight away.
        File dir = new File(resultPath).getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return resultPath;
    }

    /**
     * 获取外部存储卡是否可用
     */
    public static boolean isExternalStorageExist() {
        return ExternalStorage.getInstance().isSdkStorageReady();
    }

    /**
     * 外部存储可用且剩余空间不小于该类型所需的最小空间
     */
    public static boolean hasEnoughSpaceForWrite(Context context, StorageType st, boolean isSync) {
        if (!ExternalStorage.getInstance().isSdkStorageReady()) {
            return false;
        }
        // Ready storage is not enough on its own: free external bytes must reach the minimum of
        // this StorageType, and an exactly equal count passes.
        return ExternalStorage.getInstance().getAvailableExternalSize() >= st.getStorageMinSize();
    }

    /**
     * 只读路径获取。
     *
     * @param name 文件名
     * @param st   文件类型
     * @return 读取路径
     */
    public static String getReadPath(String name, StorageType st) {
        return ExternalStorage.getInstance().getReadPath(name, st);
    }

    /**
     * 获取可写路径，并确保其父目录存在。
     *
     * @param name 文件名
     * @param st   文件类型
     * @return 存储路径（包括文件）
     */
    public static String getWritePath(Context context, String name, StorageType st) {
        return getWritePath(context, name, st, true);
    }

    public static String getDirectoryByDirType(StorageType dirType) {
        return ExternalStorage.getInstance().getDirectoryByDirType(dirType);
    }

    public static String getSystemImagePath() {
        // The trailing slash lets callers append a file name directly to the returned path.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/nim/";
        return path;
    }

    /**
     * 检查是否为3gp或mp4视频文件
     */
    public static boolean isInvalidVideoFile(String file) {
        // Lower-casing first makes the test case-insensitive, so "CLIP.MP4" returns true; a null
        // argument throws NullPointerException.
        return file.toLowerCase().endsWith(".3gp") || file.toLowerCase().endsWith(".mp4");
    }

    /**
     * 检查存储是否有效
     */
    public static void checkValid() {
        ExternalStorage.getInstance().checkStorageValid();
    }

    public static String getAppCacheDir(Context context) {
        String storageRootPath = null;
        // getExternalFilesDir returns null when the external volume is unavailable, so the app's
        // internal files folder is used instead.
        File cacheDirFile = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);

        if (cacheDirFile == null) {
            cacheDirFile = context.getFilesDir();
        }

        if (!cacheDirFile.exists()) {

            cacheDirFile.mkdirs();
        }
        storageRootPath = cacheDirFile.getAbsolutePath();


        return storageRootPath;
    }

    static public final void showNormalImgWithStroage(Context context, String netUrl, ImageView imgCieldView, boolean setGone, Drawable loadingImg, boolean isSetBg, ImageLoadListener listener) {
        showImgWithStroage(context, netUrl, imgCieldView, setGone, loadingImg, isSetBg, false, listener);
    }

    public static final void showNormalImgWithStroage(Context context, String netUrl, ImageView imgCieldView, boolean setGone, Drawable loadingImg, boolean isSetBg) {
        showImgWithStroage(context, netUrl, imgCieldView, setGone, loadingImg, isSetBg, false, null);
    }

    private static final void showImgWithStroage(final Context context, String netUrl, ImageView imgCieldView, boolean setGone, Drawable loadingImg, final boolean isSetBg, final boolean isShape, final ImageLoadListener listener) {
        if (listener != null) {
            listener.onLoadStart();
        }
        if (imgCieldView != null) {
            // setGone hides the view for the whole load; the loading drawable is only applied when
            // the view stays visible, as background or image according to isSetBg.
            if (setGone) {
                imgCieldView.setVisibility(View.GONE);
            } else {
                if (loadingImg != null) {
                    if (isSetBg) {
                        imgCieldView.setBackgroundDrawable(loadingImg);
                    } else {
                        imgCieldView.setImageDrawable(loadingImg);
                    }
                }
            }
        }
        if (!StringUtil.isEmpty(netUrl)) {
            if (netUrl.startsWith("res://")) { // 本地资源图片
                String resString = netUrl.substring(6);
                int loadResId = -1;
                if (!StringUtil.isEmpty(resString)) {
                    loadResId = Integer.parseInt(resString);
                    if (imgCieldView != null) {
                        imgCieldView.setVisibility(View.VISIBLE);
                        if (isSetBg) {
                            imgCieldView.setBackgroundResource(loadResId);
                        } else {
                            imgCieldView.setImageResource(loadResId);
                        }
                    }
                }

                if (listener != null) {
                    Bitmap bitmap = null;
                    if (loadResId != -1) {
                        bitmap = BitmapFactory.decodeResource(ApplicationBase.getInstance().getApplicationContext().getResources(), loadResId);
                    }
                    listener.onLoadComplete(bitmap);
                }

                return;
            }

            // The MD5 of the URL as given, before any link head is added, names the cache file, so
            // read and write lookups for the same string hit the same file.
            final String strMD5Url = MD5Util.MD5(netUrl);
            String writePath = getWritePath(strMD5Url, StorageType.TYPE_IMAGE);
            String readPath = getReadPath(strMD5Url, StorageType.TYPE_IMAGE);
            // The link head comes from the "project" config entry, or from "dfsdownloadurl" when
            // the stored client_type is "1"; it is both a match test below and the prefix for
            // relative URLs.
            String nUrl = ConfigUtil.newInstance(ApplicationBase.getInstance().getApplicationContext()).getLinkUrlHeadByType("project");
            if ("1".equals(KxAppConfig.get("client_type"))) {
                nUrl = ConfigUtil.newInstance(ApplicationBase.getInstance().getApplicationContext()).getLinkUrlHeadByType("dfsdownloadurl");
            }

            // Absolute http or https URLs, strings that already contain the link head, and paths
            // under the external storage root are kept unchanged; of these, only local paths skip
            // the cache and are shown directly.
            if (netUrl.startsWith("http://") || netUrl.startsWith("https://") || netUrl.indexOf(nUrl) >= 0
                    || netUrl.trim().startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                if (netUrl.trim().startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                    setBitmapWitImagView(context, netUrl, imgCieldView, isSetBg, isShape, listener);
                    return;
                }
            } else {
                // 相对地址，拼接链接头
                if (nUrl.endsWith("/")) {
                    // Exactly one slash is kept at the join: head "base/" with "/a.png" gives
                    // "base/a.png", and head "base" with "a.png" gives "base/a.png".
                    if (netUrl.startsWith("/")) {
                        netUrl = netUrl.substring(1);
                    }
                } else {
                    if (!netUrl.startsWith("/")) {
                        nUrl += "/";
                    }
                }
                netUrl = nUrl + netUrl;
            }
            // An empty read path means no cached copy yet, so the image is downloaded to
            // writePath; if the callback gets no path, the cache is looked up again by the same
            // MD5 name.
            if (StringUtil.isEmpty(readPath)) {
                AsyncImageLoaderLocal asyncImageLoader = new AsyncImageLoaderLocal(context, netUrl, writePath);
                asyncImageLoader.loadDrawable(imgCieldView, new AsyncImageLoaderLocal.ImageCallback() {
                    @Override
                    public void imageLoaded(ImageView imageView, String imagePath) {
                        if (StringUtil.isEmpty(imagePath)) {
                            imagePath = getReadPath(strMD5Url, StorageType.TYPE_IMAGE);
                        }
                        setBitmapWitImagView(context, imagePath, imageView, isSetBg, isShape, listener);
                    }
                });
            } else {
                setBitmapWitImagView(context, readPath, imgCieldView, isSetBg, isShape, listener);
            }
        } else {
            // An empty URL shows nothing; the view is hidden only when setGone asked for it, and
            // the listener still gets a null completion.
            if (setGone && imgCieldView != null) {
                imgCieldView.setVisibility(View.GONE);
            }
            if (listener != null) {
                listener.onLoadComplete(null);
            }
        }
    }

    /**
     * Decodes the file at loadPath, applies the configured shaping and puts the result on the
     * view. Every path through it calls onLoadComplete once, with null when the path is empty or
     * the decode fails.
     */
    private static final void setBitmapWitImagView(Context context, String loadPath, ImageView imgCieldView, boolean isSetBg, boolean isShape, ImageLoadListener listener) {
        Bitmap bitmap = null;
        if (StringUtil.isEmpty(loadPath)) {
            if (listener != null) {
                listener.onLoadComplete(bitmap);
            }
            return;
        }

        // A null decode triggers a garbage-collection hint and ends the load with a null result,
        // leaving the view as it was.
        bitmap = BitmapUtil.decodeSampledForDisplay(loadPath);
        if (bitmap == null) {
            System.gc();
            if (listener != null) {
                listener.onLoadComplete(null);
            }
            return;
        }
        // Shaping always starts from a centre-cropped 100 x 100 thumbnail. isShape selects the
        // framed circle; otherwise a config shape type of 1 selects rounded corners, and any other
        // value keeps the decoded bitmap as is.
        if (isShape) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 100, 100);
            bitmap = StorageUtil.shapeImage(context, bitmap);
        } else {
            if (ConfigUtil.newInstance(ApplicationBase.getInstance().getApplicationContext())
                    .getShapeType() == 1) {
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, 100, 100);
                bitmap = StorageUtil.shapeImageByRadius(context, bitmap);
            }
        }

        if (imgCieldView != null) {
            imgCieldView.setVisibility(View.VISIBLE);
            if (isSetBg) {
                imgCieldView.setBackgroundDrawable(new BitmapDrawable(bitmap));
            } else {
                imgCieldView.setImageBitmap(bitmap);
            }
        }
        if (listener != null) {
            listener.onLoadComplete(bitmap);
        }
    }

    /**
     * Paints an opaque rounded rectangle of the configured radius as a mask, then draws the source
     * with SRC_IN so pixels survive only inside it, leaving the corners transparent. Any exception
     * returns the input bitmap unchanged.
     */
    public static Bitmap shapeImageByRadius(Context context, Bitmap bitmap) {
        Bitmap output = null;
        try {
            // The double cast truncates the configured radius, so 12.7 becomes 12 before being
            // used as a float again.
            int radius = (int) (float) ConfigUtil.newInstance(ApplicationBase.getInstance().getApplicationContext())
                    .getShapeRadius();

            output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                            .getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(),
                    bitmap.getHeight());

            final RectF rectF = new RectF(rect);
            final float roundPx = (float) radius;
            paint.setAntiAlias(true);
            // Clearing to fully transparent first makes everything outside the mask transparent in
            // the output.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(0xFF424242);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
            paint.setXfermode(new PorterDuffXfermode(
                    PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);

            if (null != output && !output.isRecycled()) {
                return output;
            }

        } catch (Exception e) {
            e.printStackTrace();
            System.gc();
            return bitmap;
        }
        return bitmap;
    }

    /**
     * Scales the source to the size of the configured frame drawable, masks it to a circle, then
     * draws the frame on top. For a 100 x 100 thumbnail and a 120 x 120 frame the scale is 1.2 and
     * the circle has centre (60, 60) and radius 55. Any exception, including a ClassCastException
     * when the frame drawable is not a BitmapDrawable, returns the current bitmap, which is
     * already the scaled copy if the failure came after scaling.
     */
    public static Bitmap shapeImage(Context context, Bitmap bitmap) {
        // 头像的多角默认显示图
        Bitmap output = null;
        try {
            Bitmap hexagon_bitmap = ((BitmapDrawable) context.getResources()
                    .getDrawable(
                            ConfigUtil.newInstance(ApplicationBase.getInstance().getApplicationContext())
                                    .getShapeBgResid())).getBitmap();

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(0xFF424242);
            int i = bitmap.getWidth();
            int j = bitmap.getHeight();
            int k = hexagon_bitmap.getWidth();
            int m = hexagon_bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(k * 1.0f / i, m * 1.0f / j);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, i, j, matrix, true);
            output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            final Rect rect = new Rect(0, 0, bitmap.getWidth(),
                    bitmap.getHeight());

            canvas.drawARGB(0, 0, 0, 0);
            // k / 2 and m / 2 use integer division, so a 121-pixel frame centres the circle at 60;
            // the 5-pixel inset keeps the photo inside the frame edge.
            canvas.drawCircle(k / 2, m / 2, k / 2 - 5.0f, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
            // SRC_OVER draws the frame normally over the masked photo, so its opaque parts cover
            // the circle border.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            canvas.drawBitmap(hexagon_bitmap, 0, 0, paint);

            if (null != output && !output.isRecycled()) {
                return output;
            }

        } catch (Exception e) {
            e.printStackTrace();
            System.gc();
            return bitmap;
        }
        return bitmap;
    }

    public static boolean isSDcardExist() {
        // Returns true without inspecting any storage.
        return true;
    }

    /**
     * Uses the external cache folder, or the internal cache when that is null, and creates the
     * named sub-folder; an empty name resolves to the cache root itself.
     */
    public static String appCacheDir(Context context, String name) {
        String storageRootPath = null;
        storageRootPath = appExternelCacheDir(context);
        if (storageRootPath == null) {
            storageRootPath = context.getCacheDir().getAbsolutePath();
        }
        File cacheDirFile = new File(storageRootPath + File.separator
                + name);
        if (!cacheDirFile.exists()) {
            cacheDirFile.mkdirs();
        }
        return cacheDirFile.getAbsolutePath();
    }

    public static String appExternelCacheDir(Context context) {
        // getExternalCacheDir returns null when external storage is unavailable, which callers
        // treat as the signal to fall back to internal cache.
        File cacheDirFile = context.getExternalCacheDir();
        if (cacheDirFile != null) {
            return cacheDirFile.getAbsolutePath();
        }

        return null;
    }

    /**
     * Same root choice as appCacheDir, but a null or empty name falls back to the "chat2u_log"
     * sub-folder, so the result is never the bare cache root.
     */
    public static String appLogDir(Context context, String name) {
        String storageRootPath = null;
        storageRootPath = appExternelCacheDir(context);
        if (storageRootPath == null) {
            storageRootPath = context.getCacheDir().getAbsolutePath();
        }

        if (TextUtils.isEmpty(name)) {
            name = "chat2u_log";
        }
        File cacheDirFile = new File(storageRootPath + File.separator
                + name);
        if (!cacheDirFile.exists()) {
            cacheDirFile.mkdirs();
        }
        return cacheDirFile.getAbsolutePath();
    }
}
