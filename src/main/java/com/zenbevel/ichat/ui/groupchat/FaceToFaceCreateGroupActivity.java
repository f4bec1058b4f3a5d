/*
 * Runs a face-to-face group screen. The user types a four-digit code on an on-screen keypad, which
 * joins a server-side party named by that code, and then watches a grid of everyone else who typed
 * the same code. showNum fills the four slots and calls joinGroup after the fourth digit. A
 * successful join swaps the keypad for the member grid and starts queryGroupMembers, which a
 * Handler re-runs every three seconds. When the first user in the member list is the logged-in
 * user, that user gets an enter button. It creates an XMPP room through the bound CoreService,
 * registers the room with the server, stores it locally, invites the others and opens the group
 * chat.
 */
package com.zenbevel.ichat.ui.groupchat;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.BaseListAdapter;
import com.zenbevel.ichat.bean.Area;
import com.zenbevel.ichat.bean.FaceFriendBean;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.MucRoomSimple;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.broadcast.CardcastUiUpdateUtil;
import com.zenbevel.ichat.broadcast.MucgroupUpdateUtil;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.call.IChatListCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.ui.message.MucChatActivity;
import com.zenbevel.ichat.util.Constants;
import com.zenbevel.ichat.util.PreferenceUtils;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.xmpp.CoreService;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class FaceToFaceCreateGroupActivity extends BaseActivity implements View.OnClickListener {
    private static final int PLUS_CODE = 0;
    /**
     * Four placeholder views, one per digit slot, hidden when their slot is filled and shown again
     * when the digit is deleted.
     */
    @BindView(R.id.input_back_one)
    View inputOneBack;
    @BindView(R.id.input_back_two)
    View inputTwoBack;
    @BindView(R.id.input_back_three)
    View inputThreeBack;
    @BindView(R.id.input_back_four)
    View inputFourBack;

    /**
     * Top half of the screen, shrunk to weight 0.5 by changViewShow so that the member panel added
     * below it gets most of the height.
     */
    @BindView(R.id.top_layout)
    LinearLayout topLayout;
    @BindView(R.id.face_root_layout)
    LinearLayout faceRootLayout;

    /**
     * Created only by initGridView, so it stays null until a join has succeeded; showGroumMembers
     * relies on that order.
     */
    private MyGridAdapter adapter;
    private String mLoginUserId;
    /**
     * These three views live in the inflated member panel, so they stay null until initGridView
     * runs; showCreateGroupBtn and the member query check createGroupLayout for null for that
     * reason.
     */
    private Button sendCardBtn, createGroupBtn;
    private LinearLayout createGroupLayout;

    /**
     * Members currently shown in the grid, passed to the adapter and refreshed in place by
     * showGroumMembers. Its size also decides whether back means finish or quit, and whether a
     * group may be created.
     */
    private List<FaceFriendBean> friendBeanList;

    @BindView(R.id.keyboard_layout)
    LinearLayout keyboardLayout;
    @BindView(R.id.tip_text_tv)
    TextView tipTextTv;
    @BindView(R.id.below_text_view)
    TextView belowTextView;

    @BindView(R.id.one_key_view)
    TextView oneKeyView;//1数字
    @BindView(R.id.two_key_view)
    TextView twoKeyView;//2数字
    @BindView(R.id.three_key_view)
    TextView threeKeyView;//3数字
    @BindView(R.id.four_key_view)
    TextView fourKeyView;//4数字
    @BindView(R.id.five_key_view)
    TextView fiveKeyView;//5数字
    @BindView(R.id.six_key_view)
    TextView sixKeyView;//6数字
    @BindView(R.id.seven_key_view)
    TextView sevenKeyView;//7数字
    @BindView(R.id.eight_key_view)
    TextView eightKeyView;//8数字
    @BindView(R.id.nine_key_view)
    TextView nineKeyView;//9数字
    @BindView(R.id.zero_key_view)
    TextView zeroKeyView;//0数字
    @BindView(R.id.delete_key_view)
    LinearLayout deleteKeyView;//清除数字
    @BindView(R.id.left_key_view)
    TextView leftKeyView;
    /**
     * Digit of the key just pressed, set by onViewClicked and read once by showNum.
     */
    private String clickKeyValue;
    @BindView(R.id.input_num_one)
    TextView inputOneNum;
    @BindView(R.id.input_num_two)
    TextView inputTwoNum;
    @BindView(R.id.input_num_three)
    TextView inputThreeNum;
    @BindView(R.id.input_num_four)
    TextView inputFourNum;
    /**
     * Number of filled slots, from 0 to 4, kept in step with stringBuilder's length by showNum and
     * the delete handler.
     */
    private int inputLength = 0;

    /**
     * Typed digits, up to four; its text is the partyId sent by join, members, send-card and quit
     * requests, so every later request targets the code typed here.
     */
    private StringBuilder stringBuilder;
    private AppConfig appConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_to_face_group_layout);
        ButterKnife.bind(this);
        initData();
    }

    /**
     * Sets up the title bar, the tip text, the empty member list and digit buffer, and binds
     * CoreService so that mXmppService is filled in once the service connects.
     */
    private void initData() {
        initActionBar();
        tipTextTv.setText(InternationalizationHelper.getString("Enter_the_same_four_numbers"));
        mLoginUserId = MyApplication.getInstance().getLoginUserId();
        friendBeanList = new ArrayList<>();
        stringBuilder = new StringBuilder();
        appConfig = MyApplication.getInstance().getConfig();

        // XMPP连接服务监听
        mBind = this.bindService(CoreService.getIntent(), mServiceConnection,
                BIND_AUTO_CREATE);
    }

    /**
     * Maps each of the ten digit keys to its character and hands it to showNum; the delete key has
     * its own handler further down.
     */
    @OnClick({R.id.one_key_view, R.id.two_key_view, R.id.three_key_view, R.id.four_key_view, R.id.five_key_view,
            R.id.six_key_view, R.id.seven_key_view, R.id.eight_key_view, R.id.nine_key_view, R.id.zero_key_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.one_key_view:
                clickKeyValue = "1";
                showNum();
                break;
            case R.id.two_key_view:
                clickKeyValue = "2";
                showNum();
                break;
            case R.id.three_key_view:
                clickKeyValue = "3";
                showNum();
                break;
            case R.id.four_key_view:
                clickKeyValue = "4";
                showNum();
                break;
            case R.id.five_key_view:
                clickKeyValue = "5";
                showNum();
                break;
            case R.id.six_key_view:
                clickKeyValue = "6";
                showNum();
                break;
            case R.id.seven_key_view:
                clickKeyValue = "7";
                showNum();
                break;
            case R.id.eight_key_view:
                clickKeyValue = "8";
                showNum();
                break;
            case R.id.nine_key_view:
                clickKeyValue = "9";
                showNum();
                break;
            case R.id.zero_key_view:
                clickKeyValue = "0";
                showNum();
                break;
        }
    }

    /**
     * Puts the digit into the first empty slot, scanning from slot one to slot four. Filling the
     * fourth slot sends the join request straight away, so the code is submitted with no confirm
     * step. With all four slots filled a press falls through every branch and is ignored.
     */
    private void showNum() {
        if (TextUtils.isEmpty(inputOneNum.getText())) {
            inputOneNum.setText(clickKeyValue);
            inputOneBack.setVisibility(View.GONE);
            stringBuilder.append(clickKeyValue);
            inputLength++;
        } else if (TextUtils.isEmpty(inputTwoNum.getText())) {
            inputTwoNum.setText(clickKeyValue);
            inputTwoBack.setVisibility(View.GONE);
            stringBuilder.append(clickKeyValue);
            inputLength++;
        } else if (TextUtils.isEmpty(inputThreeNum.getText())) {
            inputThreeNum.setText(clickKeyValue);
            inputThreeBack.setVisibility(View.GONE);
            stringBuilder.append(clickKeyValue);
            inputLength++;
        } else if (TextUtils.isEmpty(inputFourNum.getText())) {
            inputFourNum.setText(clickKeyValue);
            inputFourBack.setVisibility(View.GONE);
            stringBuilder.append(clickKeyValue);
            inputLength++;
            joinGroup();
        }
    }

    /**
     * Asks the server to add this user to the party for the typed code. A result code of 1 with a
     * non-empty list counts as joined: the old member list is cleared, the screen switches to the
     * grid view and the first member query runs with a progress dialog. An empty list shows a join
     * failure toast and leaves the keypad in place.
     */
    private void joinGroup() {
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        HashMap<String, String> mGetIPMap = new HashMap<String, String>();
        mGetIPMap.put("partyId", stringBuilder.toString());
        mGetIPMap.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        HttpUtils.post().url(appConfig.FACE_TO_FACE_GROUP_JOIN)
                .params(mGetIPMap)
                .build()
                .execute(new IChatListCallBack<String>(String.class) {
                    @Override
                    public void onResponse(ArrayResult<String> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            // Cleared before the view switch so that showGroumMembers takes its
                            // "num == 0" branch and loads the whole first result.
                            friendBeanList.clear();
                            List<String> resultList = result.getData();
                            if (null != resultList && resultList.size() == 0) {
                                ToastUtil.showToast(FaceToFaceCreateGroupActivity.this, InternationalizationHelper.getString("joining_the_group_failed"));
                                return;
                            }
                            changViewShow();
                            queryGroupMembers(true);
                        } else {
                            ToastUtil.showToast(FaceToFaceCreateGroupActivity.this, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(FaceToFaceCreateGroupActivity.this, InternationalizationHelper.getString("JXServer_Error"));
                    }
                });
    }

    /**
     * Fetches the party's current members. showDailog is true only for the first call after
     * joining; the three-second polls pass false so that no dialog flashes on each refresh.
     */
    private void queryGroupMembers(boolean showDailog) {
        if (showDailog) {
            DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    DialogHelper.dismissProgressDialog();
                }
            });
        }
        HashMap<String, String> mGetIPMap = new HashMap<String, String>();
        mGetIPMap.put("partyId", stringBuilder.toString());
        mGetIPMap.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        HttpUtils.post().url(appConfig.FACE_TO_FACE_GROUP_MEMBERS)
                .params(mGetIPMap)
                .build()
                .execute(new IChatListCallBack<FaceFriendBean>(FaceFriendBean.class) {
                    @Override
                    public void onResponse(ArrayResult<FaceFriendBean> result) {
                        if (result.getResultCode() == 1) {
                            DialogHelper.dismissProgressDialog();
                            List<FaceFriendBean> resultList = result.getData();
                            // An empty member list hides the enter button and returns without
                            // scheduling another poll, so the refresh loop ends here.
                            if (null == resultList || resultList.size() == 0) {
                                if (null != createGroupLayout) {
                                    createGroupLayout.setVisibility(View.GONE);
                                }
                                return;
                            }
                            showCreateGroupBtn(resultList);
                            showGroumMembers(resultList);
                            // Each successful poll schedules the next one, which forms a
                            // three-second loop. Once handler is nulled (on room creation or
                            // destroy) no further poll is queued.
                            if (null == handler) return;
                            handler.sendEmptyMessageDelayed(256, 3 * 1000);
                        } else {
                            DialogHelper.dismissProgressDialog();
                            ToastUtil.showToast(FaceToFaceCreateGroupActivity.this, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(FaceToFaceCreateGroupActivity.this, InternationalizationHelper.getString("JXServer_Error"));
                    }
                });
    }

    /**
     * Merges a new member list by count, not by identity. Example: with 2 shown and 4 returned,
     * the items at index 2 and 3 are appended. With 4 shown and 3 returned, retainAll keeps only
     * entries that equal one in the result, using FaceFriendBean equality. Equal counts leave the
     * list untouched.
     */
    private void showGroumMembers(List<FaceFriendBean> resultList) {
        int num = friendBeanList.size();
        int membersNum = resultList.size();
        if (num == 0) {
            friendBeanList.addAll(resultList);
        } else {
            if (membersNum > num) {
                for (int i = num; i < membersNum; i++) {
                    friendBeanList.add(resultList.get(i));
                }
            } else if (membersNum < num) {
                friendBeanList.retainAll(resultList);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the enter button only when the first entry in the result belongs to the logged-in
     * user, so exactly that member can create the room. The caller has already rejected empty
     * lists, so get(0) is reached only with at least one entry.
     */
    private void showCreateGroupBtn(List<FaceFriendBean> resultList) {
        if (null == createGroupLayout) return;
        String userID = resultList.get(0).getUserId() + "";
        if (mLoginUserId.equals(userID)) {
            createGroupLayout.setVisibility(View.VISIBLE);
        } else {
            createGroupLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the keypad and tip, shows the hint that others can join with the same code, and gives
     * the top area weight 0.5. Together with the 1.5 weight in initGridView, this splits the
     * screen one to three.
     */
    private void changViewShow() {
        keyboardLayout.setVisibility(View.GONE);
        tipTextTv.setVisibility(View.GONE);

        belowTextView.setVisibility(View.VISIBLE);
        belowTextView.setText(InternationalizationHelper.getString("Entering_same_number_will_also_join_group_chat"));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                0, 0.5f);
        topLayout.setLayoutParams(layoutParams);

        initGridView();
    }

    /**
     * Inflates the member panel, appends it to the root layout and wires its two buttons to this
     * activity's onClick. It must run before the first showGroumMembers, because that call uses
     * the adapter created here.
     */
    private void initGridView() {
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                0, 1.5f);
        View mFaceGoupLayout = LayoutInflater.from(this).inflate(R.layout.activity_face_to_face_group_friends_layout, null);
        mFaceGoupLayout.setLayoutParams(layoutparams);
        faceRootLayout.addView(mFaceGoupLayout);

        GridView gridView = (GridView) mFaceGoupLayout.findViewById(R.id.gridview);
        sendCardBtn = (Button) mFaceGoupLayout.findViewById(R.id.send_card_btn);
        createGroupBtn = (Button) mFaceGoupLayout.findViewById(R.id.enter_group_btn);
        createGroupLayout = (LinearLayout) mFaceGoupLayout.findViewById(R.id.enter_group_layout);

        sendCardBtn.setText(InternationalizationHelper.getString("send_card"));
        createGroupBtn.setText(InternationalizationHelper.getString("enter"));

        sendCardBtn.setOnClickListener(this);
        createGroupBtn.setOnClickListener(this);

        adapter = new MyGridAdapter(this, friendBeanList);
        gridView.setAdapter(adapter);
    }

    /**
     * Drives member polling: message 256 re-runs the query without a dialog. The field is set to
     * null to stop the loop, and every scheduling site checks for null first.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 256:
                    queryGroupMembers(false);
                    break;
            }
        }
    };

    /**
     * Handles the two buttons in the member panel; isFastClick drops rapid repeat taps so that a
     * double tap cannot send two requests.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_card_btn:
                if (TimeUtils.isFastClick()) return;
                startSendCard();
                break;
            case R.id.enter_group_btn:
                if (TimeUtils.isFastClick()) return;

                // The room name is the localized title plus "_" and the value from getCreateTime,
                // so rooms created this way get distinct names.
                String groupJID = TimeUtils.getCreateTime();
                createGroupChat(InternationalizationHelper.getString("face_to_face_create_group") + "_" + groupJID, "", 0, 0);
                break;
        }
    }

    /**
     * Asks the server to send the user's card to the party. On success the pending poll is removed
     * and a new one is queued three seconds out, so only one poll is pending at a time.
     */
    private void startSendCard() {
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        HashMap<String, String> mGetIPMap = new HashMap<String, String>();
        mGetIPMap.put("partyId", stringBuilder.toString());
        mGetIPMap.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        HttpUtils.post().url(appConfig.FACE_TO_FACE_GROUP_SENDCARD)
                .params(mGetIPMap)
                .build()
                .execute(new IChatListCallBack<String>(String.class) {
                    @Override
                    public void onResponse(ArrayResult<String> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            ToastUtil.showToast(FaceToFaceCreateGroupActivity.this, InternationalizationHelper.getString("JXAlert_SendOK"));
                            if (null == handler) return;
                            handler.removeMessages(256);
                            handler.sendEmptyMessageDelayed(256, 3 * 1000);
                        } else {
                            ToastUtil.showToast(FaceToFaceCreateGroupActivity.this, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(FaceToFaceCreateGroupActivity.this, InternationalizationHelper.getString("JXServer_Error"));
                    }
                });
    }

    /**
     * Creates the chat room in four chained steps: the XMPP room via CoreService, then a ROOM_ADD
     * request, then createRoomSuccess writes the local record, then inviteFriend adds the members.
     * Each early check dismisses the dialog it just opened before returning.
     */
    private void createGroupChat(String name, String desc, int showRead, int isLook) {
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });

        // The member list includes the creator, so at least two entries are needed; with one or
        // none a toast explains that a single member cannot form a group.
        if (null != friendBeanList && friendBeanList.size() <= 1) {
            DialogHelper.dismissProgressDialog();
            ToastUtil.showToast(mContext, InternationalizationHelper.getString("individual_members_cannot_build_a_group"));
            return;
        }
        // mXmppService is null until onServiceConnected runs, and MUC must be enabled, because the
        // room has to exist on the XMPP side before the server record is written.
        if (mXmppService == null || !mXmppService.isMucEnable()) {
            DialogHelper.dismissProgressDialog();
            ToastUtil.showToast(mContext, InternationalizationHelper.getString("service_start_failed"));
            return;
        }
        // Polling stops here, before the room is created, so a member list refresh cannot change
        // friendBeanList while the invite list is being built. It stays stopped even if a later
        // step fails.
        handler = null;
        // 先调用XMPP服务创建房间，如果创建成功再通知服务器更新数据库
        String nickName = MyApplication.getInstance().getLoginUser().getNickName();
        // createMucRoom returns the new room's JID; an empty value means creation failed and
        // nothing is sent to the server.
        final String room = mXmppService.createMucRoom(nickName, name);
        Log.e("zq", room + "");
        if (TextUtils.isEmpty(room)) {
            DialogHelper.dismissProgressDialog();
            ToastUtil.showToast(mContext, InternationalizationHelper.getString("create_room_failed"));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("jid", room);
        params.put("name", name);
        params.put("desc", desc);
        params.put("countryId", String.valueOf(Area.getDefaultCountyId()));
        // Only a value of 1 stores the per-room read-receipt preference, keyed by "SHOW_READ" plus
        // the JID; the enter button passes 0, so this branch is not taken from this screen.
        if (showRead == 1) {
            PreferenceUtils.putBoolean(mContext, "SHOW_READ" + room, true);
        }
        params.put("showRead", showRead + "");
        params.put("isLook", isLook + "");

        // Province, city and district ids are added only when defaults exist, and the district is
        // looked up only under a known city.
        final Area defProvince = Area.getDefaultProvince();
        if (null != defProvince) {
            params.put("provinceId", String.valueOf(defProvince.getId()));
        }
        final Area defCity = Area.getDefaultCity();
        if (null != defCity) {
            params.put("cityId", String.valueOf(defCity.getId()));
            final Area defDistrict = Area.getDefaultDistrict(defCity.getId());
            if (null != defDistrict) {
                params.put("areaId", String.valueOf(defDistrict.getId()));
            }
        }
        final double latitude = MyApplication.getInstance().getLocationHelper().getLatitude();
        final double longitude = MyApplication.getInstance().getLocationHelper().getLongitude();
        // A coordinate of exactly 0 is treated as unknown and left out of the request instead of
        // being sent as 0.
        if (latitude != 0) {
            params.put("latitude", String.valueOf(latitude));
        }
        if (longitude != 0) {
            params.put("longitude", String.valueOf(longitude));
        }
        HttpUtils.get().url(mConfig.ROOM_ADD)
                .params(params)
                .build()
                .execute(new IChatCallBack<MucRoom>(MucRoom.class) {
                    @Override
                    public void onResponse(ObjectResult<MucRoom> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            // The "QC_FINISH" broadcast goes out before the local record is
                            // written; createRoomSuccess then receives the server's room id
                            // together with the XMPP JID.
                            Intent intent = new Intent("QC_FINISH");
                            sendBroadcast(intent);
                            createRoomSuccess(result.getData().getId(), room, name, desc);
                        } else {
                            Toast.makeText(FaceToFaceCreateGroupActivity.this, result.getResultMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /**
     * Stores the new room locally as a Friend row with roomFlag 1 and the JID as its user id,
     * owned and created by the logged-in user, then broadcasts so that the message list and
     * contacts group list refresh. It then collects every member id except the user's own for the
     * invite.
     */
    private void createRoomSuccess(String id, String room, String name, String desc) {
        // 在数据库创建一条房间的Friend
        Friend roomFriend = new Friend();
        roomFriend.setOwnerId(mLoginUserId);
        roomFriend.setUserId(room); // 房间没主键，设置JID即可
        roomFriend.setNickName(name);
        roomFriend.setDescription(desc);
        roomFriend.setRoomFlag(1);// 标记为群组
        roomFriend.setRoomId(id);
        roomFriend.setRoomCreateUserId(mLoginUserId); // 标注创建者
        roomFriend.setTimeSend(TimeUtils.sk_time_current_time()); // 设置排序时间
        roomFriend.setStatus(2);
        FriendDao.getInstance().createOrUpdateFriend(roomFriend);
        CardcastUiUpdateUtil.broadcastUpdateUi(this); // 发送通知，更新会话列表

        // 更新通讯录群组列表
        MucgroupUpdateUtil.broadcastUpdateUi(this);

        MucRoomSimple simpleRoom = new MucRoomSimple();
        simpleRoom.setId(id);
        simpleRoom.setJid(room);
        simpleRoom.setName(name);
        simpleRoom.setDesc(desc);
        simpleRoom.setUserId(mLoginUserId);
        simpleRoom.setTimeSend(TimeUtils.sk_time_current_time());
        JSON.toJSONString(simpleRoom);
        // 邀请除自己以外的所有面对面成员
        String[] userNotices = new String[friendBeanList.size()];
        int j = 0;
        List<String> members = new ArrayList<>();
        // Ids are compared as strings, since getUserId is turned into text with + "". Each id that
        // differs from mLoginUserId goes both into userNotices, filled from index 0, and into
        // members, which is sent as a JSON array.
        for (int i = 0; i < friendBeanList.size(); i++) {
            String empityID = friendBeanList.get(i).getUserId() + "";
            if (!(empityID).equals(mLoginUserId)) {
                userNotices[j++] = empityID;
                members.add(empityID);
            }
        }
        inviteFriend(JSON.toJSONString(members), id, room, name, userNotices);
    }

    /**
     * Sends the member JSON array to ROOM_MEMBER_UPDATE for the server room id. On success it sets
     * RESULT_OK, opens MucChatActivity on the room JID with the invited ids as join notices, and
     * finishes this screen.
     */
    private void inviteFriend(String text, String id, String room, String name, String[] userNotices) {
        // Checks the same at-least-two rule as createGroupChat, because polling has stopped and
        // the list cannot change in between.
        if (friendBeanList.size() <= 1) {
            ToastUtil.showToast(FaceToFaceCreateGroupActivity.this, InternationalizationHelper.getString("individual_members_cannot_build_a_group"));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("roomId", id);
        params.put("text", text);
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        HttpUtils.get().url(mConfig.ROOM_MEMBER_UPDATE)
                .params(params)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            setResult(RESULT_OK);
                            Intent chatIntent = new Intent(FaceToFaceCreateGroupActivity.this, MucChatActivity.class);
                            chatIntent.putExtra("userId", room);
                            chatIntent.putExtra("nickName", name);
                            chatIntent.putExtra("isGroupChat", true);
                            chatIntent.putExtra(Constants.GROUP_JOIN_NOTICE, userNotices);
                            startActivity(chatIntent);
                            finish();
                        } else {
                            ToastUtil.showToast(FaceToFaceCreateGroupActivity.this, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /**
     * Leaves the party for the typed code. On success a toast is shown and the screen closes; on a
     * network error the screen also closes, while a non-1 result code keeps it open with the
     * server's message.
     */
    private void startQuitGroup() {
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        HashMap<String, String> mGetIPMap = new HashMap<String, String>();
        mGetIPMap.put("partyId", stringBuilder.toString());
        mGetIPMap.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        HttpUtils.post().url(appConfig.FACE_TO_FACE_GROUP_QUIT)
                .params(mGetIPMap)
                .build()
                .execute(new IChatListCallBack<String>(String.class) {
                    @Override
                    public void onResponse(ArrayResult<String> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            ToastUtil.showToast(FaceToFaceCreateGroupActivity.this, InternationalizationHelper.getString("JXAlert_OutOK"));
                            finish();
                        } else {
                            ToastUtil.showToast(FaceToFaceCreateGroupActivity.this, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(FaceToFaceCreateGroupActivity.this, InternationalizationHelper.getString("JXServer_Error"));
                        finish();
                    }
                });
    }

    /**
     * Clears the most recently filled slot. The count after the decrement picks the slot: 4
     * becomes 3 and clears slot four, 1 becomes 0 and clears slot one. Each branch also drops the
     * last character of stringBuilder so that the two stay equal in length.
     */
    @OnClick(R.id.delete_key_view)
    public void onViewClicked() {
        if (inputLength <= 0) return;
        inputLength--;
        if (inputLength == 3) {
            stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
            inputFourNum.setText("");
            inputFourBack.setVisibility(View.VISIBLE);
        } else if (inputLength == 2) {
            stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
            inputThreeNum.setText("");
            inputThreeBack.setVisibility(View.VISIBLE);
        } else if (inputLength == 1) {
            stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
            inputTwoNum.setText("");
            inputTwoBack.setVisibility(View.VISIBLE);
        } else if (inputLength == 0) {
            stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
            inputOneNum.setText("");
            inputOneBack.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化actionBar
     */
    private void initActionBar() {
        // The system action bar is hidden and the layout's own title views are used instead.
        getSupportActionBar().hide();
        ImageView cancleView = (ImageView) findViewById(R.id.iv_title_left);
        SkinUtils.setLeftIcon(cancleView);
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no digits typed or no members shown there is nothing to leave, so the
                // screen just closes. Otherwise a confirm dialog asks whether to leave, and
                // confirming sends the quit request.
                if (TextUtils.isEmpty(stringBuilder) || friendBeanList.size() <= 0 || null == friendBeanList) {
                    finish();
                } else {
                    DialogHelper.showSingleTextDialog(FaceToFaceCreateGroupActivity.this,
                            InternationalizationHelper.getString("JX_Tip"), InternationalizationHelper.getString("Do_you_leave_the_group"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startQuitGroup();
                                }
                            },true);
                }
            }
        });
        TextView titleTxt = (TextView) findViewById(R.id.tv_title_center);
        titleTxt.setTextColor(this.getResources().getColor(R.color.white));
        titleTxt.setText(InternationalizationHelper.getString("face_to_face_create_group"));
    }

    /**
     * True when bindService accepted the binding, so onDestroy unbinds only a connection that was
     * made.
     */
    private boolean mBind;
    private CoreService mXmppService;

    /**
     * Unbinds CoreService and nulls the handler so that an in-flight member query cannot queue
     * another poll after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBind) {
            unbindService(mServiceConnection);
        }
        handler = null;
    }

    /**
     * Keeps mXmppService pointing at the bound CoreService while connected and null after a
     * disconnect; createGroupChat reads it to decide whether it can create a room.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mXmppService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mXmppService = ((CoreService.CoreServiceBinder) service).getService();
        }
    };

    /**
     * The back key follows the same rule as the title bar's back icon, and it returns true so that
     * the system never closes the screen on its own while a party is active.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (TextUtils.isEmpty(stringBuilder) || friendBeanList.size() <= 0 || null == friendBeanList) {
                    finish();
                } else {
                    DialogHelper.showSingleTextDialog(FaceToFaceCreateGroupActivity.this,
                            InternationalizationHelper.getString("JX_Tip"), InternationalizationHelper.getString("Do_you_leave_the_group"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startQuitGroup();
                                }
                            },true);
                }
                return true;
        }
        // Every other key is still passed on to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Grid adapter for the member list: each cell shows a member's avatar, loaded by user id, and
     * the member's nickname.
     */
    class MyGridAdapter extends BaseListAdapter<FaceFriendBean> {
        public MyGridAdapter(Context ctx, List<FaceFriendBean> friendBeanList) {
            super(ctx, friendBeanList);
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            MyViewHolder mMyViewHolder;
            if (null == convertView) {
                mMyViewHolder = new MyViewHolder();
                convertView = inflater.inflate(R.layout.activity_face_to_face_group_friends_item_layout, null, false);
                mMyViewHolder.headView = (ImageView) convertView.findViewById(R.id.user_head_image_view);
                mMyViewHolder.nameView = (TextView) convertView.findViewById(R.id.user_name_view);
                convertView.setTag(mMyViewHolder);
            } else {
                mMyViewHolder = (MyViewHolder) convertView.getTag();
            }
            Glide.with((Context) FaceToFaceCreateGroupActivity.this.mContext)
                    .load(AvatarHelper.getAvatarUrl(datas.get(i).getUserId() + "", true))
                    .apply(new RequestOptions().placeholder(R.drawable.avatar_normal).centerCrop())
                    .into(mMyViewHolder.headView);
            mMyViewHolder.nameView.setText(datas.get(i).getNickname());
            return convertView;
        }

        class MyViewHolder {
            ImageView headView;
            TextView nameView;
        }
    }
}
