package com.tormenia.baselib.baseui.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A scroll view nested in another scrolling parent keeps vertical drags while it has content left, and lets a sideways drag go to the parent. */
@RunWith(RobolectricTestRunner.class)
public class InnerScrollViewTest {
    @Test
    public void keepsVerticalDragAndReleasesSidewaysDrag() {
        Context context = RuntimeEnvironment.getApplication();
        List<Boolean> parentBlocked = new ArrayList<>();
        FrameLayout parent = new FrameLayout(context) {
            @Override
            public void requestDisallowInterceptTouchEvent(boolean disallow) {
                parentBlocked.add(disallow);
            }
        };
        InnerScrollView scroll = new InnerScrollView(context);
        View content = new View(context);
        content.setMinimumHeight(1000);
        scroll.addView(content, new FrameLayout.LayoutParams(100, 1000));
        parent.addView(scroll, new FrameLayout.LayoutParams(100, 100));
        parent.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 100, 100);

        scroll.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 50, 0));
        scroll.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 12, 50, 0));
        assertEquals(Boolean.TRUE, parentBlocked.get(parentBlocked.size() - 1));

        scroll.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 70, 50, 0));
        assertEquals(Boolean.FALSE, parentBlocked.get(parentBlocked.size() - 1));
    }
}
