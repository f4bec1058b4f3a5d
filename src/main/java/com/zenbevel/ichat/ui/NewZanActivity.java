package com.zenbevel.ichat.ui;

// SHELL-HUI
public class NewZanActivity {
}
