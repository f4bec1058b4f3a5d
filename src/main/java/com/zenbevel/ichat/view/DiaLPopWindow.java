/*
 * PopupWindow that shows a phone number from dial_window_layout. setNumber fills the text and
 * getText reads it back, and a tap on the root row reports item 0 to the listener registered with
 * setClickListener. The window is focusable and has a transparent background.
 */
package com.zenbevel.ichat.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briribex.common.util.ScreenUtil;
import com.zenbevel.ichat.R;

/**
 * 拨号弹窗.
 */
public class DiaLPopWindow extends PopupWindow {

    private Context context;
    private TextView tv_number;
    private LinearLayout rootLayout;
    private int screenWidth;
    private int screenHeight;

    private ItemWindowClickListener listener;

    public DiaLPopWindow(Context context) {
        super(context);
        this.context = context;
        screenWidth = ScreenUtil.getScreenWidth(context);
        screenHeight = ScreenUtil.getScreenHeight(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View container = inflater.inflate(R.layout.dial_window_layout, null);
        tv_number = (TextView) container.findViewById(R.id.tv_number);
        rootLayout = (LinearLayout) container.findViewById(R.id.root_layout);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so setClickListener must be called before the
                // row can be tapped; the argument is always 0.
                listener.clickItem(0);
            }
        });

        this.setContentView(container);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * 设置电话号码
     *
     * @param number
     */
    public void setNumber(String number) {
        tv_number.setText(number);
    }

    /**
     * 设置点击监听
     *
     * @param listener
     */
    public void setClickListener(ItemWindowClickListener listener) {
        this.listener = listener;
    }

    public interface ItemWindowClickListener {
        void clickItem(int type);
    }

    public String getText() {
        // Returns whatever the number view currently shows, including a value set by setNumber.
        return tv_number.getText().toString();
    }

}
