/*
 * Shows the pending join requests for one group chat in a pull-to-refresh list, where each row can
 * be approved or rejected and tapping a row opens its full text in a dialog. onCreateView reads
 * the room and its id from the arguments, builds the list and adapter over one shared inviteList,
 * and then loads that list from the server. The load callback and the inner adapter's approve and
 * reject callbacks all rewrite that same list and store it on mucRoom. They then post an
 * InviteNumEvent so other screens see the new count, and redraw the adapter.
 */
package com.garlafen.fragments.chat;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.BaseListAdapter;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.event.InviteNumEvent;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.TipDialog;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.http.service.TServiceIMHelper;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.ui.widget.headimage.THeadAvatarView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TGroupVerifyListFragment extends EasyFragment {

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_group_verify;
    }

    /**
     * Room passed in through the arguments. Its invites are replaced by inviteList after each
     * load, approve or reject, so it must be set before any of those callbacks run.
     */
    private MucRoom mucRoom = null;

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isFirstInflate) {
        if (isFirstInflate) {
            mucRoom = new MucRoom();
            Bundle bundle = getArguments();
            // getArguments must not be null here, because bundle is used without a check; the room
            // is expected as a Serializable under "mucroom".
            mucRoom = (MucRoom) bundle.getSerializable("mucroom");
            roomId = bundle.getString("roomId");
            // The views must exist before refreshInViteList runs, because its callback calls
            // onRefreshComplete on verifyListView and notifies adapter.
            initActionBar();
            initView();
            refreshInViteList();
        }
    }

    @Override
    protected void notifyRefreshActionBar() {
        initActionBar();
    }

    PullToRefreshListView verifyListView;
    private TipDialog tipDialog;
    private VerifyListAdapter adapter;
    /**
     * One list object shared by reference with VerifyListAdapter. Code here and in the adapter
     * changes it in place, so the adapter sees every change without being rebuilt.
     */
    private List<MucRoom.Invites> inviteList;
    private String roomId;

    private void initView() {
        inviteList = new ArrayList<>();
        verifyListView = (PullToRefreshListView) findViewById(R.id.verify_list_view);
        View mEmptyView = LayoutInflater.from(getCurrentContext()).inflate(R.layout.no_more_data_layout, null);
        TFontSizeUtil.onReSizeFontSizeWithView(mEmptyView);
        ((TextView) mEmptyView.findViewById(R.id.noDataMessageView)).setText(InternationalizationHelper.getString("A02_02_L067"));
        // The inflated no-data layout is shown in place of the list whenever inviteList is empty.
        verifyListView.setEmptyView(mEmptyView);

        adapter = new VerifyListAdapter(getCurrentContext(), inviteList);
        verifyListView.getRefreshableView().setAdapter(adapter);
        // Only a pull down from the top is enabled, and it reloads the whole list.
        verifyListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        verifyListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshInViteList();
            }
        });
        tipDialog = new TipDialog(getCurrentContext());
        verifyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions from this list view count a header row before the data, so position 1
                // maps to inviteList index 0.
                MucRoom.Invites invites = inviteList.get(position - 1);
                //邀请消息拼接
                String tipMessage, tipMemo;

                // When the inviter and the invited member are the same user, the text reads as a
                // self-join with no memo. Otherwise it names both users and adds the memo.
                if (invites.getUserId().equals(invites.getMemberId())) {
                    tipMessage = invites.getUserName() + InternationalizationHelper.getString("A02_02_L068");
                    tipMemo = "";
                } else {
                    tipMessage = invites.getUserName() + " " + InternationalizationHelper.getString("A01_04_L007") + " " +
                            invites.getMemberName() + " " + InternationalizationHelper.getString("A02_02_L032");
                    tipMemo = invites.getMemo();
                }
                // For a self-join tipMemo is empty, so the message ends with a bare newline.
                String message = tipMessage + "\n" + tipMemo;
                tipDialog.setCancleable(true);
                // The confirm action only closes the dialog; approving or rejecting happens
                // through the row buttons.
                tipDialog.setmConfirmOnClickListener(message, new TipDialog.ConfirmOnClickListener() {
                    @Override
                    public void confirm() {
                        tipDialog.dismiss();
                    }
                });
                tipDialog.show();
            }
        });

    }

    private void initActionBar() {
        loadActionBarThreeTextViewHaveLine();
        initTitleBarLImgCenterTitleRText(InternationalizationHelper.getString("A02_02_133"));
    }

    /**
     * Replaces the whole invite list for roomId with the server's copy. When roomId fails
     * StringUtils.checkIsGroup, the method returns before any request is sent.
     */
    private void refreshInViteList() {

        if (!StringUtils.checkIsGroup(roomId)) {
            return;
        }
        TServiceIMHelper.getInstance(MyApplication.getContext()).loadMemberDataWithInviteRoom(roomId, new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                // Stopping the refresh indicator comes first, so it ends on every outcome,
                // including a null response.
                verifyListView.onRefreshComplete();

                if (response == null) {
                    ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A02_02_L069"));
                    return;
                } else {
                    if (response.isSuccess()) {
                        // The list is cleared and refilled rather than replaced, because the
                        // adapter holds this same object.
                        inviteList.clear();
                        inviteList.addAll(response.getListWithKey("data", MucRoom.Invites.class));
                        mucRoom.setInvites(inviteList);
                        // Posting the event carries the new list and room to other screens, for
                        // example to update a pending-invite badge.
                        EventBus.getDefault().post(new InviteNumEvent(inviteList, mucRoom));
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(getCurrentContext(), response.getReturnmsg());
                    }
                }
            }
        });
    }


    /**
     * Binds each invite to a row with an avatar, an expandable title, the memo and two action
     * buttons. mPositionsAndStates remembers each position's expand state, so a recycled row shows
     * the saved state for its new position.
     */
    public class VerifyListAdapter extends BaseListAdapter<MucRoom.Invites> {
        /**
         * Width of the expandable title, read once from the first bound row after layout. It stays
         * 0 until that posted task runs, so rows bound earlier pass width 0 to
         * updateForRecyclerView.
         */
        private double etvWidth;
        private Context context;
        private boolean isExpandOrShrink = false;
        private List<MucRoom.Invites> inviteList;

        /**
         * Maps a list position to its ExpandableTextView expand state. A position with no entry is
         * treated as state 0 in getView.
         */
        private SparseArray<Integer> mPositionsAndStates = new SparseArray<>();

        public VerifyListAdapter(Context context, List<MucRoom.Invites> inviteList) {
            super(context, inviteList);
            this.inviteList = inviteList;
            this.context = context;
        }

        class MyViewHolder {
            THeadAvatarView inviteHeadView;
            ExpandableTextView invitePersonView;
            TextView inviteContentView;
            TextView agreeView;
            TextView denyView;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyViewHolder holder = null;
            // A new row is inflated only when there is no view to recycle. Its views are found
            // once and kept in the tag holder for later reuse.
            if (convertView == null) {
                holder = new MyViewHolder();
                convertView = inflater.inflate(R.layout.t_item_group_verify, parent, false);

                TFontSizeUtil.onReSizeFontSizeWithView(convertView);

                holder.inviteHeadView = convertView.findViewById(R.id.invite_head_view);
                holder.invitePersonView = convertView.findViewById(R.id.invite_person_view);
                holder.inviteContentView = convertView.findViewById(R.id.invite_content_view);
                holder.agreeView = convertView.findViewById(R.id.agreeView);
                holder.denyView = convertView.findViewById(R.id.denyView);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }
            final MucRoom.Invites invites = inviteList.get(position);
            // A verify value of 1 shows the agree button as grey text with no background; any
            // other value shows the green rounded style. Both branches set background, color and
            // text, so a recycled row never keeps the other row's look.
            if (invites.getVerify() == 1) {
                holder.agreeView.setBackground(null);
                holder.agreeView.setTextColor(context.getResources().getColor(R.color.t_color_A3A3AB));
                holder.agreeView.setText(InternationalizationHelper.getString("G01_01_L270"));
            } else {
                holder.agreeView.setBackground(getResources().getDrawable(R.drawable.t_btn_green_round100_nor));
                holder.agreeView.setTextColor(context.getResources().getColor(com.media.ui.R.color.white));
                holder.agreeView.setText(InternationalizationHelper.getString("A02_01_L108"));
            }
            holder.inviteHeadView.loadSingleHead(invites.getAvatarUrl());
            String person;
            // A null memberId is treated as another user's invite. The format string receives
            // userName and then memberName.
            if (invites.getMemberId() != null && invites.getUserId().equals(invites.getMemberId())) {
                person = invites.getUserName() + InternationalizationHelper.getString("A02_02_L068");
            } else {
                person = String.format(InternationalizationHelper.getString("A02_02_143"),
                        invites.getUserName(), invites.getMemberName());
            }
            String content = invites.getMemo();
            holder.inviteContentView.setText(content);
            holder.agreeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The invite is looked up again at click time, using the position captured
                    // when the row was bound.
                    MucRoom.Invites invites = inviteList.get(position);
                    startAgreeRequest(invites);
                }
            });
            holder.denyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MucRoom.Invites invites = inviteList.get(position);
                    startDenyRequest(invites);

                }
            });
            // 获取展开文本控件的宽度
            if (etvWidth == 0) {
                final MyViewHolder finalHolder = holder;
                holder.invitePersonView.post(new Runnable() {
                    @Override
                    public void run() {
                        etvWidth = finalHolder.invitePersonView.getWidth();
                    }
                });
            }
            holder.invitePersonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "onClick: ");
                    isExpandOrShrink = false;
                }
            });

            SparseArray<Integer> states = getPositionsAndStates();
            Integer pos = states.get(position);
            // Holds the saved expand state for this position, or 0 when none was recorded, and is
            // passed to updateForRecyclerView along with the text and width.
            final int _position = pos != null ? pos : 0;
            // The tag carries the bound position, so the listener below saves the state under the
            // row's current position even after the view is reused.
            holder.invitePersonView.setTag(position);
            holder.invitePersonView.updateForRecyclerView(person, (int) etvWidth, _position);
            holder.invitePersonView.setExpandListener(new ExpandableTextView.OnExpandListener() {
                @Override
                public void onExpand(ExpandableTextView view) {
                    isExpandOrShrink = true;
                    Log.d(TAG, "onExpand: ");
                    final Object tag = view.getTag();
                    if (tag != null && tag instanceof Integer) {
                        // Saves the new expand state under the tagged position. For example,
                        // expanding row 3 stores key 3, and row 3 is restored expanded when it is
                        // bound again.
                        states.put((Integer) tag, view.getExpandState());
                    }
                }

                @Override
                public void onShrink(ExpandableTextView view) {
                    isExpandOrShrink = true;
                    Log.d(TAG, "onShrink: ");
                    final Object tag = view.getTag();
                    if (tag != null && tag instanceof Integer) {
                        states.put((Integer) tag, view.getExpandState());
                    }
                }
            });
            return convertView;
        }

        /**
         * Sends the approval with the invite id and memo. On success it removes that invite from
         * the shared list, updates mucRoom, posts the new count, redraws the rows and shows a
         * success toast. A null or failed response dismisses the progress dialog, and a failed one
         * also shows the server message.
         */
        private void startAgreeRequest(MucRoom.Invites invites) {
            TServiceIMHelper.getInstance(MyApplication.getContext()).joinRoomInviteAndAgree(invites.getId(), invites.getMemo(), new TAsyncCallback() {
                @Override
                public void response(TResponse response) {
                    if (response == null) {
                        DialogHelper.dismissProgressDialog();
                        return;
                    }
                    if (response.isSuccess()) {
                        // remove(Object) deletes the first element equal to invites, so with
                        // identity equality only the exact row that was tapped is removed.
                        inviteList.remove(invites);
                        mucRoom.setInvites(inviteList);
                        EventBus.getDefault().post(new InviteNumEvent(inviteList, mucRoom));
                        notifyDataSetChanged();
                        ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A02_02_L070"));
                    } else {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(context, response.getReturnmsg());
                    }
                }
            });
        }

        public SparseArray<Integer> getPositionsAndStates() {
            return mPositionsAndStates;
        }

        /**
         * Works like startAgreeRequest but calls the refuse endpoint with only the invite id. A
         * null response returns without any message.
         */
        private void startDenyRequest(MucRoom.Invites invites) {
            TServiceIMHelper.getInstance(MyApplication.getContext()).joinRoomInviteAndRefuse(invites.getId(), new TAsyncCallback() {
                @Override
                public void response(TResponse response) {
                    if (response == null) {
                        return;
                    }
                    if (response.isSuccess()) {
                        inviteList.remove(invites);
                        ToastUtil.showToast(context, InternationalizationHelper.getString("A02_02_L071"));
                        mucRoom.setInvites(inviteList);
                        EventBus.getDefault().post(new InviteNumEvent(inviteList, mucRoom));
                        notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(context, response.getReturnmsg());
                    }
                }
            });
        }
    }

}
