package com.zenbevel.ichat.pay;

import android.app.Activity;

import com.briribex.org.widget.webview.price.EcPriceMode;
import com.briribex.org.widget.webview.EcWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Alipay payment of a mall order for the shop web page. No Alipay client library is part of
 * this build, so every payment ends unpaid and the page is told so through its pay callback.
 */
public class AliayPay {
    /** Alipay's result code for a payment the user did not complete. */
    private static final String RESULT_NOT_PAID = "6001";

    private final Activity mActivity;
    private final EcWebView mEcWebView;

    public AliayPay(Activity activity, EcWebView ecWebView) {
        this.mActivity = activity;
        this.mEcWebView = ecWebView;
    }

    /**
     * Pays the order described by orderInfo (the signed order string of the server).
     */
    public void payV2(final String orderInfo) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new HashMap<>();
                result.put("returncode", RESULT_NOT_PAID);
                result.put("returnmsg", "支付宝支付不可用");
                mEcWebView.loadPriceExcCallBack(EcPriceMode.Price_ToPay, -1, "not paid", result);
            }
        });
    }
}
