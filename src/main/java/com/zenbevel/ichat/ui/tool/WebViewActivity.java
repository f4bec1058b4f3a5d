/*
 * Builds its WebView in code and uses it as the whole content view. The two start methods fill the
 * intent and share startWith. onCreate reads the extras and loads the page, while onBackPressed
 * and onDestroy work on the same mWebView field.
 */
package com.zenbevel.ichat.ui.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenbevel.ichat.ui.base.BaseActivity;

/**
 * Shows a web page (extra "url") in a WebView, the page title in the action bar when "showtitle"
 * is set; back goes back in the page history first. Documents opened in the online viewer come
 * with the type 1 and the path of their local copy ("localPath").
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Extra keys shared by the start methods and onCreate; callers that build their own intent
     * must use these names.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_SHOW_TITLE = "showtitle";
    public static final String EXTRA_IS_CHAT = "isChat";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_LOCAL_PATH = "localPath";

    private WebView mWebView;

    public static void start(Context context, String url, boolean isChat) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_IS_CHAT, isChat);
        startWith(context, intent);
    }

    /**
     * Always asks for the page title to be shown, so a document opened this way gets its title in
     * the action bar.
     */
    public static void start(Context context, String url, int type, String localPath) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_LOCAL_PATH, localPath);
        intent.putExtra(EXTRA_SHOW_TITLE, true);
        startWith(context, intent);
    }

    private static void startWith(Context context, Intent intent) {
        // A context that is not an Activity (e.g. the application or a service) has no task to add
        // to, so startActivity needs this flag when called from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Final so the chrome client below can read it; when false, the action bar is hidden and
        // page titles are ignored.
        final boolean showTitle = getIntent().getBooleanExtra(EXTRA_SHOW_TITLE, false);
        if (!showTitle && getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps links loading inside this view instead of handing them to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (showTitle && !TextUtils.isEmpty(title)) {
                    setTitle(title);
                }
            }
        });
        setContentView(mWebView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without a url there is nothing to show, so the screen closes right after it is created.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Steps back through pages opened in this view first; only when no history is left does
        // back close the screen.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Destroying releases the WebView's resources; the field is cleared so the null check
            // in onBackPressed skips it afterwards.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
