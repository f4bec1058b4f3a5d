/*
 * Shows the pending join requests of one group room as a pull-to-refresh list, and lets the user
 * accept or refuse each one. The room passed in the intent as "mucroom" seeds the list, and
 * pulling down reloads it from ROOM_GET using the "roomId" extra. Accepting calls
 * ROOM_AGREE_INVITE and then ROOM_MEMBER_UPDATE to add the member; refusing calls
 * ROOM_DENY_INVITE. The activity and its inner adapter share one invite list and one room object.
 * After each successful change the list is updated, the room's invites are reset to it, an
 * InviteNumEvent is posted and the rows are redrawn.
 */
package com.zenbevel.ichat.ui.message;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.CircleImageView;
import com.zenbevel.ichat.view.TipDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class GroupVerifyListActivity extends BaseActivity {
    @BindView(R.id.verify_list_view)
    PullToRefreshListView verifyListView;
    /**
     * Built in initView over the same inviteList object, so changing that list and calling
     * notifyDataSetChanged is enough to redraw the rows.
     */
    private VerifyListAdapter adapter;
    /**
     * Created once in initView and never reassigned; refreshes clear and refill it in place
     * because the adapter keeps a reference to this exact list.
     */
    private List<MucRoom.Invites> inviteList;
    /**
     * Replaced in initView by an empty MucRoom and then by the intent's room when one is given;
     * its invites are pointed at inviteList before each InviteNumEvent is posted.
     */
    private MucRoom mucRoom = null;
    /**
     * Read from the intent independently of the room extra; used by the refresh request and by the
     * member update after an accept.
     */
    private String roomId;
    /**
     * One dialog instance, reused for every row click.
     */
    private TipDialog tipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_verify_list_layout);
        ButterKnife.bind(this);
        // initView must run before the extras are handled, because it creates inviteList and the
        // adapter that the following lines fill and notify.
        initView();
        Intent intent = getIntent();
        MucRoom extraRoom = (MucRoom) intent.getSerializableExtra("mucroom");
        roomId = intent.getStringExtra("roomId");
        // Without a room a toast appears and the list stays empty, but roomId has already been
        // read, so pull to refresh can still load the requests.
        if (extraRoom == null) {
            ToastUtil.showToast(GroupVerifyListActivity.this, InternationalizationHelper.getString("No_request"));
            return;
        }
        mucRoom = extraRoom;
        // The room's invites are copied into the existing list rather than used directly, so the
        // adapter keeps the list instance it was given.
        inviteList.addAll(mucRoom.getInvites());
        if (inviteList == null || inviteList.size() == 0) {
            ToastUtil.showToast(GroupVerifyListActivity.this, InternationalizationHelper.getString("No_request"));
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        initActionBar();
        // Gives later setInvites calls an object to update even when the intent carries no room.
        mucRoom = new MucRoom();
        inviteList = new ArrayList<>();
        View noDateView = LayoutInflater.from(GroupVerifyListActivity.this).inflate(R.layout.no_more_data_layout, null);
        ((TextView) noDateView.findViewById(R.id.noDataMessageView)).setText(InternationalizationHelper.getString("No_request"));
        // The inflated "no request" view is shown in place of the list whenever it has no rows.
        verifyListView.setEmptyView(noDateView);
        adapter = new VerifyListAdapter(GroupVerifyListActivity.this, inviteList);
        verifyListView.getRefreshableView().setAdapter(adapter);
        // Only a pull down from the top of the list starts a reload.
        verifyListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        verifyListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshInViteList();
            }
        });
        tipDialog = new TipDialog(this);
        verifyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list view has a header row, so positions are offset by one
                MucRoom.Invites inviteItem = inviteList.get(position - 1);
                String message = "";
                String tips = "";
                // The same id for the requester and the member means the person asked to join
                // alone, by scanning the group code, and no memo is shown. For example, userId 5
                // and memberId 5 give the name plus the scan text. Different ids mean one user
                // invited another, and the invitation memo is added below.
                if (inviteItem.getUserId() == inviteItem.getMemberId()) {
                    tips = inviteItem.getUserName() + InternationalizationHelper.getString("Join_group_scanning_code");
                } else {
                    tips = inviteItem.getUserName() + " " + InternationalizationHelper.getString("invite_someone") + " "
                            + inviteItem.getMemberName() + " " + InternationalizationHelper.getString("join_the_group");
                    message = inviteItem.getMemo();
                }
                // In the self-join case message is empty, so the dialog text ends with a bare
                // newline.
                tips = tips + "\n" + message;
                tipDialog.setCancleable(true);
                // Confirming only closes the dialog; no request is sent from the detail view.
                tipDialog.setmConfirmOnClickListener(tips, new TipDialog.ConfirmOnClickListener() {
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
        // The system action bar is hidden and the title row from the layout is used instead.
        getSupportActionBar().hide();
        SkinUtils.setLeftIcon((ImageView) findViewById(R.id.iv_title_left));
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView mTitle = (TextView) findViewById(R.id.tv_title_center);
        mTitle.setTextColor(getResources().getColor(R.color.white));
        mTitle.setText(InternationalizationHelper.getString("Request_list"));
    }

    private void refreshInViteList() {
        // Cancelling only hides the progress dialog; the request keeps running and its callbacks
        // still update the list.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("roomId", roomId);
        // ROOM_GET returns the whole room, and its invites replace the current list on success.
        HttpUtils.get().url(mConfig.ROOM_GET)
                .params(params)
                .build()
                .execute(new IChatCallBack<MucRoom>(MucRoom.class) {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Every outcome ends with onRefreshComplete, so the pull indicator always
                        // stops whether the request fails, returns nothing or is rejected.
                        ToastUtil.showErrorNet(GroupVerifyListActivity.this.mContext);
                        DialogHelper.dismissProgressDialog();
                        verifyListView.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(ObjectResult<MucRoom> result) {
                        DialogHelper.dismissProgressDialog();
                        // A null result is reported as having no new requests, and the list is
                        // left unchanged.
                        if (result == null) {
                            ToastUtil.showToast(GroupVerifyListActivity.this, InternationalizationHelper.getString("No_new_application_for_group"));
                            verifyListView.onRefreshComplete();
                            return;
                        }
                        if (result.getResultCode() == 1) {
                            // Clearing and refilling, instead of assigning a new list, keeps the
                            // adapter, mucRoom and the posted event all on the same list object.
                            inviteList.clear();
                            inviteList.addAll(result.getData().getInvites());
                            mucRoom.setInvites(inviteList);
                            // The updated list and room are posted on the default EventBus so
                            // subscribers to InviteNumEvent receive the new set of requests.
                            EventBus.getDefault().post(new InviteNumEvent(inviteList, mucRoom));
                            adapter.notifyDataSetChanged();
                            verifyListView.onRefreshComplete();
                        } else {
                            ToastUtil.showToast(GroupVerifyListActivity.this, result.getResultMsg());
                            verifyListView.onRefreshComplete();
                        }
                    }
                });
    }

    /**
     * An inner, non-static class so its request callbacks can reach the activity's roomId,
     * mucRoom, mConfig and mContext.
     */
    public class VerifyListAdapter extends BaseListAdapter<MucRoom.Invites> {
        /**
         * Shadows the activity field of the same name but holds the very list passed to the
         * constructor, which is the activity's inviteList.
         */
        private List<MucRoom.Invites> inviteList;
        private Context context;

        public VerifyListAdapter(Context context, List<MucRoom.Invites> mDatas) {
            super(context, mDatas);
            this.inviteList = mDatas;
            this.context = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Standard holder reuse: a new row is inflated and its views cached in the tag, and a
            // recycled row reads them back from the tag.
            MyViewHolder myViewHolder = null;
            if (convertView == null) {
                myViewHolder = new MyViewHolder();
                convertView = inflater.inflate(R.layout.group_verify_list_item_layout, parent, false);
                myViewHolder.inviteHeadView = (CircleImageView) convertView.findViewById(R.id.invite_head_view);
                myViewHolder.invitePersonView = (TextView) convertView.findViewById(R.id.invite_person_view);
                myViewHolder.inviteContentView = (TextView) convertView.findViewById(R.id.invite_content_view);
                myViewHolder.agreeView = (TextView) convertView.findViewById(R.id.agreeView);
                myViewHolder.denyView = (TextView) convertView.findViewById(R.id.denyView);
                convertView.setTag(myViewHolder);
            } else {
                myViewHolder = (MyViewHolder) convertView.getTag();
            }
            // Labels are set on every bind, so a recycled row always shows the current localized
            // text.
            myViewHolder.agreeView.setText(InternationalizationHelper.getString("AGREE"));
            myViewHolder.denyView.setText(InternationalizationHelper.getString("Refuse"));
            MucRoom.Invites inviteItem = inviteList.get(position);
            // The avatar is looked up by the requester's user id turned into a string, not by the
            // member id.
            AvatarHelper.getInstance().displayAvatar(inviteItem.getUserId() + "", myViewHolder.inviteHeadView, true);
            String message = "";
            String tips = "";
            if (inviteItem.getUserId() == inviteItem.getMemberId()) {
                tips = inviteItem.getUserName() + InternationalizationHelper.getString("Join_group_scanning_code");
            } else {
                tips = inviteItem.getUserName() + " " + InternationalizationHelper.getString("invite_someone") + " "
                        + inviteItem.getMemberName() + " " + InternationalizationHelper.getString("join_the_group");
                message = inviteItem.getMemo();
            }
            myViewHolder.invitePersonView.setText(tips);
            myViewHolder.inviteContentView.setText(message);
            // Listeners are set again on each bind because a recycled row now stands for a
            // different position, and the new position must be captured.
            myViewHolder.agreeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startAgreeRequest(position);
                }
            });
            myViewHolder.denyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startDenyRequest(position);
                }
            });
            return convertView;
        }

        /**
         * Accepting takes two requests in sequence: this one marks the invite as agreed, and
         * inviteFriend then adds the member to the room. The progress dialog opened here stays up
         * across both and is closed by whichever step ends the chain.
         */
        private void startAgreeRequest(final int postion) {
            DialogHelper.showDefaulteMessageProgressDialogAddCancel((Activity) context, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    DialogHelper.dismissProgressDialog();
                }
            });
            Map<String, String> params = new HashMap<>();
            params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
            // The invite's id is read from the list when the button is clicked, using the position
            // captured when the row was bound.
            params.put("id", inviteList.get(postion).getId());
            HttpUtils.get().url(mConfig.ROOM_AGREE_INVITE)
                    .params(params)
                    .build()
                    .execute(new IChatCallBack<Void>(Void.class) {
                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtil.showErrorNet(context);
                            DialogHelper.dismissProgressDialog();
                        }

                        @Override
                        public void onResponse(ObjectResult<Void> result) {
                            // On success the progress dialog stays open, because inviteFriend
                            // closes it when the member update finishes.
                            if (result.getResultCode() == 1) {
                                // After accepting, add the member to the room
                                inviteFriend(postion);
                            } else {
                                DialogHelper.dismissProgressDialog();
                                ToastUtil.showToast(context, result.getResultMsg());
                            }
                        }
                    });
        }

        private void inviteFriend(final int position) {
            // The invite object is held here so the success callback can remove it by identity
            // later.
            final MucRoom.Invites invite = inviteList.get(position);
            // The member id is used rather than the requester id, because the member is the person
            // who joins; in a self-join both ids are equal.
            String userId = invite.getMemberId() + "";
            List<String> users = new ArrayList<>();
            users.add(userId);
            Map<String, String> params = new HashMap<>();
            params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
            params.put("roomId", roomId);
            // The member list is sent as a JSON array of id strings holding a single entry, for
            // example ["123"].
            params.put("text", JSON.toJSONString(users));
            HttpUtils.get().url(mConfig.ROOM_MEMBER_UPDATE)
                    .params(params)
                    .build()
                    .execute(new IChatCallBack<Void>(Void.class) {
                        @Override
                        public void onError(Call call, Exception e) {
                            DialogHelper.dismissProgressDialog();
                            ToastUtil.showErrorNet(GroupVerifyListActivity.this.mContext);
                        }

                        @Override
                        public void onResponse(ObjectResult<Void> result) {
                            DialogHelper.dismissProgressDialog();
                            if (result.getResultCode() == 1) {
                                // The invite object is removed rather than an index, since the
                                // list may have changed while the requests were running.
                                inviteList.remove(invite);
                                mucRoom.setInvites(inviteList);
                                EventBus.getDefault().post(new InviteNumEvent(inviteList, mucRoom));
                                // Redraws the rows after the accepted invite is gone, and the
                                // event above tells subscribers the new count.
                                notifyDataSetChanged();
                                ToastUtil.showToast(GroupVerifyListActivity.this.mContext, InternationalizationHelper.getString("Invitation_success"));
                            } else {
                                ToastUtil.showToast(GroupVerifyListActivity.this.mContext, result.getResultMsg());
                            }
                        }
                    });
        }

        /**
         * Refusing is a single request; unlike accepting, no follow-up member update is made.
         */
        private void startDenyRequest(final int postion) {
            DialogHelper.showDefaulteMessageProgressDialogAddCancel((Activity) context, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    DialogHelper.dismissProgressDialog();
                }
            });
            Map<String, String> params = new HashMap<>();
            params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
            // As with accepting, the invite id comes from the position captured when the row was
            // bound.
            params.put("id", inviteList.get(postion).getId());
            HttpUtils.get().url(mConfig.ROOM_DENY_INVITE)
                    .params(params)
                    .build()
                    .execute(new IChatCallBack<Void>(Void.class) {
                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtil.showErrorNet(context);
                            DialogHelper.dismissProgressDialog();
                        }

                        @Override
                        public void onResponse(ObjectResult<Void> result) {
                            // The progress dialog is closed before the result is checked, so it
                            // disappears on both success and refusal by the server.
                            DialogHelper.dismissProgressDialog();
                            if (result.getResultCode() == 1) {
                                ToastUtil.showToast(context, InternationalizationHelper.getString("Successfully_rejected_invitation"));
                                // Removes by the index captured when the row was bound, then
                                // resets the room's invites and notifies subscribers just as the
                                // accept path does.
                                inviteList.remove(postion);
                                mucRoom.setInvites(inviteList);
                                EventBus.getDefault().post(new InviteNumEvent(inviteList, mucRoom));
                                notifyDataSetChanged();
                            } else {
                                ToastUtil.showToast(context, result.getResultMsg());
                            }
                        }
                    });
        }

        /**
         * Caches the five child views of one row, so findViewById runs only when a row is first
         * inflated.
         */
        class MyViewHolder {
            CircleImageView inviteHeadView;
            TextView invitePersonView;
            TextView inviteContentView;
            TextView agreeView;
            TextView denyView;
        }
    }
}
