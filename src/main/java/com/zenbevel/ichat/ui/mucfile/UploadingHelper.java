package com.zenbevel.ichat.ui.mucfile;

// SHELL-HUI
public class UploadingHelper {
}
