package com.zenbevel.ichat.ui.circle.adapter;

// SHELL-HUI
public class SendTimeAdapter {
}
