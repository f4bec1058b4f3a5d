// Stand-in for WbAuthListener of the Weibo SDK (a sign-in and share SDK, not served by any registry): SKELETON-HEXT
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
}
