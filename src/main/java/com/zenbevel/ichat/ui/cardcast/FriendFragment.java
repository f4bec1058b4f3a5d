package com.zenbevel.ichat.ui.cardcast;

// SHELL-HUI
public class FriendFragment {
}
