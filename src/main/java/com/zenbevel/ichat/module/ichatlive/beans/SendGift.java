/*
 * Holds one entry of a gift list: a numeric id, a cost in live currency, an image, a status, a
 * name and a serial number, plus two timestamps kept as untyped objects. It implements
 * `Serializable`, so instances can go through Java object serialization.
 */
package com.zenbevel.ichat.module.ichatlive.beans;

import java.io.Serializable;

/**
 * 用来实体化礼物列表的礼物条目。
 */

public class SendGift implements Serializable {

    /**
     * This id is an int, unlike the string gift identifiers carried by received-gift events.
     */
    private int giftID;//礼物编号
    /**
     * An int cost that defaults to 0 when unset.
     */
    private int liveCurrency;//礼物消耗直播币数
    /**
     * Both timestamps are typed `Object` and stored unconverted, so callers must check the runtime
     * type before use. Serializing this object only succeeds if whatever they hold is itself
     * serializable.
     */
    private Object createTime;
    private Object updateTime;
    private String img;
    private int gstatus;
    private String gname;//礼物名称
    /**
     * A String, spelled with a lowercase "s", which differs from the received-gift message field
     * `gSerialNumber`.
     */
    private String gserialNumber;

    public int getGiftID() {
        return giftID;
    }

    public void setGiftID(int giftID) {
        this.giftID = giftID;
    }

    public int getLiveCurrency() {
        return liveCurrency;
    }

    public void setLiveCurrency(int liveCurrency) {
        this.liveCurrency = liveCurrency;
    }

    public Object getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Object createTime) {
        this.createTime = createTime;
    }

    public Object getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getGstatus() {
        return gstatus;
    }

    public void setGstatus(int gstatus) {
        this.gstatus = gstatus;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getGserialNumber() {
        return gserialNumber;
    }

    public void setGserialNumber(String gserialNumber) {
        this.gserialNumber = gserialNumber;
    }
}
