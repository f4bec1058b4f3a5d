package com.zenbevel.ichat.ui.account;

// SHELL-HUI
public class RegisterActivity {
}
