/*
 * Hosts ForgetPwdSetPwdFragment as an account screen's content; the constants name the reset "way"
 * values "0", "1" and "2".
 */
package com.zenbevel.ichat.ui.account;

import androidx.fragment.app.Fragment;

public class ForgetPwdSetPwdActivity extends AccountBaseActivity {


    public static final String FORGET_SET_PWD_WAT_COMMON_LOGIN = "0";
    public static final String FORGET_SET_PWD_WAY_QUICK_LOGIN = "1";
    public static final String FORGET_SET_PWD_WAY_ACCOUNT = "2";

    @Override
    protected Fragment getContentFragment() {
        return new ForgetPwdSetPwdFragment(this);
    }


}
