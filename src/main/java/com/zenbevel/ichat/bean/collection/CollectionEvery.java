/*
 * Holds one collected message for a multi-type list from the BaseRecyclerViewAdapterHelper
 * library. The adapter calls getItemType to choose the row layout, and this class answers with the
 * message type. The other fields give the list what it shows directly: sender, avatar, text or
 * file URL, file name and size, duration and creation time.
 */
package com.zenbevel.ichat.bean.collection;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;

/**
 * One item of the user's collection: type is the kind of the collected message (1 text,
 * 2 image, 3 voice, 6 video, 9 file, ...), body its text or file URL, msg the collected message
 * as JSON text, from and fromNickname its sender.
 */
public class CollectionEvery implements Serializable, MultiItemEntity {
    private String emojiId;
    private String msgId;
    private String msg;
    private int type;
    private String body;
    private String from;
    private String fromNickname;
    private String avatarUrl;
    private String fileName;
    /**
     * An int, so it holds at most 2147483647 bytes, about 2 GB.
     */
    private int fileSize;
    /**
     * Text, not a number; convert it before doing arithmetic with it.
     */
    private String duration;
    private long createTime;

    /**
     * The list row kind is the collected message's type.
     */
    @Override
    public int getItemType() {
        // Returns the raw type, so each type the list can hold needs a layout registered under the
        // same key in the adapter. For example, type 2 selects the layout added for key 2. An
        // unset object gives 0, which is none of the listed kinds.
        return type;
    }


    public String getEmojiId() {
        return emojiId;
    }

    public void setEmojiId(String emojiId) {
        this.emojiId = emojiId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFromNickname() {
        return fromNickname;
    }

    public void setFromNickname(String fromNickname) {
        this.fromNickname = fromNickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

}
