package com.garlafen.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.briribex.common.bean.BaseBean;

public class TAppHomeUserBean extends BaseBean {

    private String vipScore;
    private String vipNextLevelScore;
    private String vipScore1;
    private String vipNextLevelScore1;
    private String vipScore2;
    private String vipNextLevelScore2;
    /**
     * Fields with an initial value read "0" or 0 when never set. The vip fields above have none
     * and read null.
     */
    private String tj2Val = "0";
    /**
     * A Java name cannot start with a digit, so the JSON key 2u_integral_inactive reaches this
     * field through the annotation. Renaming the field keeps the mapping; changing the name value
     * breaks it.
     */
    @JSONField(name = "2u_integral_inactive")
    private float u_integral_inactive;
    private String u2u_price = "0";
    private int hmVal = 0;
    private String totalTjVal = "0";
    private int level = 0;
    private String tj1Val = "0";
    private String expVal = "0";
    /**
     * The same mapping for the key 2u_integral. This one is a String, while the inactive value
     * above is a float.
     */
    @JSONField(name = "2u_integral")
    private String u_integral = "0";
    private String vipTitle;

    public String getVipTitle() {
        return vipTitle;
    }

    public void setVipTitle(String vipTitle) {
        this.vipTitle = vipTitle;
    }

    public String getVipScore() {
        return vipScore;
    }

    public void setVipScore(String vipScore) {
        this.vipScore = vipScore;
    }

    public String getVipNextLevelScore() {
        return vipNextLevelScore;
    }

    public void setVipNextLevelScore(String vipNextLevelScore) {
        this.vipNextLevelScore = vipNextLevelScore;
    }

    public String getVipScore1() {
        return vipScore1;
    }

    public void setVipScore1(String vipScore1) {
        this.vipScore1 = vipScore1;
    }

    public String getVipNextLevelScore1() {
        return vipNextLevelScore1;
    }

    public void setVipNextLevelScore1(String vipNextLevelScore1) {
        this.vipNextLevelScore1 = vipNextLevelScore1;
    }

    public String getVipScore2() {
        return vipScore2;
    }

    public void setVipScore2(String vipScore2) {
        this.vipScore2 = vipScore2;
    }

    public String getVipNextLevelScore2() {
        return vipNextLevelScore2;
    }

    public void setVipNextLevelScore2(String vipNextLevelScore2) {
        this.vipNextLevelScore2 = vipNextLevelScore2;
    }

    public float getU_integral_inactive() {
        return u_integral_inactive;
    }

    public void setU_integral_inactive(float u_integral_inactive) {
        this.u_integral_inactive = u_integral_inactive;
    }

    public int getHmVal() {
        return hmVal;
    }

    public void setHmVal(int hmVal) {
        this.hmVal = hmVal;
    }

    public String getTotalTjVal() {
        return totalTjVal;
    }

    public void setTotalTjVal(String totalTjVal) {
        this.totalTjVal = totalTjVal;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTj1Val() {
        return tj1Val;
    }

    public void setTj1Val(String tj1Val) {
        this.tj1Val = tj1Val;
    }

    public String getTj2Val() {
        return tj2Val;
    }

    public void setTj2Val(String tj2Val) {
        this.tj2Val = tj2Val;
    }

    public String getExpVal() {
        return expVal;
    }

    public void setExpVal(String expVal) {
        this.expVal = expVal;
    }

    public String getU2u_price() {
        return u2u_price;
    }

    public void setU2u_price(String u2u_price) {
        this.u2u_price = u2u_price;
    }

    public String getU_integral() {
        return u_integral;
    }

    public void setU_integral(String u_integral) {
        this.u_integral = u_integral;
    }
}
