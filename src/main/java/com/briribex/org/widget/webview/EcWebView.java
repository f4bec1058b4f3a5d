/*
 * Extends WebView with the bridge a hosted page talks to. It configures settings, can route URLs
 * through a cache rewrite, keeps its own list of loaded URLs, and answers the page by running
 * window.price.excCallBack or excEventCallBack scripts. Callers register a call id per EcPriceMode
 * with putPriceCallIdMap. Each loadPriceExcCallBack variant turns its data into object-literal
 * text and adds that id, or -1 if none is registered. It then hands the script to loadJavaScript,
 * which posts a javascript: URL to loadUrl. onLayoutChange records the current and previous bottom
 * edges, and hideKeyBoard and dispatchKeyEvent read a shrunken bottom as an open soft keyboard.
 */
package com.briribex.org.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briribex.org.widget.webview.iface.EcWebChromeClientListener;
import com.briribex.org.widget.webview.iface.EcWebPriceCallBack;
import com.briribex.org.widget.webview.iface.EcWebViewClientListener;
import com.briribex.org.widget.webview.iface.EcWebViewErrorListener;
import com.briribex.org.widget.webview.iface.EcWebViewJavaScriptCallBack;
import com.briribex.org.widget.webview.iface.EcWebViewProgressListener;
import com.briribex.org.widget.webview.js.EcWebViewJavaScript;
import com.briribex.org.widget.webview.price.EcPriceMode;
import com.briribex.org.widget.webview.utils.EcWebCacheUtil;
import com.briribex.org.widget.webview.webkit.EcWebChromeClient;
import com.briribex.org.widget.webview.webkit.EcWebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Lint is silenced for the JavaScript setting and the API-level constants used in init and
 * setJavascript.
 */
@SuppressLint({"InlinedApi", "SetJavaScriptEnabled"})
public class EcWebView extends WebView implements View.OnTouchListener, View.OnLayoutChangeListener {

    // These numbers match the WebSettings cache modes and are passed straight to
    // WebSettings.setCacheMode. Any value other than LOAD_NO_CACHE also makes the load methods
    // rewrite URLs through EcWebCacheUtil.getLoadUrl.
    public static final int LOAD_DEFAULT = -1;
    public static final int LOAD_CACHE_ELSE_NETWORK = 1;
    public static final int LOAD_NO_CACHE = 2;
    public static final int LOAD_CACHE_ONLY = 3;
    // These are typed copies of the installed clients, so callers can reach the Ec subclasses
    // through the getters.
    private EcWebViewClient ecWebViewClient;
    private EcWebChromeClient ecWebChromeClient;
    private EcWebChromeClientListener ecWebChromeClientListener;
    private EcWebViewClientListener ecWebViewClientListener;
    private EcWebViewProgressListener ecWebViewProgressListener;
    private EcWebViewErrorListener ecWebViewErrorListener;
    private EcWebViewJavaScriptCallBack ecWebViewJavaScriptCallBack;
    private EcWebPriceCallBack ecWebPriceCallBack;
    // Holds the call id the page supplied for each kind of request. A mode with no entry answers
    // with callid -1.
    private Map<EcPriceMode, Integer> priceCallIdMap = new HashMap<>();
    // Starts at LOAD_NO_CACHE, so URLs pass through unchanged until setCacheMode picks another
    // mode. This is separate from init, which sets WebSettings to LOAD_DEFAULT.
    private int nCacheMode = LOAD_NO_CACHE;// 默认
    // Both loadUrl overloads append to this list and goBack removes its last entry. javascript:
    // URLs are never recorded.
    private List<String> loadUrlHistoryList = new ArrayList<>();
    public EcWebView(Context context) {
        super(context);
        init(context);
    }

    public EcWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EcWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    // 判断是否需要把scrollTo到顶部
    private boolean m_bIsScrollToTop = true;

    // Every constructor calls this after super, so the settings and the layout listener are in
    // place before the first load.
    private void init(Context context) {
        // 设置默认的缓存文件目录
        EcWebCacheUtil.setCacheRootPath(EcWebCacheUtil.getDefaultCacheRootPath(context));
        // Feeds onLayoutChange, which tracks the bottom edge used to detect the soft keyboard.
        addOnLayoutChangeListener(this);
        String sUserAgent = getSettings().getUserAgentString();
        // The indexOf check adds the marker only once, even if this code runs again on the same
        // settings.
        if (sUserAgent.indexOf("Hlkj/Price") < 0) {
            getSettings().setUserAgentString(sUserAgent + "; Hlkj/Price");
        }

        WebSettings webSettings = getSettings();
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(LOAD_DEFAULT);

        webSettings.setUseWideViewPort(true);

        /**
         * 设置支持javaScript
         */
        webSettings.setJavaScriptEnabled(true);
        /**
         * 设置启动DOM存储API功能
         */
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            /**
             *  WebView以兼容模式处理HTTP和HTTPS混合内容(不加载不安全的脚本)
             */
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    // The argument is appended directly to the current string rather than replacing it, so callers
    // must include their own separator, e.g. "; Extra".
    public void setUserAgentString(String userAgentString) {
        String sUserAgent = this.getSettings().getUserAgentString();
        this.getSettings().setUserAgentString(sUserAgent + userAgentString);
    }

    // Clears the back stack and, when an Ec client is set, flags it with setNeedClearHistory(true)
    // before the new page loads.
    public void replaceUrl(String url) {
        this.clearHistory();
        if (getEcWebViewClient() != null) {
            getEcWebViewClient().setNeedClearHistory(true);
        }
        this.loadUrl(url);
    }

    @Override
    public void goBack() {
        super.goBack();
        removeLoadUrlHistoryList(); // 移除Url的最后一个历史记录
    }

    @Override
    public void loadUrl(String url) {
        url = encodeUrl(url);
        Log.d("price out", "url:" + url);

        // History records the encoded URL before any cache rewrite, while the header overload
        // records the rewritten one.
        addLoadUrlHistory(url); // 添加Url到loadUrlHistoryList中
        if (nCacheMode != LOAD_NO_CACHE) { // 需要缓存处理
            super.loadUrl(EcWebCacheUtil.getLoadUrl(url));
        } else {
            super.loadUrl(url);
        }

    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String failUrl) {
        String sCacheUrl = baseUrl;
        // Only the base URL is rewritten, and nothing is added to the history list.
        if (nCacheMode != LOAD_NO_CACHE) { // 需要缓存处理
            sCacheUrl = EcWebCacheUtil.getLoadUrl(baseUrl);
        }
        super.loadDataWithBaseURL(sCacheUrl, data, mimeType, encoding, failUrl);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        String sCacheUrl = url;
        if (nCacheMode != LOAD_NO_CACHE) { // 需要缓存处理
            sCacheUrl = EcWebCacheUtil.getLoadUrl(url);
        }
        addLoadUrlHistory(sCacheUrl);  // 添加Url到loadUrlHistoryList中
        super.loadUrl(sCacheUrl, additionalHttpHeaders);
    }

    private String encodeUrl(String url) {
        if (url.startsWith("file://")) {

            int nStartPostion = url.indexOf("?");
            if (nStartPostion > 0) {
                String sPreString = url.substring(0, nStartPostion);

                String sTmpEncode = url.substring(nStartPostion + 1);// 编码参数字符串
                if (sTmpEncode.length() > 0) {
                    try {
                        sTmpEncode = Uri.encode(sTmpEncode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                url = sPreString + "?" + sTmpEncode;
            }
        }
        return url;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // The client is adopted as the typed Ec client only if none is set yet. setEcWebViewClient
        // calls back into this method after assigning the field, so the branch is skipped and the
        // calls don't loop. A later Ec client replaces the WebView's client but not the field.
        if (ecWebViewClient == null && (client instanceof EcWebViewClient)) {
            setEcWebViewClient((EcWebViewClient) client);
        }
        super.setWebViewClient(client);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Same adopt-once rule as setWebViewClient, applied to the chrome client.
        if (ecWebChromeClient == null && (client instanceof EcWebChromeClient)) {
            setEcWebChromeClient((EcWebChromeClient) client);
        }
        super.setWebChromeClient(client);
    }

    // One flag drives file access, script execution and automatic window opening together.
    // Universal access from file URLs is turned on whatever the flag is on JELLY_BEAN and later,
    // and the EcWebViewJavaScript bridge is added under the name "briribex" on each call.
    public void setJavascript(boolean javascriptState) {
        // 支持存取文件
        this.getSettings().setAllowFileAccess(javascriptState);
        this.getSettings().setJavaScriptEnabled(javascriptState);
        this.getSettings().setJavaScriptCanOpenWindowsAutomatically(javascriptState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.getSettings().setAllowUniversalAccessFromFileURLs(true);
        }

        // 增加 Js 接口 ...
        this.addJavascriptInterface(new EcWebViewJavaScript(this), "briribex");
    }

    // Sets both the URL-rewrite switch and the WebView's own cache mode, so pass one of the LOAD_
    // constants.
    public void setCacheMode(int nMode) {
        nCacheMode = nMode;
        this.getSettings().setCacheMode(nMode);
    }

    public EcWebChromeClientListener getEcWebChromeClientListener() {
        return ecWebChromeClientListener;
    }

    public void setEcWebChromeClientListener(EcWebChromeClientListener chromeClientListener) {
        this.ecWebChromeClientListener = chromeClientListener;
    }

    public EcWebViewClient getEcWebViewClient() {
        return ecWebViewClient;
    }

    public void setEcWebViewClient(EcWebViewClient ecWebViewClient) {
        this.ecWebViewClient = ecWebViewClient;
        this.setWebViewClient(ecWebViewClient);
    }

    public EcWebChromeClient getEcWebChromeClient() {
        return ecWebChromeClient;
    }

    public void setEcWebChromeClient(EcWebChromeClient ecWebChromeClient) {
        this.ecWebChromeClient = ecWebChromeClient;
        this.setWebChromeClient(ecWebChromeClient);
    }

    public EcWebViewJavaScriptCallBack getEcWebViewJavaScriptCallBack() {
        return ecWebViewJavaScriptCallBack;
    }

    public void setEcWebViewJavaScriptCallBack(EcWebViewJavaScriptCallBack ecWebViewJavaScriptCallBack) {
        this.ecWebViewJavaScriptCallBack = ecWebViewJavaScriptCallBack;
    }

    public EcWebViewClientListener getEcWebViewClientListener() {
        return ecWebViewClientListener;
    }

    public void setEcWebViewClientListener(EcWebViewClientListener ecWebViewClientListener) {
        this.ecWebViewClientListener = ecWebViewClientListener;
    }

    public EcWebViewProgressListener getEcWebViewProgressListener() {
        return ecWebViewProgressListener;
    }

    public void setEcWebViewProgressListener(EcWebViewProgressListener ecWebViewProgressListener) {
        this.ecWebViewProgressListener = ecWebViewProgressListener;
    }

    public EcWebViewErrorListener getEcWebViewErrorListener() {
        return ecWebViewErrorListener;
    }

    public void setEcWebViewErrorListener(EcWebViewErrorListener ecWebViewErrorListener) {
        this.ecWebViewErrorListener = ecWebViewErrorListener;
    }

    public boolean isNeedScrollToTop() {
        return m_bIsScrollToTop;
    }

    public void setScrollToTop(boolean isScrollToTop) {
        m_bIsScrollToTop = isScrollToTop;
    }

    // Fixes the ending before the script is wrapped in javascript:. For example, "f(1)" becomes
    // "f(1);" and "f(1" becomes "f(1);". The load is posted to the view's queue, so callers on
    // other threads reach the WebView on its UI thread. Null or empty scripts are dropped.
    public void loadJavaScript(String javaScript) {
        if ((javaScript == null) || (javaScript.length() <= 0)) {
            return;
        }

        String sTmp = javaScript;
        if (sTmp.endsWith(")")) {
            sTmp = sTmp + ";";
        }

        if (!sTmp.endsWith(");") && !sTmp.endsWith(";")) {
            sTmp = sTmp + ");";
        }

        final String url = String.format("javascript:%s", sTmp);
        post(new Runnable() {
            @Override
            public void run() {
                loadUrl(url);
            }
        });
    }

    // Each entry becomes key: 'escaped value', with a trailing comma that the int overload strips.
    // For example, {name=a'b} gives name: 'a\'b',. Keys go in as given, in the map's iteration
    // order, and a null map sends nothing.
    public void loadPriceExcCallBack(EcPriceMode ecPriceMode, int nStatus, String sMessage, Map<String, String> mapInfo) {
        if (mapInfo == null)
            return;

        String sInfo = "";
        for (Map.Entry<String, String> entry : mapInfo.entrySet()) {
            sInfo += String.format("%s: '%s',", entry.getKey(), escapeJsString(String.valueOf(entry.getValue())));
        }
        loadPriceExcCallBack(ecPriceMode, nStatus, sMessage, sInfo);
    }

    private static String escapeJsString(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\u003c"); break;
                case '>': sb.append("\\u003e"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    // A null list is sent as photos:[]. Each path is wrapped in double quotes and the paths are
    // joined with commas, so [a.jpg, b.jpg] gives photos:["a.jpg","b.jpg"].
    public void loadPriceExcCallBackGetPhoto(int nStatus, List<String> imgList) {
        if (imgList == null) {
            imgList = new ArrayList<String>();
        }

        String sImginfo = "";
        for (String sImg : imgList) {
            sImginfo += String.format("\"%s\"", sImg) + ",";
        }

        if (sImginfo.endsWith(",")) {
            sImginfo = sImginfo.substring(0, sImginfo.length() - 1);
        }
        String sClient = String.format("photos:[%s]", sImginfo);

        loadPriceExcCallBack(EcPriceMode.Price_GetPhoto, nStatus, "getPhoto", sClient);
    }

    // A part is added only if its name is non-null, and its id is printed as given, so a null id
    // shows as "null". The status is 0 if at least one part was added and -1 if all three names
    // are null.
    public void loadPriceExcCallBackGetAddr(String sProvinceId, String sProvinceName, String sCityId, String sCityName, String sAreaId, String sAreaName) {
        String sClient = "";
        if (sProvinceName != null) {
            sClient += String.format("province: {id: \"%s\", name: \"%s\"},", sProvinceId, sProvinceName);
        }
        if (sCityName != null) {
            sClient += String.format("city : { id:\"%s\", name: \"%s\" },", sCityId, sCityName);
        }
        if (sAreaName != null) {
            sClient += String.format(" area:{id:\"%s\",name:\"%s\"},", sAreaId, sAreaName);
        }


        int nStatus = -1;
        if (sClient != null && sClient.length() > 0) {
            nStatus = 0;
        }

        loadPriceExcCallBack(EcPriceMode.Price_GetAddr, nStatus, "getAddr", sClient);
    }

    public void loadPriceExcCallBackGetDate(int nStatus, String sDate) {
        // sDate goes inside double quotes as is; a null date is sent as the text "null".
        String sClient = String.format("date: \"%s\"", sDate);
        loadPriceExcCallBack(EcPriceMode.Price_GetDate, nStatus, "getDate", sClient);
    }

    // Trims one trailing comma, then puts a comma in front so the client fields follow returnmsg
    // inside the same object. For example, call id 7, status 0, message getDate and date: "x" give
    // window.price.excCallBack({callid: 7, returncode: 0, returnmsg: 'getDate' ,date: "x"});.
    // Locale.US keeps the numbers in ASCII digits.
    public void loadPriceExcCallBack(int nCallId, int nStatus, String sMessage, String sClient) {
        if (sClient != null && sClient.endsWith(",")) {
            sClient = sClient.substring(0, sClient.length() - 1);
        }

        if (sClient != null && sClient.length() > 0)
            sClient = "," + sClient;
        if (sClient == null) {
            sClient = "";
        }
        String sJS = String.format(Locale.US, "window.price.excCallBack({callid: %d, returncode: %d, returnmsg: '%s' %s});"
                , nCallId
                , nStatus
                , sMessage
                , sClient);

        loadJavaScript(sJS);
    }

    /**
     * Answers a third-app call of the page (a payment, ...) through the same excCallBack, with the
     * JSON object text sData as its data field.
     */
    public void loadThirdAppExcCallBack(int nCallId, int nStatus, String sMessage, String sData) {
        // Null or empty data sends the call with no data field at all.
        String sClient = (sData == null || sData.length() <= 0) ? "" : "data: " + sData;
        loadPriceExcCallBack(nCallId, nStatus, sMessage, sClient);
    }

    public void loadPriceExcCallBack(EcPriceMode ecPriceMode, int nStatus, String sMessage, String sClient) {
        // Modes with no registered id send callid -1.
        int nCallId = getPriceCallIdByMap(ecPriceMode);
        loadPriceExcCallBack(nCallId, nStatus, sMessage, sClient);
    }

    /**
     * 向js发送通知
     *
     * @param eventName 事件名称
     * @param eventDate 事件数据
     */
    public void loadPriceExcEventCallBack(String eventName, String eventDate) {
        System.out.println("发送回调：" + eventName + " 数据:" + eventDate);
        if (eventName == null || eventName.length() <= 0)
            return;

        // Event data is passed as a second argument after a comma. For example, ("login",
        // "{id:1}") gives window.price.excEventCallBack('login' ,{id:1});. With no data, only the
        // name is passed.
        if (eventDate != null && eventDate.length() > 0) {
            eventDate = "," + eventDate;
        }

        if (eventDate == null) {
            eventDate = "";
        }
        String sJS = String.format("window.price.excEventCallBack('%s' %s);"
                , eventName
                , eventDate);
        loadJavaScript(sJS);
    }

    /**
     * 通过javascript接口的形式获取焦点输入框的值
     *
     * @param id 传给js的参数
     * @param javascriptInterfaceName js接口名称，为空时使用 briribex
     * @param callBack 取值回调
     */
    public void getTextValue(String id, String javascriptInterfaceName, EcWebViewJavaScriptCallBack callBack) {
        if (javascriptInterfaceName == null || javascriptInterfaceName.length() <= 0) {
            javascriptInterfaceName = "briribex";
        }

        // Only one callback is kept, so each call replaces whatever callback an earlier call
        // registered.
        this.setEcWebViewJavaScriptCallBack(callBack);
        // id is inserted raw, so a string argument must already carry its own quotes, e.g.
        // "'name'".
        String js = String.format("window.%s.getTextValue(%s);", javascriptInterfaceName, id);
        this.loadJavaScript(js);
    }

    public void clearHistoryExcpetOne(String sCacheUrl) {
        // History is cleared only when the URL first requested for the current page equals
        // sCacheUrl.
        if (this.getOriginalUrl().equals(sCacheUrl)) {
            this.clearHistory();
        }
    }

    public void setEcWebPriceCallBack(EcWebPriceCallBack ecWebPriceCallBack) {
        this.ecWebPriceCallBack = ecWebPriceCallBack;
    }

    public EcWebPriceCallBack getEcWebPriceCallBack() {
        return ecWebPriceCallBack;
    }

    // These are the bottom edges from the last layout change and stay 0 until the first one. A
    // current bottom smaller than the old one is read as the soft keyboard having opened.
    private int nCurrBottom = 0;// layout当前底部位置
    private int nOldBottom = 0;// layout原始位置

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Declines every touch, so events go on to normal handling.
        return false;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        System.out.println(String.format("left: %d; top: %d; right: %d; bottom: %d; oldLeft: %d; oldTop: %d; oldRight: %d; oldBottom: %d;", left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
        // Only the latest pair is kept. For example, a change from 1800 to 1000 gives current 1000
        // below old 1800, but a later layout that leaves the bottom at 1000 makes both equal and
        // the keyboard check fails.
        nCurrBottom = bottom;
        nOldBottom = oldBottom;
    }

    public interface EcWebHideSoftCall {
        void onEcWebHideSoftChanged();
    }

    // hideKeyBoard sets this just before it dispatches its own BACK event, so dispatchKeyEvent can
    // tell that event apart from a user's.
    private boolean hideKeyBoard = false;

    /**
     * 软键盘弹出时将其隐藏
     *
     * @param ecWebHideSoftCall 处理完成后的回调
     * @return 软键盘已弹出并被隐藏时返回 true
     */
    public boolean hideKeyBoard(final EcWebHideSoftCall ecWebHideSoftCall) {
        // With old bottom 1800 and current 1000, the keyboard counts as shown. A BACK key-down
        // then goes through dispatchKeyEvent below, which hides the input method, and the callback
        // runs 500 ms later on the main looper. Otherwise the callback runs at once and the method
        // returns false.
        if (nCurrBottom != 0 && nOldBottom != 0 && nCurrBottom < nOldBottom) {
            // 软键盘已弹出，隐藏软键盘
            hideKeyBoard = true;
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            new Handler(EcWebView.this.getContext().getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (ecWebHideSoftCall != null)
                        ecWebHideSoftCall.onEcWebHideSoftChanged();
                }
            }.sendEmptyMessageDelayed(0, 500);
            return true;
        } else {
            if (ecWebHideSoftCall != null)
                ecWebHideSoftCall.onEcWebHideSoftChanged();
            return false;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the keyboard looks open, only a BACK event with the flag set is consumed. The flag
        // is cleared first, so later BACK presses reach the WebView as usual.
        if (nCurrBottom != 0 && nOldBottom != 0 && nCurrBottom < nOldBottom) {
            // 软键盘以弹出，直接隐藏
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && hideKeyBoard) {
                hideKeyBoard = false;
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindowToken(), 0);
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    public int getPriceCallIdByMap(EcPriceMode ecPriceMode) {
        // Unregistered modes give -1, which becomes the callid sent to the page.
        return priceCallIdMap.get(ecPriceMode) == null ? -1 : priceCallIdMap.get(ecPriceMode);
    }

    public void putPriceCallIdMap(EcPriceMode ecPriceMode, int priceCallId) {
        priceCallIdMap.put(ecPriceMode, priceCallId);
    }

    public Map<EcPriceMode, Integer> getPriceCallIdMap() {
        return priceCallIdMap;
    }

    public void setPriceCallIdMap(Map<EcPriceMode, Integer> priceCallIdMap) {
        // Replaces the map object itself, so later puts go into the caller's map.
        this.priceCallIdMap = priceCallIdMap;
    }

    public boolean removeLoadUrlHistoryList() {
        // Removes the newest URL and returns false when the list is null or empty.
        if (loadUrlHistoryList != null && loadUrlHistoryList.size() > 0) {
            loadUrlHistoryList.remove(loadUrlHistoryList.size() - 1);
            return true;
        }
        return false;
    }

    public boolean addLoadUrlHistory(String url) {
        // Rejects null, empty and any URL starting with javascript, so scripts run through
        // loadJavaScript never enter the list. A list set to null is recreated before the add.
        if (url == null || url.length() == 0)
            return false;

        if (url.startsWith("javascript"))
            return false;

        if (loadUrlHistoryList == null) {
            loadUrlHistoryList = new ArrayList<>();
        }
        loadUrlHistoryList.add(url);
        return true;
    }

    public List<String> getLoadUrlHistoryList() {
        return loadUrlHistoryList;
    }

    public void setLoadUrlHistoryList(List<String> loadUrlHistoryList) {
        this.loadUrlHistoryList = loadUrlHistoryList;
    }
}
