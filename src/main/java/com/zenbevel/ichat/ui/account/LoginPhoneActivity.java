/*
 * Hosts a LoginPhoneFragment, created with this activity, as the screen's content.
 */
package com.zenbevel.ichat.ui.account;

import androidx.fragment.app.Fragment;

public class LoginPhoneActivity extends AccountBaseActivity {
    @Override
    protected Fragment getContentFragment() {
        return new LoginPhoneFragment(this);
    }

}
