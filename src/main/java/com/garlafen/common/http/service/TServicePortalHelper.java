/*
 * Builds portal requests for global search, search types, collecting and uncollecting shop goods,
 * and home recommendations. Each method fills a TRequest with a TServicePortalUrl address and form
 * fields, then passes it with the caller's callback to the inherited sendData. getInstance keeps
 * one shared instance whose context is replaced on every call. indexRecomment reads that context
 * to get the device serial.
 */
package com.garlafen.common.http.service;

import android.content.Context;

import com.briribex.common.http.TRequest;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.util.DeviceInfoUtil;
import com.briribex.common.util.StringUtil;
import com.garlafen.common.http.service.api.TServicePortalUrl;

/**
 * 业务帮助类
 *
 */
public class TServicePortalHelper extends TServiceBaseHelper {
    private static TServicePortalHelper instance;

    /**
     * Creates the instance on the first call only. Every call, the first included, then overwrites
     * its context with ctx, so later requests use whichever Context was passed last.
     */
    public static TServicePortalHelper getInstance(Context ctx) {
        if (instance == null) {
            instance = new TServicePortalHelper(ctx);
        }

        instance.context = ctx;

        return instance;
    }

    public TServicePortalHelper(Context ctx) {
        super(ctx);
    }

    /**
     * 全局搜索
     *
     * @param searchType 搜索类型
     * @param keyword    关键字
     * @param pageIndex  页数
     * @param pageSize   每页大小
     * @param callBack
     */
    public void searchGlobal(String searchType, String keyword, int pageIndex, int pageSize, final TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServicePortalUrl.IndexSearch.getUrl());

        // The type field is left out unless StringUtil.isNotEmpty accepts searchType, in which
        // case only keyword and paging go out.
        if (StringUtil.isNotEmpty(searchType)) {
            request.put("type", searchType);
        }
        request.put("keyword", keyword);
        // The value sent is one above the argument: pageIndex 0 goes out as "1", and 2 as "3".
        // indexRecomment below sends its index unchanged.
        request.put("pageIndex", String.valueOf(pageIndex + 1));
        request.put("pageSize", String.valueOf(pageSize));
        request.setNeedLoading(true);

        sendData(request, callBack);
    }

    /**
     * 全局搜索类型
     *
     * @param callBack
     */
    public void searchGlobalType(final TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServicePortalUrl.IndexSearchType.getUrl());
        request.setNeedLoading(true);

        sendData(request, callBack);
    }

    public void shopGoodsCancelCollect(String shopId, String goodsId, final TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServicePortalUrl.ShopGoodsCancelCollect.getUrl());
        request.put("shopId", shopId);
        request.put("goodsId", goodsId);
        request.setNeedLoading(true);

        sendData(request, callBack);
    }

    public void shopGoodsCollect(String shopId, String goodsId, final TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServicePortalUrl.ShopGoodsCollect.getUrl());
        request.put("shopId", shopId);
        request.put("goodsId", goodsId);
        request.setNeedLoading(true);

        sendData(request, callBack);
    }

    public void indexRecomment(int pageIndex, final TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServicePortalUrl.IndexRecomment.getUrl());
        request.put("pageIndex", String.valueOf(pageIndex));
        // The serial id is read through the shared context, so it depends on the Context last
        // handed to getInstance. Unlike the other methods here, this one sets no loading flag.
        request.put("serial", DeviceInfoUtil.getSerialId(context));
        sendData(request, callBack);
    }


}
