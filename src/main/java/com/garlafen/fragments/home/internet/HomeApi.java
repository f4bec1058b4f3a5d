/*
 * Wraps seven server actions as static methods that each build a string-to-string parameter map,
 * POST it to a URL read from the application's config, and report back through the caller's
 * RequestResult. Every callback first dismisses the shared progress dialog and then forwards
 * either result.getData() or the exception's message. A caller that shows a progress dialog before
 * calling therefore gets it closed on both success and failure. Every endpoint's reply is parsed
 * as HomeSearchData, and no state is kept between calls.
 */
package com.garlafen.fragments.home.internet;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.helper.DialogHelper;
import com.garlafen.data.HomeSearchData;
import com.garlafen.fragments.card.internet.RequestResult;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class HomeApi {
    /**
     * Numbers are turned into text by concatenating them with an empty string, so pageIndex 2 and
     * pageSize 20 are sent as "2" and "20". Concatenating a null maxTypes the same way sends the
     * four-letter text null rather than leaving the key out.
     */
    public static void search(String key, int pageIndex, int pageSize, String maxTypes, RequestResult requestResult) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("key", key);
        mapParams.put("pageIndex", "" + pageIndex);
        mapParams.put("pageSize", "" + pageSize);
        mapParams.put("maxTypes", "" + maxTypes);
        HttpUtils.post()
                .url(MyApplication.getInstance().getConfig().SEARCH_ALL)
                .params(mapParams)
                .build()
                .execute(new IChatCallBack<HomeSearchData>(HomeSearchData.class) {
                    // The dialog is dismissed before the caller is told, so the caller's onSuccess
                    // runs with no progress dialog showing.
                    @Override
                    public void onResponse(ObjectResult<HomeSearchData> result) {
                        DialogHelper.dismissProgressDialog();
                        requestResult.onSuccess(result.getData());
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        requestResult.onError(e.getMessage());
                    }
                });
    }

    /**
     * Sends only the given id, under the key "twouserid", to the NEWS_SHIELD address; the reply
     * goes through the same dismiss-then-forward path as search.
     */
    public static void shieldNews(String twouserid, RequestResult requestResult) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("twouserid", twouserid);
        HttpUtils.post()
                .url((MyApplication.getInstance().getConfig()).NEWS_SHIELD)
                .params(mapParams)
                .build()
                .execute(new IChatCallBack<HomeSearchData>(HomeSearchData.class) {
                    @Override
                    public void onResponse(ObjectResult<HomeSearchData> result) {
                        DialogHelper.dismissProgressDialog();
                        requestResult.onSuccess(result.getData());
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        requestResult.onError(e.getMessage());
                    }
                });
    }

    /**
     * The status text is passed through unchanged, so the caller decides what value the server
     * receives.
     */
    public static void followNews(String fuserid, String status, RequestResult requestResult) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("fuserid", fuserid);
        mapParams.put("status", status);
        HttpUtils.post()
                .url((MyApplication.getInstance().getConfig()).NEWS_USER_FOLLOW)
                .params(mapParams)
                .build()
                .execute(new IChatCallBack<HomeSearchData>(HomeSearchData.class) {
                    @Override
                    public void onResponse(ObjectResult<HomeSearchData> result) {
                        DialogHelper.dismissProgressDialog();
                        requestResult.onSuccess(result.getData());
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        requestResult.onError(e.getMessage());
                    }
                });
    }

    /**
     * Like followNews, but the item is identified by infoid and posted to NEWS_COLLECT.
     */
    public static void collectionNews(String infoid, String status, RequestResult requestResult) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("infoid", infoid);
        mapParams.put("status", status);
        HttpUtils.post()
                .url((MyApplication.getInstance().getConfig()).NEWS_COLLECT)
                .params(mapParams)
                .build()
                .execute(new IChatCallBack<HomeSearchData>(HomeSearchData.class) {
                    @Override
                    public void onResponse(ObjectResult<HomeSearchData> result) {
                        DialogHelper.dismissProgressDialog();
                        requestResult.onSuccess(result.getData());
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        requestResult.onError(e.getMessage());
                    }
                });
    }

    /**
     * Posts only infoid, with no status, so each call is a single report with no on or off switch.
     */
    public static void reportNews(String infoid, RequestResult requestResult) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("infoid", infoid);
        HttpUtils.post()
                .url((MyApplication.getInstance().getConfig()).NEWS_REPORT)
                .params(mapParams)
                .build()
                .execute(new IChatCallBack<HomeSearchData>(HomeSearchData.class) {
                    @Override
                    public void onResponse(ObjectResult<HomeSearchData> result) {
                        DialogHelper.dismissProgressDialog();
                        requestResult.onSuccess(result.getData());
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        requestResult.onError(e.getMessage());
                    }
                });
    }

    /**
     * The parameter key here is "toUserId", unlike the all-lowercase id keys used by the other
     * methods.
     */
    public static void shieldTime(String toUserId, RequestResult requestResult) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("toUserId", toUserId);
        HttpUtils.post()
                .url((MyApplication.getInstance().getConfig()).TIME_SHIELD)
                .params(mapParams)
                .build()
                .execute(new IChatCallBack<HomeSearchData>(HomeSearchData.class) {
                    @Override
                    public void onResponse(ObjectResult<HomeSearchData> result) {
                        DialogHelper.dismissProgressDialog();
                        requestResult.onSuccess(result.getData());
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        requestResult.onError(e.getMessage());
                    }
                });
    }

    /**
     * Both shopid and gdid are put in the map, so the server receives the pair even when one of
     * them is null.
     */
    public static void collectMallGood(String shopid, String gdid, RequestResult requestResult) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("shopid", shopid);
        mapParams.put("gdid", gdid);
        HttpUtils.post()
                .url(MyApplication.getInstance().getConfig().MALL_GOODSCOLLECTION)
                .params(mapParams)
                .build()
                .execute(new IChatCallBack<HomeSearchData>(HomeSearchData.class) {
                    @Override
                    public void onResponse(ObjectResult<HomeSearchData> result) {
                        DialogHelper.dismissProgressDialog();
                        requestResult.onSuccess(result.getData());
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        requestResult.onError(e.getMessage());
                    }
                });
    }
}
