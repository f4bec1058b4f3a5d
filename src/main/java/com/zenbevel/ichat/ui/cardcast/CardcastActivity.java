package com.zenbevel.ichat.ui.cardcast;

import androidx.fragment.app.Fragment;

import com.zenbevel.ichat.ui.base.FragmentContainerActivity;

/**
 * The user's contacts ("my friends"), FriendFragment in an activity of its own.
 */
public class CardcastActivity extends FragmentContainerActivity {
    @Override
    protected Fragment createFragment() {
        return new FriendFragment();
    }
}
