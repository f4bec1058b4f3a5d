/*
 * Declares an empty activity that takes all its behaviour from BaseActivity.
 */
package com.zenbevel.ichat.ui.account;

import com.zenbevel.ichat.ui.base.BaseActivity;

public class LoginRegisterActivity extends BaseActivity {
}
