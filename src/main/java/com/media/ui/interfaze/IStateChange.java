package com.media.ui.interfaze;

/**
 * Codes passed to onStateChange are fixed values 0 to 4. New codes must not reuse them.
 */
public interface IStateChange {

    /**
     * ICE连接的参数
     */
    int ICE_CONNECTED_CODE = 1;

    /**
     * socket创建用户的编码
     */
    int NEW_PEER_CODE = 0;

    /**
     * socket 断开的编码
     */
    int BREAK_PEER_CODE = 2;

    /**
     * 关闭连接的编码
     */
    int SOCKET_CLOSE_CODE = 3;

    /**
     * Ice重连失败
     */
    int ICE_FAILED_CODE = 4;

    /**
     * 改变Item
     *
     * @param type 状态码
     */
    void onStateChange(int type);
}
