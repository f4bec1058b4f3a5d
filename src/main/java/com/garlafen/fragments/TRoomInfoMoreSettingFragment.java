/*
 * Shows a group chat's extra settings screen and acts on it. The room arrives as a JSON string
 * argument, and the current user's member entry sets the role that decides which rows are hidden.
 * The room is then fetched again from the server to fill the rows. Taps on rows open other screens
 * through newIntent with a Bundle, while the two switches post room updates directly. The shared
 * mucRoom field is replaced by each successful fetch and by InviteNumEvent, so later taps
 * serialise the latest copy. Leaving or dissolving the room posts to the server, clears local data
 * on a background thread, and then a Handler closes the dialog and returns to the group list.
 */
package com.garlafen.fragments;

import static com.zenbevel.ichat.ui.message.RoomInfoActivity.isChinese;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.MessageEventString;
import com.zenbevel.ichat.adapter.MessageEventUpdate;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.bean.message.MucRoomMember;
import com.zenbevel.ichat.broadcast.CardcastUiUpdateUtil;
import com.zenbevel.ichat.broadcast.MsgBroadcast;
import com.zenbevel.ichat.broadcast.MucgroupUpdateUtil;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.db.dao.RoomMemberDao;
import com.zenbevel.ichat.event.InviteNumEvent;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.SwitchButton;
import com.zenbevel.ichat.xmpp.ListenerManager;
import com.garlafen.activity.GarlaFenTrancode;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 描述：群聊详情更多设置
 */


public class TRoomInfoMoreSettingFragment extends EasyFragment{


    /**
     * Stays 3 when the current user is not found among the members, so such a user is handled like
     * a plain member and sees the reduced set of rows.
     */
    private int role=3;// 1创建者, 2管理者, 3成员

    /**
     * Value views written by fillContentData. initView assigns them before it starts the fetch
     * whose response fills them.
     */
    TextView createContentView;
    TextView createTimeContentView;
    TextView roomDescContentView;
    TextView roomNotificationContentView;//群公告
    /**
     * Both switches post a room update on click instead of opening a screen, and each is flipped
     * back if that request fails with a network error.
     */
    SwitchButton verfiySwitchBtn;
    SwitchButton allowAddFriendSwitchBtn;
    TextView verifyContentView;

    /**
     * Working copy of the room. It is set from the argument in onCreateView, replaced by
     * successful loadMembers responses and by InviteNumEvent, and read by the click handlers when
     * they build extras.
     */
    private MucRoom mucRoom;
    /**
     * Entry in mucRoom's member list whose user id equals the current user's, or null. It is only
     * used to read the role.
     */
    private MucRoomMember meMember;
    private int isNeedVerify;
    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_room_info_more_setting_layout;
    }

    @Override
    protected void notifyRefreshActionBar() {
        // Builds the same title bar that initView sets when the view is first created.
        loadActionBarThreeView();
        initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A02_02_T001"));
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean created) {
        // Setup runs only on first creation. A missing arguments bundle or an empty room string
        // returns early, leaving the views unbound and role at 3.
        if (created) {
            if(getArguments()==null){
                return;
            }
            String room=getArguments().getString("mucRoom");
            if(TextUtils.isEmpty(room)){
                return;
            }
            // The caller passes the room serialised as JSON under the key mucRoom. The same key
            // and format are used when this fragment hands the room on in onClick and
            // selectAddOrDeletedMembers.
            mucRoom= JSON.parseObject(room,MucRoom.class);
            // Role has to be known before initView runs, because initView hides rows by role.
            meMember=filterMe();
            if(meMember!=null) {
                role = meMember.getRole();
            }
            initView();
        }
    }

    /**
     * Scans the members in order and returns the first one whose user id equals the current user's
     * id. It returns null when mucRoom is null or no member matches.
     */
    private MucRoomMember filterMe(){
        if(mucRoom==null)return null;
        for (MucRoomMember mucRoomMember : mucRoom.getMembers()) {
            if(mucRoomMember.getUserId().equals(getCurrentUserId())){
                return mucRoomMember;
            }
        }
        return null;
    }
    /**
     * Binds each row, hides rows by role, sets the localized titles and wires the clicks. Every
     * row layout contains the same title, value and switch ids, so each lookup is scoped to its
     * own row layout.
     */
    private void initView(){
        loadActionBarThreeView();
        initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A02_02_T001"));

        //找到控件
        LinearLayout roomCreateLayout = (LinearLayout) findViewById(R.id.t_fragment_roominfo_more_setting_room_create_view);
        LinearLayout roomTimeLayout = (LinearLayout) findViewById(R.id.t_fragment_roominfo_more_setting_room_time_view);
        LinearLayout roomDescLayout= (LinearLayout) findViewById(R.id.t_fragment_roominfo_more_setting_room_desc);
        LinearLayout roomNotificationLayout = (LinearLayout)  findViewById(R.id.t_fragment_roominfo_more_setting_room_notification);
        LinearLayout roomQrcodeLayout= (LinearLayout) findViewById(R.id.t_fragment_roominfo_more_setting_room_qrcode);
        LinearLayout roomFileLayout= (LinearLayout) findViewById(R.id.t_fragment_roominfo_more_setting_room_file);
        LinearLayout roomBannedEverOneLayout= (LinearLayout) findViewById(R.id.t_fragment_roominfo_more_setting_room_banned);
        LinearLayout roomSetManagerLayout = (LinearLayout) findViewById(R.id.t_fragment_roominfo_more_setting_room_set_manager);
        LinearLayout roomCancelManagerLayout = (LinearLayout) findViewById(R.id.t_fragment_roominfo_more_setting_room_cancel_manager);
        LinearLayout roomDeleteMemberLayout = (LinearLayout) findViewById(R.id.t_fragment_roominfo_more_setting_room_delete_member);
        LinearLayout roomAllowAddFriendLayout= (LinearLayout) findViewById(R.id.t_fragment_roominfo_more_setting_room_allow_add_friend);
        LinearLayout roomVerifyLayout= (LinearLayout) findViewById(R.id.t_fragment_roominfo_more_setting_room_verify);
        LinearLayout roomVerifyDetailLayout = (LinearLayout) findViewById(R.id.t_fragment_roominfo_more_setting_room_verify_detail);

        //根据角色显示和隐藏不同项
        if(isRoomManager()){//如果是管理员,隐藏群验证开关和设置/取消管理员
            roomVerifyLayout.setVisibility(View.GONE);
            roomSetManagerLayout.setVisibility(View.GONE);
            roomCancelManagerLayout.setVisibility(View.GONE);
        }else if(isRoomMember()){//如果是普通成员
            roomBannedEverOneLayout.setVisibility(View.GONE);
            roomSetManagerLayout.setVisibility(View.GONE);
            roomCancelManagerLayout.setVisibility(View.GONE);
            roomDeleteMemberLayout.setVisibility(View.GONE);
            roomAllowAddFriendLayout.setVisibility(View.GONE);
            roomVerifyLayout.setVisibility(View.GONE);
            roomVerifyDetailLayout.setVisibility(View.GONE);
        }

        //找控件
        TextView createVIew=(TextView) roomCreateLayout.findViewById(R.id.item_title_view);
        TextView timeView=(TextView) roomTimeLayout.findViewById(R.id.item_title_view);
        TextView descView=(TextView) roomDescLayout.findViewById(R.id.item_title_view);
        TextView noticeView=(TextView) roomNotificationLayout.findViewById(R.id.item_title_view);
        TextView shareView=(TextView) roomQrcodeLayout.findViewById(R.id.item_title_view);
        TextView fileView=(TextView) roomFileLayout.findViewById(R.id.item_title_view);
        TextView bannedView=(TextView) roomBannedEverOneLayout.findViewById(R.id.item_title_view);
        TextView setManagerView=(TextView) roomSetManagerLayout.findViewById(R.id.item_title_view);
        TextView cancelManagerView=(TextView) roomCancelManagerLayout.findViewById(R.id.item_title_view);
        TextView deleteMemberView=(TextView) roomDeleteMemberLayout.findViewById(R.id.item_title_view);
        TextView allowAddFriendView=(TextView) roomAllowAddFriendLayout.findViewById(R.id.item_title_view);
        TextView roomIsVerifyView=(TextView) roomVerifyLayout.findViewById(R.id.item_title_view);
        TextView roomVerifyDetailView=(TextView) roomVerifyDetailLayout.findViewById(R.id.item_title_view);
        Button quit_room= (Button) findViewById(R.id.t_fragment_roominfo_quit_btn);
        createContentView=(TextView) roomCreateLayout.findViewById(R.id.item_content_view);
        createTimeContentView=(TextView) roomTimeLayout.findViewById(R.id.item_content_view);
        roomDescContentView=(TextView) roomDescLayout.findViewById(R.id.item_content_view);
        roomNotificationContentView=(TextView) roomNotificationLayout.findViewById(R.id.item_content_view);
        verifyContentView=(TextView) roomVerifyDetailLayout.findViewById(R.id.item_content_view);
        allowAddFriendSwitchBtn=(SwitchButton) roomAllowAddFriendLayout.findViewById(R.id.item_switch_btn);
        verfiySwitchBtn=(SwitchButton) roomVerifyLayout.findViewById(R.id.item_switch_btn);

        // Starts the room fetch only after the value views and switches above are assigned,
        // because its response calls fillContentData, which writes into them.
        loadMembers();
        createVIew.setText(InternationalizationHelper.getString("A02_01_H006"));
        timeView.setText(InternationalizationHelper.getString("A02_02_L014"));
        descView.setText(InternationalizationHelper.getString("A02_02_L010"));
        noticeView.setText(InternationalizationHelper.getString("A02_02_L009"));
        shareView.setText(InternationalizationHelper.getString("A03_02_L007"));
        fileView.setText(InternationalizationHelper.getString("A02_02_L012"));
        bannedView.setText(InternationalizationHelper.getString("A02_02_L022"));
        setManagerView.setText(InternationalizationHelper.getString("A02_02_L021"));
        cancelManagerView.setText(InternationalizationHelper.getString("A02_05_L042"));
        deleteMemberView.setText(InternationalizationHelper.getString("A02_02_L073"));
        allowAddFriendView.setText(InternationalizationHelper.getString("A02_02_L023"));
        roomIsVerifyView.setText(InternationalizationHelper.getString("A02_02_L019"));
        roomVerifyDetailView.setText(InternationalizationHelper.getString("A02_02_L020"));
        // The label depends on role 1, while quitRoom chooses between dissolving and leaving by
        // comparing the room's user id with the current user id.
        if (isRoomCreator()) {
            quit_room.setText(InternationalizationHelper.getString("A02_02_L058"));
        }else{
            quit_room.setText(InternationalizationHelper.getString("A02_02_B001"));
        }

        // Rows and the quit button go through onClick below. The switches get their own listeners
        // so a tap sends an update rather than navigating.
        roomDescLayout.setOnClickListener(this);
        roomNotificationLayout.setOnClickListener(this);
        roomQrcodeLayout.setOnClickListener(this);
        roomFileLayout.setOnClickListener(this);
        roomBannedEverOneLayout.setOnClickListener(this);
        roomSetManagerLayout.setOnClickListener(this);
        roomCancelManagerLayout.setOnClickListener(this);
        roomDeleteMemberLayout.setOnClickListener(this);
        // The handler sends whatever state isChecked reports at click time.
        allowAddFriendSwitchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewSwitchAllowAddFriend();
            }
        });
        verfiySwitchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewSwitchVerify();
            }
        });
        roomVerifyDetailLayout.setOnClickListener(this);
        quit_room.setOnClickListener(this);
    }

    /**
     * Copies the fetched room into the value views. It is only called after a successful ROOM_GET,
     * so mucRoom is the server copy here.
     */
    private void fillContentData(){
        createContentView.setText(mucRoom.getNickName());
        // The stored time is scaled by 1000 before formatting, so 1,600 becomes 1,600,000.
        // Multiplying by 1000L keeps the product in long arithmetic even if the getter returns an
        // int.
        createTimeContentView.setText(TimeUtils.s_long_2_str(mucRoom.getCreateTime()*1000L));
        roomDescContentView.setText(mucRoom.getDesc());
        roomNotificationContentView.setText(getLastNoticeText());
        // This only turns the dot on. Hiding it happens in onMessageEvent when an event carries no
        // invites.
        if(mucRoom.getInvites()!=null&&mucRoom.getInvites().size()>0){
            showReadDot(true);
        }
        // Only the value 1 checks the switch; 0 or any other value leaves it unchecked. The
        // allowAddFriend switch below follows the same rule.
        if(mucRoom.getIsNeedVerify()==1){
            verfiySwitchBtn.setChecked(true);
        }else{
            verfiySwitchBtn.setChecked(false);
        }
        if(mucRoom.getAllowAddFriend()==1){
            allowAddFriendSwitchBtn.setChecked(true);
        }else {
            allowAddFriendSwitchBtn.setChecked(false);
        }
    }
    /**
     * Returns the text of the notice with the largest time.
     */
    private String getLastNoticeText(){
        //获取最新的公告
        MucRoom.Notice notice=new MucRoom.Notice();
        notice.setTime(0L);
        for (MucRoom.Notice n : mucRoom.getNotices()) {
            if(n.getTime()>notice.getTime()){
                notice=n;
            }
        }
        return notice.getText();
    }

    @Override
    public void onClick(View v) {
        // Calls the base handler first, then dispatches on view id. Ids not listed here fall
        // through with no action.
        super.onClick(v);
        switch (v.getId()){
            case R.id.t_fragment_roominfo_more_setting_room_cancel_manager:
                viewCancelRoomManger();
                break;
            case R.id.t_fragment_roominfo_more_setting_room_delete_member:
                selectAddOrDeletedMembers();
                break;
            // The description and notice rows open the same screen with the room JSON and differ
            // only in the type extra: 1 here, 0 for notices.
            case R.id.t_fragment_roominfo_more_setting_room_desc:
                Bundle desc=new Bundle();
                desc.putString("mucRoom",JSON.toJSONString(mucRoom));
                desc.putInt("type",1);
                newIntent(GarlaFenTrancode.t_code_room_info_notice,desc);
                break;
            case R.id.t_fragment_roominfo_more_setting_room_file:
                viewRoomFile();
                break;
            case R.id.t_fragment_roominfo_more_setting_room_notification:
                Bundle notice=new Bundle();
                notice.putInt("type",0);
                notice.putString("mucRoom",JSON.toJSONString(mucRoom));
                newIntent(GarlaFenTrancode.t_code_room_info_notice,notice);
                break;
            // The QR row passes the room's jid, id and name, and the accid key carries the room
            // description.
            case R.id.t_fragment_roominfo_more_setting_room_qrcode:
                Bundle bundle=new Bundle();
                bundle.putBoolean("isGroup",true);
                bundle.putString("userid",mucRoom.getJid());
                bundle.putString("roomId",mucRoom.getId());
                bundle.putString("name",mucRoom.getName());
                bundle.putString("accid",mucRoom.getDesc());
                newIntent(GarlaFenTrancode.t_code_group_qrcode,bundle);
                break;
            case R.id.t_fragment_roominfo_more_setting_room_set_manager:
                viewSetRoomManager();
                break;
            // The verify detail screen gets the room as a Serializable under the lowercase key
            // mucroom, not as the JSON string used by the other rows.
            case R.id.t_fragment_roominfo_more_setting_room_verify_detail:
                Bundle verify=new Bundle();
                verify.putSerializable("mucroom",mucRoom);
                verify.putString("roomId",mucRoom.getId());
                newIntent(GarlaFenTrancode.t_code_room_group_vertify,verify);
                break;
            case R.id.t_fragment_roominfo_quit_btn:
                quitRoom();
                break;
        }
    }

    /**
     * Delivered on the main thread, so the view changes below are allowed. It replaces mucRoom
     * with the event's room and shows the dot when that room's invite list is non-null and
     * non-empty; otherwise it hides the dot.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEvent(InviteNumEvent event){
        event.getInvitesList();
        MucRoom mucroom=event.getMucRoom();
        mucRoom=mucroom;
        if(mucroom.getInvites()!=null&&mucroom.getInvites().size()>0){
            showReadDot(true);
        }else{
            showReadDot(false);
        }
    }

    /**
     * Any non-null MessageEventString triggers a full refetch of the room, whatever its content.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventString event) {
        if (event != null ) {
            loadMembers();
        }
    }
    /**
     * The dot reuses the verify detail row's value view. When shown, that view is resized to a
     * square of x10dp by x10dp and given the unread background; otherwise it is set to GONE.
     */
    private void showReadDot(boolean showRead){
        if(showRead){
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.x10dp) ,(int) getResources().getDimension(R.dimen.x10dp));
            verifyContentView.setLayoutParams(mLayoutParams);
            verifyContentView.setBackground(getResources().getDrawable(R.drawable.tab_unread_bg));
            verifyContentView.setVisibility(View.VISIBLE);
        }else{
            verifyContentView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the switch state to 1 when on and 0 when off for the allowAddFriend field.
     */
    private void viewSwitchAllowAddFriend(){
        if(allowAddFriendSwitchBtn.isChecked()){//开启
            updateRoomAboutAllowAddFriend(1);
        }else {//关闭
            updateRoomAboutAllowAddFriend(0);
        }
    }

    /**
     * Sends isNeedVerify as 1 or 0 from the switch state. showRead is sent as 0 on both paths.
     */
    private void viewSwitchVerify(){
        if(verfiySwitchBtn.isChecked()){
            updateRoomVerify("0",String.valueOf(1));
        }else{
            updateRoomVerify("0",String.valueOf(0));
        }
    }

    /**
     * 是否允许群内加好友
     * @param allowAddFriend
     */
    private void updateRoomAboutAllowAddFriend(final int allowAddFriend) {
        // Posts to ROOM_UPDATE with only the token, the room id and the flag.
        HashMap<String,String> param=new HashMap<>();
        param.put("access_token",getCurrentAccessToken());
        param.put("roomId",mucRoom.getId());
        param.put("allowAddFriend",""+allowAddFriend);
        // Cancelling the dialog only dismisses it. Nothing here cancels the request, so the
        // callback still runs when the request completes.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        HttpUtils.post().url(mConfig.ROOM_UPDATE).params(param).build().execute(new IChatCallBack<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                DialogHelper.dismissProgressDialog();
                // Result code 1 counts as success. Only then is the local friend row for the
                // room's jid updated, with the flag passed as a string.
                if (result.getResultCode() == 1) {
                    FriendDao.getInstance().updateRoomAboutAllowFriend(mucRoom.getJid(), allowAddFriend + "");
                    logErrorInfo("允许群内加好友修改成功");
                } else {
                    ToastUtil.showToast(getCurrentActivity(), result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showErrorNet(getCurrentActivity());
                // On a network error the switch is flipped back to the state it had before the
                // tap.
                allowAddFriendSwitchBtn.setChecked(!allowAddFriendSwitchBtn.isChecked());
            }
        });
    }

    /**
     * 是否开启群验证, 是 1, 否 0
     * @param showMember
     * @param isVerify
     */
    private void updateRoomVerify(String showMember ,final String isVerify){
        HashMap<String, String> param = new HashMap<String, String>();
        // The token is read through UserSp with the application's token field as its argument,
        // rather than through getCurrentAccessToken as in updateRoomAboutAllowAddFriend.
        param.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        param.put("roomId",mucRoom.getId());
        param.put("showRead",showMember);
        param.put("isNeedVerify",isVerify);
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        HttpUtils.post().url(mConfig.ROOM_UPDATE).params(param).build().execute(new IChatCallBack<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                DialogHelper.dismissProgressDialog();
                // Result code 1 shows a localized success toast. Any other code shows the server's
                // message.
                if (result.getResultCode() == 1) {
                    ToastUtil.showToast(getCurrentActivity(),InternationalizationHelper.getString("A05_01_L069"));
                }else{
                    ToastUtil.showToast(getCurrentActivity(),result.getResultMsg());
                }
            }
            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showErrorNet(getCurrentActivity());
                // A network error flips the switch back, the same as for the allow add friend
                // switch.
                verfiySwitchBtn.setChecked(!verfiySwitchBtn.isChecked());
            }
        });
    }

    /**
     * 取消管理员
     */
    private void viewCancelRoomManger(){
        Bundle bundle=new Bundle();
        // The cancel manager screen gets the room id plus the room's jid under the key userId.
        bundle.putString("roomId",mucRoom.getId());
        bundle.putString("userId",mucRoom.getJid());
        newIntent(GarlaFenTrancode.t_code_room_cancel_manager,bundle);
    }

    /**
     * 设置管理员
     */
    private void viewSetRoomManager(){
        Bundle bundle=new Bundle();
        // Sends the same extras as the cancel manager screen, plus type 1.
        bundle.putString("roomId",mucRoom.getId());
        bundle.putString("userId",mucRoom.getJid());
        bundle.putInt("type",1);
        newIntent(GarlaFenTrancode.t_code_room_set_manager,bundle);
    }

    /**
     * 群文件
     */
    private void viewRoomFile(){
        Bundle bundle=new Bundle();
        // The group file screen needs only the room id.
        bundle.putString("roomId",mucRoom.getId());
        newIntent(GarlaFenTrancode.t_code_room_group_share_file,bundle);
    }

    /**
     * 弹出群公告消息框
     */
    private void viewRoomNotification(){
        if (isRoomCreatorOrManager()) {
            DialogHelper.showLimitSingleInputDialog(getCurrentActivity(), InternationalizationHelper.getString("A02_02_L048"),  "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String notice = ((EditText) v).getText().toString().trim();
                    if (!TextUtils.isEmpty(notice)&&!notice.equals(roomNotificationContentView.getText().toString().trim())) {
                        updateRoom(null,notice,null);
                    }
                }
            });
        }else{
            DialogHelper.showSingleTextDialog(getCurrentActivity(), InternationalizationHelper.getString("A02_02_L048"), getLastNoticeText(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
        }
    }

    /**
     * 展示群描述
     */
    private void viewRoomDesc(){
        if(isRoomCreatorOrManager()){
            showChangeRoomDesDialog(roomDescContentView.getText().toString().trim());
        }else{
            DialogHelper.showSingleTextDialog(getCurrentActivity(), InternationalizationHelper.getString("A02_02_L024"), mucRoom.getDesc(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
        }
    }
    private void showChangeRoomDesDialog(final String roomDes) {
        DialogHelper.showLimitSingleInputDialog(getCurrentActivity(), InternationalizationHelper.getString("A02_02_L024"), roomDes, 7, 2,100, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String desc = ((EditText) v).getText().toString().trim();
                if (TextUtils.isEmpty(desc) || desc.equals(roomDes)) {
                    dismissDialog();
                    return;
                }
                int strlength = desc.length();
                int weight = 0;
                for (int i = 0; i < strlength; i++) {
                    String indexstr = desc.substring(i, i + 1);
                    boolean flag = isChinese(indexstr);
                    if (flag){
                        weight = weight + 2;

                    }else{
                        weight = weight + 1;
                    }
                }
                if(weight>15){
                    ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A01_06_L10"));
                    return;
                }
                updateRoom(null,null,desc);
            }
        });
    }
    private void loadMembers(){
        // Fetches the whole room from ROOM_GET, not just its members. The request is skipped when
        // the room id fails StringUtils.checkIsGroup, which leaves the rows unfilled.
        if (!StringUtils.checkIsGroup(mucRoom.getId())) {
            return;
        }
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        param.put("roomId", mucRoom.getId());
        HttpUtils.post().url(mConfig.ROOM_GET).params(param).build().execute(new IChatCallBack<MucRoom>(MucRoom.class) {
            @Override
            public void onResponse(ObjectResult<MucRoom> result) {
                DialogHelper.dismissProgressDialog();
                if (result.getResultCode() == 1) {
                    // The server copy replaces mucRoom before fillContentData reads it, and later
                    // taps serialise this copy.
                    mucRoom = result.getData();
                    fillContentData();
                } else {
                    ToastUtil.showToast(getCurrentActivity(), result.getResultMsg());
                }
            }
            @Override
            public void onError(Call call, Exception e) {
                // On failure mucRoom keeps its previous value and the rows keep their previous
                // contents.
                ToastUtil.showErrorNet(getCurrentActivity());
                DialogHelper.dismissProgressDialog();
            }
        });
    }
    private void updateRoom(final String roomName, final String notice, final String desc) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        param.put("roomId",mucRoom.getId());
        if(!TextUtils.isEmpty(roomName)){
            param.put("roomName",roomName);
        }
        if(!TextUtils.isEmpty(notice)){
            param.put("notice",notice);
        }
        if(!TextUtils.isEmpty(desc)){
            param.put("desc",desc);
        }
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        HttpUtils.post().url(mConfig.ROOM_UPDATE).params(param).build().execute(new IChatCallBack<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                DialogHelper.dismissProgressDialog();
                if (result.getResultCode() == 1) {
                    ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_05_L111"));
                    if(!TextUtils.isEmpty(roomName)){

                    }
                    if(!TextUtils.isEmpty(notice)){
                        roomNotificationContentView.setText(notice);
                    }
                    if(!TextUtils.isEmpty(desc)){
                        roomDescContentView.setText(desc);
                    }
                    FriendDao.getInstance().updateRoomAttributes(mucRoom.getJid(),desc,roomName);
                    Log.e("refresh++++", "RoomInfoActivity更新完群信息后调用MessageFragment的loaddata");
                    EventBus.getDefault().post(new MessageEventUpdate(0,mucRoom.getJid()));
                    ListenerManager.getInstance().notifyNickNameChanged(mucRoom.getJid(), "ROOMNAMECHANGE",roomName);
                    MyApplication.getInstance().roomName=roomName;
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

    private void selectAddOrDeletedMembers(){
        Bundle bundle=new Bundle();
        // Sets category 0 on the shared mucRoom object itself before serialising, so the change
        // persists in this fragment. isNeedVerify and Category 0 are also passed as separate
        // extras.
        mucRoom.setCategory(0);
        bundle.putString("mucRoom",JSON.toJSONString(mucRoom));
        bundle.putInt("isNeedVerify",mucRoom.getIsNeedVerify());
        bundle.putInt("Category",0);
        newIntent(GarlaFenTrancode.t_code_room_info_invite_member, bundle);
    }

    private void quitRoom() {
        // The default is replaced in both branches below.
        String url=mConfig.ROOM_DELETE;
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("roomId", mucRoom.getId());
        // The room's owner, meaning mucRoom's user id equals the current user's id, dissolves the
        // room through ROOM_DELETE. Anyone else leaves through ROOM_MEMBER_DELETE with their own
        // user id added.
        if(getCurrentUserId().equals(mucRoom.getUserId())){//解散
            url=mConfig.ROOM_DELETE;
        }else{//退群
            url=mConfig.ROOM_MEMBER_DELETE;
            params.put("userId",getCurrentUserId());
        }
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        // 请求删除群聊,并且删除本地与群聊相关的内容
        HttpUtils.post().url(url).params(params).build().execute(new IChatCallBack<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                // On success the progress dialog is left open. The handler dismisses it after
                // clearLocalData finishes, while the failure paths dismiss it right here.
                if (result.getResultCode() == 1) {
                    clearLocalData();
                } else {
                    DialogHelper.dismissProgressDialog();
                    ToastUtil.showToast(getCurrentActivity(),result.getResultMsg());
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
     * Runs cleanup on a new thread because it deletes database tables. When it finishes it sends
     * message 0 to handler, so the dismiss and the navigation run on the handler's thread.
     */
    private  void clearLocalData(){
        try {
            new Thread() {
                public void run() {
                    super.run();
                    // The friend entry and its messages are deleted first, then the member table,
                    // then the join notification and the group list broadcast. The handler message
                    // is sent last, so navigation happens after all of these.
                    deleteFriend();
                    // 直接删除群聊的所有的群成员
                    RoomMemberDao.getInstance().deleteRoomMemberTable(mucRoom.getId());
                    // Notifies ListenerManager listeners with the id of the room just removed.
                    ListenerManager.getInstance().notifyMyJoinRoom(mucRoom.getId());
                    MucgroupUpdateUtil.broadcastUpdateUi(getCurrentActivity());
                    handler.sendEmptyMessage(0);
                }
            }.start();
        }catch (Exception e){
            handler.sendEmptyMessage(0);
            e.printStackTrace();
        }

    }

    // 执行删除操作
    private void deleteFriend() {
        // Room也属于一个Friend
        FriendDao.getInstance().deleteFriend(getCurrentUserId(), mucRoom.getJid());
        // 删除与该好友的聊天记录
        ChatMessageDao.getInstance().deleteMessageTable(getCurrentUserId(), mucRoom.getJid());
        // After the local rows are gone, broadcasts a message count reset and posts
        // MessageEventUpdate with -1 and the room's jid so other screens can refresh.
        MsgBroadcast.broadcastMsgNumReset(getCurrentActivity());
        EventBus.getDefault().post(new MessageEventUpdate(-1,mucRoom.getJid()));
        CardcastUiUpdateUtil.broadcastUpdateUi(getCurrentActivity());
        MucgroupUpdateUtil.broadcastUpdateUi(getCurrentActivity());
    }

    /**
     * Created when the fragment is constructed, so it is bound to that thread's looper. Any
     * message, whatever its what value, dismisses the dialog, goes back from this screen and calls
     * TMyGroupFragment.start with this fragment.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DialogHelper.dismissProgressDialog();
            goBack();
            TMyGroupFragment.start(TRoomInfoMoreSettingFragment.this);
        }
    };

    /**
     * These helpers compare role against the codes 1, 2 and 3. Because role stays 3 when the user
     * is absent from the member list, isRoomMember is then true.
     */
    private boolean isRoomCreator(){
        return role==1 ?true:false;
    }
    private boolean isRoomManager(){
        return role==2 ?true:false;
    }
    private boolean isRoomMember(){
        return role==3 ?true:false;
    }
    /**
     * True for both the creator and a manager.
     */
    private boolean isRoomCreatorOrManager(){
        return (role==1||role==2) ?true:false;
    }
}
