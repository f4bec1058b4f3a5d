/*
 * Feeds a list of business cards, each wrapped in a BaseSortModel, into recycled ListView-style
 * row views. getView inflates a row only when no convertView is given, stores its child views in
 * an ItemView tag, and refills them from the card's bean on every call. setData swaps in a new
 * list and asks the list to redraw. The adapter is also the listener for its own
 * PermissionManagerUtil; of the permission callbacks, only the audio-chat one calls anything.
 */
package com.zenbevel.ichat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.circle.BusinessCard;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.listeners.PermissionManagerUtil;
import com.zenbevel.ichat.sortlist.BaseSortModel;
import com.garlafen.common.ui.TFontSizeUtil;

import java.util.List;

public class TBusinessCardAdapter extends BaseAdapter implements PermissionManagerUtil.PermissionGrantedListener {
    private Context context;
    private LayoutInflater mInflater;
    private PermissionManagerUtil permissionManagerUtil;
    private List<BaseSortModel<BusinessCard>> list;
    private String mLoginUserId;
    private String callNum = "";

    private static final int Title = 0;
    private static final int Item = 1;

    public TBusinessCardAdapter(Context context, List<BaseSortModel<BusinessCard>> users) {
        this.context = context;
        this.list = users;
        this.mInflater = LayoutInflater.from(context);
        // Passing this registers the adapter to receive the helper's permission results.
        this.permissionManagerUtil = new PermissionManagerUtil(context, this);
    }

    /**
     * The list reference is kept as given, not copied; notifyDataSetChanged makes the list view
     * call getCount and getView again.
     */
    public void setData(List<BaseSortModel<BusinessCard>> businessList) {
        this.list = businessList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView holder;
        if (convertView == null) {
            holder = new ItemView();
            // Inflated with a null parent, so layout params from the root of the item XML are not
            // applied; font resizing runs only here, so recycled rows keep the size set at
            // inflation.
            convertView = LayoutInflater.from(context).inflate(R.layout.t_frament_business_item_card_content, null);
            TFontSizeUtil.onReSizeFontSizeWithView(convertView);
            holder.headImage = (ImageView) convertView.findViewById(R.id.head_image_view);
            holder.toyou_title_view = (TextView) convertView.findViewById(R.id.toyou_title_view);
            holder.nametext = (TextView) convertView.findViewById(R.id.card_name);
            holder.managetext = (TextView) convertView.findViewById(R.id.card_manage);
            holder.companytext = (TextView) convertView.findViewById(R.id.card_company);
            convertView.setTag(holder);
        } else {
            // Reused rows carry their ItemView in the tag, which skips the findViewById lookups.
            holder = (ItemView) convertView.getTag();
        }
        BusinessCard bean = list.get(position).getBean();
        holder.nametext.setText(bean.getName());
        // Every row gets the same localized title string, independent of the card.
        holder.toyou_title_view.setText(InternationalizationHelper.getString("A04_01_L011"));
        holder.managetext.setText(bean.getAccid());
        // An empty or null company shows as three dashes.
        holder.companytext.setText(TextUtils.isEmpty(bean.getCompany()) ?
                "---" : bean.getCompany());
        AvatarHelper.getInstance().displayAvatarUrl(bean.getAvatarUrl(), holder.headImage);
        return convertView;
    }


    private void callInner() {
    }

    @Override
    public void isGotoPermissionManager(boolean gotoPermissionManager) {
    }

    @Override
    public void onAudioPermissionSuccess(int requestCode) {
    }

    @Override
    public void onBluetoothPermissionSuccess(int requestCode) {
    }

    @Override
    public void onWriteExternalPermissionSuccess(int requestCode) {
    }

    @Override
    public void onRecordVideoPermissionSuccess(int requestCode) {
    }

    @Override
    public void onLocationPermissionSuccess(int requestCode) {
    }

    @Override
    public void onVideoChatPermissionSuccess(int requestCode) {
    }

    @Override
    public void onAudioChatPermissionSuccess(int requestCode) {
        callInner();
    }

    @Override
    public void onTakePhotosPermissionSuccess(int operatorCode) {
    }

    @Override
    public void onCameraPermissionSuccess(int operatorCode) {
    }

    @Override
    public void onIMEIPermissionSuccess(int operatorCode) {

    }

    class ItemView {
        TextView toyou_title_view, nametext, managetext, companytext;
        ImageView headImage;
    }
}
