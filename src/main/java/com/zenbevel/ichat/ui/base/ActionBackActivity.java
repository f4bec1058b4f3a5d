package com.zenbevel.ichat.ui.base;

import androidx.appcompat.app.ActionBar;

/**
 * An activity whose action bar shows the up arrow, which closes the screen (BaseActivity's
 * onHomeAsUp).
 */
public class ActionBackActivity extends BaseActivity {

    @Override
    protected void setActionBar() {
        super.setActionBar();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
