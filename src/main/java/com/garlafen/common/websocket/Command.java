/*
 * Command codes carried in socket messages as boxed Byte constants; WebSocketIM puts HEART_BEAT
 * into each heartbeat. Codes 0x0 to 0x10 run consecutively, the pull and batch codes form a
 * separate block from 97, and DEFAULT_ERROR takes the largest positive byte value.
 */
package com.garlafen.common.websocket;

public interface Command {
    Byte HEART_BEAT = 0x0;
    Byte LOGIN_REQUEST = 0x1;
    Byte LOGIN_RESPONSE = 0x2;
    Byte CHAT_MESSAGE = 0x3;
    Byte MESSAGE_RECEIPT = 0x4;
    Byte CREATE_GROUP_REQUEST = 0x5; // 建立群组请求
    Byte CREATE_GROUP_RESPONSE = 0x6; // 建立群组返回
    Byte GROUP_MESSAGE = 0x7;
    Byte GROUP_MESSAGE_RECEIPT = 0x8;
    Byte SYSTEM_MESSAGE = 0x9;
    Byte SYSTEM_MESSAGE_RECEIPT = 0xA;
    Byte LOGOUT_REQUEST = 0xB;
    Byte LOGOUT_RESPONSE = 0xC;
    Byte CONFLICT = 0xD;
    Byte QUIT = 0xE;
    Byte SIGNAL = 0xF;
    Byte SIGNAL_MESSAGE_RECEIPT = 0x10;

    Byte PULL_RV_MESSAGE = 97;
    Byte PULL_MESSAGES = 98;
    Byte BATCH_MESSAGES = 99;
    Byte BATCH_OTHER_PLATFORM_ONLINE_STATUS = 100;

    Byte DEFAULT_ERROR = 0x7f;

}
