// Stand-in for FacebookException of the Facebook login SDK (a sign-in SDK, replaced here): a login error.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
