package com.garlafen.bean;

/**
 * One VIP offer of the open-VIP screen: its name key (skuIntelCode), price in thousandths of the
 * currency unit, how many days it gives (benefit), an optional promotion label (labelCode) and
 * whether it is the chosen one.
 */
public class VipGoodsBean {
    private String skuIntelCode;
    private String labelCode;
    private long price;
    private int benefit;
    private boolean select;

    public String getSkuIntelCode() {
        return skuIntelCode;
    }

    public void setSkuIntelCode(String skuIntelCode) {
        this.skuIntelCode = skuIntelCode;
    }

    public String getLabelCode() {
        return labelCode;
    }

    public void setLabelCode(String labelCode) {
        this.labelCode = labelCode;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public int getBenefit() {
        return benefit;
    }

    public void setBenefit(int benefit) {
        this.benefit = benefit;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
