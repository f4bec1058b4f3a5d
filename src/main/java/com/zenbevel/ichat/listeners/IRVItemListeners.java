/*
 * Callback for a clicked list item, given its position and the clicked view.
 */
package com.zenbevel.ichat.listeners;

import android.view.View;

public interface IRVItemListeners {
    void onItemclickListeners(int position, View v);
}
