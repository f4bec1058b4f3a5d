/*
 * Single no-argument callback for a double-click event.
 */
package com.media.ui.util;

public interface DoubleClickListener {
    void onDoubleClick();
}
