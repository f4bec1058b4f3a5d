/*
 * Serializable holder for a chat message request: message ids kept as one string, a list of
 * actions, a chat user id, a room JID and a footer-load flag, each read and written through plain
 * getters and setters with no checks.
 */
package com.zenbevel.ichat.bean.message;

import java.io.Serializable;
import java.util.List;

public class ServiceBean implements Serializable {

    /**
     * One String despite the list name; the setter stores its argument unchanged.
     */
    private String messageIdList;

    /**
     * The setter keeps the caller's list reference, so later changes to that list show here.
     */
    private List<String> actionList;

    private String chatUserId;

    /**
     * False until setFooterLoad is called.
     */
    private boolean isFooterLoad = false;

    private String roomJid;

    public String getMessageIdList() {
        return messageIdList;
    }

    public void setMessageIdList(String messageId) {
        this.messageIdList = messageId;
    }

    public List<String> getActionList() {
        return actionList;
    }

    public void setActionList(List<String> actionList) {
        this.actionList = actionList;
    }

    public String getChatUserId() {
        return chatUserId;
    }

    public void setChatUserId(String chatUserId) {
        this.chatUserId = chatUserId;
    }

    public boolean isFooterLoad() {
        return isFooterLoad;
    }

    public void setFooterLoad(boolean footerLoad) {
        isFooterLoad = footerLoad;
    }

    public String getRoomJid() {
        return roomJid;
    }

    public void setRoomJid(String roomJid) {
        this.roomJid = roomJid;
    }
}
