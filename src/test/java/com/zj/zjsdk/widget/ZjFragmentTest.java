package com.zj.zjsdk.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ad SDK's page in a host activity: with no ad it shows nothing, leaves the back key to the host and closes cleanly. */
@RunWith(RobolectricTestRunner.class)
public class ZjFragmentTest {
    @Test
    public void showsNoAdPageAndLeavesBackKeyToHost() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ZjFragment page = ZjFragment.newInstance(new Bundle());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        assertTrue(page.isResumed());
        assertNull(page.getView());
        assertFalse(page.onKeyDown(KeyEvent.KEYCODE_BACK));

        host.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        assertFalse(page.isAdded());
    }
}
