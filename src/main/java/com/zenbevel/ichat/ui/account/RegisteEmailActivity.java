package com.zenbevel.ichat.ui.account;

import androidx.fragment.app.Fragment;

public class RegisteEmailActivity extends AccountBaseActivity {
    @Override
    protected Fragment getContentFragment() {
        // Hosts the email registration fragment, passing this activity to it.
        getIntent().getStringExtra("account");
        return new RegisteEmailFragment(this);
    }


}
