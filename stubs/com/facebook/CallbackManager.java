// Stand-in for CallbackManager of the Facebook login SDK (a sign-in SDK, replaced here): passes activity results to the login; with no Facebook login here, a
// result is a cancelled login.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new com.facebook.login.LoginManager.Callbacks();
        }
    }
}
