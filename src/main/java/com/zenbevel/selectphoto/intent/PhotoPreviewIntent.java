/*
 * An explicit Intent for PhotoPreviewActivity. Most options go into extras, but the photo list
 * does not: it is assigned to the static EXTRA_PHOTOS_static field. That list is therefore shared
 * across the whole process, and building a later intent replaces the list seen through an earlier
 * one.
 */
package com.zenbevel.selectphoto.intent;

import android.content.Context;
import android.content.Intent;

import com.zenbevel.selectphoto.Image;
import com.zenbevel.selectphoto.PhotoPreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class PhotoPreviewIntent extends Intent {
    public final static String EXTRA_FROM_CAPTURE = "from_capture";
    public static ArrayList<Image> EXTRA_PHOTOS_static = new ArrayList<>();

    public PhotoPreviewIntent(Context packageContext) {
        super(packageContext, PhotoPreviewActivity.class);
    }

    public void setPhotoPaths(List<Image> photoPaths,boolean from_capture) {
        putExtra(EXTRA_FROM_CAPTURE,from_capture);
        setPhotoPaths(photoPaths);
    }

    public void setPhotoPaths(List<Image> photoPaths) {
        // The cast requires an ArrayList, so any other List implementation throws
        // ClassCastException; the caller's own list object is stored, so later changes to it show
        // through.
        EXTRA_PHOTOS_static = (ArrayList<Image>) photoPaths;
    }

    public void setSelectPhotoPaths(ArrayList<Image> photoPaths) {
        putExtra("extra_select_photos", photoPaths);
    }

    public void setCurrentItem(int position) {
        putExtra("extra_current_item", position);
    }

    public void setDesireImageCount(int desireImageCount) {
        putExtra("max_select_count", desireImageCount);
    }
}
