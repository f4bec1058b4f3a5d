/*
 * Supplies the account base screen with a birthday-step fragment bound to this activity.
 */
package com.zenbevel.ichat.ui.account;

import androidx.fragment.app.Fragment;

public class RegisteBirthdayActivity extends AccountBaseActivity {
    @Override
    protected Fragment getContentFragment() {
        return new RegisteBirthdayFragment(this);
    }
}
