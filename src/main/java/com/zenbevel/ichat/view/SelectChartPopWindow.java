package com.zenbevel.ichat.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;

/**
 * The "more" menu of a single chat: start a group chat with this friend (btn_send_picture) and
 * switch burn-after-reading, whose row is ticked while it is on (isReadDel 1). The chat screen
 * sets the burn row's click itself through getBurnView.
 */
public class SelectChartPopWindow extends MenuPopup {

    private final TextView mBurnView;

    public SelectChartPopWindow(Activity context, View.OnClickListener itemsOnClick, int isReadDel) {
        super(context);
        addRow(R.id.btn_send_picture, InternationalizationHelper.getString("A03_02_L017"), itemsOnClick);
        String burn = InternationalizationHelper.getString("JX_ReadDeleteTip");
        mBurnView = addRow(View.generateViewId(), (isReadDel == 1 ? "\u2713 " : "") + burn, null);
        measureContent();
    }

    /** The burn-after-reading row. */
    public View getBurnView() {
        return mBurnView;
    }
}
