// Stand-in for AccessToken of the Facebook login SDK (a sign-in SDK, replaced here): SKELETON-HEXT
package com.facebook;

public class AccessToken {
}
