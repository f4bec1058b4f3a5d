// Stand-in for LoginManager of the Facebook login SDK (a sign-in SDK, replaced here): Facebook login can't happen in this build, so a login that comes back
// through the callback manager reports onCancel to the registered callback, and logging out does nothing.
package com.facebook.login;

import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        if (callbackManager instanceof Callbacks) {
            ((Callbacks) callbackManager).callback = callback;
        }
    }

    public void logOut() {
    }

    /** The callback manager of this stand-in. */
    public static class Callbacks implements CallbackManager {
        FacebookCallback<LoginResult> callback;

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            if (callback == null) {
                return false;
            }
            callback.onCancel();
            return true;
        }
    }
}
