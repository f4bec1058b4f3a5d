/*
 * Drives one in-page payment at a time for a web view. gotoPay reads a payLogId from the JSON in
 * the "data" entry, asks the pay service for a pay URL, and loads it with extra headers. Any
 * failure is reported to the page through onFinishErr with payStatus 3. Later, isValidPay compares
 * a given string against the stored payLoadUrl and sets isPaying, and onResume then reports
 * payStatus 0 for the stored callId. All four fields are shared singleton state, so a new gotoPay
 * replaces the previous payment's callId and pay info.
 */
package com.zenbevel.ichat.pay;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.briribex.common.http.utils.JsonTools;
import com.briribex.common.log.TLogUtils;
import com.briribex.org.widget.webview.EcWebView;
import com.zenbevel.ichat.util.WxUtil;
import com.garlafen.common.http.service.TServicePayHelper;

import java.util.HashMap;
import java.util.Map;

public class ThirdAppPay {

    private final static String TAG = "ThirdAppPay";
    private static final String REFERER = "https://www.payreferer.example";
    private int callId;
    private PayInfo payInfo;
    private String payLoadUrl;
    /**
     * Set by isValidPay and cleared by onResume and gotoPay, so onResume reports a result at most
     * once per successful check.
     */
    private boolean isPaying = false;

    /**
     * isPaying takes the check's result, so a failed check also drops a pending result from an
     * earlier successful one.
     */
    public boolean isValidPay(String data, boolean wx) {
        boolean d;
        if (wx) {
            d = isWxValidPay(data);
        } else {
            d = isAlipayValid(data);
        }
        isPaying = d;
        return d;
    }
    private boolean isWxValidPay(String data) {
        // Fails when no pay URL has been stored yet (gotoPay has not succeeded), when the input is
        // empty, or when WxUtil.isWXAppInstalled() is false.
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(payLoadUrl) || !WxUtil.isWXAppInstalled()) {
            TLogUtils.w(TAG, "isWxValidPay not inner pay");
            return false;
        }

        Uri uri = Uri.parse(payLoadUrl);
        String prepayId = uri.getQueryParameter("prepay_id");
        String packages = uri.getQueryParameter("package");
        if (TextUtils.isEmpty(prepayId) || TextUtils.isEmpty(packages)) {
            TLogUtils.w(TAG, "isWxValidPay not inner pay");
            return false;
        }

        // Substring match against values from the stored URL. With payLoadUrl
        // "...?prepay_id=A1&package=P", any data containing both "A1" and "P" passes.
        return data.contains(prepayId) && data.contains(packages);
    }

    private boolean isAlipayValid(String data) {
        // Requires exact equality with the URL that gotoPay loaded.
        return !TextUtils.isEmpty(data) && !TextUtils.isEmpty(payLoadUrl) && data.equals(payLoadUrl);
    }

    public void onResume(EcWebView webView) {
        Log.i("EcWebView", "isPaying=" + isPaying);
        if (isPaying) {
            isPaying = false;
            // orderId carries the quoted callId, not the payLogId that the failure path reports.
            String js = "{\"result\":0,\"payStatus\":0,\"orderId\":\"" + callId + "\"}";
            webView.loadThirdAppExcCallBack(callId, 0, "", js);
        }
    }

    /**
     * Holder idiom: the instance is built on first getInstance call, and the JVM's class
     * initialization makes that thread-safe.
     */
    private static final class InstanceHolder {
        static final ThirdAppPay instance = new ThirdAppPay();
    }

    public static ThirdAppPay getInstance() {
        return InstanceHolder.instance;
    }

    public void gotoPay(EcWebView webView, int callId, Map<String, Object> map) {
        this.callId = callId;
        // Resets the pending flag so a result from a previous payment is not reported for this
        // callId.
        isPaying = false;
        Object data = map.get("data");
        String payLogId = null;
        if (data != null) {
            // The "data" entry is cast to String, so it must hold a JSON string. If parsing yields
            // null, payLogId stays null and the error path runs.
            payInfo = JsonTools.getBean((String)data, PayInfo.class);
            if (payInfo!= null) {
                payLogId = payInfo.getPayLogId();
            }
        }
        if (!TextUtils.isEmpty(payLogId)) {
            // Effectively final copy so the lambda can capture it.
            String finalPayLogId = payLogId;
            TServicePayHelper.getInstance(webView.getContext()).getPayUrlByPayOrderId(payLogId, response -> {
                if (response.isSuccess()) {
                    // payLoadUrl is replaced only on a successful response; a failed request keeps
                    // whatever URL was stored before.
                    payLoadUrl = (String)response.getValueForMapWithKey("data", "payUrl");
                    if (!TextUtils.isEmpty(payLoadUrl)) {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("TYPay", "typay");
                        // Both headers go on the pay page request only, not on later navigations.
                        headers.put("Referer", REFERER);
                        webView.loadUrl(payLoadUrl, headers);
                    } else {
                        onFinishErr(webView, finalPayLogId, callId);
                    }
                } else {
                    onFinishErr(webView, finalPayLogId, callId);
                }
            });
        } else {
            // A missing or empty payLogId is reported as a failure immediately, without any
            // network call.
            onFinishErr(webView, payLogId, callId);
            Log.w(TAG, "payLogId is empty");
        }
    }

    private void onFinishErr(EcWebView webView, String payLogId, int callId) {
        // payLogId is concatenated without quotes. For example, "123" gives "orderId":123, and
        // null gives the literal null.
        String js = "{\"result\":0,\"payStatus\":3,\"orderId\":" + payLogId + "}";
        webView.loadThirdAppExcCallBack(callId, 0, "fail", js);
    }

    /**
     * Target bean for JsonTools.getBean. Only payLogId is read in this class.
     */
    static class PayInfo {
        String h5_url;
        String payType;
        String outOrderId;
        String payLogId;

        public String getH5_url() {
            return h5_url;
        }

        public void setH5_url(String h5_url) {
            this.h5_url = h5_url;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getOutOrderId() {
            return outOrderId;
        }

        public void setOutOrderId(String outOrderId) {
            this.outOrderId = outOrderId;
        }

        public String getPayLogId() {
            return payLogId;
        }

        public void setPayLogId(String payLogId) {
            this.payLogId = payLogId;
        }
    }
}
