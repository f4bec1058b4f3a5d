package com.zenbevel.ichat.ui.me;

// SHELL-HUI
public class SettingActivity {
}
