/*
 * Shows a group chat's notice (type 0) or description (type 1) and lets members with role 1 or 2
 * edit it. onCreateView parses the room from the JSON argument, finds the current user's member
 * entry to set the role, and then builds the action bar and the views. Editors get a pre-filled
 * input field, and the action-bar button sends it to ROOM_UPDATE. Other members see a read-only
 * card with the latest notice's author, time, avatar and text, and the button only opens a tip
 * dialog. After a successful save the notice text is posted on EventBus and the fragment goes
 * back.
 */
package com.garlafen.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.MessageEventString;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.bean.message.MucRoomMember;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.TipDialog;
import com.garlafen.view.ninegrid.TNineGridImageView;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import okhttp3.Call;

public class TRoomNotificationFragment extends EasyFragment {

    RelativeLayout llLook;
    EditText etNotice;
    RelativeLayout rlContent;
    TNineGridImageView imgHead;
    TextView tvName, tvTime, tvContent, tvTip;
    private int type;
    private MucRoom mucRoom;
    private MucRoomMember meMember;
    /**
     * Defaults to 3, which isRoomCreatorOrManager treats as read-only, so a user absent from the
     * member list cannot edit.
     */
    private int role = 3;

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isCreate) {

        // Setup runs only on first creation; on later calls the fields keep their earlier values.
        if (!isCreate) {
            return;
        }

        if (getArguments() == null) {
            return;
        }

        type = getArguments().getInt("type", 0);
        mucRoom = JSON.parseObject(getArguments().getString("mucRoom"), MucRoom.class);
        // The role must be known before initActionBar and initView, because both branch on
        // isRoomCreatorOrManager.
        meMember = filterMe();
        if (meMember != null) {
            role = meMember.getRole();
        }
        initActionBar();
        initView();

    }

    private void initView() {
        etNotice = (EditText) findViewById(R.id.et_notice);
        rlContent = (RelativeLayout) findViewById(R.id.rl_content);
        imgHead = (TNineGridImageView) findViewById(R.id.img_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        llLook = (RelativeLayout) findViewById(R.id.ll_look);

        // The read-only branch hides the editor, shows the display card and makes the input
        // unfocusable.
        if (!isRoomCreatorOrManager()) {
            rlContent.setVisibility(View.GONE);
            llLook.setVisibility(View.VISIBLE);
            etNotice.setFocusable(false);
            if (type == 0) {//群公告

                // getLastNoticeText rescans the notice list on every call, so each use here
                // repeats the search.
                if (getLastNoticeText() != null) {
                    // Your own notice shows your nickname; someone else's shows your friend remark
                    // name when one is set, otherwise the notice's nickname.
                    if (!TextUtils.isEmpty(getLastNoticeText().getUserId()) && getLastNoticeText().getUserId().equals(getCurrentUserId())) {
                        tvName.setText(getLastNoticeText().getNickname() );
                    }else {
                        //是他人，群成员昵称与好友列表中的信息保持一致
                        Friend friend = FriendDao.getInstance().getFriend(getCurrentUserId(), getLastNoticeText().getUserId());
                        if (friend != null) {
                            if (!TextUtils.isEmpty(friend.getRemarkName())) {
                                tvName.setText(friend.getRemarkName());
                            }else {
                                tvName.setText(getLastNoticeText().getNickname());
                            }
                        } else {
                            tvName.setText(getLastNoticeText().getNickname());
                        }

                    }
                    // The notice time is multiplied by 1000 before formatting, so a stored 1
                    // becomes 1000 milliseconds.
                    tvTime.setText(TimeUtils.point_long_2_str(getLastNoticeText().getTime() * 1000L));
                    tvTip.setHint(InternationalizationHelper.getString("A02_02_H001"));
                    AvatarHelper.getInstance().displaySingleAvatarUrl(getLastNoticeText().getUserId(), getLastNoticeText().getAvatarUrl(), imgHead);
                    tvContent.setText(getLastNoticeText().getText());
                } else {
                    // With no notices, a placeholder string is shown and the name, time and avatar
                    // are left unset.
                    tvContent.setText(InternationalizationHelper.getString("A05_01_L063"));
                }
            } else if (type == 1) {//群介绍
                tvTime.setVisibility(View.GONE);
                imgHead.setVisibility(View.GONE);
                tvName.setVisibility(View.GONE);
                // The description view hides time, avatar and name and shows only the room's desc.
                tvContent.setText(mucRoom.getDesc());
            }
        } else {
            // The editor branch pre-fills the field with the current notice text or description.
            rlContent.setVisibility(View.VISIBLE);
            llLook.setVisibility(View.GONE);
            etNotice.setFocusable(true);
            if (type == 0) {//群公告
                etNotice.setHint(InternationalizationHelper.getString("A02_02_L84"));
                if (getLastNoticeText() != null) {
                    etNotice.setText(getLastNoticeText().getText());
                }
            } else if (type == 1) {//群介绍
                etNotice.setText(mucRoom.getDesc());
            }

        }

    }

    private void initActionBar() {
        loadActionBarThreeTextView();
        // The title key depends on type, and only editors get right-hand text on the bar.
        initTitleBarLImgTitleRText(InternationalizationHelper.getString(type == 0 ? "A02_02_L83" : "group_sm"), isRoomCreatorOrManager() ? InternationalizationHelper.getString("A01_05_L006") : null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRoomCreatorOrManager()) {
                    String content = etNotice.getText().toString().trim();
                    // Trimmed empty input is ignored without a message, so a notice cannot be
                    // cleared from here.
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    // Over 120 characters after trimming is rejected: 120 is sent, 121 shows a
                    // toast.
                    if (content.length() > 120) {
                        ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("cantmore120"));
                        return;
                    }
                    // The same text goes out as the notice for type 0 and as the description for
                    // any other type.
                    if (type == 0) {
                        updateRoom(null, content, null);
                    } else {
                        updateRoom(null, null, content);
                    }
                } else {
                    // Non-editors get a dialog whose confirm button only closes it.
                    final TipDialog tipDialog = new TipDialog(getCurrentActivity());
                    tipDialog.setmConfirmOnClickListener(InternationalizationHelper.getString("A02_02_L85"), new TipDialog.ConfirmOnClickListener() {
                        @Override
                        public void confirm() {
                            tipDialog.dismiss();
                        }
                    });
                    tipDialog.show();
                }
            }
        });
    }

    /**
     * Only non-empty arguments become request parameters; the access token and roomId are always
     * sent. Callers here pass null for roomName.
     */
    private void updateRoom(final String roomName, final String roomNotice, final String roomDes) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("roomId", mucRoom.getId());
        if (!TextUtils.isEmpty(roomName)) {
            params.put("roomName", roomName);
        }
        if (!TextUtils.isEmpty(roomNotice)) {
            params.put("notice", roomNotice);
        }
        if (!TextUtils.isEmpty(roomDes)) {
            params.put("desc", roomDes);
        }
        // Cancelling only closes the progress dialog; the response callback still runs later.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                DialogHelper.dismissProgressDialog();
            }
        });
        HttpUtils.post().url(mConfig.ROOM_UPDATE).params(params).build().execute(new IChatCallBack<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                DialogHelper.dismissProgressDialog();
                // Result code 1 means success; any other code shows the server's message and stays
                // on the screen.
                if (result.getResultCode() == 1) {
                    ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_05_L111"));
                    // Posts roomNotice, which is null when a description was saved.
                    EventBus.getDefault().post(new MessageEventString(roomNotice));
                    goBack();
                } else {
                    ToastUtil.showToast(getCurrentActivity(), result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showErrorNet(getCurrentActivity());
            }
        });
    }

    /**
     * Picks the notice with the largest time using a strict greater-than, so ties keep the earlier
     * one. For times 5, 9, 9 the first 9 wins. If every time is 0 or less, the fresh Notice with
     * time 0 and no text is returned instead of null.
     */
    private MucRoom.Notice getLastNoticeText() {

        // The seed starts at time 0 so that any notice with a positive time replaces it.
        MucRoom.Notice lastNotice = new MucRoom.Notice();
        lastNotice.setTime(0L);

        if (mucRoom.getNotices() == null) {
            return null;
        }

        if (mucRoom.getNotices().size() <= 0) {
            return null;
        }

        for (MucRoom.Notice notice : mucRoom.getNotices()) {
            if (notice.getTime() > lastNotice.getTime()) {
                lastNotice = notice;
            }
        }
        return lastNotice;
    }


    /**
     * Returns the first member whose userId matches the current user, or null if none matches.
     */
    private MucRoomMember filterMe() {
        for (MucRoomMember member : mucRoom.getMembers()) {
            if (member.getUserId().equals(getCurrentUserId())) {
                return member;
            }
        }
        return null;
    }


    private boolean isRoomCreatorOrManager() {
        boolean isRoomCreatorOrManager = false;
        // Roles 1 and 2 count as creator or manager; every other value is read-only.
        if (role == 1 || role == 2) {
            isRoomCreatorOrManager = true;
        }

        return isRoomCreatorOrManager;
    }


    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_group_notice;
    }

    @Override
    protected void notifyRefreshActionBar() {
        // Rebuilds the bar with the same title and button logic from the current type and role.
        initActionBar();

    }


}
