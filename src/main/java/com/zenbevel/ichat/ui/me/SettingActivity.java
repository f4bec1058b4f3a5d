package com.zenbevel.ichat.ui.me;

import androidx.fragment.app.Fragment;

import com.zenbevel.ichat.ui.base.FragmentContainerActivity;
import com.garlafen.fragments.mine.TSettingNFragment;

/**
 * The settings screen, TSettingNFragment in an activity of its own.
 */
public class SettingActivity extends FragmentContainerActivity {
    @Override
    protected Fragment createFragment() {
        return new TSettingNFragment();
    }
}
