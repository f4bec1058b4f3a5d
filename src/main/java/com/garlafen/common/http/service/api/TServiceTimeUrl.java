/*
 * Maps memories endpoints, covering posts, comments, praise, recommendations and user pages, to
 * URLs. getUrl joins TAppConfig.getServiceMemories(), the path and a version query unless
 * StringUtil.isHttpUrl accepts the path. getApiPath gives the bare path for callers that need it
 * without a base or query.
 */
package com.garlafen.common.http.service.api;

import com.briribex.common.util.StringUtil;
import com.garlafen.common.config.TAppConfig;

public enum TServiceTimeUrl {

    getMemoriesList("userMemories/getMemoriesList"),
    queryCommentList("comment/queryCommentList"),
    addCommentMemories("comment/addCommentMemories"),
    deleteCommentMemories("comment/deleteCommentMemories"),
    getUserFriend("userMemories/getUserFriend"),
    noticeMemories("notice/noticeMemories"),
    getRecommendList("recommend/getRecommendList"),
    deleteRecommend("recommend/deleteRecommend"),
    addRecommend("recommend/addRecommend"),
    shieldStrangerAdd("shieldStranger/shieldStrangerAdd"),
    getPersonPicture("userMemories/getPersonPicture"),
    /**
     * Praise is changed through userMemories/operatePraise but listed through
     * praiseMemories/queryPraiseList, which uses a different path prefix.
     */
    operatePraise("userMemories/operatePraise"),
    queryPraiseList("praiseMemories/queryPraiseList"),
    getUserPicture("userMemories/getUserPicture"),

    getMemoriesHome("userMemories/getMemoriesHome"), // 时光首页
    getMemoriseInfo("userMemories/getMemoriseInfo"), // 获取时光详情
    memoriesUserList("userMemories/memoriesUserList"), // 时光用户列表
    getStrangerMemories("userMemories/getStrangerMemories"), // 获取陌生人主页时光信息
    getUserInfo("userMemories/getUserInfo"), // 获取用户信息
    updateMomentCover("userMemories/updateMomentCover"), // 更新时光封面图片
    addMemories("userMemories/addMemories"), // 发布时光
    forwardMemories("userMemories/forwardMemories"), // 转发时光
    updateMemories("userMemories/updateMemories"), // 更新时光
    deleteMemories("userMemories/deleteMemories"), // 删除时光
    ;

    private String url;
    private String version = "1.0.0";

    TServiceTimeUrl(String url) {
        this.url = url;
    }

    TServiceTimeUrl(String url, String version) {
        this.url = url;
        this.version = version;
    }

    /**
     * Returns the stored path with no base or version, even when it is a full URL; for
     * getMemoriesList that is userMemories/getMemoriesList.
     */
    public String getApiPath(){
        return this.url;
    }

    public String getUrl() {
        if (StringUtil.isHttpUrl(url)) {
            return url;
        }
        // deleteMemories, for example, gives base + userMemories/deleteMemories?version=1.0.0.
        return TAppConfig.getServiceMemories() + url + "?version=" + version;
    }

}
