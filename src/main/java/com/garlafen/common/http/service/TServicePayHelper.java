/*
 * Builds product, order and payment requests: goods and SKU lookups, order creation and repayment,
 * order listing, pay-type lookup, pay-URL recovery and upload of a store purchase record. Field
 * names come from TFieldClass constants. Each request goes through TServiceBaseHelper.sendData for
 * method selection and reply handling. getInstance keeps one shared instance and refreshes its
 * context on each call.
 */
package com.garlafen.common.http.service;

import android.content.Context;

import com.briribex.common.http.TRequest;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.http.base.TFieldClass;
import com.garlafen.common.config.TCached;
import com.garlafen.common.http.service.api.TServiceOrderUrl;
import com.garlafen.common.http.service.api.TServicePayUrl;
import com.garlafen.common.http.service.api.TServiceProductUrl;

public class TServicePayHelper extends TServiceBaseHelper {
    private static TServicePayHelper instance;

    public static TServicePayHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TServicePayHelper(context);
        }
        instance.context = context;
        return instance;
    }

    public TServicePayHelper(Context context) {
        super(context);
    }

    public void getGoodsList(TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceProductUrl.GoodsList.getUrl());
        request.setNeedLoading(false);
        sendData(request, callBack);
    }


    /**
     * Turns the loading flag on, as most calls here do. getGoodsList turns it off, and
     * getPayUrlByPayOrderId leaves the TRequest default.
     */
    public void createOrder(String payType, String skuId, TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceOrderUrl.CreateOrder.getUrl());
        request.put(TFieldClass.FieldPayType, payType);
        request.put(TFieldClass.FieldSkuId, skuId);
        request.setNeedLoading(true);
        sendData(request, callBack);
    }

    public void rePay(String payType, String orderId, TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceOrderUrl.RePay.getUrl());
        request.put(TFieldClass.FieldPayType, payType);
        request.put(TFieldClass.FieldOrderId, orderId);
        request.setNeedLoading(true);
        sendData(request, callBack);
    }

    /**
     * Sends the purchase token, package name and product id under the given payLogId. None of
     * these values is checked here.
     */
    public void uploadGooglePayInfo(String payLogId, String purchaseToken, String packageName, String productId, TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServicePayUrl.GooglePay.getUrl());
        request.put(TFieldClass.FieldPayLogId, payLogId);
        request.put(TFieldClass.FieldPackageName, packageName);
        request.put(TFieldClass.FieldProductId, productId);
        request.put(TFieldClass.FieldPurchaseToken, purchaseToken);
        request.setNeedLoading(true);
        sendData(request, callBack);
    }

    /**
     * The caller chooses both page and page size, unlike TServiceNewsHelper.loadNewsIndex, which
     * fixes the size at 10.
     */
    public void getOrderList(int pageIndex, int pageSize, TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceOrderUrl.GetOrderList.getUrl());
        request.put("pageIndex", pageIndex);
        request.put("pageSize", pageSize);
        request.setNeedLoading(true);
        sendData(request, callBack);
    }

    public void getPayTypes(int productType, TAsyncCallback callBack) {
        TRequest request = new TRequest();
        // The Google-access flag is read from TCached at the moment the request is built, so it
        // reflects the cached value at that time.
        request.setUrl(TServicePayUrl.GetPayTypes.getUrl());
        //1,VIP商品，2积分商品
        request.put(TFieldClass.FieldProductType, productType);
        //是否可以使用谷歌(国内成立)
        request.put(TFieldClass.FieldCanAccessGoogle, TCached.getInstance().isCanAccessGoogle());
        request.setNeedLoading(true);
        sendData(request, callBack);
    }

    /**
     * 查询商品详情
     */
    public void getSkuInfo(String skuId, TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceProductUrl.GetSkuInfo.getUrl());
        request.put(TFieldClass.FieldSkuId, skuId);
        request.setNeedLoading(true);
        sendData(request, callBack);
    }

    /**
     * 通过payOrderId获取重新获取支付地址
     */
    public void getPayUrlByPayOrderId(String payOrderId, TAsyncCallback callBack) {
        // No loading flag is set here, so the TRequest default applies.
        TRequest request = new TRequest();
        request.setUrl(TServicePayUrl.GetPayUrlByPayOrderId.getUrl());
        request.put(TFieldClass.FieldPayOrderId, payOrderId);
        sendData(request, callBack);
    }
}
