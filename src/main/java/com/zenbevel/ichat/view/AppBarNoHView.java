/*
 * Swipe-to-refresh layout that declines to intercept a drag once its total horizontal travel
 * exceeds its vertical travel. Horizontal gestures then reach scrolling children.
 */
package com.zenbevel.ichat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class AppBarNoHView extends SwipeRefreshLayout {

    public interface Scrolling {
    }

    /**
     * Distances hold summed travel since the last ACTION_DOWN; lastX and lastY hold the previous
     * touch point.
     */
    private float xDistance, yDistance, lastX, lastY;

    public AppBarNoHView(Context context) {
        super(context);
    }

    public AppBarNoHView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Each new gesture starts its totals from zero, so earlier drags do not affect it.
                xDistance = yDistance = 0f;

                lastX = ev.getX();

                lastY = ev.getY();

                break;

            case MotionEvent.ACTION_MOVE:

                final float curX = ev.getX();

                final float curY = ev.getY();

                // Sums absolute steps, so back-and-forth motion still counts. For example, moves
                // of (+10,+2) and then (-5,+1) give x 15 and y 3, so the layout does not
                // intercept.
                xDistance += Math.abs(curX - lastX);

                yDistance += Math.abs(curY - lastY);

                lastX = curX;

                lastY = curY;

                // mostly horizontal drag: let the child handle it
                if (xDistance > yDistance) {
                    return false;

                }
        }

        // Other actions, and moves where vertical travel is at least as large, go through the
        // normal refresh handling.
        return super.onInterceptTouchEvent(ev);

    }
}
