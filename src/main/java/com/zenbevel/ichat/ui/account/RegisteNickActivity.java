package com.zenbevel.ichat.ui.account;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Hosts RegisteNickFragment. Back goes to the main chat route, not the previous screen.
 */
public class RegisteNickActivity extends AccountBaseActivity {
    @Override
    protected Fragment getContentFragment() {
        return new RegisteNickFragment(RegisteNickActivity.this);
    }

    @Override
    protected void onBackClick(View v) {
        ARouter.getInstance().build("/account9/chatMain")
                .navigation();
    }
}
