/*
 * A VideoView whose measured size comes only from the parent's layout constraints, not from the
 * loaded video's dimensions.
 */
package com.zenbevel.ichat.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomerVideoView extends VideoView {
    public CustomerVideoView(Context context) {
        super(context);
    }

    public CustomerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * With a preferred size of 0, getDefaultSize returns the spec size for EXACTLY or AT_MOST
     * (AT_MOST 1080 gives 1080) but 0 for UNSPECIFIED, so the height collapses to zero inside a
     * ScrollView.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fill the space offered by the parent, ignoring the video's aspect ratio
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
