/*
 * Static helpers that raise or lower the soft keyboard, either through an activity window's
 * soft-input mode or directly through InputMethodManager. The EditText variant focuses the field
 * first and asks for the keyboard after a short delay.
 */
package com.garlafen.ui.dial;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zenbevel.ichat.MyApplication;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 键盘辅助类
 */
public class SoftKeyUtils {

    /**
     * 关闭软键盘
     */
    public static void ClosesoftKeyUtils(Activity activity) {
        // ALWAYS_HIDDEN takes effect when the window receives focus.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * 展示软键盘
     */
    public static void showSoftKey(Activity activity, EditText editText) {
        if (editText != null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
        }
        if (activity != null) {
            // ALWAYS_VISIBLE asks the window to show the keyboard whenever it gains focus.
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }


    }

    public static void showSoftKey(EditText editText) {
        if (editText != null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.setCursorVisible(true);//设置输入框中的光标可见
            editText.requestFocusFromTouch();
            editText.requestFocus();
            editText.findFocus();
        }
        // A null field returns before any timer is created.
        if (editText == null) {
            return;
        }

        // The request runs once on the Timer's background thread 100 ms later, giving the focus
        // calls above time to take effect; cancel ends that thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                timer.cancel();
            }
        }, 100);

    }


    /**
     * 收起软键盘
     */
    public static void hideKeyboard(View v) {
        if (v != null) {
            // Uses the application context, so no activity is needed; a null view does nothing.
            InputMethodManager i = (InputMethodManager) MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);

            i.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

}
