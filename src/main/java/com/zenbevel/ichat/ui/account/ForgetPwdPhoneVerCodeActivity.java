/*
 * Hosts the phone step of the password reset, giving AccountBaseActivity a
 * ForgetPwdPhoneVerCodeFragment built with this activity.
 */
package com.zenbevel.ichat.ui.account;

import androidx.fragment.app.Fragment;

public class ForgetPwdPhoneVerCodeActivity extends AccountBaseActivity {

    @Override
    protected Fragment getContentFragment() {
        return new ForgetPwdPhoneVerCodeFragment(this);
    }

}
