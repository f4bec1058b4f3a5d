package com.garlafen.event;

/**
 * describe：登录成功转账事件
 */

public class TransferEvent {
}
