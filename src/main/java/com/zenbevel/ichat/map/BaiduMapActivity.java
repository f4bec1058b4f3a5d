package com.zenbevel.ichat.map;

// SHELL-HUI
public class BaiduMapActivity {
}
