/*
 * Maps each moment flag (apply job, recruit, normal) to a fixed integer code from 1 to 3.
 */
package com.garlafen.fragments.moments.model;

/**
 * 动态类型
 */
public enum TMomentsFlagType {
    //申请工作
    ApplyJob(1),
    //招募
    Recruit(2),
    //普通动态
    Normal(3);

    private int type;

    private TMomentsFlagType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
