/*
 * Holds one entry of a collection listing as a plain Serializable value: who collected it, the
 * message text, a picture URL, a numeric type and a creation time. Nothing here checks or parses
 * any field, so each keeps the form the producer gave it.
 */
package com.zenbevel.ichat.bean.collection;

import java.io.Serializable;

/**
 * A collected item as the collection list answers it; emojiId identifies a collected sticker,
 * url its picture.
 */
public class Collectiion implements Serializable {
    private String emojiId;
    private String userId;
    private String msg;
    private String url;
    /**
     * A bare int with no named constants in this class; an unset entry reads 0.
     */
    private int type;
    private long createTime;

    public String getEmojiId() {
        return emojiId;
    }

    public void setEmojiId(String emojiId) {
        this.emojiId = emojiId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

}
