package com.zenbevel.ichat.view.jzvideo;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A player that plays its video over and over ({@link com.garlafen.ui.jzvideo.JzvdStdLoopVideo}).
 */
public class JzvdStdLoopVideo extends com.garlafen.ui.jzvideo.JzvdStdLoopVideo {

    public JzvdStdLoopVideo(Context context) {
        super(context);
    }

    public JzvdStdLoopVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
