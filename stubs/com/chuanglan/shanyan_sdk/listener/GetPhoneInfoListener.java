// Stand-in for GetPhoneInfoListener of the Shanyan one-key login SDK (a sign-in SDK, not served by any registry): the result of pre-fetching the number (1022 is success).
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
