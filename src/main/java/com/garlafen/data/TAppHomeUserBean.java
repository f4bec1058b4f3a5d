/*
 * Holds the figures of the home header as plain fields, filled by setters or by fastjson and read
 * back unchanged, with no computing between fields. The older figures start at "0" or 0, so they
 * read as zero before any value arrives, while the VIP score strings, the VIP title and the growth
 * fields start as null. Two fields map JSON keys that begin with a digit through @JSONField.
 * NextLevelInfo and LevelValue nest the next-level figures.
 */
package com.garlafen.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.briribex.common.bean.BaseBean;

public class TAppHomeUserBean extends BaseBean {

    /**
     * vipScore, vipNextLevelScore and their 1 and 2 variants have no initializer, so they read
     * null until set, unlike the "0" defaults below; parsing them needs a null check first.
     */
    private String vipScore;
    private String vipNextLevelScore;
    private String vipScore1;
    private String vipNextLevelScore1;
    private String vipScore2;
    private String vipNextLevelScore2;
    private String tj2Val = "0";
    @JSONField(name = "2u_integral_inactive")
    private float u_integral_inactive;
    private String u2u_price = "0";
    /**
     * hmVal and level are ints that default to 0, but the other numeric-looking values here are
     * strings, so arithmetic on them needs parsing, and a non-numeric string makes
     * Integer.parseInt throw NumberFormatException.
     */
    private int hmVal = 0;
    private String totalTjVal = "0";
    private int level = 0;
    private String tj1Val = "0";
    private String expVal = "0";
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

    /**
     * Growth figures of the newer home header: invited users (total, first and second level, with
     * what each level still needs), growth value, score, and the next VIP level.
     */
    private String totalInvitedNo;
    private String yqTotalNo;
    private String yqNeedNo;
    private String eqTotalNo;
    private String eqNeedNo;
    private String totalGrowthValue;
    private String totalScore;
    /**
     * nextLevelInfo stays null until set, and so may its need and reach, so reading
     * getNextLevelInfo().getNeed().getSameLevelNo() needs a null check at each of the three steps.
     */
    private NextLevelInfo nextLevelInfo;

    public String getTotalInvitedNo() {
        return totalInvitedNo;
    }

    public void setTotalInvitedNo(String totalInvitedNo) {
        this.totalInvitedNo = totalInvitedNo;
    }

    public String getYqTotalNo() {
        return yqTotalNo;
    }

    public void setYqTotalNo(String yqTotalNo) {
        this.yqTotalNo = yqTotalNo;
    }

    public String getYqNeedNo() {
        return yqNeedNo;
    }

    public void setYqNeedNo(String yqNeedNo) {
        this.yqNeedNo = yqNeedNo;
    }

    public String getEqTotalNo() {
        return eqTotalNo;
    }

    public void setEqTotalNo(String eqTotalNo) {
        this.eqTotalNo = eqTotalNo;
    }

    public String getEqNeedNo() {
        return eqNeedNo;
    }

    public void setEqNeedNo(String eqNeedNo) {
        this.eqNeedNo = eqNeedNo;
    }

    public String getTotalGrowthValue() {
        return totalGrowthValue;
    }

    public void setTotalGrowthValue(String totalGrowthValue) {
        this.totalGrowthValue = totalGrowthValue;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public NextLevelInfo getNextLevelInfo() {
        return nextLevelInfo;
    }

    public void setNextLevelInfo(NextLevelInfo nextLevelInfo) {
        this.nextLevelInfo = nextLevelInfo;
    }

    /**
     * The next VIP level: what the user has reached and what the level needs, each as a count of
     * the same level.
     */
    public static class NextLevelInfo {
        private LevelValue need;
        private LevelValue reach;

        public LevelValue getNeed() {
            return need;
        }

        public void setNeed(LevelValue need) {
            this.need = need;
        }

        public LevelValue getReach() {
            return reach;
        }

        public void setReach(LevelValue reach) {
            this.reach = reach;
        }
    }

    /**
     * sameLevelNo is a string, so text order differs from number order: "10".compareTo("9") is
     * negative although 10 is greater than 9.
     */
    public static class LevelValue {
        private String sameLevelNo;

        public String getSameLevelNo() {
            return sameLevelNo;
        }

        public void setSameLevelNo(String sameLevelNo) {
            this.sameLevelNo = sameLevelNo;
        }
    }
}
