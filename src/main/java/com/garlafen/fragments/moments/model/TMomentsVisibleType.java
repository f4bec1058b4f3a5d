/*
 * Maps moment visibility levels, from none through friends and fans to all, onto codes 0 to 3.
 */
package com.garlafen.fragments.moments.model;

/**
 * 可见度类型
 */
public enum TMomentsVisibleType {
    //不可见
    No(0),
    //好友
    Friend(1),
    //粉丝
    Fans(2),
    //公开
    All(3);

    private int type;

    private TMomentsVisibleType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
