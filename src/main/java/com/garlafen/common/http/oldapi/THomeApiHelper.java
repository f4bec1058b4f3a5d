/*
 * Sends a mixed set of requests (news actions, search, mall-goods favourites, feedback and a
 * question list), each building a fresh TRequest from one of several URL enums and passing it to
 * sendData. The methods differ in what they add. Only loadBusinessFirstCircleData and loadTj6bd
 * put the access token, and loadNewsMedia sends the cached login user id instead. Several methods
 * adjust the request with setNeedLoading, setReturnObjectType and setMatchCode before sending it.
 * submitOpinion is the only method that switches the request type to a JSON post. The helper
 * returned by getInstance is shared, and its context is replaced on every call.
 */
package com.garlafen.common.http.oldapi;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.briribex.common.http.TRequest;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.http.base.TReturnObjectType;
import com.garlafen.common.config.TCached;
import com.garlafen.common.http.oldapi.api.TApiUrl;
import com.garlafen.common.http.oldapi.api.THomeApiUrl;
import com.garlafen.common.http.oldapi.api.TMoneyApiUrl;
import com.garlafen.common.http.service.api.TServiceNewsUrl;
import com.garlafen.common.http.service.api.TServiceQuestionFebackUrl;
import com.garlafen.common.http.service.api.TServiceTokenUrl;

public class THomeApiHelper extends TBaseApiHelper {

    private static THomeApiHelper instance = null;

    public static THomeApiHelper getInstance(Context context){
        if (instance == null) {
            instance = new THomeApiHelper(context);
        }
        instance.context = context;
        return instance;
    }

    public THomeApiHelper(Context context){
        super(context);
    }

    /**
     * 加载新闻媒体号
     * @param callback
     */
    public void loadNewsMedia(TAsyncCallback callback){
        TRequest request = new TRequest();
        request.setUrl(THomeApiUrl.GetMsgNewMedia.getUrl());
        // The user is identified by the cached login id under access_userid, not by an access
        // token. The loading flag is turned off, and the response is set to
        // TReturnObjectType.Return with match code 0.
        request.put("access_userid", TCached.getInstance().getLoginUserId());
        request. setNeedLoading(false);
        request.setReturnObjectType(TReturnObjectType.Return);
        request.setMatchCode(0);
        sendData(request, callback);
    }

    /**
     * 按照首页版面方式数据
     * @param callback
     */
    public void loadBusinessFirstCircleData(TAsyncCallback callback) {
        TRequest request = new TRequest();
        // Sends only the access token; the endpoint comes from TMoneyApiUrl rather than a home URL
        // enum.
        request.setUrl(TMoneyApiUrl.TJBDCAIFU.getUrl());
        request.put("access_token", getAccessToken());
        sendData(request, callback);
    }

    /**
     * 搜索
     * @param key 搜索条件
     * @param pageIndex 页数
     * @param pageSize 大小
     * @param maxTypes 类型,为空时不传
     * @param callback
     */
    public void search(String key, int pageIndex, int pageSize, String maxTypes, TAsyncCallback callback){
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.SearchAll.getUrl());
        // pageIndex and pageSize are put as ints without conversion, whereas the card helper turns
        // its page number into a string first.
        request.put("key", key);
        request.put("pageIndex", pageIndex);
        request.put("pageSize", pageSize);
        // TextUtils.isEmpty is true for both null and "", so in either case maxTypes is left out
        // entirely rather than sent empty; a value such as "1,2" is sent as it is.
        if (!TextUtils.isEmpty(maxTypes)){
            request.put("maxTypes", maxTypes);
        }
        sendData(request, callback);
    }

    /**
     * 屏蔽新闻用户
     * @param userId
     * @param callback
     */
    public void shieldNews(String userId, TAsyncCallback callback){
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.NewsShield.getUrl());
        // The user id is sent under twouserid, and nothing else is attached.
        request.put("twouserid", userId);
        sendData(request, callback);
    }

    /**
     * 关注新闻用户
     * @param userId
     * @param status
     * @param callback
     */
    public void followNews(String userId, String status, TAsyncCallback callback){
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.NewsUserFollow.getUrl());
        // status is forwarded exactly as given, so its value is up to the caller; the user id is
        // sent as fuserid.
        request.put("fuserid", userId);
        request.put("status", status);
        sendData(request, callback);
    }

    /**
     * 收藏新闻
     * @param infoId
     * @param status
     * @param callback
     */
    public void collectionNews(String infoId, String status, TAsyncCallback callback){
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.NewsCollect.getUrl());
        // Uses the same infoid and status pair shape as followNews, sent to the news-collect
        // endpoint.
        request.put("infoid", infoId);
        request.put("status", status);
        sendData(request, callback);
    }

    /**
     * 举报新闻
     * @param infoId
     * @param callback
     */
    public void reportNews(String infoId, TAsyncCallback callback){
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.NewsReport.getUrl());
        // Only the news id is sent.
        request.put("infoid", infoId);
        sendData(request, callback);
    }

    /**
     * 屏蔽时光
     * @param toUserId
     * @param callback
     */
    public void shieldTime(String toUserId, TAsyncCallback callback){
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.TimeShield.getUrl());
        // The single key toUserId is all the request carries.
        request.put("toUserId", toUserId);
        sendData(request, callback);
    }

    /**
     * 收藏商品
     *
     * @param shopId
     * @param goodsId
     * @param callback
     */
    public void collectMallGood(String shopId, String goodsId, TAsyncCallback callback){
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.MallGoodsCollection.getUrl());
        // The shop and goods ids are sent as shopid and gdid; unCollectMallGood sends the same
        // keys and differs only in the endpoint.
        request.put("shopid", shopId);
        request.put("gdid", goodsId);
        sendData(request, callback);
    }

    /**
     * 取消收藏商品
     *
     * @param shopId
     * @param goodsId
     * @param callback
     */
    public void unCollectMallGood(String shopId, String goodsId, TAsyncCallback callback){
        TRequest request = new TRequest();
        // Mirrors collectMallGood, using the MallGoodsUnCollection endpoint.
        request.setUrl(TApiUrl.MallGoodsUnCollection.getUrl());
        request.put("shopid", shopId);
        request.put("gdid", goodsId);
        sendData(request, callback);
    }


    /**
     * 获取天际版
     * @param idAry
     * @param callback
     */
    public void loadTj6bd(String idAry, TAsyncCallback callback){
        TRequest request = new TRequest();
        request.setUrl(TMoneyApiUrl.Tj6bd.getUrl());
        // idAry is sent as one string, so the caller must already have joined any list of ids into
        // it. As in loadNewsMedia, the loading flag is off and the response is set to Return with
        // match code 0.
        request.put("access_token", getAccessToken());
        request.put("idAry", idAry);
        request.setReturnObjectType(TReturnObjectType.Return);
        request.setMatchCode(0);
        request.setNeedLoading(false);
        sendData(request, callback);
    }

    /**
     * 获取问题列表
     */
    public void loadQAList(Activity activity, TAsyncCallback callback) {

        TRequest request = new TRequest();
        request.setUrl(TServiceQuestionFebackUrl.LoadQAList.getUrl());
        // The language is fixed to "en" rather than read from getCurrentLanguage as submitOpinion
        // does, and version is put as an integer.
        request.put("language", "en");
        request.put("version", 501);
        sendData(request, callback);
    }

    /**
     * 获取问题列表,使用三参数的 sendData
     */
    public void loadQAList2(Activity activity, TAsyncCallback callback) {

        TRequest request = new TRequest();
        request.setUrl(TServiceTokenUrl.SetPushToken.getUrl());
        request.setUrl(TServiceQuestionFebackUrl.LoadQAList.getUrl());
        request.put("language", "en");
        request.put("version", 501);
        // Uses the three-argument overload of sendData, passing null as the third argument; the
        // language and version keys are the same as in loadQAList.
        sendData(request, callback,null);
    }

    /**
     * 加载新闻列表
     * @param pageIndex
     * @param callback
     */
    public void loadNewsIndex(int pageIndex, TAsyncCallback callback){
        TRequest request = new TRequest();
        // The page size is fixed at 10 and the loading flag is off, so the caller moves through
        // results by pageIndex alone.
        request.setUrl(TServiceNewsUrl.NewsIndex.getUrl());
        request.put("pageIndex", pageIndex);
        request.put("pageSize", 10);
        request.setNeedLoading(false);
        sendData(request, callback);
    }

    /**
     * 提交意见反馈
     * @param userId
     * @param opiName
     * @param phone
     * @param opinImg
     * @param callback
     */
    public void  submitOpinion(String userId, String opiName, String phone, String opinImg,  TAsyncCallback callback){
        TRequest request = new TRequest();
        request.setUrl(TServiceQuestionFebackUrl.SubmitOpinion.getUrl());
        // The language is taken from getCurrentLanguage at call time; the other fields are put
        // unchanged, including opinImg as a single string.
        request.put("language", getCurrentLanguage());
        request.put("userid", userId);
        request.put("opiname", opiName);
        request.put("phone", phone);
        request.put("opinimg", opinImg);
        // The request type is switched to Request_HttpPostJson; the loading flag is set on, and
        // the response is set to Return with match code 0.
        request.setRequestType(TRequest.RequestType.Request_HttpPostJson);
        request.setReturnObjectType(TReturnObjectType.Return);
        request.setMatchCode(0);
        request.setNeedLoading(true);
        sendData(request, callback);
    }
}
