/*
 * Shows BaseSortModel<Friend> rows, each with a letter header, avatar, display name and account
 * line, reading the Friend through getBean. Headers come from comparing a row with the first row
 * of its initial, so the list must keep equal initials together. Search mode, set by setMode,
 * hides all headers. Avatar taps go to the AvatarClickListener as a single-user or group id,
 * chosen by the friend's room flag.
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

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.sortlist.BaseSortModel;
import com.zenbevel.ichat.util.ViewHolder;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.view.ninegrid.TNineGridImageView;

import java.util.List;

public class TFriendSortAdapter extends BaseAdapter implements SectionIndexer {

    private Context mContext;
    /**
     * Kept by reference from the constructor or setData; getDataList returns this same list, so
     * edits through it show after the next refresh.
     */
    private List<BaseSortModel<Friend>> mSortFriends;
    private boolean isSearchMode;
    private TFriendSortAdapter.AvatarClickListener avatarClickListener;

    public TFriendSortAdapter(Context context, List<BaseSortModel<Friend>> sortFriends, TFriendSortAdapter.AvatarClickListener avatarClickListener) {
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

    /**
     * The count is ignored; this only triggers a redraw.
     */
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
            view = mInflater.inflate(R.layout.t_fragment_row_sort_friend, parent, false);
            TFontSizeUtil.onReSizeFontSizeWithView(view);
        }
        TextView titleView = (TextView) ViewHolder.get(view, R.id.catagory_title);
        final TNineGridImageView avatarView = (TNineGridImageView) ViewHolder.get(view, R.id.avatar_imgS);
        TextView nickNameView = (TextView) ViewHolder.get(view, R.id.nick_name_tv);
        TextView desView = (TextView) ViewHolder.get(view, R.id.des_tv);
        final TextView tagView = (TextView) ViewHolder.get(view, R.id.tag_view);
        // Evaluated before the search-mode check, so an empty first letter throws even when
        // headers are hidden.
        int section = getSectionForPosition(position);

        if (isSearchMode) {
            titleView.setVisibility(View.GONE);
        } else {
            if (position == getPositionForSection(section)) {
                // Group rows (room flag 1) suppress the header; when such a row is first for its
                // letter, no row of that letter shows one.
                if (mSortFriends.get(position).getBean().getRoomFlag() != 1) {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(mSortFriends.get(position).getFirstLetter());
                } else {
                    titleView.setVisibility(View.GONE);
                }
            } else {
                titleView.setVisibility(View.GONE);
            }
        }

        final Friend friend = mSortFriends.get(position).getBean();
        // The tag remembers which avatar URL this view last showed. A recycled view whose tag
        // differs is cleared to the AVATARNULL placeholder before loading, so the previous
        // friend's picture isn't left in place; here the image is requested before the tag is
        // updated.
        String showTag = (String) avatarView.getTag();
        if (showTag != null && !showTag.equals(friend.getAvatarUrl())) {
            avatarView.setSingleData(friend.getUserId(), AvatarHelper.AVATARNULL);
            AvatarHelper.showImageView(avatarView, friend);
            avatarView.setTag(friend.getAvatarUrl());
        } else {
            AvatarHelper.showImageView(avatarView, friend);
            avatarView.setTag(friend.getAvatarUrl());
        }

        if (friend.getBusiness() == 1) {
            tagView.setVisibility(View.VISIBLE);
        } else {
            tagView.setVisibility(View.GONE);
        }
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flag 0 sends every id except 10000 and 10001 to avatarSingleClick, the logged-in
                // user's own id included; any other flag is treated as a group.
                if (friend.getRoomFlag() == 0) {
                    if (!friend.getUserId().equals("10000") && !friend.getUserId().equals(MyApplication.getInstance().getLoginUserId()) && !friend.getUserId().equals("10001")) {
                        avatarClickListener.avatarSingleClick(friend.getUserId());
                    } else if (friend.getUserId().equals(MyApplication.getInstance().getLoginUserId())) {
                        avatarClickListener.avatarSingleClick(friend.getUserId());
                    }
                } else {
                    avatarClickListener.avatarGroupClick(friend.getUserId());
                }
            }
        });


        String remarkName = friend.getRemarkName();
        // The remark name replaces the nickname only when it is non-empty.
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
        // Char code of the upper-cased initial, e.g. "c" maps to 'C' = 67, used as the section
        // number.
        return mSortFriends.get(position).getFirstLetter().toUpperCase().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // First row whose initial matches, or -1 when no row has it; each call walks the list from
        // the start.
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

    /**
     * Only stores the flag; call notifyDataSetChanged afterwards so visible headers update.
     */
    public void setMode(boolean mode) {
        isSearchMode = mode;
    }

}
