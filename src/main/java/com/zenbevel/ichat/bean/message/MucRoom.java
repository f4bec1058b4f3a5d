/*
 * Holds a room as the server describes it: MucRoomSimple's fields plus settings, counts, the
 * logged-in user's membership, the member list, announcements and pending requests. Every accessor
 * just stores or returns a field, with no check, copy or derived value. getSelf and getMember both
 * return the one member field. The nested Notice and Invites types are plain holders filled the
 * same way.
 */
package com.zenbevel.ichat.bean.message;

import com.zenbevel.ichat.bean.MucRoomSimple;

import java.io.Serializable;
import java.util.List;

/**
 * A room as the server describes one (room/get, room lists). member is the logged-in user's
 * membership (null when not a member), members the member list; invites are the pending join
 * requests, notices the room announcements. ts is the time of the room's last message, in ms.
 * id, jid, name, desc and the owner's userId are MucRoomSimple's.
 */
public class MucRoom extends MucRoomSimple {
    private String nickName;
    private long createTime;
    /**
     * category, allowAddFriend, isNeedVerify and showRead are held as ints exactly as received; no
     * value is checked or mapped here.
     */
    private int category;
    private int allowAddFriend;
    private int isNeedVerify;
    private int showRead;
    /**
     * Kept as a boolean, unlike the int flags above, so it is read with isSlientFlag.
     */
    private boolean slientFlag;
    /**
     * maxUserSize and userSize are independent; nothing here keeps userSize at or below
     * maxUserSize.
     */
    private int maxUserSize;
    private int userSize;
    private long ts;
    private String backGroundPic;
    /**
     * One field behind both getMember and getSelf.
     */
    private MucRoomMember member;
    private List<MucRoomMember> members;
    private List<Notice> notices;
    private List<Invites> invites;

    /**
     * The logged-in user's own membership, the same record as member.
     */
    public MucRoomMember getSelf() {
        // Reads the same field as getMember, so a value set through setMember is also what this
        // returns.
        return member;
    }


    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getAllowAddFriend() {
        return allowAddFriend;
    }

    public void setAllowAddFriend(int allowAddFriend) {
        this.allowAddFriend = allowAddFriend;
    }

    public int getIsNeedVerify() {
        return isNeedVerify;
    }

    public void setIsNeedVerify(int isNeedVerify) {
        this.isNeedVerify = isNeedVerify;
    }

    public int getShowRead() {
        return showRead;
    }

    public void setShowRead(int showRead) {
        this.showRead = showRead;
    }

    public boolean isSlientFlag() {
        return slientFlag;
    }

    public void setSlientFlag(boolean slientFlag) {
        this.slientFlag = slientFlag;
    }

    public int getMaxUserSize() {
        return maxUserSize;
    }

    public void setMaxUserSize(int maxUserSize) {
        this.maxUserSize = maxUserSize;
    }

    public int getUserSize() {
        return userSize;
    }

    public void setUserSize(int userSize) {
        this.userSize = userSize;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getBackGroundPic() {
        return backGroundPic;
    }

    public void setBackGroundPic(String backGroundPic) {
        this.backGroundPic = backGroundPic;
    }

    public MucRoomMember getMember() {
        return member;
    }

    public void setMember(MucRoomMember member) {
        this.member = member;
    }

    public List<MucRoomMember> getMembers() {
        return members;
    }

    public void setMembers(List<MucRoomMember> members) {
        // Stores the caller's list itself, so later changes to that list show up in this room.
        this.members = members;
    }

    public List<Notice> getNotices() {
        // Null until a list is set; there is no empty default, so callers must test for null
        // before iterating.
        return notices;
    }

    public void setNotices(List<Notice> notices) {
        this.notices = notices;
    }

    public List<Invites> getInvites() {
        // Like notices, null when no list has been set.
        return invites;
    }

    public void setInvites(List<Invites> invites) {
        this.invites = invites;
    }

    /**
     * A room announcement.
     */
    public static class Notice implements Serializable {
        private String id;
        private String userId;
        private String nickname;
        private String avatarUrl;
        private String text;
        /**
         * Held as received; nothing here converts its unit.
         */
        private long time;

        /**
         * The avatar of the member who published the notice.
         */
        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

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

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }

    /**
     * A pending join request: userId (userName) asks, or invites memberId (memberName), with a
     * memo; verify 1 once a manager decided.
     */
    public static class Invites implements Serializable {
        private String id;
        private String userId;
        private String userName;
        private String avatarUrl;
        private String memberId;
        private String memberName;
        private String memo;
        /**
         * Held as an int as received; nothing here restricts the values it may take.
         */
        private int verify;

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

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public String getMemberName() {
            return memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public int getVerify() {
            return verify;
        }

        public void setVerify(int verify) {
            this.verify = verify;
        }
    }
}
