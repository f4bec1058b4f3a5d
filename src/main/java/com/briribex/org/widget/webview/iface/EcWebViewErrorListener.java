package com.briribex.org.widget.webview.iface;

import android.net.http.SslError;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;

/**
 * Errors of the page shown in an EcWebView.
 */
public interface EcWebViewErrorListener {

    /** The page failed to load (WebViewClient error code, its description, the url). */
    void loadError(int errorCode, String description, String failingUrl);

    /** The page's certificate was rejected; the host proceeds or cancels through the handler. */
    void sslError(SslErrorHandler handler, SslError error);

    /** A console message of the page; true when the host consumed it. */
    boolean onConsoleMessage(ConsoleMessage consoleMessage);
}
