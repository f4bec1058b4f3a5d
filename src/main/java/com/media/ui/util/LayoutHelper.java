/*
 * Static helpers that apply one setting to a varargs list of views, and that attach views to
 * parents after detaching them from any old parent. The boolean helpers stop at the first null and
 * return false: views before it are already changed, views after it are left alone. The short
 * FrameLayout addView overloads fill in zero margins and call the nine-argument one; the gravity-
 * and params-taking ones clear the parent first.
 */
package com.media.ui.util;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class LayoutHelper {

    /**
     * An id of -1 means no id and returns null without searching.
     */
    public final static <P extends ViewGroup, V extends View> V findViewById(P group, int resId) {
        if (resId == -1) {
            return null;
        }
        return group.findViewById(resId);
    }

    /**
     * Example: for (a, null, b), a gets the listener, b is untouched and the result is false.
     */
    public final static <V extends View> boolean setOnClickListener(View.OnClickListener listener, V... views) {
        for (View view : views) {
            if (view == null) return false;
            view.setOnClickListener(listener);
        }
        return true;
    }

    public static <V extends View> boolean setVisibility(int visibility, V... views) {
        for (View view : views) {
            if (view == null) return false;
            view.setVisibility(visibility);
        }
        return true;
    }

    public static <V extends View> boolean setClickable(boolean clickable, V... views) {
        for (View view : views) {
            if (view == null) return false;
            view.setClickable(clickable);
        }
        return true;
    }


    public static <V extends View> boolean show(V... views) {
        return setVisibility(View.VISIBLE, views);
    }

    public static <V extends View> boolean hide(V... views) {
        return setVisibility(View.GONE, views);
    }

    public static <V extends View> boolean invisible(V... views) {
        return setVisibility(View.INVISIBLE, views);
    }

    /**
     * Views with no parent are skipped. The parent is assumed to be a ViewGroup.
     */
    public static <V extends View> boolean removeView(V... views) {
        for (View view : views) {
            if (view == null) return false;
            ViewGroup vp = (ViewGroup) view.getParent();
            if (vp != null) {
                vp.removeView(view);
            }
        }
        return true;
    }

    public static <P extends ViewGroup> boolean removeAllViews(P... parent) {
        for (ViewGroup viewGroup : parent) {
            if (viewGroup == null) return false;
            viewGroup.removeAllViews();
        }
        return true;
    }

    /**
     * Detaches first, because adding a view that still has a parent throws IllegalStateException.
     * A null parent or view does nothing.
     */
    public static <P extends ViewGroup> void _addView(P parent, View v) {
        if (parent == null || v == null) return;
        removeView(v);
        parent.addView(v);
    }

    /**
     * Clears the parent, then adds views in order; a null ends the loop, so views after it are not
     * added.
     */
    public static <P extends ViewGroup, V extends View> void addView(P parent, V... viewArray) {
        removeAllViews(parent);
        for (View view : viewArray) {
            if (view != null) {
                _addView(parent, view);
            } else {
                return;
            }
        }
    }

    /**
     * Only v is detached. The parent's other children stay, unlike the two-argument and gravity
     * overloads, which clear the parent.
     */
    public static <P extends FrameLayout> void addView(P parent, View v, int width, int height, int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        removeView(v);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(width, height);
        fl.gravity = gravity;
        fl.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        parent.addView(v, fl);
    }

    public static <P extends FrameLayout> void addView(P parent, View v, int width, int height, int gravity, int leftMargin, int topMargin) {
        addView(parent, v, width, height, gravity, leftMargin, topMargin, 0, 0);
    }

    /**
     * The single margin here is the top margin; the others are zero.
     */
    public static <P extends FrameLayout> void addView(P parent, View v, int width, int height, int gravity, int topMargin) {
        addView(parent, v, width, height, gravity, 0, topMargin, 0, 0);
    }

    public static <P extends FrameLayout> void addView(P parent, View v, int width, int height, int gravity) {
        addView(parent, v, width, height, gravity, 0);
    }

    /**
     * Replaces every child with view, filling the parent at the given gravity.
     */
    public static <P extends FrameLayout, V extends View> void addView(P parent, V view, int gravity) {
        removeAllViews(parent);
        removeView(view);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        fl.gravity = gravity;
        parent.addView(view, fl);
    }

    public static <P extends FrameLayout, V extends View> void addView(P parent, V view) {
        removeAllViews(parent);
        removeView(view);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        fl.gravity = Gravity.CENTER;
        parent.addView(view, fl);
    }

    /**
     * Same replacement, with caller-supplied layout params.
     */
    public static <P extends FrameLayout, V extends View> void addView(P parent, V view, FrameLayout.LayoutParams flp) {
        removeAllViews(parent);
        removeView(view);
        parent.addView(view, flp);
    }
}
