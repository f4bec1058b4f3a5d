/*
 * Builds a group head image for an ImageView by laying several member images out on one canvas and
 * caching the result as a file keyed by a target ID. load() works out the ID (the room id, or an
 * MD5 of the indexed URLs), sets the grid and cell size, and then registers a callback on a
 * LoadTask in the static tasks map, which loadLock guards. Only a new task is run on the thread
 * pool. The task reuses the cached file if it exists; otherwise it blocks on Glide for each image,
 * draws them and stores the bitmap. It then passes the file to every registered callback, and each
 * callback shows it on the UI thread only if the view still expects that ID. setMaxWidthHeight
 * must come before load(), because the cell size and Bitmap.createBitmap both depend on it.
 */
package com.garlafen.ui.widget.headimage.support;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.briribex.common.log.TLogUtils;
import com.briribex.common.multicard.storage.StorageType;
import com.briribex.common.multicard.storage.StorageUtil;
import com.briribex.common.util.MD5Util;
import com.briribex.common.util.StringUtil;
import com.zenbevel.ichat.util.ThreadManager;
import com.garlafen.ui.widget.headimage.data.THeadImageMultiImageData;
import com.garlafen.utils.FileUtil;

import helper.ThreadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class THeadImageTeamSynthesizer implements THeadImageSynthesizer {

    private static final String TAG = "THeadImageTeamSynthesizer";
    /**
     * Shared by all instances and keyed by target ID. An entry exists only while a task for that
     * ID is queued or running, because run() removes it before notifying callbacks.
     */
    private static HashMap<String, LoadTask> tasks = new HashMap<>();
    private static final Object loadLock = new Object();
    /**
     * Set by LoadTask.run() to the cache path and by the callback to the file actually shown;
     * getUrlFile() reads it.
     */
    String currentTargetFilePath;
    Context mContext;
    ImageView imageView;
    private int mRowCount;
    private int mColumnCount;
    THeadImageMultiImageData multiImageData;
    /**
     * Becomes true when a callback reports success, and load() then skips the same ID while the
     * view already has a drawable.
     */
    boolean loadOk;
    int maxWidth;
    int maxHeight;
    int bgColor = Color.GRAY;
    /**
     * Side length of one cell in pixels, computed in load() from maxWidth, mGap and the column
     * count. It is also the size requested from Glide.
     */
    int targetImageSize;
    private int mGap = 6;
    private boolean isNeedCropCircle = true;
    private StorageType storageType;
    /**
     * The ID this view expects; callbacks carrying any other ID are ignored, so a reused view
     * never shows an earlier result.
     */
    String currentTargetID;
    private String roomId;
    private String name;


    public THeadImageTeamSynthesizer(Context mContext, ImageView imageView) {
        this.mContext = mContext;
        this.imageView = imageView;
        init();
    }

    private void init() {
        multiImageData = new THeadImageMultiImageData();
    }

    public StorageType getStorageType() {
        return storageType;
    }

    public void setStorageType(StorageType storageType) {
        this.storageType = storageType;
    }

    public boolean isNeedCropCircle() {
        return isNeedCropCircle;
    }

    public void setNeedCropCircle(boolean needCropCircle) {
        isNeedCropCircle = needCropCircle;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidthHeight(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public THeadImageMultiImageData getMultiImageData() {
        return multiImageData;
    }

    public void setDefaultImage(int defaultImge) {
        multiImageData.setDefaultImageResId(defaultImge);
    }

    public void setDefaulSingletImage(int defaulSingletImage) {
        multiImageData.setDefaultSingleImageResId(defaulSingletImage);
    }

    public int getDefaultImage() {
        return multiImageData.getDefaultImageResId();
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getGap() {
        return mGap;
    }

    public void setGap(int gap) {
        this.mGap = gap;
    }

    /**
     * Returns {rows, columns}. For example, 2 gives {1,2}, 4 gives {2,2}, 7 gives 7/3 + 1 = {3,3},
     * and 9 gives {3,3}. A count of 0 gives {1,0}, so load() clamps the column count to 1.
     */
    protected int[] calculateGridParam(int count) {
        int[] imageParam = new int[2];
        if (count < 3) {
            imageParam[0] = 1;
            imageParam[1] = count;
        } else if (count <= 4) {
            imageParam[0] = 2;
            imageParam[1] = 2;
        } else {
            imageParam[0] = count / 3 + (count % 3 == 0 ? 0 : 1);
            imageParam[1] = 3;
        }
        return imageParam;
    }

    public Bitmap synthesizeImageList() {
        // createBitmap needs positive dimensions, so maxWidth and maxHeight must already be set.
        // Bitmaps come from asyncLoadImageList(), which run() calls first.
        Bitmap bitmap = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawDrawable(canvas, bitmap);
        return bitmap;
    }

    @Override
    public boolean asyncLoadImageList() {
        List<String> imageUrlList = multiImageData.getImageUrls();
        boolean loadOk = true;
        for (int i = 0; i < imageUrlList.size(); i++) {
            String imageUrl = imageUrlList.get(i);
            if (TextUtils.isEmpty(imageUrl)) {
                continue;
            }
            Bitmap bitmap;
            try {
                bitmap = asyncLoadImage(imageUrl, targetImageSize);
                multiImageData.putBitmap(bitmap, i);
            } catch (InterruptedException e) {
                e.printStackTrace();
                multiImageData.putBitmap(null, i);
                loadOk = false;
            } catch (ExecutionException e) {
                e.printStackTrace();
                multiImageData.putBitmap(null, i);
                loadOk = false;
            }
        }
        return loadOk;
    }

    public void drawDrawable(final Canvas canvas, Bitmap bitmap) {
        // Fills the background, then draws a light circle of diameter maxWidth centred at
        // (maxWidth/2, maxWidth/2), which assumes a square canvas.
        canvas.drawColor(bgColor);
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(0xffe6e6e6);
        canvas.drawCircle(maxWidth / 2, maxWidth / 2, maxWidth / 2, p);
        int size = multiImageData.size();
        // The ceil and floor halves put the gap around the centre. With size 100 and gap 6, ceil
        // is 53 and floor is 47, leaving a 6 px strip between 47 and 53. topGap centres one cell.
        int ceilNumHeight = (maxHeight + mGap) / 2;
        int floorNumHeight = (maxHeight - mGap) / 2;
        int ceilNumWidth = (maxWidth + mGap) / 2;
        int floorNumWidth = (maxWidth - mGap) / 2;
        int topGap = (maxHeight - targetImageSize) / 2;

        // three images form a triangle: one large on top, two smaller below
        double centerX1Tri = maxHeight * 27 / 47 / 2;
        double centerY1Tri = maxHeight * 2 / 47;

        int left1Move = (int) (maxHeight / 2 - centerX1Tri);
        int right1Move = (int) (maxHeight / 2 + centerX1Tri);
        int top1Move = (int) (centerY1Tri);
        int bottom1Move = (int) (centerY1Tri + centerX1Tri * 2);

        // With maxHeight 94, this gives 94*16/47 = 32 and 32/2 = 16, so length2 is 32. The two
        // lower squares are x 15–47 and 47–79, both at y 58–90. These triangle positions ignore
        // targetImageSize.
        double centerX2Tri = maxHeight * 16 / 47 / 2;
        double length2 = centerX2Tri * 2;
        int middlePoint = maxHeight / 2;

        int left2Move = (int) (middlePoint - length2);
        int bottom2Move = (int) (bottom1Move + length2);
        int right3Move = (int) (middlePoint + length2);

        // The default rectangle is the grid cell at (row, columns), with a gap before each column
        // and row. Counts above nine match no branch, so nothing is drawn for them.
        for (int i = 0; i < size; i++) {
            int row = i / mColumnCount;
            int columns = i % mColumnCount;
            int l;
            int t;
            int r;
            int b;
            int padding;
            Bitmap image;
            l = targetImageSize * columns + mGap * (columns + 1);
            t = targetImageSize * row + mGap * (row + 1);
            r = l + targetImageSize;
            b = t + targetImageSize;
            image = multiImageData.getBitmap(i);
            if (size == 1) {
                drawBitmapAtPosition(canvas, l, t, r, b, image);
            } else if (size == 2) {
                int m = (maxHeight - targetImageSize) / 2;
                b = m + targetImageSize;
                drawBitmapAtPosition(canvas, l, m, r, b, image);
            } else if (size == 3) {
                if (i == 0) {
                    drawBitmapAtPosition(canvas, left1Move, top1Move, right1Move, bottom1Move, image);
                } else if (i == 1) {
                    drawBitmapAtPosition(canvas, left2Move, bottom1Move, middlePoint, bottom2Move, image);
                } else {
                    drawBitmapAtPosition(canvas, middlePoint, bottom1Move, right3Move, bottom2Move, image);
                }
            } else if (size == 4) {
                l = targetImageSize * columns + mGap * (columns + 1);
                t = targetImageSize * row + mGap * (row + 1);
                r = l + targetImageSize;
                b = t + targetImageSize;
                drawBitmapAtPosition(canvas, l, t, r, b, image);
            } else if (size == 5) {
                if (i == 0) {
                    drawBitmapAtPosition(canvas, floorNumWidth - targetImageSize, floorNumWidth - targetImageSize, floorNumWidth, floorNumWidth, image);
                } else if (i == 1) {
                    drawBitmapAtPosition(canvas, ceilNumWidth, floorNumWidth - targetImageSize, ceilNumWidth + targetImageSize, floorNumWidth, image);
                } else {
                    drawBitmapAtPosition(canvas, mGap * (i - 1) + targetImageSize * (i - 2), ceilNumHeight, mGap * (i - 1) + targetImageSize * (i - 1), ceilNumHeight + targetImageSize, image);
                }
            } else if (size == 6) {
                // Cells 0–2 form a row ending at floorNumHeight. For cells 3–5, j = i-2 maps them
                // to positions 1–3 of a row starting at ceilNumHeight.
                if (i < 3) {
                    drawBitmapAtPosition(canvas, mGap * (i + 1) + targetImageSize * i, floorNumHeight - targetImageSize, mGap * (i + 1) + targetImageSize * (i + 1), floorNumHeight, image);
                } else {
                    int j = i - 2;
                    drawBitmapAtPosition(canvas, mGap * j + targetImageSize * (j - 1), ceilNumHeight, mGap * j + targetImageSize * j, ceilNumHeight + targetImageSize, image);
                }
            } else if (size == 7) {
                if (i == 0) {
                    t = mGap;
                    b = t + targetImageSize;
                    drawBitmapAtPosition(canvas, topGap, t, topGap + targetImageSize, b, image);
                } else if (i > 0 && i < 4) {

                    l = mGap * i + targetImageSize * (i - 1);
                    t = topGap;
                    r = l + targetImageSize;
                    b = t + targetImageSize;
                    drawBitmapAtPosition(canvas, l, topGap, r, b, image);
                } else {

                    l = mGap * (i - 3) + targetImageSize * (i - 4);
                    t = targetImageSize / 2 + ceilNumHeight;
                    r = l + targetImageSize;
                    b = targetImageSize / 2 + ceilNumHeight + targetImageSize;
                    drawBitmapAtPosition(canvas, l, t, r, b, image);
                }
            } else if (size == 8) {
                // Cells 0 and 1 are on the top edge at mGap, on either side of the centre strip.
                // Cells 2–4 form the middle row, and cells 5–7 form the bottom row, where i-4
                // gives positions 1–3.
                if (i == 0) {
                    padding = mGap;
                    drawBitmapAtPosition(canvas, floorNumWidth - targetImageSize, padding, floorNumWidth, padding + targetImageSize, image);
                } else if (i == 1) {
                    padding = mGap;
                    drawBitmapAtPosition(canvas, ceilNumWidth, padding, ceilNumWidth + targetImageSize, padding + targetImageSize, image);
                } else if (i > 1 && i < 5) {
                    drawBitmapAtPosition(canvas, mGap * (i - 1) + targetImageSize * (i - 2), topGap, mGap * (i - 1) + targetImageSize * (i - 1), topGap + targetImageSize, image);
                } else {
                    drawBitmapAtPosition(canvas, mGap * (i - 4) + targetImageSize * (i - 5), targetImageSize / 2 + ceilNumHeight, mGap * (i - 4) + targetImageSize * (i - 4), targetImageSize / 2 + ceilNumHeight + targetImageSize, image);
                }
            } else if (size == 9) {
                l = targetImageSize * columns + mGap * (columns + 1);
                t = targetImageSize * row + mGap * (row + 1);
                r = l + targetImageSize;
                b = t + targetImageSize;
                drawBitmapAtPosition(canvas, l, t, r, b, image);
            }
        }
    }

    /**
     * Scales the image into the rectangle. A null image is replaced by the decoded default
     * single-image resource, but only when a default image id is set. If that decode also gives
     * null, the cell stays empty.
     */
    public void drawBitmapAtPosition(Canvas canvas, int l, int t, int r, int b, Bitmap image) {
        TLogUtils.e(TAG, "left is " + l + " top is " + t + " right is " + r + " bottom is " + b);
        if (image == null && getDefaultImage() > 0) {
            image = BitmapFactory.decodeResource(mContext.getResources(), multiImageData.getDefaultSingleImageResId());
        }
        if (image != null) {
            canvas.drawBitmap(image, null, new Rect(l, t, r, b), null);
        }
    }

    /**
     * Requests a targetSize square bitmap, with the default image as placeholder, error and
     * fallback, and applies a circle crop if enabled. get() blocks, and it throws when interrupted
     * or when the request fails.
     */
    private Bitmap asyncLoadImage(String imageUrl, int targetSize) throws InterruptedException, ExecutionException {
        Bitmap singleBitmap;
        RequestBuilder<Bitmap> builder = Glide
                .with(mContext)
                .asBitmap()
                .load(imageUrl);

        RequestOptions options = new RequestOptions()
                .placeholder(getDefaultImage()).apply(new RequestOptions().error(getDefaultImage())).apply(new RequestOptions().fallback(getDefaultImage()));
        if (isNeedCropCircle()) {
            singleBitmap = builder.apply(options.circleCrop()).into(targetSize, targetSize).get();
        } else {
            singleBitmap = builder.apply(options).into(targetSize, targetSize).get();
        }
        return singleBitmap;
    }

    /**
     * Touches imageView, so it must be called on the UI thread. With no URLs it shows the default
     * image and clears the state, so a later load is not skipped.
     */
    public void load() {
        int size = multiImageData.size();
        String newTargetID;
        // A set roomId takes precedence. Otherwise the ID is derived from the URLs, so the same
        // URLs in the same order share one cache file.
        if (TextUtils.isEmpty(roomId)) {
            newTargetID = buildTargetSynthesizedId();
        } else {
            newTargetID = roomId;
        }
        TLogUtils.e(TAG, "load newTargetID is " + newTargetID + " currentTargetID is " + currentTargetID + " name = " + name);
        if (size == 0) {
            imageView.setImageResource(getDefaultImage());
            TLogUtils.w(TAG, "load member urls is 0 ,currentTargetID = " + newTargetID);
            currentTargetID = null;
            loadOk = false;
            return;
        }
        // Skips the work when the same ID has already been shown successfully.
        if (loadOk && imageView.getDrawable() != null && TextUtils.equals(currentTargetID, newTargetID)) {
            TLogUtils.e(TAG, "load currentTargetID and newTargetID the same is " + newTargetID);
            return;
        }
        currentTargetID = newTargetID;
        int[] imageParam = calculateGridParam(size);
        mRowCount = imageParam[0];
        mColumnCount = imageParam[1] > 0 ? imageParam[1] : 1;
        // With maxWidth 100, gap 6 and 3 columns, this gives (100-24)/3 = 25.
        targetImageSize = (maxWidth - mGap * (mColumnCount + 1)) / mColumnCount;

        // Shows the default image until the callback replaces it.
        imageView.setImageResource(getDefaultImage());
        // The ID is empty when every URL is empty, because buildTargetSynthesizedId() then returns
        // "".
        if (StringUtil.isEmpty(newTargetID)) {
            TLogUtils.e(TAG, "load newTargetID is Empty and load Resource Id " + getDefaultImage());
            return;
        }
        // only a newly created task is executed; an existing one just gets another callback
        LoadTask loadTask = null;
        // Lookup, insert and addCallback happen under the lock that run() holds while removing and
        // notifying. Calls for the same ID, even from other instances, therefore share one task
        // and are all notified.
        synchronized (loadLock) {
            LoadTask existTask = tasks.get(newTargetID);
            if (existTask == null) {
                existTask = new LoadTask(newTargetID);
                tasks.put(newTargetID, existTask);
                loadTask = existTask;
            }
            existTask.addCallback(callback);
        }
        if (loadTask != null) {
            ThreadManager.getPool().execute(loadTask);
        }
    }

    /**
     * Invoked on the worker thread while loadLock is held, so it only posts work to the UI thread.
     */
    Callback callback = new Callback() {

        @Override
        public void onCall(final Object obj, final String targetID, final boolean isLoadOK) {
            ThreadHelper.postUi(() -> {
                if (!TextUtils.equals(currentTargetID, targetID)) {
                    TLogUtils.e(TAG, "onCall currentTargetID and targetID the same is " + targetID);
                    return;
                }
                if (obj instanceof File) {
                    File file = (File) obj;
                    currentTargetFilePath = file.getAbsolutePath();
                    TLogUtils.e(TAG, "onCall targetID is " + targetID + " File is " + file.getAbsolutePath() + " name = " + name + " targetImageSize = " + targetImageSize);
                    loadOk = isLoadOK;
                    // Glide.with rejects a destroyed Activity, so the method returns first.
                    if (mContext instanceof Activity && ((Activity) mContext).isDestroyed()){
                        return;
                    }
                    Glide.with(mContext)
                            .setDefaultRequestOptions(RequestOptions.noTransformation()
                            .error(getDefaultImage())
                            .placeholder(getDefaultImage())).load(file)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    TLogUtils.e(TAG, "onLoadFailed file " + file.getAbsolutePath());
                                    // Deleting the file means the next run for this ID finds no
                                    // cached file and synthesizes it again.
                                    file.delete();
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            }).into(imageView);
                } else if (obj instanceof Bitmap) {
                    // This branch only ever raises loadOk to true and never lowers it.
                    if (isLoadOK) {
                        loadOk = true;
                    }
                    TLogUtils.e(TAG, "onCall targetID is " + targetID + " name = " + name);
                    imageView.setImageBitmap((Bitmap) obj);
                }
            });
        }
    };

    /**
     * For each non-empty URL, appends its index and the URL: URLs "a" and "b" give "0a1b". The
     * result is hashed with MD5, so order is part of the key.
     */
    public String buildTargetSynthesizedId() {
        int size = multiImageData.size();
        StringBuffer targetIDStr = new StringBuffer();
        for (int i = 0; i < size; i++) {
            String imageURL = multiImageData.getImageUrls().get(i);
            if (!StringUtil.isEmpty(imageURL))
                targetIDStr.append(i + imageURL);
        }
        String targetID = "";
        if (StringUtil.isEmpty(targetIDStr.toString())) {
            return targetID;
        }
        targetID = MD5Util.toMD5(targetIDStr.toString());
        return targetID;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUrl() {
        // Assumes the list has at least one URL.
        return getUrlList().get(0);
    }

    public List<String> getUrlList() {
        return multiImageData.getImageUrls();
    }

    public String getUrlFilePath() {
        return currentTargetFilePath;
    }

    public File getUrlFile() {
        // Returns null until a load has recorded a path.
        if (StringUtil.isEmpty(getUrlFilePath())) {
            return null;
        }
        return new File(getUrlFilePath());
    }

    /**
     * As an inner class, it draws with the data, sizes and storage type of the instance that
     * created it. Other callers with the same ID receive that same file.
     */
    class LoadTask implements Runnable {

        private String targetID;
        List<Callback> callbacks = new ArrayList<>();

        LoadTask(String targetID) {
            this.targetID = targetID;
        }

        @Override
        public void run() {
            // If this file already exists, synthesis is skipped and loadOK stays true.
            String headimgCachePath = StorageUtil.getWritePath(targetID, getStorageType());
            currentTargetFilePath = headimgCachePath;
            TLogUtils.i(TAG, "headimgCachePath is " + headimgCachePath + " url is " + getMultiImageData().getImageUrls());
            Bitmap bitmap;
            File headImageFile = new File(headimgCachePath);
            boolean loadOK = true;
            if (!headImageFile.exists()) {
                TLogUtils.e(TAG, "load the image need synthesizer new file path is  " + headImageFile.getAbsolutePath());
                loadOK = asyncLoadImageList();
                bitmap = synthesizeImageList();
                // On partial failure, the image is written to the "_temp" path. The main cache
                // path stays missing, so a later load retries, and callbacks receive loadOK false.
                if (!loadOK) {
                    headImageFile = new File(StorageUtil.getWritePath(targetID + "_temp", getStorageType()));
                }
                FileUtil.storeBitmap(headImageFile, bitmap);
            }
            List<Callback> tempCallbacks = null;
            // Removal and notification share the lock, so no addCallback can land between them
            // unnotified. Clearing the list prevents repeat calls.
            synchronized (loadLock) {
                tasks.remove(targetID);
                tempCallbacks = callbacks;
                if (tempCallbacks != null) {
                    for (Callback call : tempCallbacks) {
                        call.onCall(headImageFile, targetID, loadOK);
                    }
                    tempCallbacks.clear();
                }
            }
        }

        public void addCallback(Callback call) {
            callbacks.add(call);
        }
    }

    public THeadImageTeamSynthesizer setName(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }

    /**
     * obj is the image as a File or a Bitmap; isLoadOK tells whether every image loaded.
     */
    interface Callback {

        void onCall(Object obj, String targetID, boolean isLoadOK);

    }
}
