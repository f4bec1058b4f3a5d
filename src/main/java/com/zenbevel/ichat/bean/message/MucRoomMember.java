/*
 * Holds one member of a room as the server sends it: ids, several name fields, role, mute and push
 * settings, and a checked flag. Every accessor only stores or returns its field, so nothing here
 * checks roles, converts times or keeps the name fields consistent with one another.
 */
package com.zenbevel.ichat.bean.message;

import java.io.Serializable;

/**
 * A member of a room as the server describes it. role: 1 owner, 2 manager, 3 member;
 * talkTime: end of the member's mute in seconds (0 none); offlineNoPushMsg "1" mutes the room
 * for this member.
 */
public class MucRoomMember implements Serializable {
    private String id;
    private String userId;
    private String accid;
    private String nickName;
    private String userNickname;
    private String userName;
    private String remark;
    private String avatarUrl;
    /**
     * Held as received; only the values the class comment lists have a stated meaning, and no
     * other value is rejected here.
     */
    private int role;
    /**
     * An int, so it holds seconds, not milliseconds; compare it with the current time in seconds.
     */
    private int talkTime;
    private long isTop;
    /**
     * A String, not a number, so it must be compared with "1" by value; null and other strings are
     * not rejected here.
     */
    private String offlineNoPushMsg;
    private long createTime;
    private int sourceType;
    private String recomandUserName;
    private String groupId;
    private String groupName;
    private long time;
    private int call;
    private String videoMeetingNo;
    private String firstLetter;
    private String wholeSpell;
    /**
     * Read through both getChecked and isChecked, and set only through setChecked.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getTalkTime() {
        return talkTime;
    }

    public void setTalkTime(int talkTime) {
        this.talkTime = talkTime;
    }

    public long getIsTop() {
        return isTop;
    }

    public void setIsTop(long isTop) {
        this.isTop = isTop;
    }

    public String getOfflineNoPushMsg() {
        return offlineNoPushMsg;
    }

    public void setOfflineNoPushMsg(String offlineNoPushMsg) {
        this.offlineNoPushMsg = offlineNoPushMsg;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getRecomandUserName() {
        return recomandUserName;
    }

    public void setRecomandUserName(String recomandUserName) {
        this.recomandUserName = recomandUserName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getCall() {
        return call;
    }

    public void setCall(int call) {
        this.call = call;
    }

    public String getVideoMeetingNo() {
        return videoMeetingNo;
    }

    public void setVideoMeetingNo(String videoMeetingNo) {
        this.videoMeetingNo = videoMeetingNo;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getWholeSpell() {
        return wholeSpell;
    }

    public void setWholeSpell(String wholeSpell) {
        this.wholeSpell = wholeSpell;
    }

    /**
     * Returns the same field as isChecked, so the two getters can never disagree.
     */
    public boolean getChecked() {
        return checked;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Changes what both getChecked and isChecked return.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
