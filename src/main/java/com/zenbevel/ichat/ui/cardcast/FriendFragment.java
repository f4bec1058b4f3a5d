package com.zenbevel.ichat.ui.cardcast;

import com.garlafen.fragments.TFriendFragment;

/**
 * The contacts tab: the contacts screen of the main activity (TFriendFragment).
 */
public class FriendFragment extends TFriendFragment {
}
