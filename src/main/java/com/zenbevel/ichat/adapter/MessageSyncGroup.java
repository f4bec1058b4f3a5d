/*
 * The boolean-only constructor leaves pageIndex and pageCount at 0; the full one also reports the
 * page reached and the page count.
 */
package com.zenbevel.ichat.adapter;

/**
 * 群组同步进度通知
 */
public class MessageSyncGroup {
    public int pageIndex;
    public int pageCount;
    public boolean isFinish;

    public MessageSyncGroup(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public MessageSyncGroup(int pageIndex, int pageCount, boolean isFinish) {
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
        this.isFinish = isFinish;
    }

}
