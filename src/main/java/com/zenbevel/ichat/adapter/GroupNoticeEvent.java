/*
 * Event value carrying an int refresh flag and the requesting user's id, both set by the
 * constructor; setters allow later changes, and friendUserId is also a public field.
 */
package com.zenbevel.ichat.adapter;

/**
 * Description: 系统消息事件
 */

public class GroupNoticeEvent {
    /**
     * 标志刷新列表
     */
    private int refreshType;

    public String friendUserId;//请求人accid

    public GroupNoticeEvent(int refreshType, String friendUserId) {
        this.refreshType = refreshType;
        this.friendUserId = friendUserId;
    }

    public int getRefreshType() {
        return refreshType;
    }

    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }

    public String getFriendUserId() {
        return friendUserId;
    }

    public void setFriendUserId(String friendUserId) {
        this.friendUserId = friendUserId;
    }
}
