/*
 * Holds the single pinned message type, whose code is the string "1" rather than an int.
 */
package com.garlafen.fragments.moments.model;

/**
 * 置顶消息类型
 */
public enum TMomentsMessageTopType {
    //置顶类型为1(置顶)
    Top("1");

    private String type;

    private TMomentsMessageTopType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
