/*
 * Lets the user press and hold one of three menu strips (left, right, bottom) and drag a snapshot
 * of it to another edge. setDragView must run first: it copies the three real menu views into
 * bitmaps and lays them out as invisible image views at the same edges. The host forwards touches
 * to handleTouchEvent. Five seconds after a press that has not been released, the snapshot under
 * the finger is picked, and moving then slides it and fades in the possible target edge. On
 * release the new edge is worked out, reported to the listener if it changed, and the snapshots
 * are removed. Edges are coded 1 left, 2 right, 3 bottom.
 */
package com.garlafen.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.briribex.common.log.TLogUtils;
import com.briribex.common.util.SimpleVibratorManager;
import com.garlafen.common.config.sharedpreferences.TSpAppCfg;
import com.garlafen.common.config.sharedpreferences.TSpUser;

import helper.ThreadHelper;

//菜单栏 左 右 底部拖动功能界面
public class DragLayout extends ConstraintLayout {

    private final static String TAG="DragLayout";

    /**
     * Bitmap snapshots of the real menus, created in setDragView and set back to null by release.
     */
    private AppCompatImageView ivLeft;

    private AppCompatImageView ivRight;

    private AppCompatImageView ivBottom;

    /**
     * The snapshot being dragged; it is null until the delayed long-press check finds one, and
     * MOVE and UP ignore the gesture while it is null.
     */
    private View dragView;

    private OnDragListener onOnDragListener;

    /**
     * Delay in milliseconds (5000) between ACTION_DOWN and the long-press check; lifting the
     * finger earlier cancels the check.
     */
    private static final long  LONG_CLICK_DELAY = 5*1000;

    /**
     * Last raw screen position seen, so each MOVE shifts the snapshot by the difference from the
     * previous event rather than from the press point.
     */
    private float lastX;
    private float lastY;

    /**
     * Edge the menu currently sits on: 1 left, 2 right, 3 bottom; the long-press check and
     * calculateType start from it.
     */
    private int type =0;

    /**
     * Pending long-press check, kept so that a new press or a release can cancel it before it
     * runs.
     */
    private LongClickDelayed longClickDelayed;

    public DragLayout(Context context) {
        super(context);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // ConstraintLayout 1.1 takes no style resource.
        super(context, attrs, defStyleAttr);
    }


    public void setDragView(int position,View lefView, View rightView,View bottomView) {

        Log.d(TAG, "setDragView: enter" );

        // Read before the visibility check so that both mode and type stay current even while the
        // layout is hidden; findDragView only picks a snapshot when mode is 3.
        mode = TSpUser.getInstance(getContext()).getSlideMenuShowPosition();

        this.type = position;

        if(isUNVisible()){
            Log.d(TAG, "setDragView: draglayout is not visible" );
            return;
        }

        // Drops the snapshots of a previous call so that only one set is present.
        removeAllViews();

        this.type = position;

        // Deferred with post so that the menu views are laid out and have a size before they are
        // drawn into bitmaps.
        lefView.post(()->{

            Bitmap ivLeftBitmap = createBitmap(lefView);

            Bitmap ivRightBitmap = createBitmap(rightView);

            Bitmap ivBottomBitmap = createBitmap(bottomView);

            // The bottom snapshot spans the whole width along the parent's bottom edge at the real
            // bottom menu's height; the constructor sizes are replaced by the width and height set
            // just below.
            LayoutParams paramsBottom = new LayoutParams(getWidth(), ivBottomBitmap.getHeight());
            paramsBottom.startToStart = LayoutParams.PARENT_ID;
            paramsBottom.endToEnd  = LayoutParams.PARENT_ID;
            paramsBottom.bottomToBottom = LayoutParams.PARENT_ID;
            paramsBottom.width = LayoutParams.MATCH_PARENT;
            paramsBottom.height =bottomView.getHeight();
            ivBottom = new AppCompatImageView(getContext());
            ivBottom.setImageBitmap(ivBottomBitmap);
            addView(ivBottom, paramsBottom);

            TLogUtils.d(TAG,"setDragView bottom height"+ paramsBottom.height);

            // The left and right snapshots keep the real views' sizes and sit in the bottom
            // corners of the layout.
            LayoutParams paramsl = new LayoutParams(getWidth(), ivBottomBitmap.getHeight());
            paramsl.startToStart = LayoutParams.PARENT_ID;
            paramsl.bottomToBottom = LayoutParams.PARENT_ID;
            paramsl.width = lefView.getWidth();
            paramsl.height =lefView.getHeight();
            ivLeft = new AppCompatImageView(getContext());
            ivLeft.setImageBitmap(ivLeftBitmap);
            addView(ivLeft, paramsl);


            LayoutParams paramsR = new LayoutParams(getWidth(), ivBottomBitmap.getHeight());
            paramsR.bottomToBottom = LayoutParams.PARENT_ID;
            paramsR.endToEnd = LayoutParams.PARENT_ID;
            paramsR.width = rightView.getWidth();
            paramsR.height =rightView.getHeight();
            ivRight = new AppCompatImageView(getContext());
            ivRight .setImageBitmap(ivRightBitmap);
            addView(ivRight, paramsR);

            // All three start fully transparent; only the dragged one and the edge the finger
            // nears become visible later.
            ivLeft.setAlpha(0.0f);
            ivRight.setAlpha(0.0f);
            ivBottom.setAlpha(0.0f);


        });

    }

    /**
     * Returns true only while a snapshot is being moved or dropped, so the caller can pass other
     * touches on to the menus.
     */
    public boolean handleTouchEvent(MotionEvent event) {

        if(isUNVisible()){
            Log.d(TAG, "handleTouchEvent: is not visible" );
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                // Cancels any check left from an earlier press before scheduling a new one for
                // this press point and the current edge.
                ThreadHelper.cancelUi(longClickDelayed);
                ThreadHelper.postUiDelayed(longClickDelayed = new LongClickDelayed(type,  event.getRawX(),event.getRawY()), LONG_CLICK_DELAY);
                Log.d(TAG, "handleTouchEvent: ACTION_DOWN menulocation = " + type );
                // Returns false so that the press still reaches the views underneath.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragView == null) return false;
                float x =  event.getRawX();
                float y =  event.getRawY();
                // Delta from the previous event; for example, lastX 300 and x 320 move the
                // snapshot 20 px to the right.
                float dx = x - lastX;
                float dy = y - lastY;
                lastX = x;
                lastY = y;
                dragView.setX(dragView.getX() + dx);
                dragView.setY(dragView.getY() + dy);

                // Raw y includes the status bar, so it is shifted into layout coordinates before
                // the fade checks; only one of the two updates acts, depending on which snapshot
                // is dragged.
                updateLeftAndRightAlpha(x,y - getStatusBarHeight(getContext()));
                updateBottomAlpha(x,y - getStatusBarHeight(getContext()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release before the five seconds pass cancels the check, so no drag starts.
                ThreadHelper.cancelUi(longClickDelayed);
                if (dragView == null) return false;
                if (onOnDragListener != null) {
                    // The listener hears only of a real change of edge.
                    int newType =  calculateType(type,event.getRawX(),event.getRawY());
                    if(newType != type){
                        onOnDragListener.onComplete(newType);
                    }
                }
                // All snapshots are removed here, so a further drag needs setDragView to build
                // them again.
                release();
                setBackgroundColor(Color.TRANSPARENT);
                return true;
        }
        return false;
    }

    boolean isUNVisible(){
        return getVisibility() != View.VISIBLE;
    }

    /**
     * Edge mode read from the user settings in setDragView; 3 is the only value that allows
     * dragging.
     */
    private int mode = 3;
    /**
     * Cached status bar height in pixels; 0 means it has not been looked up yet or was not found.
     */
    int statusBarHeight=0;

    /**
     * Picks which snapshot a press at raw (x, y) grabs, or returns null. The bottom one needs the
     * bottom-menu setting to be "1" and the press, after subtracting the status bar, to fall
     * inside the bottom strip. Left or right need the side-menu setting "1" and x within that
     * snapshot's width from its own edge.
     */
    private View findDragView(int type , float x, float y) {

        if(mode != 3) return null;

        if(type == 3) {
            boolean state = "1".equals(TSpAppCfg.getInstance(getContext()).getShowMenuBottomState("0"));
            int statusNum = getStatusBarHeight(getContext());
            if( state && (y - statusNum) >= getHeight() - ivBottom.getHeight()) {
                TLogUtils.d(TAG, "findDragView ivBottom height " + ivBottom .getHeight() + " dh = " + getHeight() + " y = " + y + " statusBarHeight = " + statusNum);
                return ivBottom;
            }
        }else{
            boolean state =  "1".equals(TSpAppCfg.getInstance(getContext()).getShowMenuStateForLR("0"));
            if(type == 1 && x<= ivLeft.getWidth() && state){
                return ivLeft;
            }else if(type == 2 && x>= getWidth() - ivRight.getWidth() && state){
                return ivRight;
            }
        }
        return null;
    }



    /**
     * Looks up the platform's status_bar_height dimension once and caches it; if the resource is
     * not found it returns 0 and looks again on the next call.
     */
    public int getStatusBarHeight(Context context) {
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
            statusBarHeight = result;
        }
        return result;
    }

    /**
     * Fades the side targets in while the bottom snapshot is dragged. The fade zone is twice the
     * left snapshot's width at each side, and alpha snaps to 1 once it would pass 0.8. With a 100
     * px wide snapshot the zone is 200 px: x 100 gives 0.5, and x 20 gives 0.9, shown as 1.0. The
     * right zone uses the same width, measured from the right edge.
     */
    private void updateLeftAndRightAlpha(float x, float y) {

        if(dragView != ivBottom){
            return;
        }

        // While the finger is still within the bottom strip, no side target is shown.
        if(y > getHeight() - ivBottom.getHeight()){
            ivLeft.setAlpha(0f);
            ivRight.setAlpha(0f);
            return;
        }


        float lines = ivLeft.getWidth() * 2;

        float rightStartPos = getWidth() - lines;

        if (x >= 0 && x <= lines) {
            float f =  1.0f - x / lines;
            float ret =  (f > 0.8f) ? 1.0f : f;
            ivLeft.setAlpha(ret);
        }else{
            ivLeft.setAlpha(0f);
        }

        if (x >= rightStartPos && x <= getWidth()) {
            float f = (x - rightStartPos)/lines;
            float ret =  (f > 0.8f) ? 1.0f : f;
            ivRight.setAlpha(ret);
        }else{
            ivRight.setAlpha(0f);
        }

    }

    /**
     * Fades the bottom target in while a side snapshot is dragged, over a zone twice the bottom
     * strip's height. With a layout height of 2000 and a strip of 150, the zone starts at 1700: y
     * 1850 gives 0.5, and y 1960 gives about 0.87, shown as 1.0.
     */
    private void updateBottomAlpha(float x, float y){

        if(dragView == ivBottom){
            return;
        }

        //在左边
        if(dragView == ivLeft && x < dragView.getWidth() ){
            // The snapshot is still within its own side, so no bottom target is offered.
            ivBottom.setAlpha(0f);
            return;
        }

        //在右边
        if(dragView == ivRight && x > ( getWidth() -  dragView.getWidth()  ) ){
            ivBottom.setAlpha(0f);
            return;
        }

        float lines = ivBottom.getHeight() * 2;

        float startPos =  getHeight() - lines;

        if (y >= startPos) {
            float f = (y - startPos)/lines;
            float ret =  (f > 0.8f) ? 1.0f : f;
            ivBottom.setAlpha(ret);
        }else{
            ivBottom.setAlpha(0f);
        }
    }

    /**
     * Works out the edge that a drop at raw (x, y) lands on. From the bottom, a drop above the
     * strip goes to a side when x is within the left snapshot's width of either edge, and
     * otherwise stays 3. Any other drop inside the bottom strip becomes 3 unless a side menu is
     * still within its own corner. For example, the left menu (1) dropped inside the strip with x
     * in the middle gives 3; elsewhere the edge is kept.
     */
    private int  calculateType( int menuLocation ,  float x, float y){
        // y is a raw screen coordinate, so the status bar height is subtracted first.
        y -= getStatusBarHeight(getContext());
        if (menuLocation == 3){
            if(y < getHeight() - ivBottom.getHeight()){
               if(x <= ivLeft.getWidth()){
                   return 1;
               }else if( x >= (getWidth() - ivLeft.getWidth())){
                   return 2;
               }
                return menuLocation;
            }
        }
        if (y >= getHeight() - ivBottom.getHeight()){
            if(menuLocation == 1 && x < ivLeft.getWidth() ){//本来就在左边
                return menuLocation;
            }
            if(menuLocation == 2 && x > getWidth() - ivRight.getWidth()){//本来就在右边
                return menuLocation;
            }
            return 3;
        }
        return menuLocation;
    }

    /**
     * Resets the drag state and removes the snapshots; the field references are cleared so that
     * later checks see no drag.
     */
    private void release() {
        lastX = 0;
        lastY = 0;
        removeAllViews();
        dragView = null;
        ivLeft =null;
        ivRight =null;
        ivBottom =null;
    }

    public void setDragListener(OnDragListener onDragListener) {
        this.onOnDragListener = onDragListener;
    }


    /**
     * Receives the new edge code (1, 2 or 3) after a drag ends on a different edge.
     */
    interface OnDragListener {
        void onComplete(int position);
    }

    /**
     * Grows the picked snapshot to 110% over 150 ms; the scale stays at 1.1 when the animation
     * ends.
     */
    private void scaleAnim(View view){
        if (view == null) return;
        // 创建一个动画效果，从 1.0f 到 1.1f
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 1.1f);
        animator.setDuration(150); // 设置动画时长为 150 毫秒
        animator.setInterpolator(new OvershootInterpolator()); // 设置插值器，使动画效果更加生动

        // 设置动画监听器，监听动画的变化
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            view.setScaleX(value);
            view.setScaleY(value);
        });
        // 设置动画状态监听
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {}
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        // 开始动画
        animator.start();
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size; the view must already be
     * laid out, since a zero width or height makes Bitmap.createBitmap throw.
     */
    private Bitmap createBitmap(View view){
        Bitmap bit = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bit));
        return bit;
    }

    /**
     * Long-press check posted on the UI thread; it keeps the edge and the press position from
     * ACTION_DOWN.
     */
    private final class LongClickDelayed implements Runnable{

        int type;
        float x;
        float y;

       public LongClickDelayed(int type,float x, float y){
           this.type = type;
           this.x = x;
           this.y = y;
       }

        @Override
        public void run() {
            Log.d(TAG, "run: enter" );
            // On success the whole layout is made opaque, the phone vibrates briefly, and the
            // snapshot is shown and enlarged, marking that dragging has started.
            dragView =  findDragView(type,  x, y);
            if (dragView  != null) {
                setAlpha(1.0f);
                SimpleVibratorManager.vibrateShort(getContext());
                Log.d(TAG, "run: vibrateShort" );
                dragView.setAlpha(1.0f);
                scaleAnim(dragView);
            }
        }
    }
}
