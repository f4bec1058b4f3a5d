/*
 * Carries one Friend object in a public field given at construction.
 */
package com.garlafen.event;

import com.zenbevel.ichat.bean.Friend;

/**
 * describe：翻译事件
 */

public class TranslateEvent {
    public Friend friend;

    public TranslateEvent(Friend friend) {
        this.friend = friend;
    }
}
