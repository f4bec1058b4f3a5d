/*
 * Hosts RegisteSexFragment as this account screen's content, passing itself to the fragment.
 */
package com.zenbevel.ichat.ui.account;

import androidx.fragment.app.Fragment;

public class RegisteSexActivity extends AccountBaseActivity {

    @Override
    protected Fragment getContentFragment() {
        return new RegisteSexFragment(this);
    }
}
