package com.garlafen.adapter;

import com.zenbevel.ichat.bean.message.ChatMessage;

/**
 * Every callback has an empty default, so implementers override only the events they need.
 */
public interface AdapterOnItemClickListener {
    default public void onItemClickListener(int position) {

    }

    /** A tap on row position of the inner list of outer row parentPosition. */
    default public void onItemClickListener(int parentPosition, int position) {

    }

    default public void onItemViewClickListener(int position, int v) {

    }

    default public void onItemViewLongClickListener(int position, int v) {

    }

    default public void onItemLongClickListener(int position) {

    }

    /** A message of a selectable grid was checked or unchecked. */
    default public void onItemCheckListener(ChatMessage message, boolean isChecked) {

    }

    /** The tab the list belongs to, for holders that act differently per tab (0 = none). */
    default public int onGetTabType() {
        return 0;
    }
}
