/*
 * Wraps a PopupWindow that the constructor fully configures with size, background, content and
 * outside touch. After that, show and dismiss can be called repeatedly on the same window, always
 * against the anchor given at construction.
 */
package com.zenbevel.ichat.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;

public class PopWindowUtils {

    private PopupWindow popupWindow;
    private View anchor;
    private Drawable color;

    public PopWindowUtils(Context context, int width, int height, View root, View anchor,
                          Drawable color) {
        popupWindow = new PopupWindow(context);
        this.color = color;
        popupWindow.setHeight(height);
        popupWindow.setWidth(width);
        popupWindow.setBackgroundDrawable(color);
        popupWindow.setContentView(root);
        popupWindow.setOutsideTouchable(true);
        this.anchor = anchor;
    }
    public  void show(){
        // Shows the popup below the anchor's bottom-left corner with no offset.
        this.popupWindow.showAsDropDown(anchor);
    }
    public void dismiss(){
        this.popupWindow.dismiss();
    }
}
