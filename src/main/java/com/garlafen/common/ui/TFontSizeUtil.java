/*
 * Rescales TextView text sizes by a user-chosen factor read from app config. The ViewGroup entry
 * points loop over children, scale each TextView, and recurse into nested groups; the single
 * variant handles one TextView. setFontSize converts the current pixel size through
 * ScreenUtil.px2sp, multiplies it by getFontSize, and sets the truncated result.
 */
package com.garlafen.common.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briribex.common.util.ScreenUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.sp.AppconfigSp;

public class TFontSizeUtil {

    /**
     * The root must be a ViewGroup; a TextView passed directly is ignored, so use
     * onReSizeFontSizeWithViewSingle for that.
     */
    public static void onReSizeFontSizeWithView(View view) {

        if (view == null) {
            return;
        }

        if (!(view instanceof ViewGroup)) {
            return;
        }


        ViewGroup viewGroup = (ViewGroup) view;
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof TextView) {
                TextView textView  = (TextView) child;
                setFontSize(textView.getTextSize(), textView);
            } else if (child instanceof ViewGroup) {
                onReSizeFontSizeWithView(child);
            }
        }
    }



    public static void onReSizeFontSizeWithViewSingle(View view) {

        if (view == null) {
            return;
        }

        if (!(view instanceof TextView)) {
            return;
        }

        TextView textView = (TextView) view;
        setFontSize(textView.getTextSize(), textView);

    }


    /**
     * Same loop as onReSizeFontSizeWithView, and nested groups recurse through that method.
     */
    public static void onReSizeFontSizeWithViewPopup(View view) {

        if (view == null) {
            return;
        }

        if (!(view instanceof ViewGroup)) {
            return;
        }


        ViewGroup viewGroup = (ViewGroup) view;
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                setFontSize(textView.getTextSize(), textView);
            } else if (child instanceof ViewGroup) {
                onReSizeFontSizeWithView(child);
            }
        }

    }


    /**
     * Scales from the current size, so running it twice on a view applies the factor twice.
     * Example: 14 sp at position 0 gives 14 × 0.875 = 12.25, cast to 12 and set in sp, since
     * setTextSize(float) uses sp.
     */
    private static void setFontSize(float fontSize, TextView textView) {
        float currentSize = ScreenUtil.px2sp(fontSize);
        float newFontSize = currentSize * getFontSize();
        textView.setTextSize((int) newFontSize);
    }



    /**
     * Factor is 0.875 plus 0.1 per config position: position 0 gives 0.875 and position 2 gives
     * 1.075.
     */
    public static float  getFontSize() {

        AppconfigSp config = AppconfigSp.getInstance(MyApplication.getContext());
        int position = config.getTYFontSizePosition();

        double baseScale = 0.875;
        double stepPerPosition = 0.1;

        double extraScale = position * stepPerPosition;
        return (float) (baseScale + extraScale);
    }


}
