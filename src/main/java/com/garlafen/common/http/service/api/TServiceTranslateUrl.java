/*
 * Maps translation endpoints to the URLs that TServiceTranslateHelper sets on its requests. getUrl
 * prefixes TAppConfig.getServiceTranslate() and appends ?version= plus the constant's version,
 * unless StringUtil.isHttpUrl accepts the path.
 */
package com.garlafen.common.http.service.api;

import com.briribex.common.util.StringUtil;
import com.garlafen.common.config.TAppConfig;

public enum TServiceTranslateUrl {

    TranslationImage("translation/image"),
    /**
     * Passes 1.0.0 explicitly, the same value TranslationImage and CheckLimit fall back to as the
     * field default.
     */
    GetSpeechTokenUrl("azureTranslation/translateCallInfo", "1.0.0"),
    GetTokenWithTextAndSpeech("azureTranslation/getAzureRefreshToken", "1.0.0"),
    GetTokenWithSubscriptionKey("azureTranslation/getAzureSubscriptionInfo", "1.0.0"),
    CheckLimit("account/checkLimit"),
    ;

    private String url;
    private String version = "1.0.0";

    TServiceTranslateUrl(String url) {
        this.url = url;
    }

    TServiceTranslateUrl(String url, String version) {
        this.url = url;
        this.version = version;
    }

    public String getUrl() {
        if (StringUtil.isHttpUrl(url)) {
            return url;
        }
        return TAppConfig.getServiceTranslate() + url + "?version=" + version;
    }

}
