// Stand-in for WbShareCallback of the Weibo SDK (a sign-in and share SDK, not served by any registry): SKELETON-HEXT
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
}
