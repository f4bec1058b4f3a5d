package com.zenbevel.ichat.view.jzvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The standard player of {@link com.garlafen.ui.jzvideo.JzvdStd} (full screen and mute
 * listeners) under the names the moments and home screens use: the cover is posterImageView,
 * the sound is set with setManualMute.
 */
public class JzvdStd extends com.garlafen.ui.jzvideo.JzvdStd {

    /** The cover shown until the video plays; the same view as thumbImageView. */
    public ImageView posterImageView;

    public JzvdStd(Context context) {
        super(context);
        posterImageView = thumbImageView;
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        posterImageView = thumbImageView;
    }

    /**
     * Switches the sound off (true) or on, as the user last chose.
     */
    public void setManualMute(boolean mute) {
        setMute(mute);
    }

    /**
     * See {@link Jzvd#backPress()}.
     */
    public static boolean backPress() {
        return JzvdBack.backPress();
    }
}
