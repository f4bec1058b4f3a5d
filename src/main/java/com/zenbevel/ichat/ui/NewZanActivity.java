package com.zenbevel.ichat.ui;

import androidx.fragment.app.Fragment;

import com.zenbevel.ichat.ui.base.FragmentContainerActivity;
import com.garlafen.fragments.time.TNewZanFragment;

/**
 * The new likes and comments of the user's moments, TNewZanFragment in an activity of its own;
 * the extra "OpenALL" shows all of them rather than the unread ones.
 */
public class NewZanActivity extends FragmentContainerActivity {
    @Override
    protected Fragment createFragment() {
        return new TNewZanFragment();
    }
}
