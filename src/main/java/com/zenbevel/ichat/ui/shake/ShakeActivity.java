package com.zenbevel.ichat.ui.shake;

import androidx.fragment.app.Fragment;

import com.zenbevel.ichat.ui.base.FragmentContainerActivity;
import com.garlafen.fragments.TShakeFragment;

/**
 * The "shake" screen, TShakeFragment in an activity of its own.
 */
public class ShakeActivity extends FragmentContainerActivity {
    @Override
    protected Fragment createFragment() {
        return new TShakeFragment();
    }
}
