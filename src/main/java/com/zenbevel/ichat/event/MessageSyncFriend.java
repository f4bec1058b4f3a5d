package com.zenbevel.ichat.event;

/**
 * Progress of the friend sync after login, like MessageSyncGroup for rooms: page pageIndex (from
 * 0) of pageCount is stored and more follow, so isFinish stays false.
 */
public class MessageSyncFriend {
    public int pageIndex;
    public int pageCount;
    public boolean isFinish;

    public MessageSyncFriend(int pageIndex, int pageCount) {
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
    }
}
