// Stand-in for OneKeyLoginListener of the Shanyan one-key login SDK (a sign-in SDK, not served by any registry): the result of a one-key login (1000 is success).
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
