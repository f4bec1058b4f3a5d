package com.zenbevel.ichat.adapter;

import com.zenbevel.ichat.bean.ContactsInfo;

import java.util.List;

/**
 * Holds the given list reference as-is in a public field.
 */
public class MessageEventLocalContactEvent {
    public List<ContactsInfo> list;
    /**
     * The "type" the contact service was started with (3: from the home page).
     */
    public int type;
    public MessageEventLocalContactEvent(List<ContactsInfo> list) {
        this.list = list;
    }

    public MessageEventLocalContactEvent(List<ContactsInfo> list, int type) {
        this.list = list;
        this.type = type;
    }
}
