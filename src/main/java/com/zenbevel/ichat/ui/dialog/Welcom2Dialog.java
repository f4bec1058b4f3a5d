package com.zenbevel.ichat.ui.dialog;

// SHELL-HUI
public class Welcom2Dialog {
}
