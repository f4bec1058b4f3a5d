/*
 * Lets the logged-in user name and describe a new group chat, set its open switch, and create it
 * with the members passed in the arguments. The confirm button validates the name and description,
 * then a background thread makes a random id that reaches UI code through a Handler.
 * createGroupChat sends the member ids, name and open flag to the server. On success the returned
 * room is saved locally as a Friend record with room fields, the user's stored room count rises by
 * one and UI-update broadcasts go out. Validation failures and server errors are shown as toasts.
 */
package com.garlafen.fragments.chat;

import static com.zenbevel.ichat.ui.message.RoomInfoActivity.isChinese;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.log.TLogUtils;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.broadcast.CardcastUiUpdateUtil;
import com.zenbevel.ichat.broadcast.MucgroupUpdateUtil;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.PreferenceUtils;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.common.config.TCached;
import com.garlafen.common.config.sharedpreferences.TSpUser;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.db.dao.FriendDao;
import com.garlafen.common.http.service.TServiceIMHelper;
import com.garlafen.ui.dialog.TowInputDialogView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 创建群聊
 */
public class TCreatGroupFragment extends EasyFragment {
    private boolean mBind;
    /**
     * Read from the arguments; when true and mQuicklyId is non-empty, that id is added to the
     * members, and a QC_FINISH broadcast is sent once creation succeeds.
     */
    private boolean mQuicklyCreate;
    private String mQuicklyId;
    /**
     * Members whose userId equals this value are left out of the id list sent to the server.
     */
    private static final String VIRTUAL_BOX = "0000";
    private String roomName;
    private String roomDesc;
    /**
     * Members passed in by the caller; its size drives the count label and the member number
     * stored for the room.
     */
    private List<Friend> selectedList;

    TextView tvGroupName;  //群聊名称
    EditText etGroupName;
    TextView tvGroupExplain;
    EditText etGroupExplain;
    TextView tvGroupIsopen;
    Switch switchIsopen;
    TextView tvGroupCreator;
    TextView tvGroupCreatorName;  //群主
    TextView tvGroupNum;
    TextView tvGroupNumRight;
    /**
     * Index 0 becomes showReadFlag and index 1 the open flag sent with createRoom; both are
     * written when confirm passes validation.
     */
    private int[] roomFlag = new int[2];
    private TextView tvSure;

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean created) {
        // Setup runs only when created is true.
        if (created) {
            initActionbar();
            initView();
        }
    }

    private void initActionbar() {  //添加标题栏信息
        loadActionBarThreeTextView();
        initTitleBarLImgTitleRText(InternationalizationHelper.getString("A02_01_T003"),"");
    }

    private void initView() {
        // Without arguments the quick-create fields keep their defaults and selectedList stays
        // null.
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            mQuicklyCreate = arguments.getBoolean("mQuicklyCreate");
            selectedList = (List) arguments.getSerializable("selectedList");
            mQuicklyId = arguments.getString("mQuicklyId");
        }
        tvGroupName = (TextView) findViewById(R.id.tv_group_name);
        etGroupName = (EditText) findViewById(R.id.et_group_name);
        tvGroupExplain = (TextView) findViewById(R.id.tv_group_explain);
        etGroupExplain = (EditText) findViewById(R.id.et_group_explain);
        tvGroupIsopen = (TextView) findViewById(R.id.tv_group_isopen);
        switchIsopen = (Switch) findViewById(R.id.switch_isopen);
        tvGroupCreator = (TextView) findViewById(R.id.tv_group_creator);
        tvGroupCreatorName = (TextView) findViewById(R.id.tv_group_creator_name);
        tvGroupNum = (TextView) findViewById(R.id.tv_group_num);
        tvGroupNumRight = (TextView) findViewById(R.id.tv_group_num_right);
        tvSure = (TextView) findViewById(R.id.tv_sure);
        //赋值
        etGroupName.setHint(InternationalizationHelper.getString("A03_02_L026"));
        etGroupExplain.setHint(InternationalizationHelper.getString("A03_02_L026"));
        tvGroupName.setText(InternationalizationHelper.getString("A02_01_L008"));
        tvGroupExplain.setText(InternationalizationHelper.getString("A02_02_L010"));
        tvGroupIsopen.setText(InternationalizationHelper.getString("A02_01_L010"));
        tvGroupCreator.setText(InternationalizationHelper.getString("A02_01_H006"));
        tvGroupCreatorName.setText(TCached.getInstance().getLoginUser().getNickName());   //设置群主名字
        tvGroupNum.setText(InternationalizationHelper.getString("A02_01_L011"));
        tvSure.setText(InternationalizationHelper.getString("A01_03_B006"));

        initListener();
        // Called after initListener, so the switch starts on and the open flag is 1 unless the
        // user turns it off.
        switchIsopen.setChecked(true);  //设置开关默认选中

        //创建新群的人数为上层传递的人数
        if (selectedList != null) {
            tvGroupNumRight.setText(selectedList.size() + "/1000");   //计算人数
        } else {
            tvGroupNumRight.setText("0" + "/1000");
        }
    }

    //添加监听事件
    private void initListener() {
        //确定按钮
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed before any check; the description below is not.
                roomName = etGroupName.getText().toString().trim();
                if (TextUtils.isEmpty(roomName)) {
                    ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_05_L115"));
                    return;
                }
                // This minimum of 3 counts raw characters, while the limit of 20 below uses the
                // weighted width.
                if (roomName.length()<3){
                    ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_02_L076"));
                    return;
                }
                // Weighted length: each one-character substring that isChinese accepts counts 2
                // and any other counts 1, e.g. "ab" followed by two Chinese characters gives
                // 1+1+2+2=6. A total over 20 is rejected.
                int len = 0;
                for (int i = 0; i < roomName.length(); i++) {  //计算字符个数
                    String info = roomName.substring(i, i + 1);
                    if (isChinese(info)) {  //判断是否为中文
                        len += 2;   //如果是中文+2
                    }else{
                        len++;
                    }
                }
                if (len>20){  //20个字符
                    ToastUtil.showToast(getCurrentActivity(),InternationalizationHelper.getString("A02_01_L008")+InternationalizationHelper.getString("A02_05_L116"));
                    return;
                }
                // Not trimmed, so surrounding spaces count toward the limit of 120, and a
                // description of only spaces passes the empty check.
                roomDesc = etGroupExplain.getText().toString();
                if (TextUtils.isEmpty(roomDesc)) {
                    ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_05_L117"));
                    return;
                }
                int lens = 0;
                for (int i = 0; i < roomDesc.length(); i++) {
                    String info = roomDesc.substring(i, i + 1);
                    if (isChinese(info)) {
                        lens += 2;
                    }else{
                        lens++;
                    }
                }
                if (lens>120){
                    ToastUtil.showToast(getCurrentActivity(),InternationalizationHelper.getString("A02_02_L91")+InternationalizationHelper.getString("A02_02_L92"));
                    return;
                }

                roomFlag[0] = 0;
                // 1 when the switch is on, 0 when it is off.
                roomFlag[1] = switchIsopen.isChecked() ? 1 : 0;  //是否公开

                // Closes any open TowInputDialogView dialog before the progress dialog appears.
                TowInputDialogView.dismissDialog();
                generateRoomJid();  //生成群ID
            }
        });
    }

    //生成群ID
    private void generateRoomJid() {
        // Cancelling only dismisses the dialog; the worker thread and the server request still run
        // and dismiss it again when they finish.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                DialogHelper.dismissProgressDialog();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A random UUID with its hyphens removed, giving 32 hex characters.
                String roomJid = UUID.randomUUID().toString().replaceAll("-", "");
                //发消息
                Message message = Message.obtain();
                message.obj = roomJid;
                handler.sendMessage(message);  //使用handle发送信息,更新UI
            }
        }).start();

    }

    //接收ID
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String roomJid = (String) msg.obj;
            // An empty id ends the flow with the progress dialog closed and a toast; any other id
            // proceeds to creation.
            if (TextUtils.isEmpty(roomJid)) { //生成失败
                DialogHelper.dismissProgressDialog();
                ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_05_L118"));
            } else {  //生成ID成功,创建群聊
                createGroupChat(roomJid);
            }
        }
    };


    //创建群聊
    private void createGroupChat(final String roomJid) {
        final int showReadFlag = roomFlag[0];
        final int isOpenFlag = roomFlag[1];
        // A flag of 1 would store a SHOW_READ preference keyed by the generated id.
        if (showReadFlag == 1) {
            PreferenceUtils.putBoolean(getCurrentActivity(), "SHOW_READ" + roomJid, true);
        }

        // Requires selectedList to be set; VIRTUAL_BOX entries are skipped and every other member
        // id is kept in order.
        List<String> userIds = new ArrayList<>();
        for (int i = 0; i < selectedList.size(); i++) {
            if (!selectedList.get(i).getUserId().equals(VIRTUAL_BOX)) {
                userIds.add(selectedList.get(i).getUserId());
            }
        }

        if (!TextUtils.isEmpty(mQuicklyId) && mQuicklyCreate) {   //如果是快速聊天,添加人员
            userIds.add(mQuicklyId);
        }
        TLogUtils.d(TAG, "createGroupChat roomName = " + roomName);
        TServiceIMHelper.getInstance(MyApplication.getContext()).createRoom(userIds, roomName, isOpenFlag, new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                // The progress dialog is closed for both success and failure before anything else
                // happens.
                DialogHelper.dismissProgressDialog();
                if (response.isSuccess()) {
                    if (mQuicklyCreate) {
                        getCurrentActivity().sendBroadcast(new Intent("QC_FINISH"));
                    }

                    // The id returned by the server, not the locally generated roomJid, becomes
                    // the stored user id and room id.
                    MucRoom data = response.getObjectWhitKey("data", MucRoom.class);
                    createRoomSuccess(data.getId(), roomName, roomDesc);
                } else {
                    ToastUtil.showToast(getCurrentActivity(), response.getReturnmsg());
                }
            }
        });
    }

    //请求添加群聊到本地数据库
    private void createRoomSuccess(String roomId, String roomName, String desc) {
        // Stores the room as a Friend owned and created by the login user, with room flag 1, role
        // "1", status 2 and the member number taken from selectedList's size.
        Friend friend = new Friend();
        String loginUserId = TCached.getInstance().getLoginUserId();
        friend.setOwnerId(loginUserId);  //拥有者ID(登录ID)
        friend.setUserId(roomId);  //群ID
        friend.setNickName(roomName);  //群名称
        friend.setDescription(desc);   //群简介
        friend.setRoomFlag(1);
        friend.setRoomId(roomId);
        friend.setRoomMemberNum(selectedList.size());
        friend.setRoomCreateUserId(loginUserId);  //创建者ID(群主ID)
        friend.setRole("1");
        friend.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
        friend.setStatus(2);
        FriendDao.getInstance().createOrUpdateFriend(friend);

        // Reads the stored room count for the current user and writes it back plus one, e.g. 3
        // becomes 4.
        TSpUser.getInstance(getCurrentContext()).setRoomSize(getCurrentUserId(), TSpUser.getInstance(getCurrentContext()).getRoomSize(getCurrentUserId()) + 1);
        // Two separate broadcasts follow so that both UI groups refresh after the new record is
        // saved.
        CardcastUiUpdateUtil.broadcastUpdateUi(getCurrentActivity());

        MucgroupUpdateUtil.broadcastUpdateUi(getCurrentActivity());
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void notifyRefreshActionBar() {
        initActionbar();
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_creat_group;
    }


}
