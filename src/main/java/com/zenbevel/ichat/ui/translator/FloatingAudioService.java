/*
 * Runs the floating call window for the translator: a draggable overlay with an audio icon and a
 * chronometer that keeps counting while the full screen is closed. When it starts, it registers
 * itself on the shared TranslateOption as timer, time source and hide handler. The chronometer
 * continues from the base that the previous time source reports. Tapping the window saves the
 * current base back to TranslateOption, opens TranslatorActivity and then removes the overlay and
 * stops the service. Dragging moves the window through WindowManager.updateViewLayout, and the
 * touch handler swallows the release after a drag so that it does not count as a tap.
 */
package com.zenbevel.ichat.ui.translator;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.media.ui.interfaze.IHideFloatingView;
import com.media.ui.interfaze.ITimeInfo;
import com.media.ui.interfaze.ITimer;
import com.media.ui.log.ULog;

/**
 * 语音呼叫的悬浮窗
 */
public class FloatingAudioService extends Service implements IHideFloatingView, ITimer, ITimeInfo {


    /**
     * Static so that a repeated start command does not add a second overlay; it is cleared in
     * onDestroy.
     */
    private static boolean isStarted = false;

    private FrameLayout layout;
    //通过WindowManager.LayoutParams 修改WindowManager的显示参数
    private WindowManager.LayoutParams params;
    private WindowManager wm;

    //悬浮窗；时间显示控件
    private Chronometer duration_tv;

    /**
     * mLast is the last raw position used for a move; mStart is the reference point such that the
     * window offset equals the raw position minus mStart.
     */
    private float mLastX = 0;
    private float mLastY = 0;
    private float mStartX = 0;
    private float mStartY = 0;
    /**
     * isPlace marks that the first touch has set the reference point; isMove marks that the
     * current gesture actually dragged.
     */
    private boolean isPlace;
    private boolean isMove;
    /**
     * Drift left over at release since the last applied move, used to tell a long, drifting press
     * from a tap.
     */
    private float moveX, moveY = 0;
    private long moveTimeMills = 0;//移动计时
    private long currentTimeMills;

    //计时的ms
    private long duration;



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Both branches return START_NOT_STICKY, so the system does not recreate the service after
        // killing it.
        if (isStarted) {
            return START_NOT_STICKY;
        }
        isStarted = true;
        showFloatingWindow();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The catch also covers a view already detached by hideFloatingView, and a service
        // destroyed before the window was ever created.
        try {
            wm.removeView(layout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        isStarted = false;
    }

    /**
     * Does nothing until TranslateOption reports a connection. The previous time source's value is
     * used as the chronometer base, so the count continues where the other screen left off; a
     * value of 0 starts from now.
     */
    public void startTimer() {
        TranslateOption translateOption = TranslateOption.getOption();
        if (!translateOption.isConnected){
            return;
        }
        if (translateOption.timeInfo != null) {
            duration = translateOption.timeInfo.getDuration();
        }
        duration_tv.setBase(duration == 0 ? SystemClock.elapsedRealtime() : duration);
        duration_tv.setFormat("%s");
        duration_tv.start();
        // Registering this service as timeInfo lets later readers take the base from this
        // chronometer.
        translateOption.timeInfo = this;

    }

    private void showFloatingWindow() {
        ULog.d("show translate service floating view");
        TranslateOption.getOption().timer = this;
        TranslateOption.getOption().hideFloatingView = this;
        wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        // Overlays on API 26 and later require TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_PHONE.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //兼容 8.0 新的限制
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Not focusable and not touch-modal, so keys and touches outside the small window go to
        // the apps behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //悬浮时显示居中
        params.gravity = Gravity.CENTER;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // With CENTER gravity, x is an offset from the centre, so starting at the screen width
        // shifts the window toward the right side.
        params.x = dm.widthPixels;
        params.y = 0;
        //用于展示悬浮窗的视图View
        layout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.av_voip_float_view, null);
        //悬浮时显示的时间
        duration_tv = layout.findViewById(R.id.duration_tv);
        // Before a connection, the chronometer shows a localized status text in place of a running
        // time.
        if (!TranslateOption.getOption().isConnected){
            duration_tv.setText(InternationalizationHelper.getString("A02_04_B005"));
        }
        wm.addView(layout, params);
        //处理用户的触摸事件
        layout.setOnTouchListener((v, event) -> {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    currentTimeMills = System.currentTimeMillis();
                    if (!isPlace) {
                        isPlace = true;
                        // First touch: the reference and last points both start at the finger, so
                        // the first drag moves the window by the finger's displacement.
                        mStartX = mLastX = event.getRawX();
                        mStartY = mLastY = event.getRawY();
                    } else {
                        // Later touches shift the reference point by the jump since the last move,
                        // so the offset formula stays continuous. For example, with the window at
                        // offset 50, last point 150 and a new touch at 160, mStartX goes from 100
                        // to 110, and a move to 200 gives 200 − 110 = 90.
                        mStartX += (event.getRawX() - mLastX);
                        mStartY += (event.getRawY() - mLastY);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveXs = Math.abs((event.getRawX() - mLastX));
                    float moveYs = Math.abs((event.getRawY() - mLastY));

                    // Movement under 5 pixels on both axes is not treated as a drag, and the
                    // event is passed on.
                    if (moveXs < 5f && moveYs < 5f) {
                        return false;
                    }
                    // mLast updates only after the threshold is passed, so small moves add up
                    // until they exceed 5 pixels.
                    mLastX = event.getRawX();
                    mLastY = event.getRawY();
                    params.x = (int) (mLastX - mStartX);
                    params.y = (int) (mLastY - mStartY);
                    wm.updateViewLayout(layout, params);
                    isMove = true;
                    break;
                case MotionEvent.ACTION_UP:
                    moveTimeMills = System.currentTimeMillis() - currentTimeMills;
                    moveX += Math.abs((event.getRawX() - mLastX));
                    moveY += Math.abs((event.getRawY() - mLastY));

                    // Returning true after a drag, or after a press longer than 300 ms that
                    // drifted over 20 pixels, stops the view from seeing the release, so no click
                    // fires. Otherwise it falls through to false and the click listener runs.
                    if (isMove || (moveTimeMills > 300 && (moveX > 20 || moveY > 20))) {
                        moveY = 0;
                        moveX = 0;
                        isMove = false;
                        return true;
                    }
                    moveY = 0;
                    moveX = 0;
                    break;
            }
            return false;
        });

        layout.setOnClickListener(v -> clickFloatView());

        wm.removeView(layout);
        wm.addView(layout, params);

        LinearLayout container = layout.findViewById(R.id.media_layout);
        ImageView audio_img = container.findViewById(R.id.audio_img);
        audio_img.setImageResource(R.drawable.av_float_audio);

        audio_img.setVisibility(View.VISIBLE);
        // Must come after duration_tv is found, because startTimer writes to it.
        startTimer();
    }

    public void clickFloatView() {
        TranslateOption translateOption = TranslateOption.getOption();
        if (duration_tv!=null && translateOption.isConnected){
            // The base is saved only while connected, so TranslatorActivity can continue the same
            // count.
            translateOption.duration = duration_tv.getBase();
        }
        TranslatorActivity.startActivity(this);
        // The overlay is removed 100 ms after the activity launch is requested, on a Handler tied
        // to the calling thread.
        new Handler().postDelayed(this::hideFloatingView, 100);
    }

    @Override
    public void hideFloatingView() {
        try {
            // Removal is skipped when no window was created or the service is not marked started.
            // stopSelf then leads to onDestroy, whose second removal attempt is caught.
            if (wm != null && isStarted) {
                wm.removeViewImmediate(layout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopSelf();
        TranslateOption.getOption().isShowFloatView = false;
    }

    @Override
    public void onStarted() {
        // Called from outside through ITimer; it relies on startTimer's connection check.
        startTimer();
    }

    @Override
    public long getDuration() {
        // Returns the chronometer base in the elapsed-realtime clock, not an elapsed length of
        // time.
        return duration_tv == null ? 0 : duration_tv.getBase();
    }

    @Override
    public String getTimeString() {
        return duration_tv == null ?  "00:00:00" : duration_tv.getText().toString();
    }
}
