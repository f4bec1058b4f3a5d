package com.zenbevel.ichat.ui.account;

import androidx.fragment.app.Fragment;

/**
 * The password step of the registration: hosts RegisterPasswordFragment, which reads account,
 * nick, vercode and mobilePrefix from the extras.
 */
public class RegisterPasswordActivity extends AccountBaseActivity {
    @Override
    protected Fragment getContentFragment() {
        return new RegisterPasswordFragment(this);
    }
}
