package com.zenbevel.ichat.ui.me.redpacket;

// SHELL-HUI
public class MucSendRedPacketActivity {
}
