/*
 * Shows the invite guide as a static layout; it only supplies the layout resource and leaves view
 * setup and action bar refresh empty.
 */
package com.garlafen.fragments.apphome;

import android.os.Bundle;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.ui.base.EasyFragment;

/**
 * 邀请指南
 */

public class InviteGuideFragment extends EasyFragment {

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_invite_guide;
    }

    /**
     * No views are bound here, so the screen shows only what the layout declares.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean viewCreated) {

    }

    @Override
    protected void notifyRefreshActionBar() {

    }

}
