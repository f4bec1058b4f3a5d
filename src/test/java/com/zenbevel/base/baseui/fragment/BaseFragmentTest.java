package com.zenbevel.base.baseui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.zenbevel.base.R;
import com.zenbevel.base.baseui.activity.CommonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** A page opens the next page with its data in a new CommonActivity; without a network it says so and stays. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {
    public static class Page extends BaseFragment {
        @Override
        protected int getLayout() {
            return R.layout.activity_common;
        }
    }

    @Test
    public void opensNextPageWithDataOnlyWhenOnline() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Page first = new Page();
        CommonActivity.show(from, first);
        CommonActivity screen = Robolectric.buildActivity(CommonActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        Bundle data = new Bundle();
        data.putString("orderId", "42");
        Page next = new Page();

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        first.startFragmentWithData(next, data);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_error), ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        first.startFragmentWithData(next, data);
        CommonActivity nextScreen = Robolectric.buildActivity(CommonActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertSame(nextScreen, next.getActivity());
        assertSame(next.getView().getParent(), nextScreen.findViewById(R.id.real_content));
        assertEquals("42", next.getArguments().getString("orderId"));
    }
}
