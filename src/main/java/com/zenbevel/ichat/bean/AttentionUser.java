package com.zenbevel.ichat.bean;

/**
 * The relation of userId to toUserId as the server keeps it (friends/attention lists, and
 * User.friends): status 1 follows, 2 friends; blacklist 1 when userId blacklisted toUserId,
 * isBeenBlack 1 when toUserId blacklisted userId. The fields it shares with a friend row
 * (remark name, avatar, status, blacklist, translation settings, ...) are Friend's; the name is
 * toNickName.
 */
public class AttentionUser extends Friend {
    private String toUserId;
    private String toNickName;
    private long isTop;
    private long createTime;
    private long lastTalkTime;
    private int sourceType;
    private String groupId;
    private String groupName;
    private int beshownTimeMessage;
    private int showTimeMessage;

    /**
     * The remark name when one is set, otherwise the nickname.
     */
    @Override
    public String getShowName() {
        String remarkName = getRemarkName();
        return remarkName != null && remarkName.trim().length() > 0 ? remarkName : toNickName;
    }


    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToNickName() {
        return toNickName;
    }

    public void setToNickName(String toNickName) {
        this.toNickName = toNickName;
    }

    public long getIsTop() {
        return isTop;
    }

    public void setIsTop(long isTop) {
        this.isTop = isTop;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getLastTalkTime() {
        return lastTalkTime;
    }

    public void setLastTalkTime(long lastTalkTime) {
        this.lastTalkTime = lastTalkTime;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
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

    public int getBeshownTimeMessage() {
        return beshownTimeMessage;
    }

    public void setBeshownTimeMessage(int beshownTimeMessage) {
        this.beshownTimeMessage = beshownTimeMessage;
    }

    public int getShowTimeMessage() {
        return showTimeMessage;
    }

    public void setShowTimeMessage(int showTimeMessage) {
        this.showTimeMessage = showTimeMessage;
    }

}
