/*
 * Maps portal endpoints for index recommendation, search and goods collection to URLs. getUrl
 * prefixes TAppConfig.getServicePortal() and appends a version query unless StringUtil.isHttpUrl
 * accepts the stored path.
 */
package com.garlafen.common.http.service.api;

import com.briribex.common.util.StringUtil;
import com.garlafen.common.config.TAppConfig;

public enum TServicePortalUrl {

    IndexRecomment("index/recomment"),
    ShopGoodsCollect("shop/goodsCollect"),
    ShopGoodsCancelCollect("shop/goodsCancelCollect"),
    IndexSearch("index/search"),
    IndexSearchType("index/searchType"),



    ;

    private String url;
    private String version = "1.0.0";

    TServicePortalUrl(String url) {
        this.url = url;
    }

    TServicePortalUrl(String url, String version) {
        this.url = url;
        this.version = version;
    }

    public String getUrl() {
        if (StringUtil.isHttpUrl(url)) {
            return url;
        }
        // IndexSearchType, for example, becomes base + index/searchType?version=1.0.0.
        return TAppConfig.getServicePortal() + url + "?version=" + version;
    }

}
