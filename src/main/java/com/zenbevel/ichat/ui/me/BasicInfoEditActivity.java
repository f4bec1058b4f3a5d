package com.zenbevel.ichat.ui.me;

import androidx.fragment.app.Fragment;

import com.garlafen.fragments.mine.TBasicPersonInfoFragment;
import com.zenbevel.ichat.ui.base.FragmentContainerActivity;

/**
 * Editing of the user's own profile, TBasicPersonInfoFragment in an activity of its own.
 */
public class BasicInfoEditActivity extends FragmentContainerActivity {
    @Override
    protected Fragment createFragment() {
        return new TBasicPersonInfoFragment();
    }
}
