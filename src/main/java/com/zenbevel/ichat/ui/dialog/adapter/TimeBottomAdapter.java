package com.zenbevel.ichat.ui.dialog.adapter;

// SHELL-HUI
public class TimeBottomAdapter {
}
