package com.zenbevel.ichat.ui.collection;

// SHELL-HUI
public class PreviewTextActivity {
}
