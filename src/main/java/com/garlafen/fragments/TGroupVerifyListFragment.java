/*
 * Shows the pending join requests and invitations for one group room as a pull-to-refresh list,
 * where each row can be accepted or denied. The room object and room id come from the fragment's
 * arguments, and the list is loaded at creation and again on each pull. The fragment and its inner
 * adapter share one invite list, so the server reply, each accept and each deny all change that
 * same list. After every change the updated list and room are posted on the EventBus as an
 * InviteNumEvent. Accepting takes two server calls in order: agree to the invite, then invite the
 * member into the room.
 */
package com.garlafen.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.BaseListAdapter;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.event.InviteNumEvent;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.TipDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.fragments.contact.ContactApiHelper;
import com.garlafen.view.ninegrid.TNineGridImageView;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Fragment for one room's verification list; the room is passed under the "mucroom" key and its id
 * under "roomId".
 */
public class TGroupVerifyListFragment extends EasyFragment {
    /**
     * Room taken from the arguments; its invite list is replaced with the shared list after every
     * change, then it is sent along in each InviteNumEvent.
     */
    private MucRoom mucRoom = null;
    /**
     * The single list backing the adapter; the adapter keeps the same reference, so removals made
     * in the adapter also change this field.
     */
    private List<MucRoom.Invites> inviteList;
    private VerifyListAdapter adapter;
    private String roomId;

    /**
     * Package-private rather than private, so the anonymous callbacks and the inner adapter reach
     * it directly.
     */
    PullToRefreshListView verifyListView;
    /**
     * One dialog created in initView and reused for every row tap; each tap resets its message and
     * listener.
     */
    private TipDialog tipDialog;

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_group_verify;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isCreate) {
        // Setup runs only on first creation, so views, listeners and the first request are not
        // duplicated when the view is recreated.
        if (isCreate) {
            mucRoom = new MucRoom();
            Bundle bundle = getArguments();
            // Replaces the MucRoom built just above, so the room used later is the one passed in
            // the arguments.
            mucRoom = (MucRoom) bundle.getSerializable("mucroom");
            roomId = bundle.getString("roomId");
            initActionBar();
            initView();
            // Initial load; views must already be set up because the callback uses verifyListView
            // and adapter.
            refreshInViteList();
        }
    }

    @Override
    protected void notifyRefreshActionBar() {
        initActionBar();
    }

    private void initView() {
        // Created before the adapter so the adapter wraps this exact list; refreshes clear and
        // refill it rather than replacing it.
        inviteList = new ArrayList<>();
        verifyListView = (PullToRefreshListView) findViewById(R.id.verify_list_view);
        View emptyView = LayoutInflater.from(getCurrentContext()).inflate(R.layout.no_more_data_layout, null);
        TFontSizeUtil.onReSizeFontSizeWithView(emptyView);
        TextView noDataTextView = emptyView.findViewById(R.id.noDataMessageView);
        noDataTextView.setText(InternationalizationHelper.getString("A02_02_L067"));
        // The inflated empty view is shown by the pull-to-refresh list whenever the adapter has no
        // rows.
        verifyListView.setEmptyView(emptyView);
        adapter = new VerifyListAdapter(getCurrentContext(), inviteList);
        verifyListView.getRefreshableView().setAdapter(adapter);
        // Only pull-down from the top refreshes; there is no pull-up paging.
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
                String mentionInfo = "";
                String memo = "";
                // The click position counts the pull-to-refresh header row ahead of the adapter's
                // items, so position 1 maps to index 0.
                MucRoom.Invites invites = inviteList.get(position - 1);
                // Matching user and member ids give a single-person line with no memo; otherwise
                // the line joins both names and the memo is shown. For example, user "7" and
                // member "7" take the first branch.
                if (invites.getUserId().equals(invites.getMemberId())) {
                    mentionInfo = invites.getUserName() + InternationalizationHelper.getString("A02_02_L068");
                } else {
                    mentionInfo = invites.getUserName() + " " + InternationalizationHelper.getString("A01_04_L007") + " "
                            + invites.getMemberName() + " " + InternationalizationHelper.getString("A02_02_L032");
                    memo = invites.getMemo();
                }
                // If the first branch was taken, memo is still "", so the dialog shows the line
                // followed by an empty second line.
                String showMessage = mentionInfo + "\n" + memo;
                // The dialog is only informative: confirm just dismisses it, and no request is
                // made from here.
                tipDialog.setCancleable(true);
                tipDialog.setmConfirmOnClickListener(showMessage, new TipDialog.ConfirmOnClickListener() {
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
        loadActionBarThreeView();
        initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A02_02_L031"));
    }

    /**
     * 获取群的邀请列表，和验证列表
     */
    private void refreshInViteList() {
        // Returns at once, with no dialog and no request, when roomId fails the group check.
        if (!StringUtils.checkIsGroup(roomId))
            return;
        // The user can cancel the progress dialog; cancelling only hides it and does not stop the
        // request.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        HashMap<String, String> params = new HashMap<>();
        // The token comes from UserSp, with the application's mAccessToken passed to
        // getAccessToken.
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("roomId", roomId);
        HttpUtils.post().url(mConfig.ROOM_GET)
                .params(params)
                .build()
                .execute(new IChatCallBack<MucRoom>(MucRoom.class) {
                    @Override
                    public void onResponse(ObjectResult<MucRoom> result) {
                        DialogHelper.dismissProgressDialog();
                        // Ends the pull spinner on every reply, whether it comes from a pull or
                        // from the initial load.
                        verifyListView.onRefreshComplete();
                        // A null result only shows a toast; the current list stays as it was.
                        if (result == null) {
                            ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A02_02_L069"));
                            return;
                        }
                        if (result.getResultCode() == 1) {
                            // The list is cleared and refilled in place, because the adapter holds
                            // this same object.
                            inviteList.clear();
                            inviteList.addAll(result.getData().getInvites());
                            // The room is given the updated list before the event is posted, so
                            // subscribers see both in agreement.
                            mucRoom.setInvites(inviteList);
                            //更新邀请数
                            EventBus.getDefault().post(new InviteNumEvent(inviteList, mucRoom));
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast(getCurrentContext(), result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // On a network error the list and the room are left unchanged.
                        verifyListView.onRefreshComplete();
                        ToastUtil.showErrorNet(getCurrentContext());
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    /**
     * Inner, non-static adapter so it can use the outer roomId, mucRoom, mConfig and activity
     * helpers from its callbacks.
     */
    public class VerifyListAdapter extends BaseListAdapter<MucRoom.Invites> {
        private List<MucRoom.Invites> inviteList;
        private Context context;

        public VerifyListAdapter(Context c, List<MucRoom.Invites> list) {
            super(c, list);
            // Stores the caller's list reference rather than a copy, so the accept and deny
            // removals below act on the fragment's list.
            inviteList = list;
            context = c;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            MyViewHolder myViewHolder = null;
            View itemView = null;
            // Inflates and binds child views once per new row; recycled rows reuse the holder
            // stored in the tag.
            if (view == null) {
                myViewHolder = new MyViewHolder();
                itemView = inflater.inflate(R.layout.t_item_group_verify, parent, false);
                TFontSizeUtil.onReSizeFontSizeWithView(itemView);
                myViewHolder.inviteHeadView = itemView.findViewById(R.id.invite_head_view);
                myViewHolder.invitePersonView = itemView.findViewById(R.id.invite_person_view);
                myViewHolder.inviteContentView = itemView.findViewById(R.id.invite_content_view);
                myViewHolder.agreeView = itemView.findViewById(R.id.agreeView);
                myViewHolder.denyView = itemView.findViewById(R.id.denyView);
                itemView.setTag(myViewHolder);
            } else {
                itemView = view;
                myViewHolder = (MyViewHolder) itemView.getTag();
            }
            // Labels and click listeners are set on every bind, because recycled rows must be
            // rebound to the current position.
            myViewHolder.agreeView.setText(InternationalizationHelper.getString("A02_01_L108"));
            myViewHolder.denyView.setText(InternationalizationHelper.getString("A02_01_L109"));
            MucRoom.Invites invites = inviteList.get(position);
            AvatarHelper.getInstance().displaySingleAvatarUrl(invites.getUserId(), invites.getAvatarUrl(), myViewHolder.inviteHeadView);
            String mentionInfo = "";
            String memo = "";
            // Same text rule as the row tap in the fragment, so the row and its dialog show
            // matching text.
            if (invites.getUserId().equals(invites.getMemberId())) {
                mentionInfo = invites.getUserName() + InternationalizationHelper.getString("A02_02_L068");
            } else {
                mentionInfo = invites.getUserName() + " " + InternationalizationHelper.getString("A01_04_L007") + " "
                        + invites.getMemberName() + " " + InternationalizationHelper.getString("A02_02_L032");
                memo = invites.getMemo();
            }
            myViewHolder.invitePersonView.setText(mentionInfo);
            myViewHolder.inviteContentView.setText(memo);
            // The listeners capture this bind's position and read the list when clicked, so they
            // act on whatever entry sits at that index at click time.
            myViewHolder.agreeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MucRoom.Invites invites = inviteList.get(position);
                    startAgreeRequest(invites);
                }
            });
            myViewHolder.denyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MucRoom.Invites invites = inviteList.get(position);
                    startDenyRequest(invites);
                }
            });
            return itemView;
        }

        /**
         * Holds the row's child views so binds skip repeated findViewById calls.
         */
        class MyViewHolder {
            TNineGridImageView inviteHeadView;
            TextView inviteContentView;
            TextView invitePersonView;
            TextView agreeView, denyView;
        }

        /**
         * 处理邀请的同意
         */
        private void startAgreeRequest(final MucRoom.Invites invites) {
            // The context is cast to Activity for the dialog, so the adapter must be built with an
            // activity context.
            DialogHelper.showDefaulteMessageProgressDialogAddCancel((Activity) context, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    DialogHelper.dismissProgressDialog();
                }
            });
            HashMap<String, String> params = new HashMap<>();
            params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
            params.put("id", invites.getId());
            params.put("memo",invites.getMemo());
            HttpUtils.post().url(mConfig.ROOM_AGREE_INVITE)
                    .params(params)
                    .build()
                    .execute(new IChatCallBack<Void>(Void.class) {
                        @Override
                        public void onResponse(ObjectResult<Void> result) {
                            // On success the progress dialog stays up while inviteFriend runs; it
                            // is dismissed here only on a failure code.
                            if (result.getResultCode() == 1) {
                                inviteFriend(invites);
                            } else {
                                DialogHelper.dismissProgressDialog();
                                ToastUtil.showToast(context, result.getResultMsg());
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtil.showErrorNet(context);
                            DialogHelper.dismissProgressDialog();
                        }
                    });
        }

        /**
         * Step two of accepting: adds the invite's member to the room, then removes the invite
         * from the shared list.
         */
        private void inviteFriend(final MucRoom.Invites invites){
            // Appending "" turns the member id into a string, and it goes into a one-item list
            // sent as a JSON array.
            String memberId = invites.getMemberId()+"";
            List<String> members = new ArrayList<>();
            members.add(memberId);
            // The same roomId used for the list request names the target room.
            ContactApiHelper.inviteFriend(getCurrentActivity(), JSON.toJSONString(members), roomId, new RequestResult<ObjectResult>() {
                @Override
                public void onSuccess(ObjectResult result) {
                    // Only on success does the invite leave the list and the count event go out; a
                    // failure code leaves the row in place.
                    if (result.getResultCode() == 1) {
                        // Removal is by object, which matches the entry the agree call was made
                        // with, even if the list has shifted since.
                        inviteList.remove(invites);
                        mucRoom.setInvites(inviteList);
                        //更新邀请数
                        EventBus.getDefault().post(new InviteNumEvent(inviteList, mucRoom));
                        notifyDataSetChanged();
                        ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A02_02_L070"));
                    }else {
                        ToastUtil.showToast(getCurrentActivity(), result.getResultMsg());
                    }
                }

                @Override
                public void onError(String ex) {
                    // An error in the member invite dismisses the dialog and leaves the row in the
                    // list.
                    DialogHelper.dismissProgressDialog();
                    ToastUtil.showErrorNet(context);
                }
            });
        }

        /**
         * 拒绝群邀请
         */
        private void startDenyRequest(final MucRoom.Invites invites) {
            DialogHelper.showDefaulteMessageProgressDialogAddCancel((Activity) context, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    DialogHelper.dismissProgressDialog();
                }
            });
            HashMap<String, String> params = new HashMap<>();
            params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
            params.put("id", invites.getId());
            HttpUtils.post().url(mConfig.ROOM_DENY_INVITE)
                    .params(params)
                    .build()
                    .execute(new IChatCallBack<Void>(Void.class) {
                        @Override
                        public void onResponse(ObjectResult<Void> result) {
                            // Dismissed before the result is checked, so it is hidden on both
                            // success and failure codes.
                            DialogHelper.dismissProgressDialog();
                            if (result.getResultCode() == 1) {
                                // Removing from the shared list and then notifying updates both
                                // the rows and the fragment's own list.
                                inviteList.remove(invites);
                                ToastUtil.showToast(context, InternationalizationHelper.getString("A02_02_L071"));
                                mucRoom.setInvites(inviteList);
                                //更新邀请数
                                EventBus.getDefault().post(new InviteNumEvent(inviteList, mucRoom));
                                notifyDataSetChanged();
                            } else {
                                ToastUtil.showToast(context, result.getResultMsg());
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            // On a network error the invite stays in the list and no event is
                            // posted.
                            ToastUtil.showErrorNet(context);
                            DialogHelper.dismissProgressDialog();
                        }
                    });
        }
    }
}
