/*
 * Searches the user's recent conversations by message text and lists the matching entries, and
 * shows the full recent list again after a pull-to-refresh. The rows live in mFriendList, which
 * MessageListAdapter draws and which several paths change: the first DAO read in onCreateView, the
 * search box's text watcher, the background reload that hands its list to the handler, the row
 * delete action and EventBus updates that insert, replace or remove one conversation. The search
 * flag records whether the list holds search hits, so a row tap can open the chat at the matched
 * message. The fragment also binds the core service for reconnects, registers a broadcast
 * receiver, offers a title-bar menu for adding friends or group chats, and sends room invites from
 * a tip dialog.
 */
package com.garlafen.fragments;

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
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.MessageEventHongdian;
import com.zenbevel.ichat.adapter.MessageEventUpdate;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.RoomMember;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.broadcast.MsgBroadcast;
import com.zenbevel.ichat.call.IChatListCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.helper.ScanResultsHelper;
import com.zenbevel.ichat.sp.AppconfigSp;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.HtmlUtils;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.util.Uiutils;
import com.zenbevel.ichat.util.ViewHolder;
import com.zenbevel.ichat.view.CircleImageView;
import com.zenbevel.ichat.view.CommonPopWindow;
import com.zenbevel.ichat.view.PullToRefreshSlideListView;
import com.zenbevel.ichat.view.SelectionFrame;
import com.zenbevel.ichat.view.TipEditDialog;
import com.zenbevel.ichat.xmpp.CoreService;
import com.zenbevel.ichat.xmpp.MessageXmppState;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.roamer.slidelistview.SlideBaseAdapter;
import com.roamer.slidelistview.SlideListView;
import com.garlafen.Internet.ChatInternetHelper;
import com.garlafen.activity.ScanActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.event.FragmentEventTitleMessage;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.view.ninegrid.TNineGridImageView;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Call;

public class TSearchMessageFragment extends EasyFragment implements LoginHelper.onLoginFailedListener, TipEditDialog.ConfirmOnClickListener, CommonPopWindow.ItemWindowClickListener {

    private CommonPopWindow commonPopWindow;
    /**
     * Tags given to CommonPopWindow.addTextView in onClick and handed back to clickItem; onClick
     * adds no entry for ADD_CARD, and clickItem only dismisses the popup for it.
     */
    private static final int ADD_FRIEND = 1;
    private static final int ADD_GROUP_CHAT = 2;
    private static final int ADD_CARD = 3;

    private MessageListAdapter mAdapter;
    /**
     * Rows shown by the adapter, read and changed by the adapter, search, handler, delete action
     * and EventBus handlers; the only read off the main thread is the DAO call in loadDatas, whose
     * result reaches this list through the handler.
     */
    private List<Friend> mFriendList;

    /**
     * Set when the connection reports the service connected and cleared on disconnect or destroy;
     * ReConnectThreadStart calls into it only when it is non-null.
     */
    private CoreService mService;
    private boolean isRegisterService;

    // 登录失败时 出现的类型
    private int localErrorCode;
    private CircleImageView titleCircleImageView;
    private EditText searchEdit;

    private Intent intent;
    private TextView titleMessageView;

    private TipEditDialog tipEditDialog;
    /**
     * Invite memo typed in tipEditDialog, stored by inputContent, checked by confirm and reset to
     * empty by startSendInvite once it is put into the request.
     */
    private String verifyStr;
    private String roomId;
    private SelectionFrame mSelectionFrame;

    /**
     * Guards registerReceiver in initViews and unregisterReceiver in onDestroy, so the receiver is
     * never registered twice or unregistered when it is not registered.
     */
    private boolean isRegisterReceiver = false;
    private PullToRefreshSlideListView mListView;

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_message_search;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isCreate) {
        // The order matters: mListView must be found before initViews and initHeadView use it, and
        // initViews installs the adapter before mFriendList is created further down.
        tipEditDialog = new TipEditDialog(getContext());
        initTitle();

        mListView = (PullToRefreshSlideListView) findViewById(R.id.pull_refresh_list);
        initViews();
        initHeadView();
        // isRegisterService becomes true once the bind request succeeds, and onDestroy
        // unbinds only in that case.
        isRegisterService = TSearchMessageFragment.this.getCurrentActivity().bindService(CoreService.getIntent(), mConnection, Activity.BIND_AUTO_CREATE);
        mFriendList = new ArrayList<>();
        Log.e("refresh++++", "MessageFragment的onCreateView中调用MessageFragment的loaddata");
        // read at once: a load finishing on its thread after a message's update would drop it
        mFriendList.addAll(FriendDao.getInstance().getNearlyFriendMsg(getCurrentUserId()));
        Log.e("refresh++++", "MessageFragment的onCreateView中调用MessageFragment的loaddata");

    }

    /**
     * Adapter over mFriendList with a conversation row in front and a delete row behind it;
     * getView binds each row's text, avatar action, pin action and delete action.
     */
    class MessageListAdapter extends SlideBaseAdapter {

        private List<RoomMember> memberS = new ArrayList<>();

        private List<String> urlS = new ArrayList<>();

        public MessageListAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        public Object getItem(int position) {
            return mFriendList != null ? mFriendList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            // Returning 0 and null while mFriendList is still null covers the window in
            // onCreateView between setting the adapter and creating the list.
            return mFriendList != null ? mFriendList.size() : 0;
        }

        @Override
        public SlideListView.SlideMode getSlideModeInPosition(int position) {
            Friend friend = mFriendList.get(position);
            // Entries whose user id is "10000" or "10001" get SlideMode.NONE, so they cannot be
            // swiped to reach pin and delete; their avatar tap in getView also does nothing.
            if (friend != null && (friend.getUserId().equals("10000") || friend.getUserId().equals("10001"))) {
                return SlideListView.SlideMode.NONE;
            } else {
                return super.getSlideModeInPosition(position);
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View convert = convertView;
            // Only newly created rows get their font size adjusted; a recycled row keeps the size
            // set when it was first made.
            if (convertView == null) {
                convert = createConvertView(position);
                TFontSizeUtil.onReSizeFontSizeWithView(convert);
            }
            CharSequence showContent = "";

            String loginUserId = MyApplication.getInstance().getLoginUserId();
            String loginUserName = MyApplication.getInstance().getLoginUser().getNickName();

            TextView numTv = ViewHolder.get(convert, R.id.num_tv);
            TextView nickNameTv = ViewHolder.get(convert, R.id.nick_name_tv);
            TextView contentTv = ViewHolder.get(convert, com.media.ui.R.id.content_tv);
            TextView timeTv = ViewHolder.get(convert, R.id.time_tv);
            TextView deleteTv = ViewHolder.get(convert, R.id.delete_tv);
            final TextView topTv = ViewHolder.get(convert, R.id.top_tv);
            final TextView tipTv = ViewHolder.get(convert, R.id.item_message_tip);
            final RelativeLayout layout = ViewHolder.get(convert, R.id.item_friend_warp);
            TNineGridImageView avatarView = ViewHolder.get(convert, R.id.avatar_imgS);
            TextView tv_shield_red = ViewHolder.get(convert, R.id.tv_shield_red);
            tv_shield_red.setVisibility(View.GONE);
            final Friend friend = mFriendList.get(position);
            // The logged-in user's own entry shows a fixed localized label; for others the remark
            // name wins whenever it is non-null, even if it is empty, and the nickname is used
            // only when it is null.
            AvatarHelper.showImageView(avatarView, friend);
            // 显示昵称
            if (loginUserId.equals(friend.getUserId())) {
                nickNameTv.setText(InternationalizationHelper.getString("A02_04_L013"));
            } else {
                if (friend.getRemarkName() != null) {
                    nickNameTv.setText(friend.getRemarkName());
                } else {
                    nickNameTv.setText(friend.getNickName());
                }
            }
            System.out.println("-----------------------XIAOXIXINDATE1>>>--------------------");
            timeTv.setText(TimeUtils.getFriendlyTimeDesc(getCurrentActivity(), friend.getTimeSend()));
            System.out.println("-----------------------XIAOXIXINDATE2>>>--------------------");
            tipTv.setVisibility(View.GONE);
            //推送消息除去8824的内容
            String sTop = "&8824";

            // For rooms (roomFlag 1) the content passes through HtmlUtils and is checked for three
            // markers in order; only the first that matches is removed, once, and sets the tip
            // label. Example: with login nickname "Ann", content "@Ann hi" holds neither "&8824"
            // nor "@" plus the A02_01_L090 text, so "@Ann" is removed, " hi" remains and the tip
            // shows A02_05_L100.
            if (friend.getRoomFlag() == 1) {
                //有人@我
                showContent = HtmlUtils.transform200SpanString(StringUtils.replaceSpecialChar(friend.getContent()).replaceAll("\n", "\r\n"), true);
                if (showContent.toString().contains(sTop)) {
                    showContent = showContent.toString().replaceFirst(sTop, "");
                    tipTv.setVisibility(View.VISIBLE);
                    tipTv.setText(InternationalizationHelper.getString("A02_04_L132"));
                } else if (showContent.toString().contains("@" + InternationalizationHelper.getString("A02_01_L090"))) {
                    showContent = showContent.toString().replaceFirst("@" + InternationalizationHelper.getString("A02_01_L090"), "");
                    tipTv.setVisibility(View.VISIBLE);
                    tipTv.setText(InternationalizationHelper.getString("A02_05_L099"));
                } else if (showContent.toString().contains("@" + loginUserName)) {
                    // Pattern.quote makes the nickname match literally, because replaceFirst takes
                    // a regular expression and a nickname may contain characters such as "." or
                    // "*".
                    showContent = showContent.toString().replaceFirst(Pattern.quote("@" + loginUserName), "");
                    tipTv.setVisibility(View.VISIBLE);
                    tipTv.setText(InternationalizationHelper.getString("A02_05_L100"));
                }

            } else {
                // Single chats take the raw content; only the "&8824" marker is checked, and empty
                // content skips all checks.
                showContent = friend.getContent();
                if (TextUtils.isEmpty(showContent)) {
                } else {
                    if (showContent.toString().contains(sTop)) {
                        showContent = showContent.toString().replaceFirst(sTop, "");
                        tipTv.setVisibility(View.VISIBLE);
                        tipTv.setText(InternationalizationHelper.getString("A02_04_L132"));
                    }
                }
            }

            // Content equal to "[名片]" is replaced by the localized card label in brackets; any
            // other non-empty text is shown as it is, and null or empty content clears the text
            // view.
            if (showContent != null && showContent.length() > 0) {
                // 画名片的标题
                switch (showContent.toString()) {
                    case "[名片]":
                        contentTv.setText("[" + InternationalizationHelper.getString("A03_02_L001") + "]");
                        break;
                    default:
                        contentTv.setText(showContent);
                }
            } else {
                contentTv.setText("");
            }

            Uiutils.updateNum(numTv, friend.getUnReadNum());
            // Avatar taps open the user profile for single chats (roomFlag 0) and the room info
            // page for rooms, except rooms with group status 1 or 2, where the tap does nothing.
            if (friend.getRoomFlag() == 0) {
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (friend.getUserId().equals("10000") || friend.getUserId().equals("10001")) {

                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("userId", friend.getUserId());
                            newIntent(GarlaFenTrancode.t_code_basic_info, bundle);
                        }
                    }
                });
            } else {
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (friend.getGroupStatus() == 1 || friend.getGroupStatus() == 2) {
                            //
                        } else {
                            Bundle b = new Bundle();
                            b.putString("userId", friend.getUserId());
                            newIntent(GarlaFenTrancode.t_code_room_info, b);
                        }
                    }
                });

            }

            // A top time of 0 means the row is not pinned, any other value is the time it was
            // pinned. The click handler below captures this value and passes time == 0, so it asks
            // to pin an unpinned row and to unpin a pinned one; both callbacks are empty, so this
            // handler does not change the row's look itself.
            final long time = friend.getTopTime();
            if (time == 0) {// 是否置顶（0为不置顶，其他值则为置顶时间）
                topTv.setText(InternationalizationHelper.getString("A02_04_L017"));
                layout.setBackgroundResource(com.media.ui.R.color.white);
            } else {
                layout.setBackgroundResource(R.color.Grey_50);
                topTv.setText(InternationalizationHelper.getString("A02_04_L016"));
            }
            topTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatInternetHelper.friendTop(getCurrentActivity(), friend.getRoomFlag(), friend.getUserId(), time == 0, new RequestResult() {
                        @Override
                        public void onError(String error) {

                        }

                        @Override
                        public void onSuccess(Object o) {

                        }
                    });
                }
            });
            deleteTv.setText(InternationalizationHelper.getString("A05_01_L004"));
            deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single chats have their stored conversation reset and their message table
                    // deleted, rooms only the reset. A non-zero unread count posts a
                    // MessageEventHongdian, then the row is removed at the position captured when
                    // this view was bound and the list is redrawn.
                    String loginUserId = MyApplication.getInstance().getLoginUserId();
                    if (friend.getRoomFlag() == 0) {
                        FriendDao.getInstance().resetFriendMessage(loginUserId, friend.getUserId());
                        ChatMessageDao.getInstance().deleteMessageTable(loginUserId, friend.getUserId());
                    } else {
                        FriendDao.getInstance().resetFriendMessage(loginUserId, friend.getUserId());
                    }
                    if (friend.getUnReadNum() > 0) {
                        EventBus.getDefault().post(new MessageEventHongdian(123));
                    }

                    mFriendList.remove(position);
                    updataListView();
                }
            });

            return convert;
        }

        /**
         * 0 means no view behind the left side; only the right side holds the delete row.
         */
        @Override
        public int getLeftBackViewId(int position) {
            return 0;
        }

        @Override
        public int getRightBackViewId(int position) {
            return R.layout.row_item_delete;
        }

        @Override
        public int getFrontViewId(int position) {
            return R.layout.row_nearly_message;

        }

    }

    private void initHeadView() {
        // The search box lives in a header view of the inner ListView, so it scrolls with the rows
        // and takes the first position, which is why item clicks on it carry id -1.
        ListView listview = mListView.getRefreshableView();
        // 屏蔽分割线
        listview.setDividerHeight(0);
        listview.setSelector(android.R.color.transparent);
        View headview = View.inflate(getCurrentActivity(), R.layout.t_fragment_search_friend_b10, null);
        TFontSizeUtil.onReSizeFontSizeWithView(headview);
        searchEdit = (EditText) headview.findViewById(R.id.t_fragment_search_edit);
        searchEdit.setHint(InternationalizationHelper.getString("A01_04_H001"));
        listview.addHeaderView(headview);
        // The watcher drives the search; focus is enabled so showInput can focus the box and raise
        // the keyboard as soon as the fragment is shown.
        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        showInput(searchEdit);

    }

    /**
     * 输入状态的监听
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Text that is not blank after trimming runs a full search on every change. Blank text
        // empties the list instead of restoring recent conversations, so the list stays empty
        // until new input or a pull-to-refresh, and onRefreshComplete stops any running refresh
        // indicator.
        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString().trim();
            if (!TextUtils.isEmpty(content)) {
                // 输入框中包含数据库中任一的聊天内容时显示friend
                queryChatMessage(content);
            } else {
                if (mFriendList != null && mFriendList.size() > 0) {
                    mFriendList.clear();
                }
                updataListView();
                mListView.onRefreshComplete();
            }
        }
    };

    private boolean search;

    /**
     * 查询聊天消息
     */
    private void queryChatMessage(String content) {
        // mFriendList is reloaded with the recent conversations, and ChatMessageDao is asked for
        // each one's hits on the text, which gather in data. The loop reads mFriendList, so the
        // clear must come after it. This runs on the calling thread with one query per
        // conversation on every text change. Example: with three recent conversations where two
        // hold "hi", the list ends up holding only what those two queries return.
        List<Friend> data = new ArrayList<>();
        mFriendList = FriendDao.getInstance().getNearlyFriendMsg(getCurrentUserId());
        Log.i("gsc", "queryChatMessage: " + mFriendList.size());
        for (int i = 0; i < mFriendList.size(); i++) {
            Friend friend = mFriendList.get(i);
            List<Friend> friendList = ChatMessageDao.getInstance().queryChatMessageByContent(friend, content);
            Log.i("gsc", "queryChatMessage2: " + friendList.size());
            if (friendList.size() > 0) {
                data.addAll(friendList);
            }
        }
        if (mFriendList != null) {
            mFriendList.clear();
        } else {
            mFriendList = new ArrayList<>();
        }
        // With this flag set, a row tap passes the hit's send time as jilu_id along with isSearch.
        search = true;
        mFriendList.addAll(data);
        Log.e("", "" + mFriendList.size());
        updataListView();
    }

    private void initTitle() {

        loadActionBarThreeView();

        initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A01_04_L076"), R.drawable.ic_app_add, this);
        SkinUtils.set2UTitleStyle((TextView) getTitleContentView().findViewById(R.id.t_title_left), null);
    }

    /**
     * Created on the thread that builds the fragment, so with the main thread's looper it updates
     * the list on the main thread. It receives the list read in loadDatas and fills mFriendList in
     * place, keeping the same list object the adapter reads, then stops the refresh indicator.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<Friend> data = (List<Friend>) msg.obj;
            if (mFriendList != null && mFriendList.size() > 0) {
                mFriendList.clear();
            }
            mFriendList.addAll(data);
            Log.e("", "" + mFriendList.size());
            updataListView();
            mListView.onRefreshComplete();
        }
    };

    private void initViews() {
        // The adapter is set both on the pull-to-refresh wrapper and its inner list; only pulling
        // from the top is allowed, and each pull runs loadDatas.
        mAdapter = new MessageListAdapter(getCurrentActivity());
        mListView.setAdapter(mAdapter);
        mListView.getRefreshableView().setAdapter(mAdapter);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SlideListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<SlideListView> refreshView) {
                Log.e("refresh++++", "MessageFragment中下拉刷新时调用MessageFragment的loaddata");
                loadDatas();

            }
        });
        mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header views, such as the search box, report id -1 and are skipped. For rows the
                // id equals the adapter position, which indexes mFriendList directly, while the
                // click position also counts the header.
                if (id < 0) {
                    return;
                }
                Friend friend = mFriendList.get((int) id);
                Bundle b = new Bundle();
                if (search) {
                    b.putLong("jilu_id", friend.getTimeSend());
                    b.putBoolean("isSearch", true);
                }
                if (friend.getRoomFlag() == 0) {
                    b.putString("friend_user_id", friend.getUserId());
                    newIntent(GarlaFenTrancode.t_code_single_chat, b);
                } else {
                    b.putString("friend_user_id", friend.getUserId());
                    newIntent(GarlaFenTrancode.t_code_muc_chat, b);
                }
            }
        });
        if (!isRegisterReceiver) {
            isRegisterReceiver = true;
            getCurrentActivity().registerReceiver(mUpdateReceiver, new IntentFilter(MsgBroadcast.ACTION_MSG_UI_UPDATE));
        }

        // The battery prompt runs at most once per stored setting: the flag goes from 0 to 1 right
        // after the call, whatever the user chooses.
        if (AppconfigSp.getInstance(getCurrentActivity()).getIsOpenBatteryManager() == 0) {
            ignoreBatteryOptimization(getCurrentActivity());
            AppconfigSp.getInstance(getCurrentActivity()).setIsOpenBatteryManager(1);
        }
    }

    /**
     * On API 23 and later, opens the system request to exempt this package from battery
     * optimization unless it is already exempt; below 23 nothing happens, and any exception from
     * the lookup or the launch is swallowed.
     */
    public void ignoreBatteryOptimization(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PowerManager powerManager = (PowerManager) getCurrentActivity().getSystemService(Context.POWER_SERVICE);
                boolean hasIgnored = powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());
                if (!hasIgnored) {
                    Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * On ACTION_MSG_UI_UPDATE this receiver only logs and does not reload the list.
     */
    private BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(MsgBroadcast.ACTION_MSG_UI_UPDATE)) {
                Log.e("refresh++++", "MessageFragment中收到ACTION_MSG_UI_UPDATE广播，调用MessageFragment的loaddata");
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting the flag makes a second destroy skip the unregister call.
        if (isRegisterReceiver) {
            isRegisterReceiver = false;
            getCurrentActivity().unregisterReceiver(mUpdateReceiver);
        }
        // Unbinding happens only if the bind request succeeded. A service that disconnected earlier
        // is still unbound here.
        if (isRegisterService) {
            getCurrentActivity().unbindService(mConnection);
        }
        mService = null;
    }


    @Override
    public void clickItem(int tag) {
        // Tags come from the popup built in onClick, which also sets commonPopWindow before any
        // item can be clicked; the popup is dismissed for every tag, known or not.
        switch (tag) {

            case ADD_FRIEND:
                newIntent(GarlaFenTrancode.t_code_user_search);
                break;
            case ADD_GROUP_CHAT:
                newIntent(GarlaFenTrancode.t_code_invite_contact_for_group);
                break;
            case ADD_CARD:
                break;
        }
        commonPopWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.t_title_right_image_view:
                // A new popup is built on each tap of the right title image, with the add-friend
                // and add-group entries and this fragment as item listener.
                commonPopWindow = new CommonPopWindow(getCurrentActivity());
                commonPopWindow.addTextView(InternationalizationHelper.getString("A02_01_B001"), ADD_FRIEND);
                commonPopWindow.addTextView(InternationalizationHelper.getString("A02_01_B002"), ADD_GROUP_CHAT);
                commonPopWindow.addItemWindowClickListener(this);
                commonPopWindow.show(v);
                break;
            default:
                break;
        }
    }

    /**
     * 加载数据
     */
    private void loadDatas() {
        // Leaves search mode at once and reads the recent conversations on a new thread, and the
        // handler puts them into the list on its own thread.
        search = false;
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                String loginUserId = MyApplication.getInstance().getLoginUserId();
                List<Friend> data = FriendDao.getInstance().getNearlyFriendMsg(loginUserId);
                Message msg = Message.obtain();
                msg.obj = data;
                msg.what = 0;
                handler.sendMessage(msg);
            }
        };
        thread.start();
    }

    private void updataListView() {
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 888 is the request code that onCameraPermissionSuccess gives ScanActivity.start; only a
        // RESULT_OK result's "result" extra goes to ScanResultsHelper, with this fragment as
        // callback.
        if (requestCode == 888) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                String result = bundle.getString("result");
                ScanResultsHelper.getInstance(getCurrentActivity()).processScanResult(result, this);
            }
        }
    }

    @Override
    public void onErrorCode(int code) {
        localErrorCode = code;
    }

    @Override
    public void onCameraPermissionSuccess(int requestCode) {
        ScanActivity.start(this, 888);
    }

    @Override
    protected void notifyRefreshActionBar() {
        initTitle();
    }

    @Override
    public void confirm() {
        // An empty memo shows a toast and returns without sending; any other text starts the
        // invite request.
        if (TextUtils.isEmpty(verifyStr)) {
            ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A02_01_L085"));
            return;
        }
        startSendInvite();

    }

    @Override
    public void cancel() {
        tipEditDialog.dismiss();
    }

    @Override
    public void inputContent(String content) {
        this.verifyStr = content;
    }

    /**
     * Shows a cancellable progress dialog, then posts the room id, memo and own user id with the
     * access token. The dialog's input and verifyStr are cleared before the request, so a later
     * confirm needs new text. A result code of 1 shows the success toast and any other shows the
     * server's message; both the response and error paths dismiss the progress dialog.
     */
    private void startSendInvite() {
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().getAccessToken()));
        params.put("roomId", roomId);
        params.put("memo", verifyStr);
        params.put("memberId", MyApplication.getInstance().getLoginUserId());
        tipEditDialog.clearContent();
        verifyStr = "";
        HttpUtils.post()
                .url(mConfig.ROOM_ADD_INVITE)
                .params(params)
                .build()
                .execute(new IChatListCallBack<MucRoom.Invites>(MucRoom.Invites.class) {

                    @Override
                    public void onResponse(ArrayResult<MucRoom.Invites> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A02_01_L094"));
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

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(final FragmentEventTitleMessage friend) {
        if (titleMessageView != null) {
            titleMessageView.setText(friend.getContent());
        }
    }

    /**
     * onServiceConnected takes the service from CoreServiceBinder and also sets isRegisterService.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
            // After a disconnect, onDestroy still unbinds, and mService is null for reconnect
            // calls.
            Log.e("*********", "服务中断了");
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = ((CoreService.CoreServiceBinder) service).getService();
            isRegisterService = true;

        }
    };

    /**
     * The conversation is read from the database; when it is missing the whole list is reloaded in
     * the background. Refresh type 1 removes any listed copy and reinserts the conversation just
     * below the pinned rows, 0 replaces it in place, -1 removes it, and other values do nothing;
     * types 0 and -1 also do nothing when it is not listed.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(final MessageEventUpdate messageEventUpdate) {
        // 全局一次去除某人的消息
        Friend friend = FriendDao.getInstance().getFriend(getCurrentUserId(), messageEventUpdate.friendUserId);
        if (friend == null) {
            loadDatas();
            return;
        }
        Friend friendInList = isExistFriend(friend);
        switch (messageEventUpdate.getRefreshType()) {
            case 1: {
                if (friendInList != null) {
                    mFriendList.remove(friendInList);
                }
                // The insert index is the pinned count taken after the removal. Example: in [A
                // pinned, B pinned, C, D] an update for D removes it, counts 2 and inserts it at
                // 2, giving [A, B, D, C]; for B, still pinned, removal leaves one pinned row, so B
                // returns at index 1.
                mFriendList.add(queryTopFriendAmount(), friend);
                updataListView();

                break;
            }
            case 0: {
                // 替换列表中的该好友
                if (friendInList != null) {
                    updateDataSource(friend);
                    updataListView();
                }
                break;
            }
            case -1: {
                // 从列表中移除该好友
                if (friendInList != null) {
                    mFriendList.remove(friendInList);
                    updataListView();
                }
                break;
            }
        }
    }

    /**
     * 查找已置顶的好友数量
     *
     * @return 置顶的好友数量
     */
    private int queryTopFriendAmount() {
        // Counts rows with a non-zero top time; the count is a correct insert position only while
        // pinned rows come first in the list.
        int amount = 0;
        for (Friend friend : mFriendList
                ) {
            if (friend.getTopTime() != 0L) {
                amount++;
            }
        }
        return amount;
    }


    /**
     * 替换掉原来的friend
     *
     * @param friend 需要找到原好友替换掉他
     */
    private void updateDataSource(Friend friend) {
        // The break right after the change is needed, since going on with the for-each loop after
        // changing the list would throw ConcurrentModificationException; indexOf finds the first
        // element equal to f.
        for (Friend f : mFriendList
                ) {
            if (f.getUserId().equals(friend.getUserId())) {
                int index = mFriendList.indexOf(f);
                mFriendList.remove(index);
                mFriendList.add(index, friend);
                break;
            }
        }
    }

    /**
     * 判断是否存在此friend
     *
     * @param friend the friend
     * @return the bool
     */
    private Friend isExistFriend(Friend friend) {
        // Matches by user id and returns the list's own first matching entry, which the caller
        // then removes, rather than the instance it was given.
        for (Friend f : mFriendList
                ) {
            if (f.getUserId().equals(friend.getUserId())) {
                return f;
            }
        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(final MessageXmppState event) {

    }

    /**
     * ReconnectionThread start
     */
    public void ReConnectThreadStart() {
        // The progress dialog is dismissed right after loginInService returns, so it covers only
        // that call's synchronous part; without a bound service it opens and closes at once.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        if (mService != null) {
            mService.loginInService();
        }
        DialogHelper.dismissProgressDialog();
    }

    /**
     * toggleSoftInput flips the keyboard, so if it is already showing this call hides it.
     */
    public void showInput(final EditText et) {
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) getCurrentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(1, 2);
    }
}
