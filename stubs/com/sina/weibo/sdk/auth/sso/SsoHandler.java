// Stand-in for SsoHandler of the Weibo SDK (a sign-in and share SDK, not served by any registry): SKELETON-HEXT
package com.sina.weibo.sdk.auth.sso;

public class SsoHandler {
}
