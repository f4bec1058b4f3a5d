/*
 * Puts the media module's rounded-corner image view in this package; each constructor passes its
 * arguments straight to the matching parent constructor and adds no behaviour.
 */
package com.garlafen.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An image with rounded corners; the media module's RoundImageView.
 */
public class RoundImageView extends com.media.ui.widget.RoundImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
