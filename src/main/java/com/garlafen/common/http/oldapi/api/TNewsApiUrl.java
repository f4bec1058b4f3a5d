/*
 * A single video-course-status endpoint whose path already carries "?version=1.0.0". getUrl joins
 * it to a help-question base captured once when the enum class loads.
 */
package com.garlafen.common.http.oldapi.api;

import com.garlafen.common.config.TAppConfig;

public enum TNewsApiUrl {
    GetVideoPlay("help/getCourseStatus?version=1.0.0");  //视频播放


    public static final String homeUrl = TAppConfig.getHelpQuestion();

    private String url;

    TNewsApiUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return homeUrl + url;
    }


}
