/*
 * Shows a dial pad over a list of call records for the current user, so the user can filter that
 * list with typed keys and start an audio or video call. A background thread reads the messages
 * stored under dial_records and groups them into one row per peer, with a count. The same pass
 * builds a per-peer record list in secondListMap, and both reach the main thread through handler.
 * Each key press appends to stringBuilder, copies the text into accid and filters the records plus
 * local strangers. The call buttons resolve accid to a Friend, falling back to the first shown row
 * or to a server lookup by accid.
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
import com.zenbevel.ichat.bean.message.ChatMessage;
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
import com.zenbevel.ichat.view.PullToRefreshSlideListView;
import com.zenbevel.media.MediaHelper;
import com.zenbevel.media.PermissionHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.media.ui.MediaOption;
import com.roamer.slidelistview.SlideBaseAdapter;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.view.ninegrid.TNineGridImageView;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Acts as its own click listener for every keypad and action view, and as the DialPanelWindow key
 * listener. The ClickKeyListener methods are also called directly from onClick and from the
 * adapter rows.
 */
public class TDialFragment extends EasyFragment implements View.OnClickListener, DialPanelWindow.ClickKeyListener{

    /**
     * Pull-to-refresh record list, set to PULL_FROM_START; initView gives the same adapter to both
     * this wrapper and its inner list view.
     */
    private PullToRefreshSlideListView recordListView;

    /**
     * Shows either recordFriendList itself or a filtered list built by dealInputEvent, depending
     * on the last setData call.
     */
    private DialRecordAdapter adapter;

    /**
     * One Friend per peer, built from records with dial status 0; getNum() holds how many records
     * were merged into the row. The whole list is replaced on the main thread each time
     * loadRecordData finishes.
     */
    private List<Friend> recordFriendList;

    /**
     * Strangers saved locally, with pinyin fields precomputed and the checked flag set. They
     * appear only in filtered results, never in the unfiltered record list.
     */
    private List<Friend>  strangeFriendList;

    private TextView dialValueTextView;

    /**
     * Keys typed so far; the delete key removes the last character, and every change is pushed
     * through clickKeyValue().
     */
    private StringBuilder stringBuilder;

    /**
     * Used as a set of user ids with a server lookup in flight, with key and value both the id.
     * getView runs for every bound row, and this map stops it from starting a second request for
     * the same id.
     */
    private Map<String, String> requestMap = new HashMap<>();

    /**
     * Maps a peer's user id to one Friend per merged record, in the order the DAO returned them.
     * The delete button and the detail screen use it to reach every record behind a grouped row.
     */
    private Map<String, ArrayList<Friend>> secondListMap = new HashMap<>();

    /**
     * Current call target: either the typed text or the accid of the last tapped row. It keeps its
     * value after a call, so pressing call again without new input reuses it.
     */
    private String accid;

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isCreate) {
        // isCreate limits setup to the first creation. initView must run before initData, because
        // loadLocalStrangeList notifies the adapter that initView builds.
        if(isCreate){
            checkFirstLoad();
            initView();
            initData();
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Type 0 makes the loader push the new list into the adapter once it finishes.
        loadRecordData(0);
        loadLocalStrangeList();
    }

    private void initView(){

        // When the host is the main activity, its own call dial view is hidden while this
        // fragment's pad is in use.
        if (getCurrentActivity() instanceof GarlaFenMainActivity) {
            GarlaFenMainActivity activity = (GarlaFenMainActivity) getCurrentActivity();
            activity.hideCallDialView();
        }

        initActionBar();
        recordListView = (PullToRefreshSlideListView) findViewById(R.id.record_list_view);
        TextView dialView = (TextView) findViewById(R.id.dial_panel_view);
        stringBuilder = new StringBuilder();
        dialValueTextView = (TextView) findViewById(R.id.dial_value_text);

        LinearLayout oneView = (LinearLayout) findViewById(R.id.key_one_layout);
        LinearLayout twoView = (LinearLayout) findViewById(R.id.key_two_layout);
        LinearLayout threeView = (LinearLayout) findViewById(R.id.key_three_layout);
        LinearLayout fourView = (LinearLayout) findViewById(R.id.key_four_layout);
        LinearLayout fiveView = (LinearLayout) findViewById(R.id.key_five_layout);
        LinearLayout sixView = (LinearLayout) findViewById(R.id.key_six_layout);
        LinearLayout sevenView = (LinearLayout) findViewById(R.id.key_seven_layout);
        LinearLayout eightView = (LinearLayout) findViewById(R.id.key_eight_layout);
        LinearLayout nineView = (LinearLayout) findViewById(R.id.key_nine_layout);
        LinearLayout starView = (LinearLayout) findViewById(R.id.key_star_layout);
        LinearLayout zeroView = (LinearLayout) findViewById(R.id.key_zero_layout);
        LinearLayout wellView = (LinearLayout) findViewById(R.id.key_well_layout);

        ImageView backView = (ImageView) findViewById(R.id.dial_back);
        ImageView callView = (ImageView) findViewById(R.id.dial_key_call);
        ImageView videoView = (ImageView) findViewById(R.id.dial_key_video);
        LinearLayout delView = (LinearLayout) findViewById(R.id.dial_key_del);

        oneView.setOnClickListener(this);
        twoView.setOnClickListener(this);
        threeView.setOnClickListener(this);
        fourView.setOnClickListener(this);
        fiveView.setOnClickListener(this);
        sixView.setOnClickListener(this);
        sevenView.setOnClickListener(this);
        eightView.setOnClickListener(this);
        nineView.setOnClickListener(this);
        starView.setOnClickListener(this);
        zeroView.setOnClickListener(this);
        wellView.setOnClickListener(this);

        backView.setOnClickListener(this);
        callView.setOnClickListener(this);
        videoView.setOnClickListener(this);
        delView.setOnClickListener(this);

        dialView.setOnClickListener(this);

        // Closes the soft keyboard, since input comes only from the on-screen keys.
        SoftKeyUtils.ClosesoftKeyUtils(getCurrentActivity());
        recordFriendList = new ArrayList<>();
        strangeFriendList = new ArrayList<>();
        // The adapter copies the still-empty record list here; later loads replace its data
        // through setData.
        adapter = new DialRecordAdapter(getCurrentContext(), recordFriendList);
        recordListView.setAdapter(adapter);
        recordListView.getRefreshableView().setAdapter(adapter);
        recordListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads records and strangers each time the fragment is shown again, but only while the
        // main activity reports it as current. The cast assumes the host is GarlaFenMainActivity.
        if (!hidden) {
            if (((GarlaFenMainActivity) getCurrentActivity()).getCurrentFragment() instanceof TDialFragment) {
                loadRecordData(0);
                loadLocalStrangeList();
            }
        }
    }

    /**
     * Builds the grouped list into local variables off the main thread, so the fields are assigned
     * only on the main thread. Type 0 also refreshes the adapter; any other value only swaps the
     * fields.
     */
    private void loadRecordData(final int type){

        Thread setThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Friend> recordFriendList = new ArrayList<>();
                final Map<String, ArrayList<Friend>> secondListMap = new HashMap<>();
                // Queries the current user's dial_records messages with the current time plus 10
                // and a count of 100.
                long currentTime = TimeUtils.sk_time_current_time() + 10;
                List<ChatMessage> chatMessageList = ChatMessageDao.getInstance().getSingleChatMessages(getCurrentUserId(),"dial_records", currentTime, 100);
                for (ChatMessage chatMessage : chatMessageList) {
                    // Only records with dial status 0 are listed. The delete button sets status 1,
                    // which keeps deleted records out of every later load.
                    if(chatMessage.getDialStatus() == 0){
                        boolean hasSame = false;
                        // Scans the rows built so far. A match raises that row's count, sets its
                        // direction to 0 and appends a fresh Friend for this record to the peer's
                        // list. For messages A, B, A the result is row A with count 2, row B with
                        // count 1, and two entries for A in secondListMap. chatMessageToFriend
                        // runs on every pass of this loop, so each comparison repeats its DAO
                        // lookups.
                        for (int i = 0; i < recordFriendList.size(); i ++){
                            Friend f = recordFriendList.get(i);
                            Friend tmpF = chatMessageToFriend(chatMessage);
                            if(f.getUserId().equals(tmpF.getUserId())){
                                hasSame = true;
                                f.setNum(f.getNum() + 1);
                                f.direction = 0;
                                secondListMap.get(f.getUserId()).add(tmpF);
                            }
                        }
                        if(!hasSame){
                            // A peer's first record creates two separate Friend objects. One
                            // becomes the visible row with count 1; the other starts the peer's
                            // list, so later count and direction changes on the row don't touch
                            // the list entry.
                            Friend tmpF = chatMessageToFriend(chatMessage);
                            Friend  newF = chatMessageToFriend(chatMessage);

                            List<Friend>  flist = new ArrayList<>();
                            flist.add(newF);
                            secondListMap.put(tmpF.getUserId(), (ArrayList<Friend>) flist);
                            tmpF.setNum(1);
                            recordFriendList.add(tmpF);
                        }
                    }
                }

                // The field swap and the refresh message go through the same handler in this
                // order, so the swap runs before handleMessage reads recordFriendList.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        TDialFragment.this.recordFriendList = recordFriendList;
                        TDialFragment.this.secondListMap = secondListMap;
                    }
                });

                if (type == 0) {
                    handler.sendEmptyMessage(0);
                }

            }
        });
        setThread.start();

    }

    /**
     * Has no explicit Looper, so it is bound to the thread that constructs the fragment. Any
     * message rebinds the adapter to the unfiltered recordFriendList, even if text is currently
     * typed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            adapter.setData(recordFriendList);
        }
    };

    /**
     * Refills strangeFriendList synchronously from FriendDao and precomputes the pinyin fields
     * that dealInputEvent matches against. setChecked(true) is what blanks the time column for
     * these rows in getView.
     */
    private void loadLocalStrangeList(){
        strangeFriendList.clear();
        List<Friend> friendList = FriendDao.getInstance().getStrangeFriends(getCurrentUserId());
        if (friendList != null && friendList.size() > 0) {
            for (Friend friend : friendList) {
                String fullcut = PinyinUtils.getFullcut(friend.getNickName());
                String shortcut = PinyinUtils.getShortcut(friend.getNickName());

                friend.setChecked(true);
                friend.setFullcut(fullcut);
                friend.setShortcut(shortcut);
                friend.setFullAndShort(PinyinUtils.getFullAndShortcut(friend.getNickName()));
                strangeFriendList.add(friend);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Turns one dial record into a row for the other party. The peer is the recipient when the
     * current user sent the record, and the sender otherwise. Name, accid, status and avatar come
     * from the saved friend when one exists; otherwise the name comes from the message and the
     * accid from its objectId.
     */
    private Friend chatMessageToFriend(ChatMessage chatMessage){
        Friend tmpFriend = new Friend();
        int direction = 1;  //1表示发，2表示收
        if(chatMessage.getFromUserId().equals(getCurrentUserId())){
            direction = 1;
        }else {
            direction = 2;
        }

        if(direction == 1){
            tmpFriend.setUserId(chatMessage.getToUserId());
            Friend  f = FriendDao.getInstance().getFriend(getCurrentUserId(), chatMessage.getToUserId());
            if(f != null){
                tmpFriend.setNickName(f.getShowName());
                tmpFriend.setAccid(f.getAccid());
                tmpFriend.setStatus(f.getStatus());
                tmpFriend.setAvatarUrl(f.getAvatarUrl());
            }else {
                tmpFriend.setNickName(chatMessage.getToUserName());
                tmpFriend.setAccid(chatMessage.getObjectId());
            }
        }else {
            tmpFriend.setUserId(chatMessage.getFromUserId());
            Friend  f = FriendDao.getInstance().getFriend(getCurrentUserId(), chatMessage.getFromUserId());
            if(f != null){
                tmpFriend.setNickName(f.getShowName());
                tmpFriend.setAccid(f.getAccid());
                tmpFriend.setStatus(f.getStatus());
                tmpFriend.setAvatarUrl(f.getAvatarUrl());
            }else {
                tmpFriend.setNickName(chatMessage.getFromUserName());
                tmpFriend.setAccid(chatMessage.getObjectId());
            }
        }

        // Time, content, type and packet id are copied so that getView can pick the icon and
        // format the time, and delete can find the message again. getView multiplies the time by
        // 1000 before formatting it.
        tmpFriend.setTimeSend(chatMessage.getTimeSend());
        tmpFriend.setContent(chatMessage.getContent());
        tmpFriend.setType(chatMessage.getType());
        tmpFriend.setMessageId(chatMessage.getPacketId());

        // Pinyin forms of the name let keypad input match this row in dealInputEvent.
        tmpFriend.setFullcut(PinyinUtils.getFullcut(tmpFriend.getNickName()));
        tmpFriend.setShortcut(PinyinUtils.getShortcut(tmpFriend.getNickName()));
        tmpFriend.setFullAndShort(PinyinUtils.getFullAndShortcut(tmpFriend.getNickName()));
        tmpFriend.direction = direction;
        return tmpFriend;
    }

    /**
     * 初始化的title设置
     */
    private void initActionBar() {
        // Loads the three-view title bar and sets the localized title; notifyRefreshActionBar
        // reruns this to redraw the bar.
        loadActionBarThreeView();
        initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A02_01_L104"));
    }

    @Override
    protected void notifyRefreshActionBar() {
        initActionBar();
    }

    /**
     * Empty input restores the full record list. Otherwise it searches the records, plus any
     * strangers not already present as judged by Friend.equals. A row is kept when the input is a
     * substring of its accid, lowercased nickname, full pinyin, short pinyin, combined pinyin or
     * telephone. For example, typing 13 keeps a row whose accid is 91300.
     */
    private void dealInputEvent(final String mContent){
        if(TextUtils.isEmpty(mContent)){
            adapter.setData(recordFriendList);
            return;
        }

        List<Friend> fList = new ArrayList<>();
        fList.addAll(recordFriendList);
        if(strangeFriendList != null && strangeFriendList.size() > 0){
            for (Friend f : strangeFriendList) {
                if (!fList.contains(f)) {
                    fList.add(f);
                }
            }
        }

        List<Friend> tmpList = new ArrayList<>();
        for (Friend friend : fList) {
            boolean hasAccid = false, hasNickName = false, hasFullcut = false, hasShortcut = false,
                    hasFullAndShort = false, hasTelephone = false;

            String accid = friend.getAccid();
            String nickName = friend.getNickName();
            String fullcut = friend.getFullcut();
            String shortcut = friend.getShortcut();
            String fullAndShort = friend.getFullAndShort();
            String telephone = friend.getTelephone();

            if (!TextUtils.isEmpty(accid)) {
                if (accid.contains(mContent)) {
                    hasAccid = true;
                }
            }

            if (!TextUtils.isEmpty(nickName)) {
                // Only the nickname is lowercased before matching; the other fields are compared
                // as stored.
                nickName = nickName.toLowerCase();
                if (nickName.contains(mContent)) {
                    hasNickName = true;
                }
            }

            if (!TextUtils.isEmpty(fullcut)) {
                if (fullcut.contains(mContent)) {
                    hasFullcut = true;
                }
            }

            if (!TextUtils.isEmpty(shortcut)) {
                if (shortcut.contains(mContent)) {
                    hasShortcut = true;
                }
            }

            if (!TextUtils.isEmpty(fullAndShort)) {
                if (fullAndShort.contains(mContent)) {
                    hasFullAndShort = true;
                }
            }

            if (!TextUtils.isEmpty(telephone)) {
                if (telephone.contains(mContent)) {
                    hasTelephone = true;
                }
            }

            if (hasFullAndShort || hasShortcut || hasFullcut || hasTelephone || hasAccid || hasNickName) {
                tmpList.add(friend);
            } else {
                continue;
            }
        }

        // setData keeps this new list by reference, so the adapter stops pointing at
        // recordFriendList until the input is cleared or a reload finishes.
        adapter.setData(tmpList);
    }

    @Override
    public void clickKeyValue(String value) {
        // Stores the raw typed text as the call target before filtering, so call and video use
        // what was typed even when it matches no row.
        this.accid = value;
        dealInputEvent(this.accid);
    }

    @Override
    public void clickBack() {
        // goBack runs before newIntent opens the home friends screen.
        goBack();
        newIntent(GarlaFenTrancode.t_code_home_friends);
    }

    /**
     * Resolves the call target step by step. An empty accid takes the first shown row's accid, or
     * shows a toast when no row is shown. Next comes a local lookup by accid or telephone. If that
     * fails, the first shown row's accid is tried, with that row itself as the last resort; with
     * no rows shown, the server is asked through loadStrangeInfo. The call starts only after the
     * media permission check passes.
     */
    public void startAudioVideoChat(final boolean isOnlyAudio){

        if(TextUtils.isEmpty(accid)){
            if(adapter.getDataList().size() > 0) {
                accid = adapter.getDataList().get(0).getAccid();
            }else {
                ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A01_03_H009"));
                return;
            }
        }

        // Rapid repeat taps are dropped after the target is chosen but before any lookup or call.
        if (TimeUtils.isFastClick()) {
            return;
        }
        // Turns on the busy display in the shared default media options before every call attempt.
        MediaOption.getDefaultOption().isShowBusy = true;

        Friend friend = FriendDao.getInstance().getFriendByAccidOrTelephone(getCurrentUserId(), accid);
        if(friend == null){
            if(adapter.getDataList().size() > 0) {
                accid = adapter.getDataList().get(0).getAccid();
            }else{
                loadStrangeInfo(isOnlyAudio, accid);
                return;
            }
            friend = FriendDao.getInstance().getFriendByAccidOrTelephone(getCurrentUserId(), accid);
            if (friend == null) {
                // Falls back to the shown row itself, which may be a record or a stranger that
                // isn't saved as a friend.
                friend = adapter.getDataList().get(0);
            }

        }else {
            // Replaces whatever was typed, such as a telephone number, with the found friend's
            // accid.
            accid = friend.getAccid();
        }

        final  Friend  tmpFriend = friend;

        PermissionHelper.checkMediaPermission(getCurrentActivity(),isOnlyAudio, new Runnable() {
            @Override
            public void run() {
                // The remark name is used when one is set; otherwise the nickname.
                MediaHelper.startSingleCall(tmpFriend.getUserId(),
                        TextUtils.isEmpty(tmpFriend.getRemarkName()) ?  tmpFriend.getNickName(): tmpFriend.getRemarkName(), isOnlyAudio);

            }
        });
    }

    @Override
    public void clickAudio() {
        startAudioVideoChat(true);
    }

    @Override
    public void clickVideo() {
        startAudioVideoChat(false);
    }

    /**
     * Looks up a user on the server by accid. On result code 1 it saves the user as a friend with
     * status 3, then starts the call. Code 1032 shows a specific toast; any other code only
     * dismisses the progress dialog.
     */
    private void loadStrangeInfo(final boolean isAudioCall, final String accid) {
        showProgressDialogWithCancel();
        Map<String, String> params = new HashMap<>();
        params.put("access_token", getCurrentAccessToken());
        params.put("accid", accid);
        HttpUtils.post().url(mConfig.USER_GET_URL_ACCID)
                .params(params)
                .build()
                .execute(new IChatCallBack<User>(User.class) {
                    @Override
                    public void onResponse(ObjectResult<User> result) {
                        dismissDialog();
                        if (result.getResultCode() == 1) {
                            final User user = result.getData();
                            final Friend friend = new Friend();
                            friend.setUserId(user.getUserId());
                            friend.setOwnerId(getCurrentUserId());
                            friend.setFullcut(PinyinUtils.getFullcut(user.getNickName()));
                            friend.setShortcut(PinyinUtils.getShortcut(user.getNickName()));
                            friend.setAccid(user.getAccid());
                            friend.setNickName(user.getNickName());
                            friend.setStatus(3);
                            FriendDao.getInstance().createOrUpdateFriend(friend);
                            PermissionHelper.checkMediaPermission(getCurrentActivity(),isAudioCall, new Runnable() {
                                @Override
                                public void run() {
                                    MediaHelper.startSingleCall(friend.getUserId(), friend.getNickName(), isAudioCall);

                                }
                            });
                        } else if (result.getResultCode() == 1032) {
                            ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A05_01_L167"));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        // Shows the exception's own message when it has one, and otherwise the
                        // generic network error toast.
                        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                            showToast(e.getMessage());
                        } else {
                            ToastUtil.showErrorNet(getCurrentActivity());
                        }
                    }
                });
    }

    /**
     * Posts the blacklist request. On success it sets the local friend's black flag, runs the
     * helper's extra step, broadcasts a card UI refresh and sets matching record rows to status
     * -1. Any failure, whether a result code or an error, shows the same toast and leaves local
     * data unchanged.
     */
    private void addBlacklist(final Friend friend, final int position) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("toUserId", friend.getUserId());
        // Cancelling only closes the progress dialog; the request keeps running, and its callback
        // still updates local data.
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
                        FriendDao.getInstance().updateFriendBlack(getCurrentUserId(),friend.getUserId(),1);

                        FriendHelper.addBlacklistExtraOperation(getCurrentUserId(),friend.getUserId());
                        updateAllCardcastUi();
                        ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_01_L036"));

                        // Every record row for this user gets status -1, and the list is then
                        // redrawn.
                        for(int i = 0; i < recordFriendList.size(); i ++){
                            if(recordFriendList.get(i).getUserId().equals(friend.getUserId())){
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

    private void updateAllCardcastUi() {
        CardcastUiUpdateUtil.broadcastUpdateUi(getCurrentActivity());
    }

    /**
     * Fetches a user by id to fill in the accid and name for rows that lack them. The id is
     * removed from requestMap only when a matching row is updated. After an error, a non-1 result
     * or no match, the id stays in requestMap, so it is not requested again while the fragment
     * lives.
     */
    private void loadStringInfoByUserId(final String userId, final String packetId){

        if (requestMap.containsKey(userId)) {
            return;
        }

        requestMap.put(userId, userId);

        // Works on a snapshot of the strangers and records taken now; lists that a later load puts
        // in place are not updated.
        final List<Friend> tempFriendList = new ArrayList<>();
        tempFriendList.addAll(strangeFriendList);
        tempFriendList.addAll(recordFriendList);

        showProgressDialogWithCancel();
        Map<String, String> params = new HashMap<>();
        params.put("access_token", getCurrentAccessToken());
        params.put("userId", userId);
        HttpUtils.post().url(mConfig.USER_GET_URL)
                .params(params)
                .build()
                .execute(new IChatCallBack<User>(User.class) {
                    @Override
                    public void onResponse(ObjectResult<User> result) {
                        dismissDialog();
                        if (result.getResultCode() == 1) {
                            final User user = result.getData();

                            // Each matching row is updated in place and saved as a friend with
                            // status 3. These are the same objects held by the lists at snapshot
                            // time, so shown rows pick up the new values on their next redraw.
                            for(Friend friend : tempFriendList){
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

                                    // 修改数据库中对应的消息数据
                                    ChatMessageDao.getInstance().updateMessageWithStangerState(getCurrentUserId(), user.getNickName(),user.getUserId(), packetId, user.getAccid());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                    }
                });
    }

    /**
     * Slide adapter whose rows have a front layout and a right-side panel with delete and
     * blacklist buttons; a left panel id of 0 means there is none.
     */
    private class DialRecordAdapter extends SlideBaseAdapter {

        private List<Friend> dataList;

        /**
         * Copies the initial list, so later changes to that list don't reach the adapter until
         * setData is called.
         */
        public DialRecordAdapter(Context context, List<Friend> dataArr) {
            super(context);
            dataList = new ArrayList<>();
            dataList.addAll(dataArr);
            notifyDataSetChanged();
        }

        /**
         * Keeps the given list itself, not a copy; the delete handler relies on this when it
         * compares dataList with recordFriendList.
         */
        public void setData(List<Friend> dataArr) {
            dataList = dataArr;
            notifyDataSetChanged();
        }

        public List<Friend> getDataList(){
            return dataList;
        }

        @Override
        public int getFrontViewId(int position) {
            return R.layout.dial_record_item_layout;
        }

        @Override
        public int getLeftBackViewId(int position) {
            return 0;
        }

        @Override
        public int getRightBackViewId(int position) {
            return R.layout.item_slide_delete;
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = createConvertView(position);
            } else {
                view = convertView;
            }

            TNineGridImageView headImageView = ViewHolder.get(view, R.id.user_head_image_view);
            TextView userNameView = ViewHolder.get(view, R.id.user_name_view);
            TextView accidView = ViewHolder.get(view, R.id.accid_view);
            ImageView callTypeView = ViewHolder.get(view, R.id.call_type_view);
            ImageView msgTypeView = ViewHolder.get(view, R.id.msg_type_view);
            ImageView imgMoreView = ViewHolder.get(view, R.id.img_more);
            TextView timeLenView = ViewHolder.get(view, R.id.time_len_view);
            TextView timeLenTxt = ViewHolder.get(view, R.id.time_len);
            TextView deleteView = ViewHolder.get(view, R.id.delete_tv);
            TextView topView = ViewHolder.get(view, R.id.top_tv);
            TextView tv_record_num = ViewHolder.get(view,R.id.tv_record_num);
            topView.setText(InternationalizationHelper.getString("A02_01_L150"));

            final Friend friend = dataList.get(position);

            View headParentView = (View) headImageView.getParent();
            headParentView.setTag(friend);
            AvatarHelper.getInstance().displaySingleAvatarUrl(friend.getUserId(), friend.getAvatarUrl(), headImageView);
            userNameView.setText(friend.getNickName());

            // Received records of type 105 or 106 get the phone busy icon, and received type 107
            // gets the video busy icon. Types 103/104 and 113/114 get phone and video icons, using
            // the arrow variant only for sent records. Grouped rows have direction 0, so they take
            // the plain icon. A type matching no branch keeps whatever icon the recycled view
            // already showed.
            int type = friend.getType();
            if((type == 106 || type == 105) && friend.direction == 2) {
                callTypeView.setImageResource(R.mipmap.call_phone_busy);
            }else if(type == 107 && friend.direction == 2){
                callTypeView.setImageResource(R.mipmap.call_video_busy);
            }else if (type == 103 || type == 104) {
                if(friend.direction == 1) {
                    callTypeView.setImageResource(R.mipmap.call_phone_right_up);
                } else if(friend.direction == 2){
                    callTypeView.setImageResource(R.mipmap.call_phone);
                } else {
                    callTypeView.setImageResource(R.mipmap.call_phone);
                }
            } else if (type == 113 || type == 114) {
                if(friend.direction == 1) {
                    callTypeView.setImageResource(R.mipmap.call_video_right_up);
                } else if(friend.direction == 2){
                    callTypeView.setImageResource(R.mipmap.call_video);
                } else {
                    callTypeView.setImageResource(R.mipmap.call_video);
                }
            }

            // Checked rows, which loadLocalStrangeList marks, show no time. Other rows multiply
            // timeSend by 1000 to get milliseconds for formatting.
            timeLenView.setText(friend.getChecked() ? "" : TimeUtils.long2StringTody(friend.getTimeSend() * 1000L));
            timeLenTxt.setText(friend.getContent());

            // The chat button is hidden for blacklisted friends.
            msgTypeView.setVisibility(friend.getBlacklist() == 1 ? View.GONE : View.VISIBLE);
            // A grouped row with count 3 shows (3); a single record shows nothing.
            tv_record_num.setText(friend.getNum() > 1 ? "(" + friend.getNum() + ")" : "");

            // Tapping a row makes it the call target and calls back by record type. Types 0, 103,
            // 104 and 105 start audio, 113 and 114 start video, and any other type does nothing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int cType = friend.getType();
                    accid = friend.getAccid();
                    if(cType == 103 || cType == 104 || cType == 105 || cType == 0) {
                        clickAudio();
                    }else if(cType == 113 || cType == 114){
                        clickVideo();
                    }
                }
            });
            // Resets the unread count through a broadcast, then opens the single chat with this
            // peer.
            msgTypeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MsgBroadcast.broadcastMsgNumReset(getCurrentActivity());
                    Bundle bundle = new Bundle();
                    bundle.putString("friend_user_id", friend.getUserId());
                    newIntent(GarlaFenTrancode.t_code_single_chat, bundle);
                }
            });

            // A row missing its accid or name is first checked against the saved friend, and the
            // server is asked only when that friend is also missing or incomplete. A complete
            // saved friend fills the accid and name views without changing the row's Friend.
            if (TextUtils.isEmpty(friend.getAccid()) || TextUtils.isEmpty(friend.getNickName())) {
                Friend searchFriend = FriendDao.getInstance().getFriend(getCurrentUserId(), friend.getUserId());
                if (searchFriend == null) {
                    loadStringInfoByUserId(friend.getUserId(), friend.getMessageId());
                } else {
                    if (TextUtils.isEmpty(searchFriend.getAccid()) || TextUtils.isEmpty(searchFriend.getNickName())) {
                        loadStringInfoByUserId(searchFriend.getUserId(), friend.getMessageId());
                    } else {
                        accidView.setText(searchFriend.getAccid());
                        userNameView.setText(searchFriend.getNickName());
                    }
                }
            } else {
                accidView.setText(friend.getAccid());
            }

            deleteView.setText(InternationalizationHelper.getString("A05_01_L004"));
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A grouped row marks every record in its secondListMap list with dial status
                    // 1; a single row marks only its own message. The records stay stored, but
                    // loadRecordData skips them from then on.
                    if(friend.getNum() > 1) {
                        List<Friend> flist = secondListMap.get(friend.getUserId());
                        if(flist != null && flist.size() > 0){
                            for (Friend f : flist) {
                                ChatMessage chatMessage = ChatMessageDao.getInstance().findMsgById(getCurrentUserId(),"dial_records", f.getMessageId());
                                if(chatMessage != null){
                                    // The status is set on the loaded object and stored through
                                    // updateMessageDia.
                                    chatMessage.setDialStatus(1);
                                    ChatMessageDao.getInstance().updateMessageDia(getCurrentUserId(),"dial_records", f.getMessageId(), 1);
                                }
                            }
                        }
                    }else {
                        ChatMessage chatMessage = ChatMessageDao.getInstance().findMsgById(getCurrentUserId(),"dial_records", friend.getMessageId());
                        if(chatMessage != null){
                            chatMessage.setDialStatus(1);
                            ChatMessageDao.getInstance().updateMessageDia(getCurrentUserId(),"dial_records", friend.getMessageId(), 1);
                        }
                    }

                    // the shown list may be a filtered copy, so remove the row by item
                    recordFriendList.remove(friend);
                    // When the adapter shows recordFriendList itself, the first remove has already
                    // taken the row out; only a filtered copy needs its own remove.
                    if (dataList != recordFriendList) {
                        dataList.remove(friend);
                    }
                    DialRecordAdapter.this.notifyDataSetChanged();
                }
            });
            topView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blacklisting runs from the second button of the right-side panel.
                    addBlacklist(friend, position);
                }
            });
            imgMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen with this peer's per-record list from secondListMap.
                    TDialDetailFragment.start(TDialFragment.this,friend.getUserId(),secondListMap.get(friend.getUserId()));
                }
            });
            return view;
        }
    }


    /**
     * Sends each key view to inputEvent with its character, and sends the action views to call,
     * video, delete and back.
     */
    public void onClick(View v){

        switch (v.getId()){
            case R.id.key_one_layout:
                inputEvent("1");
                break;

            case R.id.key_two_layout:
                inputEvent("2");
                break;

            case R.id.key_three_layout:
                inputEvent("3");
                break;

            case R.id.key_four_layout:
                inputEvent("4");
                break;

            case R.id.key_five_layout:
                inputEvent("5");
                break;

            case R.id.key_six_layout:
                inputEvent("6");
                break;

            case R.id.key_seven_layout:
                inputEvent("7");
                break;

            case R.id.key_eight_layout:
                inputEvent("8");
                break;

            case R.id.key_nine_layout:
                inputEvent("9");
                break;

            case R.id.key_zero_layout:
                inputEvent("0");
                break;

            case R.id.key_star_layout:
                inputEvent("*");
                break;

            case R.id.key_well_layout:
                inputEvent("#");
                break;

            case R.id.dial_key_call:
                clickAudio();
                break;

            case R.id.dial_key_video:
                clickVideo();
                break;

            case R.id.dial_key_del:
                // Delete with empty input leaves the text unchanged but still refreshes the
                // display and the filter.
                if(!TextUtils.isEmpty(stringBuilder.toString())){
                    stringBuilder.deleteCharAt(stringBuilder.toString().length() - 1);
                }
                clickKeyValue();
                break;

            case R.id.dial_back:
                clickBack();
                break;

            default:
                break;
        }
    }

    /**
     * Shows the typed text only when there is some, then passes it to clickKeyValue(String), which
     * sets accid and filters. An empty string restores the full record list.
     */
    public void clickKeyValue(){
        dialValueTextView.setVisibility(TextUtils.isEmpty(stringBuilder.toString()) ? View.GONE : View.VISIBLE);
        dialValueTextView.setText(stringBuilder.toString());
        clickKeyValue(stringBuilder.toString());
    }

    /**
     * Appends one key and refreshes at once, so every key press filters the list.
     */
    public void inputEvent(String value){
        stringBuilder.append(value);
        clickKeyValue();
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.record_fragment_layout;
    }

    /**
     * While the stored value is 0, the reminder appears each time the fragment is first created.
     * Only the dialog's negative button stores 1 and stops it.
     */
    private void checkFirstLoad() {
        int isFirst = AppconfigSp.getInstance(getCurrentActivity()).getShowDialogForDial();
        if (isFirst == 0) {
            showRemindDialog();
        }
    }

    private void showRemindDialog() {
        final AlertDialogBase dialog = new AlertDialogBase(getCurrentActivity());
        dialog.setTitle(InternationalizationHelper.getString("A03_02_L023"));
        dialog.setMessage(InternationalizationHelper.getString("A02_04_L222"));
        dialog.setCanceledOnTouchOutside(false);
        dialog.addPositiveButton(InternationalizationHelper.getString("A01_03_B006"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.addNegativeButton(InternationalizationHelper.getString("A02_04_L223"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Stores 1 so that checkFirstLoad no longer shows this dialog.
                AppconfigSp.getInstance(getCurrentActivity()).setShowDialogForDial(1);
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }
}
