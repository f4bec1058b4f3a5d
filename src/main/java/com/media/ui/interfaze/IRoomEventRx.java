package com.media.ui.interfaze;

/**
 * 响应会议信息
 */

public interface IRoomEventRx {

    /**
     * 连接中说明
     */
    void onJoining();

    /**
     * 连接完成
     */
    void connected();

    /**
     * 更新成员
     */
    void updateItem(String item);

    /**
     * 通话断开
     *
     * @param byHost 是否挂断
     */
    void disconnected(boolean byHost);

    /**
     * Separate from disconnected(boolean): receives a role string instead of a host flag.
     */
    void auto_disconnected(String role);
}
