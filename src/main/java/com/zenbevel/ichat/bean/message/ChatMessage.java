/*
 * Models one chat message in three forms: JSON text built by toJsonString and read back by the
 * String constructor, a row made of the fields marked @DatabaseField, and a Parcelable that
 * carries the whole object through Java serialization. The JSON path copies one fixed set of keys
 * each way. Local-only fields such as messageState, timeReceive, isMySend, the upload and download
 * flags and progress keep their defaults in a parsed message until a setter fills them.
 * getTimeSend brings the stored send time to seconds. getItemType and getContentByMessageType turn
 * the type into a list layout and a preview text.
 */
package com.zenbevel.ichat.bean.message;

import android.os.Parcel;
import android.os.Parcelable;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garlafen.common.websocket.model.TWSMessageType;
import com.j256.ormlite.field.DatabaseField;
import com.zenbevel.im.moss.protocol.Packet;

/**
 * One chat message: what travels in the IM packets (Gson writes these fields as the body) and
 * one row of a per-conversation table msg_<ownerId><friendId> (the ORMLite columns below, the
 * DAO queries them by these names).
 * type is the message kind of TWSMessageType (1 text, 2 image, 3 voice, 4 location, 5 gif,
 * 6 video, 8 card, 9 file, 26 read receipt, 100.. calls, 202 recalled, 5xx friend events,
 * 9xx room events). timeSend is stored as sent, in seconds or milliseconds: getTimeSendO gives it
 * as stored, getTimeSend in seconds.
 * messageState: 0 sending, 1 delivered, 2 failed.
 */
public class ChatMessage extends Packet implements MultiItemEntity, Parcelable {
    /**
     * ORMLite assigns this key when the row is inserted, so it stays 0 on a message that was never
     * stored; it is neither read from nor written to JSON.
     */
    @DatabaseField(generatedId = true)
    private int _id;
    /**
     * Filled from messageId by the JSON constructor when the text has no packetId key, so the two
     * ids hold the same value for such messages.
     */
    @DatabaseField
    private String packetId;
    @DatabaseField
    private String messageId;
    @DatabaseField
    private String fromUserId;
    @DatabaseField
    private String fromUserName;
    @DatabaseField
    private String toUserId;
    @DatabaseField
    private String toUserName;
    @DatabaseField
    private String avatar;
    @DatabaseField
    private String avatarUrl;
    @DatabaseField
    private int type;
    @DatabaseField
    private String content;
    @DatabaseField
    private String objectId;
    /**
     * Kept exactly as received or set, with no unit conversion; the JSON constructor and
     * toJsonString copy it unchanged, so a millisecond value stays in milliseconds through a round
     * trip.
     */
    @DatabaseField
    private long timeSend;
    /**
     * Not part of the JSON keys, so this holds only what a setter or the table row put here.
     */
    @DatabaseField
    private long timeReceive;
    @DatabaseField
    private boolean isMySend;
    /**
     * Not carried in JSON: a message built from JSON text starts at 0 until its state is set.
     */
    @DatabaseField
    private int messageState;
    @DatabaseField
    private boolean sendRead;
    @DatabaseField
    private boolean isUpload;
    @DatabaseField
    private boolean isDownload;
    @DatabaseField
    private String filePath;
    @DatabaseField
    private String fileName;
    @DatabaseField
    private int fileSize;
    @DatabaseField
    private int timeLen;
    @DatabaseField
    private String location_x;
    @DatabaseField
    private String location_y;
    /**
     * Read from JSON whenever the key is present, but toJsonString writes it only when its
     * argument asks for it.
     */
    @DatabaseField
    private boolean isGroup;
    @DatabaseField
    private String roomId;
    @DatabaseField
    private String roomJid;
    @DatabaseField
    private String roomName;
    @DatabaseField
    private int isEncrypt;
    @DatabaseField
    private int isReadDel;
    @DatabaseField
    private long readDelTime;
    @DatabaseField
    private int readPersons;
    @DatabaseField
    private long readTime;
    @DatabaseField
    private int deleted;
    /**
     * Not carried in JSON, so a parsed message starts with a count of 0.
     */
    @DatabaseField
    private int reSendCount;
    private int ackFlag;
    @DatabaseField
    private String languageType;
    @DatabaseField
    private String clang;
    @DatabaseField
    private String textlang;
    @DatabaseField
    private String texthostlang;
    @DatabaseField
    private String originalText;
    @DatabaseField
    private String targetText;
    /**
     * Unlike the other translation fields, this one is not in the JSON keys and lives only in the
     * local row.
     */
    @DatabaseField
    private String translateVoiceFilePath;
    @DatabaseField
    private int translateType;
    /**
     * dialStatus, initType and sourceType are not carried in JSON; they come only from setters or
     * the stored row.
     */
    @DatabaseField
    private int dialStatus;
    @DatabaseField
    private int initType;
    @DatabaseField
    private int sourceType;
    @DatabaseField
    private String isShareToGroup;
    /**
     * Not carried in JSON; 0 and false defaults apply to any message built from JSON text.
     */
    @DatabaseField
    private boolean showMucRead;
    @DatabaseField
    private String memberList;
    @DatabaseField
    private String other;
    @DatabaseField
    private String ext1;
    @DatabaseField
    private String ext2;
    @DatabaseField
    private String contentYinyong;
    /**
     * Stored in the table but not in the JSON keys, while filePath travels in both.
     */
    @DatabaseField
    private String fileOPath;
    private int progress;
    private boolean isSecret;

    /**
     * ORMLite builds row objects through a no-argument constructor, so this one must stay.
     */
    public ChatMessage() {
    }

    /**
     * A message from its JSON text (the form toJsonString writes and the server stores). Text
     * that is not a JSON object gives an empty message.
     */
    public ChatMessage(String json) {
        // A parse failure is caught and handled like a null result, so bad input gives an object
        // with every field at its default instead of an exception.
        JSONObject o;
        try {
            o = JSON.parseObject(json);
        } catch (RuntimeException e) {
            o = null;
        }
        if (o == null) {
            return;
        }
        packetId = o.getString("packetId");
        messageId = o.getString("messageId");
        // Must run after messageId is read, because it copies that value.
        if (packetId == null) {
            packetId = messageId;
        }
        fromUserId = o.getString("fromUserId");
        fromUserName = o.getString("fromUserName");
        toUserId = o.getString("toUserId");
        toUserName = o.getString("toUserName");
        avatar = o.getString("avatar");
        avatarUrl = o.getString("avatarUrl");
        // getIntValue, getLongValue and getBooleanValue give 0 or false for a missing key, and
        // getString gives null, so absent keys leave the same values as the no-argument
        // constructor.
        type = o.getIntValue("type");
        content = o.getString("content");
        objectId = o.getString("objectId");
        timeSend = o.getLongValue("timeSend");
        filePath = o.getString("filePath");
        fileName = o.getString("fileName");
        fileSize = o.getIntValue("fileSize");
        timeLen = o.getIntValue("timeLen");
        location_x = o.getString("location_x");
        location_y = o.getString("location_y");
        isEncrypt = o.getIntValue("isEncrypt");
        isReadDel = o.getIntValue("isReadDel");
        deleted = o.getIntValue("deleted");
        languageType = o.getString("languageType");
        clang = o.getString("clang");
        textlang = o.getString("textlang");
        texthostlang = o.getString("texthostlang");
        originalText = o.getString("originalText");
        targetText = o.getString("targetText");
        translateType = o.getIntValue("translateType");
        isShareToGroup = o.getString("isShareToGroup");
        memberList = o.getString("memberList");
        other = o.getString("other");
        ext1 = o.getString("ext1");
        ext2 = o.getString("ext2");
        contentYinyong = o.getString("contentYinyong");
        // A missing key reads as false, so text written by toJsonString(false) comes back as a
        // non-room message with null room fields.
        isGroup = o.getBooleanValue("isGroup");
        roomId = o.getString("roomId");
        roomJid = o.getString("roomJid");
        roomName = o.getString("roomName");
        // from and to go through the Packet setters and are the last values read; toJsonString
        // writes them back from the Packet getters.
        setFrom(o.getString("from"));
        setTo(o.getString("to"));
    }

    /**
     * The JSON text of this message, as the constructor reads it back. The room fields (isGroup,
     * roomId, roomJid, roomName) are written only for a room message.
     */
    public String toJsonString(boolean isGroup) {
        // The keys here match the constructor's one for one; a field left out of this list, such
        // as messageState or progress, does not survive a round trip.
        JSONObject o = new JSONObject();
        o.put("packetId", packetId);
        o.put("messageId", messageId);
        o.put("fromUserId", fromUserId);
        o.put("fromUserName", fromUserName);
        o.put("toUserId", toUserId);
        o.put("toUserName", toUserName);
        o.put("avatar", avatar);
        o.put("avatarUrl", avatarUrl);
        o.put("type", type);
        o.put("content", content);
        o.put("objectId", objectId);
        o.put("timeSend", timeSend);
        o.put("filePath", filePath);
        o.put("fileName", fileName);
        o.put("fileSize", fileSize);
        o.put("timeLen", timeLen);
        o.put("location_x", location_x);
        o.put("location_y", location_y);
        o.put("isEncrypt", isEncrypt);
        o.put("isReadDel", isReadDel);
        o.put("deleted", deleted);
        o.put("languageType", languageType);
        o.put("clang", clang);
        o.put("textlang", textlang);
        o.put("texthostlang", texthostlang);
        o.put("originalText", originalText);
        o.put("targetText", targetText);
        o.put("translateType", translateType);
        o.put("isShareToGroup", isShareToGroup);
        o.put("memberList", memberList);
        o.put("other", other);
        o.put("ext1", ext1);
        o.put("ext2", ext2);
        o.put("contentYinyong", contentYinyong);
        o.put("from", getFrom());
        o.put("to", getTo());
        // The parameter hides the field of the same name, so only the argument decides. For
        // example, a message whose field isGroup is true, written with false, loses roomId,
        // roomJid and roomName.
        if (isGroup) {
            o.put("isGroup", true);
            o.put("roomId", roomId);
            o.put("roomJid", roomJid);
            o.put("roomName", roomName);
        }
        return o.toJSONString();
    }

    /**
     * The send time in seconds, whichever unit it was stored in.
     */
    public long getTimeSend() {
        // 99999999999 is the largest 11-digit number, and a millisecond value has 13 digits. So
        // 1700000000123 becomes 1700000000, while 1700000000 is returned as it is. The integer
        // division drops the milliseconds.
        return timeSend > 99999999999L ? timeSend / 1000 : timeSend;
    }

    /**
     * The sender's avatar, the same value as avatar.
     */
    public void setFromUserAvatar(String fromUserAvatar) {
        this.avatar = fromUserAvatar;
    }

    /**
     * Lists that show one row layout per kind of message use the message type.
     */
    @Override
    public int getItemType() {
        // The raw type value is the view type, so a list adapter needs a layout for every type
        // value it may receive.
        return type;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * The whole message travels in its serialized form, so every field arrives.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Java serialization writes the whole object graph, so every class in it, the Packet
        // superclass included, must be Serializable or the write fails.
        dest.writeSerializable(this);
    }

    /**
     * Android finds the Parcelable factory through this public static field named CREATOR.
     */
    public static final Creator<ChatMessage> CREATOR = new Creator<ChatMessage>() {
        @Override
        public ChatMessage createFromParcel(Parcel source) {
            // Reads back the single serialized object written by writeToParcel and casts it, so
            // both sides must keep writing exactly one object.
            return (ChatMessage) source.readSerializable();
        }

        @Override
        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }
    };

    public TWSMessageType getTWSMessageType() {
        return TWSMessageType.convert(type);
    }

    /**
     * The text for a conversation preview: the content of a text message, else the label of the
     * kind of message.
     */
    public String getContentByMessageType() {
        // Only types 1 and 10 show their own content. Any other type, for example 2, gets the
        // fixed label that XmppMessage gives for that type.
        if (type == 1 || type == 10) {
            return content;
        }
        return XmppMessage.getContentByMessageType(type);
    }

    /**
     * The preview in a room: "name : text".
     */
    public String getContentByMessageType(String userName) {
        // With userName "A" and a text message "hi", the result is "A : hi". A non-text message
        // gives "A : " followed by its type label.
        return userName + " : " + getContentByMessageType();
    }


    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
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

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * Returns the stored value in whichever unit it came, unlike getTimeSend; use this one where
     * the exact stored value matters.
     */
    public long getTimeSendO() {
        return timeSend;
    }

    /**
     * No normalisation happens here, so either seconds or milliseconds may be stored, and
     * getTimeSend reads both.
     */
    public void setTimeSend(long timeSend) {
        this.timeSend = timeSend;
    }

    public long getTimeReceive() {
        return timeReceive;
    }

    public void setTimeReceive(long timeReceive) {
        this.timeReceive = timeReceive;
    }

    public boolean isMySend() {
        return isMySend;
    }

    /**
     * Not carried in JSON, so a message built from JSON text reads as not sent by the user until
     * this is set.
     */
    public void setMySend(boolean isMySend) {
        this.isMySend = isMySend;
    }

    public int getMessageState() {
        return messageState;
    }

    public void setMessageState(int messageState) {
        this.messageState = messageState;
    }

    public boolean isSendRead() {
        return sendRead;
    }

    public void setSendRead(boolean sendRead) {
        this.sendRead = sendRead;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }

    /**
     * Writes the same field as setUpload; the two setters are interchangeable.
     */
    public void setHasUploaded(boolean isUpload) {
        this.isUpload = isUpload;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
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

    public int getTimeLen() {
        return timeLen;
    }

    public void setTimeLen(int timeLen) {
        this.timeLen = timeLen;
    }

    public String getLocation_x() {
        return location_x;
    }

    public void setLocation_x(String location_x) {
        this.location_x = location_x;
    }

    public String getLocation_y() {
        return location_y;
    }

    public void setLocation_y(String location_y) {
        this.location_y = location_y;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomJid() {
        return roomJid;
    }

    public void setRoomJid(String roomJid) {
        this.roomJid = roomJid;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getIsEncrypt() {
        return isEncrypt;
    }

    public void setIsEncrypt(int isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public int getIsReadDel() {
        return isReadDel;
    }

    public void setIsReadDel(int isReadDel) {
        this.isReadDel = isReadDel;
    }

    public long getReadDelTime() {
        return readDelTime;
    }

    public void setReadDelTime(long readDelTime) {
        this.readDelTime = readDelTime;
    }

    public int getReadPersons() {
        return readPersons;
    }

    public void setReadPersons(int readPersons) {
        this.readPersons = readPersons;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public int getReSendCount() {
        return reSendCount;
    }

    public void setReSendCount(int reSendCount) {
        this.reSendCount = reSendCount;
    }

    /**
     * ackFlag is neither stored in the table nor sent in JSON, so it holds only what was set on
     * this object.
     */
    public int getAckFlag() {
        return ackFlag;
    }

    public void setAckFlag(int ackFlag) {
        this.ackFlag = ackFlag;
    }

    public String getLanguageType() {
        return languageType;
    }

    public void setLanguageType(String languageType) {
        this.languageType = languageType;
    }

    public String getClang() {
        return clang;
    }

    public void setClang(String clang) {
        this.clang = clang;
    }

    public String getTextlang() {
        return textlang;
    }

    public void setTextlang(String textlang) {
        this.textlang = textlang;
    }

    public String getTexthostlang() {
        return texthostlang;
    }

    public void setTexthostlang(String texthostlang) {
        this.texthostlang = texthostlang;
    }

    public String getOriginalText() {
        return originalText;
    }

    public void setOriginalText(String originalText) {
        this.originalText = originalText;
    }

    public String getTargetText() {
        return targetText;
    }

    public void setTargetText(String targetText) {
        this.targetText = targetText;
    }

    public String getTranslateVoiceFilePath() {
        return translateVoiceFilePath;
    }

    public void setTranslateVoiceFilePath(String translateVoiceFilePath) {
        this.translateVoiceFilePath = translateVoiceFilePath;
    }

    public int getTranslateType() {
        return translateType;
    }

    public void setTranslateType(int translateType) {
        this.translateType = translateType;
    }

    public int getDialStatus() {
        return dialStatus;
    }

    public void setDialStatus(int dialStatus) {
        this.dialStatus = dialStatus;
    }

    public int getInitType() {
        return initType;
    }

    public void setInitType(int initType) {
        this.initType = initType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getIsShareToGroup() {
        return isShareToGroup;
    }

    public void setIsShareToGroup(String isShareToGroup) {
        this.isShareToGroup = isShareToGroup;
    }

    public boolean isShowMucRead() {
        return showMucRead;
    }

    public void setShowMucRead(boolean showMucRead) {
        this.showMucRead = showMucRead;
    }

    public String getMemberList() {
        return memberList;
    }

    public void setMemberList(String memberList) {
        this.memberList = memberList;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getContentYinyong() {
        return contentYinyong;
    }

    public void setContentYinyong(String contentYinyong) {
        this.contentYinyong = contentYinyong;
    }

    public String getFileOPath() {
        return fileOPath;
    }

    public void setFileOPath(String fileOPath) {
        this.fileOPath = fileOPath;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * The value is kept only on this object and is not written to the table, to JSON or to any
     * other copy.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isSecret() {
        return isSecret;
    }

    /**
     * isSecret is not a column and not a JSON key, so it resets to false on any message that is
     * reloaded or parsed.
     */
    public void setSecret(boolean isSecret) {
        this.isSecret = isSecret;
    }

}
