package com.zenbevel.ichat.adapter;

// SHELL-HUI
public class ChangeAccountAdapter {
}
