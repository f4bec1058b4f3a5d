// Stand-in for AccessToken of the Facebook login SDK (a sign-in SDK, replaced here): no one is signed in with Facebook here, so there is no current token.
package com.facebook;

public class AccessToken {

    private final String token;
    private final long expires;

    public AccessToken(String token, long expires) {
        this.token = token;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expires;
    }
}
