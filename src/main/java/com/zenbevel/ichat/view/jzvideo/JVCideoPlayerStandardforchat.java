/*
 * Adds only constructors to JCVideoPlayerStandard, so a chat row gets that player's listeners,
 * play button and tap handling unchanged.
 */
package com.zenbevel.ichat.view.jzvideo;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The video player inside a chat message row.
 */
public class JVCideoPlayerStandardforchat extends JCVideoPlayerStandard {

    public JVCideoPlayerStandardforchat(Context context) {
        super(context);
    }

    public JVCideoPlayerStandardforchat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
