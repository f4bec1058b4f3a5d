package com.zenbevel.ichat.ui.tool;

// SHELL-HUI
public class MultiImagePreviewActivity {
}
