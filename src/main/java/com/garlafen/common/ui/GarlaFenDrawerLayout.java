/*
 * Extends the support DrawerLayout with hit-testing over its first three children and with
 * reflection-based widening of the edge zone from which a drawer can be dragged open. The touch
 * overrides pass straight to DrawerLayout, so dragging behaves as in the base class.
 * setDrawerLeftEdgeSize and setDrawerRightEdgeSize use getDeclaredField to find the drawer's drag
 * helper field, read that helper's current edge size, and write back the larger of it and the
 * requested size. Any reflection failure is swallowed, and the edge size then stays unchanged.
 */
package com.garlafen.common.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;

import java.lang.reflect.Field;

public class GarlaFenDrawerLayout extends DrawerLayout {

    private static final String TAG = "slide+++";

    public GarlaFenDrawerLayout(Context context) {
        super(context);
    }

    public GarlaFenDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GarlaFenDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Delegates unchanged, so interception follows DrawerLayout's own drag rules.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }


    /**
     * Expects at least three children: getChildAt returns null for a missing index, and the bounds
     * check would then throw. Bounds are half-open, so a point on a right or bottom edge belongs
     * to the next view, and null comes back when no child contains the point.
     */
    public View findTopChildUnder(int x, int y) {  // 按子视图 2、1、0 的顺序返回坐标下的视图

        View view = getChildAt(2);

        if (x >= view.getLeft() && x < view.getRight()
                && y >= view.getTop() && y < view.getBottom()) {
            return view;
        }

        view = getChildAt(1);
        if (x >= view.getLeft() && x < view.getRight()
                && y >= view.getTop() && y < view.getBottom()) {
            return view;
        }


        view = getChildAt(0);
        if (x >= view.getLeft() && x < view.getRight()
                && y >= view.getTop() && y < view.getBottom()) {
            return view;
        }

        return null;
    }

    /**
     * True only when the child's layout params carry NO_GRAVITY; the cast requires
     * DrawerLayout.LayoutParams on the child.
     */
    boolean isContentView(View child) {
        return ((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity == Gravity.NO_GRAVITY;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setDrawerLeftEdgeSize(Activity activity, DrawerLayout slideMenu, float displayWidthPercentage) {
        if (slideMenu == null) return;
        try {
            // Works on the slideMenu argument, not on this instance, and the field search climbs
            // superclasses, so a DrawerLayout subclass also matches.
            Field leftDraggerField = getDeclaredField(slideMenu, "mLeftDragger");
            if (leftDraggerField == null) return;
            leftDraggerField.setAccessible(true);
            ViewDragHelper leftDragger = (ViewDragHelper) leftDraggerField.get(slideMenu);

            // Unlike the drawer field, mEdgeSize is looked up only on the helper's own runtime
            // class.
            Field edgeSizeField = leftDragger.getClass().getDeclaredField("mEdgeSize");
            edgeSizeField.setAccessible(true);
            int edgeSize = edgeSizeField.getInt(leftDragger);

            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The requested value is scaled by display density and can only grow the zone: density
            // 3.0 and value 30 give 90 px, so a current edge of 60 becomes 90 while a current edge
            // of 120 stays 120.
            edgeSizeField.setInt(leftDragger, Math.max(edgeSize, (int) (dm.density * displayWidthPercentage)));
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }

    public void setDrawerRightEdgeSize(Activity activity, DrawerLayout slideMenu, float displayWidthPercentage) {
        if (slideMenu == null) return;
        try {
            Field rightDraggerField = getDeclaredField(slideMenu, "mRightDragger");
            if (rightDraggerField == null) return;
            rightDraggerField.setAccessible(true);
            ViewDragHelper rightDragger = (ViewDragHelper) rightDraggerField.get(slideMenu);

            Field edgeSizeField = rightDragger.getClass().getDeclaredField("mEdgeSize");
            edgeSizeField.setAccessible(true);
            int edgeSize = edgeSizeField.getInt(rightDragger);

            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Same max rule as the left side, applied to the right-hand helper.
            edgeSizeField.setInt(rightDragger, Math.max(edgeSize, (int) (dm.density * displayWidthPercentage)));
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }


    /**
     * Starts at the object's runtime class and walks superclasses, stopping before Object,
     * returning the first declared field with that name; any lookup exception just moves to the
     * superclass, and null means no class declared it.
     */
    private Field getDeclaredField(Object object, String fieldName) {
        Field field = null;
        Class<?> clazz = object.getClass();
        for (; clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                field = clazz.getDeclaredField(fieldName);
                return field;
            } catch (Exception e) {
            }
        }
        return null;
    }


}
