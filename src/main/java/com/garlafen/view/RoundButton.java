/*
 * Turns a plain colour background, from layout attributes or the button style, into a
 * GradientDrawable of the same colour with pill-shaped ends; a background of any other kind stays
 * as it is.
 */
package com.garlafen.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button with fully rounded ends: a plain colour background is drawn as a pill.
 */
public class RoundButton extends AppCompatButton {

    public RoundButton(Context context) {
        this(context, null);
    }

    public RoundButton(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.buttonStyle);
    }

    public RoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable bg = getBackground();
        if (bg instanceof ColorDrawable) {
            GradientDrawable pill = new GradientDrawable();
            pill.setColor(((ColorDrawable) bg).getColor());
            // The drawable caps the radius at half of its shorter side, so 1000 gives fully round
            // ends at any usual button height.
            pill.setCornerRadius(1000f);
            setBackground(pill);
        }
    }
}
