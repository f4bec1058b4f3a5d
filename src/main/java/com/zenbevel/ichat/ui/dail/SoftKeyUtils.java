package com.zenbevel.ichat.ui.dail;

// SHELL-HUI
public class SoftKeyUtils {
}
