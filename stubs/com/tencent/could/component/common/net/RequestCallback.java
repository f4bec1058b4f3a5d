// Stand-in for com.tencent.could.component.common.net.RequestCallback: the Tencent Cloud component's network callback.
package com.tencent.could.component.common.net;

public interface RequestCallback {
    void onSuccess(Object response);

    void onFailed();
}
