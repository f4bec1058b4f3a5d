/*
 * Intercepts navigation, page load start and finish, load errors, SSL errors, key events and
 * history updates for an EcWebView. URL loading runs through an ordered chain of checks.
 * Price-protocol URLs are parsed by EcWebEntity and sent on to onDealPriceCallBack. Dial links,
 * intent links containing "platformapi/startapp" and payment-app schemes are handed to other
 * activities. Any other URL goes to the view's price callback or to the default handling.
 * onDealPriceCallBack either serves a request itself and answers through loadPriceExcCallBack, or
 * passes it to the view's price callback. A one-shot needClearHistory flag lets a caller wipe
 * back/forward history at the next history update.
 */
package com.briribex.org.widget.webview.webkit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briribex.org.widget.webview.EcWebView;
import com.briribex.org.widget.webview.price.EcPriceDealCallBack;
import com.briribex.org.widget.webview.price.EcPriceMode;
import com.briribex.org.widget.webview.price.EcWebEntity;
import com.briribex.org.widget.webview.utils.EcErrorUtil;
import com.briribex.org.widget.webview.utils.EcWebConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EcWebViewClient extends WebViewClient {

    /**
     * Owning view, read on each callback for its listeners, settings and context.
     */
    private EcWebView ecWebView;
    /**
     * Set by setNeedClearHistory and cleared again by doUpdateVisitedHistory once it has been
     * acted on.
     */
    private boolean needClearHistory = false;
    public EcWebViewClient(EcWebView ecWebView){
        this.ecWebView = ecWebView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.i("shouldOverrideUrlLoa",""+url);
        // Without an owning view no routing is possible, so the default decision applies.
        if(ecWebView == null){
            return super.shouldOverrideUrlLoading(view, url);
        }
        Log.d("price in", "url:" + url);
        // The price protocol is checked first, so these URLs never reach the scheme checks or the
        // view's own callback.
        if (EcWebEntity.isPriceProtocol(url)) {
            EcWebEntity.dealPrice(url, new EcPriceDealCallBack() {

                @Override
                public void onPriceCallBack(EcPriceMode ecPriceMode,
                                            int callid, String strInterface,
                                            Map<String, Object> paramMap) {
                    if (ecWebView != null) {
                        // Records the call id for its mode on the view before the request is
                        // handled; the replies sent later through loadPriceExcCallBack carry only
                        // the mode and a fixed 0 or -1.
                        ecWebView.putPriceCallIdMap(ecPriceMode, callid);
                    }
                    onDealPriceCallBack(ecPriceMode, callid, strInterface, paramMap);
                }
            });
            // Returning true stops the WebView from navigating to the protocol URL.
            return true;
        }

        if (url.startsWith("tel:")) {
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse(url));
            ecWebView.getContext().startActivity(intent);
            return true;
        }

        if(url.contains("platformapi/startapp")){
            try{
                // The URL is parsed as an intent: URI. Adding BROWSABLE and clearing the component
                // makes the intent resolve through the browsable activities' intent filters
                // instead of any explicit component named in the URL. Parse or launch failures are
                // printed, and the URL is still consumed.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                ecWebView.getContext().startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
            return true;
        }

        //支付宝支付
        if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            try {
                // If no activity can handle the URL, the exception is swallowed; true is still
                // returned, so the WebView never tries to load this scheme.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                ecWebView.getContext().startActivity(intent);
            } catch (Exception e) {
                //未安装支付宝app
            }
            return true;
        }
        //微信支付
        if(url.startsWith("weixin://wap/pay?")){
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(android.net.Uri.parse(url));
            try {
                ecWebView.getContext().startActivity(intent);
            } catch (Exception e) {
                //未安装微信app
            }
            return true;
        }

        // Any remaining URL is decided by the view's price callback when one is set, and otherwise
        // by the default handling.
        if(ecWebView.getEcWebPriceCallBack() != null)
            return ecWebView.getEcWebPriceCallBack().shouldOverrideUrlLoading(view,url);
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if(ecWebView != null && ecWebView.getEcWebViewProgressListener() != null){
            // The listener is notified before the superclass runs.
            ecWebView.getEcWebViewProgressListener().onPageStartProgress();
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if(ecWebView != null){
            // After each load the page can be reset to the top, depending on a flag on the view.
            if(ecWebView.isNeedScrollToTop())
                ecWebView.scrollTo(0,0);
            if(ecWebView.getEcWebViewProgressListener() != null)
                ecWebView.getEcWebViewProgressListener().onPageStopProgress(url);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
        if(ecWebView != null){
            // Stops the failed load and forces UTF-8 as the default encoding. It then replaces the
            // content with a generated error page whose message is "description(code)", so
            // "Timeout" with code -8 gives "Timeout(-8)". The assets base URL lets that page
            // resolve relative references against app assets.
            ecWebView.stopLoading();
            ecWebView.getSettings().setDefaultTextEncodingName("utf-8");
            ecWebView.loadDataWithBaseURL("file:///android_asset/",
                    EcErrorUtil.errorHtml(String.format("%s(%d)", description, errorCode), failingUrl), "text/html", "UTF-8", "");
            if(ecWebView.getEcWebViewErrorListener() != null){
                // The listener is told after the error page has started loading; the early return
                // skips the superclass only when a listener exists.
                ecWebView.getEcWebViewErrorListener().loadError(errorCode, description, failingUrl);
                return;
            }
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
        // The load stays paused until the user chooses; the choice is asked again on every SSL
        // error.
        AlertDialog.Builder builder = new AlertDialog.Builder(ecWebView.getContext());
        builder.setMessage("ssl证书验证失败");
        builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Loading continues despite the certificate error, and only then is the listener
                // informed; it hears nothing when the user cancels.
                handler.proceed();
                if(ecWebView != null && ecWebView.getEcWebViewErrorListener() != null){
                    ecWebView.getEcWebViewErrorListener().sslError(handler,error);
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
            }
        });
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is acted on when it is released: it cancels the load and closes the
                // dialog, and returning true consumes the key.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    handler.cancel();
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        builder.create().show();
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        if(ecWebView != null && ecWebView.getEcWebViewClientListener() != null){
            // The listener's answer is returned directly; true means the WebView will not handle
            // the key itself.
            return ecWebView.getEcWebViewClientListener().overrideKeyEvent(event);
        }
        return super.shouldOverrideKeyEvent(view, event);
    }

    /**
     * Serves or forwards a parsed price request by its mode. Immediate replies go through
     * loadPriceExcCallBack with 0 or -1 and "success" or an error text.
     */
    private void onDealPriceCallBack(EcPriceMode ecPriceMode, int callid,
                                String strInterface, Map<String, Object> paramMap) {
        Log.i("onDealPriceCallBack", "" + ecPriceMode);
        switch (ecPriceMode) {
            case Price_PutData: {
                // Every parameter is stored in EcWebConfig under its own key; values are cast to
                // String, so a non-string value throws ClassCastException.
                Iterator<Map.Entry<String, Object>> it = paramMap.entrySet().iterator();
                while (it.hasNext()) {
                    HashMap.Entry<String, Object> entry = it.next();
                    EcWebConfig.put(ecWebView.getContext(), entry.getKey(),
                            (String) entry.getValue());
                }
                if (ecWebView != null) {
                    ecWebView.loadPriceExcCallBack(ecPriceMode, 0, "success", "");
                }
                break;
            }
            case Price_GetData: {
                // Each parameter's value is a key to look up. A missing or empty stored value is
                // asked of the price callback, which receives the whole parameter map, and is used
                // only if it returns a String.
                Iterator<Map.Entry<String, Object>> it = paramMap.entrySet().iterator();
                String backJson = "";
                while (it.hasNext()) {
                    HashMap.Entry<String, Object> entry = it.next();
                    String value = (String) entry.getValue();
                    String putVal = EcWebConfig.get(ecWebView.getContext(), value);
                    if (putVal == null || putVal.length() == 0) {
                        if (ecWebView.getEcWebPriceCallBack() != null) {
                            Object mayObj = ecWebView.getEcWebPriceCallBack().onWebPriceCallBack(ecPriceMode, callid, strInterface, paramMap);
                            if (mayObj != null && mayObj instanceof String) {
                                putVal = (String) mayObj;
                            }
                        }
                    }

                    // Values that parse as a JSON object are sent as they are, and any other text
                    // is quoted as a JSON string. So {"a":1} stays raw, while abc becomes "abc"
                    // with quotes.
                    if (putVal != "") {
                        try {
                            new JSONObject(putVal);
                        } catch (JSONException e) {
                            putVal = JSONObject.quote(putVal);
                        }

                    } else {
                        putVal = "\"\"";
                    }
                    // Every entry is appended under the same label "value" and the trailing comma
                    // is trimmed, so two keys give value:"abc",value:{"a":1}.
                    backJson += String.format("value:%s,", putVal);
                }
                if (backJson.endsWith(",")) {
                    backJson = backJson.substring(0, backJson.length() - 1);
                }
                if (ecWebView != null) {
                    ecWebView.loadPriceExcCallBack(ecPriceMode, 0, "success", backJson);
                }
                break;
            }
            case Price_ShowLoading:{
                // Loading is shown by reporting 0 to onShowLoading; hiding it reports 100 below.
                if(ecWebView.getEcWebViewProgressListener() != null){
                    ecWebView.getEcWebViewProgressListener().onShowLoading(0);
                }
                if(ecWebView != null){
                    ecWebView.loadPriceExcCallBack(ecPriceMode, -1, "success", "");
                }
                break;
            }
            case Price_HideLoading:{
                if(ecWebView.getEcWebViewProgressListener() != null){
                    ecWebView.getEcWebViewProgressListener().onShowLoading(100);
                }
                if(ecWebView != null){
                    ecWebView.loadPriceExcCallBack(ecPriceMode, -1, "success", "");
                }
                break;
            }
            case Price_OpenWeb:
            // Open and close requests are forwarded, then answered with success at once, whatever
            // the callback did.
            case Price_CloseWeb: {
                if (ecWebView.getEcWebPriceCallBack() != null) {
                    ecWebView.getEcWebPriceCallBack().onWebPriceCallBack(ecPriceMode, callid, strInterface, paramMap);
                }

                if(ecWebView != null){
                    ecWebView.loadPriceExcCallBack(ecPriceMode, -1, "success", "");
                }
                break;
            }
            case Price_GetPhoto: {
                // A missing type is answered with an error. "all", "camera" and "album" select a
                // specific photo mode, any other text keeps Price_GetPhoto, and this branch sends
                // no reply of its own.
                Object typeObj = paramMap.get("type");
                if (typeObj == null) {
                    ecWebView.loadPriceExcCallBack(ecPriceMode, -1, "type is null", "");
                    return;
                }
                String type = (String) typeObj;
                if (type.equals("all")) {
                    ecPriceMode = EcPriceMode.Price_GetPhoto_All;
                } else if (type.equals("camera")) {
                    ecPriceMode = EcPriceMode.Price_GetPhoto_Camera;
                } else if (type.equals("album")) {
                    ecPriceMode = EcPriceMode.Price_GetPhoto_Album;
                }
                if (ecWebView.getEcWebPriceCallBack() != null) {
                    ecWebView.getEcWebPriceCallBack().onWebPriceCallBack(ecPriceMode, callid, strInterface, paramMap);
                }
                break;
            }
            case Price_GetDate: {
                // A format parameter is required; if it is present, the request is forwarded and
                // this branch sends no reply.
                Object formatObj = paramMap.get("format");
                if (formatObj == null) {
                    ecWebView.loadPriceExcCallBack(ecPriceMode, -1, "format is null", "");
                    return;
                }
                if (ecWebView.getEcWebPriceCallBack() != null) {
                    ecWebView.getEcWebPriceCallBack().onWebPriceCallBack(ecPriceMode, callid, strInterface, paramMap);
                }
                break;
            }
            case Price_GetAddr: {
                Object typeObj = paramMap.get("type");
                // The type is parsed as an integer, so non-numeric text throws
                // NumberFormatException. 1, 2 and 3 select province, city and area, and a missing
                // or other value keeps Price_GetAddr.
                int type = -1;
                if (typeObj != null) {
                    type = Integer.valueOf(typeObj.toString());
                }
                if (type == 1) {
                    ecPriceMode = EcPriceMode.Price_GetAddr_Province;
                } else if (type == 2) {
                    ecPriceMode = EcPriceMode.Price_GetAddr_City;
                } else if (type == 3) {
                    ecPriceMode = EcPriceMode.Price_GetAddr_Area;
                }
                if (ecWebView.getEcWebPriceCallBack() != null) {
                    ecWebView.getEcWebPriceCallBack().onWebPriceCallBack(ecPriceMode, callid, strInterface, paramMap);
                }
                break;
            }
            case Price_Trigger: {
                // The event name is required; the error text for its absence reads "type is null".
                Object eventNameObj = paramMap.get("eventName");
                if (eventNameObj == null) {
                    ecWebView.loadPriceExcCallBack(ecPriceMode, -1, "type is null", "");
                    return;
                }
                String eventName = (String) eventNameObj;
                // The event name is taken out of the map and passed in place of strInterface, so
                // the callback gets only the remaining parameters.
                paramMap.remove("eventName");
                if (ecWebView.getEcWebPriceCallBack() != null) {
                    ecWebView.getEcWebPriceCallBack().onWebPriceCallBack(ecPriceMode, callid, eventName, paramMap);
                }
                break;
            }

            default: {
                // Any other mode is forwarded with its arguments unchanged.
                if (ecWebView.getEcWebPriceCallBack() != null) {
                    ecWebView.getEcWebPriceCallBack().onWebPriceCallBack(ecPriceMode, callid, strInterface, paramMap);
                }
                break;
            }
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // The superclass runs first. The flag is then reset before clearHistory, so only one
        // history update wipes the back/forward list.
        super.doUpdateVisitedHistory(view, url, isReload);
        if(isNeedClearHistory()) {
            setNeedClearHistory(false);
            view.clearHistory();
        }
    }

    public boolean isNeedClearHistory() {
        return needClearHistory;
    }

    public void setNeedClearHistory(boolean needClearHistory) {
        this.needClearHistory = needClearHistory;
    }
}
