/*
 * Shows BaseSortModel<Friend> rows in the circle row layout with a letter header, avatars, display
 * name and account line. Unlike the other friend adapters it has no search mode and shows a header
 * on the first row of every initial, group rows included, which again relies on equal initials
 * sitting together. Two avatar views carry separate tap handlers that feed the same
 * AvatarClickListener.
 */
package com.garlafen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.sortlist.BaseSortModel;
import com.zenbevel.ichat.util.ViewHolder;
import com.zenbevel.ichat.view.CircleImageView;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.view.ninegrid.TNineGridImageView;

import java.util.List;

public class TFriendSortCircleAdapter extends BaseAdapter implements SectionIndexer {

    private Context mContext;
    /**
     * The caller's list is kept as is, so it must stay sorted by first letter for headers to
     * appear once per letter.
     */
    private List<BaseSortModel<Friend>> mSortFriends;
    private TFriendSortCircleAdapter.AvatarClickListener avatarClickListener;

    public TFriendSortCircleAdapter(Context context, List<BaseSortModel<Friend>> sortFriends, TFriendSortCircleAdapter.AvatarClickListener avatarClickListener) {
        mContext = context;
        mSortFriends = sortFriends;
        this.avatarClickListener = avatarClickListener;

    }

    public void setData(List<BaseSortModel<Friend>> sortFriends) {
        this.mSortFriends = sortFriends;
        notifyDataSetChanged();
    }

    public List<BaseSortModel<Friend>> getDataList() {
        return mSortFriends;
    }

    public void updateUnReadNum(int num) {
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSortFriends.size();
    }

    @Override
    public Object getItem(int position) {
        return mSortFriends.get(position).getBean();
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
            view = mInflater.inflate(R.layout.t_fragment_row_sort_friend_circle, parent, false);
            TFontSizeUtil.onReSizeFontSizeWithView(view);
        }
        TextView titleView = (TextView) ViewHolder.get(view, R.id.catagory_title);
        // The row holds two avatar views: the circle image gets only a tap handler, while the
        // nine-grid view below is the one loaded with the picture.
        CircleImageView circleAvatarView = (CircleImageView) ViewHolder.get(view, R.id.avatar_img);
        TNineGridImageView avatarView = (TNineGridImageView) ViewHolder.get(view, R.id.avatar_imgS);
        TextView nickNameView = (TextView) ViewHolder.get(view, R.id.nick_name_tv);
        TextView desView = (TextView) ViewHolder.get(view, R.id.des_tv);
        final TextView tagView = (TextView) ViewHolder.get(view, R.id.tag_view);
        int section = getSectionForPosition(position);

        // Example: initials A, B, B put headers on rows 0 and 1 only.
        if (position == getPositionForSection(section)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(mSortFriends.get(position).getFirstLetter());
        } else {
            titleView.setVisibility(View.GONE);
        }

        final Friend friend = mSortFriends.get(position).getBean();
        AvatarHelper.showImageView(avatarView, friend);
        if (friend.getBusiness() == 1) {
            tagView.setVisibility(View.VISIBLE);
        } else {
            tagView.setVisibility(View.GONE);
        }
        // Taps on the circle image act only for room flag 0 and skip ids 10000 and 10001; taps on
        // group rows here do nothing.
        circleAvatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (friend.getRoomFlag() == 0) {
                    if (!friend.getUserId().equals("10000") && !friend.getUserId().equals("10001")) {
                        avatarClickListener.avatarSingleClick(friend.getUserId());
                    }
                }
            }
        });
        // Every tap on the nine-grid avatar reports avatarGroupClick with the user id, whatever
        // the room flag.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                avatarClickListener.avatarGroupClick(friend.getUserId());

            }
        });


        String remarkName = friend.getRemarkName();
        // A non-empty remark name is preferred over the nickname.
        nickNameView.setText(TextUtils.isEmpty(remarkName)?friend.getNickName():remarkName);
        desView.setText(friend.getAccid());
        return view;
    }

    public interface AvatarClickListener {
        void avatarSingleClick(String singleId);

        void avatarGroupClick(String groupId);

    }

    @Override
    public int getSectionForPosition(int position) {
        // Section is the char code of the upper-cased initial, such as 'D' = 68 for "d"; an empty
        // letter throws.
        return mSortFriends.get(position).getFirstLetter().toUpperCase().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Returns the first row with a matching initial, or -1, after a full scan.
        for (int i = 0; i < getCount(); i++) {
            if (mSortFriends.get(i).getFirstLetter().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }


}
