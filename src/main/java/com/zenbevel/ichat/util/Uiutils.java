package com.zenbevel.ichat.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cyranor.camera.camera.CaptureTab;
import com.zenbevel.ichat.db.InternationalizationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Small view helpers: unread badges, the soft keyboard and the camera's capture tabs.
 */
public class Uiutils {

    /**
     * Shows an unread count on the badge: hidden at 0, "99+" above 99.
     */
    public static void updateNum(TextView numView, int num) {
        if (numView == null) {
            return;
        }
        if (num <= 0) {
            numView.setVisibility(View.GONE);
            return;
        }
        numView.setText(num > 99 ? "99+" : String.valueOf(num));
        numView.setVisibility(View.VISIBLE);
    }

    /**
     * Focuses the input and opens the soft keyboard on it once the view is laid out.
     */
    public static void openKeyboard(final EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    /**
     * The tabs of the camera screen: taking photos, taking videos, or both (video first, as
     * the camera lists them).
     */
    public static List<CaptureTab> getCaptureTabs(boolean photo, boolean video) {
        List<CaptureTab> tabs = new ArrayList<>();
        if (video) {
            tabs.add(CaptureTab.takeVideoTab(InternationalizationHelper.getString("A01_04_L009")));
        }
        if (photo) {
            tabs.add(CaptureTab.takePhotoTab(InternationalizationHelper.getString("A01_04_L008")));
        }
        return tabs;
    }
}
