/*
 * Callback that shows a view from a type, an address, a message and a failure text.
 */
package com.zenbevel.ichat.ui.circle;

public interface showCEView {
    void showView(int type, String ipUrl, String message, String failMsg);
}
