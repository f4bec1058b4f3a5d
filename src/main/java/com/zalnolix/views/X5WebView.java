/*
 * Wraps the X5 browser view so a CommonWebView owner can drive it. setupWebView configures the
 * settings, exposes the owner to page script as "Client", and installs view and chrome clients
 * that forward page events, progress and titles to the owner's optional callbacks. Zoom scale is
 * cached from scale-change events and returned by getScale. Two cookie routines load the portal in
 * a hidden helper instance, wipe or rewrite cookies and local storage there, destroy the helper,
 * and then call a page function or reload this view. Back/forward history is exposed through small
 * adapters that accept null.
 */
package com.zalnolix.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;

import com.zalnolix.app.AppEnv;
import com.zalnolix.account.LoginUtils;
import com.zalnolix.utils.StringUtils2;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Map;

public class X5WebView extends  WebView implements DownloadListener {

    /**
     * Optional callbacks set by the owner. Every forward from the internal clients checks them for
     * null at event time, so they can be set before or after setupWebView.
     */
    private CommonWebView.CommonWebChromeClient commonWebChromeClient;
    private CommonWebView.CommonWebViewClient commonWebViewClient;
    /**
     * Owner stored by setupWebView. It is also the object bridged to script as "Client" and the
     * target of forwarded downloads, so setupWebView must run before any download reaches
     * onDownloadStart.
     */
    private CommonWebView commonWebView;
    /**
     * When false, onDownloadStart ignores downloads; the hidden cookie helpers set it to false.
     */
    private boolean downloadEnable = true;
    /**
     * Last zoom reported by onScaleChanged, seeded from the parent's scale at the end of
     * setupWebView; getScale returns this cached value.
     */
    private float scale = 1F;
    /**
     * Set to true only in setupWebView, when the X5 extension is available; it stays false
     * otherwise.
     */
    private boolean x5CoreLoaded = false;


    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, boolean b) {
        super(context, b);
    }

    public X5WebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public X5WebView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public X5WebView(Context context, AttributeSet attributeSet, int i, Map<String, Object> map, boolean b) {
        super(context, attributeSet, i, map, b);
    }

    public X5WebView(Context context, AttributeSet attributeSet, int i, boolean b) {
        super(context, attributeSet, i, b);
    }

    /**
     * Must be called once after construction. The helper views in the cookie routines also call it
     * and then replace the view client it installs.
     */
    protected void setupWebView(CommonWebView commonWebView) {
        IX5WebViewExtension ix5WebViewExtension = this.getX5WebViewExtension();
        // A non-null extension means the X5 core is active. The version strings are fetched only
        // while still empty, and any failure is ignored so that setup continues.
        if (ix5WebViewExtension != null) {
            x5CoreLoaded = true;
            try {
                AppEnv.tbsSdkVersion = StringUtils2.isEmpty(AppEnv.tbsSdkVersion) ? String.valueOf(QbSdk.getTbsSdkVersion()) : AppEnv.tbsSdkVersion;
                AppEnv.tbsVersion = StringUtils2.isEmpty(AppEnv.tbsVersion) ? String.valueOf(QbSdk.getTbsVersion(AppEnv.getAppContext())) : AppEnv.tbsVersion;
            } catch (Throwable throwable) {
            }
            Log.i("TBS_LOG_TAG", String.format("x5 core loaded, tv=%s, tsv=%s", AppEnv.tbsVersion, AppEnv.tbsSdkVersion));
        }
        this.commonWebView = commonWebView;
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.getSettings().setLoadsImagesAutomatically(true);

        this.getSettings().setAllowFileAccess(false);
        // Exposes the owner to page script as window.Client; the helper views remove this bridge
        // again.
        this.addJavascriptInterface(commonWebView, "Client");

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        this.getSettings().setMixedContentMode(2);
        cookieManager.setAcceptThirdPartyCookies(this, true);
        this.getSettings().setUseWideViewPort(true);//手动开启
        this.getSettings().setLoadWithOverviewMode(true);//手动开启

        this.getSettings().setSaveFormData(true);
        this.getSettings().setSavePassword(false);

        this.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        this.getSettings().setSupportZoom(true);
        this.getSettings().setTextZoom(100);
        this.getSettings().setBuiltInZoomControls(true); // 显示放大缩小 controler
        this.getSettings().setDisplayZoomControls(false); // 隐藏原生的缩放控件

        this.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);

        this.getSettings().setAppCacheEnabled(true);
        this.getSettings().setDatabaseEnabled(true);
        this.getSettings().setDomStorageEnabled(true);

        this.setLongClickable(true);


        // Scrollbars are hidden through the extension when the X5 core is active, and otherwise
        // through the underlying view.
        if(ix5WebViewExtension != null)
        {
            ix5WebViewExtension.setVerticalScrollBarEnabled(false);
            ix5WebViewExtension.setHorizontalScrollBarEnabled(false);
        }
        else
        {
            this.getView().setVerticalScrollBarEnabled(false);
            this.getView().setHorizontalScrollBarEnabled(false);
        }

        this.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                // The owner's client is asked first; if it returns true it has handled the URL,
                // and the view does not load it.
                if (commonWebViewClient != null && commonWebViewClient.shouldOverrideUrl(commonWebView, s))
                    return true;
                return super.shouldOverrideUrlLoading(view, s);
            }
            @Override
            public void onPageStarted(WebView view, String s, Bitmap bitmap) {
                if (commonWebViewClient != null)
                    commonWebViewClient.onPageStarted(commonWebView, s, bitmap);
                super.onPageStarted(view, s, bitmap);
            }
            @Override
            public void onPageFinished(WebView view, String s) {
                if (commonWebViewClient != null)
                    commonWebViewClient.onPageFinished(commonWebView, s);
                super.onPageFinished(view, s);
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                // Cached so that getScale reports the latest zoom without asking the engine.
                scale = newScale;
            }
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the load instead of proceeding.
                sslErrorHandler.cancel();
            }
        });
        this.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int i) {
                if (commonWebChromeClient != null)
                    commonWebChromeClient.onProgressChanged(commonWebView, i);
            }

            public void onReceivedTitle(WebView view, String title) {
                if (commonWebChromeClient != null)
                    commonWebChromeClient.onReceivedTitle(commonWebView, title);
            }
        });
        this.setDownloadListener(this);


        // Seeds the cache from the parent's current value, because no scale change may have
        // arrived yet.
        scale = super.getScale();

    }

    /**
     * Calls the page function functionName with no arguments once cookies are cleared. The name is
     * inserted into a javascript: URL without escaping, so it must be a bare function name; for
     * example, "onLogout" loads "javascript:onLogout()".
     */
    protected void clearCookiesThenCall(final String functionName) {

        boolean logged = LoginUtils.isLoggedIn();

        try {
            // When logged in, cookies and all web storage are wiped directly through the shared
            // managers, and the function is called at once.
            if (logged) {
                CookieSyncManager.createInstance(AppEnv.getAppContext());
                final CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                cookieManager.removeSessionCookie();
                cookieManager.flush();
                WebStorage.getInstance().deleteAllData();
                this.loadUrl("javascript:" + functionName + "()");
            } else {


                // When not logged in, a hidden helper loads the portal so that localStorage can be
                // cleared on that page's origin before the function is called on this view.
                final X5WebView webview = new X5WebView(getContext());
                webview.setupWebView(this.commonWebView);
                webview.removeJavascriptInterface("Client");
                webview.setDownloadEnable(false);
                // Replaces the forwarding client installed by setupWebView, so the owner's
                // callbacks never see the helper's pages.
                webview.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        try {
                            CookieSyncManager.createInstance(AppEnv.getAppContext());
                            CookieManager cookieManager = CookieManager.getInstance();
                            cookieManager.removeAllCookie();
                            cookieManager.removeSessionCookie();
                            cookieManager.flush();
                            webview.loadUrl("javascript:localStorage.clear()");
                            // The helper is destroyed through the deferred path, and the function
                            // then runs on this view rather than on the helper.
                            destroyAfterScripts(webview);
                            X5WebView.this.loadUrl("javascript:" + functionName + "()");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Keeps redirects and links inside the helper by loading them there and
                        // reporting them as handled.
                        view.loadUrl(url);
                        return true;
                    }
                });
                webview.loadUrl("http://portal.example");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Keeps every portal cookie except those whose names start with smuc or smub, removes the
     * localStorage keys of the same names, then reloads this view.
     */
    protected void resetCookiesAndReload(){
        try {
            final X5WebView webview = new X5WebView(getContext());
            webview.setupWebView(commonWebView);
            webview.removeJavascriptInterface("Client");
            webview.setDownloadEnable(false);
            webview.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    try {
                        // Read before wiping, because removeAllCookie clears the values that are
                        // rebuilt below.
                        String cookie = CookieManager.getInstance().getCookie("http://portal.example");
                        CookieManager.getInstance().removeAllCookie();
                        CookieManager.getInstance().removeSessionCookie();
                        if (StringUtils2.isNotEmpty(cookie)) {
                            // Example: "a=1; smub_id=2; flag" re-sets "a=1", drops smub_id and
                            // removes localStorage item smub_id, and drops "flag" because it
                            // splits into only one part.
                            String[] array = cookie.split(";");
                            for (String item : array) {
                                item = item.trim();
                                String[] kv = item.split("=");
                                if (kv.length > 1) {
                                    String key = kv[0].trim();
                                    if (key.startsWith("smuc") || key.startsWith("smub")) {
                                        webview.loadUrl("javascript:localStorage.removeItem('" + key + "')");
                                        continue;
                                    }
                                    // The whole trimmed item is re-set, so a value containing "=",
                                    // such as "t=x=y", is kept intact.
                                    CookieManager.getInstance().setCookie("http://portal.example", item);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // These calls sit outside the try, so the helper is destroyed and this view
                    // reloaded even when cookie rewriting throws.
                    destroyAfterScripts(webview);
                    X5WebView.this.reload();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            webview.loadUrl("http://portal.example");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public float getScale() {
        return scale;
    }

    /**
     * Destroys the view from the callback of a no-op script evaluation rather than immediately.
     * This defers destruction until the engine answers that evaluation, instead of cutting off the
     * javascript: loads issued just before.
     */
    private static void destroyAfterScripts(final X5WebView webview) {
        webview.evaluateJavascript("void 0", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                webview.destroy();
            }
        });
    }

    public String getUA(){
        return this.getSettings().getUserAgentString();
    }

    /**
     * Returns false as soon as any cookie segment contains "smub" anywhere, in its name or its
     * value. Returns true for an empty cookie string or when the lookup throws.
     */
    protected boolean isSmubCookieAbsent() {
        try {
            String cookie = CookieManager.getInstance().getCookie("http://portal.example");
            if (StringUtils2.isNotEmpty(cookie)) {
                String[] array = cookie.split(";");
                for (String item : array) {
                    if (item.contains("smub")) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public boolean isX5CoreLoaded() {
        return x5CoreLoaded;
    }

    /**
     * Ignored when downloads are disabled; otherwise passed to the owner unchanged.
     */
    public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
        if (!downloadEnable) return;
        commonWebView.onDownloadStart(s, s1, s2, s3, l);
    }

    public void setCacheMode(int mode) {
        this.getSettings().setCacheMode(mode);
    }

    public void setCommonWebChromeClient(CommonWebView.CommonWebChromeClient commonWebChromeClient) {
        this.commonWebChromeClient = commonWebChromeClient;
    }

    public void setCommonWebViewClient(CommonWebView.CommonWebViewClient commonWebViewClient) {
        this.commonWebViewClient = commonWebViewClient;
    }

    public void setDownloadEnable(boolean post) {
        downloadEnable = post;
    }

    public void setJavaScriptEnabled(boolean enabled) {
        this.getSettings().setJavaScriptEnabled(enabled);
    }

    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        this.getSettings().setMediaPlaybackRequiresUserGesture(require);
    }

    /**
     * Wraps a copy of the current history in the owner's history interface.
     */
    public CommonWebView.HistoryList x5copyBackForwardList() {
        return new BackForwardList(super.copyBackForwardList());
    }


    /**
     * Accepts a null list: the current index is then 0 and every lookup returns null.
     */
    public static class BackForwardList implements CommonWebView.HistoryList {

        private WebBackForwardList list;

        public BackForwardList(WebBackForwardList list) {
            this.list = list;
        }

        @Override
        public int currentIndex() {
            return list!=null ? list.getCurrentIndex() : 0;
        }
        @Override
        public CommonWebView.HistoryEntry itemAt(int i) {
            // Out-of-range indexes return null; with three entries, for example, itemAt(3) and
            // itemAt(-1) both return null.
            if(list == null || i < 0 || i >= list.getSize())
                return null;
            return new HistoryItem(list.getItemAtIndex(i));
        }
    }
    /**
     * A null item yields null for both URLs.
     */
    public static class HistoryItem implements CommonWebView.HistoryEntry {

        private WebHistoryItem item;

        public HistoryItem(WebHistoryItem item) {
            this.item = item;
        }

        @Override
        public String originalUrl() {
            return item!=null ? item.getOriginalUrl() : null;
        }

        @Override
        public String url() {
            return item!=null ? item.getUrl() : null;
        }
    }
}
