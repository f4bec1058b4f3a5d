package com.zenbevel.ichat.ui.base;

import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

/**
 * An activity whose action bar shows the up arrow, which closes the screen.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
