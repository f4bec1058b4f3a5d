/*
 * Holds one comment on a moment: its author's display data and, for a reply, the answered user's
 * id, nickname and text. isReplaySomeBody decides reply versus plain comment from toUserId alone.
 * clone returns a field-by-field copy, and because every field is a String or a long, changing the
 * copy leaves the original as it was.
 */
package com.zenbevel.ichat.bean.circle;

import java.io.Serializable;

/**
 * A comment on a moment; a reply names the user it answers (toUserId, toNickname, toBody).
 */
public class Comment implements Serializable, Cloneable {
    private String commentId;
    private String userId;
    private String nickName;
    private String avatarUrl;
    private String body;
    private String toUserId;
    private String toNickname;
    private String toBody;
    private long time;

    /**
     * True when the comment answers another user.
     */
    public boolean isReplaySomeBody() {
        // Only toUserId counts. With null or "" the result is false, so a comment with toNickname
        // set but no toUserId still reads as a plain comment. A single space " " gives true,
        // because its length is 1.
        return toUserId != null && toUserId.length() > 0;
    }

    @Override
    public Comment clone() {
        try {
            // The class implements Cloneable, so Object.clone does not throw here, and the catch
            // only turns the checked exception into an error.
            return (Comment) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }


    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToNickname() {
        return toNickname;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    public String getToBody() {
        return toBody;
    }

    public void setToBody(String toBody) {
        this.toBody = toBody;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
