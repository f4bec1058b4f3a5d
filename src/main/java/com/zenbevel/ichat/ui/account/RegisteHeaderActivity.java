/*
 * Hosts RegisteHeaderFragment and forwards activity results to it.
 */
package com.zenbevel.ichat.ui.account;

import android.content.Intent;

import androidx.fragment.app.Fragment;

public class RegisteHeaderActivity extends AccountBaseActivity {

    RegisteHeaderFragment registeHeaderFragment;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // registeHeaderFragment is assigned only in getContentFragment, so this forwarding relies
        // on that call having been made first.
        registeHeaderFragment. onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected Fragment getContentFragment() {
        return registeHeaderFragment = new RegisteHeaderFragment(this);
    }
}
