/*
 * Binds phone contacts to rows showing name and number; tapping the SMS icon sends an invite to
 * that number.
 */
package com.garlafen.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.ContactsInfo;
import com.zenbevel.ichat.util.SystemUtil;
import com.garlafen.bean.User;
import com.garlafen.common.config.TCached;

public class TPhoneCatactAdapter extends BaseQuickAdapter<ContactsInfo, BaseViewHolder> {
    public TPhoneCatactAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, ContactsInfo contactsInfo) {
        holder.setText(R.id.tvName,contactsInfo.getName());
        holder.setText(R.id.tvPhoneNum,contactsInfo.getNumber());
        holder.getView(R.id.ivSmsInvite).setOnClickListener(v -> {
            User loginUser = TCached.getInstance().getLoginUser();
            // The adapter's context must be an Activity for this cast; with no logged-in user, the
            // invite text is empty.
            SystemUtil.sendSMS((Activity) getContext(), contactsInfo.getNumber(), loginUser==null?"":loginUser.getInviteUrl());
        });
    }
}
