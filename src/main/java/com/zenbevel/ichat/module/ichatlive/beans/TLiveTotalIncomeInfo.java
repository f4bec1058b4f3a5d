/*
 * Holds an anchor's total income: a list of per-item `TLiveItemIncomeInfo` entries plus an int
 * `oneGiftPrice`, added on top of whatever `BaseInfo` carries.
 */
package com.zenbevel.ichat.module.ichatlive.beans;

import com.tormenia.baselib.app.BaseInfo;

import java.util.List;

/**
 * 功能：主播端总的收入条目详情
 */

public class TLiveTotalIncomeInfo extends BaseInfo {


    /**
     * Null until set, so a response without the list gives null rather than an empty list.
     */
    private List<TLiveItemIncomeInfo> listPlayback;
    /**
     * Defaults to 0 when unset.
     */
    private int oneGiftPrice;

    public int getOneGiftPrice() {
        return oneGiftPrice;
    }

    public void setOneGiftPrice(int oneGiftPrice) {
        this.oneGiftPrice = oneGiftPrice;
    }

    public List<TLiveItemIncomeInfo> getListPlayback() {
        return listPlayback;
    }

    public void setListPlayback(List<TLiveItemIncomeInfo> listPlayback) {
        this.listPlayback = listPlayback;
    }
}
