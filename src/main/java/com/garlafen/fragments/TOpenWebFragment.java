package com.garlafen.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.common.config.TAppConfig;
import com.garlafen.common.config.TCached;
import com.garlafen.common.config.sharedpreferences.TSpAppCfg;
import com.garlafen.event.FragmentConstant;
import com.zenbevel.ichat.MyApplication;
import com.briribex.org.widget.webview.app.TYPlatformApp;
import com.garlafen.fragments.share.TGoodsShareFragment;
import com.garlafen.fragments.share.TNewsShareFragment;
import com.zenbevel.ichat.event.OpenWindowEvent;
import com.zenbevel.ichat.ui.base.EasyFragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * A web page inside the main screen. openType says what it is: "commenurl" (or none) loads the
 * given address as it is; "my_mall", "my_news" and "my_money" load the page url of the mall, news
 * or wallet server (from the settings) with the page parameter and the user's token; other types
 * (e.g. "open_third_app") load the given address with the parameter.
 */
public class TOpenWebFragment extends TWebBaseFragment {

    public static final String KEY_OPEN_TYPE = "openType";
    public static final String KEY_URL = "webview_url";
    public static final String KEY_PARAM = "param";

    public static Bundle buildBundle(String openType, String param, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_OPEN_TYPE, openType);
        bundle.putString(KEY_PARAM, param);
        bundle.putString(KEY_URL, url);
        return bundle;
    }

    public static void start(EasyFragment fragment, String openType, String url) {
        start(fragment, openType, "", url);
    }

    public static void start(EasyFragment fragment, String openType, String param, String url) {
        fragment.newIntent(GarlaFenTrancode.t_code_webview_fragment, buildBundle(openType, param, url));
    }

    /**
     * Opens the page of openType (mall, news) for param, at its start page.
     */
    public static void startNoUrl(EasyFragment fragment, String openType, String param) {
        start(fragment, openType, param, "index.html");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The page asks to share what it shows (its bridge's openWindow of type "shareapps", see
     * EcWebDealData): the goods share for the mall's pages, the news share for the news pages.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(OpenWindowEvent event) {
        if (!"shareapps".equals(event.getType()) || event.getShareData() == null || isHidden()) {
            return;
        }
        if (FragmentConstant.SHARE_MALL.equals(event.getShareData().getApptype())) {
            TGoodsShareFragment.start(this, event.getShareData());
        } else if (FragmentConstant.SHARE_NEWS.equals(event.getShareData().getApptype())) {
            TNewsShareFragment.start(this, event.getShareData());
        }
    }

    @Override
    public boolean isShowProgressWithPageLoad() {
        return true;
    }

    /**
     * Payment pages are opened in OpenWebActivity, not here: no url of this page is a payment.
     */
    /** Links with this scheme open another app instead of a page (see TYPlatformApp). */
    @Override
    public String getScheme() {
        return TYPlatformApp.THIRD_PARTY_APP;
    }

    @Override
    public boolean isValidPay(WebView web, String url, boolean clientRedir) {
        return false;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isFirstVisible) {
        super.onCreateView(savedInstanceState, isFirstVisible);
        if (isFirstVisible) {
            addAndroidActionbar();
            String url = resolveUrl(getArguments());
            if (!TextUtils.isEmpty(url) && getEcWebView() != null) {
                getEcWebView().loadUrl(url);
            }
        }
    }

    /**
     * The address to load for the arguments.
     */
    static String resolveUrl(Bundle args) {
        if (args == null) {
            return null;
        }
        String openType = args.getString(KEY_OPEN_TYPE);
        String url = args.getString(KEY_URL);
        String param = args.getString(KEY_PARAM);
        String server = null;
        if (FragmentConstant.MY_MALL.equals(openType)) {
            server = TSpAppCfg.getInstance(MyApplication.getContext()).getMallUrl("");
        } else if (FragmentConstant.MY_NEWS.equals(openType)) {
            server = TSpAppCfg.getInstance(MyApplication.getContext()).getNewsUrl("");
        } else if (FragmentConstant.MY_MONEY.equals(openType)) {
            server = TAppConfig.getTJBDApiUrl();
        }
        if (server == null) {
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            if (TextUtils.isEmpty(param) || FragmentConstant.COMMENURL.equals(openType)) {
                return url;
            }
            return appendQuery(url, "param", param);
        }
        String page = server.endsWith("/") || TextUtils.isEmpty(server) ? server : server + "/";
        page += TextUtils.isEmpty(url) ? "index.html" : url;
        if (!TextUtils.isEmpty(param)) {
            page = appendQuery(page, "param", param);
        }
        String token = TCached.getInstance().getNewAccessToken();
        if (!TextUtils.isEmpty(token)) {
            page = appendQuery(page, "access_token", token);
        }
        return page;
    }

    private static String appendQuery(String url, String key, String value) {
        return url + (url.contains("?") ? "&" : "?") + key + "=" + Uri.encode(value);
    }
}
