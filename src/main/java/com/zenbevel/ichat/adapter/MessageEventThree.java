package com.zenbevel.ichat.adapter;

import com.zenbevel.ichat.bean.circle.Comment;

/**
 * A comment of a moment was acted on: event names the action ("huifu", "huifu_detail",
 * "delete"), comment is the comment, messageId the moment, name the shown name of the comment's
 * author, id the moment's position in the list and positionChild the comment's position in it.
 */
public class MessageEventThree {
    public final String event;
    public final Comment comment;
    public final String messageId;
    public final String name;
    public final int id;
    public final int positionChild;

    public MessageEventThree(String event, Comment comment, String messageId, String name, int id, int positionChild) {
        this.event = event;
        this.comment = comment;
        this.messageId = messageId;
        this.name = name;
        this.id = id;
        this.positionChild = positionChild;
    }
}
