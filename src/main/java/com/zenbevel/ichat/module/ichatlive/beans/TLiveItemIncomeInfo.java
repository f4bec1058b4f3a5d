/*
 * Holds one row of the host income list, filled by Gson inside LiveBaseModel's listPlayback and
 * shown by TLiveTotalAdapter, with one field per text or image of the row.
 */
package com.zenbevel.ichat.module.ichatlive.beans;

import com.tormenia.baselib.app.BaseInfo;

/**
 * What one live show of a host earned: its cover, title, time and gift income.
 */
public class TLiveItemIncomeInfo extends BaseInfo {
    private String coverImage;
    private String title;
    private String time;
    /**
     * TLiveTotalAdapter shows this through String.valueOf, so 12 displays as "12.0" and 12.5 as
     * "12.5".
     */
    private double giftPrice;

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(double giftPrice) {
        this.giftPrice = giftPrice;
    }
}
