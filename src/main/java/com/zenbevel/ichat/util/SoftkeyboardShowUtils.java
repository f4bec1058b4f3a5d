/*
 * Hides the soft keyboard when a touch goes down outside every excluded view, by comparing the
 * touch's raw screen position with each view's rectangle on screen.
 */
package com.zenbevel.ichat.util;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/**
 * Hides the soft keyboard when the user touches outside the input.
 */
public class SoftkeyboardShowUtils {

    /**
     * On a touch down outside every excluded view, hides the keyboard of the focused view.
     */
    public static void hideInputWhenTouchOtherView(Activity activity, MotionEvent ev, List<View> excludeViews) {
        // Only the down event is checked, so the moves and the lift of the same gesture do
        // nothing.
        if (ev.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }
        if (excludeViews != null) {
            for (View view : excludeViews) {
                // Null entries are skipped; one hit in any excluded view keeps the keyboard open.
                if (view != null && isTouchInView(ev, view)) {
                    return;
                }
            }
        }
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from.
        if (focus == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    private static boolean isTouchInView(MotionEvent ev, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = ev.getRawX();
        float y = ev.getRawY();
        // Both values are screen coordinates and the edges count as inside: a view at (100, 500)
        // sized 200×80 takes a touch at (300, 580).
        return x >= location[0] && x <= location[0] + view.getWidth()
                && y >= location[1] && y <= location[1] + view.getHeight();
    }
}
