package com.garlafen.fragments;

import com.zenbevel.ichat.bean.Friend;

import java.util.List;

public class ContactRightEvent {
    /**
     * Fields are package-private, so only code in com.garlafen.fragments can read them.
     */
    int type;
    String friendId;
    List<Friend> selectedList;

    public ContactRightEvent(int type, List<Friend> selectedList, String friendId) {
        this.type = type;
        this.friendId = friendId;
        this.selectedList = selectedList;
    }
}
