package com.zenbevel.ichat.ui.account;

import android.os.Bundle;

import com.zenbevel.ichat.event.LoginEvent;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.ui.base.BaseActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Logs the user in again after the session expired: the last user's password dialog
 * (HistoryLoginDialog), or the login/register dialog when there is no last user. The screen closes
 * once the login succeeds.
 */
public class LoginHistoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        if (savedInstanceState == null && LoginHelper.login(getSupportFragmentManager(), this)) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(LoginEvent event) {
        if (event.event == 0) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
