/*
 * Two statistics endpoints. getUrl appends their relative paths to the base that
 * TAppConfig.getTJBDApiUrl returns, fetched afresh on each call.
 */
package com.garlafen.common.http.oldapi.api;

import com.garlafen.common.config.TAppConfig;

public enum TMoneyApiUrl {
    Tj6bd("home/getTj6BDTotalList"),  //6部豆组信息
    TJBDCAIFU("home/getTjBDTotal");  //获取6部豆整体数据


    private String url = "";

    TMoneyApiUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return TAppConfig.getTJBDApiUrl() + url;
    }
}
