/*
 * Drives the contacts list: an optional fixed header row with shortcuts to new friends, groups and
 * a blacklist, followed by friends grouped under letter captions. Both row kinds share one layout,
 * and getView toggles which half is visible, choosing the kind by whether the entry's bean id
 * equals HEAD_ITEM. Sections are the char code of each entry's uppercase first letter, so
 * getSectionForPosition and getPositionForSection together decide which friend rows show a
 * caption. setData, updateUnReadNum and setModel each change state and then redraw the whole list.
 */
package com.zenbevel.ichat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.RoomMember;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.sortlist.BaseSortModel;
import com.zenbevel.ichat.ui.groupchat.MyGroupActivity;
import com.zenbevel.ichat.ui.message.NewFriendActivity;
import com.zenbevel.ichat.util.ViewHolder;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.view.ninegrid.TNineGridImageView;

import java.util.ArrayList;
import java.util.List;

public class FriendSortAdapter extends BaseAdapter implements SectionIndexer {

    private Context mContext;
    /**
     * Expected to be sorted by first letter, with any header entry at index 0. A caption appears
     * only on the first row of each letter, so an unsorted list would scatter that letter's
     * friends without repeating the caption.
     */
    private List<BaseSortModel<Friend>> mSortFriends;

    /**
     * 是否开启多选模式
     */
    private boolean isMultiSelectMode;

    private List<RoomMember> memberS;
    private List<String> urlS;
    /**
     * Only whether this is above zero matters here: it toggles the header's badge, and the count
     * itself is never written to the badge.
     */
    private int unReadNum = 0;

    //区分布局的标志
    private static final int HEAD_ITEM_LAYOUT = 0;
    private static final int FRIEND_LAYOUT = 1;

    /**
     * Sentinel bean id for the fake header entry; any Friend carrying this id is drawn as the
     * header instead of as a contact.
     */
    public static final int HEAD_ITEM = -999999;

    public FriendSortAdapter(Context context, List<BaseSortModel<Friend>> sortFriends) {
        this.mContext = context;
        this.mSortFriends = sortFriends;
        memberS = new ArrayList<>();
        urlS = new ArrayList<>();
    }

    public void setData(List<BaseSortModel<Friend>> data) {
        this.mSortFriends = data;
        notifyDataSetChanged();
    }

    public List<BaseSortModel<Friend>> getDataList() {
        return this.mSortFriends;
    }

    public void updateUnReadNum(int un) {
        this.unReadNum = un;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.mSortFriends.size();
    }

    public Object getItem(int position) {
        return mSortFriends.get(position).getBean();
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep header rows and friend rows in separate recycle pools, even though both
        // inflate the same layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (mSortFriends.get(position).getBean().get_id() == HEAD_ITEM) {
            return HEAD_ITEM_LAYOUT;
        }
        return FRIEND_LAYOUT;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        if (convertView == null) {
            // Both types use this one layout, so the switch below resets which half is visible on
            // every bind. The font resize runs only when a row is newly inflated.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_sort_friend, parent, false);
            TFontSizeUtil.onReSizeFontSizeWithView(convertView);
        }

        LinearLayout friendLayout = (LinearLayout) ViewHolder.get(convertView, R.id.friend_layout);
        TextView categoryTitle = (TextView) ViewHolder.get(convertView, R.id.catagory_title);
        ImageView avatarImg = (ImageView) ViewHolder.get(convertView, R.id.avatar_img);
        TNineGridImageView avatarImgS = (TNineGridImageView) ViewHolder.get(convertView, R.id.avatar_imgS);
        TextView nickNameTv = (TextView) ViewHolder.get(convertView, R.id.nick_name_tv);
        TextView desTv = (TextView) ViewHolder.get(convertView, R.id.des_tv);
        CheckBox checkBox = (CheckBox) ViewHolder.get(convertView, R.id.delete_check_box);

        // Set on every bind because a recycled row keeps whatever visibility it had before.
        if (isMultiSelectMode) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        //头部布局,写死的 根据item的id是否为HEAD_ITEM来判断
        final LinearLayout headLayout = (LinearLayout) ViewHolder.get(convertView, R.id.head_layout);
        LinearLayout newFriendLayout = (LinearLayout) ViewHolder.get(convertView, R.id.my_newfriend_layout);
        LinearLayout myGroupLayout = (LinearLayout) ViewHolder.get(convertView, R.id.my_group_layout);
        LinearLayout blacklistLayout = (LinearLayout) ViewHolder.get(convertView, R.id.blacklist_layout);
        TextView newFriendsTv = (TextView) ViewHolder.get(convertView, R.id.newfriends);
        TextView groupsTv = (TextView) ViewHolder.get(convertView, R.id.groups);
        TextView blacklistTv = (TextView) ViewHolder.get(convertView, R.id.blacklist_view);
        final TextView numTv = (TextView) ViewHolder.get(convertView, R.id.num_tv);

        switch (itemViewType) {
            case HEAD_ITEM_LAYOUT:
                headLayout.setVisibility(View.VISIBLE);
                friendLayout.setVisibility(View.GONE);

                newFriendsTv.setText(InternationalizationHelper.getString("A02_01_L102"));
                groupsTv.setText(InternationalizationHelper.getString("A02_02_L041"));
                blacklistTv.setText(InternationalizationHelper.getString("A02_04_L013"));
                newFriendLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 新的朋友页面
                        NewFriendActivity.start(mContext);
                    }
                });
                myGroupLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 我的群组页面
                        MyGroupActivity.start(mContext);
                    }
                });
                blacklistLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                if (unReadNum > 0) {
                    numTv.setVisibility(View.VISIBLE);
                } else {
                    numTv.setVisibility(View.GONE);
                }
                break;
            case FRIEND_LAYOUT:
                headLayout.setVisibility(View.GONE);
                friendLayout.setVisibility(View.VISIBLE);

                //数据赋值
                int section = getSectionForPosition(position);
                if (position == getPositionForSection(section)) {
                    categoryTitle.setVisibility(View.VISIBLE);
                    categoryTitle.setText(mSortFriends.get(position).getFirstLetter());
                } else {
                    categoryTitle.setVisibility(View.GONE);
                }
                Friend friend = mSortFriends.get(position).getBean();
                AvatarHelper.showImageView(avatarImgS, friend);
                String remarkName = friend.getRemarkName();
                // The remark name wins over the nickname when it is set, and the second line shows
                // the account id.
                nickNameTv.setText(TextUtils.isEmpty(remarkName) ? friend.getNickName() : remarkName);
                desTv.setText(friend.getAccid());
                checkBox.setChecked(friend.getChecked());
                break;
        }
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // 跳过头部item
        int start = 0;
        // Index 0 is read without a size check, so this needs a non-empty list. A header at index
        // 0 is skipped so the header entry can never be returned as the start of a section.
        if (mSortFriends.get(0).getBean().get_id() == HEAD_ITEM) {
            start = 1;
        }
        // A linear scan from the top, so every bound friend row costs a walk over the list.
        // Returns -1 when no row starts with that letter.
        for (int i = start; i < getCount(); i++) {
            String sortStr = mSortFriends.get(i).getFirstLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every entry needs a non-empty first letter, since charAt(0) is read. Lower and upper
        // case map to the same section.
        return mSortFriends.get(position).getFirstLetter().toUpperCase().charAt(0);
    }

    /**
     * 开/关 多选模式
     *
     * @param isMultiSelectMode
     */
    public void setModel(boolean isMultiSelectMode) {
        // Redraws every row so that each check box's visibility follows the new mode; the checked
        // state itself comes from each Friend, not from this adapter.
        this.isMultiSelectMode = isMultiSelectMode;
        notifyDataSetChanged();
    }
}
