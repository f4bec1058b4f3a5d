/*
 * Manages a draggable floating logo view shown in a window through WindowManager, either inside an
 * Activity or as a system overlay. The constructor builds layout params from the screen size and
 * saved positions, gets the view from the subclass or a GetViewCallback, and snaps it to a screen
 * edge; show() adds it to the window and dismiss() removes it. Touch handling runs as a
 * down/move/up sequence sharing raw screen coordinates, the isClick and isDraging flags and a
 * Timer. A 500 ms timer posts a long press, moves past half the logo's size drag the window, and
 * release snaps the view to the nearer side and then either reports a tap or lets the subclass lay
 * out for the new position. Positions persist in a private SharedPreferences file, and menu-state
 * strings from AppconfigSp decide how much edge room to leave.
 */
package com.garlafen.common.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.sp.AppconfigSp;
import com.tormenia.baselib.utils.TLogUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 悬窗
 */

public abstract class TBaseFloatDailog {

    public static final String TAG = "FloatDialog+++";

    private int mScreenWidth;
    private int mScreenHeigth;
    /**
     * Room kept for a side menu, 52 dp, which is 156 px at density 3.
     */
    private int DRAWLAYOUT_LR_WIDTH;
    /**
     * Room kept for a bottom menu, 103 dp (309 px at density 3), used when resetLocation clamps y.
     */
    private int DRAWLAYOUT_BOTTOM_HEIGHT;
    /**
     * Gap between the logo and the screen edge, 10 dp (30 px at density 3); resetLocation also
     * uses it as the bottom gap.
     */
    private int FIXED_PADDING_LR;
    private int FIXED_PADDING_BOTTOM;


    // LogoView触屏事件记录
    private float mXInView;   // LogoView内x坐标
    private float mYinview;      // LogoView内y坐标
    private float mXDownInScreen;  // 手指按下时屏幕x坐标
    private float mYDownInScreen;   // 手指按下时屏幕y坐标
    private float mXInScreen;     // 手指移动时屏幕x坐标
    private float mYInScreen;     // 手指移动时屏幕y坐标

    private boolean isLongClick;
    private float currentY;
    private float currentX;

    private View logoView;

    /**
     * Shared window params; with LEFT|TOP gravity, x and y are pixel offsets from the top-left
     * corner, and every position change is written here before updateViewLayout.
     */
    private WindowManager.LayoutParams wmParams;
    private WindowManager wManager;  // UI管理器


    private Timer timer;
    private TimerTask timerTask;
    /**
     * Runs on the main thread once a press has lasted 500 ms. Clearing isClick makes floatEventUp
     * return early unless a drag is under way, so a long press without dragging produces no tap as
     * well.
     */
    private final Runnable longClickRunnable = new Runnable() {
        @Override
        public void run() {
            isClick = false;
            if (isDraging) return;
            clickLongFloatEvent();
        }
    };

    /**
     * Set on ACTION_DOWN and cleared by the long-press runnable; together with isDraging it
     * decides whether release handling runs.
     */
    private boolean isClick = true;

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    private int mDefaultLocation = RIGHT; //默认位置，#LEFT显示在屏幕左侧，#RIGHT显示在屏幕右侧
    /**
     * LEFT or RIGHT; recomputed on each handled release from the last touch x and passed to
     * getLogoView and resetLogoViewSize.
     */
    protected int mHintLocation = mDefaultLocation; //悬浮球位置，#LEFT显示在屏幕左侧，#RIGHT显示在屏幕右侧
    /**
     * Main-looper handler, so the long press that the Timer thread triggers runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Key for the saved pixel x of the window; LOCATION_Y holds the saved y.
     */
    private static final String LOCATION_X = "hintLocation";
    private static final String LOCATION_Y = "locationY";

    private GetViewCallback mGetViewCallback;  // 用来兼容旧的接口
    private Interpolator mLinearInterpolator = new LinearInterpolator();
    private int mResetLocationValue;

    /**
     * 设置执行动画时候的方向
     */
    public static final int POSITION_LEFT = 1;
    public static final int POSITION_RIGHT = 1 << 1;
    public static final int POSITION_UP = 1 << 2;
    public static final int POSITION_DOWN = 1 << 3;

    /**
     * 0xA is POSITION_RIGHT | POSITION_DOWN (2 | 8), matching the default lower right placement.
     */
    private int positionDirection = 0xA;

    public int getPositionDirection() {
        return positionDirection;
    }

    /**
     * Order matters: params and screen size must exist before the view is made, and resetLocation
     * needs the view. getLogoView runs inside this superclass constructor, so a subclass's own
     * field initializers have not run yet when it executes.
     */
    protected TBaseFloatDailog(Context context) {
        mContext = context;
        initFloatWindow();
        initFloatView();
        resetLocation();
    }

    /**
     * Set by each updateViewPosition call and cleared on release or while the finger stays inside
     * the drag threshold; while set, the long-press callback does nothing.
     */
    private boolean isDraging = false;
    private boolean customIsAttach = false;
    private boolean isApplictionDialog = false;

    public boolean isApplictionDialog() {
        return isApplictionDialog;
    }

    private void initFloatWindow() {
        wmParams = new WindowManager.LayoutParams();
        //获取 悬浮窗 管理类
        if (mContext instanceof Activity) { //#Activity使用自身的WindowManager
            wManager = ((Activity) mContext).getWindowManager();
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            isApplictionDialog = true;
        } else {//#其它Service或全局Dialog使用系统的WindowManager
            wManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            //#注意,不同版本的悬浮窗type不同: 6.0以上使用TYPE_PHONE(2002)，4.4到6.0使用TYPE_TOAST(2005)
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                // API 26 and above get TYPE_APPLICATION_OVERLAY. The next test is strictly greater
                // than M, so API 23 gets TYPE_TOAST and API 24 and 25 get TYPE_PHONE. Below KitKat,
                // TYPE_PHONE is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
            } else {
                wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            isApplictionDialog = false;

        }
        // Screen size is read only here and reused by the side and edge checks below.
        mScreenWidth = wManager.getDefaultDisplay().getWidth();
        mScreenHeigth = wManager.getDefaultDisplay().getHeight();

        wmParams.format = PixelFormat.RGBA_8888;   // 背景透明
        // 浮窗行为: (浮窗可移动，并且它以外的区域可以被屏幕其他区域获取控制输入事件)
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        // FLAG_NOT_FOCUSABLE leaves key input to the windows behind the logo;
        // FLAG_LAYOUT_IN_SCREEN measures positions against the whole screen.
        wmParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        mHintLocation = mDefaultLocation;
        FIXED_PADDING_LR = dp2Px(10, getContext());
        DRAWLAYOUT_LR_WIDTH = dp2Px(52, getContext());
        DRAWLAYOUT_BOTTOM_HEIGHT = dp2Px(103, getContext());

        // On a 1920 px tall screen the default y is 1670.
        int LocationY = mScreenHeigth - 250;// 缺省位置是距离底部250
        int mlocationY = getSetting(LOCATION_Y, LocationY);
        // Writing the value back stores the default on first run.
        saveSetting(LOCATION_Y, mlocationY);
        // Both sides default to 100 px from the right edge. For example, a width of 1080 gives x = 980.
        if (mHintLocation == LEFT) {
            wmParams.x = getSetting(LOCATION_X, mScreenWidth - 100);
            saveSetting(LOCATION_X, wmParams.x);

        } else {
            wmParams.x = getSetting(LOCATION_X, mScreenWidth - 100);//悬浮球显示右侧贴右边
            saveSetting(LOCATION_X, wmParams.x);
        }


        // Without a saved value, getSetting returns the default, so y starts at LocationY here.
        if (0 == mlocationY || mlocationY == LocationY) {//如果SharedPreferences中没有存储，使用默认值
            // A saved y of 0 counts as unset, so a top position of 0 falls back to the default.
            wmParams.y = LocationY;
        } else {
            wmParams.y = mlocationY;
        }
        wmParams.alpha = 1.0f;
        // 设置浮窗大小：包裹内容
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }


    private Context mContext;

    public Context getContext() {
        return mContext;
    }

    /**
     * Prefers GetViewCallback when one is set, else the subclass; a null view throws
     * IllegalArgumentException.
     */
    private void initFloatView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        //#NOTE:兼容回调接口GetViewCallback和子类实现的getLogoView
        View logoView;
        if (mGetViewCallback == null) {
            logoView = getLogoView(inflater, mHintLocation);
        } else {
            logoView = mGetViewCallback.getLogoView(inflater);
        }
        this.logoView = logoView;
        if (logoView == null) {
            throw new IllegalArgumentException("Must impl GetViewCallback or impl " + getClass().getSimpleName() + "and make getLogoView() not return null !");
        }
        // The touch listener returns true for every event, so taps are detected in floatEventUp
        // rather than by the click listener below.
        logoView.setOnTouchListener(touchListener);
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    floatEventDown(event);          //1
                    break;
                case MotionEvent.ACTION_MOVE:
                    floatEventMove(event);          //2
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    floatEventUp();                 //3
                    break;
            }
            return true; //自己消费，不继续传递了
        }
    };


    /**
     * handle when floatlogo DOWN event down
     *
     * @param event
     */
    private void floatEventDown(MotionEvent event) {

        //开启计时器，作为判定#点击事件、#长按事件
        timer = new Timer();
        // This runs on the Timer's own thread and posts the long press to the main thread.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.post(longClickRunnable);
            }
        };

        isClick = true;
        // First run after 500 ms; with a 24-hour period it fires once in practice before stopTimer
        // cancels it on release.
        timer.schedule(timerTask, 500, 1000 * 60 * 60 * 24);  //500毫秒后执行#长按操作

        //初始化
        isDraging = false;
        if (mGetViewCallback == null) {
            resetLogoViewSize(mHintLocation, logoView);
        } else {
            mGetViewCallback.resetLogoViewSize(mHintLocation, logoView);
        }
        //记录初始坐标：相对全屏位置
        mXInView = event.getX();
        mYinview = event.getY();
        mXDownInScreen = event.getRawX(); //#差值不变，因为重叠在手指位置
        mYDownInScreen = event.getRawY();
        mXInScreen = event.getRawX();
        mYInScreen = event.getRawY();
    }

    /**
     * handle when floatlogo MOVE event down
     *
     * @param event
     */
    private void floatEventMove(MotionEvent event) {
        mXInScreen = event.getRawX();
        mYInScreen = event.getRawY();
        currentX = event.getRawX();
        currentY = event.getRawY();


        // The window moves only after the finger passes half the logo's width or height from the
        // press point, 60 px for a 120 px logo; inside that zone isDraging is reset.
        if (Math.abs(mXInScreen - mXDownInScreen) > logoView.getWidth() / 2 || Math.abs(mYInScreen - mYDownInScreen) > logoView.getHeight() / 2) {
            // 改变浮动窗口坐标.
            wmParams.x = (int) (mXInScreen - mXInView);
            // Raw x 500 with in-view x 40 puts the window at x 460.
            wmParams.y = (int) (mYInScreen - mYinview);
            updateViewPosition();
            // 与屏幕中线的距离（未使用）
            double moveToMiddle = Math.abs(wmParams.x - mScreenWidth / 2);


            // Called on each move past the threshold, so the subclass sees every drag step.
            selectedItem();
        } else {
            isDraging = false;
        }
    }

    /**
     * Also drops a long-press runnable that was posted but has not run, so a release just after
     * 500 ms cannot fire it afterwards.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        mHandler.removeCallbacks(longClickRunnable);
    }


    /**
     * handle when floatlogo UP event down
     * 来源logoViw.setOnTouchListener(touchListener)
     */
    private void floatEventUp() {

        stopTimer();
        // After a long press with no drag, both flags are false, so no snap, click or layout
        // follows.
        if (isClick || isDraging) {
            isClick = true;
        } else {
            return;
        }


        // 设定悬浮图标的对应位置

        if (mXInScreen < mScreenWidth / 2) {
            // The side comes from the last touch x, not the window x; on a 1080 px screen a
            // release at x 600 picks RIGHT.
            mHintLocation = LEFT;
        } else {
            mHintLocation = RIGHT;
        }
        positionDirection = 0;
        // Flags combine one horizontal and one vertical bit. For example, bottom left gives 1 | 8
        // = 9, and bottom right gives 2 | 8 = 10.
        if (mXInScreen < mScreenWidth / 2) {
            positionDirection = POSITION_LEFT;
        } else {
            positionDirection = POSITION_RIGHT; //悬浮球在屏幕右侧
        }
        if (mYInScreen < mScreenHeigth / 2) { //悬浮球在屏幕上侧
            positionDirection |= POSITION_UP;
        } else {
            positionDirection |= POSITION_DOWN;
        }


        // Zero-length animation used for its callbacks: the end path snaps through resetLocation,
        // while the cancel path only clamps and updates the window.
        valueAnimator = ValueAnimator.ofInt(64);
        valueAnimator.setInterpolator(mLinearInterpolator);
        valueAnimator.setDuration(0);

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                TLogUtils.dialcallDialog().i("onAnimationEnd");
                //防止图标超出屏幕
                if (Math.abs(wmParams.x) < 0) {
                    wmParams.x = 0;
                } else if (Math.abs(wmParams.x) > mScreenWidth) {
                    wmParams.x = mScreenWidth;
                }
                resetLocation();
                if (customIsAttach) { //自定义贴边距离
                    if (wmParams.x <= mScreenWidth / 4) {
                        wmParams.x = 0;
                    }
                    if (wmParams.x >= mScreenWidth * 2 / 3) {
                        wmParams.x = mScreenWidth;
                    }
                }
                isDraging = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                TLogUtils.dialcallDialog().d("onAnimationCancel::wmParams.x = " + wmParams.x + "wmParams.y = " + wmParams.y);
                //防止图标超出屏幕
                if (Math.abs(wmParams.x) < 0) {
                    wmParams.x = 0;
                } else if (Math.abs(wmParams.x) > mScreenWidth) {
                    wmParams.x = mScreenWidth;
                }
                if (customIsAttach) { //自定义贴边距离
                    if (wmParams.x <= mScreenWidth / 4) {
                        wmParams.x = 0;
                    }
                    if (wmParams.x >= mScreenWidth * 2 / 3) {
                        wmParams.x = mScreenWidth;
                    }
                }
                updateViewPosition();
                isDraging = false;

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        if (!valueAnimator.isRunning()) {
            valueAnimator.start();
        }


        stopTimer();
        // A tap means a release within a quarter of the logo's size of the press point, 30 px for
        // a 120 px logo. As dragging needs over half, a move between the two neither moves the
        // logo nor clicks.
        if (Math.abs(mXInScreen - mXDownInScreen) > logoView.getWidth() / 4 || Math.abs(mYInScreen - mYDownInScreen) > logoView.getHeight() / 4) {
            isDraging = false;
        } else {
            //响应click
            clickFloatEvent(mXInScreen);
        }
        //初始化目标UI分布: 左侧贴边|右侧贴边|底部贴边
        showLogobyPosition();
    }

    /**
     * Snaps x to the edge of the half it is in, leaving room for a side menu AppconfigSp reports
     * on that side, and keeps y above the bottom or the bottom menu.
     */
    public void resetLocation() {
        TLogUtils.dialcallDialog().i("resetLocation");
        // Right after construction getWidth() is still 0 because the view has not been laid out.
        if (logoView == null) return;
        String showMenuState = AppconfigSp.getInstance(getContext()).getShowMenuState("0");
        String showMenuSideForLR = AppconfigSp.getInstance(getContext()).getShowMenuSideForLR("0");
        String showMenuStateForLR = AppconfigSp.getInstance(getContext()).getShowMenuStateForLR("0");


        // At density 3 on a 1080 px screen with a 150 px logo: 1080 - 30 - 150 = 900, or 744 with
        // the right menu shown (side "2", state "1").
        if (wmParams.x > mScreenWidth / 2) { //右侧贴边
            if (("2").equals(showMenuSideForLR) && ("1").equals(showMenuStateForLR)) {  //为右侧菜单留出宽度
                wmParams.x = mScreenWidth - DRAWLAYOUT_LR_WIDTH - FIXED_PADDING_LR - logoView.getWidth();
            } else {
                wmParams.x = mScreenWidth - FIXED_PADDING_LR - logoView.getWidth();
            }

        } else { //左侧贴边
            // Left menu uses side "1": x is 156 + 30 = 186 px at density 3, otherwise 30 px.
            if (("1").equals(showMenuSideForLR) && ("1").equals(showMenuStateForLR)) {
                wmParams.x = DRAWLAYOUT_LR_WIDTH + FIXED_PADDING_LR;
            } else {
                wmParams.x = FIXED_PADDING_LR;
            }

        }
        // Only a y below the limit is pulled up; a 1920 px screen with the bottom menu caps y at
        // 1920 - 309 - 30 = 1581.
        if (("1").equals(showMenuState)) {//为底部菜单留出高度
            if (wmParams.y > mScreenHeigth - DRAWLAYOUT_BOTTOM_HEIGHT - FIXED_PADDING_LR) {
                wmParams.y = mScreenHeigth - DRAWLAYOUT_BOTTOM_HEIGHT - FIXED_PADDING_LR;
            }
        } else {
            if (wmParams.y > mScreenHeigth - FIXED_PADDING_LR) {
                wmParams.y = mScreenHeigth - FIXED_PADDING_LR;
            }
        }


        updateViewPosition();

    }


    /**
     * 初始化位置
     */
    private void initPositon() {
        //获取悬浮球上次的位置
        int x = getSetting(LOCATION_X, mScreenWidth - dp2Px(getContext().getResources().getDimension(R.dimen.x100dp), getContext()));
        // Restores saved x with a default from R.dimen.x100dp, but resets y to 250 px above the
        // bottom instead of restoring it.
        wmParams.x = x;

        wmParams.y = mScreenHeigth - 250;
        TLogUtils.dialcallDialog().i("initPositon::wmParams.x = " + wmParams.x + "wmParams.y = " + wmParams.y);
        updateViewPosition();


    }


    /**
     * Marks a drag, then moves the logo to its start position unless the current press still
     * counts as a tap.
     */
    private Runnable updatePositionRunnable = new Runnable() {

        @Override
        public void run() {
            isDraging = true;
            if (isClick) return;

            initPositon();

        }
    };

    ValueAnimator valueAnimator = null;


    /**
     * 按wmParams刷新悬浮窗位置
     */
    private void updateViewPosition() {
        // Each call marks the logo as dragging; release handling and the small-move branch of
        // floatEventMove clear it.
        isDraging = true;

        // The catch also covers calls made before show() has added the view, such as the one from
        // the constructor.
        try {
            if (!isExpaned) {
                // 更新浮动窗口位置参数
                if (wmParams.y - logoView.getHeight() / 2 <= 0) {
                    // Applies when the logo's upper half would cross the top; with a 100 px logo
                    // any y up to 50 becomes 25.
                    wmParams.y = 25;
                    isDraging = true;
                }
                wManager.updateViewLayout(logoView, wmParams); //刷新显示
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * show this floatview
     */
    public void show() {
        show(-1);
    }

    /**
     * show this floatview
     *
     * @param offsX x方向偏移，-1表示不偏移
     */
    public void show(int offsX) {
        TLogUtils.dialcallDialog().i("show offsX=" + offsX);

        try {
            if (wManager != null && wmParams != null && logoView != null) {

                // Any value other than -1 applies, including 0, and the shifted x is saved for the
                // next construction.
                if (offsX != -1) {
                    wmParams.x += offsX;
                    saveSetting(LOCATION_X, wmParams.x);
                }
                wManager.addView(logoView, wmParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 改变右菜单位置
     */
    public void updateViewRightXY(int deltaX) {
        if (wManager == null || wmParams == null || logoView == null) return;

        if (deltaX < 0) {//手指向左滑动，此时deltaX是负值
            // Moving left applies only while x is within |deltaX| of the right edge: width 1080,
            // deltaX -50 turns x 1050 into 1000 but leaves 900. x is saved either way.
            if (wmParams.x > mScreenWidth + deltaX) {
                wmParams.x += deltaX;
            }
            saveSetting(LOCATION_X, wmParams.x);
        } else {//手指向右滑动
            int tempXValue = wmParams.x + deltaX;
            // Moving right clamps at the screen width, e.g. 1050 + 50 becomes 1080.
            if (tempXValue > mScreenWidth) {  //边缘检查
                wmParams.x = mScreenWidth;
            } else {
                wmParams.x += deltaX;
            }

            saveSetting(LOCATION_X, wmParams.x);

        }
        //刷新
        wManager.updateViewLayout(logoView, wmParams); //刷新显示
    }

    /**
     * 改变左菜单位置
     */
    public void updateViewLeftXY(int deltaX) {
        if (wManager == null || wmParams == null || logoView == null) return;
        if (deltaX > 0) {//手指向右滑动，此时deltaX是正值
            // Moving right applies only while x is below deltaX: deltaX 50 turns x 20 into 70 but
            // leaves 200.
            if (wmParams.x < deltaX) {
                wmParams.x += deltaX;
            }
            saveSetting(LOCATION_X, wmParams.x);
        } else {//手指向左滑动
            int tempXValue = wmParams.x + deltaX;
            if (tempXValue < 0) {  //边缘检查
                wmParams.x = 0;
            } else {
                wmParams.x += deltaX;
            }

            saveSetting(LOCATION_X, wmParams.x);

        }

        //刷新

        wManager.updateViewLayout(logoView, wmParams); //刷新显示


    }


    /**
     * If removeViewImmediate throws, for example for a view never shown, the rest of the try is
     * skipped, so the flags stay and no destroy hook runs.
     */
    public void dismiss() {
        TLogUtils.dialcallDialog().i("dismiss");
        logoView.clearAnimation();

        try {
            if (!isExpaned) {
                wManager.removeViewImmediate(logoView);
            }
            isExpaned = false;
            isDraging = false;
            if (mGetViewCallback == null) {
                onDestoryed();//#NOTE:此接口为旧接口
            } else {
                mGetViewCallback.onDestoryed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*隐藏view*/
    public void hideTheView() {
        // GONE hides the view but keeps it attached to the window.
        logoView.setVisibility(View.GONE);
    }

    /*显示view*/
    public void showTheView() {
        logoView.setVisibility(View.VISIBLE);
    }

    public boolean isHideen() {
        // True for both INVISIBLE and GONE.
        return !(logoView.getVisibility() == View.VISIBLE);
    }

    /**
     * Called from the constructor with the current side; returning null makes construction throw.
     */
    protected abstract View getLogoView(LayoutInflater inflater, int location);

    /**
     * Called on each ACTION_DOWN with the current side.
     */
    protected abstract void resetLogoViewSize(int location, View logo);

    /**
     * Called at the end of each handled release, after the side and positionDirection are set.
     */
    protected abstract void showLogobyPosition();

    protected abstract void showPosition(int position);

    private boolean isExpaned = false;

    /**
     * 旧接口组件
     */
    protected abstract void onDestoryed();

    /**
     * Alternative to subclass overrides; when set, its getLogoView, resetLogoViewSize and
     * onDestoryed replace the abstract ones.
     */
    public static interface GetViewCallback {
        View getLogoView(LayoutInflater inflater);

        void resetLogoViewSize(int hintLocation, View logo1);

        void selectedItem();

        void showPosition();

        void onDestoryed();
    }

    /**
     * Returns defValue when the key is absent from the "floatLogo" file or reading throws.
     */
    private int getSetting(String key, int defValue) {
        try {
            SharedPreferences settings = mContext.getSharedPreferences("floatLogo", Context.MODE_PRIVATE);
            return settings.getInt(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    /**
     * apply() commits to memory at once and writes to disk in the background, so getSetting sees
     * the value immediately.
     */
    public void saveSetting(String key, int value) {
        TLogUtils.dialcallDialog().i("saveSetting" + key + "value=" + value);
        try {
            SharedPreferences settings = mContext.getSharedPreferences("floatLogo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt(key, value);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Truncates the result: 10 dp at density 2.75 is 27.5, returned as 27.
     */
    public static int dp2Px(float dp, Context mContext) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }


    protected abstract void selectedItem();

    /**
     * Receives the last screen x of the touch when a release counts as a tap.
     */
    public abstract void clickFloatEvent(float x);

    /**
     * Runs on the main thread once a press reaches 500 ms without a drag.
     */
    public abstract void clickLongFloatEvent();


    /**
     * Based on the last touch point, not the window: touch x 600 with a 120 px logo gives 480.
     */
    public float getX() {
        return mXInScreen - logoView.getWidth();
    }

    /**
     * Touch y 1000, a 120 px logo and density 3 give 1000 - 120 - 150 = 730.
     */
    public float getY() {
        TLogUtils.dialcallDialog().i("getY =" + (mYInScreen - logoView.getHeight() - dp2Px(50, getContext())));
        return mYInScreen - logoView.getHeight() - dp2Px(50, getContext());
    }

    /**
     * 提供给旧版本获取view实例
     *
     * @return 悬浮的logo view
     */
    public View getContainerView() {
        return logoView;
    }




}
