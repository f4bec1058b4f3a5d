/*
 * Shows and edits the settings of one group chat room, whose id arrives in the "userId" argument.
 * onViewCreated reads that argument, sets up the member grid and the background-menu dialog, and
 * seeds three switches from the locally stored Friend row for the room. initData then fetches the
 * room from the server; its callback stores mucRoom, myMember and role, which decide which rows
 * are visible and which the click handler reads. Clicks are ignored until mucRoom is set and
 * mostly open other screens through newIntent with a Bundle. The fragment is registered as a
 * MucListener on view creation and removed in onDestroy; delete, quit and kick events for this
 * room close it, and name-change events update the title.
 */
package com.garlafen.fragments.chat;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenbevel.base.baseui.widget.CommonItemNoHeightView;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.bean.message.MucRoomMember;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.db.dao.RoomMemberDao;
import com.zenbevel.ichat.service.ApiHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.dialog.SingleBottomDialog;
import com.zenbevel.ichat.util.ScreenUtil;
import com.zenbevel.ichat.view.SwitchButton;
import com.zenbevel.ichat.xmpp.ListenerManager;
import com.zenbevel.ichat.xmpp.listener.MucListener;
import com.garlafen.Internet.ChatInternetHelper;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.event.ClearChatContentEvent;
import com.garlafen.fragments.TReportFragment;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.fragments.chat.adapter.TRoomInfoMemberAdapter;
import com.garlafen.fragments.share.TMessageShareDialog;
import com.garlafen.utils.ChatGroupHelper;
import com.garlafen.utils.UpdateLocalData;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Room settings screen; it also listens for room events from ListenerManager so it can close or
 * retitle itself while open.
 */
public class TMucRoomInfoFragment extends EasyFragment implements MucListener {

    @BindView(R.id.tv_room_name)           TextView                     tvRoomName;
    @BindView(R.id.civ_qr)                 CommonItemNoHeightView       civQr;
    @BindView(R.id.tv_notice)              TextView                     tvNotice;
    @BindView(R.id.civ_notice)             CommonItemNoHeightView       civNotice;
    @BindView(R.id.civ_member)             CommonItemNoHeightView       civMember;
    @BindView(R.id.rc_member)              RecyclerView                 rcMember;
    @BindView(R.id.civ_my_nickname)        CommonItemNoHeightView       civMyNickname;
    @BindView(R.id.civ_remark)             CommonItemNoHeightView       civRemark;
    @BindView(R.id.civ_file)               CommonItemNoHeightView       civFile;
    @BindView(R.id.civ_group)              CommonItemNoHeightView       civGroup;
    @BindView(R.id.civ_group_manage)       CommonItemNoHeightView       civGroupManage;
    @BindView(R.id.civ_history_chat)       CommonItemNoHeightView       civHistoryChat;
    @BindView(R.id.switch_nopull)          SwitchButton                 switchNopull;
    @BindView(R.id.tv_quit_group)          TextView                     tvQuitGroup;
    @BindView(R.id.switch_top)             SwitchButton                 switchTop;//置顶
    @BindView(R.id.switch_show_nickname)   SwitchButton                 switchShowNickname;//显示成员昵称开关
    @BindView(R.id.tv_show_nickname)       TextView                     tvShowNickname;//显示成员昵称
    @BindView(R.id.tv_top)                 TextView                     tvTop;//置顶
    @BindView(R.id.tv_nopull)              TextView                     tvNopull;//消息免打扰
    @BindView(R.id.tv_report_group)        TextView                     tvReportGroup;//举报
    @BindView(R.id.tv_delete_chat_history) TextView                     tvDeleteChatHistory;//清空聊天记录
    @BindView(R.id.ll_top)                 LinearLayout                 llTop;//置顶
    @BindView(R.id.ll_show_nickname)       LinearLayout                 llShowNickname;//显示成员昵称
    @BindView(R.id.no_pul)                 LinearLayout                 noPul;//消息免打扰
    @BindView(R.id.img_nocover)            ImageView                    imgNocover;//背景
    @BindView(R.id.rl_cover)               RelativeLayout               rlCover;//背景
    @BindView(R.id.view_cover_gradient)    View                         viewCoverGradient;

    private File mCurrentFile;
    private String mRoomId;
    /**
     * Stays 3 until the room loads; initData then sets it from the member's role, or to 4 when the
     * server returns no member. It drives row visibility and whether tapping the cover opens the
     * background menu.
     */
    private int role = 3;//1:我的房主 2：管理理员 3：普通 4:不在群种
    private MucRoom mucRoom;
    private ApiHelper apiHelper;
    private MucRoomMember myMember;
    /**
     * Local Friend row for this room, looked up by current user id and room id; the switches are
     * seeded from it and the no-disturb toggle writes back to it.
     */
    private Friend mucFriend;
    /**
     * Kept as a string because it is sent as is to putGroupNopullMsg; it is flipped before the
     * request and flipped back on error.
     */
    private String offlineNoPushMsg;// 是否开启消息免打扰（开启：1  关闭：0）
    private String allowAddFriend;
    private int isNeedVerify;
    private TRoomInfoMemberAdapter adapter;
    /**
     * 0 means not pinned and any other value means pinned; after a successful pin it takes the
     * friend's timeSend value.
     */
    private long topTime;
    /**
     * Stored value 0 is shown as the switch checked and 1 as unchecked, so the switch state is the
     * inverse of this number.
     */
    private int isShowNickName;
    /**
     * Built once in initBgDiaLog and shown only for owners and admins from the cover click.
     */
    private SingleBottomDialog singleBottomDialog;

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isCreateView) {
        // The listener is added only when isCreateView is true; onDestroy removes it again.
        if (isCreateView) {
            ListenerManager.getInstance().addMucListener(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initBundle must run before initView because initView looks up the Friend row with
        // mRoomId.
        notifyRefreshActionBar();
        initBundle();
        initView();
    }

    private void initBundle(){
        Bundle bundle = getArguments();
        if(bundle != null){
            // The room id is passed under the key "userId", not "roomId".
            mRoomId = bundle.getString("userId");
        }

        // A missing bundle or empty id logs, shows a debug toast and asks to go back.
        if(bundle == null||TextUtils.isEmpty(mRoomId)){
            forgetBundleLog();
            showDebugToast("你忘记传必要的数据了-TGroupInfoFragment");
            goBack();
        }
    }

    private void initView() {
        civMember.getTvRight().setTextColor(getResources().getColor(R.color.t_color_A3A3AB));
        ImageView img = civQr.getImgRight();
        // The cast requires the QR row's right icon to sit in a LinearLayout; the icon becomes a
        // 17dp square pinned to the right.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) img
                .getLayoutParams();
        linearParams.width = ScreenUtil.dp2px(getCurrentContext(),17);
        linearParams.height = ScreenUtil.dp2px(getCurrentContext(),17);
        linearParams.gravity = Gravity.RIGHT;
        img.setLayoutParams(linearParams);
        initBgDiaLog();
        initRecyclerview();
        apiHelper = new ApiHelper(getCurrentActivity());
        // Local data fills the switches at once, before the network result arrives.
        mucFriend = FriendDao.getInstance().getFriend(getCurrentUserId(), mRoomId);
        // Only 1 counts as on; any other stored value is treated as off.
        if (mucFriend.getOfflineNoPushMsg() == 1) {
            offlineNoPushMsg = "1";
            switchNopull.setChecked(true);
        } else {
            offlineNoPushMsg = "0";
            switchNopull.setChecked(false);
        }
        topTime = mucFriend.getTopTime();
        if(topTime == 0){
            switchTop.setChecked(false);
        }else{
            switchTop.setChecked(true);
        }
        isShowNickName = mucFriend.getIsShowNickName();
        if(isShowNickName == 0){
            switchShowNickname.setChecked(true);
        }else{
            switchShowNickname.setChecked(false);
        }
        // Runs last, because its callback writes into the adapter created by initRecyclerview.
        initData();
    }

    private void initBgDiaLog() {
        // The list has a single entry, so index 0 is the only choice the dialog can report.
        ArrayList<String> mGroupBeans = new ArrayList<>();
        mGroupBeans.add(InternationalizationHelper.getString("A02_02_L97"));
        singleBottomDialog = new SingleBottomDialog(mGroupBeans, getCurrentContext());
        singleBottomDialog.setSingleConfirmDialogInter(new SingleBottomDialog.SingleBottomDialogListener() {
            @Override
            public void click(String sex, int index) {
                // Opens the background-change screen with the room id under "roomId", then closes
                // the dialog.
                if(index==0){
                    Bundle bundle = new Bundle();
                    bundle.putString("roomId",mRoomId);
                    newIntent(GarlaFenTrancode.t_code_room_changebg,bundle);
                    singleBottomDialog.dismiss();
                }
            }

            @Override
            public void cancel() {

            }
        });
    }

    private void initRecyclerview() {
        adapter = new TRoomInfoMemberAdapter(getCurrentContext());
        // Members are laid out five per row.
        rcMember.setLayoutManager(new GridLayoutManager(getCurrentContext(), 5));
        rcMember.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        ChatInternetHelper.getRoomInfo(getCurrentContext(), mRoomId, false, new RequestResult<MucRoom>() {
            @Override
            public void onSuccess(MucRoom mucRoom) {
                // A null bound view means the reply arrived after the views were gone, so nothing
                // is touched.
                if(tvRoomName==null){
                    return;
                }
                TMucRoomInfoFragment.this.mucRoom = mucRoom;
                // getMember is the current user's membership in the room; role and the nickname,
                // remark and group rows all come from it.
                myMember = TMucRoomInfoFragment.this.mucRoom.getMember();
                if (myMember != null) {
                    // A member with an empty userId is treated as no longer in the room. The local
                    // room is deleted, its member table dropped, and a delete event is sent when
                    // the logged-in user is the room's userId, a quit event otherwise. role keeps
                    // its previous value in this branch.
                    if (!TextUtils.isEmpty(myMember.getUserId())) {
                        role =  myMember.getRole();
                    } else {
                        // 已不在群中：删除本地群组并通知
                        ChatInternetHelper.deleteFriend(getCurrentActivity(), TMucRoomInfoFragment.this.mucRoom);
                        RoomMemberDao.getInstance().deleteRoomMemberTable(TMucRoomInfoFragment.this.mucRoom.getId());
                        if (MyApplication.getInstance().getLoginUserId().equals(TMucRoomInfoFragment.this.mucRoom.getUserId())) {
                            ListenerManager.getInstance().notifyDeleteMucRoom(TMucRoomInfoFragment.this.mucRoom.getId());
                        } else {
                            ListenerManager.getInstance().notifyQuitMucRoom(TMucRoomInfoFragment.this.mucRoom.getId());
                        }
                    }
                } else {
                    // No member object at all means the user is outside the room, and the branch
                    // further down hides nearly every row.
                    role = 4;  // 不在群中
                }

                // Copies the fetched room into the local Friend data.
                UpdateLocalData.mucRoomToFriend(mucRoom);

                tvRoomName.setText(TMucRoomInfoFragment.this.mucRoom.getName());
                // The member count fills the format string, and " >" is appended; for example, 12
                // members passes 12 into the localized pattern.
                civMember.setRightText(String.format(InternationalizationHelper.getString("A02_05_L142"), TMucRoomInfoFragment.this.mucRoom.getMembers().size()) + " >");
                adapter.setData(TMucRoomInfoFragment.this.mucRoom, TMucRoomInfoFragment.this.mucRoom.getMembers());
                if (myMember != null) {
                    civMyNickname.setRightText(myMember.getNickName());
                }

                // The notice line is shown only when the newest notice text is non-empty.
                String lastNotice = ChatGroupHelper.getLastNoticeText(TMucRoomInfoFragment.this.mucRoom).getText();
                if (!TextUtils.isEmpty(lastNotice)) {
                    tvNotice.setVisibility(View.VISIBLE);
                    tvNotice.setText(lastNotice);
                } else {
                    tvNotice.setVisibility(View.GONE);
                }
                // Without a background picture the gradient is hidden and the placeholder shown.
                // Otherwise Glide loads the image as a bitmap and sets it as the cover background,
                // skipping the step if the cover view is gone by then.
                if(TextUtils.isEmpty(mucRoom.getBackGroundPic())){
                    viewCoverGradient.setVisibility(View.GONE);
                    imgNocover.setVisibility(View.VISIBLE);
                }else{
                    viewCoverGradient.setVisibility(View.VISIBLE);
                    imgNocover.setVisibility(View.GONE);
                    Glide.with(getCurrentActivity()).asBitmap().load(mucRoom.getBackGroundPic())
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                    if(rlCover==null){
                                        return;
                                    }
                                    rlCover.setBackground(bitmapToDrawable(bitmap));
                                }
                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                }

                            });
                }

                // The remark is cleared when missing, but the group name keeps its previous text
                // when missing.
                if (myMember != null && !TextUtils.isEmpty(myMember.getRemark())) {
                    civRemark.setRightText(myMember.getRemark());
                } else {
                    civRemark.setRightText("");
                }
                if (myMember != null && !TextUtils.isEmpty(myMember.getGroupName())) {
                    civGroup.setRightText(myMember.getGroupName());
                }
                // The owner cannot report the group, gets a different label on the quit button,
                // and sees the manage row.
                if (role == 1) {// 我是群主
                    tvReportGroup.setVisibility(View.GONE);
                    tvQuitGroup.setText(InternationalizationHelper.getString("A02_02_L058"));
                    civGroupManage.setVisibility(View.VISIBLE);
                } else if (role == 2) {// 我是管理员
                    tvQuitGroup.setText(InternationalizationHelper.getString("A02_05_L141"));
                    tvReportGroup.setText(InternationalizationHelper.getString("A02_02_L96"));
                    civGroupManage.setVisibility(View.VISIBLE);
                } else if (role == 3) {// 普通成员
                    tvQuitGroup.setText(InternationalizationHelper.getString("A02_05_L141"));
                    tvReportGroup.setText(InternationalizationHelper.getString("A02_02_L96"));
                    civGroupManage.setVisibility(View.GONE);
                    imgNocover.setVisibility(View.GONE);
                    tvRoomName.setCompoundDrawables(null,null,null,null);
                    tvRoomName.setClickable(false);
                } else {// 不在群中
                    tvRoomName.setCompoundDrawables(null,null,null,null);
                    tvRoomName.setClickable(false);
                    rlCover.setClickable(false);
                    imgNocover.setClickable(false);
                    imgNocover.setVisibility(View.GONE);
                    civRemark.setVisibility(View.GONE);
                    civGroup.setVisibility(View.GONE);
                    civHistoryChat.setVisibility(View.GONE);
                    noPul.setVisibility(View.GONE);
                    llTop.setVisibility(View.GONE);
                    civGroupManage.setVisibility(View.GONE);
                    civMyNickname.setVisibility(View.GONE);
                    llShowNickname.setVisibility(View.GONE);
                    tvDeleteChatHistory.setVisibility(View.GONE);
                    tvQuitGroup.setVisibility(View.GONE);
                    tvReportGroup.setVisibility(View.GONE);
                }
                // Pending invites show a 10dp red dot on the manage row; with none, the dot is
                // cleared.
                List<MucRoom.Invites> list =  TMucRoomInfoFragment.this.mucRoom.getInvites();
                if (list != null && list.size() > 0) {
                    ImageView img = civGroupManage.getImgRight();
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) img
                            .getLayoutParams();
                    linearParams.width = ScreenUtil.dp2px(getCurrentActivity(), 10);
                    linearParams.height = ScreenUtil.dp2px(getCurrentActivity(), 10);
                    img.setLayoutParams(linearParams);
                    civGroupManage.setRightImg(getCurrentContext().getDrawable(R.drawable.red_dot_bg));
                } else {
                    civGroupManage.setRightImg(null);
                }

            }

            @Override
            public void onError(String error) {

            }
        });
    }


    /**
     * Wraps the downloaded bitmap so it can be set as the cover background.
     */
    public static Drawable bitmapToDrawable(Bitmap bitmap) {
        return new BitmapDrawable(bitmap);
    }

    @Override
    protected void notifyRefreshActionBar() {
        loadActionBarThreeView();
        // The share button sends a ChatMessage of type 2 together with the current room object to
        // the share dialog.
        initTitleBarLImgTitleRImg("",R.mipmap.t_icon_room_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatMessage message = new ChatMessage();
                message.setType(2);//分享的类型
                TMessageShareDialog.start(TMucRoomInfoFragment.this,message,mucRoom);
            }
        });

    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            // The cast requires the host to be GarlaFenMainActivity. The reload runs only when this
            // fragment is the one the activity reports as current.
            if(((GarlaFenMainActivity)getCurrentActivity()).getCurrentFragment() instanceof TMucRoomInfoFragment){
                initData();
            }
        }
    }
    @OnClick({R.id.civ_file, R.id.civ_group, R.id.civ_history_chat, R.id.civ_group_manage, R.id.tv_room_name, R.id.civ_my_nickname, R.id.civ_remark,
            R.id.civ_member, R.id.civ_notice, R.id.civ_qr, R.id.rl_cover, R.id.img_nocover, R.id.tv_notice, R.id.tv_report_group,
            R.id.switch_show_nickname, R.id.tv_quit_group, R.id.switch_top, R.id.tv_delete_chat_history, R.id.switch_nopull})
    public void onViewClicked(View view) {
        // Every click is ignored until initData has stored the room.
        if(mucRoom==null){
            return;
        }
        Bundle bundle = null;
        switch (view.getId()) {
            case R.id.civ_file://共享文件
                // Shared files need the user's own membership, which is passed along with the room
                // id.
                if(myMember!=null) {
                    bundle = new Bundle();
                    bundle.putString("roomId", mRoomId);
                    bundle.putSerializable("MucRoomMember", myMember);
                    newIntent(GarlaFenTrancode.t_code_mucfile, bundle);
                }
                break;
            case R.id.civ_group://加入的群组
                bundle = new Bundle();
                bundle.putString("userId", mRoomId);
                bundle.putInt("type", 1);
                // The key is spelled "GoupId", and the receiving screen must read that exact key.
                bundle.putString("GoupId", myMember.getGroupId());
                newIntent(GarlaFenTrancode.t_code_select_friend_group, bundle);
                break;
            case R.id.civ_group_manage:
                bundle = new Bundle();
                bundle.putString("userId", mRoomId);
                bundle.putSerializable("MucRoom", mucRoom);
                newIntent(GarlaFenTrancode.t_code_mucmanage, bundle);
                break;
            case R.id.civ_history_chat:
                bundle = new Bundle();
                // The record screen is keyed by the Friend row's userId, not by mRoomId.
                bundle.putString("friendId", mucFriend.getUserId());
                newIntent(GarlaFenTrancode.t_code_room_info_chat_record, bundle);
                break;
            case R.id.civ_member:// 查看更多群成员
                if(mucRoom==null){
                    return;
                }
                bundle = new Bundle();
                bundle.putString("roomId", mucRoom.getId());
                newIntent(GarlaFenTrancode.t_code_room_info_more_member, bundle);
                break;
            case R.id.civ_my_nickname:// 我的群昵称
                bundle = new Bundle();
                bundle.putSerializable("mucFriend", mucFriend);
                bundle.putString("NickName", myMember.getNickName());
                // The nickname screen serves three cases told apart by "type": 0 for my nickname,
                // 2 for the room name, 3 for the remark.
                bundle.putInt("type", 0);
                newIntent(GarlaFenTrancode.t_code_room_info_nick_name, bundle);
                break;
            case R.id.civ_notice:
            case R.id.tv_notice:
                bundle = new Bundle();
                // The notice screen receives the room as a JSON string, while other screens
                // receive it as a Serializable.
                bundle.putString("mucRoom", JSON.toJSONString(mucRoom));
                bundle.putInt("type", 0);
                newIntent(GarlaFenTrancode.t_code_room_info_notice, bundle);
                break;
            case R.id.civ_qr:// 群二维码
                bundle = new Bundle();
                bundle.putBoolean("isGroup", true);
                // "userid" carries the room's jid and "accid" carries its description.
                bundle.putString("userid", mucRoom.getJid());
                bundle.putString("roomId", mucRoom.getId());
                bundle.putString("name", mucRoom.getName());
                bundle.putString("accid", mucRoom.getDesc());
                newIntent(GarlaFenTrancode.t_code_group_qrcode, bundle);
                break;
            case R.id.civ_remark://群备注
                bundle = new Bundle();
                bundle.putSerializable("mucRoom", mucRoom);
                bundle.putInt("type", 3);
                newIntent(GarlaFenTrancode.t_code_room_info_nick_name, bundle);
                break;
            case R.id.img_nocover:
            case R.id.rl_cover://群组背景
                //如果role!=1||2，不拉出底部菜单
                if(role == 1 || role == 2){
                    singleBottomDialog.show(getFragmentManager(), "TGroupInfoFragment");
                }
                break;
            case R.id.switch_nopull:// 消息免打扰
                // The value is flipped and sent before the server answers. On success the Friend
                // row and switch take the new value and are saved; on error the value is flipped
                // back and the switch and in-memory row restored without saving. Example: "0"
                // becomes "1" and is sent; after an error it returns to "0" and the switch is
                // unchecked.
                if (offlineNoPushMsg.equals("0")) {
                    offlineNoPushMsg = "1";
                } else {
                    offlineNoPushMsg = "0";
                }
                apiHelper.putGroupNopullMsg(getCurrentUserId(),mRoomId,offlineNoPushMsg,new RequestResult(){

                    @Override
                    public void onSuccess(Object o) {
                        if (offlineNoPushMsg.equals("1")) {
                            mucFriend.setOfflineNoPushMsg(1);
                            switchNopull.setChecked(true);
                        } else {
                            mucFriend.setOfflineNoPushMsg(0);
                            switchNopull.setChecked(false);
                        }
                        FriendDao.getInstance().createOrUpdateFriend(mucFriend);
                    }

                    @Override
                    public void onError(String error) {
                        if (offlineNoPushMsg.equals("0")) {
                            offlineNoPushMsg = "1";
                        } else {
                            offlineNoPushMsg = "0";
                        }
                        if (offlineNoPushMsg.equals("1")) {
                            mucFriend.setOfflineNoPushMsg(1);
                            switchNopull.setChecked(true);
                        } else {
                            mucFriend.setOfflineNoPushMsg(0);
                            switchNopull.setChecked(false);
                        }
                    }
                });
                break;
            case R.id.switch_top:
                // topTime == 0 asks to pin and any other value asks to unpin. topTime changes only
                // on success, so on error the switch is reset from the unchanged value: with
                // topTime 0 and the switch turned on, a failure turns it off again.
                ChatInternetHelper.friendTop(getCurrentActivity(), mucFriend.getRoomFlag(), mucFriend.getUserId(), topTime == 0, new RequestResult() {
                    @Override
                    public void onSuccess(Object o) {
                        if (topTime == 0) {
                            topTime = mucFriend.getTimeSend();
                        } else {
                            topTime = 0;
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (topTime == 0) {
                            switchTop.setChecked(false);
                        } else {
                            switchTop.setChecked(true);
                        }
                    }
                });
                break;
            case R.id.switch_show_nickname:
                // Only local state changes here: the value is flipped and written straight to the
                // database, with no server call.
                if(isShowNickName==0){
                    isShowNickName=1;
                }else{
                    isShowNickName=0;
                }
                //更新数据库
                FriendDao.getInstance().updateShowNameFriend(mucFriend.getUserId(),isShowNickName);


                break;
            case R.id.tv_report_group:// 群组举报
                TReportFragment.start(this, "group", mRoomId);
                break;
            case R.id.tv_delete_chat_history:// 删除群聊的聊天记录
                // Messages are deleted only when the room has a stored last message, but the toast
                // shows either way. The Friend row is marked as cleared, and ClearChatContentEvent
                // tells other screens to drop their content.
                if(!TextUtils.isEmpty(FriendDao.getInstance().getLastContent(getCurrentUserId(),mRoomId))){
                    ChatMessageDao.getInstance().deleteMessageTable(getCurrentUserId(),mucRoom.getId());
                    FriendDao.getInstance().updateLastChatMessage(getCurrentUserId(),mRoomId,"");
                    FriendDao.getInstance().updateIsClearContentFriend(mRoomId,1);//1代表清空内容
                    EventBus.getDefault().post(new ClearChatContentEvent(mRoomId));
                }
                showToast(InternationalizationHelper.getString("A02_01_L159"));
                break;
            case R.id.tv_quit_group://退出群组
                // Both callbacks are empty, so this screen is not closed here; closing, if any,
                // comes through the room-event methods below when a matching id arrives.
                ChatInternetHelper.quitRoom(getCurrentActivity(), mucRoom, new RequestResult() {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onError(String error) {

                    }
                });
                break;
            case R.id.tv_room_name:
                //跳转修改群组名
                bundle = new Bundle();
                // Renaming reuses the nickname screen with type 2.
                bundle.putSerializable("mucRoom", mucRoom);
                bundle.putInt("type", 2);
                newIntent(GarlaFenTrancode.t_code_room_info_nick_name, bundle);
                break;
            default:
                break;
        }
    }

    //<editor-fold desc="监听房间的情况">
    @Override
    public void onJoinIntoRoom(String roomJid) {

    }
    @Override
    public void onDeleteMucRoom(String roomJid) {
        // Deleting, quitting or being removed from this room all close the screen through the same
        // id check.
        if (isThisRoom(roomJid)) {
            goBack();
        }
    }

    @Override
    public void onQuitMucRoom(String roomJid) {
        if (isThisRoom(roomJid)) {
            goBack();
        }
    }

    @Override
    public void onMyBeDelete(String roomJid, String operationUserName) {
        if (isThisRoom(roomJid)) {
            goBack();
        }
    }

    /**
     * Matches the id from the arguments or, once loaded, the room's jid or id; a null id never
     * matches.
     */
    private boolean isThisRoom(String roomJid) {
        return roomJid != null && (roomJid.equals(mRoomId)
                || (mucRoom != null && (roomJid.equals(mucRoom.getJid()) || roomJid.equals(mucRoom.getId()))));
    }

    @Override
    public void onRoomSlient(String roomId, int option) {
    }
    @Override
    public void onNickNameChange(String roomJid, String operationUserId, String event) {
        // The event argument carries the new room name. It is applied only to this room once it
        // has loaded and while the view exists.
        if (!isThisRoom(roomJid) || mucRoom == null || tvRoomName == null) {
            return;
        }
        mucRoom.setName(event);
        tvRoomName.setText(mucRoom.getName());
    }

    @Override
    public void onMyVoiceBanned(String roomJid, int isBan) {

    }
    //</editor-fold>

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_roominfo;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreateView, so events stop reaching this fragment
        // once it is destroyed.
        ListenerManager.getInstance().removeMucListener(this);
    }

}
