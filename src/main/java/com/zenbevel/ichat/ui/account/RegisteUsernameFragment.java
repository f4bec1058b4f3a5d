package com.zenbevel.ichat.ui.account;

import android.app.Activity;

/**
 * The step after a face-ID registration (extras account, path, isFaceId): the screen of
 * RegisteFaceIdSuccessFragment, which takes the user's name and goes on.
 */
public class RegisteUsernameFragment extends RegisteFaceIdSuccessFragment {

    public RegisteUsernameFragment() {
    }

    public RegisteUsernameFragment(Activity activity) {
        super(activity);
    }
}
