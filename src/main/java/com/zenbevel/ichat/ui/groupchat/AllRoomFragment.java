package com.zenbevel.ichat.ui.groupchat;

// SHELL-HUI
public class AllRoomFragment {
}
