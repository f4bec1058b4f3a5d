/*
 * Carries an event string, an id, a position and a comment id, all fixed at construction. Only the
 * five-argument constructor sets comment. With the four-argument one it stays null, and being
 * public and non-final it can be assigned later.
 */
package com.zenbevel.ichat.adapter;

import com.zenbevel.ichat.bean.circle.Comment;

public class MessageEventFour {
    public Comment comment;
    public final String event;
    public final  int  position;
    public final  String id;
    public final String commentId;
    public MessageEventFour(String event,String id,int position,String commentId) {
        this.event = event;
        this.position = position;
        this.id = id;
        this.commentId = commentId;
    }
    public MessageEventFour(String event, String id, int position, String commentId, Comment comment) {
        this.event = event;
        this.position = position;
        this.id = id;
        this.commentId = commentId;
        this.comment = comment;
    }
}
