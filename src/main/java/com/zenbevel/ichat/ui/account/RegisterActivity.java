package com.zenbevel.ichat.ui.account;

/**
 * "Register now" of the login screen: the registration, which starts with the phone number
 * (RegistePhoneActivity).
 */
public class RegisterActivity extends RegistePhoneActivity {
}
