/*
 * Shows a draggable overlay window during a call that holds either the call's video view or an
 * audio icon, plus a call-duration chronometer. onStartCommand builds the window once, guarded by
 * a static flag. showFloatingWindow registers this service as MediaOption's timer and
 * hideFloatingView callbacks, then starts the timer. A tap stores the chronometer base in
 * MediaOption, opens RoomActivity, and hides the window 100 ms later; hiding stops the service,
 * and onDestroy removes the view and clears the flag.
 */
package com.media.ui.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.media.ui.MediaOption;
import com.media.ui.R;
import com.media.ui.interfaze.IHideFloatingView;
import com.media.ui.interfaze.ITimeInfo;
import com.media.ui.interfaze.ITimer;
import com.media.ui.interfaze.IVideoView;
import com.media.ui.log.ULog;
import com.media.ui.room.RoomActivity;

public class FloatingViewService extends Service implements IHideFloatingView, ITimer, ITimeInfo {
    /**
     * Static, so it outlives any one instance; it blocks a second overlay on repeated start
     * commands and is cleared only in onDestroy.
     */
    private static boolean isStarted = false;
    private WindowManager wm;
    private WindowManager.LayoutParams params;
    private FrameLayout floatLayout;

    /**
     * mStart holds the offset between the raw touch point and the window position; mLast is the
     * last raw point applied to the window.
     */
    private float mLastX = 0, mLastY = 0, mStartX = 0, mStartY = 0;
    private float moveX, moveY;
    /**
     * currentTimeMills is the press time and moveTimeMills the press length. moveX and moveY
     * collect the distance left between the last applied move and the release.
     */
    private long moveTimeMills = 0, currentTimeMills, duration;
    /**
     * isPlace is set on the first press and never reset, so every later press shifts mStart
     * instead of resetting it.
     */
    private boolean isPlace, isMove;
    private Chronometer duration_tv;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (isStarted) {
            return START_NOT_STICKY;
        }
        isStarted = true;
        ULog.d(">>onStartCommand");
        showFloatingWindow();
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            wm.removeView(floatLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        isStarted = false;
    }

    /**
     * Runs only once the call is connected. It resumes from the chronometer base kept by the
     * current timeInfo holder, then makes this service that holder so the next reader gets this
     * base.
     */
    public void startTimer() {
        MediaOption option = MediaOption.getDefaultOption();
        if (!option.isConnect) {
            return;
        }
        //获取已有的时长信息
        if (option.timeInfo != null) {
            duration = option.timeInfo.getDuration();
        }
        // The base is an elapsedRealtime value, not a length. Zero means no earlier base, so
        // counting starts from now.
        duration_tv.setBase(duration == 0 ? SystemClock.elapsedRealtime() : duration);
        duration_tv.setFormat("%s");
        duration_tv.start();
        option.timeInfo = this;
    }

    private void showFloatingWindow() {
        ULog.d("show service floating view");
        MediaOption.getDefaultOption().timer = this;
        MediaOption.getDefaultOption().hideFloatingView = this;
        wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        // From API 26 on, overlays must use TYPE_APPLICATION_OVERLAY; TYPE_PHONE is used below
        // that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // The window takes no focus, so keys go to the window behind it, and touches outside it
        // reach other windows.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

        //透明
        params.format = PixelFormat.TRANSLUCENT;
        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        params.x = getResources().getDisplayMetrics().widthPixels;
        params.y = 0;

        floatLayout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.av_voip_float_view, null);
        duration_tv = floatLayout.findViewById(R.id.duration_tv);
        // Before connecting there is no time to show, so a MediaOption string is shown instead:
        // index 0 while isCall is set, 1 otherwise.
        if (!MediaOption.getDefaultOption().isConnect) {
            int index = !MediaOption.getDefaultOption().isCall ? 1 : 0;
            duration_tv.setText(MediaOption.getDefaultOption().getString(index));
        }
        wm.addView(floatLayout, params);
        floatLayout.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            switch (action) {
                // Later presses move mStart by the gap since the last move. Example: a first drag
                // from raw x 100 to 160 sets params.x to 60. A new press at 300 makes mStart
                // 100+140=240, so moving to 310 gives x 70 and the drag goes on from 60.
                case MotionEvent.ACTION_DOWN: {
                    currentTimeMills = System.currentTimeMillis();
                    if (!isPlace) {
                        isPlace = true;
                        mStartX = mLastX = event.getRawX();
                        mStartY = mLastY = event.getRawY();
                    } else {
                        mStartX += event.getRawX() - mLastX;
                        mStartY += event.getRawY() - mLastY;
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    float x = Math.abs(event.getRawX() - mLastX), y = Math.abs(event.getRawY() - mLastY);
                    // At least one axis must move 5 px or more since the last update, so small
                    // moves are ignored.
                    if (x < 5 && y < 5) {
                        return false;
                    }
                    mLastX = event.getRawX();
                    mLastY = event.getRawY();
                    // The window position is the raw touch point minus the stored offset.
                    params.x = (int) (mLastX - mStartX);
                    params.y = (int) (mLastY - mStartY);
                    wm.updateViewLayout(floatLayout, params);
                    isMove = true;
                    return false;
                }
                case MotionEvent.ACTION_UP: {
                    moveTimeMills = System.currentTimeMillis() - currentTimeMills;
                    moveX += Math.abs(event.getRawX() - mLastX);
                    moveY += Math.abs(event.getRawY() - mLastY);
                    // Returning true consumes the release, so the click listener does not fire
                    // after a drag. A press held over 500 ms that drifted more than 20 px also
                    // counts as a drag.
                    if (isMove || (moveTimeMills > 500 && (moveX > 20 || moveY > 20))) {
                        moveX = 0;
                        moveY = 0;
                        isMove = false;
                        return true;
                    }
                    // Resetting here means the next gesture starts from zero; returning false lets
                    // the click listener treat the release as a tap.
                    moveX = 0;
                    moveY = 0;
                    isMove = false;
                    break;
                }
            }
            return false;
        });
        floatLayout.setOnClickListener(v -> clickFloatView());
        wm.removeView(floatLayout);
        wm.addView(floatLayout, params);
        LinearLayout mediaLayout = floatLayout.findViewById(R.id.media_layout);
        FrameLayout videoLayout = floatLayout.findViewById(R.id.video_layout);
        ImageView audioImage = mediaLayout.findViewById(R.id.audio_img);
        audioImage.setImageResource(R.drawable.av_float_audio);
        // With no video source, or one that gives no view, the audio icon is shown instead.
        IVideoView videoView = MediaOption.getDefaultOption().videoView;
        if (videoView == null) {
            videoLayout.setVisibility(View.GONE);
            audioImage.setVisibility(View.VISIBLE);
        } else {
            View view = videoView.getVideoView();
            ULog.d("videoView :" + view);
            if (view == null) {
                videoLayout.setVisibility(View.GONE);
                audioImage.setVisibility(View.VISIBLE);
            } else {
                // A view can have only one parent. The old parent is cleared of all its children
                // before the view moves into the float.
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                videoLayout.addView(view);
                videoLayout.setVisibility(View.VISIBLE);
                audioImage.setVisibility(View.GONE);
            }
        }
        // Called last because startTimer uses duration_tv, which exists only after inflation.
        startTimer();
    }

    /**
     * Passes the chronometer base through option.duration so the activity can keep counting, and
     * returns the video view to the activity. The hide runs 100 ms later on this thread's looper.
     */
    public void clickFloatView() {
        ULog.d("=============== clickFloatView ===============");
        MediaOption option = MediaOption.getDefaultOption();
        if (duration_tv != null && option.isConnect) {
            option.duration = duration_tv.getBase();
        }
        RoomActivity.start(FloatingViewService.this);
        if (option.videoView != null) {
            option.videoView.changeVideoView();
        }
        new Handler().postDelayed(this::hideFloatingView, 100);
    }

    @Override
    public void hideFloatingView() {
        ULog.e("=============== hideFloatingView ===============");
        try {
            // Removes the view only while the window is up. stopSelf then leads to onDestroy.
            if (wm != null && isStarted) {
                wm.removeViewImmediate(floatLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopSelf();
        MediaOption.getDefaultOption().isShowFloatView = false;
    }

    @Override
    public void onStarted() {
        startTimer();
    }

    @Override
    public long getDuration() {
        if (duration_tv != null) {
            return duration_tv.getBase();
        }
        return 0;
    }

    @Override
    public String getTimeString() {
        if (duration_tv != null) {
            return duration_tv.getText().toString();
        }
        return "00:00:00";
    }
}
