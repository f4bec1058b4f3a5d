// Stand-in for FacebookCallback of the Facebook login SDK (a sign-in SDK, replaced here): SKELETON-HEXT
package com.facebook;

public interface FacebookCallback {
}
