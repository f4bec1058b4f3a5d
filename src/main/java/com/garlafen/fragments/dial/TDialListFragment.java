/*
 * A dial-pad screen that lists call-record contacts, narrows the list as keys are typed, and
 * starts audio or video calls. The contact list arrives in the arguments and becomes
 * recordFriendList, which feeds DialRecordAdapter. Each key press appends to stringBuilder and
 * goes through clickKeyValue, which stores the typed text in accid and has dealInputEvent filter a
 * copy of the records into the adapter. A call request goes through startAudioVideoChat, which
 * resolves accid to a stored Friend, falls back to the first visible row, or asks the server for a
 * stranger before calling. Rows that lack an accid or nickname ask the server for a profile by
 * userId, and requestMap keeps each userId to one request at a time.
 */
package com.garlafen.fragments.dial;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.broadcast.CardcastUiUpdateUtil;
import com.zenbevel.ichat.broadcast.MsgBroadcast;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.FriendHelper;
import com.zenbevel.ichat.sortlist.PinyinUtils;
import com.zenbevel.ichat.sp.AppconfigSp;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.dail.SoftKeyUtils;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.util.ViewHolder;
import com.zenbevel.ichat.view.AlertDialogBase;
import com.zenbevel.ichat.view.DialPanelWindow;
import com.zenbevel.ichat.view.ExpandLayout;
import com.zenbevel.ichat.view.PullToRefreshSlideListView;
import com.zenbevel.media.MediaHelper;
import com.zenbevel.media.PermissionHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.media.ui.MediaOption;
import com.roamer.slidelistview.SlideBaseAdapter;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.utils.LogUtils;
import com.garlafen.view.ninegrid.TNineGridImageView;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Serves as the click listener for every keypad view and as the DialPanelWindow key listener, so
 * both input sources reach the same clickKeyValue, clickAudio, clickVideo and clickBack paths.
 */
public class TDialListFragment extends EasyFragment implements View.OnClickListener, DialPanelWindow.ClickKeyListener {

    PullToRefreshSlideListView recordListView;
    private TextView dialValueTextView;
    /**
     * Holds the typed dial string. inputEvent appends one character and the delete key removes the
     * last one, and after either change the whole text is displayed and passed to clickKeyValue.
     */
    private StringBuilder stringBuilder;
    private ExpandLayout expandLayout;
    private String targetNum;
    /**
     * Target of the next call. Every keystroke sets it to the full typed string, a row click sets
     * it to that row's accid, and startAudioVideoChat may replace it with a resolved value.
     */
    private String accid;
    /**
     * The unfiltered records. Filtering never changes this list and only hands a filtered copy to
     * the adapter, so clearing the input can restore every row.
     */
    private List<Friend> recordFriendList;

    private DialRecordAdapter adapter;
    /**
     * Keys are userIds with a profile request in flight. A key is removed only when a successful
     * response matches a row, so after an error or a non-1 result code no further request is made
     * for that user.
     */
    private Map<String, String> requestMap = new HashMap<>();

    private boolean hidden;

    /**
     * Stores the list under the "friend" key, which initView reads back as recordFriendList. The
     * screen is then opened through its transaction code.
     */
    public static void start(EasyFragment easyFragment, ArrayList<Friend> friendList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("friend", friendList);
        easyFragment.newIntent(GarlaFenTrancode.t_code_dial_list, bundle);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {
        // The views and the adapter are built only when the view is first created. On later calls
        // they are kept as they are.
        if (createView) {
            checkFirstLoad();
            initView();
        }
    }

    private void initView() {
        // When the host is the main activity, its own call dial view is hidden so that only this
        // panel shows. Other hosts skip this step.
        if (getCurrentActivity() instanceof GarlaFenMainActivity) {
            ((GarlaFenMainActivity)getCurrentActivity()).hideCallDialView();
        }
        initActionBar();
        Bundle bundle = getArguments();
        if (bundle != null) {
            targetNum = bundle.getString("target_no");
            // The raw cast needs the entry to be an ArrayList, which is how start stores it. A
            // missing entry gives null, and that case is handled below.
            recordFriendList = (ArrayList) bundle.getSerializable("friend");
        }

        recordListView = findViewById(R.id.record_list_view);

        TextView dialPanelTextView = findViewById(R.id.dial_panel_view);
        stringBuilder = new StringBuilder();
        expandLayout = findViewById(R.id.panel_layout);

        dialValueTextView = findViewById(R.id.dial_value_text);
        LinearLayout one = findViewById(R.id.key_one_layout);
        LinearLayout tow = findViewById(R.id.key_two_layout);
        LinearLayout three = findViewById(R.id.key_three_layout);
        LinearLayout four = findViewById(R.id.key_four_layout);
        LinearLayout five = findViewById(R.id.key_five_layout);
        LinearLayout six = findViewById(R.id.key_six_layout);
        LinearLayout seven = findViewById(R.id.key_seven_layout);
        LinearLayout eight = findViewById(R.id.key_eight_layout);
        LinearLayout nine = findViewById(R.id.key_nine_layout);
        LinearLayout star = findViewById(R.id.key_star_layout);
        LinearLayout zero = findViewById(R.id.key_zero_layout);
        LinearLayout well = findViewById(R.id.key_well_layout);

        ImageView backView = findViewById(R.id.dial_back);
        ImageView dialKeyCall = findViewById(R.id.dial_key_call);
        ImageView dialKeyVideo = findViewById(R.id.dial_key_video);
        LinearLayout dialKeyDel = findViewById(R.id.dial_key_del);

        one.setOnClickListener(this);
        tow.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        six.setOnClickListener(this);
        seven.setOnClickListener(this);
        eight.setOnClickListener(this);
        nine.setOnClickListener(this);
        star.setOnClickListener(this);
        zero.setOnClickListener(this);
        well.setOnClickListener(this);
        backView.setOnClickListener(this);
        dialKeyCall.setOnClickListener(this);
        dialKeyVideo.setOnClickListener(this);
        dialKeyDel.setOnClickListener(this);

        dialPanelTextView.setOnClickListener(this);
        SoftKeyUtils.ClosesoftKeyUtils(getCurrentActivity());
        // An empty list stands in for no arguments, so the adapter, the filter and the fallback
        // lookups never iterate over null.
        if (recordFriendList == null) {
            recordFriendList = new ArrayList<>();
        }
        // The adapter constructor copies this list, so until the handler runs, the adapter holds
        // its own list.
        adapter = new DialRecordAdapter(getCurrentContext(), recordFriendList);
        recordListView.setAdapter(adapter);
        recordListView.getRefreshableView().setAdapter(adapter);

        // Pulling is allowed only from the top of the list.
        recordListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        loadRecordData();
    }

    private void loadRecordData() {
        // The refresh is posted rather than run directly. When the handler runs, the adapter
        // receives the recordFriendList reference itself, so later in-place edits to these Friend
        // rows show up after notifyDataSetChanged.
        handler.sendEmptyMessage(0);
    }


    private void initActionBar() {
        loadActionBarThreeView();
        initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A02_01_L104"));
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment. Any
     * message, whatever its what value, resets the adapter to the full record list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            adapter.setData(recordFriendList);
        }
    };

    public void onPause() {
        super.onPause();
        LogUtils.log().i(this.getClass().getName() + " onPause");
        hidden = true;
    }

    public void onDestroy() {
        super.onDestroy();
    }

    protected void notifyRefreshActionBar() {
        initActionBar();
    }

    /**
     * An empty input shows every record again. Otherwise a friend is kept when any non-empty field
     * among accid, nickname, fullcut, shortcut and telephone contains the typed text as a
     * substring. For example, "13" keeps a friend whose telephone is "13800" or whose accid is
     * "a13".
     */
    private void dealInputEvent(String content) {
        if (TextUtils.isEmpty(content)) {
            adapter.setData(recordFriendList);
            return;
        }

        // The loop runs over a snapshot, so the results keep the order of recordFriendList and the
        // source list is never touched.
        List<Friend> friendList = new ArrayList<>();
        friendList.addAll(recordFriendList);
        List<Friend> foundFriendList = new ArrayList();

        for (Friend f : friendList) {
            String accid = f.getAccid();
            String nickName = f.getNickName();
            String fullcut = f.getFullcut();
            String shortcut = f.getShortcut();
            String phoneNumber = f.getTelephone();

            boolean accidMatched = false;
            boolean nickNameMatched = false;
            boolean fullcutMatched = false;
            boolean shortcutMatched = false;
            boolean phoneMatched = false;

            if (!TextUtils.isEmpty(accid) && accid.contains(content)) {
                accidMatched = true;
            }

            // Only the nickname is lowercased, and the input is compared as typed. Keypad input is
            // made of digits, "*" and "#", which lowercasing leaves unchanged.
            if (!TextUtils.isEmpty(nickName) && nickName.toLowerCase().contains(content)) {
                nickNameMatched = true;
            }

            if (!TextUtils.isEmpty(fullcut) && fullcut.contains(content)) {
                fullcutMatched = true;
            }

            if (!TextUtils.isEmpty(shortcut) && shortcut.contains(content)) {
                shortcutMatched = true;
            }

            if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.contains(content)) {
                phoneMatched = true;
            }

            // A friend is added once, even when several of its fields match.
            if (accidMatched || nickNameMatched || fullcutMatched || shortcutMatched || phoneMatched) {
                foundFriendList.add(f);
            }
        }

        adapter.setData(foundFriendList);
    }




    @Override
    public void clickKeyValue(String value) {
        // Every change, including deleting down to an empty string, overwrites the call target. An
        // empty value later makes startAudioVideoChat use the first visible row.
        accid = value;
        dealInputEvent(value);
    }

    @Override
    public void clickBack() {
        // Leaves this screen and then opens the home friends screen by its transaction code.
        goBack();
        newIntent(GarlaFenTrancode.t_code_home_friends);
    }

    public void startAudioVideoChat(final boolean isAudio) {
        // With nothing typed, the first row of the currently filtered list is called. For example,
        // three visible records with no input means the first record is dialled. With no rows, a
        // toast is shown and the method stops.
        if (TextUtils.isEmpty(accid)) {
            if (adapter.getDataList().size() > 0) {
                accid = adapter.getDataList().get(0).getAccid();
            } else {
                ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A01_03_H009"));
                return;
            }
        }
        // When TimeUtils.isFastClick reports true, the request is dropped with no message.
        if (TimeUtils.isFastClick()) {
            return;
        }
        // Sets the busy flag on the shared default MediaOption before any of the call paths below
        // runs.
        MediaOption.getDefaultOption().isShowBusy = true;
        // The lookup is made by accid or by telephone, so a typed phone number can also resolve to
        // a stored friend.
        Friend friend = FriendDao.getInstance().getFriendByAccidOrTelephone(getCurrentUserId(), accid);
        if (friend == null) {
            // Not a stored contact: while the list has rows, the first row replaces a typed value
            // that is no listed row's accid; otherwise the server is asked for a stranger.
            if (adapter.getDataList().size() > 0 && !isListedAccid(accid)) {
                // For example, if "12" is typed and the visible rows have accids "a12x" and
                // "b125", then "12" is no row's accid and "a12x" is used. A typed value that
                // exactly equals a listed accid but has no stored friend goes to the server as
                // typed.
                accid = adapter.getDataList().get(0).getAccid();
                friend = FriendDao.getInstance().getFriendByAccidOrTelephone(getCurrentUserId(), accid);
                if (friend == null) {
                    // The first row has no accid, so there is nothing to look up on the server.
                    if (TextUtils.isEmpty(accid)) {
                        ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A01_03_H009"));
                        return;
                    }
                    loadStrangeInfo(isAudio, accid);
                    return;
                }
            } else {
                loadStrangeInfo(isAudio, accid);
                return;
            }
        } else {
            // Replaces the typed value with the stored accid, so a typed telephone number becomes
            // the friend's accid.
            accid = friend.getAccid();
        }
        final Friend finalFriend = friend;
        // The call starts only after the media permission check passes. The displayed name is the
        // remark name when one is set, and the nickname otherwise.
        PermissionHelper.checkMediaPermission(getCurrentActivity(), isAudio, () -> {
            String friendName = TextUtils.isEmpty(finalFriend.getRemarkName()) ? finalFriend.getNickName() : finalFriend.getRemarkName();
            MediaHelper.startSingleCall(finalFriend.getUserId(), friendName, isAudio);
        });
    }

    /**
     * Exact, case-sensitive comparison against the rows currently shown, which means the filtered
     * list and not the full records. Rows without an accid never match.
     */
    private boolean isListedAccid(String value) {
        for (Friend f : adapter.getDataList()) {
            if (!TextUtils.isEmpty(f.getAccid()) && f.getAccid().equals(value)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void clickAudio() {
        startAudioVideoChat(true);
    }

    @Override
    public void clickVideo() {
        startAudioVideoChat(false);
    }

    public void onResume() {
        super.onResume();
        LogUtils.log().i(this.getClass().getName() + " onResume");
    }

    /**
     * Looks up a user by accid on the server. Result code 1 stores that user as a Friend with
     * status 3 and then starts the call. Code 1032 shows a specific toast, any other code only
     * closes the progress dialog, and a transport error shows the network error toast.
     */
    private void loadStrangeInfo(final boolean isAudio, final String accid) {
        showProgressDialogWithCancel();
        Map<String, String> params = new HashMap<>();
        params.put("access_token", getCurrentAccessToken());
        params.put("accid", accid);
        HttpUtils.post()
                .url(mConfig.USER_GET_URL_ACCID)
                .params(params)
                .build()
                .execute(new IChatCallBack<User>(User.class) {
                    @Override
                    public void onResponse(ObjectResult<User> result) {
                        dismissDialog();
                        if (result.getResultCode() == 1) {
                            User user = result.getData();
                            Friend friend = new Friend();
                            friend.setUserId(user.getUserId());
                            friend.setOwnerId(getCurrentUserId());
                            // The pinyin forms are built from the nickname so that dealInputEvent
                            // can match this friend by fullcut or shortcut.
                            friend.setFullcut(PinyinUtils.getFullcut(user.getNickName()));
                            friend.setShortcut(PinyinUtils.getShortcut(user.getNickName()));
                            friend.setAccid(user.getAccid());
                            friend.setNickName(user.getNickName());
                            friend.setStatus(3);
                            // The friend is saved before the call starts, so the next
                            // getFriendByAccidOrTelephone lookup finds it locally.
                            // recordFriendList is not changed by this step.
                            FriendDao.getInstance().createOrUpdateFriend(friend);
                            PermissionHelper.checkMediaPermission(getCurrentActivity(), isAudio,
                                    () -> MediaHelper.startSingleCall(friend.getUserId(), friend.getNickName(), isAudio));
                        } else if (result.getResultCode() == 1032){
                            ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A05_01_L167"));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showErrorNet(getCurrentActivity());
                    }
                });
    }

    private void checkFirstLoad() {}

    @Override
    protected int inflateLayoutId() {
        return R.layout.record_fragment_layout;
    }


    /**
     * Each row uses a single front layout. A value of 0 for both back views means no slide-out
     * views are supplied.
     */
    private class DialRecordAdapter extends SlideBaseAdapter {
        private List<Friend> dataList;

        public DialRecordAdapter(Context ctx, List<Friend> dataList) {
            super(ctx);
            this.dataList = new ArrayList<>();
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }

        @Override
        public int getFrontViewId(int position) {
            return R.layout.dial_record_item_layout2;
        }

        @Override
        public int getLeftBackViewId(int position) {
            return 0;
        }

        @Override
        public int getRightBackViewId(int position) {
            return 0;
        }

        public void setData(List<Friend> dataList) {
            // Keeps the given reference without copying it. getDataList returns the same object,
            // which startAudioVideoChat and isListedAccid read.
            this.dataList = dataList;
            notifyDataSetChanged();
        }

        public List<Friend> getDataList() {
            return dataList;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id, so ids change whenever the filter changes
            // the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled row views are reused. Every field below is set again each time because a
            // reused view still holds the previous row's values.
            if (convertView == null) {
                convertView = createConvertView(position);
            }

            final TNineGridImageView userHeadImageView = ViewHolder.get(convertView, R.id.user_head_image_view);
            TextView userNameView = ViewHolder.get(convertView, R.id.user_name_view);
            TextView accidView = ViewHolder.get(convertView, R.id.accid_view);
            ImageView callTypeView = ViewHolder.get(convertView, R.id.call_type_view);
            ImageView callDirectionView = ViewHolder.get(convertView, R.id.call_direction_view);
            LinearLayout callLayout = ViewHolder.get(convertView, R.id.call_layout);
            LinearLayout msgLayout = ViewHolder.get(convertView, R.id.msg_layout);
            ImageView msgTypeView = ViewHolder.get(convertView, R.id.msg_type_view);
            TextView timeLenView = ViewHolder.get(convertView, R.id.time_len_view);
            TextView timeLen = ViewHolder.get(convertView,R.id.time_len);
            TextView tvRecordNum = ViewHolder.get(convertView,R.id.tv_record_num);

            final Friend friend = dataList.get(position);
            ((View) userHeadImageView.getParent()).setTag(friend);

                AvatarHelper.getInstance().displaySingleAvatarUrl(friend.getUserId(),friend.getAvatarUrl(),userHeadImageView);
                userNameView.setText(friend.getNickName());

            // 103/104/105 are audio call records, 113/114 video call records
            switch (friend.getType()) {
                case 103:
                case 104:
                case 105:
                    // A direction of 1 shows the outgoing-style icon, 2 shows the plain icon, and
                    // any other value shows the busy icon. The video branch below follows the same
                    // rule.
                    if(friend.direction == 1){
                        callTypeView.setImageResource(R.mipmap.call_phone_right_up);
                    }else if (friend.direction==2){
                        callTypeView.setImageResource(R.mipmap.call_phone);
                    }else {
                        callTypeView.setImageResource(R.mipmap.call_phone_busy);
                    }
                    break;
                case 113:
                case 114:
                    if(friend.direction == 1){
                        callTypeView.setImageResource(R.mipmap.call_video_right_up);
                    }else if (friend.direction==2){
                        callTypeView.setImageResource(R.mipmap.call_video);
                    }else {
                        callTypeView.setImageResource(R.mipmap.call_video_busy);
                    }
                    break;
            }

            if (!friend.getChecked()) {
                // A send time judged to be in seconds is multiplied by 1000 before formatting. For
                // example, 1500 becomes 1500000 milliseconds, while a value already in
                // milliseconds is formatted as it is. Checked rows show no time.
                timeLenView.setText(TimeUtils.long2StringTody(TimeUtils.timeSendIsSecond(friend.getTimeSend()) ? friend.getTimeSend() * 1000l : friend.getTimeSend()));
            } else {
                timeLenView.setText("");
            }
            timeLen.setText(friend.getContent());

            if(friend.getNum() > 0){
                tvRecordNum.setText("");
            }else {
                tvRecordNum.setText("");
            }

            // Friends with a blacklist value of 1 get no message button. Every other value shows
            // it.
            if (friend.getBlacklist() == 1) {
                msgTypeView.setVisibility(View.GONE);
            } else {
                msgTypeView.setVisibility(View.VISIBLE);
            }

            // A row click sets the call target to the row's accid. Types 103 to 105 and 0 then
            // start an audio call, and types 113 and 114 start a video call. Other types only
            // change the target.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int type = friend.getType();
                    accid = friend.getAccid();
                    if (type == 103 || type == 104 || type == 105 || type == 0) {
                        clickAudio();
                    } else if (type == 113 || type == 114) {
                        clickVideo();
                    }
                }
            });
            msgTypeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Broadcasts the message-count reset, then opens the single chat for this
                    // row's userId.
                    MsgBroadcast.broadcastMsgNumReset(getCurrentActivity());
                    Bundle bundle = new Bundle();
                    bundle.putString("friend_user_id", friend.getUserId());
                    newIntent(GarlaFenTrancode.t_code_single_chat, bundle);
                }
            });

            //加载陌生人的信息
            if(!TextUtils.isEmpty(friend.getAccid()) && !TextUtils.isEmpty(friend.getNickName())){
                // When a row already has both an accid and a nickname, its own accid is shown with
                // no lookup.
                accidView.setText(friend.getAccid());
            }else{
                // An incomplete row is checked against the stored friend first. A complete stored
                // friend fills the row directly, and otherwise the profile is requested. That
                // reply arrives asynchronously and redraws the list, and requestMap keeps repeated
                // getView calls for the same row from sending more requests.
                Friend f = FriendDao.getInstance().getFriend(getCurrentUserId(), friend.getUserId());
                if (f == null) {
                    loadStringInfoByUserId(friend.getUserId(),friend.getMessageId());
                } else {
                    if(TextUtils.isEmpty(f.getAccid()) || TextUtils.isEmpty(f.getNickName())){
                        loadStringInfoByUserId(f.getUserId(),friend.getMessageId());
                    }else{
                        accidView.setText(f.getAccid());
                        userNameView.setText(f.getNickName());
                    }
                }
            }

            return convertView;
        }
    }

    private void showRemindDialog() {
        final AlertDialogBase alertDialogBase = new AlertDialogBase(getCurrentActivity());
        alertDialogBase.setTitle(InternationalizationHelper.getString("A03_02_L023"));
        alertDialogBase.setMessage(InternationalizationHelper.getString("A02_04_L222"));
        alertDialogBase.setCanceledOnTouchOutside(false);
        alertDialogBase.addPositiveButton(InternationalizationHelper.getString("A01_03_B006"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogBase.dismiss();
            }
        });
        alertDialogBase.addNegativeButton(InternationalizationHelper.getString("A02_04_L223"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogBase.dismiss();
                AppconfigSp.getInstance(getCurrentActivity()).setShowDialogForDial(1);
            }
        });
        alertDialogBase.setCancelable(true);
        alertDialogBase.show();
    }

    /**
     * Each of the twelve keypad views maps to one character through inputEvent. The back, call and
     * video views go to their callbacks, and the delete view edits the typed text in place.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.key_one_layout:{
                inputEvent("1");
                break;
            }
            case R.id.key_two_layout:{
                inputEvent("2");
                break;
            }
            case R.id.key_three_layout:{
                inputEvent("3");
                break;
            }
            case R.id.key_four_layout:{
                inputEvent("4");
                break;
            }
            case R.id.key_five_layout:{
                inputEvent("5");
                break;
            }
            case R.id.key_six_layout:{
                inputEvent("6");
                break;
            }
            case R.id.key_seven_layout:{
                inputEvent("7");
                break;
            }
            case R.id.key_eight_layout:{
                inputEvent("8");
                break;
            }
            case R.id.key_nine_layout:{
                inputEvent("9");
                break;
            }
            case R.id.key_zero_layout:{
                inputEvent("0");
                break;
            }
            case R.id.key_star_layout:{
                inputEvent("*");
                break;
            }
            case R.id.key_well_layout:{
                inputEvent("#");
                break;
            }
            case R.id.dial_back:{
                clickBack();
                break;
            }
            case R.id.dial_key_call:{
                clickAudio();
                break;
            }
            case R.id.dial_key_video:{
                clickVideo();
                break;
            }
            case R.id.dial_key_del:{
                // Removes the last character only when there is text. For example, "123" becomes
                // "12", and deleting from empty leaves it empty. The value view is hidden once the
                // text is empty, and the list is filtered again.
                if(!TextUtils.isEmpty(stringBuilder.toString())){
                    stringBuilder.deleteCharAt(stringBuilder.toString().length()-1);
                }
                if(TextUtils.isEmpty(stringBuilder.toString())){
                    dialValueTextView.setVisibility(View.GONE);
                }else {
                    dialValueTextView.setVisibility(View.VISIBLE);
                }
                dialValueTextView.setText(stringBuilder.toString());
                clickKeyValue(stringBuilder.toString());
                break;
            }
        }
    }

    /**
     * Appends one key, shows the updated text and filters again. For example, pressing 1 and then
     * 3 filters with "13".
     */
    public void inputEvent(String s){
        stringBuilder.append(s);

        if(TextUtils.isEmpty(stringBuilder.toString())){
            dialValueTextView.setVisibility(View.GONE);
        }else {
            dialValueTextView.setVisibility(View.VISIBLE);
        }

        dialValueTextView.setText(stringBuilder.toString());
        clickKeyValue(stringBuilder.toString());
    }

    /**
     * Asks the server to blacklist this friend. On code 1 it marks the stored friend black, runs
     * the helper's extra step, and broadcasts a card UI refresh. It then sets status -1 on every
     * record whose userId equals that of the row at position before redrawing. A failure code or
     * error shows a toast.
     */
    private void addBlacklist(final Friend friend, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("toUserId", friend.getUserId());
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        HttpUtils.post().url(mConfig.FRIENDS_BLACKLIST_ADD)
                .params(params)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() != 1) {
                            Toast.makeText(getCurrentActivity(), InternationalizationHelper.getString("A05_01_L121"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        FriendDao.getInstance().updateFriendBlack(getCurrentUserId(), friend.getUserId(), 1);
                        FriendHelper.addBlacklistExtraOperation(getCurrentUserId(), friend.getUserId());
                        updateAllCardcastUi();
                        ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_01_L036"));
                        for(int i = 0; i < recordFriendList.size(); i++){
                            if(recordFriendList.get(i).getUserId().equals(recordFriendList.get(position).getUserId())){
                                recordFriendList.get(i).setStatus(-1);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        Toast.makeText(getCurrentActivity(), InternationalizationHelper.getString("A05_01_L121"), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 更新所有卡包ui
     */
    private void updateAllCardcastUi() {
        CardcastUiUpdateUtil.broadcastUpdateUi(getCurrentActivity());
    }

    /**
     * Fetches one user's profile by userId unless a request for that user is already in flight.
     * The snapshot copies only the list, so the Friend objects updated below are the same objects
     * shown in the rows.
     */
    private void loadStringInfoByUserId(final String userId, final String packetId) {
        if (requestMap.containsKey(userId)) {
            return;
        }
        requestMap.put(userId, userId);
        final List<Friend> tempFriendList = new ArrayList<>();
        tempFriendList.addAll(recordFriendList);
        showProgressDialogWithCancel();
        Map<String, String> params = new HashMap<>();
        params.put("access_token", getCurrentAccessToken());
        params.put("userId", userId);
        HttpUtils.post()
                .url(mConfig.USER_GET_URL)
                .params(params)
                .build()
                .execute(new IChatCallBack<User>(User.class) {
                    @Override
                    public void onResponse(ObjectResult<User> result) {
                        dismissDialog();
                        if (result.getResultCode() == 1) {
                            User user = result.getData();
                            // Every record with a matching userId is updated, saved with status 3
                            // and pinyin forms, and its chat messages are given the stranger
                            // state. Several call records for one user are therefore all filled
                            // from a single reply.
                            for(int i = 0; i < tempFriendList.size(); i++){
                                Friend friend = tempFriendList.get(i);
                                if(user.getUserId().equals(friend.getUserId())){
                                    requestMap.remove(user.getUserId());
                                    friend.setUserId(user.getUserId());
                                    friend.setOwnerId(getCurrentUserId());
                                    friend.setAccid(user.getAccid());
                                    friend.setNickName(user.getNickName());
                                    friend.setStatus(3);
                                    friend.setFullcut(PinyinUtils.getFullcut(user.getNickName()));
                                    friend.setShortcut(PinyinUtils.getShortcut(user.getNickName()));
                                    FriendDao.getInstance().createOrUpdateFriend(friend);
                                    // The packetId passed here is the messageId of the row whose
                                    // getView started this request.
                                    ChatMessageDao.getInstance().updateMessageWithStangerState(getCurrentUserId(),user.getNickName(),user.getUserId(),packetId, user.getAccid());
                                }
                            }
                            // Redrawing is enough because the Friend objects were changed in
                            // place. A non-1 result code leaves the rows and requestMap unchanged.
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                    }
                });
    }
}
