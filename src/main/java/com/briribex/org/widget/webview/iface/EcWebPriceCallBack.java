/*
 * Host-side contract for WebView calls: supplies a scheme, receives each call as an EcPriceMode
 * with an int, a message and a map, and answers two URL-based boolean checks.
 */
package com.briribex.org.widget.webview.iface;

import android.webkit.WebView;

import com.briribex.org.widget.webview.price.EcPriceMode;

import java.util.Map;

/**
 * WebView 接口监听(与js交互接口).
 */
public interface EcWebPriceCallBack {
    String getScheme();

    Object onWebPriceCallBack(final EcPriceMode priceMode, int privage1, final String message, Map<String, Object> map);

    /**
     * 是否可跳转
     * @param web
     * @param url
     * @return
     */
    boolean shouldOverrideUrlLoading(WebView web, String url);

    boolean isValidPay(WebView web, String url, boolean clientRedir);
}
