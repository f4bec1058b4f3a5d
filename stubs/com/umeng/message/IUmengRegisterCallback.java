// Stand-in for IUmengRegisterCallback of the Umeng SDK (not served by any registry): the result of registering for push.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
