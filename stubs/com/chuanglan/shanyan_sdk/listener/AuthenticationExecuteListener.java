// Stand-in for AuthenticationExecuteListener of the Shanyan one-key login SDK (a sign-in SDK, not served by any registry): the result of a number check.
package com.chuanglan.shanyan_sdk.listener;

public interface AuthenticationExecuteListener {
    void authenticationRespond(int code, String result);
}
