package com.zenbevel.ichat.adapter;

import com.zenbevel.ichat.bean.ContactsInfo;

import java.util.List;

/**
 * Holds the given list reference as-is in a public field.
 */
public class MessageEventLocalContactEvent {
    public List<ContactsInfo> list;
    public MessageEventLocalContactEvent(List<ContactsInfo> list) {
        this.list = list;
    }
}
