/*
 * Maps a conversation partner, either a contact or a room, to the ORMLite table "friend" and holds
 * that partner's contact data together with its conversation-list state. Most fields are columns
 * that are read and written as they stand. The few derived methods combine them: getShowName picks
 * the display name, getSystemAvatarUrl picks a local picture, getRole supplies a default room
 * role, and isSystemId tells system account ids apart. Fields without @DatabaseField, and
 * direction, are not stored, so they return to their defaults whenever a row is loaded.
 */
package com.zenbevel.ichat.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * One row of the "friend" table: a contact (roomFlag 0) or a room (roomFlag 1) of the owner
 * ownerId, keyed by (ownerId, userId). Besides the contact data it holds the conversation-list
 * state: last message content, type, time, message id and unread count.
 * status: 2 for friends and rooms, -1 blacklisted, 3 a stranger the owner talked to; the
 * conversation lists read 2 to 8.
 */
@DatabaseTable(tableName = "friend")
public class Friend implements Serializable {
    /**
     * _id is the generated primary key, filled by ORMLite on insert. It is separate from the
     * (ownerId, userId) pair, which has no unique constraint here, so the table does not reject
     * duplicate pairs.
     */
    @DatabaseField(generatedId = true)
    private int _id;
    /**
     * canBeNull = false makes ownerId and userId required: ORMLite rejects any insert or update in
     * which either one is null.
     */
    @DatabaseField(canBeNull = false)
    private String ownerId;
    @DatabaseField(canBeNull = false)
    private String userId;
    @DatabaseField
    private String nickName;
    @DatabaseField
    private String remarkName;
    @DatabaseField
    private String description;
    @DatabaseField
    private String avatarUrl;
    /**
     * roomFlag is a plain int, and no code here ties the room fields to it, so a row with roomFlag
     * 0 can still hold room values.
     */
    @DatabaseField
    private int roomFlag;
    @DatabaseField
    private String roomId;
    @DatabaseField
    private String roomCreateUserId;
    @DatabaseField
    private String roomMyNickName;
    // end of this user's mute in the room, in seconds; 0 none
    @DatabaseField
    private long roomTalkTime;
    /**
     * roomMemberNum is a stored count, not computed from any member list, so it changes only
     * through its setter.
     */
    @DatabaseField
    private int roomMemberNum;
    /**
     * The setters for these conversation fields replace values outright. unReadNum has no bound,
     * so incrementing it, resetting it to 0 and keeping it non-negative are left to callers.
     */
    @DatabaseField
    private String content;
    @DatabaseField
    private int type;
    @DatabaseField
    private long timeSend;
    @DatabaseField
    private long timeCreate;
    @DatabaseField
    private String messageId;
    @DatabaseField
    private int unReadNum;
    @DatabaseField
    private int status;
    /**
     * blacklist and isBeenBlack are int columns separate from status, and nothing here keeps them
     * in step with status -1, so a caller must set each one it relies on.
     */
    @DatabaseField
    private int blacklist;
    @DatabaseField
    private int isBeenBlack;
    // when the conversation was pinned; 0 not pinned
    @DatabaseField
    private long topTime;
    // 1: no notifications from this conversation
    @DatabaseField
    private int offlineNoPushMsg;
    // room role of the owner: "1" owner, "2" manager, "3" member
    @DatabaseField
    private String role;
    @DatabaseField
    private String allowAddFriend;
    @DatabaseField
    private int isNeedVerify;
    /**
     * slientFlag is the only boolean column, and isSlientFlag is its getter.
     */
    @DatabaseField
    private boolean slientFlag;
    @DatabaseField
    private int isClearContent;
    @DatabaseField
    private int isShowNickName;
    // rooms: 0 member, 1 removed from the room, 2 room dissolved
    @DatabaseField
    private int groupStatus;
    @DatabaseField
    private int companyId;
    @DatabaseField
    private int version;
    @DatabaseField
    private String accid;
    @DatabaseField
    private String telephone;
    /**
     * The spelling and cut fields, shortcut through firstLetter, are stored search and sort keys.
     * Nothing in this class derives them from nickName or remarkName, so after a name change they
     * keep their old values until their setters are called.
     */
    @DatabaseField
    private String shortcut;
    @DatabaseField
    private String fullcut;
    @DatabaseField
    private String wholeSpell;
    @DatabaseField
    private String wholeSpellSingle;
    @DatabaseField
    private String simpleSpell;
    @DatabaseField
    private String simpleSpellSingle;
    @DatabaseField
    private String firstLetter;
    @DatabaseField
    private int business;
    @DatabaseField
    private String showAnquantixing;
    /**
     * The three translation settings are stored as Strings, not booleans, so callers compare text
     * values; no parsing happens here.
     */
    @DatabaseField
    private String realTimeTranslation;
    @DatabaseField
    private String translationLanguage;
    @DatabaseField
    private String textAndTranslation;
    @DatabaseField
    private String backGroundPic;
    @DatabaseField
    private int tjSumNum;
    @DatabaseField
    private String channel;
    @DatabaseField
    private int meetingStatus;
    @DatabaseField
    private int vipUser;
    private boolean checked;
    private String fullAndShort;
    private int num;
    private int avaterResId;

    /**
     * Call direction of a call-record row: 1 outgoing, 2 incoming.
     */
    public int direction;

    /**
     * Ids of the system accounts (notices, new friends, moments, contacts, functions, notices,
     * mall, news, file helper, AI assistant); they have no profile page.
     */
    public static boolean isSystemId(String userId) {
        // A switch on a null String throws NullPointerException, so a null id is answered with
        // false first.
        if (userId == null) {
            return false;
        }
        // Matching is exact: "10000" is a system id, but "10005", "10007" and " 10000" with a
        // leading space are not.
        switch (userId) {
            case "10000":
            case "10001":
            case "10002":
            case "10003":
            case "10004":
            case "10006":
            case "10008":
            case "10009":
            case "20001":
            case "20002":
                return true;
            default:
                return false;
        }
    }

    /**
     * The remark name when one is set, otherwise the nickname.
     */
    public String getShowName() {
        // trim() makes a remark made only of spaces count as unset. Remark "Bob" gives "Bob", and
        // remark "  " with nickname "Ann" gives "Ann". With no remark and a null nickname, the
        // result is null.
        return remarkName != null && remarkName.trim().length() > 0 ? remarkName : nickName;
    }

    /**
     * Local picture of a system account: the per-friend resource when one is set, else the
     * notice picture.
     */
    public int getSystemAvatarUrl() {
        // 0 means no resource, since Android never assigns 0 as a resource id. Because avaterResId
        // is not stored, a freshly loaded Friend gets the notice picture until setAvaterResId is
        // called.
        return avaterResId != 0 ? avaterResId : com.zenbevel.ichat.R.mipmap.im_notice;
    }


    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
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

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getRoomFlag() {
        return roomFlag;
    }

    public void setRoomFlag(int roomFlag) {
        this.roomFlag = roomFlag;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomCreateUserId() {
        return roomCreateUserId;
    }

    public void setRoomCreateUserId(String roomCreateUserId) {
        this.roomCreateUserId = roomCreateUserId;
    }

    public String getRoomMyNickName() {
        return roomMyNickName;
    }

    public void setRoomMyNickName(String roomMyNickName) {
        this.roomMyNickName = roomMyNickName;
    }

    public long getRoomTalkTime() {
        return roomTalkTime;
    }

    public void setRoomTalkTime(long roomTalkTime) {
        this.roomTalkTime = roomTalkTime;
    }

    public int getRoomMemberNum() {
        return roomMemberNum;
    }

    public void setRoomMemberNum(int roomMemberNum) {
        this.roomMemberNum = roomMemberNum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTimeSend() {
        return timeSend;
    }

    public void setTimeSend(long timeSend) {
        this.timeSend = timeSend;
    }

    public long getTimeCreate() {
        return timeCreate;
    }

    public void setTimeCreate(long timeCreate) {
        this.timeCreate = timeCreate;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBlacklist() {
        return blacklist;
    }

    public void setBlacklist(int blacklist) {
        this.blacklist = blacklist;
    }

    public int getIsBeenBlack() {
        return isBeenBlack;
    }

    public void setIsBeenBlack(int isBeenBlack) {
        this.isBeenBlack = isBeenBlack;
    }

    public long getTopTime() {
        return topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public int getOfflineNoPushMsg() {
        return offlineNoPushMsg;
    }

    public void setOfflineNoPushMsg(int offlineNoPushMsg) {
        this.offlineNoPushMsg = offlineNoPushMsg;
    }

    /** The room role; "3" (a member's) where none is kept, as for a friend's single chat. */
    public String getRole() {
        // By default ORMLite reads and writes the field itself, not this getter. A null role
        // therefore stays null in the table, while every read through getRole sees "3".
        return role == null ? "3" : role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getAllowAddFriend() {
        return allowAddFriend;
    }

    public void setAllowAddFriend(String allowAddFriend) {
        this.allowAddFriend = allowAddFriend;
    }

    public int getIsNeedVerify() {
        return isNeedVerify;
    }

    public void setIsNeedVerify(int isNeedVerify) {
        this.isNeedVerify = isNeedVerify;
    }

    public boolean isSlientFlag() {
        return slientFlag;
    }

    public void setSlientFlag(boolean slientFlag) {
        this.slientFlag = slientFlag;
    }

    public int getIsClearContent() {
        return isClearContent;
    }

    public void setIsClearContent(int isClearContent) {
        this.isClearContent = isClearContent;
    }

    public int getIsShowNickName() {
        return isShowNickName;
    }

    public void setIsShowNickName(int isShowNickName) {
        this.isShowNickName = isShowNickName;
    }

    public int getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getShortcut() {
        return shortcut;
    }

    public void setShortcut(String shortcut) {
        this.shortcut = shortcut;
    }

    public String getFullcut() {
        return fullcut;
    }

    public void setFullcut(String fullcut) {
        this.fullcut = fullcut;
    }

    public String getWholeSpell() {
        return wholeSpell;
    }

    public void setWholeSpell(String wholeSpell) {
        this.wholeSpell = wholeSpell;
    }

    public String getWholeSpellSingle() {
        return wholeSpellSingle;
    }

    public void setWholeSpellSingle(String wholeSpellSingle) {
        this.wholeSpellSingle = wholeSpellSingle;
    }

    public String getSimpleSpell() {
        return simpleSpell;
    }

    public void setSimpleSpell(String simpleSpell) {
        this.simpleSpell = simpleSpell;
    }

    public String getSimpleSpellSingle() {
        return simpleSpellSingle;
    }

    public void setSimpleSpellSingle(String simpleSpellSingle) {
        this.simpleSpellSingle = simpleSpellSingle;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public int getBusiness() {
        return business;
    }

    public void setBusiness(int business) {
        this.business = business;
    }

    public String getShowAnquantixing() {
        return showAnquantixing;
    }

    public void setShowAnquantixing(String showAnquantixing) {
        this.showAnquantixing = showAnquantixing;
    }

    public String getRealTimeTranslation() {
        return realTimeTranslation;
    }

    public void setRealTimeTranslation(String realTimeTranslation) {
        this.realTimeTranslation = realTimeTranslation;
    }

    public String getTranslationLanguage() {
        return translationLanguage;
    }

    public void setTranslationLanguage(String translationLanguage) {
        this.translationLanguage = translationLanguage;
    }

    public String getTextAndTranslation() {
        return textAndTranslation;
    }

    public void setTextAndTranslation(String textAndTranslation) {
        this.textAndTranslation = textAndTranslation;
    }

    public String getBackGroundPic() {
        return backGroundPic;
    }

    public void setBackGroundPic(String backGroundPic) {
        this.backGroundPic = backGroundPic;
    }

    public int getTjSumNum() {
        return tjSumNum;
    }

    public void setTjSumNum(int tjSumNum) {
        this.tjSumNum = tjSumNum;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getMeetingStatus() {
        return meetingStatus;
    }

    public void setMeetingStatus(int meetingStatus) {
        this.meetingStatus = meetingStatus;
    }

    public int getVipUser() {
        return vipUser;
    }

    public void setVipUser(int vipUser) {
        this.vipUser = vipUser;
    }

    /**
     * getChecked and isChecked both return checked, so setChecked affects what both of them
     * return.
     */
    public boolean getChecked() {
        return checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getFullAndShort() {
        return fullAndShort;
    }

    public void setFullAndShort(String fullAndShort) {
        this.fullAndShort = fullAndShort;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getAvaterResId() {
        return avaterResId;
    }

    public void setAvaterResId(int avaterResId) {
        this.avaterResId = avaterResId;
    }

    @Override
    public String toString() {
        // Prints a subset of the columns for logging. It leaves out the remark name, the room
        // fields and the spelling keys, but includes the full message content.
        return "Friend{ownerId=" + ownerId + ", userId=" + userId + ", nickName=" + nickName
                + ", roomFlag=" + roomFlag + ", status=" + status + ", content=" + content
                + ", timeSend=" + timeSend + ", unReadNum=" + unReadNum + "}";
    }
}
