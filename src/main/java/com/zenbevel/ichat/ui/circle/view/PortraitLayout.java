/*
 * Lists likes as a vertical stack built by hand rather than through an adapter. setmPraises clears
 * the stack and adds one row per Praise, in the list's order. Each row is a horizontal
 * LinearLayout holding a THeadAvatarView, filled by loadSingleHead with the praise's avatar URL,
 * and a TextView with the nickname.
 */
package com.zenbevel.ichat.ui.circle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevel.ichat.bean.circle.Praise;
import com.garlafen.ui.widget.headimage.THeadAvatarView;

import java.util.List;

/**
 * The people who liked a moment, one row each: avatar and name.
 */
public class PortraitLayout extends LinearLayout {

    public PortraitLayout(Context context) {
        // Delegates, so both constructors set the vertical orientation.
        this(context, null);
    }

    public PortraitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setmPraises(List<Praise> praises) {
        // Clearing first means each call replaces the rows; a null list leaves the layout empty.
        removeAllViews();
        if (praises == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // 40dp at density 3.0 is 120 px; the 8dp padding becomes 24 px.
        int avatarSize = (int) (40 * density);
        int pad = (int) (8 * density);
        for (Praise praise : praises) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            THeadAvatarView avatar = new THeadAvatarView(getContext());
            row.addView(avatar, new LayoutParams(avatarSize, avatarSize));
            avatar.loadSingleHead(praise.getAvatarUrl());
            TextView name = new TextView(getContext());
            name.setPadding(pad, 0, 0, 0);
            name.setText(praise.getNickName());
            row.addView(name, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
