/*
 * Builds a heartbeat Cmd whose only field set here is the HEART_BEAT command byte.
 */
package com.garlafen.common.websocket.msgbuilder;

import com.garlafen.common.websocket.Command;
import com.garlafen.common.websocket.message.Cmd;

/**
 * 初始化消息发送工具类
 */
public class TWSInitMessageBuilder {

    /**
     * 构造一个心跳包
     * @return
     */
    public static Cmd createHeartBeatMessage() {
        Cmd cmdHead = new Cmd();
        cmdHead.setCommand(Command.HEART_BEAT.byteValue());
        return cmdHead;
    }

}
