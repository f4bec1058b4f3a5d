/*
 * Keeps a small draggable window floating over other apps while a one-to-one call runs; it shows
 * the elapsed call time and reopens the call screen when tapped. onCreate starts a one-second
 * timer, sizes and adds the overlay, and registers a broadcast receiver, while onStart records a
 * fallback start time from the "time" extra. Each timer tick computes the duration from the shared
 * SipConstans.SiP.personalsersion start time, or from that fallback when no session exists, and
 * posts the text to the label's thread. A tap or a terminated session stops the service, and
 * onDestroy then cancels the timer, unregisters the receiver and removes the overlay.
 */
package com.zenbevel.ichat.call;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.ui.MainActivity;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.TimerTask;

import org.doubango.ngn.events.NgnInviteEventArgs;
import org.doubango.ngn.events.NgnMediaPluginEventArgs;
import org.doubango.ngn.utils.NgnTimer;

public class ChuangKouService extends Service {

    private static final String TAG = "FloatService";
    private View mFloatView;
    private WindowManager.LayoutParams mLayoutParams;
    private WindowManager mWindowManager;
    /**
     * Overlay size in pixels, computed from the screen width in createWindowManager.
     */
    private int mFloatWinWidth;
    private int mFloatWinHeight;
    /**
     * Offsets from the top-right corner, used as the first LayoutParams x and y.
     */
    private int mFloatWinMarginTop;
    private int mFloatWinMarginRight;
    /**
     * Raw screen coordinates of the previous touch event; each move shifts the window by the
     * distance from this point.
     */
    private int mLastX = 0;
    private int mLastY = 0;
    /**
     * Raw coordinates at ACTION_DOWN, compared at ACTION_UP to tell a drag from a tap.
     */
    private int mStartX = 0;
    private int mStartY = 0;
    private BroadcastReceiver mBroadCastRecv;
    /**
     * Static flag that is set true in onCreate and false when the window is tapped, the session
     * terminates or the service is destroyed.
     */
    public static boolean isoutorincall;
    /**
     * Time label inside the overlay; it stays null until createFloatView runs, and the timer task
     * checks for that.
     */
    TextView shijain;

    /**
     * Formats an elapsed duration held in a Date. mm is the minute within the hour, so 3,725,000
     * ms (1 h 2 min 5 s) shows as 02:05.
     */
    private static final SimpleDateFormat sDurationTimerFormat = new SimpleDateFormat("mm:ss");
    static {
        // UTC keeps the local offset out of the formatted duration, so 65,000 ms formats as 01:05
        // in any zone.
        sDurationTimerFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    private String time;
    private NgnTimer mTimerInCall = null;
    /**
     * Runs on the NgnTimer thread once a second, so the label update is posted to the view's own
     * thread instead of being set here.
     */
    private final TimerTask mTimerTaskInCall = new TimerTask() {

        @Override
        public void run() {

            Date date = null;
            // The timer is scheduled before createFloatView, so an early tick can find no label
            // yet and skips.
            if (shijain == null || shijain == null) {
                return;
            }
            synchronized (shijain) {
                // 计算通话时长，再投递到主线程显示
                if (SipConstans.SiP.personalsersion != null) {
                    Date now = new Date();
                    // Elapsed time is now minus the session start; a session that started 10,000
                    // ms ago gives 00:10.
                    date = new Date(now.getTime() - SipConstans.SiP.personalsersion.getStartTime());
                    time = sDurationTimerFormat.format(date);
                } else {
                    date = new Date();
                    // Without a session, the start is timeValue from onStart, which is 0 until the
                    // extra has been read.
                    date = new Date(date.getTime() - timeValue);
                    time = sDurationTimerFormat.format(date);
                }
                // 把时间设为当前格式
                shijain.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Reads the field when the post runs, so it shows the latest value
                            // written by the timer thread.
                            shijain.setText(time);
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }
    };

    /**
     * Fallback call start in epoch milliseconds from the start intent's "time" extra; it is used
     * only while personalsersion is null.
     */
    private long timeValue;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding yields no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 更新时间的线程
        this.mTimerInCall = new NgnTimer();
        // A delay of 0 fires the first tick at once, before the view exists; a period of 1000 ms
        // refreshes the label every second.
        this.mTimerInCall.schedule(mTimerTaskInCall, 0, 1000);
        // The layout params must exist before createFloatView adds the view with them.
        createWindowManager();
        Log.e("ck", "111111");
        createFloatView();

        isoutorincall = true;
        // Only invite events reach handleSipEvent; the other actions in the filter are just
        // logged.
        mBroadCastRecv = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("iction", "" + intent.getAction());
                if (NgnInviteEventArgs.ACTION_INVITE_EVENT.equals(intent.getAction())) {
                    handleSipEvent(intent);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NgnInviteEventArgs.ACTION_INVITE_EVENT);
        intentFilter.addAction(NgnMediaPluginEventArgs.ACTION_MEDIA_PLUGIN_EVENT);
        intentFilter.addAction("TIME");
        // Registered here and unregistered in onDestroy; the two calls must stay paired, because
        // unregistering a receiver that was never registered throws.
        registerReceiver(mBroadCastRecv, intentFilter);
    }

    @Override
    public void onStart(Intent intent, int startid) {
        super.onStart(intent, startid);
        if (intent != null) {
            // Read on each start command; a missing extra gives 0.
            timeValue = intent.getLongExtra("time", 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isoutorincall = false;
        if (mTimerInCall != null) {
            mTimerInCall.cancel();
        }
        unregisterReceiver(mBroadCastRecv);
        // Removes the overlay so it does not outlive the service.
        removeFloatView();
    }


    private void createWindowManager() {
        mWindowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(outMetrics);
        // Width is a fifth of the screen width (0.8 / 4 = 0.2) and height keeps a 3:4 ratio; a
        // 1080 px wide screen gives 216 x 288.
        mFloatWinWidth = (int) (outMetrics.widthPixels * 0.8 / 4);
        mFloatWinHeight = mFloatWinWidth * 4 / 3;
        mFloatWinMarginTop = 10;
        mFloatWinMarginRight = 10;

        mLayoutParams = new WindowManager.LayoutParams();
        // From API 26, windows drawn over other apps must use TYPE_APPLICATION_OVERLAY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //8.0需要加
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        mLayoutParams.format = PixelFormat.RGBA_8888;
        // Touches outside the window go to the apps below, and the window never takes key focus.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With RIGHT gravity, x is measured in from the right edge, so x = 10 places the window 10
        // px from the right.
        mLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        mLayoutParams.x = mFloatWinMarginRight;
        mLayoutParams.y = mFloatWinMarginTop;
        mLayoutParams.width = mFloatWinWidth;
        mLayoutParams.height = mFloatWinHeight;
    }

    private void createFloatView() {
        // Inflated without a parent because the WindowManager, not a view group, supplies the
        // layout params.
        mFloatView = LayoutInflater.from(this).inflate(R.layout.activity_main_03, null);
        shijain = (TextView) mFloatView.findViewById(R.id.time_for_me);
        mWindowManager.addView(mFloatView, mLayoutParams);

        mFloatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Returning false lets the view's own touch handling run, and on a tap that
                // handling fires the click listener.
                boolean result = false;
                if (action == MotionEvent.ACTION_DOWN) {
                    mStartX = mLastX = (int) event.getRawX();
                    mStartY = mLastY = (int) event.getRawY();
                } else if (MotionEvent.ACTION_UP == action) {
                    int dx = (int) event.getRawX() - mStartX;
                    int dy = (int) event.getRawY() - mStartY;
                    // A finger that moved more than 5 px on either axis counts as a drag;
                    // returning true consumes the up event, so no click fires.
                    if (Math.abs(dx) > 5 || Math.abs(dy) > 5) {
                        return true;
                    }
                } else if (MotionEvent.ACTION_MOVE == action) {
                    // 获取相对屏幕的坐标，即以屏幕左上角为原点
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    // 计算偏移量
                    int dx = x - mLastX;
                    int dy = y - mLastY;
                    // 更新悬浮窗控件布局
                    mLayoutParams.x -= dx;
                    mLayoutParams.y += dy;
                    mWindowManager.updateViewLayout(mFloatView, mLayoutParams);
                    // 记录当前坐标作为下一次计算的上一次移动的位置坐标
                    mLastX = (int) event.getRawX();
                    mLastY = (int) event.getRawY();
                }
                return result;
            }
        });
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开通话界面并关闭悬浮窗
                maxZoom2WebRtcActivity();
                // stopSelf leads to onDestroy, which removes this window.
                stopSelf();
                isoutorincall = false;
            }
        });
    }

    private void removeFloatView() {
        if (mFloatView != null && mWindowManager != null) {
            mWindowManager.removeView(mFloatView);
        }
    }

    private void maxZoom2WebRtcActivity() {
        Log.e("juju", "88888");
        // The activity is started from a non-activity context, so FLAG_ACTIVITY_NEW_TASK is
        // required; the extras carry the peer id and user object from shared state, plus "big" =
        // "comebig".
        Intent intent = new Intent(getBaseContext(), AVActivityForPersonal.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", SipConstans.SiP.personnal);
        intent.putExtra("user_object", SipConstans.SiP.personalfriend);
        intent.putExtra("big", "comebig");
        getApplication().startActivity(intent);
    }

    private void handleSipEvent(final Intent intent) {
        // Without a shared session there is no state to act on, so the event is ignored.
        if (SipConstans.SiP.personalsersion == null) {
            return;
        }
        final String action = intent.getAction();
        Log.e("ngng", "5555");
        if (NgnInviteEventArgs.ACTION_INVITE_EVENT.equals(action)) {
            // Invite broadcasts that lack the embedded event args are ignored.
            if (intent.getParcelableExtra(NgnInviteEventArgs.EXTRA_EMBEDDED) == null) {
                return;
            }
            Log.e("ngng", "66666" + SipConstans.SiP.personalsersion.getState());
            // The state comes from the shared session, not from the broadcast. INCOMING and
            // INPROGRESS fall through to the REMOTE_RINGING break. EARLY_MEDIA leaves the window
            // open. TERMINATING falls through into TERMINATED and closes the window.
            switch (SipConstans.SiP.personalsersion.getState()) {
                case INCOMING:
                    Log.e("incall11", "INCOMING");
                case INPROGRESS:
                    Log.e("incall11", "INPROGRESS");
                case REMOTE_RINGING:
                    Log.e("incall11", "REMOTE_RINGING");
                    break;
                case EARLY_MEDIA:
                    Log.e("incall11", "EARLY_MEDIA");
                    break;
                case TERMINATING:
                    Log.e("incall11", "TERMINATING");
                case TERMINATED:
                    // Notifies the main screen over EventBus only when MainActivity.isSipback is
                    // set.
                    if (MainActivity.isSipback) {
                        EventBus.getDefault().post(new MessageEventBackcancleMain(1));
                    }
                    Log.e("incall11", "TERMINATED");
                    // Leads to onDestroy, which cancels the timer, unregisters the receiver and
                    // removes the overlay.
                    stopSelf();
                    isoutorincall = false;
                    return;
                default:
                    Log.e("incall11", "default");
                    break;
            }
            return;
        }
    }
}
