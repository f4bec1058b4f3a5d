/*
 * Shows a group's avatar and name with one button that either opens the group chat or tries to
 * join. On view creation it reads the group id from the arguments, fills the view from the local
 * Friend record for that room, then, for ids passing the group check, fetches the room from the
 * server and overwrites the view. The button handler decides from the local record, or else the
 * fetched room, whether to open the chat, send a join request with a verification note, or join
 * directly; a direct join writes the local Friend record before opening the chat.
 */
package com.garlafen.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.PreferenceUtils;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.TipEditDialog;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.common.config.TCached;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.db.dao.FriendDao;
import com.garlafen.common.http.service.TServiceIMHelper;
import com.garlafen.ui.widget.headimage.THeadAvatarView;

import java.util.HashMap;

/**
 * 申请加入群聊的界面
 */
public class ApplyJoinGroupFragment extends EasyFragment {
    /**
     * Assigned only in getRoomInfo after the login and empty-id checks pass; it stays null
     * otherwise.
     */
    private String loginUserId;
    private THeadAvatarView headerIv;
    private TextView nickTv;
    private Button joinBtn;
    private ImageView closeIv;

    /**
     * Stays null until the room lookup succeeds, so with no local record a tap before the reply
     * arrives does nothing.
     */
    private MucRoom mucRoom;
    /**
     * Local record for the room from FriendDao, or null when the user has none.
     */
    private Friend friend;
    /**
     * Room id from the fragment arguments; an absent key gives an empty string.
     */
    private String friendId;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headerIv = view.findViewById(R.id.head_iv);
        nickTv = view.findViewById(R.id.nick_name_tv);
        joinBtn = view.findViewById(R.id.join_btn);
        closeIv = view.findViewById(R.id.close_iv);

        initActionBar();
        // initData has to run before getRoomInfo, because it sets the friendId that getRoomInfo
        // reads.
        initData();
        getRoomInfo(friendId);
        closeIv.setOnClickListener(v -> goBack());
        joinBtn.setOnClickListener(v -> {
            // A local record whose group status is anything but 1 leads straight to the chat;
            // joinRoom writes status 0, so a record it created or updated passes here on a later
            // visit.
            if (friend != null && friend.getGroupStatus() != 1) {
                //已加入群聊 --> 直接进入群聊界面
                Bundle bundle = new Bundle();
                bundle.putString("friend_user_id", friend.getUserId());
                newIntent(GarlaFenTrancode.t_code_muc_chat, bundle, true);
            } else if (mucRoom != null) {
                // The server lists the current user as the room's self member, so the chat opens
                // with the local record's id, or the room id when there is no record.
                if (mucRoom.getSelf() != null && mucRoom.getSelf().getUserId().equals(loginUserId)) {
                    //已加入群聊 --> 直接进入群聊界面
                    Bundle bundle = new Bundle();
                    bundle.putString("friend_user_id", friend != null ? friend.getUserId() : mucRoom.getId());
                    newIntent(GarlaFenTrancode.t_code_muc_chat, bundle, true);
                } else {
                    // 群需要验证时，先填写验证信息再发送入群申请
                    if (mucRoom.getIsNeedVerify() == 1) {

                        TipEditDialog tipEditDialog = new TipEditDialog(getContext());
                        tipEditDialog.addConfirmOnClickListener(new TipEditDialog.ConfirmOnClickListener() {
                            // Holds the latest text the dialog reports through inputContent; it
                            // starts null, so confirming before typing shows the empty-input
                            // toast.
                            private String verifyStr;

                            @Override
                            public void confirm() {
                                if (TextUtils.isEmpty(verifyStr)) {
                                    ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A02_01_L085"));
                                } else {
                                    // The request uses friendId from the arguments as the room id.
                                    startSendInvite(friendId, verifyStr, tipEditDialog, getContext());
                                }
                            }

                            @Override
                            public void cancel() {
                                tipEditDialog.dismiss();
                            }

                            @Override
                            public void inputContent(String content) {
                                verifyStr = content;
                            }
                        });
                        tipEditDialog.show();
                    } else {
                        joinRoom(mucRoom, loginUserId);
                    }
                }
            }
        });

    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        // With the empty default, a missing key ends getRoomInfo at its empty-id check instead of
        // querying.
        friendId = arguments.getString("friendId", "");
    }

    @Override
    protected void notifyRefreshActionBar() {
        initActionBar();
    }
    public void getRoomInfo(String jid) {

        // Returns before loginUserId is read when the user is not logged in.
        if (!LoginHelper.isLoginToast()) {
            return;
        }
        if (TextUtils.isEmpty(jid)) {
            return;
        }
        loginUserId = TCached.getInstance().getLoginUserId();
        friend = FriendDao.getInstance().getMucFriendByRoomId(jid, loginUserId);
        if (friend != null) {

            headerIv.loadFriendAvatar(friend);
            // A non-empty remark name takes precedence over the nickname.
            nickTv.setText(TextUtils.isEmpty(friend.getRemarkName()) ? friend.getNickName() : friend.getRemarkName());
            joinBtn.setText(InternationalizationHelper.getString("A03_02_L008"));
        } else {
            joinBtn.setText(InternationalizationHelper.getString("A02_05_L130"));
        }

        // Ids failing the group check keep only the local view and never reach the server.
        if (!StringUtils.checkIsGroup(jid)) {
            return;
        }
        TServiceIMHelper.getInstance(MyApplication.getContext())
                .getRoomInfoById(jid, false,true, new TAsyncCallback() {
                    @Override
                    public void response(TResponse response) {
                        if (response.isSuccess()) {
                            //群存在，说明可以加群
                            mucRoom = response.getObjectWhitKey("data", MucRoom.class);
                            if (mucRoom != null) {
                                headerIv.loadRoomHeader(mucRoom.getMembers());
                                nickTv.setText(mucRoom.getName() + "(" + mucRoom.getUserSize() + ")");
                                // Labels the button by whether the server lists the current user
                                // as the room's self member.
                                if (mucRoom.getSelf() != null && mucRoom.getSelf().getUserId().equals(loginUserId)) {
                                    joinBtn.setText(InternationalizationHelper.getString("A03_02_L008"));
                                } else {
                                    joinBtn.setText(InternationalizationHelper.getString("A02_05_L130"));
                                }
                                // An empty room id in a successful reply shows an error after the
                                // view has already been filled.
                                if (TextUtils.isEmpty(mucRoom.getId())) {
                                    ToastUtil.showErrorNet(getContext(), InternationalizationHelper.getString("A02_05_L011"));
                                    return;
                                }
                            }
                        } else {
                           ToastUtil.showErrorNet(getContext(),response.getReturnmsg());
                        }
                    }
                });

    }
    /**
     * Asks the server to add the current user to roomId with memo as the verification note, then
     * toasts a success text or the server's message.
     */
    public void startSendInvite(String roomId, String memo, TipEditDialog dialog, Context context) {

        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", TCached.getInstance().getAccessToken());
        params.put("roomId", roomId);
        params.put("memo", memo);
        params.put("memberId", TCached.getInstance().getLoginUserId());
        TServiceIMHelper.getInstance(context)
                .addRoomByInvite(roomId, TCached.getInstance().getLoginUserId(), memo, new TAsyncCallback() {
                    @Override
                    public void response(TResponse response) {
                        if(response.isSuccess()){
                            ToastUtil.showToast(context, InternationalizationHelper.getString("A02_01_L094"));
                        }else{
                            ToastUtil.showToast(context,response.getReturnmsg());
                        }
                    }
                });

    }
    /**
     * On a successful join it stores the read-display preference, updates or creates the local
     * Friend record for the room, then opens the chat; a failure only shows the server's message.
     */
    public void joinRoom(MucRoom mucRoom, String loginUserId) {
        TServiceIMHelper.getInstance(MyApplication.getContext()).joinMemberInRoom(
                mucRoom.getId(), loginUserId, new TAsyncCallback() {
                    @Override
                    public void response(TResponse response) {
                        if (response.isSuccess()) {
                            // Only a showRead of 1 writes the preference, under a key such as
                            // SHOW_READr1 for room id r1.
                            if (mucRoom.getShowRead() == 1) {
                                PreferenceUtils.putBoolean(getContext(), "SHOW_READ" + mucRoom.getId(), true);
                            }
                            Friend friend = FriendDao.getInstance().getFriend(loginUserId, mucRoom.getId());
                            if (friend != null) {
                                // An existing record is kept and only its group status and verify
                                // setting are changed.
                                friend.setGroupStatus(0);
                                friend.setIsNeedVerify(mucRoom.getIsNeedVerify());
                                FriendDao.getInstance().createOrUpdateFriend(friend);
                            } else {
                                // A new record uses the room id both as user id and as room id,
                                // the same key getFriend was just asked for, with room flag 1 and
                                // status 2.
                                friend = new Friend();
                                friend.setOwnerId(loginUserId);
                                friend.setUserId(mucRoom.getId());
                                friend.setNickName(mucRoom.getName());
                                friend.setDescription(mucRoom.getDesc());
                                friend.setRoomFlag(1);
                                friend.setRoomId(mucRoom.getId());
                                friend.setRoomCreateUserId(mucRoom.getUserId());
                                friend.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
                                friend.setStatus(2);
                                friend.setIsNeedVerify(mucRoom.getIsNeedVerify());
                                FriendDao.getInstance().createOrUpdateFriend(friend);
                            }

                            //进入群聊界面
                            Bundle bundle = new Bundle();
                            bundle.putString("friend_user_id", mucRoom.getId());
                            newIntent(GarlaFenTrancode.t_code_muc_chat, bundle);

                        } else {
                            ToastUtil.showErrorNet(getContext(),response.getReturnmsg());
                        }
                    }
                });
    }

    /**
     * notifyRefreshActionBar calls this again, so a refresh keeps the title bar hidden.
     */
    private void initActionBar() {
        hideTitleLayout();
    }
    @Override
    protected int inflateLayoutId() {
        return  R.layout.t_fragment_apply_join_group;
    }


    /**
     * Left empty; the view is wired in onViewCreated.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isCreate) {

    }
}
