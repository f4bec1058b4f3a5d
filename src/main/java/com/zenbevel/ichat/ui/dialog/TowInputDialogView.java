package com.zenbevel.ichat.ui.dialog;

// SHELL-HUI
public class TowInputDialogView {
}
