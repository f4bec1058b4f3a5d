/*
 * Callback hooks the web view widget asks its host for: opening a file chooser with a multi-URI or
 * single-URI callback, handling JavaScript dialogs, supplying or receiving the page title, and
 * going back.
 */
package com.briribex.org.widget.webview.iface;

import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.briribex.org.widget.webview.utils.EcWebViewMode;

/**
 *
 * EcWebView WebView一些功能回调接口
 */
public interface EcWebChromeClientListener {
	void openChooserActivity(String acceptType, ValueCallback<Uri[]> multiCallback, ValueCallback<Uri> callback);
	boolean onJsShowDialog(EcWebViewMode mode, WebView webView, String url, String message, final JsResult result);
	String setWebViewTitle();
	void getWebViewTitle(String title);
	void goBack();
}
