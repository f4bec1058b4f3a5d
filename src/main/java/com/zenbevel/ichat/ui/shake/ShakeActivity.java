package com.zenbevel.ichat.ui.shake;

// SHELL-HUI
public class ShakeActivity {
}
