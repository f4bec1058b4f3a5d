package com.zenbevel.ichat.ui.account;

import androidx.fragment.app.Fragment;

/**
 * The password step of the login: hosts LoginPasswordFragment, which reads account,
 * mobilePrefix, isPhone and isFaceId from the extras.
 */
public class LoginPasswordActivity extends AccountBaseActivity {
    @Override
    protected Fragment getContentFragment() {
        return new LoginPasswordFragment(this);
    }
}
