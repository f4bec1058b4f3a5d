/*
 * Callback for a click on an item view at a given position.
 */
package com.zenbevel.base.baseui.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
