package com.garlafen.bean;

/**
 * 挂断电话
 */

public class HangUpEvent {
}
