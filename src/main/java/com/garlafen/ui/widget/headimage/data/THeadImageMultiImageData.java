package com.garlafen.ui.widget.headimage.data;

import android.graphics.Bitmap;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The pieces of a group avatar: the member image urls, the bitmaps loaded for them (by index) and
 * the default images for the whole and for a missing piece.
 */
public class THeadImageMultiImageData {

    private final List<String> imageUrls = new ArrayList<>();
    private final SparseArray<Bitmap> bitmaps = new SparseArray<>();
    private int defaultImageResId;
    private int defaultSingleImageResId;

    public List<String> getImageUrls() {
        return imageUrls;
    }

    /**
     * The member images to show (the loaded bitmaps are forgotten).
     */
    public void setImageUrls(List<String> urls) {
        imageUrls.clear();
        bitmaps.clear();
        if (urls != null) {
            imageUrls.addAll(urls);
        }
    }

    public int size() {
        return imageUrls.size();
    }

    public void putBitmap(Bitmap bitmap, int index) {
        bitmaps.put(index, bitmap);
    }

    public Bitmap getBitmap(int index) {
        return bitmaps.get(index);
    }

    public int getDefaultImageResId() {
        return defaultImageResId;
    }

    public void setDefaultImageResId(int defaultImageResId) {
        this.defaultImageResId = defaultImageResId;
    }

    public int getDefaultSingleImageResId() {
        return defaultSingleImageResId;
    }

    public void setDefaultSingleImageResId(int defaultSingleImageResId) {
        this.defaultSingleImageResId = defaultSingleImageResId;
    }
}
