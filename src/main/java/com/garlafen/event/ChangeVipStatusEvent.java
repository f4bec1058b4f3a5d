package com.garlafen.event;

/**
 * describe：vip状态改变
 */

public class ChangeVipStatusEvent {
}
