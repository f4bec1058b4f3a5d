/*
 * Lists friends grouped by first letter in a ListView, each row with a select button, an avatar, a
 * name and an account. The caller's sorted list is held by reference. getView shows a letter
 * heading only on the first row of each letter, found through getSectionForPosition and
 * getPositionForSection. Selection is kept in a separate list that setSelect changes and getView
 * reads back. Taps on the button and the avatar go to the two listener interfaces.
 */
package com.garlafen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.sortlist.BaseSortModel;
import com.zenbevel.ichat.util.ViewHolder;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.view.ninegrid.TNineGridImageView;

import java.util.ArrayList;
import java.util.List;

public class TSelectFriendSortAdapter extends BaseAdapter implements SectionIndexer {

    private Context mContext;
    /**
     * Held by reference, not copied, so setData and getDataList share the caller's list. Headings
     * assume it is sorted by first letter.
     */
    private List<BaseSortModel<Friend>> mSortFriends;

    /**
     * Checked with contains and remove, so membership follows the models' equals. Adding the same
     * row twice stores it twice, and one deselect removes only one copy.
     */
    private List<BaseSortModel<Friend>> selectFriends = new ArrayList<>();

    private AvatarClickListener avatarClickListener;

    public TSelectFriendSortAdapter(Context context, List<BaseSortModel<Friend>> friends,AvatarClickListener avatarClickListener) {
        this.mContext = context;
        this.mSortFriends = friends;
        this.avatarClickListener = avatarClickListener;
    }

    public void setData(List<BaseSortModel<Friend>> friends) {
        this.mSortFriends = friends;
        notifyDataSetChanged();
    }

    public List<BaseSortModel<Friend>> getDataList() {
        return mSortFriends;
    }

    /**
     * Redraws every row through notifyDataSetChanged.
     */
    public void updateUnReadNum(int position) {
        notifyDataSetChanged();
    }

    /**
     * Every selected row is stored, so getView checks the button for exactly those rows.
     */
    public void setSelect(int position, boolean select) {
        if (select) {
            selectFriends.add(mSortFriends.get(position));
        } else {
            selectFriends.remove(mSortFriends.get(position));
        }
    }

    @Override
    public int getCount() {
        return mSortFriends.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return mSortFriends.get(position).getBean();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Font resizing runs once per inflated row, and recycled rows keep those sizes.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.t_fragment_select_friend, parent, false);
            TFontSizeUtil.onReSizeFontSizeWithView(convertView);
        }

        final RadioButton radioButton = ViewHolder.get(convertView, R.id.rb_select);
        TextView title = ViewHolder.get(convertView, R.id.catagory_title);
        TNineGridImageView avatar = ViewHolder.get(convertView, R.id.avatar_imgS);
        TextView name = ViewHolder.get(convertView, R.id.nick_name_tv);
        TextView desc = ViewHolder.get(convertView, R.id.des_tv);
        TextView view = ViewHolder.get(convertView, R.id.tag_view);
        int catalog = getSectionForPosition(position);

        // A heading shows when this row is the first with its letter. For example, rows Adam,
        // Anna, Ben give headings on rows 0 and 2 only.
        if (position == getPositionForSection(catalog)) {
            title.setVisibility(View.VISIBLE);
            title.setText(mSortFriends.get(position).getFirstLetter());
        } else {
            title.setVisibility(View.GONE);
        }
        final Friend friend = mSortFriends.get(position).getBean();

        // 显示头像
        AvatarHelper.showImageView(avatar, friend);
        // Both branches set visibility because the row may be recycled.
        if(friend.getBusiness() == 1)
            view.setVisibility(View.VISIBLE);
        else
            view.setVisibility(View.GONE);

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A room flag of 0 goes to the single-user callback, except that ids 10000 and
                // 10001 give no callback. Any nonzero flag goes to the group callback.
                if(friend.getRoomFlag() == 0){
                    if(!friend.getUserId().equals("10000") && !friend.getUserId().equals("10001")){
                        avatarClickListener.avatarSingleClick(friend.getUserId());
                    }
                }else{
                    avatarClickListener.avatarGroupClick(friend.getUserId());
                }
            }
        });

        radioButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }

        });
        // 显示昵称
        String remarkName = friend.getRemarkName();
        // The remark name is shown when it is non-empty, and the nickname otherwise.
        name.setText(TextUtils.isEmpty(remarkName) ? friend.getNickName() : remarkName);

        // 账号
        desc.setText(friend.getAccid());

        // The checked state is reset from the selection list on every bind, so recycled rows don't
        // keep an earlier row's state.
        radioButton.setChecked(selectFriends.contains(mSortFriends.get(position)));
        // Replaces the empty listener set above. The tap goes to the item listener, which must be
        // set through setItemListener first.
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(v, position);
            }
        });
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the character code of the upper-cased first letter, so 'b' gives 66. An empty
        // first letter throws.
        return mSortFriends.get(position).getFirstLetter().toUpperCase().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans rows in order for the first one whose upper-cased letter equals the section code,
        // and returns -1 when none matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mSortFriends.get(i).getFirstLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Set through setItemListener and called from each row's select button.
     */
    private OnItemClickListener mListener;

    public void setItemListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface AvatarClickListener{
        void avatarSingleClick(String userId);
        void avatarGroupClick(String roomId);
    }

}
