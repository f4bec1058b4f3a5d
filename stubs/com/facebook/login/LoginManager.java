// Stand-in for LoginManager of the Facebook login SDK (a sign-in SDK, replaced here): SKELETON-HEXT
package com.facebook.login;

public class LoginManager {
}
