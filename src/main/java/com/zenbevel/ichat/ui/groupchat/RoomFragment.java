package com.zenbevel.ichat.ui.groupchat;

import com.garlafen.fragments.TMyGroupFragment;

/**
 * The "my groups" page: the group list of the main activity (TMyGroupFragment).
 */
public class RoomFragment extends TMyGroupFragment {
}
