/*
 * Callback interface reporting which view and item position were clicked.
 */
package com.ty.base;

import android.view.View;

public interface OnItemClickListener {

    public void onItemClick(View view, int position);
}
