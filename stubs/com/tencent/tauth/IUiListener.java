// Stand-in for com.tencent.tauth.IUiListener: the QQ Connect SDK's result callback.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
