/*
 * Callback for an item click that reports a type and subtype pair.
 */
package com.garlafen.fragments.moments.listener;

public interface TTimeAdapterClickListener {
    /**
     * 条目点击
     */
    void adpterClick(int type, int subType);
}
