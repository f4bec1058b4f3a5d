/*
 * Click callback that receives a position, an arbitrary Object and the clicked View.
 */
package com.zenbevel.ichat.listeners;

import android.view.View;

public interface ItemClickListener {
    void clickItem(int position, Object object , View view);
}
