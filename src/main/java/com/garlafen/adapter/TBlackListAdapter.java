/*
 * Binds a list of BaseSortModel<BlackModel> rows to a slide list whose rows reveal a delete layout
 * when swiped from the right. Each getView fills the front row from the wrapped BlackModel and
 * shows a letter header only on the first row of each initial. It sends avatar, delete and
 * whole-row taps to the one AdapterOnItemClickListener given at construction. The section lookups
 * only find a letter's first row when rows of the same initial sit together, so the list should be
 * sorted by first letter before it is passed in.
 */
package com.garlafen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.BlackModel;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.sortlist.BaseSortModel;
import com.zenbevel.ichat.util.ViewHolder;
import com.roamer.slidelistview.SlideBaseAdapter;
import com.garlafen.view.ninegrid.TNineGridImageView;

import java.util.List;

public class TBlackListAdapter extends SlideBaseAdapter implements SectionIndexer {

    private Context mContext;
    /**
     * Held by reference, not copied: the constructor and setData keep the caller's list, and
     * getDataList hands that same list back.
     */
    private List<BaseSortModel<BlackModel>> mSortFriends;
    private AdapterOnItemClickListener avatarClickListener;

    public TBlackListAdapter(Context context, List<BaseSortModel<BlackModel>> sortFriends, AdapterOnItemClickListener avatarClickListener) {
        super(context);
        mContext = context;
        mSortFriends = sortFriends;
        this.avatarClickListener = avatarClickListener;

    }

    public void setData(List<BaseSortModel<BlackModel>> sortFriends) {
        this.mSortFriends = sortFriends;
        notifyDataSetChanged();
    }

    public List<BaseSortModel<BlackModel>> getDataList() {
        return mSortFriends;
    }

    /**
     * The count argument is ignored; calling this only redraws the visible rows.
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
    public int getFrontViewId(int position) {
        return R.layout.t_fragment_row_sort_friend_circle;
    }

    @Override
    public int getLeftBackViewId(int position) {
        // 0 means no left back view, so swiping only exposes the right-side delete layout.
        return 0;
    }

    @Override
    public int getRightBackViewId(int position) {
        return R.layout.item_slide_card_delete;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;
        if (v == null) {
            // Fresh rows come from SlideBaseAdapter's createConvertView; recycled rows are reused
            // and refilled below.
            v = createConvertView(position);
        }
        TextView titleView = (TextView) ViewHolder.get(v, R.id.catagory_title);
        final TNineGridImageView avatar_imgS = (TNineGridImageView) ViewHolder.get(v, R.id.avatar_imgS);
        TextView nickNameView = (TextView) ViewHolder.get(v, R.id.nick_name_tv);
        TextView desView = (TextView) ViewHolder.get(v, R.id.des_tv);
        final TextView tagView = (TextView) ViewHolder.get(v, R.id.tag_view);


        ImageView deleteView = (ImageView) v.findViewById(R.id.img_delete);
        int section = getSectionForPosition(position);

        // The header shows only when this row is the first with its initial, e.g. with initials A,
        // A, B, rows 0 and 2 show "A" and "B" and row 1 hides its header.
        if (position == getPositionForSection(section)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(mSortFriends.get(position).getFirstLetter());
        } else {
            titleView.setVisibility(View.GONE);
        }
        final BlackModel friend = mSortFriends.get(position).getBean();
        // Looked up on every bind in FriendDao for the current user; when this id has no stored
        // Friend the result is null and avatar taps are ignored.
        final Friend friendNew = FriendDao.getInstance().getFriend(MyApplication.getInstance().getCurrentUserId(), friend.getToUserId());
        AvatarHelper.displaySingleAvatarUrl(friend.getToUserId(), friend.getAvatarUrl(), avatar_imgS);
        if (friend.getBusiness() == 1) {
            tagView.setVisibility(View.VISIBLE);
        } else {
            tagView.setVisibility(View.GONE);
        }

        // Listeners are set again on each bind so a recycled row reports its current position
        // rather than the one it was built for.
        avatar_imgS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (friendNew == null) {
                    return;
                }
                if (friendNew.getRoomFlag() == 0) {
                    // system accounts have no profile to open
                    if (!"10000".equals(friend.getToUserId()) && !"10001".equals(friend.getToUserId())) {
                        avatarClickListener.onItemViewClickListener(position, avatar_imgS.getId());
                    }
                } else {
                    avatarClickListener.onItemViewClickListener(position, avatar_imgS.getId());
                }
            }
        });

        nickNameView.setText(friend.getToNickname());
        desView.setText(friend.getAccid());

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete tap passes R.id.delete_tv as the view id, which lets the listener
                // tell it apart from an avatar tap carrying avatar_imgS's id.
                avatarClickListener.onItemViewClickListener(position, R.id.delete_tv);
            }
        });
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                avatarClickListener.onItemClickListener(position);
            }
        });
        return v;
    }


    @Override
    public int getSectionForPosition(int position) {
        // The section number is the char code of the upper-cased first letter, e.g. "b" gives 'B'
        // = 66; an empty letter string makes charAt(0) throw.
        return mSortFriends.get(position).getFirstLetter().toUpperCase().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan returning the first matching row or -1, so each getView costs time
        // proportional to the list size.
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
