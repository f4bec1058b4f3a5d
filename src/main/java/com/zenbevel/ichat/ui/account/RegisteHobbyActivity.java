/*
 * Hosts the registration hobby step, showing a new RegisteHobbyFragment as its content.
 */
package com.zenbevel.ichat.ui.account;

import androidx.fragment.app.Fragment;

public class RegisteHobbyActivity extends AccountBaseActivity {


    @Override
    protected Fragment getContentFragment() {
        return new RegisteHobbyFragment();
    }


}
