package com.zenbevel.ichat.ui.circle;

import androidx.fragment.app.Fragment;

import com.zenbevel.ichat.ui.base.FragmentContainerActivity;
import com.garlafen.fragments.time.TDiscoverFragment2;

/**
 * The moments of one user (extras "userId" and "nickName"; the logged-in user without them),
 * TDiscoverFragment2 in an activity of its own.
 */
public class BusinessCircleActivity extends FragmentContainerActivity {
    @Override
    protected Fragment createFragment() {
        return new TDiscoverFragment2();
    }
}
