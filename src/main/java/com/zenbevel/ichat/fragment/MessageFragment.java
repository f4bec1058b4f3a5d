/*
 * Shows the logged-in user's recent conversations and the chat service's connection state in the
 * title bar, and handles chat-log search, QR-code scanning and joining group rooms from that
 * screen. Every reload goes through a MessageEventUpdate posted on the EventBus. loadDataEventBus
 * calls loadDatas, which queries FriendDao on a worker thread and hands the list to the handler;
 * the handler replaces mFriendList and refreshes MessageListAdapter. mFriendList is shared by the
 * adapter, the row click listener and the search path, which fills it with matching messages and
 * sets search. Tapping a group row first asks the bound CoreService to join the room, and the chat
 * screen opens only when a matching MessageEventJoinState arrives.
 */
package com.zenbevel.ichat.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.MessageEventJoinState;
import com.zenbevel.ichat.adapter.MessageEventUpdate;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.LoginRegisterResult;
import com.zenbevel.ichat.bean.RoomMember;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.broadcast.MsgBroadcast;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.call.IChatListCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.helper.ScanResultsHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.listeners.PermissionManagerUtil;
import com.zenbevel.ichat.sp.AppconfigSp;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.MainActivity;
import com.zenbevel.ichat.ui.account.DataDownloadActivity;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.circle.BasicInfoActivity;
import com.zenbevel.ichat.ui.groupchat.SelectContactsActivity;
import com.zenbevel.ichat.ui.me.AddMyCardActivity;
import com.zenbevel.ichat.ui.message.ChatActivity;
import com.zenbevel.ichat.ui.message.MucChatActivity;
import com.zenbevel.ichat.ui.message.NewFriendActivity;
import com.zenbevel.ichat.ui.message.RoomInfoActivity;
import com.zenbevel.ichat.ui.nearby.UserSearchActivity;
import com.zenbevel.ichat.ui.tool.WebViewActivity;
import com.zenbevel.ichat.util.DeviceInfoUtil;
import com.zenbevel.ichat.util.HtmlUtils;
import com.zenbevel.ichat.util.HttpUtil;
import com.zenbevel.ichat.util.JsonUtils;
import com.zenbevel.ichat.util.LocaleHelper;
import com.zenbevel.ichat.util.Md5Util;
import com.zenbevel.ichat.util.PreferenceUtils;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.util.Uiutils;
import com.zenbevel.ichat.util.ViewHolder;
import com.zenbevel.ichat.view.AppleLoadingDialog;
import com.zenbevel.ichat.view.ClearEditText;
import com.zenbevel.ichat.view.MessageAvatar;
import com.zenbevel.ichat.view.PullToRefreshSlideListView;
import com.zenbevel.ichat.view.SelectMsgMenuPopwindow;
import com.zenbevel.ichat.view.SelectionFrame;
import com.zenbevel.ichat.view.TipEditDialog;
import com.zenbevel.ichat.volley.StringJsonObjectRequest;
import com.zenbevel.ichat.xmpp.CoreService;
import com.zenbevel.ichat.xmpp.ListenerManager;
import com.zenbevel.ichat.xmpp.MessageXmppState;
import com.zenbevel.ichat.xmpp.XmppConnectionManager;
import com.zenbevel.ichat.xmpp.listener.AuthStateListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.roamer.slidelistview.SlideBaseAdapter;
import com.roamer.slidelistview.SlideListView;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * Serves as the listener for four callbacks. AuthStateListener reports connection changes,
 * PermissionGrantedListener reports the camera grant, onLoginFailedListener delivers an error
 * code, and ConfirmOnClickListener receives the room-verification dialog's input and buttons.
 */
public class MessageFragment extends EasyFragment implements AuthStateListener, PermissionManagerUtil.PermissionGrantedListener, LoginHelper.onLoginFailedListener, TipEditDialog.ConfirmOnClickListener {

    private ImageView mIvTitleLeft;
    private ImageView mIvTitleRight;
    private TextView mTvTitle;
    /**
     * Set only in onServiceConnected and cleared on disconnect and in onDestroy. Until the
     * asynchronous bind completes it is null, and each use in this class checks for that.
     */
    private CoreService mService;
    private ClearEditText mEditText;
    private PullToRefreshSlideListView mListView;

    private SelectMsgMenuPopwindow menuWindow;

    /**
     * Holds the scanner intent; both launch paths use request code 888, which onActivityResult
     * matches.
     */
    private Intent intent;
    private SelectionFrame mSelectionFrame;

    /**
     * Filled by inputContent as the user types in tipEditDialog. It is reset to "" once an invite
     * is sent, so confirm rejects a second send until new text is entered.
     */
    private String verifyStr;

    /**
     * Holds either the recent-conversation rows or, after queryChatMessage, the search matches.
     * The adapter indexes it directly, so any change must be followed by updataListView.
     */
    private List<Friend> mFriendList;
    private MessageListAdapter mAdapter;
    private PermissionManagerUtil permissionManagerUtil;
    private TipEditDialog tipEditDialog;
    /**
     * Last code passed to onErrorCode. When a login fails without a server message, a value of 256
     * chooses the local-database toast over the generic one.
     */
    private int localErrorCode;
    /**
     * Room id kept from getRoonInfo while the verification dialog is open, because startSendInvite
     * runs later from the dialog's confirm callback.
     */
    private String roomId;
    private ProgressBar connectProgressbar;

    /**
     * True after a search and false again at the start of each loadDatas. While true, chats opened
     * from the list carry the "jilu_id" and "isserch" extras.
     */
    private boolean search;
    private LinearLayout noticeLayout;
    /**
     * Guards the broadcast receiver so it is registered once and unregistered at most once in
     * onDestroy.
     */
    private boolean isRegisterReceiver = false;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean viewCreated) {
        // Created up front but shown only when a scanned room needs verification; its buttons call
        // back into confirm, cancel and inputContent.
        tipEditDialog = new TipEditDialog(getContext());
        mIvTitleLeft = (ImageView) findViewById(R.id.iv_title_left);
        mTvTitle = (TextView) findViewById(R.id.tv_title_center);
        connectProgressbar = (ProgressBar) findViewById(R.id.connect_progressbar);
        mTvTitle.setTextColor(SkinUtils.getTitleColor());
        mTvTitle.setText(InternationalizationHelper.getString("JXMainViewController_Message"));
        mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title in state 2 only restores the plain title text. In any other
                // state it offers a confirmation dialog whose confirm button starts
                // ReConnectThreadStart.
                if (XmppConnectionManager.mCurrtState == 2) {
                    mTvTitle.setText(InternationalizationHelper.getString("JXMainViewController_Message"));
                } else {
                    mSelectionFrame = new SelectionFrame(getActivity());
                    mSelectionFrame.setSomething(getString(R.string.app_name), InternationalizationHelper.getString("JX_is_connected_hand"), new SelectionFrame.OnSelectionFrameClickListener() {
                        @Override
                        public void confirmClick() {
                            ReConnectThreadStart();
                        }
                    });
                    mSelectionFrame.show();
                }
            }
        });
        mIvTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        mEditText = (ClearEditText) findViewById(R.id.search_edit);
        mListView = (PullToRefreshSlideListView) findViewById(R.id.pull_refresh_list);
        initViews();

        // BIND_AUTO_CREATE starts CoreService if needed. mService is filled asynchronously by
        // mConnection, so code that runs right after this still sees null.
        getActivity().bindService(CoreService.getIntent(), mConnection, Context.BIND_AUTO_CREATE);

        // initViews has already registered this fragment with the EventBus, so this post reaches
        // loadDataEventBus and performs the first load.
        EventBus.getDefault().post(new MessageEventUpdate(true));

        // Created after initViews, and used only by the scan icon in onClick.
        permissionManagerUtil = new PermissionManagerUtil(getActivity(), this);
    }

    private void initViews() {
        SkinUtils.setScanIcon(mIvTitleLeft);
        SkinUtils.setRightIcon(mIvTitleRight);
        appendClick(mIvTitleLeft);
        appendClick(mIvTitleRight);
        TextView cancelTv = (TextView) findViewById(R.id.tv_search_cancel);
        cancelTv.setText(InternationalizationHelper.getString("JX_Cancle"));
        appendClick(R.id.tv_search_cancel);
        // Captured once per view creation. The nickname is passed to joinMucChat when a group row
        // is tapped.
        final String mLoginUserId = MyApplication.getInstance().getLoginUserId();
        final String mLoginUserName = MyApplication.getInstance().getLoginUser().getNickName();

        mAdapter = new MessageListAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.getRefreshableView().setAdapter(mAdapter);
        // Only pull-from-top is enabled. Pulling posts an update event, and the spinner stops when
        // the handler installs the reloaded list.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SlideListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<SlideListView> refreshView) {
                EventBus.getDefault().post(new MessageEventUpdate(true));
            }
        });
        mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // the item id is the adapter position, unaffected by list headers
                int index = (int) id;
                // itemFriend and isClickItem remember the tapped row, so the asynchronous join
                // result can be matched to it in helloEventBus.
                Friend friend = mFriendList.get(index);
                itemFriend = mFriendList.get(index);
                isClickItem = true;
                System.out.println("-----------------------" + friend.toString());
                // When the application's isChatClick flag is false, the tap is recorded but
                // nothing opens.
                if (!MyApplication.getInstance().isChatClick) {
                    return;
                }
                Intent intent = new Intent();
                // Group rows (roomFlag 1) do not open a screen here. The loading dialog stays up
                // until helloEventBus receives the join result for this user id.
                if (friend.getRoomFlag() == 1) {
                    AppleLoadingDialog.showDialog(getActivity());
                    if (mService != null)
                        mService.joinMucChat(friend.getUserId(), mLoginUserName,  friend.getTimeSend());
                } else {
                    // The id "10001" opens NewFriendActivity without extras. Other rows with
                    // roomFlag 0 open ChatActivity with the Friend, and the logged-in user's own
                    // id also adds "isMyComputer".
                    if (friend.getUserId().equals("10001")) {
                        System.out.println("---------新py--");
                        intent.setClass(getActivity(), NewFriendActivity.class);
                    } else if (friend.getRoomFlag() == 0) {
                        System.out.println("---------geren--");
                        intent.setClass(getActivity(), ChatActivity.class);
                        intent.putExtra("friend", friend);
                        if (mFriendList.get(index).getUserId().equals(mLoginUserId)) {
                            intent.putExtra("isMyComputer", true);
                        }
                    }
                    if (search) {
                        intent.putExtra("jilu_id", friend.getTimeSend());
                        intent.putExtra("isserch", true);
                    }
                    startActivity(intent);
                    // Runs after startActivity so the unread badge and totals are reset for the
                    // conversation just opened.
                    clearMessageNum(friend);
                }
            }

        });

        mEditText.setHint(InternationalizationHelper.getString("JX_SearchChatLog"));
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input is trimmed, so typing only spaces counts as empty. A non-empty key
                // searches on the main thread. An empty key hides the keyboard, drops focus and
                // reloads the full conversation list.
                String key = s.toString().trim();
                if (!TextUtils.isEmpty(key)) {
                    queryChatMessage(key);
                } else {
                    ((MainActivity) getActivity()).hideInput();
                    mEditText.clearFocus();
                    EventBus.getDefault().post(new MessageEventUpdate(true));
                }
            }
        });
        // Removed again in onDestroy, so auth changes stop reaching a destroyed fragment.
        ListenerManager.getInstance().addAuthStateChangeListener(this);

        if (!isRegisterReceiver) {
            isRegisterReceiver = true;
            IntentFilter filter = new IntentFilter("com.zenbevel.ichat.action.msg_ui_update");
            getActivity().registerReceiver(mUpdateReceiver, filter);
        }
        // Paired with the unregister call in onDestroy. The @Subscribe methods below receive
        // events only while registered.
        EventBus.getDefault().register(this);


        // The battery-optimisation prompt is attempted at most once per install. The flag becomes
        // 1 after the first attempt, whether or not the user accepts.
        if (AppconfigSp.getInstance(getActivity()).getIsOpenBatteryManager() == 0) {

            ignoreBatteryOptimization(getActivity());

            AppconfigSp.getInstance(getActivity()).setIsOpenBatteryManager(1);
        }
    }

    /**
     * Set true on every row tap and cleared only when a matching join result is handled with the
     * loading dialog still showing.
     */
    private boolean isClickItem;
    private Friend itemFriend;

    /**
     * Runs on the main thread. It ignores join results unless a row was tapped, the event's userId
     * equals the tapped row's id, and the loading dialog is still showing, so a result arriving
     * after the dialog is gone is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventJoinState messageEventJoinState) {
        if (!isClickItem) {
            return;
        }
        if (itemFriend != null && itemFriend.getUserId().equals(messageEventJoinState.userId)) {
            boolean isJoined = messageEventJoinState.isJoined;
            if (!AppleLoadingDialog.isShowingAppleDialog()) {
                return;
            }
            AppleLoadingDialog.dismissDialog();
            isClickItem = false;
            Intent intent = new Intent(getActivity(), MucChatActivity.class);
            // On success it opens MucChatActivity for the remembered room, with the search extras
            // when search is set, and clears its unread count. On failure it only shows a toast
            // and the list stays in place.
            if (isJoined) {
                System.out.println("---------qunliao--");
                intent.putExtra("userId", itemFriend.getUserId());
                intent.putExtra("nickName", itemFriend.getNickName());
                if (search) {
                    intent.putExtra("jilu_id", itemFriend.getTimeSend());
                    intent.putExtra("isserch", true);
                }
                startActivity(intent);
                clearMessageNum(itemFriend);
            } else {
                ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("Joining_session_failed"));
            }
        }

    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = ((CoreService.CoreServiceBinder) service).getService();
            // onDestroy unbinds only while this flag is set.
            isRegisterService = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // isRegisterService stays true here, so onDestroy still calls unbindService for a
            // binding whose service has disconnected.
            mService = null;
            Log.e("*********", "服务中断了");
        }
    };

    /**
     * A no-argument Handler uses the looper of the thread that builds the fragment, so
     * handleMessage runs there and may touch views.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is the List<Friend> posted by loadDatas. The field now refers to that list,
            // and the adapter reads it directly.
            mFriendList = (List<Friend>) msg.obj;
            updataListView();
            mListView.onRefreshComplete();
        }
    };
    /**
     * Becomes true only after a successful bind, so onDestroy never unbinds a connection that was
     * not established.
     */
    private boolean isRegisterService;

    /**
     * Acts only on API 23 and above. It opens the system request only when the app is not already
     * exempt, and any exception, such as having no activity for the intent, is swallowed so the
     * list still loads.
     */
    public void ignoreBatteryOptimization(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PowerManager powerManager = (PowerManager) getActivity().getSystemService(Activity.POWER_SERVICE);
                boolean hasIgnored = powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());

                if (!hasIgnored) {

                    Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);

                    // The settings action needs a "package:" URI naming this app, for example
                    // "package:" followed by the value of getPackageName().
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));

                    startActivity(intent);
                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * Undoes each registration made in onCreateView and initViews: the receiver, the auth
     * listener, the EventBus subscription and the service binding.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRegisterReceiver) {
            isRegisterReceiver = false;
            getActivity().unregisterReceiver(mUpdateReceiver);
        }
        ListenerManager.getInstance().removeAuthStateChangeListener(this);
        EventBus.getDefault().unregister(this);
        if (isRegisterService)
            getActivity().unbindService(mConnection);
        mService = null;
    }


    /**
     * Reads the fragment's mFriendList directly rather than keeping a copy. Each row has a front
     * view and a right-side back view with the pin and delete actions, revealed by sliding.
     */
    class MessageListAdapter extends SlideBaseAdapter {


        public MessageListAdapter(Context context) {
            super(context);
        }

        private List<RoomMember> memberS = new ArrayList<>();
        private List<String> urlS = new ArrayList<>();

        @Override
        public int getCount() {
            // A null list shows zero rows; getItem below likewise returns null instead of failing.
            return mFriendList != null ? mFriendList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            if (mFriendList != null)
                return mFriendList.get(position);
            else
                return null;
        }

        @Override
        public long getItemId(int position) {
            // The id is the position itself, which the row click listener casts back into an index
            // into mFriendList.
            return position;
        }

        /**
         * Rows whose user id is "10000" or "10001" cannot be slid open, so they offer no pin or
         * delete actions. All others use the base adapter's slide mode.
         */
        @Override
        public SlideListView.SlideMode getSlideModeInPosition(int position) {
            Friend friend = mFriendList.get(position);
            if (friend != null && (friend.getUserId().equals("10000") || friend.getUserId().equals("10001"))) {
                return SlideListView.SlideMode.NONE;
            }
            return super.getSlideModeInPosition(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A recycled row keeps its old views, so every field below is reset on each call. Only
            // a missing row is built by createConvertView.
            if (convertView == null) {
                convertView = createConvertView(position);
            }

            final String mLoginUserId = MyApplication.getInstance().getLoginUserId();
            final String mLoginUserName = MyApplication.getInstance().getLoginUser().getNickName();

            TextView titleContentTV = ViewHolder.get(convertView, R.id.num_tv);
            TextView nickNameTV = ViewHolder.get(convertView, R.id.nick_name_tv);
            TextView contentTV = ViewHolder.get(convertView, R.id.content_tv);
            TextView timeTV = ViewHolder.get(convertView, R.id.time_tv);
            TextView deleteTV = ViewHolder.get(convertView, R.id.delete_tv);
            TextView topTV = ViewHolder.get(convertView, R.id.top_tv);
            TextView itemMessageTipTV = ViewHolder.get(convertView, R.id.item_message_tip);

            RelativeLayout itemMsgWarp = ViewHolder.get(convertView, R.id.item_friend_warp);

            MessageAvatar audioDot = ViewHolder.get(convertView, R.id.avatar_imgS);
            final Friend friend = mFriendList.get(position);

            audioDot.fillData(friend);

            // The user's own id is labelled with the localized "My_Computer" text. Other rows
            // prefer a non-null remark name over the nickname.
            if (mLoginUserId.equals(friend.getUserId())) {
                nickNameTV.setText(InternationalizationHelper.getString("My_Computer"));
            } else
                nickNameTV.setText(friend.getRemarkName() != null ? friend.getRemarkName() : friend.getNickName());
            Log.e("nickname", friend.getRemarkName() != null ? friend.getRemarkName() : friend.getNickName());
            System.out.println("-----------------------XIAOXIXINDATE1>>>--------------------" + friend.toString());
            timeTV.setText(TimeUtils.getFriendlyTimeDesc(getActivity(), friend.getTimeSend()));
            System.out.println("-----------------------XIAOXIXINDATE2>>>--------------------" + TimeUtils.getFriendlyTimeDesc(getActivity(), friend.getTimeSend()));
            // Hidden by default because rows are recycled; each branch below that finds a marker
            // makes it visible again.
            itemMessageTipTV.setVisibility(View.GONE);
            CharSequence mContent;
            // Group content gets special characters replaced, "\n" turned into "\r\n" and a span
            // transform applied. Markers are then tested in order: "&8824", then "@" plus the
            // localized all-members word, then "@" plus the user's nickname. Only the first match
            // sets the tip, and replaceFirst strips one occurrence. For example, with nickname
            // Ann, "@Ann hi" becomes " hi" and shows the someone-at-me tip. The tagged branches
            // produce a plain String, so spans survive only when no marker matches.
            if (friend.getRoomFlag() == 1) {
                CharSequence contentStr = HtmlUtils.transform200SpanString(StringUtils.replaceSpecialChar(friend.getContent()).replaceAll("\n",
                        "\r\n"), true);
                if (contentStr.toString().contains("&8824")) {
                    mContent = contentStr.toString().replaceFirst("&8824", "");
                    itemMessageTipTV.setVisibility(View.VISIBLE);
                    itemMessageTipTV.setText(InternationalizationHelper.getString("JX_Draft"));
                } else if (contentStr.toString().contains("@" + InternationalizationHelper.getString("JX_AtALL"))) {
                    mContent = contentStr.toString().replaceFirst("@" + InternationalizationHelper.getString("JX_AtALL"), "");
                    itemMessageTipTV.setVisibility(View.VISIBLE);
                    itemMessageTipTV.setText(InternationalizationHelper.getString("JX_at_all_members"));

                } else if (contentStr.toString().contains("@" + mLoginUserName)) {
                    // Pattern.quote makes characters such as "." or "+" in a nickname match
                    // literally instead of as regex syntax.
                    mContent = contentStr.toString().replaceFirst(Pattern.quote("@" + mLoginUserName), "");
                    itemMessageTipTV.setVisibility(View.VISIBLE);
                    itemMessageTipTV.setText(InternationalizationHelper.getString("JX_someone_at_me"));
                } else
                    mContent = contentStr;

            } else {
                // One-to-one rows use the raw content and check only the "&8824" marker; no
                // @-mention handling applies.
                mContent = friend.getContent();
                if (mContent.toString().contains("&8824")) {
                    mContent = mContent.toString().replaceFirst("&8824", "");
                    itemMessageTipTV.setVisibility(View.VISIBLE);
                    itemMessageTipTV.setText(InternationalizationHelper.getString("JX_Draft"));
                }

            }
            // Content exactly equal to the case label is shown as the localized JX_Card word in
            // brackets. Any other non-empty content is shown unchanged, and empty content clears
            // the text.
            if (!TextUtils.isEmpty(mContent.toString())) {
                switch (mContent.toString()) {
                    case "[名片]": {
                        contentTV.setText("[" + InternationalizationHelper.getString("JX_Card") + "]");
                        break;
                    }
                    default:
                        contentTV.setText(mContent);
                        break;
                }
            } else {
                contentTV.setText("");
            }
            Uiutils.updateNum(titleContentTV, friend.getUnReadNum());
            // Avatar taps on rows with roomFlag 0 do nothing for ids "10000" and "10001" and open
            // BasicInfoActivity for everyone else. Group rows open RoomInfoActivity unless
            // groupStatus is 1 or 2.
            audioDot.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (friend.getRoomFlag() == 0) {
                        if (friend.getUserId().equals("10000")) {

                        } else if (friend.getUserId().equals("10001")) {
                        } else {
                            Intent intent = new Intent(getActivity(), BasicInfoActivity.class);
                            intent.putExtra("userId", friend.getUserId());
                            startActivity(intent);
                        }
                    } else {

                        if (friend.getGroupStatus() == 1 || friend.getGroupStatus() == 2) {
                            return;
                        } else {
                            Intent intent = new Intent(getActivity(), RoomInfoActivity.class);
                            intent.putExtra("userId", friend.getUserId());
                            startActivity(intent);
                        }
                    }


                }
            });
            // A topTime of 0 means the row is not pinned, giving a white background and the pin
            // label; any other value gives grey and the unpin label. The value is captured at bind
            // time, and the click handler toggles from it.
            final long time = friend.getTopTime();
            if (time == 0) {
                topTV.setText(InternationalizationHelper.getString("JX_Top"));
                itemMsgWarp.setBackgroundResource(R.color.white);
            } else {
                itemMsgWarp.setBackgroundResource(R.color.Grey_50);
                topTV.setText(InternationalizationHelper.getString("JX_CancelTop"));
            }
            topTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (time == 0) {
                        // Pinning stores the row's timeSend through updateTopFriend, and unpinning
                        // resets it. Either way the posted update reloads the whole list from the
                        // database.
                        FriendDao.getInstance().updateTopFriend(friend.getUserId(), friend.getTimeSend());
                    } else {
                        FriendDao.getInstance().resetTopFriend(friend.getUserId());
                    }
                    EventBus.getDefault().post(new MessageEventUpdate(true));
                }
            });

            deleteTV.setText(InternationalizationHelper.getString("JX_Delete"));
            // Deleting clears the conversation in FriendDao for both row kinds, and for one-to-one
            // rows also drops the message table. If the row had unread messages, that count is
            // broadcast first. The row is then removed from the in-memory list at the position
            // captured when it was bound, and the list is redrawn.
            deleteTV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String loginUserId = MyApplication.getInstance().getLoginUserId();
                    if (friend.getRoomFlag() == 0) {
                        FriendDao.getInstance().resetFriendMessage(loginUserId, friend.getUserId());
                        ChatMessageDao.getInstance().deleteMessageTable(loginUserId, friend.getUserId());
                    } else {
                        FriendDao.getInstance().resetFriendMessage(loginUserId, friend.getUserId());

                    }
                    if (friend.getUnReadNum() > 0)
                        MsgBroadcast.broadcastMsgNumUpdate(getActivity(), false, friend.getUnReadNum());

                    mFriendList.remove(position);
                    updataListView();
                }
            });
            return convertView;
        }

        /**
         * Front view for every row; a left back view id of 0 means nothing is revealed when
         * sliding the other way.
         */
        @Override
        public int getFrontViewId(int position) {
            return R.layout.row_nearly_message;
        }

        @Override
        public int getLeftBackViewId(int position) {
            return 0;
        }

        @Override
        public int getRightBackViewId(int position) {
            return R.layout.row_item_delete;
        }

    }

    /**
     * Zeroes the unread count in memory, marks the messages read in the database and asks
     * MainActivity to recompute its totals. Only the "10001" row triggers an immediate redraw
     * here.
     */
    private void clearMessageNum(Friend friend) {
        String loginUserId = MyApplication.getInstance().getLoginUserId();
        friend.setUnReadNum(0);
        if (friend.getUserId().equals("10001"))
            mAdapter.notifyDataSetChanged();

        // Requires the host to be MainActivity; any other host would make this cast throw
        // ClassCastException.
        MainActivity parentActivity = (MainActivity) getActivity();
        FriendDao.getInstance().markUserMessageRead(loginUserId, friend.getUserId());
        parentActivity.updateNumData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left: {
                // When isThanM reports true, the camera permission is requested and the scanner
                // opens later from onCameraPermissionSuccess. Otherwise it opens straight away
                // with the current language as an extra.
                if (permissionManagerUtil.isThanM()) {
                    permissionManagerUtil.requestCameraPermission();
                    return;
                }
                intent = new Intent(getActivity(), CaptureActivity.class);
                String lang = LocaleHelper.getLanguage(getActivity());
                Log.e("gsc", "当前语言:" + lang);
                intent.putExtra("language", lang);
                startActivityForResult(intent, 888);
                break;
            }
            case R.id.iv_title_right: {
                // Each menu choice dismisses the popup and then opens its screen: search users,
                // select contacts, or add a card.
                View.OnClickListener itemsOnClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menuWindow.dismiss();
                        switch (v.getId()) {
                            case R.id.btn_send_text:
                                startPage(UserSearchActivity.class);
                                break;
                            case R.id.btn_send_picture:
                                startPage(SelectContactsActivity.class);
                                break;
                            case R.id.btn_send_voice:
                                startPage(AddMyCardActivity.class);
                                break;
                            default:
                                break;
                        }
                    }
                };
                menuWindow = new SelectMsgMenuPopwindow(getActivity(), itemsOnClick);
                int xOffSet = menuWindow.getContentView().getMeasuredWidth();
                int width = v.getWidth();
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screenWidth = dm.widthPixels;

                // The popup is anchored below the icon with an x offset of twice the screen width
                // in pixels, for example 2160 on a display 1080 pixels wide.
                menuWindow.showAsDropDown(v, screenWidth * 2, 0);

                break;
            }
            // Clearing the text also fires afterTextChanged with an empty key, which posts its own
            // update, so the list is reloaded from both paths.
            case R.id.tv_search_cancel: {
                ((MainActivity) getActivity()).hideInput();
                mEditText.setText("");
                mEditText.clearFocus();
                EventBus.getDefault().post(new MessageEventUpdate(true));
                break;
            }
        }
    }

    /**
     * Runs synchronously on the main thread. It loads the recent conversations, asks
     * ChatMessageDao for content matches with the key in each, and collects every hit. The same
     * list object is then cleared and refilled with the hits, so with three conversations holding
     * 2, 0 and 1 matches the list shows 3 rows. The adapter and click listener treat those hits as
     * Friend rows.
     */
    private void queryChatMessage(String key) {
        String loginUserId = MyApplication.getInstance().getLoginUserId();
        String loginUserNickname = MyApplication.getInstance().getLoginUser().getNickName();
        List chatMessages = new ArrayList<>();
        mFriendList = FriendDao.getInstance().getNearlyFriendMsg(loginUserId);
        Log.i("gsc", "queryChatMessage: " + mFriendList.size());
        for (int i = 0; i < mFriendList.size(); i++) {
            Friend friend = mFriendList.get(i);
            List chatMessagesList = ChatMessageDao.getInstance().queryChatMessageByContent(friend, key);
            Log.i("gsc", "queryChatMessage2: " + chatMessagesList.size());
            if (chatMessagesList != null && chatMessagesList.size() > 0) {
                chatMessages.addAll(chatMessagesList);
            }
        }

        if (mFriendList != null) {
            mFriendList.clear();
        } else {
            mFriendList = new ArrayList<>();
        }

        // Set before the refresh, so the rows opened from these results carry the search extras.
        search = true;
        mFriendList.addAll(chatMessages);

        updataListView();
    }

    private void loadDatas() {
        String loginUserId = MyApplication.getInstance().getLoginUserId();
        String loginUserNickname = MyApplication.getInstance().getLoginUser().getNickName();

        if (mFriendList != null) {
            mFriendList.clear();
            updataListView();
        }

        // Reset here so chats opened from the reloaded list no longer get the search extras.
        search = false;
        if (loginUserId == null)
            loginUserId = MyApplication.getInstance().getLoginUserId();

        // The database query runs off the main thread. The list is cleared first, and the handler
        // message then installs the result, refreshes the adapter and ends the pull-to-refresh spinner.
        new Thread() {
            @Override
            public void run() {
                super.run();
                List<Friend> friends = FriendDao.getInstance().getNearlyFriendMsg(MyApplication.getInstance().getLoginUserId());
                handler.obtainMessage(0, friends).sendToTarget();

            }
        }.start();

    }

    /**
     * On the UI-update action it clears any non-empty search text, whose watcher also posts an
     * update, and then requests a reload itself.
     */
    private BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.zenbevel.ichat.action.msg_ui_update")) {
                if (!TextUtils.isEmpty(mEditText.getText().toString().trim()))
                    mEditText.setText("");
                EventBus.getDefault().post(new MessageEventUpdate(true));
            }
        }
    };

    /**
     * Only notifies the adapter; callers must already have changed mFriendList.
     */
    private void updataListView() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the global XmppConnectionManager.mCurrtState instead of its argument. In state 2 it
     * shows the online text without the spinner; in states 0 or 1 the online text with the
     * spinner; in any other state the offline text. It returns early when the view has not been
     * created yet.
     */
    @Override
    public void onAuthStateChange(int state) {
        int currentState = XmppConnectionManager.mCurrtState;
        if (mTvTitle == null)
            return;
        if (currentState == 2) {
            mTvTitle.setText(InternationalizationHelper.getString("JXMsgViewController_OnLine"));
            connectProgressbar.setVisibility(View.GONE);
        } else if (currentState == 0 || currentState == 1) {
            mTvTitle.setText(InternationalizationHelper.getString("JXMsgViewController_OnLine"));
            connectProgressbar.setVisibility(View.VISIBLE);
        } else {
            mTvTitle.setText(InternationalizationHelper.getString("JXMsgViewController_OffLine"));
            connectProgressbar.setVisibility(View.GONE);
        }
    }

    /**
     * Handles only request 888 with RESULT_OK. A URL containing "shikuId" is read for "action" and
     * "shikuId". A non-URL containing "shiku" is parsed as JSON and read for "action" and "shiku".
     * Any other URL opens in WebViewActivity, and everything else shows a not-recognized toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 888) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                String result = bundle.getString("result");
                Log.e("zq", "二维码扫描结果：" + result);

                if (result.contains("shikuId") && HttpUtil.isURl(result)) {
                    String action = ScanResultsHelper.linkValue(result, "action");
                    String shikuId = ScanResultsHelper.linkValue(result, "shikuId");

                    Log.e("zq", action + " , " + shikuId);

                    // In the URL path, "group" looks up or joins the room and "user" opens the
                    // profile; any other action value does nothing.
                    if ("group".equals(action)) {
                        getRoonInfo(shikuId);
                    } else if ("user".equals(action)) {
                        Intent intent = new Intent(getActivity(), BasicInfoActivity.class);
                        intent.putExtra("userId", shikuId);
                        startActivity(intent);
                    }
                } else if (result.contains("shiku") && (!HttpUtil.isURl(result))) {
                    JSONObject object;
                    try {
                        object = JSON.parseObject(result);
                    } catch (Exception e) {
                        object = null;
                    }

                    // If parsing fails, the object is null and action becomes null, so neither
                    // branch below runs and no toast is shown.
                    String action = object == null ? null : JsonUtils.fromAt(object, "action");

                    if ("group".equals(action)) {
                        getRoonInfo(JsonUtils.fromAt(object, "shiku"));
                    } else if ("user".equals(action)) {
                        Intent intent = new Intent(getActivity(), BasicInfoActivity.class);
                        intent.putExtra("userId", JsonUtils.fromAt(object, "shiku"));
                        startActivity(intent);
                    }
                } else if ((!result.contains("shikuId") && HttpUtil.isURl(result))) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", result);
                    intent.putExtra("isChat", false);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("Not_recognized"));
                }
            }
        }
    }

    /**
     * Looks in the local database first. A room already stored for this user opens directly.
     * Otherwise the room is fetched from the server: a room with isNeedVerify 1 keeps roomId and
     * opens the verification dialog, and any other room is joined at once.
     */
    private void getRoonInfo(final String roomId) {
        final String mLoginUserId = MyApplication.getInstance().getLoginUserId();
        Friend roomFriend = FriendDao.getInstance().getMucFriendByRoomId(roomId, mLoginUserId);
        if (roomFriend != null) {
            interMucChat(roomFriend.getUserId(), roomFriend.getNickName());
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
            params.put("roomId", roomId);

            HttpUtils.get().url(mConfig.ROOM_GET)
                    .params(params)
                    .build()
                    .execute(new IChatCallBack<MucRoom>(MucRoom.class) {
                        @Override
                        public void onResponse(ObjectResult<MucRoom> result) {
                            final MucRoom mucRoom = result.getData();
                            if (mucRoom.getIsNeedVerify() == 1) {
                                MessageFragment.this.roomId = roomId;
                                tipEditDialog.addConfirmOnClickListener(MessageFragment.this);
                                tipEditDialog.show();
                            } else {
                                joinRoom(mucRoom, mLoginUserId);
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtil.showErrorData(getActivity());
                        }
                    });
        }
    }

    /**
     * Shows a cancellable progress dialog and sends type "1" when the room's creator is the
     * logged-in user, "2" otherwise. On success it stores the SHOW_READ preference when showRead
     * is 1, then saves a local Friend with roomFlag 1, status 2 and the current time. Saving it
     * first lets a later getRoonInfo for the same room find it in the database. The chat screen
     * opens afterwards.
     */
    private void joinRoom(final MucRoom mucRoom, final String mLoginUserId) {
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("roomId", mucRoom.getId());
        if (mucRoom.getUserId().equals(mLoginUserId))
            params.put("type", "1");
        else
            params.put("type", "2");

        HttpUtils.get().url(mConfig.ROOM_JOIN)
                .params(params)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (mucRoom.getShowRead() == 1)
                            PreferenceUtils.putBoolean(getActivity(), "SHOW_READ" + mucRoom.getJid(), true);
                        Friend friend = new Friend();
                        friend.setOwnerId(mLoginUserId);
                        friend.setUserId(mucRoom.getJid());
                        friend.setNickName(mucRoom.getName());
                        friend.setDescription(mucRoom.getDesc());
                        friend.setRoomFlag(1);
                        friend.setRoomId(mucRoom.getId());
                        friend.setRoomCreateUserId(mucRoom.getUserId());
                        friend.setTimeSend(TimeUtils.sk_time_current_time());
                        friend.setStatus(2);

                        FriendDao.getInstance().createOrUpdateFriend(friend);

                        interMucChat(mucRoom.getJid(), mucRoom.getName());
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(getActivity());
                    }
                });
    }

    private void startPage(Class<?> page) {
        startActivity(new Intent(getActivity(), page));
    }

    /**
     * Opens MucChatActivity with isGroupChat set, then broadcasts the cardcast UI-update action so
     * listeners elsewhere in the app can refresh.
     */
    private void interMucChat(String toUserId, String toUserName) {
        Intent intent = new Intent(getActivity(), MucChatActivity.class);
        intent.putExtra("userId", toUserId);
        intent.putExtra("nickName", toUserName);
        intent.putExtra("isGroupChat", true);
        startActivity(intent);
        Intent intent1 = new Intent();
        intent1.setAction("com.zenbevel.ichat.action.cardcast.update_ui");
        getActivity().sendBroadcast(intent1);
    }

    /**
     * Runs after the camera grant and repeats the direct scanner launch from onClick with the same
     * request code, 888.
     */
    @Override
    public void onCameraPermissionSuccess() {
        intent = new Intent(getActivity(), CaptureActivity.class);
        String lang = LocaleHelper.getLanguage(getActivity());
        Log.e("gsc", "当前语言:" + lang);
        intent.putExtra("language", lang);
        startActivityForResult(intent, 888);
    }

    /**
     * The remaining permission callbacks do nothing, because this fragment requests only the
     * camera permission.
     */
    @Override
    public void onAudioChatPermissionSuccess(int type) {

    }

    @Override
    public void onVideoChatPermissionSuccess() {

    }

    @Override
    public void onTakePhotosPermissionSuccess() {

    }

    @Override
    public void onLocationPermissionSuccess() {

    }

    @Override
    public void onAudioPermissionSuccess() {

    }

    @Override
    public void onRecordVideoPermissionSuccess() {

    }

    @Override
    public void onBluetoothPermissionSuccess() {

    }

    @Override
    public void onIMEIPermissionSuccess() {

    }

    @Override
    public void onWriteExternalPermissionSucess(int type) {

    }

    @Override
    public void isGotoPermissionManager(boolean isGoto) {

    }

    /**
     * Stores the code for login's failure branch, which reads it when the server gives no result
     * message.
     */
    @Override
    public void onErrorCode(int errorCode) {
        localErrorCode = errorCode;
    }

    /**
     * Rejects an empty verification message and keeps the dialog open. Otherwise it sends the join
     * request with the typed text.
     */
    @Override
    public void confirm() {
        if (TextUtils.isEmpty(verifyStr)) {
            ToastUtil.showToast(getContext(), InternationalizationHelper.getString("JX_ContentEmpty"));
            return;
        }
        startSendInvite();
    }

    @Override
    public void cancel() {
        tipEditDialog.dismiss();
    }

    /**
     * Called by the dialog with its current text, so verifyStr always mirrors the input box.
     */
    @Override
    public void inputContent(String content) {
        verifyStr = content;
    }

    /**
     * Sends roomId, the memo and the user id as memberId. The dialog text and verifyStr are
     * cleared before the request returns, so a retry needs new input. A resultCode of 1 tells the
     * user to wait for the owner's approval; any other code shows the server's message.
     */
    private void startSendInvite() {
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().getAccessToken()));
        params.put("roomId", roomId);
        params.put("memo", verifyStr);
        params.put("memberId", MyApplication.getInstance().getLoginUserId());

        tipEditDialog.clearContent();
        verifyStr = "";

        HttpUtils.get().url(mConfig.ROOM_ADD_INVITE)
                .params(params)
                .build()
                .execute(new IChatListCallBack<MucRoom.Invites>(MucRoom.Invites.class) {
                    @Override
                    public void onResponse(ArrayResult<MucRoom.Invites> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            ToastUtil.showToast(getContext(), InternationalizationHelper.getString("please_wait_owner_agree"));
                        } else {
                            ToastUtil.showToast(getContext(), result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(getContext());
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    /**
     * All MessageEventUpdate posts, whether from refresh, pin, search reset or the broadcast
     * receiver, end up here on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void loadDataEventBus(MessageEventUpdate updateEvent) {
        loadDatas();
    }


    /**
     * Maps the event's state to the title: 0 shows the going-off text with the spinner, 1 online,
     * 2 offline. Any other value leaves the title unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageXmppState messageXmppState) {
        int mCurrtState = messageXmppState.xmppstate;
        switch (mCurrtState) {
            case 0:
                mTvTitle.setText(InternationalizationHelper.getString("JXMsgViewController_GoingOff"));
                connectProgressbar.setVisibility(View.VISIBLE);
                break;
            case 1:
                mTvTitle.setText(InternationalizationHelper.getString("JXMsgViewController_OnLine"));
                connectProgressbar.setVisibility(View.GONE);
                break;
            case 2:
                mTvTitle.setText(InternationalizationHelper.getString("JXMsgViewController_OffLine"));
                connectProgressbar.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Strips as many leading characters as the area code has digits before hashing, so telephone
     * "861234" with areaCode 86 sends the MD5 of "1234". On success it clears stored user info and
     * logs in again; on failure it only logs and dismisses the progress dialog.
     */
    private void logout() {
        Map<String, String> params = new HashMap<>();
        String telephone = MyApplication.getInstance().getLoginUser().getTelephone();
        int areaCode = MyApplication.getInstance().getLoginUser().getCountryId();
        params.put("telephone", Md5Util.toMD5(telephone.substring(("" + areaCode).length())));
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("areaCode", "" + areaCode);

        HttpUtils.get().url(mConfig.USER_LOGOUT)
                .params(params)
                .build()
                .execute(new IChatCallBack<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        UserSp.getInstance(getActivity()).clearUserInfo();
                        Log.e("zq", "退出当前账号成功");

                        login();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        Log.e("zq", "网络异常，退出当前账号失败");
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }


    /**
     * Shows a cancellable progress dialog, then, if the service and its connection manager exist,
     * calls login with the stored user id and password. The dialog is dismissed as soon as that
     * call returns, and straight away when there is no service.
     */
    public void ReConnectThreadStart() {
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        if (mService != null && mService.getmConnectionManager() != null) {

            String mLoginUserId = MyApplication.getInstance().getLoginUserId();
            String password = MyApplication.getInstance().getLoginPassword();
            mService.getmConnectionManager().login(mLoginUserId, password, true);
            DialogHelper.dismissProgressDialog();
        } else {
            DialogHelper.dismissProgressDialog();
        }
    }


    /**
     * Rebuilds the login request from the stored user: the phone without its area-code prefix,
     * hashed with MD5, and the stored password digest sent as is. Device model, OS version and
     * serial are added. Latitude and longitude are sent only when non-zero, so a latitude of
     * exactly 0.0 is left out.
     */
    private void login() {
        final String userId = MyApplication.getInstance().getLoginUserId();
        final User mLastLoginUser = MyApplication.getInstance().getLoginUser();
        final int mOldLoginStatus = MyApplication.getInstance().getUserStatus();

        final int areaCode = mLastLoginUser.getCountryId();
        final String phone = mLastLoginUser.getTelephone().substring(("" + areaCode).length());

        final String digestPwd = MyApplication.getInstance().getLoginPassword();

        Map<String, String> params = new HashMap<>();
        params.put("telephone", Md5Util.toMD5(phone));
        params.put("password",digestPwd);
        params.put("xmppVersion", "1");
        params.put("areaCode", "" + areaCode);
        params.put("model",DeviceInfoUtil.getModel());
        params.put("osVersion", DeviceInfoUtil.getOsVersion());
        params.put("serial", DeviceInfoUtil.getDeviceId(getActivity()));
        double latitude = MyApplication.getInstance().getLocationHelper().getLatitude();
        double longitude = MyApplication.getInstance().getLocationHelper().getLongitude();
        if (latitude != 0) {
            params.put("latitude", String.valueOf(latitude));
        }
        if (longitude != 0) {
            params.put("longitude", String.valueOf(longitude));
        }
        addDefaultRequest(new StringJsonObjectRequest<LoginRegisterResult>(mConfig.USER_LOGIN,
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e("zq", "网络异常，登录失败");
                                DialogHelper.dismissProgressDialog();
                            }
                        },
                        new StringJsonObjectRequest.Listener<LoginRegisterResult>() {
                            @Override
                            public void onResponse(com.zenbevel.ichat.volley.ObjectResult<LoginRegisterResult> result) {
                                if (result == null) {
                                    Log.e("zq", "登录返回，数据异常");
                                    DialogHelper.dismissProgressDialog();
                                    ToastUtil.showErrorData(getActivity());
                                } else {
                                    boolean ok;
                                    // Success needs both resultCode 1 and setLoginUser accepting
                                    // the result; this fragment is passed in so failures can
                                    // report through onErrorCode.
                                    if (result.getResultCode() == 1)
                                        ok = LoginHelper.setLoginUser(getActivity(), mLastLoginUser.getTelephone(), digestPwd, areaCode, result, MessageFragment.this);
                                    else
                                        ok = false;
                                    if (ok) {
                                        Log.e("zq", "登陆成功");
                                        DialogHelper.dismissProgressDialog();
                                        LoginRegisterResult.Login login = result.getData().getLogin();
                                        // A plain reconnect, with a broadcast and a success toast,
                                        // happens only when the server's serial equals this
                                        // device's id and the previous user status was neither 3
                                        // nor 0. Every other case opens DataDownloadActivity to
                                        // refresh local data.
                                        if (login != null && login.getSerial() != null && login.getSerial().equals(DeviceInfoUtil.getDeviceId(getActivity()))
                                                && mOldLoginStatus != 3 && mOldLoginStatus != 0) {
                                            LoginHelper.broadcastLogin(getActivity());

                                            Toast.makeText(getActivity(), InternationalizationHelper.getString("JX_ConnectSuccessfully"), Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(getActivity(), InternationalizationHelper.getString("data_not_full_updating"), Toast.LENGTH_SHORT).show();
                                            startActivity(new Intent(getActivity(), DataDownloadActivity.class));
                                        }
                                    } else {
                                        DialogHelper.dismissProgressDialog();
                                        // A non-empty server message is shown as is. Otherwise
                                        // localErrorCode 256 picks the local-database message, and
                                        // any other code the unknown-error message.
                                        if (!TextUtils.isEmpty(result.getResultMsg())) {
                                            ToastUtil.showToast(getContext(), result.getResultMsg());
                                        } else {
                                            if (localErrorCode != 256) {
                                                ToastUtil.showToast(getContext(), InternationalizationHelper.getString("Unknown_error"));
                                            } else {
                                                ToastUtil.showToast(getContext(), InternationalizationHelper.getString("Local_database_exception"));
                                            }
                                        }
                                    }
                                }
                            }
                        },
                        LoginRegisterResult.class, params));
    }
}
