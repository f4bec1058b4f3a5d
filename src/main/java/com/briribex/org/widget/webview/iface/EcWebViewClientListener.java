package com.briribex.org.widget.webview.iface;

import android.view.KeyEvent;

/**
 * Page-loading hooks of the EcWebView host.
 */
public interface EcWebViewClientListener {

    /** Whether the host handles the key event instead of the web view. */
    boolean overrideKeyEvent(KeyEvent event);

    /** A resource the host serves for the url, or null to load it normally. */
    Object loadResourse(String url);
}
