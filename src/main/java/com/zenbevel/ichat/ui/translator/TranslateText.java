package com.zenbevel.ichat.ui.translator;

// SHELL-HUI
public class TranslateText {
}
