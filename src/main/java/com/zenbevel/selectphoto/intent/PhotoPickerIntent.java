/*
 * An explicit Intent for PhotoPickerActivity whose setters each store one picker option as an
 * extra under a fixed key string. Extras are looked up by key, so these strings must match
 * wherever the picker reads them.
 */
package com.zenbevel.selectphoto.intent;

import android.content.Context;
import android.content.Intent;

import com.zenbevel.selectphoto.Image;
import com.zenbevel.selectphoto.ImageConfig;
import com.zenbevel.selectphoto.PhotoPickerActivity;
import com.zenbevel.selectphoto.SelectModel;

import java.util.ArrayList;

public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context packageContext) {
        super(packageContext, PhotoPickerActivity.class);
    }

    public void setShowCarema(boolean showCarema) {
        putExtra("show_camera", showCarema);
    }

    public void setShowVideo(boolean showVideo) {
        putExtra("show_video", showVideo);
    }

    public void setMaxTotal(int maxTotal) {
        putExtra("max_select_count", maxTotal);
    }

    public void setMaxVideoNum(int max_video) {
        putExtra("max_select_count_video", max_video);
    }

    public void setSelectModel(SelectModel model) {
        // model.toString() has to be decimal integer text, or parseInt throws
        // NumberFormatException before any extra is stored.
        putExtra("select_count_mode", Integer.parseInt(model.toString()));
    }

    public void setSelectedPaths(ArrayList<String> selected) {
        putExtra("default_result", selected);
    }

    public void setImageConfig(ImageConfig imageConfig){
        putExtra("image_config", imageConfig);
    }

    public void setFromType(String fromType) {
        putExtra("from_type", fromType);
    }
}
