package com.zenbevel.ichat.ui.circle;

// SHELL-HUI
public class BaiduMapActivity {
}
