package com.zenbevel.ichat.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A drop-down menu of text rows under the title bar; each row carries the id its click listener
 * tells apart. The content is measured at once, so its size is known before it shows.
 */
class MenuPopup extends PopupWindow {

    protected final LinearLayout mList;
    private final float mDensity;

    MenuPopup(Context context) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        mList = new LinearLayout(context);
        mList.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFF333333);
        bg.setCornerRadius(4 * mDensity);
        mList.setBackground(bg);
        setContentView(mList);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Adds a row with that id and text, clicks going to listener. */
    protected TextView addRow(int id, CharSequence text, View.OnClickListener listener) {
        TextView row = new TextView(mList.getContext());
        row.setId(id);
        row.setText(text);
        row.setTextColor(Color.WHITE);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padH = (int) (16 * mDensity);
        row.setPadding(padH, 0, padH, 0);
        row.setMinWidth((int) (140 * mDensity));
        row.setOnClickListener(listener);
        mList.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * mDensity)));
        return row;
    }

    /** Measures the rows, so getContentView().getMeasuredWidth() is known before showing. */
    protected void measureContent() {
        mList.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }
}
