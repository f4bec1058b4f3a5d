/*
 * Hosts the call or meeting screen and exposes static entry points that other code uses to start,
 * stop and drive it. startActivity does nothing when the default MediaOption is already
 * initialized; otherwise it calls RoomHelper.initialize and launches the activity. stopMeeting
 * fires uiEvent.onStopped, finishes the instance held in the static activity field and destroys
 * the option. initialize publishes this instance into the shared MediaOption, sets lock-screen
 * window flags, loads RoomFragment, and registers home and connectivity listeners that onDestroy
 * undoes. A proximity listener covers registered windows with a black view while something is
 * near, then restores the saved content.
 */
package com.media.ui.room;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.media.ui.MediaOption;
import com.media.ui.base.CommonActivity;
import com.media.ui.broadcast.NetworkBroadCast;
import com.media.ui.interfaze.IFloatingView;
import com.media.ui.interfaze.IRoomEventRx;
import com.media.ui.interfaze.IRoomUiEvent;
import com.media.ui.interfaze.ISelectMembers;
import com.media.ui.interfaze.OnHomePressedListener;
import com.media.ui.log.ULog;
import com.media.ui.service.FloatingViewService;
import com.media.ui.service.HomeWatcher;
import com.media.ui.widget.SettingsCompat;

import java.util.HashSet;
import java.util.Set;

public class RoomActivity extends CommonActivity implements IFloatingView {

    private HomeWatcher homeWatcher;
    /**
     * Set in initialize. stopMeeting finishes it, and checkOverlayPermission passes it to
     * SettingsCompat.
     */
    private static Activity activity;
    private NetworkBroadCast networkBroadCast;
    private IntentFilter intentFilter;
    /**
     * Static so the static helpers updateBanner and toSelectMembers can forward to whatever
     * implementation was registered; both return silently while it is null.
     */
    private static ISelectMembers selectMembers;

    public static Activity getActivity() {
        return activity;
    }

    public static void setSelectMembers(ISelectMembers selectMembers) {
        RoomActivity.selectMembers = selectMembers;
    }

    public static ISelectMembers getSelectMembers() {
        return selectMembers;
    }

    public static void updateBanner(String count) {
        if (null == getSelectMembers()) {
            return;
        }
        getSelectMembers().updateBanner(count);
    }

    public static void toSelectMembers(int maxCount) {
        if (null == getSelectMembers()) {
            return;
        }
        getSelectMembers().toSelectMembers(maxCount);
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, RoomActivity.class);
    }

    /**
     * Starting an activity from a non-Activity context, such as a service or the application,
     * needs FLAG_ACTIVITY_NEW_TASK; an Activity context launches into its own task.
     */
    public static void start(Context context) {
        ULog.e("========================RoomActivity,start========================");
        final Intent intent = new Intent(context, RoomActivity.class);
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * A second start while the default option is initialized returns early, so no duplicate room
     * is opened. Otherwise RoomHelper is initialized before the activity is launched.
     */
    public static void startActivity(Context context) {
        ULog.e("========================RoomActivity,startActivity========================");
        if (MediaOption.getDefaultOption().isInitialized) {
            ULog.e("RoomActivity,startActivity option is initialized");
            return;
        }
        RoomHelper.initialize();
        RoomActivity.start(context);
    }

    /**
     * isCall separates a one-to-one call (true) from a meeting (false). Both paths launch through
     * startActivity using option.context.
     */
    public static void startSingleCall(MediaOption option) {
        ULog.d("============== startSingleCall ============");
        option.isCall = true;
        startActivity(option.context);
    }

    public static void stopSingleCall() {
        ULog.d("============== stopSingleCall ============");
        stopMeeting();
    }

    public static void startMeeting(MediaOption option) {
        option.isCall = false;
        startActivity(option.context);
        ULog.d("============== startMeeting ============");
    }

    /**
     * Order matters here: the listener runs while uiEvent is still reachable, the activity is
     * finished if still running, and only then does MediaOption.destroy tear down the shared
     * option. stopSingleCall takes this same path.
     */
    public static void stopMeeting() {
        IRoomUiEvent event = MediaOption.getDefaultOption().uiEvent;
        if (null != event) {
            event.onStopped();
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        MediaOption.destroy();
    }

    public static void joinRoom() {
        RoomHelper.getInstance().joinRoom();
    }

    /**
     * On API 23 and above it asks SettingsCompat to enable overlays. If they are still not
     * allowed, it opens the overlay settings screen and returns false, so the caller must abort.
     * Below API 23 it returns true with no check.
     */
    public boolean checkOverlayPermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            SettingsCompat.setDrawOverlays(activity, true);
            if (!SettingsCompat.canDrawOverlays(activity)) {
                SettingsCompat.manageDrawOverlays(activity);
                return false;
            }
        }
        return true;
    }


    /**
     * Status 0 means no connection and clears isNetworkOn. Any other value sets isNetworkOn, and
     * also sets isReconnected when a room was already initialized. networkBroadCast must already
     * exist, so this runs after initialize creates the receiver.
     */
    public void setNetListener() {
        networkBroadCast.setNetStateListener(status -> {
            if (status == 0) {
                ULog.d("Network not connected!!!");
                MediaOption.getDefaultOption().isNetworkOn = false;
            } else {
                ULog.d("Network is already connected...");
                MediaOption.getDefaultOption().isNetworkOn = true;
                if (MediaOption.getDefaultOption().isInitialized) {
                    MediaOption.getDefaultOption().isReconnected = true;
                }
            }
        });
    }

    /**
     * Content view saved by startProximitySensorForActivity so it can be put back once the black
     * cover is removed.
     */
    private View activityView;

    /**
     * Volume keys are consumed and routed to MediaOption.adjustStreamVolume, with true raising and
     * false lowering the volume, instead of the default system handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            MediaOption.getDefaultOption().adjustStreamVolume(false);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            MediaOption.getDefaultOption().adjustStreamVolume(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initialize() {
        // This instance is published to MediaOption before startFragment, so the fragment and
        // other readers of the option can reach it.
        super.initialize();
        activity = this;
        MediaOption.getDefaultOption().floatingView = this;
        MediaOption.getDefaultOption().isShowUi = true;
        MediaOption.getDefaultOption().context = this;
        // If the device is locked, the flags let the room show over the keyguard, wake the screen
        // and use the wallpaper as background. If it is unlocked, only keep-screen-on is added.
        KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(KEYGUARD_SERVICE);
        boolean flag = mKeyguardManager.inKeyguardRestrictedInputMode();
        if (flag) {
            Window win = getWindow();
            win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
//--------------------锁屏显示壁纸获取--------------------
            Drawable drawable = WallpaperManager.getInstance(this).getDrawable();
            win.setBackgroundDrawable(drawable);
//--------------------锁屏显示壁纸获取--------------------
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        startFragment(new RoomFragment());
        //--------------------监听home长按home短按--------------------
        homeWatcher = new HomeWatcher(this);
        homeWatcher.setOnHomePressedListener(new OnHomePressedListener() {

            @Override
            public void onHomePressed() {
                // Only on this one model does a home press disconnect the room through eventRx
                // with byHost true; other devices ignore home presses.
                if (Build.MODEL.equals("SM-N970U1")) {
                    IRoomEventRx eventRx = MediaOption.getDefaultOption().eventRx;
                    if (eventRx != null) {
                        eventRx.disconnected(true);
                    }
                }
            }

            @Override
            public void onHomeLongPressed() {

            }
        });
        homeWatcher.startWatch();
        //--------------------监听home长按home短按--------------------
        //--------------------网络监测--------------------
        intentFilter = new IntentFilter();
        // The connectivity receiver registered here is unregistered in onDestroy.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkBroadCast = new NetworkBroadCast();
        registerReceiver(networkBroadCast, intentFilter);
        setNetListener();
        //--------------------网络监测--------------------
        IRoomUiEvent uiEvent = MediaOption.getDefaultOption().uiEvent;
        // onStarted fires last, after the fragment and all listeners are in place.
        if (null != uiEvent) {
            uiEvent.onStarted();
        }
    }

    @Override
    protected boolean isNoTitle() {
        return false;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    protected boolean isNeedLoadStatusBar() {
        return false;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Undoes what initialize set up: the fragment is told, the home watcher stops, isShowUi is
        // cleared and the network receiver is unregistered.
        super.onDestroy();
        if (null != baseFragment)
            baseFragment.onActivityDestroyed();
        if (null != homeWatcher)
            homeWatcher.stopWatch();
        MediaOption.getDefaultOption().isShowUi = false;
        unregisterReceiver(networkBroadCast);
    }

    /**
     * Empty body swallows the back key. The room is left through stopMeeting or showFloatingView
     * instead.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void showFloatingView() {
        // Without overlay permission nothing happens. Otherwise it starts FloatingViewService,
        // finishes this activity and sets isShowFloatView for other code to read.
        if (!checkOverlayPermission()) {
            return;
        }
        startService(new Intent(this, FloatingViewService.class));
        finish();
        MediaOption.getDefaultOption().isShowFloatView = true;
    }

    /**
     * Activities whose windows follow proximity changes; changed only inside the synchronized
     * start and stop methods.
     */
    private Set<Activity> sProximityDependentActivities = new HashSet<>();

    /**
     * With a range of at least 1023, a reading below 4.001 cm counts as near. With a range of at
     * least 255, only 0 or less counts. Smaller ranges compare against the lesser of the range and
     * 4.001. For example, range 5 and reading 3 is near; range 1 is near only for readings below
     * 1, so a 0/1 sensor is near at 0.
     */
    public Boolean isProximitySensorNearby(final SensorEvent event) {
        float threshold = 4.001f;
        float distanceInCm = event.values[0];
        float maxDistance = event.sensor.getMaximumRange();
        if (maxDistance >= 1023f) {
            return distanceInCm < threshold;
        }
        if (maxDistance >= 255f) {
            return distanceInCm <= 0;
        }
        return distanceInCm < (maxDistance > threshold ? threshold : maxDistance);
    }

    /**
     * When near, it sets fullscreen and makes a fresh black View the window content; a new view
     * has no parent, so the removal branch does nothing. When far, it clears fullscreen and
     * reinstalls activityView after detaching it, because a view can have only one parent.
     */
    private void simulateProximitySensorNearby(Activity activity, boolean nearby) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        if (nearby) {
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(params);
            View view = new View(activity);
            view.setBackgroundColor(Color.parseColor("#000000"));
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            window.setContentView(view);
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(params);
            if (activityView != null) {
                ViewGroup parent = (ViewGroup) activityView.getParent();
                if (parent != null) {
                    parent.removeView(activityView);
                }
                window.setContentView(activityView);
            }
        }
    }

    private SensorEventListener sProximitySensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(final android.hardware.SensorEvent event) {
            // Events with a zero timestamp are dropped before evaluation.
            if (event.timestamp == 0) {
                return;
            }
            boolean nearby = isProximitySensorNearby(event);
            proximityNearbyChanged(nearby);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };

    private void proximityNearbyChanged(boolean nearby) {
        // The same near or far state is applied to every registered activity.
        for (Activity activity : sProximityDependentActivities) {
            simulateProximitySensorNearby(activity, nearby);
        }
    }

    public synchronized void startProximitySensorForActivity(Activity activity) {
        // On Nokia-brand devices and SM-N976B models, proximity handling is skipped entirely.
        if (android.os.Build.BRAND.contains("Nokia") || android.os.Build.MODEL.contains("SM-N976B")) {
            return;
        }
        ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (parent != null) {
            // The first child of the content frame is saved on every call, even for an activity
            // that is already registered.
            this.activityView = parent.getChildAt(0);
        }

        if (sProximityDependentActivities.contains(activity)) {
            return;
        }
        // The listener is registered once per activity, and only if the device has a proximity
        // sensor. The activity is added to the set either way.
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (sensor != null) {
            sensorManager.registerListener(sProximitySensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
        }
        sProximityDependentActivities.add(activity);
    }

    public synchronized void stopProximitySensorForActivity(Activity activity) {
        if (android.os.Build.BRAND.contains("Nokia") || android.os.Build.MODEL.contains("SM-N976B")) {
            return;
        }
        // Content is restored before the activity leaves the set. unregisterListener without a
        // sensor argument detaches the shared listener from every sensor it was registered for.
        simulateProximitySensorNearby(activity, false);
        sProximityDependentActivities.remove(activity);
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.unregisterListener(sProximitySensorListener);
    }

}
