/*
 * Carries one collected message for the collection screens and turns it back into a ChatMessage
 * for forwarding. Most members are plain fields with getters and setters, and only
 * convertToChatMessage has logic. That method reads type twice: once to choose the chat message
 * type and once to decide which field fills the message content. So type must be set before the
 * call, or the entry is treated as text.
 */
package com.garlafen.bean;

import com.zenbevel.ichat.bean.message.ChatMessage;
import java.io.Serializable;

/**
 * A collected message as the collection screens show it. type: 1 image, 2 video, 3 file, 4 voice, 5 text, 7 merged messages; the fields of the message kind are filled.
 */
public class CollectionData implements Serializable {
    private String msgId;
    private String emojiId;
    private String userId;
    private String nickName;
    private String avatarUrl;
    private long time;
    /**
     * The collection kind; convertToChatMessage handles any value other than 1, 2, 3, 4 and 7 as
     * text, including the 0 of a freshly built instance.
     */
    private int type;
    private String content;
    private String text;
    private String collectImgUrl;
    private String voiceFilePath;
    private int timeLen;
    private String filePath;
    private String videoPath;
    private String fileName;
    private String fileUrl;
    private int fileSize;
    private String extBody;
    /**
     * Screen state for multiple choice, not part of the collected message; convertToChatMessage
     * does not carry it over.
     */
    private boolean openMultipleChoice;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCollectImgUrl() {
        return collectImgUrl;
    }

    public void setCollectImgUrl(String collectImgUrl) {
        this.collectImgUrl = collectImgUrl;
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }

    public void setVoiceFilePath(String voiceFilePath) {
        this.voiceFilePath = voiceFilePath;
    }

    public int getTimeLen() {
        return timeLen;
    }

    public void setTimeLen(int timeLen) {
        this.timeLen = timeLen;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getExtBody() {
        return extBody;
    }

    public void setExtBody(String extBody) {
        this.extBody = extBody;
    }

    public boolean isOpenMultipleChoice() {
        return openMultipleChoice;
    }

    public void setOpenMultipleChoice(boolean openMultipleChoice) {
        this.openMultipleChoice = openMultipleChoice;
    }

    /**
     * The chat message this entry was collected from (for forwarding): the message type of the
     * entry's type and its content, sender, time and file fields.
     */
    public ChatMessage convertToChatMessage() {
        // A new ChatMessage is built on each call, and this entry's own fields are only read,
        // never changed.
        ChatMessage message = new ChatMessage();
        int messageType;
        // Collection types map to message types as 1 to 2, 2 to 6, 3 to 9, 4 to 3 and 7 to 29, so
        // a voice entry (type 4) yields message type 3.
        switch (type) {
            case 1:
                messageType = 2;
                break;
            case 2:
                messageType = 6;
                break;
            case 3:
                messageType = 9;
                break;
            case 4:
                messageType = 3;
                break;
            case 7:
                messageType = 29;
                break;
            // Case 5 shares the default branch, so an unknown type is sent as message type 1 with
            // text content instead of failing.
            case 5:
            default:
                messageType = 1;
                break;
        }
        message.setType(messageType);
        message.setMessageId(msgId);
        message.setFromUserId(userId);
        message.setFromUserName(nickName);
        message.setTimeSend(time);
        // This second switch has no case 7, so merged messages take the default branch and get
        // text, or else content, as their content.
        switch (type) {
            case 1:
                // The specific field wins whenever it is non-null and content is the fallback; an
                // empty string still counts as set.
                message.setContent(collectImgUrl != null ? collectImgUrl : content);
                break;
            case 3:
                message.setContent(fileUrl != null ? fileUrl : content);
                // Only the file type sets size and name here; the other types never touch these
                // two fields.
                message.setFileSize(fileSize);
                message.setFileName(fileName);
                break;
            case 4:
                message.setContent(content);
                // Voice keeps content unchanged and adds the local voice file path and its length,
                // timeLen.
                message.setFilePath(voiceFilePath);
                message.setTimeLen(timeLen);
                break;
            case 2:
                message.setContent(videoPath != null ? videoPath : content);
                // Video puts videoPath into the content and filePath into the message's file path;
                // these are two separate fields on this entry.
                message.setFilePath(filePath);
                break;
            default:
                message.setContent(text != null ? text : content);
                break;
        }
        return message;
    }
}
