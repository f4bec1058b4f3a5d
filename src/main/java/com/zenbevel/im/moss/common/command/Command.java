/*
 * Byte codes naming each packet kind, set as a packet's command the way TCPClient sets HEART_BEAT.
 * Codes run from 0x00 to 0x10, plus two outliers.
 */
package com.zenbevel.im.moss.common.command;

public interface Command {
    /**
     * Autoboxed Byte values come from Byte's cache, so == between equal codes holds.
     */
    Byte HEART_BEAT = 0x00;
    Byte LOGIN_REQUEST = 0x01;
    Byte LOGIN_RESPONSE = 0x02;
    Byte CHAT_MESSAGE = 0x03;
    Byte MESSAGE_RECEIPT = 0x04;
    Byte CREATE_GROUP_REQUEST = 0x05;
    Byte CREATE_GROUP_RESPONSE = 0x06;
    Byte GROUP_MESSAGE = 0x07;
    Byte GROUP_MESSAGE_RECEIPT = 0x08;
    Byte SYSTEM_MESSAGE = 0x09;
    Byte SYSTEM_MESSAGE_RECEIPT = 0x0a;
    Byte LOGOUT_REQUEST = 0x0b;
    Byte LOGOUT_RESPONSE = 0x0c;
    Byte CONFLICT = 0x0d;
    Byte QUIT = 0x0e;
    Byte SIGNAL = 0x0f;
    Byte SIGNAL_MESSAGE_RECEIPT = 0x10;
    Byte CHECK_RECEIPTS = 0x63;
    Byte DEFAULT_ERROR = 0x7f;
}
