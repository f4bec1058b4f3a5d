package com.zenbevel.ichat.ui.nearby;

// SHELL-HUI
public class UserSearchActivity {
}
