/*
 * Receives WebView progress and loading values, plus page start and page stop with its URL.
 */
package com.briribex.org.widget.webview.iface;

/**
 * webView页面进度监听
 */
public interface EcWebViewProgressListener {
    void onShowProgress(int newProgress);

    void onShowLoading(int newProgress);

    void onPageStartProgress();

    void onPageStopProgress(String url);
}
