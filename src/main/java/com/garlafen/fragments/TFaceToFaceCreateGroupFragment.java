/*
 * Runs a face-to-face group screen: the user types a four-digit code on an on-screen keypad, and
 * the fourth digit posts that code as partyId to a join endpoint. A successful join swaps the
 * keypad for a member grid and starts polling the members endpoint every 3 seconds through Handler
 * message 256, merging each reply into friendBeanList. When the logged-in user is the first entry
 * of a reply, a button appears that creates a chat room, invites every other listed member and
 * opens the room chat; polling stops while that request runs and restarts if it fails. Leaving
 * after members were shown asks for confirmation and posts a quit request. Setup waits for a
 * location permission grant when getPermissionManagerUtil().isThanM() is true.
 */
package com.garlafen.fragments;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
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
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.PreferenceUtils;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.xmpp.CoreService;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.fragments.card.internet.CardInternet;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.fragments.contact.ContactApiHelper;
import com.garlafen.view.ninegrid.TNineGridImageView;
import com.tormenia.baselib.baseui.listener.BaseTextWatcher;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

/**
 * Describe:面对面建群
 */

public class TFaceToFaceCreateGroupFragment extends EasyFragment{
    /**
     * Request code handed to the location permission request in onCreateView; the grant arrives in
     * onLocationPermissionSuccess, which then runs initData.
     */
    private static final int PLUS_CODE = 0;
    TextView oneKeyView;
    TextView twoKeyView;
    TextView threeKeyView;
    TextView fourKeyView;
    TextView fiveKeyView;
    TextView sixKeyView;
    TextView sevenKeyView;
    TextView eightKeyView;
    TextView nineKeyView;
    TextView leftKeyView;
    TextView zeroKeyView;
    LinearLayout deleteKeyView;
    LinearLayout faceRootLayout;

    TextView tipTextTv;
    TextView belowTextView;

    LinearLayout topLayout;
    LinearLayout keyboardLayout;

    /**
     * Each input slot is a pair of a back view and a digit TextView; showNum fills the TextViews
     * in order one to four and the delete key clears them in reverse order.
     */
    View  inputOneBack;
    TextView  inputOneNum;
    View  inputTwoBack;
    TextView  inputTwoNum;
    View  inputThreeBack;
    TextView  inputThreeNum;
    View  inputFourBack;
    TextView  inputFourNum;
    /**
     * Source of the join, members and quit URLs; it is assigned in initData, so none of those
     * requests can run before initData.
     */
    private AppConfig appConfig;
    /**
     * Digit of the most recently pressed key, set by onClick just before showNum reads it.
     */
    private String clickKeyValue;
    /**
     * Number of filled slots, 0 to 4. showNum raises it together with one appended char and the
     * delete key lowers it together with one removed char, so it always equals
     * stringBuilder.length().
     */
    private int inputLength = 0;
    // 服务相关
    private CoreService mXmppService;
    // xmpp 服务绑定状态
    private boolean mBind;
    /**
     * Logged-in user id as a string; compared with ""+userId of members to find the owner and to
     * leave the user out of invitations.
     */
    private String mLoginUserId;
    /**
     * Created in initGridView after a successful join; showGroumMembers dereferences it, so
     * members can only be shown after changViewShow has run.
     */
    private MyGridAdapter adapter;
    /**
     * Local member list, emptied on each join reply and merged with every members poll;
     * createGroupChat and inviteFriend require more than one entry, and createRoomSuccess reads
     * the invitees from it.
     */
    private List<FaceFriendBean> friendBeanList;
    /**
     * Null until initGridView inflates the member layout, which is why showCreateGroupBtn and the
     * empty-reply path check it first.
     */
    private LinearLayout createGroupLayout;

    //输入的 4 个数
    private StringBuilder stringBuilder;
    private Button sendCardBtn;
    private Button createGroupBtn;

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isCreated) {
        // When isThanM() is true, setup is deferred until the permission callback calls initData;
        // otherwise it runs at once.
        if (getPermissionManagerUtil().isThanM()) {
            getPermissionManagerUtil().requestLocationPermission(PLUS_CODE);
        } else {
            initData();
        }
    }

    @Override
    public void initData() {
        // Binds the slots and keypad, installs the slot watchers, reads the login id and config,
        // and creates the empty member list and code buffer that every later request reads.
        initActionBar();
        inputOneBack= findViewById(R.id.input_back_one);
        inputOneNum = (TextView) findViewById(R.id.input_num_one);
        inputTwoBack= findViewById(R.id.input_back_two);
        inputTwoNum = (TextView) findViewById(R.id.input_num_two);
        inputThreeBack= findViewById(R.id.input_back_three);
        inputThreeNum = (TextView) findViewById(R.id.input_num_three);
        inputFourBack= findViewById(R.id.input_back_four);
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
        addTextWatcher(inputOneNum, inputOneBack);
        addTextWatcher(inputTwoNum, inputTwoBack);
        addTextWatcher(inputThreeNum, inputThreeBack);
        addTextWatcher(inputFourNum, inputFourBack);
        tipTextTv.setText(InternationalizationHelper.getString("A03_02_L018"));
        mLoginUserId = MyApplication.getInstance().getLoginUserId();
        friendBeanList = new ArrayList<>();
        stringBuilder = new StringBuilder();
        appConfig = MyApplication.getInstance().getConfig();
        // bindService reports whether binding started; the flag lets onDestroy unbind only a
        // connection that was actually bound.
        mBind = getCurrentActivity().bindService(CoreService.getIntent(),
                mServiceConnection, Context.BIND_AUTO_CREATE);
        //添加名片菜单
        onAddSubMenu(GarlaFenTrancode.t_code_change_card,
                "A03_02_L017",
                R.mipmap.t_second_menu_visiting_card_up,
                R.mipmap.t_second_menu_visiting_card_down);
    }
    /**
     * Restyles a digit slot whenever its text changes, using the filled drawable for non-empty
     * text and the empty-slot drawable otherwise, so showNum and the delete key change the look
     * just by setting text.
     */
    private void addTextWatcher(final TextView textView, final View v){
        textView.addTextChangedListener(new BaseTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s == null) {
                    return;
                }
                if(s.length() > 0){
                    textView.setBackground(getResources().getDrawable(R.drawable.rect_ffa817_round100));
                }else{
                    textView.setBackground(getResources().getDrawable(R.drawable.face_number_input_shape));
                }
            }
        });
    }
    /**
     * Writes clickKeyValue into the first empty slot, checked in order one to four, and appends it
     * to stringBuilder. Filling the fourth slot sends the join at once; with all four full a key
     * press does nothing. Example: 5, 0 and 3 fill slots one to three, then 8 fills slot four and
     * joinGroup posts partyId "5038".
     */
    private void showNum(){
        if(TextUtils.isEmpty(inputOneNum.getText())){
            inputOneNum.setTextColor(getResources().getColor(com.media.ui.R.color.white));
            inputOneNum.setText(clickKeyValue);
            stringBuilder.append(clickKeyValue);
            inputLength++;
        }else if(TextUtils.isEmpty(inputTwoNum.getText())){
            inputTwoNum.setTextColor(getResources().getColor(com.media.ui.R.color.white));
            inputTwoNum.setText(clickKeyValue);
            stringBuilder.append(clickKeyValue);
            inputLength++;
        }else if(TextUtils.isEmpty(inputThreeNum.getText())){
            inputThreeNum.setTextColor(getResources().getColor(com.media.ui.R.color.white));
            inputThreeNum.setText(clickKeyValue);
            stringBuilder.append(clickKeyValue);
            inputLength++;
        }else if(TextUtils.isEmpty(inputFourNum.getText())){
            inputFourNum.setTextColor(getResources().getColor(com.media.ui.R.color.white));
            inputFourNum.setText(clickKeyValue);
            stringBuilder.append(clickKeyValue);
            inputLength++;
            joinGroup();
        }
    }

    /**
     * 加入群聊
     */

    private void joinGroup() {
        // Sends the typed code with the access token to the join URL under a cancellable progress
        // dialog; cancelling only hides the dialog, and the request still completes and its
        // callback still runs.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(),
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        DialogHelper.dismissProgressDialog();
                    }
                });
        HashMap<String, String> params = new HashMap<>();
        params.put("partyId", stringBuilder.toString());
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        HttpUtils.post()
                .url(appConfig.FACE_TO_FACE_GROUP_JOIN)
                .params(params)
                .build()
                .execute(new IChatListCallBack<String>(String.class) {

                    @Override
                    public void onResponse(ArrayResult<String> response) {
                        DialogHelper.dismissProgressDialog();
                        // Cleared on every reply, success or not, so the first members poll after
                        // a join starts from an empty list and takes the whole reply.
                        friendBeanList.clear();
                        if (response.getResultCode() == 1) {
                            List<String> strings=response.getData();
                            // An empty list with result code 1 shows the A02_02_L066 toast and
                            // keeps the keypad, so the user can delete and retype; a null list is
                            // not caught here and continues to the member view.
                            if(strings!=null&& strings.size()==0){
                                ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_02_L066"));
                                return;
                            }
                             // The view swap must come before the first query, since
                             // showGroumMembers needs the adapter that initGridView creates.
                             changViewShow();
                            //显示参加群聊
                            queryGroupMembers(true);
                        } else {
                            // On any other result the keypad stays visible; deleting the fourth
                            // digit and typing another sends a new join.
                            ToastUtil.showToast(getCurrentActivity(), response.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(getCurrentActivity(),
                                InternationalizationHelper.getString("A05_01_L067"));
                    }
                });
    }

    /**
     * 查询群当前成员
     */
    private void queryGroupMembers(boolean isShowDialog){
        // Only the first query after a join shows the progress dialog; the repeated polls pass
        // false and run without one.
        if (isShowDialog){
            DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(),
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            DialogHelper.dismissProgressDialog();
                        }
                    });
        }
        HashMap<String,String> params = new HashMap<>();
        params.put("partyId", stringBuilder.toString());
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        HttpUtils.post()
                .url(appConfig.FACE_TO_FACE_GROUP_MEMBERS)
                .params(params)
                .build()
                .execute(new IChatListCallBack<FaceFriendBean>(FaceFriendBean.class) {

                    @Override
                    public void onResponse(ArrayResult<FaceFriendBean> response) {
                        // On a non-success code, the dialog is dismissed, a toast is shown and no
                        // further poll is scheduled.
                        if(response.getResultCode() == 1) {
                            DialogHelper.dismissProgressDialog();
                            List<FaceFriendBean> tempList = response.getData();
                            // A non-empty reply updates the owner button and grid, then schedules
                            // message 256 so the handler calls this method again 3000 ms later; an
                            // empty reply hides the create button and ends polling, because
                            // nothing is scheduled.
                            if(tempList!=null&& tempList.size()!=0){
                                //是群主，就显示创建群聊天按钮
                                showCreateGroupBtn(tempList);
                                //显示群成员
                                showGroumMembers(tempList);
                            } else {
                                if(createGroupLayout!=null){
                                    createGroupLayout.setVisibility(View.GONE);
                                }
                                return;
                            }
                            // handler is null after createGroupChat or onDestroy, so a reply
                            // arriving after either one stops the loop here instead of scheduling
                            // another query.
                            if(null == handler) {
                                return;
                            }
                            handler.sendEmptyMessageDelayed(256,3000);
                        } else {
                            DialogHelper.dismissProgressDialog();
                            ToastUtil.showToast(getCurrentActivity(), response.getResultMsg());
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(getCurrentActivity(),
                                InternationalizationHelper.getString("A05_01_L067"));
                    }
                });
    }
    /**
     * Merges a members reply into friendBeanList by size: an empty local list takes the whole
     * reply; a longer reply appends only the entries past the local size, assuming earlier
     * positions are unchanged; a shorter reply keeps only the local entries that tempList contains
     * by FaceFriendBean.equals; equal sizes leave the list as it is. Example: local A, B, C and
     * reply A, B, C, D, E append D and E for five entries.
     */
    private void showGroumMembers(List<FaceFriendBean> tempList) {
        int friendBeanSize=friendBeanList.size();
        int tempListSize=tempList.size();
        if(friendBeanSize==0){
            friendBeanList.addAll(tempList);
        }else{
            if(tempListSize>friendBeanSize){
                for(int i=friendBeanSize;i<tempListSize;i++){
                    friendBeanList.add(tempList.get(i));
                }
            }else if(tempListSize<friendBeanSize){
                friendBeanList.retainAll(tempList);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 是群主，就显示创建群聊天按钮  否则不显示
     */
    private void showCreateGroupBtn(List<FaceFriendBean> tempList) {
        // The first entry of the reply is treated as the owner: when its userId as a string equals
        // the logged-in id the create row is shown, otherwise hidden. Before initGridView the row
        // does not exist and nothing happens.
        if(createGroupLayout==null){
            return;
        }
        if(mLoginUserId.equals(""+tempList.get(0).getUserId())){
            //群主
            createGroupLayout.setVisibility(View.VISIBLE);
        }else{
            createGroupLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves entry mode: hides the keypad and tip, shows the waiting text, and gives topLayout
     * zero height with weight 0.5 so its size comes from the weight next to the grid's 1.5.
     */
    private void changViewShow() {
        keyboardLayout.setVisibility(View.GONE);
        tipTextTv.setVisibility(View.GONE);
        belowTextView.setVisibility(View.VISIBLE);
        belowTextView.setText(InternationalizationHelper.getString("A03_02_L019"));
        LinearLayout.LayoutParams linearParams = new LinearLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.5f);
        topLayout.setLayoutParams(linearParams);
        initGridView();
    }

    /**
     * Adds the member layout to faceRootLayout, wires the send-card and create buttons to onClick,
     * and builds the grid adapter from friendBeanList; each call adds another copy of the layout.
     */
    private void initGridView() {
        LinearLayout.LayoutParams linearParams = new LinearLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.5f);

        // Inflated with a null root, so its layout params are set by hand on the next line instead
        // of coming from a parent.
        View view = LayoutInflater.from(getCurrentActivity()).inflate(R.layout.activity_face_to_face_group_friends_layout, null);
        view.setLayoutParams(linearParams);
        faceRootLayout.addView(view);
        GridView gridView = (GridView) view.findViewById(R.id.gridview);
        sendCardBtn = (Button) view.findViewById(R.id.send_card_btn);
        createGroupBtn = (Button) view.findViewById(R.id.enter_group_btn);
        createGroupLayout= (LinearLayout) view.findViewById(R.id.enter_group_layout);
        sendCardBtn.setText(InternationalizationHelper.getString("A03_02_L020"));
        createGroupBtn.setText(InternationalizationHelper.getString("A03_02_L021"));
        sendCardBtn.setOnClickListener(this);
        createGroupBtn.setOnClickListener(this);
        adapter = new MyGridAdapter(getCurrentContext(), friendBeanList);
        gridView.setAdapter(adapter);
    }
    private void startSendCard() {
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(),
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        DialogHelper.dismissProgressDialog();
                    }
                });
        HashMap<String,String> params = new HashMap<>();
        params.put("partyId", stringBuilder.toString());
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        HttpUtils.post()
                .url(appConfig.FACE_TO_FACE_GROUP_SENDCARD)
                .params(params)
                .build()
                .execute(new IChatListCallBack<String>(String.class) {

                    @Override
                    public void onResponse(ArrayResult<String> response) {
                        DialogHelper.dismissProgressDialog();
                        if(response.getResultCode() == 1) {
                            ToastUtil.showToast(getCurrentActivity(),
                                    InternationalizationHelper.getString("A03_02_L022"));
                             handler = createQueryHandler();
                             handler.sendEmptyMessageDelayed(256,3000);

                        } else {
                            ToastUtil.showToast(getCurrentActivity(), response.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(getCurrentActivity(),
                                InternationalizationHelper.getString("A05_01_L067"));
                    }
                });
    }
    /**
     *  创建群聊天
     */
    private void createGroupChat(final String name, final String subject,int showRead,int isLook){
        // A room needs at least one member besides the creator, so zero or one entries show a
        // toast and return before polling is touched, leaving the 3-second loop running.
        if(friendBeanList!=null&&friendBeanList.size()<=1){
            ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A03_02_L053"));
            return;
        }
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(),
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        DialogHelper.dismissProgressDialog();
                    }
                });
        // Polling stops before the request: pending 256 messages are dropped and handler is
        // nulled, so an in-flight members reply also stops at its null check.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;//创建与邀请时，不继续执行查询群成员请求
        // The room jid is a random UUID with its hyphens removed, 32 hex characters.
        final String jid = UUID.randomUUID().toString().replaceAll("-", "");
        Log.e("zq",""+jid);
        if(TextUtils.isEmpty(jid)){
            ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_05_L118"));
            return;
        }
        Map map = new HashMap();
        map.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        map.put("jid", jid);
        map.put("name", name);
        map.put("desc", subject);
        map.put("countryId", String.valueOf(Area.getDefaultCountyId()));
        // The read flag is stored locally under "SHOW_READ" plus the jid only when showRead is 1;
        // the server gets the value either way.
        if(showRead==1){
            PreferenceUtils.putBoolean(getCurrentActivity(), "SHOW_READ"+jid,true);
        }
        map.put("showRead",""+showRead);
        map.put("isLook",""+isLook);

        // Location fields are sent only when known: province, city and district when Area returns
        // them.
        Area defaultProvince = Area.getDefaultProvince();
        if (defaultProvince != null) {
            map.put("provinceId", String.valueOf(defaultProvince.getId()));
        }

        Area defaultCity = Area.getDefaultCity();
        if (defaultCity != null) {
            map.put("cityId", String.valueOf(defaultCity.getId()));
            Area defaultDistrict = Area.getDefaultDistrict(defaultCity.getId());
            if (defaultDistrict != null) {
                map.put("areaId", String.valueOf(defaultDistrict.getId()));
            }
        }

        double latitude = MyApplication.getInstance().getLocationHelper().getLatitude();
        double longitude = MyApplication.getInstance().getLocationHelper().getLongitude();
        // A coordinate of exactly 0 is treated as unknown and left out of the request.
        if (latitude != 0) {
            map.put("latitude", String.valueOf(latitude));
        }
        if (longitude != 0) {
            map.put("longitude", String.valueOf(longitude));
        }
        HttpUtils.post()
                .url(mConfig.ROOM_ADD)
                .params(map)
                .build()
                .execute(new IChatCallBack<MucRoom>(MucRoom.class) {
                    @Override
                    public void onResponse(ObjectResult<MucRoom> result) {
                        DialogHelper.dismissProgressDialog();

                        if (result.getResultCode() == 1) {
                            // On success a QC_FINISH broadcast goes out, and the returned room id
                            // is passed to createRoomSuccess as both room id and jid.
                            getCurrentActivity().sendBroadcast(new Intent("QC_FINISH"));
                            //返回群聊标识
                            createRoomSuccess(result.getData().getId(),
                                    result.getData().getId(), name, subject);
                        } else {
                            Toast.makeText(getCurrentActivity(), result.getResultMsg(),
                                    Toast.LENGTH_SHORT).show();
                            // Failure and network error each install a fresh handler and restart
                            // the member poll after 3 seconds, since handler was nulled above.
                            handler = createQueryHandler();
                            handler.sendEmptyMessageDelayed(256,3000);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(getCurrentActivity());
                        handler = createQueryHandler();
                        handler.sendEmptyMessageDelayed(256,3000);
                    }
                });
    }
    /**
     * Saves the new room as a Friend row owned by the logged-in user with room flag 1 and status
     * 2, broadcasts contact and group list updates, then collects every member id except the
     * user's own and sends the invitations.
     */
    private void createRoomSuccess(String callId,String id, String name, String subject) {
        // 成功了，加入到本地数据库
        Friend friend = new Friend();
        friend.setOwnerId(mLoginUserId);
        friend.setUserId(callId);
        friend.setNickName(name);
        friend.setDescription(subject);
        friend.setRoomFlag(1);
        friend.setRoomId(callId);
        friend.setRoomCreateUserId(mLoginUserId);
        friend.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
        friend.setStatus(2); // 已添加状态
        FriendDao.getInstance().createOrUpdateFriend(friend);
        CardcastUiUpdateUtil.broadcastUpdateUi(getCurrentActivity());
        MucgroupUpdateUtil.broadcastUpdateUi(getCurrentActivity());

        MucRoomSimple mucRoomSimple = new MucRoomSimple();
        mucRoomSimple.setId(callId);
        mucRoomSimple.setJid(id);
        mucRoomSimple.setName(name);
        mucRoomSimple.setDesc(subject);
        mucRoomSimple.setUserId(mLoginUserId);
        mucRoomSimple.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
        JSON.toJSONString(mucRoomSimple);
        // share is sized to the whole member list but only non-self ids are written, so when the
        // user is listed the last slot stays null. Example: members me, A, B give share A, B, null
        // and userids serialized as ["A","B"].
        String[] share = new String[friendBeanList.size()];
        List<String> userids = new ArrayList<>();
        int index = 0;
        for(int i=0;i<friendBeanList.size();i++){
            String shareId = friendBeanList.get(i).getUserId()+"";
            //群成员邀请进群，除了自己
            if(!shareId.equals(mLoginUserId)){
                share[index] = shareId;
                userids.add(shareId);
                index ++;
            }
        }
        inviteFriend( JSON.toJSONString(userids), callId , id,name,share);
    }

    private void inviteFriend( String userids,final String roomId,final String roomJid,final String roomName,final String[] share) {
        // Repeats the more-than-one-member check, then asks ContactApiHelper to invite the JSON id
        // list into roomId; on result code 1 the activity result becomes RESULT_OK and the room
        // chat opens with roomJid as friend_user_id.
        if(friendBeanList.size()<=1){
            ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A03_02_L053"));
            return;
        }
        ContactApiHelper.inviteFriend(getCurrentActivity(), userids,roomId, new RequestResult<ObjectResult>() {
            @Override
            public void onSuccess(ObjectResult result) {
                if(result.getResultCode() == 1) {
                    getCurrentActivity().setResult(Activity.RESULT_OK);
                    //进入群聊
                    Bundle bundle = new Bundle();
                    bundle.putString("friend_user_id", roomJid);
                    newIntent(GarlaFenTrancode.t_code_muc_chat, bundle);
                } else {
                    ToastUtil.showToast(getCurrentActivity(), result.getResultMsg());
                }
            }
            @Override
            public void onError(String msg) {
                ToastUtil.showErrorNet(getCurrentActivity());
            }
        });
    }
    /**
     * 退群
     */
    private void startQuitGroup() {
        // Posts partyId to the quit URL. On success the host is cast to GarlaFenMainActivity to
        // close this fragment, so with any other host activity the cast throws ClassCastException.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(),
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        DialogHelper.dismissProgressDialog();
                    }
                });
        HashMap<String,String> params = new HashMap<>();
        params.put("partyId", stringBuilder.toString());
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        HttpUtils.post()
                .url(appConfig.FACE_TO_FACE_GROUP_QUIT)
                .params(params)
                .build()
                .execute(new IChatListCallBack<String>(String.class) {

                    @Override
                    public void onResponse(ArrayResult<String> response) {
                       DialogHelper.dismissProgressDialog();
                       if(response.getResultCode() == 1) {
                           ToastUtil.showToast(getCurrentActivity(),
                                   InternationalizationHelper.getString("JXAlert_OutOK"));
                           ((GarlaFenMainActivity)getCurrentActivity()).closeFragment();
                       } else {
                           ToastUtil.showToast(getCurrentActivity(), response.getResultMsg());
                       }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(getCurrentActivity(),
                                InternationalizationHelper.getString("A05_01_L067"));
                    }
                });
    }

    // 收到 256 时重新查询群成员
    private Handler createQueryHandler() {
        // A no-argument Handler binds to the Looper of the thread that creates it; 256 is the only
        // code it acts on, and every scheduling site here sends 256 with a 3000 ms delay.
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 256) {
                    queryGroupMembers(false);
                }
            }
        };
    }

    /**
     * Doubles as the polling switch: queryGroupMembers reschedules only while this is non-null.
     * createGroupChat and onDestroy clear it, while a sent card and a failed create install a new
     * one.
     */
    private Handler handler = createQueryHandler();

    @Override
    public void onLocationPermissionSuccess(int code) {
        // Completes the setup deferred in onCreateView once the location permission is granted.
        initData();
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_face_to_face_group_layout;
    }

    @Override
    protected void notifyRefreshActionBar() {
        initActionBar();
    }

    @Override
    public void onClick(View v) {
          switch (v.getId()){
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
              case R.id.send_card_btn:
                  //发出名片
                  if (TimeUtils.isFastClick()) {
                      return;
                  }
                  // Sends a card for the typed partyId; success shows a toast and starts a fresh
                  // 3-second member poll, while onError does nothing.
                  CardInternet.sendCard(getCurrentContext(), "","2", stringBuilder.toString(), new RequestResult() {
                      @Override
                      public void onSuccess(Object result) {
                          showToast(InternationalizationHelper.getString("A03_02_L022"));
                          handler = createQueryHandler();
                          handler.sendEmptyMessageDelayed(256,3000);
                      }
                      @Override
                      public void onError(String msg) {

                      }

                  });

                  break;
              case R.id.enter_group_btn:
                  //创建群聊天
                  if (TimeUtils.isFastClick()) {
                      return;
                  }
                  // The room name is the localized title, an underscore and
                  // TimeUtils.getCreateTime(); the read flag and isLook both go as 0.
                  String creatTime=TimeUtils.getCreateTime();
                  //name= 在群聊天加上时间和日期
                  createGroupChat(InternationalizationHelper.getString("A03_02_L017")+"_"+creatTime,"",0,0);
                  break;
              case R.id.delete_key_view:
                  // Keeps delete off an empty buffer, where delete(length-1, length) would get
                  // index -1 and throw StringIndexOutOfBoundsException.
                  if (inputLength <= 0) {
                      return;
                  }
                  // After the decrement inputLength is the zero-based index of the last filled
                  // slot: three digits give 3, decremented to 2, which clears slot three and trims
                  // the last char of stringBuilder.
                  inputLength -- ;
                  if(inputLength == 3){
                      stringBuilder.delete(stringBuilder.length()-1, stringBuilder.length());
                      inputFourNum.setText("");
                  }else if(inputLength == 2){
                      stringBuilder.delete(stringBuilder.length()-1, stringBuilder.length());
                      inputThreeNum.setText("");
                  }else if(inputLength == 1){
                      stringBuilder.delete(stringBuilder.length()-1, stringBuilder.length());
                      inputTwoNum.setText("");
                  }else if(inputLength == 0){
                      stringBuilder.delete(stringBuilder.length()-1, stringBuilder.length());
                      inputOneNum.setText("");
                  }
                  break;

          }
    }

    private void initActionBar() {
        loadActionBarThreeView();
        // Builds the three-view action bar with the localized title; notifyRefreshActionBar calls
        // this again to rebuild it.
        TextView backTv = (TextView) getTitleContentView().findViewById(R.id.t_title_left);
        initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A03_02_L017"));
    }

    public void finish() {
        // Back asks for confirmation and quits the group only when a code was typed and members
        // were received; friendBeanList fills only from a members reply, so a failed or empty join
        // leaves without a dialog.
        if(!TextUtils.isEmpty(stringBuilder)
                && friendBeanList.size() > 0
                && friendBeanList!=null) {
            DialogHelper.showSingleTextDialog(getCurrentActivity(), InternationalizationHelper.getString("A03_02_L023"),
                    InternationalizationHelper.getString("A03_02_L024"),new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            //退群
                            startQuitGroup();
                        }
                    },true);
        } else {
            goBack();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds only if binding succeeded, then drops pending polls and nulls handler so a
        // members reply arriving after destruction schedules no further query.
        if (mBind) {
            getCurrentActivity().unbindService(mServiceConnection);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    public void onKeyDown(int keyCode,  KeyEvent event) {
        // Only ACTION_DOWN of the back key is handled, so one press runs finish once rather than
        // on both down and up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
        }
    }
    // 处理service和activity的交互
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mXmppService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to CoreService.CoreServiceBinder to reach the service;
            // mXmppService holds it until the service disconnects.
            mXmppService = ((CoreService.CoreServiceBinder) service).getService();
        }
    };

    /**
     * Member grid adapter: each cell shows the avatar loaded from userId and avatarUrl plus the
     * nickname of the member at that position.
     */
    class MyGridAdapter extends BaseListAdapter<FaceFriendBean>{
        public MyGridAdapter(Context mContext, List<FaceFriendBean> datas) {
            super(mContext, datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            MyViewHolder myViewHolder;
            // New cells store a holder as the view tag; recycled cells read it back, so
            // findViewById runs only once per cell.
            if (convertView == null) {
                myViewHolder = new MyViewHolder();
                view=inflater.inflate(R.layout.activity_face_to_face_group_friends_item_layout, null, false);
                myViewHolder.headView = (TNineGridImageView) view.findViewById(R.id.user_head_image_view);
                myViewHolder.nameView = (TextView) view.findViewById(R.id.user_name_view);
                view.setTag(myViewHolder);
            }else {
                view=convertView;
                myViewHolder=(MyViewHolder) convertView.getTag();
            }

            AvatarHelper.getInstance();
            AvatarHelper.displaySingleAvatarUrl(datas.get(position).getUserId(), datas.get(position).getAvatarUrl(), myViewHolder.headView);
            myViewHolder.nameView.setText(datas.get(position).getNickname());
            return view;
        }


        class MyViewHolder{
            TNineGridImageView headView;
            TextView nameView;
        }
    }
}
