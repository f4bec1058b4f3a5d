// Stand-in for Oauth2AccessToken of the Weibo SDK (a sign-in and share SDK, not served by any registry): SKELETON-HEXT
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
}
