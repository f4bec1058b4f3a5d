/*
 * Single-method callback for handling a back press, with no arguments and no result.
 */
package com.zenbevel.ichat.listeners;

public interface OnBackListener {
    void onBackPressed();
}
