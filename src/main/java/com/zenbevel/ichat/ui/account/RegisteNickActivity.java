/*
 * Hosts RegisteNickFragment, passing itself as the fragment's activity; the back button opens the
 * main activity.
 */
package com.zenbevel.ichat.ui.account;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.garlafen.activity.GarlaFenMainActivity;

public class RegisteNickActivity extends AccountBaseActivity {
    @Override
    protected Fragment getContentFragment() {
        return new RegisteNickFragment(RegisteNickActivity.this);
    }

    @Override
    protected void onBackClick(View v) {
        startActivity(new Intent(this, GarlaFenMainActivity.class));
    }
}
