package com.garlafen.ui.jzvideo;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The standard player with the argument order of the older player API: setUp(url, screen, title).
 */
public class JCVideoPlayerStandard extends JzvdStd {

    public JCVideoPlayerStandard(Context context) {
        super(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUp(String url, int screen, String title) {
        setUp(url, title, screen);
    }
}
