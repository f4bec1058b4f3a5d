/*
 * Shows the user's dial history in a list under a dial pad, filters it as the user types, and
 * starts single audio or video calls. Records load on a background thread from stored chat
 * messages and reach the adapter through the main-thread handler. Locally stored strangers load
 * alongside and are merged in only while filtering. A call starts from a tapped row (callTarget)
 * or from the typed accid (inputContent), then passes a permission request, a fast-click guard and
 * an overlay-permission check before MediaHelper starts it. Rows missing an accid or nickname are
 * fetched from the server by user id, saved and repainted in place, and an EventBus event reloads
 * both lists.
 */
package com.zenbevel.ichat.ui.dail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.MessageEventUpdateDialRecord;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.sortlist.PinyinUtils;
import com.zenbevel.ichat.sp.AppconfigSp;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.AlertDialogBase;
import com.zenbevel.ichat.view.DialPanelWindow;
import com.zenbevel.ichat.view.PullToRefreshSlideListView;
import com.zenbevel.media.MediaHelper;
import com.garlafen.view.ninegrid.TNineGridImageView;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Registers itself as the dial panel's key listener, so panel input arrives through clickKeyValue,
 * clickBack, clickAudio and clickVideo.
 */
public class DialActivity extends BaseActivity implements View.OnClickListener, DialPanelWindow.ClickKeyListener {
    DialPanelWindow dialPanelWindow;
    ListView        recordListView;

    LinearLayout                dialRootLayout;
    private DialRecordAdapter   adapter;
    /**
     * Records rebuilt from stored dial messages. The adapter starts out holding this same list
     * object, so the clear and addAll in loadRecordData change what it shows while it displays
     * records.
     */
    private List<Friend>        recordFriendList;
    /**
     * Strangers stored locally, each marked checked so their rows hide time and content; only
     * dealInputEvent merges them into what is shown.
     */
    private List<Friend>        strangeFriendList;
    /**
     * User ids with a profile request in flight, used as a set so repeated getView calls for one
     * row send one request.
     */
    private Map<String, String> requestMap = new HashMap<>();

    // 输入内容过来的内容 也可能外界调接口传过来的值
    private String inputContent;
    /**
     * Number passed by the launching intent under target_no; typed into the panel once the panel
     * is shown.
     */
    private String targetNum;
    /**
     * Row tapped last; when set, startAudioVideoChat calls this friend instead of looking up the
     * typed accid. clickAudio and clickVideo reset it to null.
     */
    private Friend callTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_fragment_layout);
        EventBus.getDefault().register(this);
        // Runs before ButterKnife.bind and initView, so the first-use reminder is raised before
        // the views are wired.
        this.checkFirstLoad();
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initActionBar();
        this.targetNum = this.getIntent().getStringExtra("target_no");

        dialRootLayout = (LinearLayout) findViewById(R.id.record_root_layout);
        recordListView = ((PullToRefreshSlideListView) findViewById(R.id.record_list_view)).getRefreshableView();
        this.findViewById(R.id.dial_panel_view).setOnClickListener(this);

        dialPanelWindow = new DialPanelWindow(this);
        dialPanelWindow.setClickKeyListener(this);
        // Shows the panel 500 ms after setup, through the same handler that later delivers record
        // updates, then feeds any passed-in number to the panel as typed input.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialPanelWindow.showDialPanel(dialRootLayout);
                if (!TextUtils.isEmpty(targetNum)) {
                    dialPanelWindow.inputEvent(targetNum);
                }
            }
        }, 500);
        SoftKeyUtils.ClosesoftKeyUtils(this);
        this.recordFriendList = new ArrayList<>();
        this.strangeFriendList = new ArrayList<>();
        // The adapter receives recordFriendList itself, not a copy.
        this.adapter = new DialRecordAdapter(this.recordFriendList);
        this.recordListView.setAdapter(adapter);
        // Records load asynchronously while strangers load synchronously here, so the stranger
        // list is filled first.
        this.loadRecordData();
        this.loadLocalStrangeList();
    }

    private void loadRecordData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Friend> loadedList = new ArrayList<>();
                // Upper time bound for the query, TimeUtils' current time plus 10 in its units; at
                // most 100 messages from the dial_records conversation are read.
                long time_delay = TimeUtils.sk_time_current_time() + 10;
                List<ChatMessage> messages = ChatMessageDao.getInstance().getSingleChatMessages(getCurrentUserId(), "dial_records", time_delay, 100);
                Friend friend;
                // Each stored message becomes one row: sender id and name, the accid kept in the
                // object id, send time, content shown as the call-length text, and the message
                // type that picks the icon and call kind.
                for (ChatMessage message : messages) {
                    friend = new Friend();
                    friend.setUserId(message.getFromUserId());
                    friend.setNickName(message.getFromUserName());
                    friend.setAccid(message.getObjectId());
                    friend.setTimeSend(message.getTimeSend());
                    friend.setContent(message.getContent());
                    friend.setType(message.getType());
                    friend.setMessageId(message.getPacketId());
                    // These pinyin forms of the nickname are what dealInputEvent matches typed
                    // text against.
                    friend.setFullcut(PinyinUtils.getFullcut(friend.getNickName()));
                    friend.setShortcut(PinyinUtils.getShortcut(friend.getNickName()));
                    loadedList.add(friend);
                }
                // Hands the filled list back to the main thread, where it replaces the records; the
                // handler then shows the full record list.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        recordFriendList.clear();
                        recordFriendList.addAll(loadedList);
                    }
                });
                // Queued after the posted Runnable with no delay on the same main-thread queue, so
                // the list is replaced before handleMessage refreshes the adapter.
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    private void initActionBar() {
        // Hides the support action bar; the layout's own title views take its place.
        this.getSupportActionBar().hide();

        ImageView ivTitleBack = (ImageView) this.findViewById(R.id.iv_title_left);
        SkinUtils.setLeftIcon(ivTitleBack);
        ivTitleBack.setOnClickListener(this);
        TextView mTitle = (TextView) this.findViewById(R.id.tv_title_center);
        mTitle.setTextColor(SkinUtils.getTitleColor());
        mTitle.setText(InternationalizationHelper.getString("A02_01_L104"));
    }

    @Override
    public void onClick(View v) {
        // Tapping the dial panel area reopens the panel; the title's back icon closes the screen.
        switch (v.getId()) {
            case R.id.dial_panel_view:
                this.dialPanelWindow.showDialPanel(dialRootLayout);
                break;
            case R.id.iv_title_left:
                this.finish();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only while still registered, pairing with the register call in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * 开始音频
     */
    @Override
    public void onAudioChatPermissionSuccess(int operatorCode) {
        // 启动音视频通话
        this.startJitsiAudioChat(true);
    }

    /**
     * 开始视频
     */
    @Override
    public void onVideoChatPermissionSuccess(int operatorCode) {
        // Reached after the video permission request from clickVideoBtnEvent succeeds; false asks
        // for a video call, and the operator code is not read.
        this.startJitsiAudioChat(false);
    }

    /**
     * Drops the request when TimeUtils reports a fast repeat click, so a double tap starts one
     * call.
     */
    private void startJitsiAudioChat(boolean isOnlyAudio) {
        if (TimeUtils.isFastClick()) {
            return;
        }
        this.checkFloatPermission(isOnlyAudio);
    }

    private void checkFloatPermission(boolean isOnlyAudio) {
        // Below API 23 this check returns true and the call starts at once. When the check returns
        // false, a dialog sends the user to the overlay permission screen.
        if (commonROMPermissionCheck()) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(getCurrentContext())) {
                    startAudioVideoChat(isOnlyAudio);
                }
            } else {
                startAudioVideoChat(isOnlyAudio);
            }
        } else {
            // The dialog has only a positive button, which opens the system overlay settings;
            // dismissing it leaves the call unstarted.
            new android.app.AlertDialog.Builder(getCurrentContext()).setTitle(InternationalizationHelper.getString("A03_02_L023")).setMessage(InternationalizationHelper.getString("A05_01_L162")).setPositiveButton(InternationalizationHelper.getString("A05_01_L163"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestAlertWindowPermission();
                }
            }).create().show();
        }
    }

    /**
     * 请求用户给予悬浮窗的权限
     */
    private void requestAlertWindowPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        // The package: URI opens this app's own overlay settings page; the result comes back under
        // request code 2.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 2);
    }

    /**
     * Calls Settings.canDrawOverlays through reflection on API 23 and later, invoked as a static
     * method with a null receiver. result starts true, so older versions and any reflection
     * failure both count as permitted.
     */
    private boolean commonROMPermissionCheck() {
        Boolean result = true;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Class clazz = Settings.class;
            Method canDrawOverlays = null;
            try {
                canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                result = (Boolean) canDrawOverlays.invoke(null, this);
            } catch (Exception e) {
            }
        }
        return result;
    }

    private void startAudioVideoChat(boolean isOnlyAudio) {
        // A tapped row's user is called directly. Otherwise looks the friend up by the typed accid,
        // so that friend must already be stored. For an unknown accid, loadStrangeInfo saves the
        // user before it calls this.
        Friend friend = callTarget != null ? callTarget : FriendDao.getInstance().getFriendByAccid(getCurrentUserId(), inputContent);
        // Display name for the call: the remark name when set, otherwise the nickname.
        String remark = friend.getRemarkName();
        if (TextUtils.isEmpty(friend.getRemarkName())) {
            remark = friend.getNickName();
        }
        MediaHelper.startSingleCall(friend.getUserId(), remark, isOnlyAudio);
    }


    /**
     * 过滤搜索
     */
    private void dealInputEvent(String mContent) {
        // Empty input shows the full record list again, without strangers.
        if (TextUtils.isEmpty(mContent)) {
            this.adapter.setData(this.recordFriendList);
            return;
        }

        // Strangers are added first, so matching strangers list above matching records. No
        // de-duplication is done, so a user in both lists matches once for each.
        List<Friend> mergeList = new ArrayList<>();
        mergeList.addAll(this.strangeFriendList);
        mergeList.addAll(this.recordFriendList);

        List<Friend> filterList = new ArrayList<>();
        String accid;
        String username;
        String fullCut;
        String shortCut;
        for (Friend friend : mergeList) {
            accid = friend.getAccid();
            username = friend.getNickName();
            fullCut = friend.getFullcut();
            shortCut = friend.getShortcut();
            boolean isHasAccid = (!TextUtils.isEmpty(accid) && accid.contains(mContent));
            // Only the nickname is lowercased, the input is not: "zh" matches the name "Zhang",
            // but "ZH" does not. Accid and the pinyin forms are compared as stored.
            boolean isHasName = (!TextUtils.isEmpty(username) && username.toLowerCase().contains(mContent));
            boolean isHasFullCut = (!TextUtils.isEmpty(fullCut) && fullCut.contains(mContent));
            boolean isHasShortCut = (!TextUtils.isEmpty(shortCut) && shortCut.contains(mContent));
            // Any one match keeps the entry; for example input "13" keeps a friend whose accid is
            // "8138" even when the name does not match.
            if (isHasAccid || isHasName || isHasFullCut || isHasShortCut) {
                filterList.add(friend);
            }
        }

        this.adapter.setData(filterList);
    }


    @Override
    public void clickKeyValue(String content) {
        // Stored so clickAudio, clickVideo, loadStrangeInfo and startAudioVideoChat read the
        // latest typed text; each key press re-filters the list.
        this.inputContent = content;
        dealInputEvent(content);
    }

    @Override
    public void clickBack() {
        this.finish();
    }

    /**
     * 点击音频
     */
    @Override
    public void clickAudio() {
        // Without typed text there is no accid to call, so a toast is shown instead.
        if (TextUtils.isEmpty(inputContent)) {
            ToastUtil.showToast(DialActivity.this, InternationalizationHelper.getString("A01_03_H009"));
            return;
        }
        // Cleared so startAudioVideoChat resolves the typed accid rather than a row tapped
        // earlier.
        callTarget = null;
        Friend inputFriend = FriendDao.getInstance().getFriendByAccid(getCurrentUserId(), inputContent);
        // A locally known friend goes straight to the permission step; otherwise the server is
        // asked about the accid first, with true meaning audio.
        if (inputFriend != null) {
            clickAudioBtnEvent();
        } else {
            loadStrangeInfo(true);
        }
    }


    /**
     * Delivered on the main thread, so the synchronous loadLocalStrangeList touches
     * strangeFriendList on the same thread as dealInputEvent.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(final MessageEventUpdateDialRecord message) {
        loadRecordData();
        loadLocalStrangeList();
    }


    private void loadLocalStrangeList() {
        // Cleared first so a reload replaces rather than appends; if the DAO returns null or
        // nothing, the list stays empty.
        this.strangeFriendList.clear();
        List<Friend> strangeList = FriendDao.getInstance().getStrangeFriends(getCurrentUserId());
        if (strangeList == null || strangeList.size() <= 0) {
            return;
        }

        String fullCut;
        String shortCut;
        for (Friend friend : strangeList) {
            fullCut = PinyinUtils.getFullcut(friend.getNickName());
            shortCut = PinyinUtils.getShortcut(friend.getNickName());
            // checked marks the row as a stranger for the adapter, which then leaves time and
            // content blank.
            friend.setChecked(true);
            friend.setFullcut(fullCut);
            friend.setShortcut(shortCut);
            strangeFriendList.add(friend);
        }
    }


    /***
     * 根据accid查询用户信息
     */
    private void loadStrangeInfo(final boolean isOnlyAudio) {
        // The progress dialog is closed in both callbacks below.
        showProgressDialogWithCancel();
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("access_token", getCurrentAccessToken());
        stringMap.put("accid", inputContent);
        HttpUtils.post().url(mConfig.USER_GET_URL_ACCID).params(stringMap).build().execute(new IChatCallBack<User>(User.class) {

            @Override
            public void onResponse(ObjectResult<User> result) {
                dismissDialog();
                // Code 1 saves the user as a status-3 friend owned by the current user, so the
                // getFriendByAccid lookup in startAudioVideoChat finds it, then resumes the audio
                // or video path the caller chose. Code 1032 shows a toast; other codes only close
                // the dialog.
                if (result.getResultCode() == 1) {
                    User strangeUser = result.getData();
                    // 保存 用户信息
                    Friend strangeFriend = new Friend();
                    strangeFriend.setUserId(strangeUser.getUserId());
                    strangeFriend.setOwnerId(getCurrentUserId());
                    strangeFriend.setFullcut(PinyinUtils.getFullcut(strangeUser.getNickName()));
                    strangeFriend.setShortcut(PinyinUtils.getShortcut(strangeUser.getNickName()));
                    strangeFriend.setAccid(strangeUser.getAccid());
                    strangeFriend.setNickName(strangeUser.getNickName());
                    strangeFriend.setStatus(3);
                    FriendDao.getInstance().createOrUpdateFriend(strangeFriend);
                    if (isOnlyAudio) {
                        clickAudioBtnEvent();
                    } else {
                        clickVideoBtnEvent();
                    }
                } else if (result.getResultCode() == 1032) {
                    ToastUtil.showToast(DialActivity.this, InternationalizationHelper.getString("A05_01_L167"));
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // A failed request closes the dialog and shows the network error toast; no call is
                // started.
                dismissDialog();
                ToastUtil.showErrorNet(DialActivity.this);
            }
        });
    }


    @Override
    public void clickVideo() {
        if (TextUtils.isEmpty(inputContent)) {
            ToastUtil.showToast(DialActivity.this, InternationalizationHelper.getString("A01_03_H009"));
            return;
        }
        callTarget = null;
        Friend inputFriend = FriendDao.getInstance().getFriendByAccid(getCurrentUserId(), inputContent);
        if (inputFriend != null) {
            clickVideoBtnEvent();
        } else {
            loadStrangeInfo(false);
        }
    }

    private void clickAudioBtnEvent() {
        // When isThanM reports true, the permission manager requests audio-call permission and its
        // success lands in onAudioChatPermissionSuccess; otherwise the call path starts directly.
        if (getPermissionManagerUtil().isThanM()) {
            getPermissionManagerUtil().requestAudioChatPermission(0);
        } else {
            startJitsiAudioChat(true);
        }
    }

    private void clickVideoBtnEvent() {
        // Same split as clickAudioBtnEvent, with success landing in onVideoChatPermissionSuccess.
        if (getPermissionManagerUtil().isThanM()) {
            getPermissionManagerUtil().requestVideoChatPermission(0);
        } else {
            startJitsiAudioChat(false);
        }
    }


    /**
     * Shows either the record list or a filtered list, swapped in by setData. It keeps a reference
     * to the given list, so changes to that list appear after the next refresh.
     */
    private class DialRecordAdapter extends BaseAdapter {
        private List<Friend> dataList;

        public DialRecordAdapter(List<Friend> dataList) {
            this.dataList = dataList;
        }

        public void setData(List<Friend> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder holder = null;
            View view;
            // Inflates and caches the row's views only for a new row; a recycled row reuses the
            // holder kept in its tag.
            if (convertView == null) {
                holder = new MyViewHolder();
                view = LayoutInflater.from(DialActivity.this).inflate(R.layout.dial_record_item_layout, parent, false);
                holder.headImageView = (TNineGridImageView) view.findViewById(R.id.user_head_image_view);
                holder.nameView = (TextView) view.findViewById(R.id.user_name_view);
                holder.accidView = (TextView) view.findViewById(R.id.accid_view);
                holder.timeView = (TextView) view.findViewById(R.id.time_view);
                holder.callTypeView = (ImageView) view.findViewById(R.id.call_type_view);
                holder.timeLenView = (TextView) view.findViewById(R.id.time_len_view);
                holder.itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (MyViewHolder) view.getTag();
            }
            final Friend friend = this.dataList.get(position);
            AvatarHelper.getInstance().displaySingleAvatarUrl(friend.getUserId(), friend.getAvatarUrl(), holder.headImageView);
            holder.nameView.setText(friend.getNickName());
            // Types 103–105 show the call icon and 113–114 the video icon. Other types show no
            // icon.
            switch (friend.getType()) {
                case 103:
                case 104:
                case 105:
                    holder.callTypeView.setImageResource(R.drawable.dial_call_flag);
                    break;
                case 113:
                case 114:
                    holder.callTypeView.setImageResource(R.drawable.dial_video_flag);
                    break;
                default:
                    holder.callTypeView.setImageDrawable(null);
                    break;
            }
            // Stranger rows (checked) have no call time or content, so both fields are blanked.
            if (friend.getChecked()) {
                holder.timeView.setText("");
                holder.timeLenView.setText("");
            } else {
                holder.timeView.setText(TimeUtils.getFriendlyTimeDesc(DialActivity.this, friend.getTimeSend()));
                holder.timeLenView.setText(friend.getContent());
            }


            // A new listener per bind captures this row's friend. Tapping sets callTarget and
            // picks audio for types 103–105 and 0 and video for 113–114; other types ignore the
            // tap.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callTarget = friend;
                    switch (friend.getType()) {
                        case 103:
                        case 104:
                        case 105:
                        case 0:
                            clickAudioBtnEvent();
                            break;
                        case 113:
                        case 114:
                            clickVideoBtnEvent();
                            break;
                    }
                }
            });

            // Rows missing an accid or nickname are filled from the stored friend when it has
            // both. Otherwise a server fetch by user id starts, limited by requestMap, and
            // updateItem repaints the row when it returns.
            if (TextUtils.isEmpty(friend.getAccid()) || TextUtils.isEmpty(friend.getNickName())) {
                Friend dbFriend = FriendDao.getInstance().getFriend(getCurrentUserId(), friend.getUserId());
                if (dbFriend == null) {
                    loadStringInfoByUserId(friend.getUserId(), friend.getMessageId());
                } else if (TextUtils.isEmpty(dbFriend.getAccid()) || TextUtils.isEmpty(dbFriend.getNickName())) {
                    loadStringInfoByUserId(dbFriend.getUserId(), friend.getMessageId());
                } else {
                    holder.accidView.setText(dbFriend.getAccid());
                    holder.nameView.setText(dbFriend.getNickName());
                }
            } else {
                holder.accidView.setText(friend.getAccid());
            }
            return view;
        }

        class MyViewHolder {
            TextView  accidView;
            TextView  nameView;
            TextView  timeView;
            TextView  timeLenView;
            ImageView callTypeView;
            LinearLayout     itemLayout;
            TNineGridImageView headImageView;
        }

        /**
         * Repaints only rows on screen, mapping a list index to a child by subtracting the first
         * visible position: with first 5 and index 7, child 2 is updated. Rows off screen show the
         * new values when next bound, since the caller changed the Friend entries in place.
         */
        public void updateItem(Friend netFriend) {
            Friend friend;
            for (int i = 0; i < this.dataList.size(); i++) {
                friend = dataList.get(i);
                if (friend.getUserId().equals(netFriend.getUserId())) {
                    int index = this.dataList.indexOf(friend);
                    int first = recordListView.getFirstVisiblePosition();
                    int last = recordListView.getLastVisiblePosition();
                    if (index >= first && index <= last) {
                        View view = recordListView.getChildAt(index - first);
                        if (view != null) {
                            MyViewHolder viewHolder = (MyViewHolder) view.getTag();
                            if (viewHolder != null) {
                                viewHolder.accidView.setText(netFriend.getAccid());
                                viewHolder.nameView.setText(netFriend.getNickName());
                            }
                        }
                    }
                }
            }
        }

    }

    private void loadStringInfoByUserId(String userId, final String packetId) {
        // An id stays in requestMap from sending until a successful matching response, so repeated
        // binds of one row send one request.
        if (requestMap.containsKey(userId)) {
            return;
        }

        requestMap.put(userId, userId);
        // The copy holds the same Friend objects as the two lists, so changes made in the callback
        // show up in them.
        final List<Friend> tempFriendList = new ArrayList<>();
        tempFriendList.addAll(strangeFriendList);
        tempFriendList.addAll(recordFriendList);

        showProgressDialogWithCancel();
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("access_token", getCurrentAccessToken());
        stringMap.put("userId", userId);
        HttpUtils.post().url(mConfig.USER_GET_URL).params(stringMap).build().execute(new IChatCallBack<User>(User.class) {
            @Override
            public void onResponse(ObjectResult<User> result) {
                DialActivity.this.dismissDialog();
                if (result.getResultCode() == 1) {
                    User user = result.getData();
                    for (Friend tempFriend : tempFriendList) {
                        // Every entry with the returned user id is updated, saved as a status-3
                        // friend, its dial message updated and its row repainted.
                        if (user.getUserId().equals(tempFriend.getUserId())) {
                            requestMap.remove(user.getUserId());
                            tempFriend.setUserId(user.getUserId());
                            tempFriend.setOwnerId(getCurrentUserId());
                            tempFriend.setAccid(user.getAccid());
                            tempFriend.setNickName(user.getNickName());
                            tempFriend.setStatus(3);
                            tempFriend.setFullcut(PinyinUtils.getFullcut(user.getNickName()));
                            tempFriend.setShortcut(PinyinUtils.getShortcut(user.getNickName()));

                            FriendDao.getInstance().createOrUpdateFriend(tempFriend);
                            // The message update uses the packet id of the row that started the
                            // request.
                            ChatMessageDao.getInstance().updateMessageWithStangerState(getCurrentUserId(), user.getNickName(), user.getUserId(), packetId, user.getAccid());
                            adapter.updateItem(tempFriend);
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }


    /**
     * 检查第1次加载
     */
    private void checkFirstLoad() {
        // A stored value of 0 shows the reminder on every open; only the negative button stores 1
        // and stops it, while the positive button just closes it.
        if (AppconfigSp.getInstance(this).getShowDialogForDial() == 0) {
            this.showRemindDialog();
        }

    }

    /**
     * 显示提醒对话框
     */
    private void showRemindDialog() {
        final AlertDialogBase alertDialogBase = new AlertDialogBase(this);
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
                AppconfigSp.getInstance(DialActivity.this).setShowDialogForDial(1);
            }
        });
        alertDialogBase.setCancelable(true);
        alertDialogBase.show();
    }

    /**
     * Created while the activity is built on the main thread, so it runs there. Any message points
     * the adapter back at recordFriendList and refreshes it, which also drops a filtered view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            adapter.setData(recordFriendList);
        }
    };


}
