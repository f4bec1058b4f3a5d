package com.zenbevel.ichat.view;

import android.app.Activity;
import android.view.View;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;

/**
 * The "+" menu of the message list: add a friend (btn_send_text), start a group chat
 * (btn_send_picture), make a business card (btn_send_voice).
 */
public class SelectMsgMenuPopwindow extends MenuPopup {

    public SelectMsgMenuPopwindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        addRow(R.id.btn_send_text, InternationalizationHelper.getString("JX_AddFriend"), itemsOnClick);
        addRow(R.id.btn_send_picture, InternationalizationHelper.getString("A03_02_L017"), itemsOnClick);
        addRow(R.id.btn_send_voice, InternationalizationHelper.getString("JX_Card"), itemsOnClick);
        measureContent();
    }
}
