/*
 * Runs a 30-second countdown on a TextView used as a resend button. start disables the button and
 * schedules a task once per second on a background Timer. The task posts the remaining seconds to
 * the UI thread and, at zero, stops the timer and re-enables the button.
 */
package com.zenbevel.base.baseui.widget;

import android.app.Activity;
import android.widget.TextView;

import com.zenbevel.base.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 输入框再次获取验证码计时
 */
public class CodeTimerUtil {
    private CodeTimerTask codeTimerTask;
    private Timer timer;
    private static final int TIME_MAX = 30;
    private TextView tv;
    private int time;
    private Activity activity;
    private String text = "获取验证码";
    private int color_2;

    /**
     * 开始计时
     */
    public void start(Activity activity, TextView tv) {
        this.activity = activity;
        this.tv = tv;
        tv.setEnabled(false);
        color_2 = activity.getResources().getColor(R.color.color_ff53cac3);
        tv.setTextColor(color_2);
        // The first tick fires at once and decrements, so the label shows 29s first. The button
        // comes back on the 30th tick, about 29 seconds later.
        time = TIME_MAX;
        codeTimerTask = new CodeTimerTask();
        // Cancels any earlier countdown so two timers never decrement the same time field.
        if (timer != null) {
            timer.cancel();
        }
        // A daemon timer, so it does not keep the process alive; a cancelled Timer can't be
        // reused, which is why each start builds a new one.
        timer = new Timer(true);
        timer.schedule(codeTimerTask, 0, 1000);
    }

    /**
     * 显示状态文本
     */
    public void setText(String text) {
        this.text = text;
    }

    public int getTime() {
        return time;
    }

    /**
     * The null checks let this run before start or more than once.
     */
    public void cancelTimer() {
        if (codeTimerTask != null) {
            codeTimerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    class CodeTimerTask extends TimerTask {

        @Override
        public void run() {
            // Changed on the timer thread but read later by the UI runnable, which shows whatever
            // value time holds when it runs.
            time--;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv.setText(time + "s后重发");
                    // At 0 the label set just above is replaced by the stored text, which is the
                    // default unless setText was called.
                    if (time < 1) {
                        codeTimerTask.cancel();
                        timer.cancel();
                        tv.setEnabled(true);
                        tv.setText(text);
                        tv.setTextColor(color_2);
                    }
                }
            });
        }
    }
}
