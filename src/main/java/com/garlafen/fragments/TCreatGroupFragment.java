/*
 * Shows a form for creating a group chat, checks its name and description, then creates the room
 * on the server and invites the chosen contacts. Pressing the confirm button validates input and
 * fills roomName, roomDesc and roomFlag. A worker thread makes a random jid and passes it through
 * the handler to createGroupChat. createGroupChat posts the room to ROOM_ADD; on success
 * createRoomSuccess stores the room locally and hands member ids to inviteFriend, which opens the
 * chat once the invite succeeds. The fields filled by the click handler must be set before the jid
 * step, because the later steps read them.
 */
package com.garlafen.fragments;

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
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.MessageEventUpdate;
import com.zenbevel.ichat.bean.Area;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.broadcast.CardcastUiUpdateUtil;
import com.zenbevel.ichat.broadcast.MucgroupUpdateUtil;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.dialog.TowInputDialogView;
import com.zenbevel.ichat.util.PreferenceUtils;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.fragments.contact.ContactApiHelper;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

public class TCreatGroupFragment extends EasyFragment {

    private static final String VIRTUAL_BOX = "0000";
    private TextView tvSure;
    private int[] roomFlag = new int[2]; // 0&nbsp;是否显示已读,1&nbsp;是否公开
    private String roomName; // 允许创建的房间名称
    private String roomDesc;
    private List<Friend> selectedList;

    /**
     * Created with no Looper argument, so it binds to the looper of the thread that builds the
     * fragment and runs handleMessage there. That is why the worker thread in generateRoomJid
     * sends its jid here instead of calling createGroupChat itself.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String roomJid = (String) msg.obj;
            // The progress dialog opened in generateRoomJid must be closed on this branch too, or
            // it would stay on screen.
            if (TextUtils.isEmpty(roomJid)) {
                // 生成的room jid为空
                DialogHelper.dismissProgressDialog();
                ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_05_L118"));
            } else {
                createGroupChat(roomJid);
            }
        }
    };
    private boolean mQuicklyCreate;
    private String mQuicklyId;
    private boolean mBind;

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isCreate) {
        // Views and listeners are bound only on the first creation, so they are not bound again
        // when the view is re-entered.
        if(isCreate){
            initActionbar();
            initView();
        }
    }

    private void initActionbar() {
        loadActionBarThreeTextView();
        //标题栏
        initTitleBarLImgTitleRText(InternationalizationHelper.getString("A02_01_T003"),"");
    }

    private void initView() {
        // With no arguments, selectedList and mQuicklyId stay null and mQuicklyCreate stays false,
        // so the room starts with no invitees.
        if (getArguments()!=null){
            Bundle bundle = getArguments();
            mQuicklyCreate = bundle.getBoolean("mQuicklyCreate");
            selectedList = (List<Friend>)bundle.getSerializable("selectedList");
            mQuicklyId = bundle.getString("mQuicklyId");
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

        etGroupName.setHint(InternationalizationHelper.getString("A03_02_L026"));
        etGroupExplain.setHint(InternationalizationHelper.getString("A03_02_L026"));

        tvGroupName.setText(InternationalizationHelper.getString("A02_01_L008"));
        tvGroupExplain.setText(InternationalizationHelper.getString("A02_02_L010"));
        tvGroupIsopen.setText(InternationalizationHelper.getString("A02_01_L010"));
        tvGroupCreator.setText(InternationalizationHelper.getString("A02_01_H006"));
        tvGroupCreatorName.setText(MyApplication.getInstance().getLoginUser().getNickName());
        tvGroupNum.setText(InternationalizationHelper.getString("A02_01_L011"));
        tvSure.setText(InternationalizationHelper.getString("A01_03_B006"));

        initListener();
        // The switch starts on, so roomFlag[1] is 1 (public) unless the user turns it off before
        // confirming.
        switchIsopen.setChecked(true);

        // Shows the number of preselected contacts over the 1000 cap, e.g. 5 contacts gives
        // "5/1000"; with no list it shows 0.
        if (selectedList != null) {
            tvGroupNumRight.setText(selectedList.size() + "/1000");
        } else {
            tvGroupNumRight.setText("0/1000");
        }

    }

    private void initListener() {
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1.输入群名称
                roomName = etGroupName.getText().toString().trim();
                // The checks run in order and each failure shows a toast and returns early, so no
                // dialog or request starts until every check passes.
                if (TextUtils.isEmpty(roomName)) {
                    ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_05_L115"));
                    return;
                } else if (roomName.length() < 3) {
                    ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_02_L076"));
                    return;
                }

                // Each char for which isChinese is true counts 2 and every other char counts 1.
                // For example, two Chinese characters plus "abc" give 2*2+3 = 7, which is within
                // the limit of 20.
                int fcCount = 0;
                for (int i = 0; i < roomName.length(); i++) {
                    String name = roomName.substring(i, i + 1);
                    if (isChinese(name)) {
                        fcCount += 2;
                    } else {
                        fcCount += 1;
                    }
                }
                if (fcCount > 20) {
                    ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_01_L008") + InternationalizationHelper.getString("A02_05_L116"));
                    return;
                }

                // The description is not trimmed, so text made only of spaces is not empty and
                // passes this check.
                roomDesc = etGroupExplain.getText().toString();
                if (TextUtils.isEmpty(roomDesc)) {
                    ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_05_L117"));
                    return;
                }

                fcCount = 0;
                for (int i = 0; i < roomDesc.length(); i++) {
                    String name = roomDesc.substring(i, i + 1);
                    if (isChinese(name)) {
                        fcCount += 2;
                    } else {
                        fcCount += 1;
                    }
                }
                // The same weighting applies with a limit of 120, so for example 61 Chinese
                // characters (122 units) are rejected.
                if (fcCount > 120) {
                    ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_02_L91") + InternationalizationHelper.getString("A02_02_L92"));
                    return;
                }

                // 2.是否显示已读
                roomFlag[0] = 0;
                // 3.房间创建人是否公开房间
                roomFlag[1] = switchIsopen.isChecked() ? 1 : 0;
                // Closes any two-input dialog that is still open before the progress dialog is
                // shown.
                TowInputDialogView.dismissDialog();
                // 4.生成jid
                generateRoomJid();
            }
        });
    }

    /**
     * 生成jid
     */
    private void generateRoomJid() {
        // Cancelling only closes the dialog. The jid thread and any HTTP request already started
        // keep running.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Removing the hyphens leaves the 32 hex digits of a random UUID, used as the room
                // jid.
                UUID uuid = UUID.randomUUID();
                String roomJid = uuid.toString().replaceAll("-", "");
                Message msg = Message.obtain();
                msg.obj = roomJid;
                handler.sendMessage(msg);
            }
        }).start();

    }

    private void createGroupChat(final String roomJid) {
        // 生成jid成功后进行http请求
        Map<String, String> params = new HashMap<>();

        // The token is read from UserSp, with the application's in-memory token passed in as the
        // fallback argument.
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("jid", roomJid);
        params.put("name", roomName);
        params.put("desc", roomDesc);
        params.put("countryId", String.valueOf(Area.getDefaultCountyId())); // 国家id

        int showRead = roomFlag[0]; // 是否显示已读
        int isLook = roomFlag[1];   // 1:公开
        // 如果显示已读，将群id缓存到本地，来接收不是自己建群的已读消息
        if (roomFlag[0] == 1) {
            PreferenceUtils.putBoolean(getCurrentActivity(), "SHOW_READ" + roomJid, true);
        }


        params.put("showRead", showRead + "");
        params.put("isLook", isLook + "");

        // 省市区
        Area province = Area.getDefaultProvince(); // 设置默认省份，便于提交到服务端
        // The province, city and district ids are each sent only when a default exists. The
        // district is looked up from the city id, so it is never sent without a city.
        if (province != null) {
            params.put("provinceId", String.valueOf(province.getId()));
        }

        Area city = Area.getDefaultCity(); // 设置默认城市，便于提交到服务端
        if (city != null) {
            params.put("cityId", String.valueOf(city.getId()));
            Area area = Area.getDefaultDistrict(city.getId()); // 设置默认区域，便于提交到服务端
            if (area != null) {
                params.put("areaId", String.valueOf(area.getId()));
            }
        }

        double latitude = MyApplication.getInstance().getLocationHelper().getLatitude();
        double longitude = MyApplication.getInstance().getLocationHelper().getLongitude();
        // A coordinate of exactly 0 is treated as unknown and left out, so each of latitude and
        // longitude is sent only when nonzero.
        if (latitude != 0) {
            params.put("latitude", String.valueOf(latitude));
        }
        if (longitude != 0) {
            params.put("longitude", String.valueOf(longitude));
        }

        HttpUtils.post()
                .url(mConfig.ROOM_ADD)
                .params(params)
                .build()
                .execute(new IChatCallBack<MucRoom>(MucRoom.class) {
                    @Override
                    public void onResponse(ObjectResult<MucRoom> result) {
                        DialogHelper.dismissProgressDialog();
                        // Only result code 1 counts as success. Any other code shows the server's
                        // message and leaves the form open for another try.
                        if (result.getResultCode() == 1) { // 创建成功
                            if (mQuicklyCreate) {
                                // In quick-create mode, this broadcast is sent before the room is
                                // stored locally.
                                getCurrentActivity().sendBroadcast(new Intent("QC_FINISH"));
                            }
                            // The id returned by the server, not the generated jid, becomes the
                            // room's id from here on.
                            createRoomSuccess(result.getData().getId(), roomName, roomDesc);
                        } else {
                            Toast.makeText(getCurrentActivity(), result.getResultMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(getCurrentActivity());
                    }
                });
    }

    private void createRoomSuccess(String roomId, String roomName, String desc) {
        // The new room is stored as a Friend record owned by the logged-in user, with roomFlag 1,
        // role "1" and the creator as both owner and room creator.
        Friend friend = new Friend();
        String ownerId = MyApplication.getInstance().getLoginUserId();
        friend.setOwnerId(ownerId);
        friend.setUserId(roomId);
        friend.setNickName(roomName);
        friend.setDescription(desc);
        friend.setRoomFlag(1);
        friend.setRoomId(roomId);
        // The stored member count is the size of the preselected list, before any entries are
        // filtered out below.
        friend.setRoomMemberNum(selectedList != null ? selectedList.size() : 0);
        friend.setRoomCreateUserId(ownerId);
        friend.setRole("1");
        friend.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
        // 创建一个房间的时候,默认拥有这个房间
        friend.setStatus(2); // 既属于群成员
        // The broadcasts below run after the record is written, so the room list and card UI see
        // the new room.
        FriendDao.getInstance().createOrUpdateFriend(friend);

        //刷新房间右侧菜单和头像
        CardcastUiUpdateUtil.broadcastUpdateUi(getCurrentActivity());
        //房间列表更新
        MucgroupUpdateUtil.broadcastUpdateUi(getCurrentActivity());


        List<String> userIds = new ArrayList<>();
        // 群与原好友分开了... 调用添加群成员接口
        if (selectedList != null) {
            for (int i = 0; i < selectedList.size(); i++) {
                // Entries whose user id equals VIRTUAL_BOX are left out of the invite list.
                if (!selectedList.get(i).getUserId()
                        .equals(VIRTUAL_BOX)) {
                    userIds.add(selectedList.get(i).getUserId());
                }
            }
        }
        // The quick-create id is added only when mQuicklyCreate is also true. A non-empty id on
        // its own is ignored.
        if (!TextUtils.isEmpty(mQuicklyId)) {
            if (mQuicklyCreate) {
                userIds.add(mQuicklyId);
            }
        }
        String[] mUserIds = new String[userIds.size()];
        // The ids are sent as a JSON array string, for example ["u1","u2"]. An empty list becomes
        // "[]" and is still sent.
        inviteFriend(JSON.toJSONString(userIds), roomId);
    }

    // 邀请好友进群
    private void inviteFriend(String ids, final String roomId) {
        // This runs even when there is nobody to invite, so opening the chat always waits for this
        // call to return.
        ContactApiHelper.inviteFriend(getCurrentActivity(), ids, roomId, new RequestResult<ObjectResult>() {
            @Override
            public void onSuccess(ObjectResult data) {
                // On success, other screens are told through EventBus (type 1 with the room id)
                // before this fragment closes.
                if (data.getResultCode() == 1) {
                    EventBus.getDefault().post(new MessageEventUpdate(1, roomId));
                    // This fragment is closed first, and then the group chat screen is opened with
                    // the room id as friend_user_id.
                    goBack();

                    // 跳转聊天房间
                    Bundle args = new Bundle();
                    args.putString("friend_user_id", roomId);
                    newIntent(GarlaFenTrancode.t_code_muc_chat, args);
                } else {
                    // If the invite fails, the room already exists on the server and in the local
                    // store, but the chat is not opened.
                    ToastUtil.showToast(getCurrentActivity(), data.getResultMsg());
                }
            }

            @Override
            public void onError(String errorMsg) {
                // A network error here also leaves the room created without opening the chat.
                ToastUtil.showErrorNet(getCurrentActivity());
            }
        });
    }

    TextView tvGroupName;
    EditText etGroupName;
    TextView tvGroupExplain;
    EditText etGroupExplain;
    TextView tvGroupIsopen;
    Switch switchIsopen;
    TextView tvGroupCreator;
    TextView tvGroupCreatorName;
    TextView tvGroupNum;
    TextView tvGroupNumRight;


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void notifyRefreshActionBar() {
        // Rebuilds the action bar and its title from the string helper whenever the base class
        // asks for a refresh.
        initActionbar();
    }

    @Override
    protected int inflateLayoutId() {
        // Supplies the layout whose ids initView binds to its fields.
        return R.layout.t_fragment_creat_group;
    }
}
