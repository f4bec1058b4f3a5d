package com.zenbevel.ichat.ui.message;

// SHELL-HUI
public class RoomInfoActivity {
}
