/*
 * Shows the forgot-password email verification-code step by hosting its fragment in the shared
 * account layout.
 */
package com.zenbevel.ichat.ui.account;

import androidx.fragment.app.Fragment;

/**
 * 忘记密码修改界面输入邮箱验证码界面
 */
public class ForgetPwdEmailVerCodeActivity extends AccountBaseActivity {

    @Override
    protected Fragment getContentFragment() {
        return new ForgetPwdEmailVerCodeFragment(ForgetPwdEmailVerCodeActivity.this);
    }

}
