/*
 * Shows a list of members with each row's avatar, nickname and a role badge whose background and
 * localized text depend on the member's role number. setData copies the given entries into the
 * adapter's own list and redraws, so the adapter never shares the caller's list.
 */
package com.garlafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.SetManager;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.util.ViewHolder;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.view.ninegrid.TNineGridImageView;

import java.util.ArrayList;
import java.util.List;

public class TCancelManagerAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Owned by the adapter and starts empty, so getCount returns 0 until setData is called.
     */
    private List<SetManager> mSetManager = new ArrayList<>();

    public TCancelManagerAdapter(Context context) {
        this.mContext = context;

    }

    public void setData(List<SetManager> setManager) {
        mSetManager.clear();
        // Copying means later changes to the caller's list don't reach the adapter; a null
        // argument makes addAll throw.
        mSetManager.addAll(setManager);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSetManager.size();
    }

    @Override
    public Object getItem(int position) {
        return mSetManager.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            view = mInflater.inflate(R.layout.a_item_set_manager, parent, false);
            // Font resizing runs only when a row is first inflated, so a recycled row is not
            // scaled a second time.
            TFontSizeUtil.onReSizeFontSizeWithView(view);
        }
        TNineGridImageView avatarView = (TNineGridImageView) ViewHolder.get(view, R.id.set_manager_iv);
        TextView roles = (TextView) ViewHolder.get(view, R.id.roles);
        TextView nickNameView = (TextView) ViewHolder.get(view, R.id.set_manager_tv);
        AvatarHelper.getInstance()
                .displaySingleAvatarUrl(mSetManager.get(position).getUserId(), mSetManager.get(position).getAvatarUrl(), avatarView);
        // Roles 1 and 2 each get their own badge and text; every other value, such as 0 or 3,
        // falls to the third badge.
        if (mSetManager.get(position).getRole() == 1) {
            roles.setBackgroundResource(R.drawable.bg_role1);
            roles.setText(InternationalizationHelper.getString("A02_02_L007"));
        } else if (mSetManager.get(position).getRole() == 2) {
            roles.setBackgroundResource(R.drawable.bg_role2);
            roles.setText(InternationalizationHelper.getString("A02_02_L029"));
        } else {
            roles.setBackgroundResource(R.drawable.bg_role3);
            roles.setText(InternationalizationHelper.getString("A02_01_L093"));
        }
        nickNameView.setText(mSetManager.get(position).getNickName());
        return view;
    }
}
