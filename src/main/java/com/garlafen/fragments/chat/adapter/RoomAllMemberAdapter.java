/*
 * Lists room members under first-letter headers, with role badges and, depending on the viewer's
 * role, manage and remove buttons on a swipe-out right view. The SectionIndexer methods map each
 * row to the char code of its first letter and back, so getView can show a header only on the
 * first row of each letter. The viewer's role and allowAddFriend decide which buttons and account
 * ids appear. All clicks go to one AdapterOnItemClickListener with the position and, for buttons,
 * the view id. setRole and setAllowAddFriend do not refresh rows, so their effect shows only as
 * rows are bound again.
 */
package com.garlafen.fragments.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.message.MucRoomMember;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.sortlist.BaseSortModel;
import com.zenbevel.ichat.util.ScreenUtil;
import com.roamer.slidelistview.SlideBaseAdapter;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.view.ninegrid.TNineGridImageView;

import java.util.List;

/**
 * 群成员管理
 */
public class RoomAllMemberAdapter extends SlideBaseAdapter implements SectionIndexer {
    private Context mContext;
    /**
     * Viewer's role: 1 and 2 get per-row manage buttons, and 3 gets no right view at all.
     */
    private int role;
    /**
     * Starts at 0; with 0, only viewers of role 1 or 2 see account ids and add-friend buttons,
     * while any other value shows them to everyone.
     */
    private int allowAddFriend;
    private AdapterOnItemClickListener onItemClickListener;
    /**
     * Each entry pairs a member with its sort letter; the list is expected to be ordered by that
     * letter for the headers to group correctly.
     */
    private List<BaseSortModel<MucRoomMember>> modelList;

    public RoomAllMemberAdapter(Context mContext, List<BaseSortModel<MucRoomMember>> modelList, int role) {
        super(mContext);
        this.mContext = mContext;
        this.modelList = modelList;
        this.role = role;
    }

    /**
     * Does not call notifyDataSetChanged; rows already on screen keep their buttons until they are
     * rebound.
     */
    public void setRole(int role) {
        this.role = role;
    }


    public void setOnItemClickListener(AdapterOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<BaseSortModel<MucRoomMember>> modelList) {
        this.modelList = modelList;
        notifyDataSetChanged();
    }


    public void setAllowAddFriend(int allowAddFriend) {
        this.allowAddFriend = allowAddFriend;
    }

    public List<BaseSortModel<MucRoomMember>> getDataList() {
        return modelList;
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans from the top and returns the first row whose upper-cased first letter has char
        // code section, or -1. For example, section 66 finds the first row starting with b or B.
        // Runs in linear time, once for every bound row.
        if (section != -1) {
            for (int i = 0; i < getCount(); i++) {
                if (!TextUtils.isEmpty(modelList.get(i).getFirstLetter()) && modelList.get(i).getFirstLetter().toUpperCase().charAt(0) == section) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        if (!TextUtils.isEmpty(modelList.get(position).getFirstLetter())) {
            // Section is the upper-cased first letter's char code, e.g. "B" or "b" gives 66; an
            // empty letter gives -1.
            return modelList.get(position).getFirstLetter().toUpperCase().charAt(0);
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // No section objects are given; getView uses only the two index mappings above.
        return new Object[0];
    }

    @Override
    public int getRightBackViewId(int position) {
        // Viewers of role 3 get 0, that is no right view, so they cannot swipe out actions.
        if (role != 3) {
            return R.layout.item_room_member_right;
        } else {
            return 0;
        }
    }

    @Override
    public int getLeftBackViewId(int position) {
        return 0;
    }

    @Override
    public int getFrontViewId(int position) {
        return R.layout.item_room_member;
    }

    @Override
    public int getCount() {
        return modelList.size();
    }

    @Override
    public Object getItem(int position) {
        return modelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createConvertView(position);
        }
        TextView catagory_title = (TextView) convertView
                .findViewById(R.id.catagory_title);
        TNineGridImageView img_head = (TNineGridImageView) convertView.findViewById(R.id.img_head);
        ImageView img = convertView.findViewById(R.id.img_identity);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_accid = (TextView) convertView.findViewById(R.id.tv_accid);
        TextView tv_add_friend = (TextView) convertView.findViewById(R.id.tv_add_friend);
        LinearLayout llRight = convertView.findViewById(R.id.ll_right);

        // A row shows the header only if it is the first row with its letter. For rows A, A, B the
        // sections are 65, 65 and 66, and only rows 0 and 2 map back to themselves. An empty
        // letter gives section -1, which maps to -1 and so never matches.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            if (!TextUtils.isEmpty(modelList.get(position).getFirstLetter())) {
                catagory_title.setVisibility(View.VISIBLE);
                catagory_title.setText(modelList.get(position).getFirstLetter());
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) catagory_title.getLayoutParams();
                // The 30 dp header height is set again on each bind, because the same view may
                // have been shown for another row.
                params.height = ScreenUtil.dp2px(mContext, 30);
                catagory_title.setLayoutParams(params);
                if (llRight != null) {
                    // 39 dp of top padding equals the 9 dp used on plain rows plus the 30 dp
                    // header above.
                    llRight.setPadding(0, ScreenUtil.dp2px(mContext, 39), 0,
                            ScreenUtil.dp2px(mContext, 10));
                }
            } else {
                catagory_title.setVisibility(View.GONE);
                if (llRight != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llRight.getLayoutParams();
                    layoutParams.topMargin = 0;
                    llRight.setLayoutParams(layoutParams);
                    llRight.setPadding(0, ScreenUtil.dp2px(mContext, 9), 0,
                            ScreenUtil.dp2px(mContext, 10));
                }
            }
        } else {
            // Recycled views may come from header rows, so the title is hidden and the right
            // panel's margin and padding are reset here.
            catagory_title.setVisibility(View.GONE);
            if (llRight != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llRight.getLayoutParams();
                layoutParams.topMargin = 0;
                llRight.setLayoutParams(layoutParams);
                llRight.setPadding(0, ScreenUtil.dp2px(mContext, 9), 0,
                        ScreenUtil.dp2px(mContext, 10));
            }
        }
        MucRoomMember bean = modelList.get(position).getBean();
        AvatarHelper.getInstance().displaySingleAvatarUrl(bean.getUserId(), bean.getAvatarUrl(), img_head);
        tv_name.setText(bean.getNickName());
        tv_accid.setText(bean.getAccid());
        // For a role 3 viewer the right view is never built, so the manage and delete views are
        // not looked up.
        if (role != 3) {
            final TextView tv_set_manager = (TextView) convertView
                    .findViewById(R.id.tv_set_manager);
            final TextView delete_tv = (TextView) convertView
                    .findViewById(R.id.tv_delete);

            // The default label is set again on each bind, because a row for a role 2 member swaps
            // in a different label below.
            tv_set_manager.setText(InternationalizationHelper.getString("A02_02_L042"));
            // An owner-role viewer (1) can act on every member except role 1 members and gets the
            // alternate label on role 2 rows. A role 2 viewer can act only on members whose role
            // is neither 1 nor 2.
            if (role == 1) {
                if (bean.getRole() == 1) {
                    tv_set_manager.setVisibility(View.GONE);
                    delete_tv.setVisibility(View.GONE);
                } else if (bean.getRole() == 2) {
                    tv_set_manager.setVisibility(View.VISIBLE);
                    tv_set_manager.setText(InternationalizationHelper.getString("A02_05_L042"));
                    delete_tv.setVisibility(View.VISIBLE);
                } else {
                    tv_set_manager.setVisibility(View.VISIBLE);
                    delete_tv.setVisibility(View.VISIBLE);
                }
            } else if (role == 2) {
                if (bean.getRole() == 1) {
                    tv_set_manager.setVisibility(View.GONE);
                    delete_tv.setVisibility(View.GONE);
                } else if (bean.getRole() == 2) {
                    tv_set_manager.setVisibility(View.GONE);
                    delete_tv.setVisibility(View.GONE);
                } else {
                    tv_set_manager.setVisibility(View.VISIBLE);
                    delete_tv.setVisibility(View.VISIBLE);
                }
            }

            tv_set_manager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemViewClickListener(position, R.id.tv_set_manager);
                }
            });

            delete_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemViewClickListener(position, R.id.tv_delete);
                }
            });
        }

        // Role 1 members get the creator badge, role 2 members get the manager badge, and everyone
        // else gets none.
        if (bean.getRole() == 1) {
            img.setVisibility(View.VISIBLE);
            img.setImageResource(R.mipmap.icon_group_creater);
        } else if (bean.getRole() == 2) {
            img.setVisibility(View.VISIBLE);
            img.setImageResource(R.mipmap.icon_group_manager);
        } else {
            img.setVisibility(View.GONE);
        }

        // The add-friend button shows only for members who are not in the friend table of the
        // logged-in user and are not that user; this runs a database lookup on every bind.
        if (allowAddFriend == 0) {
            if (role == 1 || role == 2) {
                if (FriendDao.getInstance().getFriend(MyApplication.getInstance().getLoginUserId(), bean.getUserId()) == null
                        && !MyApplication.getInstance().getLoginUserId().equals(bean.getUserId())) {
                    tv_add_friend.setVisibility(View.VISIBLE);
                } else {
                    tv_add_friend.setVisibility(View.GONE);
                }
                tv_accid.setVisibility(View.VISIBLE);
            } else {
                tv_add_friend.setVisibility(View.GONE);
                tv_accid.setVisibility(View.GONE);
            }
        } else {
            if (FriendDao.getInstance().getFriend(MyApplication.getInstance().getLoginUserId(), bean.getUserId()) == null
                    && !MyApplication.getInstance().getLoginUserId().equals(bean.getUserId())) {
                tv_add_friend.setVisibility(View.VISIBLE);
            } else {
                tv_add_friend.setVisibility(View.GONE);
            }
            tv_accid.setVisibility(View.VISIBLE);
        }

        // Each button reports its own view id, either tv_set_manager, tv_delete or tv_add_friend,
        // so the listener can tell them apart.
        tv_add_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemViewClickListener(position, R.id.tv_add_friend);
            }
        });

        // A tap on the row itself reports only the position; like the buttons, it needs
        // setOnItemClickListener to have been called first.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClickListener(position);
            }
        });

        return convertView;
    }
}
