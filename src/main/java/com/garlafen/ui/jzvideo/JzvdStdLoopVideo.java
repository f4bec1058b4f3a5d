package com.garlafen.ui.jzvideo;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A standard player that plays its video over and over.
 */
public class JzvdStdLoopVideo extends JzvdStd {

    public JzvdStdLoopVideo(Context context) {
        super(context);
        setLooping(true);
    }

    public JzvdStdLoopVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLooping(true);
    }
}
