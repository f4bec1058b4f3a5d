/*
 * Shows a full-width popup, as tall as its content, holding a delete text view, and forwards a tap
 * on that view to the ClickEventListener set through setClickEventListener. The window is its own
 * click handler, so callers only implement the one-method interface and decide what deleting
 * means.
 */
package com.zenbevel.ichat.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zenbevel.ichat.R;

public class BottomDeleteWindow extends PopupWindow implements View.OnClickListener {

    private ClickEventListener mClickEventListener;

    public BottomDeleteWindow(Context context) {
        super(context);
        View popuWindow = LayoutInflater.from(context).inflate(R.layout.bottom_delete_layout,
                null);
        setContentView(popuWindow);
        popuWindow.findViewById(R.id.delete_text_view).setOnClickListener(this);
        // 设置弹窗的宽度和高度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Neither focusable nor outside-touchable, so touches outside the popup go to the screen
        // behind it instead of closing it, and the popup stays up until code dismisses it.
        this.setFocusable(false);
        this.setOutsideTouchable(false);
        this.setTouchable(true);
        this.setAnimationStyle(R.style.Buttom_Popwindow);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(android.R.color.white));
        this.setBackgroundDrawable(dw);
    }

    @Override
    public void onClick(View v) {
        mClickEventListener.bottomDeleteClick();
    }

    public void setClickEventListener(ClickEventListener clickEventListener) {
        mClickEventListener = clickEventListener;
    }

    public interface ClickEventListener {
        void bottomDeleteClick();
    }
}
