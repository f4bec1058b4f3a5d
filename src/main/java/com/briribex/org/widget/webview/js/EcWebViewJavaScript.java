/*
 * Methods exposed to page JavaScript through the WebView bridge. Each one forwards to a listener
 * or helper reached through the wrapped web view, so it reaches whatever listener is set on that
 * view when the call arrives.
 */
package com.briribex.org.widget.webview.js;

import android.webkit.JavascriptInterface;

import com.briribex.org.widget.webview.EcWebView;
import com.briribex.org.widget.webview.utils.ToastUtil;

public class EcWebViewJavaScript {
	
	private EcWebView ecWebView;

	public EcWebViewJavaScript(EcWebView ecWebView) {
		this.ecWebView = ecWebView;
	}
	
	@JavascriptInterface
	public void showToast(String msg){
		ToastUtil.showToast(ecWebView.getContext(), msg);
	}
	
	@JavascriptInterface
	public void showLoading(){
		if(ecWebView.getEcWebViewProgressListener() != null)
			ecWebView.getEcWebViewProgressListener().onShowLoading(0);
	}
	
	@JavascriptInterface
	public void hideLoading(){
		if(ecWebView.getEcWebViewProgressListener() != null)
			ecWebView.getEcWebViewProgressListener().onShowLoading(100);
	}
	
	@JavascriptInterface
	public void getTextValue(String text){
		if(ecWebView != null && ecWebView.getEcWebViewJavaScriptCallBack() != null){
			ecWebView.getEcWebViewJavaScriptCallBack().callBackValue(text);
		}
	}
	
	@JavascriptInterface
	public void goBack() {
		// Bridge methods run on a WebView background thread, so the listener call is posted to the
		// view's UI thread, where view and activity work is allowed.
		ecWebView.post(new Runnable() {
            @Override
            public void run() {
            	if (ecWebView.getEcWebChromeClientListener() != null) {
    				ecWebView.getEcWebChromeClientListener().goBack();
    			}
            }
        });
	}
}
