// Stand-in for WbShareCallback of the Weibo SDK (a sign-in and share SDK, not served by any registry): the outcome of a share.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
