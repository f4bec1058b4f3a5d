// Stand-in for OpenLoginAuthListener of the Shanyan one-key login SDK (a sign-in SDK, not served by any registry): the result of opening the login page (1000 is success).
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
