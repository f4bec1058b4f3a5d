// Stand-in for FacebookCallback of the Facebook login SDK (a sign-in SDK, replaced here): the outcome of a login.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
