/*
 * Maps product endpoints to URLs by prefixing TAppConfig.getServiceProduct() and appending a
 * version query, leaving any path StringUtil.isHttpUrl accepts as it is.
 */
package com.garlafen.common.http.service.api;

import com.briribex.common.util.StringUtil;
import com.garlafen.common.config.TAppConfig;

public enum TServiceProductUrl {

    GoodsList("goods/getGoodsList"),
    GetSkuInfo("goods/getSkuInfo"),

    ;

    private String url;
    private String version = "1.0.0";

    TServiceProductUrl(String url) {
        this.url = url;
    }

    TServiceProductUrl(String url, String version) {
        this.url = url;
        this.version = version;
    }

    public String getUrl() {
        if (StringUtil.isHttpUrl(url)) {
            return url;
        }
        // GetSkuInfo gives base + goods/getSkuInfo?version=1.0.0.
        return TAppConfig.getServiceProduct() + url + "?version=" + version;
    }

}
