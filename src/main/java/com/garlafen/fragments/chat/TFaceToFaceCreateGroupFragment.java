/*
 * Runs a face-to-face group screen where the user types a four-digit code on an on-screen keypad
 * and joins the room tied to that code once the fourth digit is entered. After a successful join,
 * the keypad is swapped for a member grid that refreshes every three seconds through a Handler
 * message loop. The typed code in stringBuilder is the shared key for joining, polling, sending a
 * card and quitting, and friendBeanList is the same list the grid adapter shows. The first member
 * returned controls whether the create-group button is shown. That button creates a real room from
 * the other members and saves it locally. Pressing back while in a room asks whether to quit it.
 */
package com.garlafen.fragments.chat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.http.async.TAsyncResult;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.BaseListAdapter;
import com.zenbevel.ichat.bean.FaceFriendBean;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.MucRoomSimple;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.broadcast.CardcastUiUpdateUtil;
import com.zenbevel.ichat.broadcast.MucgroupUpdateUtil;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.xmpp.CoreService;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.common.config.TAppConfig;
import com.garlafen.common.config.TCached;
import com.garlafen.common.config.sharedpreferences.TSpUser;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.db.dao.FriendDao;
import com.garlafen.common.http.oldapi.TRoomApiHelper;
import com.garlafen.common.http.service.TServiceIMHelper;
import com.garlafen.fragments.card.internet.CardInternet;
import com.garlafen.ui.widget.headimage.THeadAvatarView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state: stringBuilder holds the digits typed so far, inputLength counts the filled slots,
 * and friendBeanList is both the member cache and the adapter's data.
 */
public class TFaceToFaceCreateGroupFragment extends EasyFragment {
    LinearLayout topLayout, keyboardLayout;
    TextView tipTextTv;
    TextView belowTextView;
    LinearLayout faceRootLayout;
    private Button sendCardBtn, createGroupBtn;
    private LinearLayout createGroupLayout;
    private MyGridAdapter adapter;

    TextView threeKeyView, fourKeyView, oneKeyView, twoKeyView, fiveKeyView, sixKeyView, sevenKeyView, eightKeyView, nineKeyView;
    TextView leftKeyView, zeroKeyView;
    LinearLayout deleteKeyView;
    /**
     * Digit string for the last key pressed; onClick sets it just before showNum reads it.
     */
    private String clickKeyValue;
    private String mLoginUserId;
    /**
     * The same list instance is handed to MyGridAdapter, so changes made here appear after
     * notifyDataSetChanged; each join response clears it.
     */
    private List<FaceFriendBean> friendBeanList;

    private TAppConfig appConfig;
    /**
     * Digits in the order they were typed; its text is sent as the room code by the join, member,
     * quit and card calls.
     */
    private StringBuilder stringBuilder;
    View inputOneBack, inputTwoBack, inputThreeBack, inputFourBack;
    TextView inputOneNum, inputTwoNum, inputThreeNum, inputFourNum;
    /**
     * Number of filled input slots, from 0 to 4; the delete key uses it to pick which slot to
     * clear.
     */
    private int inputLength = 0;

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_face_to_face_group_layout;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isCreate) {
        // On devices where isThanM reports true, location permission is requested first and
        // initData runs later from onLocationPermissionSuccess; otherwise setup starts at once.
        if (getPermissionManagerUtil().isThanM()) {
            getPermissionManagerUtil().requestLocationPermission(PLUS_CODE);
        } else {
            initData();
        }
    }

    @Override
    public void initData() {
        initActionBar();
        inputOneBack = findViewById(R.id.input_back_one);
        inputOneNum = (TextView) findViewById(R.id.input_num_one);

        inputTwoBack = findViewById(R.id.input_back_two);
        inputTwoNum = (TextView) findViewById(R.id.input_num_two);

        inputThreeBack = findViewById(R.id.input_back_three);
        inputThreeNum = (TextView) findViewById(R.id.input_num_three);

        inputFourBack = findViewById(R.id.input_back_four);
        inputFourNum = (TextView) findViewById(R.id.input_num_four);


        oneKeyView = (TextView) findViewById(R.id.one_key_view);
        oneKeyView.setOnClickListener(this);
        twoKeyView = (TextView) findViewById(R.id.two_key_view);
        twoKeyView.setOnClickListener(this);
        threeKeyView = (TextView) findViewById(R.id.three_key_view);
        threeKeyView.setOnClickListener(this);
        fourKeyView = (TextView) findViewById(R.id.four_key_view);
        fourKeyView.setOnClickListener(this);
        fiveKeyView = (TextView) findViewById(R.id.five_key_view);
        fiveKeyView.setOnClickListener(this);
        sixKeyView = (TextView) findViewById(R.id.six_key_view);
        sixKeyView.setOnClickListener(this);
        sevenKeyView = (TextView) findViewById(R.id.seven_key_view);
        sevenKeyView.setOnClickListener(this);
        eightKeyView = (TextView) findViewById(R.id.eight_key_view);
        eightKeyView.setOnClickListener(this);
        nineKeyView = (TextView) findViewById(R.id.nine_key_view);
        nineKeyView.setOnClickListener(this);
        // The left key gets no click listener, so it never reaches onClick.
        leftKeyView = (TextView) findViewById(R.id.left_key_view);
        zeroKeyView = (TextView) findViewById(R.id.zero_key_view);
        zeroKeyView.setOnClickListener(this);
        deleteKeyView = (LinearLayout) findViewById(R.id.delete_key_view);
        deleteKeyView.setOnClickListener(this);

        topLayout = (LinearLayout) findViewById(R.id.top_layout);
        keyboardLayout = (LinearLayout) findViewById(R.id.keyboard_layout);
        tipTextTv = (TextView) findViewById(R.id.tip_text_tv);
        belowTextView = (TextView) findViewById(R.id.below_text_view);
        faceRootLayout = (LinearLayout) findViewById(R.id.face_root_layout);

        // Each watcher switches its slot between the filled and empty backgrounds whenever the
        // slot text changes, including when the delete key clears it.
        addTextWatcher(inputOneNum, inputOneBack);
        addTextWatcher(inputTwoNum, inputTwoBack);
        addTextWatcher(inputThreeNum, inputThreeBack);
        addTextWatcher(inputFourNum, inputFourBack);

        tipTextTv.setText(InternationalizationHelper.getString("A03_02_L018"));

        // Compared as a string against member ids when deciding who may create the group and who
        // is left out of the invite list.
        mLoginUserId = TCached.getInstance().getLoginUserId();
        friendBeanList = new ArrayList<>();
        stringBuilder = new StringBuilder();

        appConfig = MyApplication.getInstance().getConfig();

        // The bind result is kept so onDestroy unbinds only when binding succeeded.
        mBind = getCurrentActivity().bindService(CoreService.getIntent(), mServiceConnection, Context.BIND_AUTO_CREATE);

        onAddSubMenu(GarlaFenTrancode.t_code_change_card, "A03_02_L017", R.mipmap.t_second_menu_visiting_card_up, R.mipmap.t_second_menu_visiting_card_down);
    }

    private void addTextWatcher(final TextView textView, View view) {
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the slot's own TextView gets the new background; an empty text restores the
                // default input shape.
                if (s == null) {
                    return;
                }
                if (s.length() > 0) {
                    textView.setBackground(getResources().getDrawable(R.drawable.rect_ffa817_round100));
                } else {
                    textView.setBackground(getResources().getDrawable(R.drawable.face_number_input_shape));
                }
            }
        });
    }


    /**
     * Fills the first empty slot from left to right. For example, with "1" and "2" already shown,
     * pressing 7 puts "7" in slot three, the builder becomes "127" and inputLength becomes 3.
     * Filling slot four also starts joinGroup with the full code. Once all four slots are full,
     * further key presses change nothing.
     */
    private void showNum() {
        if (TextUtils.isEmpty(inputOneNum.getText())) {
            inputOneNum.setTextColor(getResources().getColor(com.media.ui.R.color.white));
            inputOneNum.setText(clickKeyValue);
            stringBuilder.append(clickKeyValue);
            inputLength++;
        } else if (TextUtils.isEmpty(inputTwoNum.getText())) {
            inputTwoNum.setTextColor(getResources().getColor(com.media.ui.R.color.white));
            inputTwoNum.setText(clickKeyValue);
            stringBuilder.append(clickKeyValue);
            inputLength++;
        } else if (TextUtils.isEmpty(inputThreeNum.getText())) {
            inputThreeNum.setTextColor(getResources().getColor(com.media.ui.R.color.white));
            inputThreeNum.setText(clickKeyValue);
            stringBuilder.append(clickKeyValue);
            inputLength++;
        } else if (TextUtils.isEmpty(inputFourNum.getText())) {
            inputFourNum.setTextColor(getResources().getColor(com.media.ui.R.color.white));
            inputFourNum.setText(clickKeyValue);
            stringBuilder.append(clickKeyValue);
            inputLength++;
            joinGroup();
        }
    }

    //开始执行加入群聊
    private void joinGroup() {
        // An empty data list means the join did not take, so a toast is shown and the keypad
        // stays. A null list is not caught by this check and goes on to the member view.
        TRoomApiHelper.getInstance(MyApplication.getContext()).joinRoomByFace2Face(stringBuilder.toString(), new TAsyncCallback() {

            @Override
            public void response(TResponse response) {
                // Cleared on every response so the next showGroumMembers call sees size 0 and
                // copies the whole server list.
                friendBeanList.clear();
                if (response.isSuccess()) {
                    List<String> list = response.getListWithKey("data", String.class);
                    if (list != null && list.size() == 0) {
                        ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_02_L066"));
                        return;
                    }
                    changViewShow();
                    queryGroupMembers(true);
                } else {
                    ToastUtil.showToast(getCurrentActivity(), response.getReturnmsg());
                }
            }
        });
    }

    /**
     * Message 256 triggers a member refresh. Each successful non-empty query posts 256 again after
     * 3000 ms, which forms the polling loop. onDestroy nulls the field so later responses stop
     * scheduling.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 256)
                queryGroupMembers(false);
        }
    };

    /**
     * Loads the room's members by code. An empty list hides the create-group layout and returns
     * without posting 256 again, and so does a failed response, so either ends polling.
     */
    private void queryGroupMembers(final boolean isAdd) {
        TRoomApiHelper.getInstance(MyApplication.getContext()).loadMembersWithFace2Face(stringBuilder.toString(), new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                if (response.isSuccess()) {
                    List<FaceFriendBean> mList = response.getListWithKey("data", FaceFriendBean.class);
                    if (mList == null || mList.size() == 0) {
                        if (createGroupLayout != null)
                            createGroupLayout.setVisibility(View.GONE);
                        return;
                    }
                    showCreateGroupBtn(mList);
                    showGroumMembers(mList);

                    if (handler == null)
                        return;
                    // Schedules the next poll only after this response is handled, so at most one
                    // query is in flight from this loop.
                    handler.sendEmptyMessageDelayed(256, 3000);
                } else {
                    ToastUtil.showToast(getCurrentActivity(), response.getReturnmsg());
                }
            }
        });
    }

    /**
     * Merges the server list into the cached list instead of replacing it. If the cache is empty,
     * everything is copied. If the server list is longer, only the extra tail entries are added: a
     * cache of 3 against a server list of 5 appends indices 3 and 4. If it is shorter, retainAll
     * keeps the entries that equal (by equals) some server entry. If the sizes match but the
     * contents differ, the whole cache is replaced.
     */
    private void showGroumMembers(List<FaceFriendBean> mList) {
        int friendSize = friendBeanList.size();
        int getFriendSize = mList.size();
        if (friendSize == 0) {
            friendBeanList.addAll(mList);
        } else {
            if (getFriendSize > friendSize) {
                for (int i = friendSize; i < getFriendSize; i++) {
                    friendBeanList.add(mList.get(i));
                }
            } else if (getFriendSize < friendSize) {
                friendBeanList.retainAll(mList);
            } else if (!friendBeanList.equals(mList)) {
                friendBeanList.clear();
                friendBeanList.addAll(mList);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * createGroupLayout is null until initGridView has run, so this returns early if called before
     * that. The layout is shown only when the first listed member is the logged-in user.
     */
    private void showCreateGroupBtn(List<FaceFriendBean> mList) {
        if (createGroupLayout == null)
            return;
        FaceFriendBean firstMember = mList.get(0);
        // Appending "" turns the id into a string so it can be compared with mLoginUserId.
        String userId = firstMember.getUserId() + "";
        if (mLoginUserId.equals(userId))
            createGroupLayout.setVisibility(View.VISIBLE);
        else
            createGroupLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the keypad and tip, shows the waiting text, and gives the top area weight 0.5 against
     * the grid's 1.5 set in initGridView.
     */
    private void changViewShow() {
        keyboardLayout.setVisibility(View.GONE);
        tipTextTv.setVisibility(View.GONE);
        belowTextView.setVisibility(View.VISIBLE);
        belowTextView.setText(InternationalizationHelper.getString("A03_02_L019"));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, (float) 0.5);
        topLayout.setLayoutParams(layoutParams);

        initGridView();
    }

    /**
     * Inflates the member panel into faceRootLayout, wires both buttons to onClick, and attaches
     * the adapter backed by friendBeanList.
     */
    private void initGridView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, (float) 1.5);

        View view = LayoutInflater.from(getCurrentActivity()).inflate(R.layout.activity_face_to_face_group_friends_layout, null);
        view.setLayoutParams(layoutParams);
        faceRootLayout.addView(view);

        GridView gridView = view.findViewById(R.id.gridview);
        sendCardBtn = view.findViewById(R.id.send_card_btn);
        createGroupBtn = view.findViewById(R.id.enter_group_btn);
        createGroupLayout = view.findViewById(R.id.enter_group_layout);

        sendCardBtn.setText(InternationalizationHelper.getString("A03_02_L020"));
        createGroupBtn.setText(InternationalizationHelper.getString("A03_02_L021"));

        sendCardBtn.setOnClickListener(this);
        createGroupBtn.setOnClickListener(this);

        adapter = new MyGridAdapter(getCurrentContext(), friendBeanList);
        gridView.setAdapter(adapter);
    }


    private void createGroupChat(final String groupname, final String desc, final int isAllowInvite, final int maxUserSize) {
        // At least two members are needed. With only the current user, a toast is shown and no
        // request is sent.
        if (friendBeanList != null && friendBeanList.size() <= 1) {
            ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A03_02_L053"));
            return;
        }
        List<String> userIds = new ArrayList<>();
        String user_id;
        // Leaves out the logged-in user, for example members [me, 17, 23] give userIds ["17",
        // "23"].
        for (int i = 0; i < friendBeanList.size(); i++) {
            user_id = friendBeanList.get(i).getUserId() + "";
            if (!user_id.equals(mLoginUserId))
                userIds.add(user_id);
        }
        TServiceIMHelper.getInstance(MyApplication.getContext()).createRoom(userIds, new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                if (response.isSuccess()) {
                    // The QC_FINISH broadcast is sent before the room is saved locally.
                    getCurrentActivity().sendBroadcast(new Intent("QC_FINISH"));//发送通知
                    MucRoom mucRoom = response.getObjectWhitKey("data", MucRoom.class);
                    // The returned room id is passed as both the room id and the jid.
                    createRoomSuccess(mucRoom.getId(), mucRoom.getId(), groupname, desc);
                } else {
                    ToastUtil.showToast(getCurrentActivity(), response.getReturnmsg());
                }
            }
        });
    }

    // 群创建成功,保存群信息到本地
    private void createRoomSuccess(String roomId, String roomJid, String nickName, String desc) {
        Friend room = new Friend();
        room.setOwnerId(mLoginUserId);
        room.setUserId(roomId);
        room.setNickName(nickName);
        room.setDescription(desc);
        room.setRoomFlag(1);
        room.setRoomId(roomId);
        room.setRoomCreateUserId(mLoginUserId);
        room.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
        room.setStatus(2);
        FriendDao.getInstance().createOrUpdateFriend(room);

        // 当前房间数量加1
        int size = TSpUser.getInstance(getCurrentContext()).getRoomSize(getCurrentUserId());
        // The pre-increment stores the old count plus one, so 4 becomes 5.
        TSpUser.getInstance(getCurrentContext()).setRoomSize(getCurrentUserId(), ++size);

        // 发送广播,让界面刷新
        CardcastUiUpdateUtil.broadcastUpdateUi(getCurrentActivity());
        MucgroupUpdateUtil.broadcastUpdateUi(getCurrentActivity());

        MucRoomSimple roomSimple = new MucRoomSimple();
        roomSimple.setId(roomId);
        roomSimple.setJid(roomJid);
        roomSimple.setName(nickName);
        roomSimple.setDesc(desc);
        roomSimple.setUserId(mLoginUserId);
        roomSimple.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
    }

    //开始执行退出群聊
    private void startQuitGroup() {
        // Leaves the room for the typed code. On success it shows a toast and closes this fragment
        // through the host, which the cast requires to be GarlaFenMainActivity.
        TRoomApiHelper.getInstance(MyApplication.getContext()).quitRoomWithFace2Face(stringBuilder.toString(), new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                if (response.isSuccess()) {
                    ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("JXAlert_OutOK"));
                    ((GarlaFenMainActivity) getCurrentActivity()).closeFragment();
                } else {
                    ToastUtil.showToast(getCurrentActivity(), response.getReturnmsg());
                }
            }
        });
    }

    @Override
    public void onLocationPermissionSuccess(int requestCode) {
        initData();
    }

    @Override
    protected void notifyRefreshActionBar() {
        initActionBar();
    }

    @Override
    public void onClick(View v) {
        // Digit keys set clickKeyValue and call showNum. Delete, card and create-group are handled
        // below.
        switch (v.getId()) {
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
            case R.id.delete_key_view:
                // inputLength is decremented first, and then the slot at the new count is cleared.
                // For example, "1274" with length 4 becomes length 3, the builder becomes "127",
                // and the fourth slot is emptied. At zero, delete does nothing.
                if (inputLength <= 0)
                    return;
                inputLength--;
                if (inputLength == 3) {
                    stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
                    inputFourNum.setText("");
                } else if (inputLength == 2) {
                    stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
                    inputThreeNum.setText("");
                } else if (inputLength == 1) {
                    stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
                    inputTwoNum.setText("");
                } else if (inputLength == 0) {
                    stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
                    inputOneNum.setText("");
                }
                break;
            case R.id.send_card_btn:
                // 发送名片
                if (TimeUtils.isFastClick())
                    return;
                // Sends the card with the current code. Errors are ignored. On success, any
                // pending poll is removed before a new one is posted in 3000 ms, so two refresh
                // loops do not run side by side.
                CardInternet.sendCard(getCurrentContext(), "", "2", stringBuilder.toString(), new TAsyncResult() {
                    @Override
                    public void onResultError(String error) {
                    }

                    @Override
                    public void onResultSuccess(Object obj) {
                        showToast(InternationalizationHelper.getString("A03_02_L022"));
                        if (handler == null)
                            return;
                        handler.removeMessages(256);
                        handler.sendEmptyMessageDelayed(256, 3000);
                    }
                });
                break;
            case R.id.enter_group_btn:
                // isFastClick stops repeated taps from sending several create requests.
                if (TimeUtils.isFastClick())
                    return;
                // The group name is the localized label, an underscore and the creation time, and
                // the description is empty.
                String date = TimeUtils.getCreateTime();
                createGroupChat(InternationalizationHelper.getString("A03_02_L017") + "_" + date, "", 0, 0);
                break;
        }
    }

    /**
     * Binds each FaceFriendBean to an avatar and a nickname. Rows are reused through a holder
     * stored in the view's tag.
     */
    class MyGridAdapter extends BaseListAdapter<FaceFriendBean> {
        public MyGridAdapter(Context context, List<FaceFriendBean> datas) {
            super(context, datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder holder;
            if (convertView == null) {
                holder = new MyViewHolder();
                convertView = inflater.inflate(R.layout.activity_face_to_face_group_friends_item_layout, null, false);
                holder.headView = (THeadAvatarView) convertView.findViewById(R.id.user_head_image_view);
                holder.nameView = (TextView) convertView.findViewById(R.id.user_name_view);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }
            holder.headView.loadSingleHead(datas.get(position).getAvatarUrl());
            holder.nameView.setText(datas.get(position).getNickname());
            return convertView;
        }

        class MyViewHolder {
            THeadAvatarView headView;
            TextView nameView;
        }
    }

    /**
     * Also called from notifyRefreshActionBar, so the title is rebuilt whenever the base class
     * asks for a refresh.
     */
    private void initActionBar() {
        loadActionBarThreeView();

        TextView titleLeftView = getTitleContentView().findViewById(R.id.t_title_left);
        initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A03_02_L017"));
    }

    /**
     * If a code has been typed and members are loaded, a confirmation dialog is shown whose button
     * calls startQuitGroup. Otherwise the fragment just goes back. onKeyDown reaches this through
     * the back key.
     */
    public void finish() {
        if (!TextUtils.isEmpty(stringBuilder) && friendBeanList.size() > 0 && friendBeanList != null) {//如果还未退出当前面对面群聊
            DialogHelper.showSingleTextDialog(getCurrentActivity(), InternationalizationHelper.getString("A03_02_L023"), InternationalizationHelper.getString("A03_02_L024"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startQuitGroup();
                }
            }, true);
        } else {
            goBack();
        }
    }

    /**
     * Unbinds the service bound in initData and drops the handler, so poll responses that arrive
     * later do not post again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBind) {
            getCurrentActivity().unbindService(mServiceConnection);
        }
        handler = null;
    }

    public void onKeyDown(int button, KeyEvent event) {
        // Handles only the press-down of the back key, so one press leads to a single finish call.
        if (button == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
        }
    }

    /**
     * Request code passed to the location permission request.
     */
    private static final int PLUS_CODE = 0;
    private CoreService mXmppService;
    private boolean mBind;
    /**
     * Keeps the CoreService instance while the binding is connected and clears it on disconnect.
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
}
