package com.zenbevel.ichat.ui.me.redpacket;

import androidx.fragment.app.Fragment;

import com.zenbevel.ichat.ui.base.FragmentContainerActivity;
import com.garlafen.event.FragmentConstant;
import com.garlafen.fragments.TOpenWebFragment;

/**
 * The user's wallet: the money web page (TOpenWebFragment, open type MY_MONEY) in an activity of
 * its own, as the main activity's "money" menu shows it.
 */
public class WxPayBlance extends FragmentContainerActivity {
    @Override
    protected Fragment createFragment() {
        TOpenWebFragment fragment = new TOpenWebFragment();
        fragment.setArguments(TOpenWebFragment.buildBundle(FragmentConstant.MY_MONEY, "", "index.html"));
        return fragment;
    }
}
