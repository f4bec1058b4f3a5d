/*
 * Maps help endpoints for submitting feedback and loading the Q&A list to URLs. getUrl takes its
 * base from TAppConfig.getHelpQuestion() rather than from a getService getter.
 */
package com.garlafen.common.http.service.api;

import com.briribex.common.util.StringUtil;
import com.garlafen.common.config.TAppConfig;

public enum TServiceQuestionFebackUrl {

    /**
     * Both constants pass 1.0.0 explicitly, which matches the field default.
     */
    SubmitOpinion("help/addFeedback", "1.0.0"),
    LoadQAList("help/getQAList", "1.0.0"),

    ;

    private String url;
    private String version = "1.0.0";

    TServiceQuestionFebackUrl(String url) {
        this.url = url;
    }

    TServiceQuestionFebackUrl(String url, String version) {
        this.url = url;
        this.version = version;
    }

    public String getUrl() {
        if (StringUtil.isHttpUrl(url)) {
            return url;
        }
        return TAppConfig.getHelpQuestion() + url + "?version=" + version;
    }

}
