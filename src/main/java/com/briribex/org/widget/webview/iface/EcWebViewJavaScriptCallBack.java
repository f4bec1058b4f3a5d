package com.briribex.org.widget.webview.iface;

/**
 * Receives a value the page's JavaScript sent back (see EcWebView.getTextValue).
 */
public interface EcWebViewJavaScriptCallBack {
    void callBackValue(Object value);
}
