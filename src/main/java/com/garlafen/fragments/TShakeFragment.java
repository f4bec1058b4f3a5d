/*
 * Detects a phone shake with the accelerometer, then opens the shake result screen. onStart
 * requests location permission when getPermissionManagerUtil().isThanM() is true and starts
 * sensing only in onLocationPermissionSuccess; otherwise it starts sensing at once. onStop
 * unregisters the listener. A reading above 17 on any axis starts a worker thread that posts three
 * messages 500 ms apart to MyHandler. MyHandler vibrates, plays a sound and splits the panels,
 * then vibrates again, then closes the panels and navigates; isShake blocks new shakes until the
 * last step, and lastTimeMillis limits navigation to once per two seconds.
 */
package com.garlafen.fragments;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.garlafen.activity.GarlaFenTrancode;

public class TShakeFragment extends EasyFragment implements SensorEventListener {
    private LinearLayout mTopLayout;
    private LinearLayout mBottomLayout;
    private ImageView mTopLine;
    private ImageView mBottomLine;
    private SensorManager mSensorManager;
    private Sensor mAccelerometerSensor;
    private SoundPool mSoundPool;
    private int mWeiChatAudio;
    private Vibrator mVibrator;
    private MyHandler mHandler;
    /**
     * Set when a shake sequence starts and cleared by END_SHAKE, so readings during the roughly
     * one-second sequence are ignored.
     */
    private boolean isShake = false;
    /**
     * Time of the last navigation; starting at 0 makes the first END_SHAKE always pass the
     * two-second check.
     */
    public volatile Long lastTimeMillis = Long.decode("0");

    /**
     * Message codes for the three steps of the shake sequence, sent in this order.
     */
    private static final int START_SHAKE = 1;
    private static final int AGAIN_SHAKE = 2;
    private static final int END_SHAKE = 3;


    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isCreate) {
        if (isCreate) {
            initView();
        }
    }

    private void initView() {
        initActionBar();
        mTopLayout = (LinearLayout) findViewById(R.id.main_linear_top);
        mBottomLayout = (LinearLayout) findViewById(R.id.main_linear_bottom);
        mTopLine = (ImageView) findViewById(R.id.main_shake_top_line);
        mBottomLine = (ImageView) findViewById(R.id.main_shake_bottom_line);
        mTopLine.setVisibility(View.GONE);
        mBottomLine.setVisibility(View.GONE);
        onAddSubMenu(GarlaFenTrancode.t_code_shake, "A03_03_T001", R.mipmap.t_second_menu_shake_up, R.mipmap.t_second_menu_shake_down);

    }

    private void initActionBar() {
        loadActionBarThreeView();
        initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A03_03_T001"));
    }


    @Override
    public void onStart() {
        super.onStart();
        if (getPermissionManagerUtil().isThanM()) {
            getPermissionManagerUtil().requestLocationPermission(0);
        } else {
            initSensor();
        }
    }

    private void initSensor() {
        // A new handler is created on each call, bound to the looper of the thread that calls
        // initSensor.
        mHandler = new MyHandler();
        // Releases any earlier pool so repeated onStart calls don't leave old pools loaded.
        if (mSoundPool != null) {
            mSoundPool.release();
        }
        // The pool plays at most one stream at a time.
        mSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        mWeiChatAudio = mSoundPool.load(getCurrentActivity(), R.raw.weichat_audio, 1);
        mVibrator = (Vibrator) getCurrentActivity().getSystemService(Service.VIBRATOR_SERVICE);
        mSensorManager = (SensorManager) (getCurrentActivity().getSystemService(Service.SENSOR_SERVICE));
        // A missing sensor manager or accelerometer leaves the screen without shake detection
        // instead of failing.
        if (mSensorManager != null) {
            mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (mAccelerometerSensor != null) {
                mSensorManager.registerListener(this, mAccelerometerSensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration made from onStart, so readings stop while the fragment is
        // stopped.
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            //传感器信息改变时执行该方法
            if ((Math.abs(x) > 17 || Math.abs(y) > 17 || Math.abs(z) > 17) && !isShake) {
                isShake = true;
                // The worker thread sleeps between steps so the sensor callback returns at once;
                // each step is passed to mHandler, which does the view and sound work.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Log.d(TAG, "onSensorChanged: 摇动");
                            mHandler.obtainMessage(START_SHAKE).sendToTarget();
                            Thread.sleep(500);
                            mHandler.obtainMessage(AGAIN_SHAKE).sendToTarget();
                            Thread.sleep(500);
                            mHandler.obtainMessage(END_SHAKE).sendToTarget();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onLocationPermissionSuccess(int permissType) {
        initSensor();
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_shake;
    }

    @Override
    protected void notifyRefreshActionBar() {
        initActionBar();
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case START_SHAKE:
                    // Vibrates for 300 ms, shows the divider lines and slides the panels apart.
                    mVibrator.vibrate(300);
                    mSoundPool.play(mWeiChatAudio, 1f, 1f, 0, 0, 1f);
                    mTopLine.setVisibility(View.VISIBLE);
                    mBottomLine.setVisibility(View.VISIBLE);
                    startAnimation(false);
                    break;
                case AGAIN_SHAKE:
                    mVibrator.vibrate(300);
                    break;
                case END_SHAKE:
                    // Cleared before the time check, so new shakes are accepted again even when
                    // navigation is skipped.
                    isShake = false;
                    startAnimation(true);
                    // If the last navigation was under 2000 ms ago the handler returns after
                    // closing the panels and does not leave. Example: last at 10000, now 11500
                    // gives 1500 and is skipped; now 12500 gives 2500, which is stored and
                    // navigates.
                    synchronized (lastTimeMillis){
                        long currentTime = System.currentTimeMillis();
                        long duration = currentTime - lastTimeMillis;
                        if (duration < 2000) {
                            return;
                        }
                        lastTimeMillis = currentTime;
                    }
                    goBack();
                    newIntent(GarlaFenTrancode.t_code_shake_detail);
                    break;
            }
        }
    }

    void startAct(Class aClass) {
        Intent mIntent = new Intent(getCurrentActivity(), aClass);
        startActivity(mIntent);
    }

    //摇一摇的上下分开动画
    private void startAnimation(boolean isReset) {
        float topFrom = 0f;
        float topTo = -0.5f;
        float bottomFrom = 0f;
        float bottomTo = 0.5f;
        if (isReset) {
            topFrom = -0.5f;
            topTo = 0f;
            bottomFrom = 0.5f;
            bottomTo = 0f;
        }

        TranslateAnimation topAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, topFrom,
                Animation.RELATIVE_TO_SELF, topTo);
        topAnimation.setDuration(200);
        // setFillAfter keeps each panel at its end offset once the 200 ms animation finishes.
        topAnimation.setFillAfter(true);

        TranslateAnimation bottomAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, bottomFrom,
                Animation.RELATIVE_TO_SELF, bottomTo);
        bottomAnimation.setDuration(200);
        bottomAnimation.setFillAfter(true);

        // Only the reset animation hides the lines, when the bottom animation ends; the top one
        // has the same 200 ms duration.
        if (isReset) {
            bottomAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mTopLine.setVisibility(View.GONE);
                    mBottomLine.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        mTopLayout.startAnimation(topAnimation);
        mBottomLayout.startAnimation(bottomAnimation);
    }
}
