/*
 * Carries an account's score summary: available balance, lifetime income, not-yet-active and
 * transferred-out totals, today's gain, and login-day count.
 */
package com.garlafen.bean;

import com.briribex.common.bean.BaseBean;

/**
 * 账户额度表
 */
public class ScoreBalanceBean extends BaseBean {
    /**
     * Every figure, including the day count, is stored as a String, so callers must parse values
     * and handle null before doing any arithmetic.
     */
    private String avlScore;//用户可用余额
    private String totalIncomeScore;//用户累计收入
    private String totalNotActiveScore;//账户累计未生效余额
    private String totalRollOutScore;//账户累计转出额度
    private String todayScore;//用户今日获得
    private String ctnLoginDays;//登录天数

    public String getAvlScore() {
        return avlScore;
    }

    public void setAvlScore(String avlScore) {
        this.avlScore = avlScore;
    }

    public String getTotalIncomeScore() {
        return totalIncomeScore;
    }

    public void setTotalIncomeScore(String totalIncomeScore) {
        this.totalIncomeScore = totalIncomeScore;
    }

    public String getTotalNotActiveScore() {
        return totalNotActiveScore;
    }

    public void setTotalNotActiveScore(String totalNotActiveScore) {
        this.totalNotActiveScore = totalNotActiveScore;
    }

    public String getTotalRollOutScore() {
        return totalRollOutScore;
    }

    public void setTotalRollOutScore(String totalRollOutScore) {
        this.totalRollOutScore = totalRollOutScore;
    }

    public String getTodayScore() {
        return todayScore;
    }

    public void setTodayScore(String todayScore) {
        this.todayScore = todayScore;
    }

    public String getCtnLoginDays() {
        return ctnLoginDays;
    }

    public void setCtnLoginDays(String ctnLoginDays) {
        this.ctnLoginDays = ctnLoginDays;
    }
}
