/*
 * Holds one payment option for a selection list: the way code, whether it is selected, and, for
 * score payments, the required amount and the account balance.
 */
package com.garlafen.bean;

import com.briribex.common.bean.BaseBean;

public class PayWayBean extends BaseBean {
    public static final String PAY_WAY_WECHAT="WECHAT";
    public static final String PAY_WAY_ALIPAY="ALIPAY";
    public static final String PAY_WAY_PAYPAL="PAYPAL";
    public static final String PAY_WAY_SCORE="SCORE";
    /**
     * The way field is compared against these string codes; both store-billing variants carry an
     * _IAP suffix.
     */
    public static final String PAY_WAY_APPLE="APPLE_IAP";

    public static final String PAY_WAY_GOOGLE_IAP="GOOGLE_IAP";

    private boolean isSelect;//是否选中
    private String way;//支付方式 参考PAY_WAY_*
    /**
     * The amount and balance are kept as strings and never parsed here, so any numeric comparison
     * happens in the caller.
     */
    private String score;//支付所需
    private String scoreBalance;//支付账户余额

    public PayWayBean(boolean isSelect, String way, String score, String scoreBalance) {
        this.isSelect = isSelect;
        this.way = way;
        this.score = score;
        this.scoreBalance = scoreBalance;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScoreBalance() {
        return scoreBalance;
    }

    public void setScoreBalance(String scoreBalance) {
        this.scoreBalance = scoreBalance;
    }
}
