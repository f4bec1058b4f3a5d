/*
 * Shows a sorted list of friends and group rooms, with a letter heading above the first row of
 * each first-letter group. Sections are the char codes of each entry's upper-cased first letter,
 * found by a linear scan of the list. A contact row shows one avatar, with built-in icons for user
 * ids "10000" and "10001". A room row shows a composite avatar built from up to five members'
 * avatar URLs loaded from RoomMemberDao. Tapping an avatar opens the contact's or the room's info
 * screen, passing the entry's user id.
 */
package com.zenbevel.ichat.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.RoomMember;
import com.zenbevel.ichat.db.dao.RoomMemberDao;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.sortlist.BaseSortModel;
import com.zenbevel.ichat.ui.circle.BasicInfoActivity;
import com.zenbevel.ichat.ui.message.RoomInfoActivity;
import com.zenbevel.ichat.util.ViewHolder;
import com.zenbevel.ichat.view.circularImageView.CircularImageVIew;

import java.util.ArrayList;
import java.util.List;

public class FriendSort_Dail_Adapter extends BaseAdapter implements SectionIndexer {
    private Context mContext;
    private List<BaseSortModel<Friend>> mSortFriends;
    private boolean isRefeshed;
   /**
    * Scratch lists reused by every getView call: memberS is replaced by the DAO result and urlS is
    * cleared before being refilled.
    */
   private List<RoomMember> memberS;
    private List<String> urlS;

    public FriendSort_Dail_Adapter(Context context, List<BaseSortModel<Friend>> sortFriends) {
        super();
        mContext = context;
        mSortFriends = sortFriends;
        memberS = new ArrayList<>();
        urlS = new ArrayList<>();
    }

    public void setisRefeshed(boolean isRefeshed) {
        this.isRefeshed = isRefeshed;
    }

    /**
     * Replaces the backing list and redraws; the old list is no longer referenced.
     */
    public void setData(List<BaseSortModel<Friend>> sortFriends) {
        mSortFriends = sortFriends;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSortFriends.size();
    }

    @Override
    public Object getItem(int position) {
        return mSortFriends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Returns the index of the first entry whose upper-cased first letter has this char code, or
     * -1 when none matches; the cost is linear in the list size.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < getCount(); i++) {
            if (mSortFriends.get(i).getFirstLetter().toUpperCase().charAt(0) == sectionIndex)
                return i;
        }
        return -1;
    }

    /**
     * Every entry's first letter must be non-empty, because charAt(0) is read here and in
     * getPositionForSection.
     */
    @Override
    public int getSectionForPosition(int position) {
        // Uses the upper-cased first character, for example "B" or "b" gives 66.
        return mSortFriends.get(position).getFirstLetter().toUpperCase().charAt(0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_sort_dial, parent, false);
        TextView catagoryTitle = ViewHolder.get(convertView, R.id.catagory_title);
        ImageView avat = ViewHolder.get(convertView, R.id.avatar_img);
        CircularImageVIew avatS = ViewHolder.get(convertView, R.id.avatar_imgS);
        TextView name = ViewHolder.get(convertView, R.id.nick_name_tv);
        TextView des = ViewHolder.get(convertView, R.id.des_tv);
        int section = getSectionForPosition(position);

        // A heading shows only on the first row of its group: for letters a, b, b, row 2 has
        // section 66, but getPositionForSection(66) returns 1, so row 2 hides its title.
        if (position == getPositionForSection(section)) {
            catagoryTitle.setVisibility(View.VISIBLE);
            catagoryTitle.setText(mSortFriends.get(position).getFirstLetter());
        } else {
            catagoryTitle.setVisibility(View.GONE);
        }
        Friend friend = mSortFriends.get(position).getBean();
        // Room flag 0 marks a single contact, shown in the plain avatar view; any other value is
        // treated as a group.
        if(friend.getRoomFlag()==0) {//普通好友
            avat.setVisibility(View.VISIBLE);
            avatS.setVisibility(View.GONE);
            // These two fixed user ids get bundled icons instead of a downloaded avatar.
            if(friend.getUserId().equals("10000")){
                avat.setImageResource(R.drawable.im_notice);
            }else if(friend.getUserId().equals("10001")){
                avat.setImageResource(R.drawable.im_new_friends);
            }else {
                AvatarHelper.getInstance().displayAvatar(friend.getUserId(), avat, true);
            }
        }else {//群组
                avat.setVisibility(View.GONE);
                avatS.setVisibility(View.VISIBLE);

                memberS.clear();
                urlS.clear();
                // Members are queried from the database each time a group row is bound, so
                // scrolling repeats the query.
                memberS = RoomMemberDao.getInstance().getRoomMember(friend.getRoomId());
            if(memberS.size()>0){//有成员,显示群组头像
                // At most five member avatars are used: 8 members give 5 URLs, 3 members give 3,
                // and exactly 5 takes the else branch and gives 5.
                if(memberS.size()>5) {
                    for (int c = 0; c < 5; c++) {
                        String url = AvatarHelper.getAvatarUrl(memberS.get(c).getUserId(), true);
                        urlS.add(url);
                    }
                  avatS.addUrl(urlS);
                }else{
                    for(int d = 0 ;d<memberS.size();d++){
                        String url = AvatarHelper.getAvatarUrl(memberS.get(d).getUserId(), true);
                        urlS.add(url);
                    }
                    avatS.addUrl(urlS);
                }
            }else {
                // A room with no stored members falls back to the default group image.
                avatS.setImageResource(R.drawable.groupdefault);
            }
        }

        avat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks on the two fixed ids are ignored; other contacts open BasicInfoActivity,
                // and rooms open RoomInfoActivity.
                if(friend.getRoomFlag()==0) {
                    if (friend.getUserId().equals("10000")){
                        return;
                    }
                    if (friend.getUserId().equals("10001")){
                        return;
                    }
                    Intent intent = new Intent(mContext, BasicInfoActivity.class);
                    intent.putExtra("userId", friend.getUserId());
                    mContext.startActivity(intent);
                }else {
                    Intent intent2 = new Intent(mContext,RoomInfoActivity.class);
                    intent2.putExtra("userId",friend.getUserId());
                    mContext.startActivity(intent2);
                }
            }
        });

        // The composite avatar is only visible for group rows, so it always opens the room info
        // screen.
        avatS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(mContext, RoomInfoActivity.class);
                intent2.putExtra("userId", friend.getUserId());
                mContext.startActivity(intent2);
            }
        });
        // 名称
        String remarkName = friend.getRemarkName();
        // A non-empty remark name takes priority over the nickname.
        if (TextUtils.isEmpty(remarkName)) {
            name.setText(friend.getNickName());
        } else {
            name.setText(remarkName);
        }
        // 状态
        des.setText(friend.getAccid());
        return convertView;
    }
}
