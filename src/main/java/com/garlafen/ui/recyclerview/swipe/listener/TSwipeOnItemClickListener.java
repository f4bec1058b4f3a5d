package com.garlafen.ui.recyclerview.swipe.listener;

import android.view.View;

/**
 * Told a tap on the item view at position.
 */
public interface TSwipeOnItemClickListener {
    void onItemClick(View view, int position);
}
