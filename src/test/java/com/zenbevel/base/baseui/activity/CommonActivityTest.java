package com.zenbevel.base.baseui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbevel.base.R;
import com.zenbevel.base.baseui.fragment.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A page handed to CommonActivity opens as its own screen under the title bar; the title bar's back area closes it. */
@RunWith(RobolectricTestRunner.class)
public class CommonActivityTest {
    public static class OrdersPage extends BaseFragment {
        @Override
        protected int getLayout() {
            return R.layout.activity_common;
        }

        @Override
        protected void initView(View view) {
            setCenterTitle("Orders");
        }
    }

    @Test
    public void showsPageUnderTitleBarAndBackCloses() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OrdersPage page = new OrdersPage();
        CommonActivity.show(from, page);
        Intent started = shadowOf(from).getNextStartedActivity();

        CommonActivity screen = Robolectric.buildActivity(CommonActivity.class, started).setup().get();

        assertSame(page.getView().getParent(), screen.findViewById(R.id.real_content));
        assertTrue(page.isResumed());
        assertEquals(View.VISIBLE, screen.getTitleBar().getVisibility());
        TextView title = (TextView) screen.getTitleBar().getChildAt(1);
        assertEquals("Orders", title.getText().toString());
        screen.getTitleBar().getChildAt(0).performClick();
        assertTrue(screen.isFinishing());
    }

    public static class CartPage extends BaseFragment {
        @Override
        protected int getLayout() {
            return R.layout.activity_common;
        }

        @Override
        protected void initView(View view) {
            setCenterTitle("Cart");
        }
    }

    /** The orders screen opens the cart on a screen of its own; turned afterwards, it still shows the orders. */
    @Test
    public void turnedScreenKeepsItsOwnPage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CommonActivity.show(from, new OrdersPage());
        ActivityController<CommonActivity> orders = Robolectric.buildActivity(CommonActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        CommonActivity.show(orders.get(), new CartPage());
        Robolectric.buildActivity(CommonActivity.class, shadowOf(orders.get()).getNextStartedActivity()).setup();

        orders.recreate();

        ViewGroup content = orders.get().findViewById(R.id.real_content);
        assertEquals(1, content.getChildCount());
        assertTrue(orders.get().getSupportFragmentManager().findFragmentById(R.id.real_content) instanceof OrdersPage);
        TextView title = (TextView) orders.get().getTitleBar().getChildAt(1);
        assertEquals("Orders", title.getText().toString());
    }
}
