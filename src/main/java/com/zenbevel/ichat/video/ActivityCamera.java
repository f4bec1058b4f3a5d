package com.zenbevel.ichat.video;

// SHELL-HUI
public class ActivityCamera {
}
