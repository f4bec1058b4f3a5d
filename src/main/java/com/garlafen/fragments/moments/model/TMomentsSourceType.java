/*
 * Maps whether a moment was self-published or forwarded to integer code 0 or 1.
 */
package com.garlafen.fragments.moments.model;

/**
 * 动态类型{发表动态,转发动态}
 */
public enum TMomentsSourceType {
    //发表动态
    Self(0),
    //转发动态
    Forward(1);

    private int type;

    private TMomentsSourceType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
