// Stand-in for InitListener of the Shanyan one-key login SDK (a sign-in SDK, not served by any registry): the result of initialisation (1022 is success).
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
