package com.zenbevel.ichat.ui.groupchat;

import com.garlafen.fragments.TMyGroupFragment;

/**
 * The "all groups" page: every group the user is in, the group list of the main activity
 * (TMyGroupFragment).
 */
public class AllRoomFragment extends TMyGroupFragment {
}
