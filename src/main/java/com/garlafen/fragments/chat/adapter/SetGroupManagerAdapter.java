/*
 * Drives a slide-to-reveal list of group managers, where each member row shows an avatar, a
 * nickname and a delete label in its back view. While fewer than three members are listed, one
 * extra trailing row offers adding a manager. setMemberList replaces the data and setEdit toggles
 * the per-row delete icons, and both trigger a redraw. Clicks are forwarded to the registered
 * AdapterOnItemClickListener with the row position, plus the clicked view id (delete_tv or
 * img_delete) for sub-view clicks, so the host decides what adding or removing means.
 */
package com.garlafen.fragments.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.message.MucRoomMember;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.view.CircleImageView;
import com.roamer.slidelistview.SlideBaseAdapter;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.view.ninegrid.TNineGridImageView;

import java.util.ArrayList;
import java.util.List;

public class SetGroupManagerAdapter extends SlideBaseAdapter {

    /**
     * Starts empty so getCount works before setMemberList is called; setMemberList then keeps the
     * caller's list itself, and a null list would fail in getCount.
     */
    private List<MucRoomMember> memberList = new ArrayList<>();

    private AdapterOnItemClickListener adapterOnItemClickListener;

    /**
     * Only affects member rows: the trailing add row always hides img_delete.
     */
    private boolean isEdit;

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    public SetGroupManagerAdapter(Context context) {
        super(context);
    }

    public void setMemberList(List<MucRoomMember> memberList) {
        this.memberList = memberList;
        notifyDataSetChanged();
    }

    @Override
    public int getRightBackViewId(int position) {
        if (memberList.size() >= 3) {
            return R.layout.row_item_delete;
        } else {
            return R.layout.row_item_delete;
        }
    }


    public void setAdapterOnItemClickListener(AdapterOnItemClickListener adapterOnItemClickListener) {
        this.adapterOnItemClickListener = adapterOnItemClickListener;
    }

    @Override
    public int getCount() {
        // Example: 2 members give 3 rows, the last being the add row; 3 members give 3 rows and no
        // add row; an empty list gives a single add row.
        return memberList.size() >= 3 ? memberList.size() : memberList.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // For the add row the Integer position is returned instead of a member, so callers must
        // check the type before casting.
        if (i < memberList.size()) {
            return memberList.get(i);
        } else {
            return i;
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Views are recycled, so both branches below reset the visibility of every sub-view they
        // touch.
        if (view == null) {
            view = createConvertView(position);
        }
        CircleImageView imgDelete = view.findViewById(R.id.img_delete);
        TNineGridImageView imgHead = view.findViewById(R.id.img_head);
        TextView tvName = view.findViewById(R.id.tv_name);
        TextView topTv = view.findViewById(R.id.top_tv);
        TextView deleteTv = view.findViewById(R.id.delete_tv);
        if (position < memberList.size()) {
            topTv.setVisibility(View.GONE);
            deleteTv.setVisibility(View.VISIBLE);
            deleteTv.setText(InternationalizationHelper.getString("A02_02_L108"));
            AvatarHelper.getInstance().displaySingleAvatarUrl(memberList.get(position).getUserId(), memberList.get(position).getAvatarUrl(), imgHead);
            tvName.setText(memberList.get(position).getNickName());


            // Listeners are rebound on every getView call so that a recycled view reports its
            // current position rather than the one it was first bound for.
            deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (adapterOnItemClickListener != null) {
                        adapterOnItemClickListener.onItemViewClickListener(position, R.id.delete_tv);
                    }
                }
            });


            if (isEdit) {
                imgDelete.setVisibility(View.VISIBLE);
            } else {
                imgDelete.setVisibility(View.GONE);
            }
        } else {
            topTv.setVisibility(View.GONE);
            deleteTv.setVisibility(View.GONE);
            // The add row has no user id and passes the add icon's resource id, as a string, in
            // place of an avatar URL.
            AvatarHelper.getInstance().displaySingleAvatarUrl("", String.valueOf(R.mipmap.icon_manager_add), imgHead);
            tvName.setText(InternationalizationHelper.getString("A01_04_L077") + InternationalizationHelper.getString("A02_02_L029"));
            imgDelete.setVisibility(View.GONE);
        }


        // Row and icon listeners are attached only if a listener was registered before binding, so
        // setAdapterOnItemClickListener should be called before the list is shown.
        if (adapterOnItemClickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adapterOnItemClickListener.onItemClickListener(position);
                }
            });

            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adapterOnItemClickListener.onItemViewClickListener(position, R.id.img_delete);
                }
            });


        }

        return view;

    }


    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getFrontViewId(int position) {
        return R.layout.item_set_manager;
    }

    @Override
    public int getLeftBackViewId(int position) {
        // Returns 0 for every position, so no left back layout id is supplied.
        return 0;
    }
}
