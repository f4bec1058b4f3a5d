package com.media.ui.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers of the room screens.
 */
public class ViewHelper {

    /**
     * Inflates layoutId without a parent.
     */
    public static View getView(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    /**
     * Swaps the places (parent, position and layout) of two views, e.g. the small and the large
     * video of a call.
     */
    public static void exchangeView(View a, View b) {
        if (a == null || b == null || a == b) {
            return;
        }
        ViewGroup pa = (ViewGroup) a.getParent();
        ViewGroup pb = (ViewGroup) b.getParent();
        if (pa == null || pb == null) {
            return;
        }
        int ia = pa.indexOfChild(a);
        int ib = pb.indexOfChild(b);
        ViewGroup.LayoutParams la = a.getLayoutParams();
        ViewGroup.LayoutParams lb = b.getLayoutParams();
        pa.removeView(a);
        pb.removeView(b);
        if (pa == pb) {
            if (ia < ib) {
                pa.addView(b, ia, la);
                pa.addView(a, ib, lb);
            } else {
                pa.addView(a, ib, lb);
                pa.addView(b, ia, la);
            }
        } else {
            pa.addView(b, ia, la);
            pb.addView(a, ib, lb);
        }
    }

    /** dp in pixels for the context's screen density. */
    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
