/*
 * Shows a small draggable window over other apps while a voice meeting runs; it displays the
 * meeting's elapsed time and returns to the meeting screen when tapped. onCreate sets the shared
 * formatter to UTC, starts a one-second timer, sizes and adds the overlay, and registers a
 * broadcast receiver for SIP events. Each timer tick measures the time since
 * SipConstans.SiP.sersionformeeting started and posts the text to the label's thread. A tap, or a
 * terminated state on the shared personalsersion, stops the service, and onDestroy then cancels
 * the timer, unregisters the receiver and removes the overlay.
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
import com.zenbevel.ichat.util.Constants;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.TimerTask;

import org.doubango.ngn.events.NgnInviteEventArgs;
import org.doubango.ngn.events.NgnMediaPluginEventArgs;
import org.doubango.ngn.utils.NgnTimer;

public class ChuangKouServiceFormeeting extends Service {

    private static final String TAG = "FloatService";
    private View mFloatView;
    private WindowManager.LayoutParams mLayoutParams;
    private WindowManager mWindowManager;
    /**
     * Overlay size in pixels, computed from the screen width in createWindowManager.
     */
    private int mFloatWinWidth;
    private int mFloatWinHeight;
    private int mFloatWinMarginTop;
    private int mFloatWinMarginRight;
    /**
     * Raw coordinates of the previous touch event; each move shifts the window by the distance
     * from this point.
     */
    private int mLastX = 0;
    private int mLastY = 0;
    /**
     * Raw coordinates at ACTION_DOWN, used at ACTION_UP to tell a drag from a tap.
     */
    private int mStartX = 0;
    private int mStartY = 0;
    private BroadcastReceiver mBroadCastRecv;
    /**
     * Static flag that is set true in onCreate and false on a tap, on termination and in
     * onDestroy.
     */
    public static boolean isoutorincall;
    /**
     * Time label inside the overlay; it stays null until createFloatView runs.
     */
    TextView shijain;

    /**
     * Formats a duration held as a Date; this static instance has its time zone set to UTC in
     * onCreate.
     */
    private static final SimpleDateFormat sDurationTimerFormat = new SimpleDateFormat("mm:ss");
    private NgnTimer mTimerInCall = null;
    private final TimerTask mTimerTaskInCall = new TimerTask() {

        @Override
        public void run() {

            // The timer is scheduled before the view is created, so an early tick finds no label
            // and skips.
            if (shijain == null || shijain == null) {
                return;
            }
            synchronized (shijain) {
                // 计算会议时长，再投递到主线程显示
                Date date = new Date();
                // Elapsed meeting time is now minus the meeting session start, so
                // SipConstans.SiP.sersionformeeting must be set while this service runs; a start
                // 90,000 ms ago shows 01:30.
                date = new Date(date.getTime() - SipConstans.SiP.sersionformeeting.getStartTime());
                // 把时间设为当前格式
                final Date finalDate = date;
                shijain.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs on the label's thread; any exception from formatting or setText
                            // is swallowed.
                            shijain.setText(sDurationTimerFormat.format(finalDate));
                        } catch (Exception e) {

                        }
                    }
                });
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding yields no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // UTC stops the local offset from shifting the duration; it is set before the first tick
        // is scheduled.
        sDurationTimerFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        this.mTimerInCall = new NgnTimer();
        // A delay of 0 runs the first tick at once, and a period of 1000 ms refreshes the label
        // every second.
        this.mTimerInCall.schedule(mTimerTaskInCall, 0, 1000);
        // The layout params must exist before createFloatView adds the view with them.
        createWindowManager();
        Log.e("ck", "111111");
        createFloatView();

        isoutorincall = true;
        mBroadCastRecv = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("iction", "" + intent.getAction());
                // Only invite events reach handleSipEvent; media plugin events are just logged.
                if (NgnInviteEventArgs.ACTION_INVITE_EVENT.equals(intent.getAction())) {
                    handleSipEvent(intent);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NgnInviteEventArgs.ACTION_INVITE_EVENT);
        intentFilter.addAction(NgnMediaPluginEventArgs.ACTION_MEDIA_PLUGIN_EVENT);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mBroadCastRecv, intentFilter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        isoutorincall = false;
        // Stops further ticks, so none posts to a label whose window has been removed.
        mTimerInCall.cancel();
        unregisterReceiver(mBroadCastRecv);
        removeFloatView();
    }


    private void createWindowManager() {
        mWindowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(outMetrics);
        // Width is 0.2 of the screen width and height keeps a 3:4 ratio; a 720 px wide screen
        // gives 144 x 192.
        mFloatWinWidth = (int) (outMetrics.widthPixels * 0.8 / 4);
        mFloatWinHeight = mFloatWinWidth * 4 / 3;
        mFloatWinMarginTop = 10;
        mFloatWinMarginRight = 10;

        mLayoutParams = new WindowManager.LayoutParams();
        // From API 26 overlay windows must use TYPE_APPLICATION_OVERLAY. Older levels use TYPE_TOAST.
        mLayoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_TOAST;
        mLayoutParams.format = PixelFormat.RGBA_8888;
        // Touches outside pass through to the apps below, and the window never takes key focus.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With RIGHT gravity, x is an inset from the right edge and y an inset from the top.
        mLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        mLayoutParams.x = mFloatWinMarginRight;
        mLayoutParams.y = mFloatWinMarginTop;
        mLayoutParams.width = mFloatWinWidth;
        mLayoutParams.height = mFloatWinHeight;
    }

    private void createFloatView() {
        // Inflated without a parent because the WindowManager supplies its layout params.
        mFloatView = LayoutInflater.from(this).inflate(R.layout.activity_main_03, null);
        shijain = (TextView) mFloatView.findViewById(R.id.time_for_me);
        mWindowManager.addView(mFloatView, mLayoutParams);

        mFloatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Returning false lets the view's own handling run, which fires the click on a
                // tap.
                boolean result = false;
                if (action == MotionEvent.ACTION_DOWN) {
                    mStartX = mLastX = (int) event.getRawX();
                    mStartY = mLastY = (int) event.getRawY();
                } else if (MotionEvent.ACTION_UP == action) {
                    int dx = (int) event.getRawX() - mStartX;
                    int dy = (int) event.getRawY() - mStartY;
                    // More than 5 px of travel on either axis counts as a drag; consuming the up
                    // event suppresses the click.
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
                // 打开会议界面并关闭悬浮窗
                maxZoom2WebRtcActivity();
                // stopSelf leads to onDestroy, which removes the window.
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
        // The activity is started from a service, so FLAG_ACTIVITY_NEW_TASK is required; the
        // extras pass the meeting number, voice id and room id from shared state, plus
        // is_audio_conference = true and already = "yes".
        Intent intent = new Intent(getBaseContext(), VoicemeetingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("is_audio_conference", true);
        intent.putExtra(Constants.AUDIO_PHONENUMBER, SipConstans.SiP.callnumberformeeting);
        intent.putExtra("voicejid", SipConstans.SiP.voicejidformeeting);
        intent.putExtra("roomid", SipConstans.SiP.roomidformeeting);
        intent.putExtra("already", "yes");
        startActivity(intent);
    }

    private void handleSipEvent(final Intent intent) {
        // The check uses the shared personalsersion; when it is null, the event is ignored.
        if (SipConstans.SiP.personalsersion == null) {
            return;
        }
        final String action = intent.getAction();
        Log.e("ngng", "5555");
        if (NgnInviteEventArgs.ACTION_INVITE_EVENT.equals(action)) {
            // Invite broadcasts without the embedded event args are ignored.
            if (intent.getParcelableExtra(NgnInviteEventArgs.EXTRA_EMBEDDED) == null) {
                return;
            }
            Log.e("ngng", "66666" + SipConstans.SiP.personalsersion.getState());
            // INCOMING and INPROGRESS fall through to the REMOTE_RINGING break. EARLY_MEDIA breaks.
            // TERMINATING falls through into TERMINATED and closes the window.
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
                    // Posts to EventBus only when MainActivity.isSipback is set.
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
