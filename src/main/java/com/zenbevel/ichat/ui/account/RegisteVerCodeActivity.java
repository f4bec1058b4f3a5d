/*
 * Hosts RegisteVerCodeFragment as the account screen content, passing itself to the fragment's
 * constructor.
 */
package com.zenbevel.ichat.ui.account;

import androidx.fragment.app.Fragment;

public class RegisteVerCodeActivity extends AccountBaseActivity {
    @Override
    protected Fragment getContentFragment() {
        return new RegisteVerCodeFragment(this);
    }

}
