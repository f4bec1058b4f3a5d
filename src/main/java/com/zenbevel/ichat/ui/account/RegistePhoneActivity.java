/*
 * Hosts RegistePhoneFragment as this account screen's content, passing itself to the fragment.
 */
package com.zenbevel.ichat.ui.account;

import androidx.fragment.app.Fragment;

public class RegistePhoneActivity extends AccountBaseActivity {
    @Override
    protected Fragment getContentFragment() {
        return new RegistePhoneFragment(this);
    }
}
