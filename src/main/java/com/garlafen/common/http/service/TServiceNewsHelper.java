/*
 * Sends news-feed requests: paged news, banners, media, shielding users, following, reporting and
 * collecting. Follow/unfollow and collect/uncollect each share one private builder that differs
 * only by a status flag. Every request goes through TServiceBaseHelper.sendData. getInstance keeps
 * one shared instance whose context each caller replaces.
 */
package com.garlafen.common.http.service;

import android.content.Context;

import com.briribex.common.http.TRequest;
import com.briribex.common.http.async.TAsyncCallback;
import com.garlafen.common.http.service.api.TServiceNewsUrl;

public class TServiceNewsHelper extends TServiceBaseHelper {
    private static TServiceNewsHelper instance;

    public static TServiceNewsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TServiceNewsHelper(context);
        }
        instance.context = context;
        return instance;
    }

    public TServiceNewsHelper(Context context) {
        super(context);
    }

    /**
     * Only pageIndex varies between calls; the page size is always 10.
     */
    public void loadNewsIndex(int pageIndex, TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceNewsUrl.NewsIndex.getUrl());
        request.put("pageIndex", pageIndex);
        request.put("pageSize", 10);
        request.setNeedLoading(false);
        sendData(request, callBack);
    }

    public void loadIndexBanner(TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceNewsUrl.IndexBanner.getUrl());
        request.setNeedLoading(true);
        sendData(request, callBack);
    }

    public void loadNewsMedia(TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceNewsUrl.NewsMedia.getUrl());
        request.setNeedLoading(true);
        sendData(request, callBack);
    }

    public void shieldUser(String userId, TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceNewsUrl.UserShield.getUrl());
        request.put("userId", userId);
        request.setNeedLoading(true);
        sendData(request, callBack);
    }

    public void followUser(String userId, TAsyncCallback callBack) {
        followOrUnFollowUser(userId, true, callBack);
    }

    public void unFollowUser(String userId, TAsyncCallback callBack) {
        followOrUnFollowUser(userId, false, callBack);
    }

    /**
     * userId must be a decimal number. Long.valueOf throws NumberFormatException on anything else,
     * including null, before any request is built. status is 1 to follow and 0 to unfollow.
     */
    private void followOrUnFollowUser(String userId, boolean isFollow, TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceNewsUrl.UserFollow.getUrl());
        request.put("userid", Long.valueOf(userId));
        request.put("status", isFollow ? 1 : 0);
        request.setNeedLoading(true);
        sendData(request, callBack);
    }

    public void reportNews(String infoid, TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceNewsUrl.NewsReport.getUrl());
        request.put("infoid", infoid);
        request.put("rtid", 1);//1 资讯 2 动态 3 图片 4 视频 5 文章 6 评论
        request.setNeedLoading(true);
        sendData(request, callBack);
    }

    public void collectNews(String infoid, TAsyncCallback callBack) {
        collectOrCancelNews(infoid, true, callBack);
    }

    public void unCollectNews(String infoid, TAsyncCallback callBack) {
        collectOrCancelNews(infoid, false, callBack);
    }

    /**
     * collectNews ends up sending status 0 and unCollectNews sends 1. infoid goes through
     * Integer.valueOf, so a non-numeric or out-of-int-range id throws NumberFormatException before
     * sending. reportNews, by contrast, sends the id string as it is.
     */
    private void collectOrCancelNews(String infoid, boolean isCollect, TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceNewsUrl.NewsCollect.getUrl());
        request.put("infoid", Integer.valueOf(infoid));
        request.put("status", !isCollect ? 1 : 0);//是否收藏(0收藏，1取消收藏)
        request.setNeedLoading(true);
        sendData(request, callBack);
    }
}
