/*
 * Lets the user pick one or several contacts from a sorted, letter-indexed friend list and then
 * forward a message, or the pending share list, to them. onCreate reads the message, the mode and
 * the preselected friends from the intent. initView then wires the side bar, the list, the
 * horizontal strip of chosen friends and the search box. onResume triggers loadData, which reads
 * friends off the main thread and posts the sorted result back through mHandler. A tap opens an
 * InstantMessageConfirm popup whose ClickListener either opens the chat screen for one friend or
 * sends every shared message to each selected friend.
 */
package com.zenbevel.ichat.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briribex.common.util.PhoneUtil;
import com.zenbevel.base.baseui.widget.CommonItemNoHeightView;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.SendMessageHelper;
import com.zenbevel.ichat.adapter.FriendSortAdapter;
import com.zenbevel.ichat.adapter.MessageEventUpdate;
import com.zenbevel.ichat.audio_x.VoicePlayer;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.event.FinishActivityEvent;
import com.zenbevel.ichat.sortlist.BaseComparator;
import com.zenbevel.ichat.sortlist.BaseSortModel;
import com.zenbevel.ichat.sortlist.PingYinUtil;
import com.zenbevel.ichat.sortlist.SideBar;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.jzvideo.JCMediaManager;
import com.zenbevel.ichat.view.jzvideo.JCVideoPlayer;
import com.zenbevel.ichat.view.jzvideo.JZUtils;
import com.zenbevel.ichat.view.jzvideo.Jzvd;
import com.zenbevel.ichat.view.jzvideo.JzvdStd;
import com.zenbevel.im.moss.common.command.Command;
import com.zenbevel.im.moss.log.ULog;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.fragments.chat.adapter.HorFriendListViewAdapter;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import utils.NumberUtil;

/**
 * 点击发送消息，到此页面选择好友，发送给好友
 */

public class SelectNewContactsActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @BindView(R.id.tv_title_center)
    TextView tvTitleCenter;
    @BindView(R.id.tv_title_left)
    TextView tvTitleLeft;
    @BindView(R.id.iv_title_right)
    ImageView ivTitleRight;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.cb_title_right)
    ImageView cbTitleRight;
    @BindView(R.id.layout_title_right)
    LinearLayout layoutTitleRight;
    @BindView(R.id.connect_progressbar)
    ProgressBar connectProgressbar;
    @BindView(R.id.pull_refresh_list)
    PullToRefreshListView mPullToRefreshListView;
    @BindView(R.id.sidebar)
    SideBar mSideBar;
    @BindView(R.id.text_dialog)
    TextView mTextDialog;
    private FriendSortAdapter mAdapter;
    private BaseComparator<Friend> mBaseComparator;
    /**
     * Built on the thread that creates the activity, so runnables posted from loadData's worker
     * thread touch views and lists on the main thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Full sorted list rebuilt by loadData; every search filters from it and never changes it.
     */
    private List<BaseSortModel<Friend>> mSortFriends;
    /**
     * Replaced with a fresh list on each text change and only used to collect matches.
     */
    private List<BaseSortModel<Friend>> searchResultFriends;
    /**
     * The list the adapter was built with and the list item clicks index into; it is refilled in
     * place with clear and addAll so the adapter and the click handlers keep seeing the same
     * instance.
     */
    private List<BaseSortModel<Friend>> tempSearchFriends;
    /**
     * Friends chosen in multi-select mode, capped at 9; setRightText, the item click handler and
     * loadData all call size() on it, so callers of start must pass a list.
     */
    private List<Friend> selectedList;
    @BindView(R.id.horizontal_list_view)
    RecyclerView horizontalListView;
    private HorFriendListViewAdapter mHorAdapter;
    @BindView(R.id.rl_headview_instant_group)
    RelativeLayout rlHeadviewInstantGroup;
    @BindView(R.id.t_fragment_search_edit)
    EditText searchEditView;
    /**
     * Last search text, read in afterTextChanged.
     */
    private String content;
    /**
     * Optional message to forward; when present it is passed to the confirm popup and to the
     * group-picking screen.
     */
    private ChatMessage chatMessage;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;

    @BindView(R.id.tv_create_newmessage)
    CommonItemNoHeightView tvCreateNewmessage;

    /**
     * FLAG_ACTIVITY_CLEAR_TOP makes an already running instance in the task the top one by
     * finishing the activities above it. The message is stored as a Parcelable and the list as a
     * Serializable, matching the getters used in onCreate.
     */
    public static void start(Context context, ChatMessage collectionMessage, boolean isMultiSelectMode, List<Friend> selectedList) {
        Intent intent = new Intent(context, SelectNewContactsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("collectionMessage", (Parcelable) collectionMessage);
        intent.putExtra("isMultiSelectMode", isMultiSelectMode);
        intent.putExtra("selectedList", (Serializable) selectedList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newchat_person_selected);
        TFontSizeUtil.onReSizeFontSizeWithView(findviewById(R.id.search_edit_layout));
        ButterKnife.bind(SelectNewContactsActivity.this);

        // The check prevents a second registration of the same subscriber; onDestroy unregisters
        // it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // These must exist before initView, because the list adapter is constructed with
        // tempSearchFriends.
        mSortFriends = new ArrayList<BaseSortModel<Friend>>();
        tempSearchFriends = new ArrayList<BaseSortModel<Friend>>();
        mBaseComparator = new BaseComparator<Friend>();

        // Intent extras are read before initView, which hands the mode to the list adapter and
        // selectedList to the horizontal adapter.
        chatMessage = getIntent().getParcelableExtra("collectionMessage");
        isMultiSelectMode = getIntent().getBooleanExtra("isMultiSelectMode", false);
        selectedList = (List<Friend>) getIntent().getSerializableExtra("selectedList");
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Leaving with the back key discards the app-wide list of messages pending share.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyApplication.getInstance().clearShareMessageList();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts from the intent; the right title button can switch it from false to true but never
     * back.
     */
    private boolean isMultiSelectMode;

    /**
     * 初始化界面
     */
    private void initView() {
        initActionbar();
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mTextDialog = (TextView) findViewById(R.id.text_dialog);
        mSideBar = (SideBar) findViewById(R.id.sidebar);
        // The side bar shows the letter being touched in mTextDialog.
        mSideBar.setTextView(mTextDialog);

        mHorAdapter = new HorFriendListViewAdapter();
        mHorAdapter.setSelectedList(selectedList);
        horizontalListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        horizontalListView.setAdapter(mHorAdapter);

        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // -1 means no row starts with that letter, so the list is left where it is.
                if (position != -1) {
                    mPullToRefreshListView.getRefreshableView().setSelection(position);
                }
            }
        });

        mAdapter = new FriendSortAdapter(SelectNewContactsActivity.this, tempSearchFriends);
        mAdapter.setModel(isMultiSelectMode);
        // Only pulling down from the top triggers a reload.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });

        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long i) {
                // Multi-select mode toggles the friend by indexing tempSearchFriends with the row
                // id argument, and it keeps selectedList, the checked flag, the title count and
                // the strip in step.
                if (isMultiSelectMode) {
                    BaseSortModel<Friend> model = tempSearchFriends.get((int) i);
                    Friend mFriend = (Friend) model.getBean();
                    // At the cap a tap on an unchecked friend is ignored silently: with 9 chosen,
                    // a tenth tap does nothing, while tapping a checked friend removes it and
                    // leaves 8.
                    if (!mFriend.getChecked() && selectedList.size() == 9) {
                        return;
                    } else if (mFriend.getChecked()) {
                        selectedList.remove(mFriend);
                    } else {
                        selectedList.add(mFriend);
                    }
                    // The flag is flipped after the list is changed, so the checked state matches
                    // membership in selectedList.
                    mFriend.setChecked(!mFriend.getChecked());

                    setRightText();

                    mHorAdapter.setSelectedList(selectedList);
                    mAdapter.notifyDataSetInvalidated();
                    // The horizontal strip is hidden whenever nothing is chosen.
                    if (selectedList.size() == 0) {
                        horizontalListView.setVisibility(View.GONE);
                    } else {
                        horizontalListView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Single mode opens the confirm popup for the tapped friend.
                    BaseSortModel<Friend> model = tempSearchFriends.get((int) i);
                    Friend friend = (Friend) model.getBean();
                    showPopuWindow(view, friend);
                }
            }
        });

        mPullToRefreshListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Returning true consumes the long press for ordinary rows; a missing model or
                // bean, or one of the two fixed user ids, returns false so the event is not
                // consumed.
                BaseSortModel<Friend> model = tempSearchFriends.get((int) l);
                boolean retValue;
                if (model == null || model.getBean() == null) {
                    retValue = false;
                } else {
                    String userId = model.getBean().getUserId();
                    if (userId.equals("10000") || userId.equals("10001")) {
                        retValue = false;
                    } else {
                        retValue = true;
                    }
                }
                return retValue;
            }
        });


        searchEditView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                content = searchEditView.getText().toString();
                searchResultFriends = new ArrayList<>();
                // An empty query restores the full list and shows the group header row again.
                if (TextUtils.isEmpty(content)) {
                    rlHeadviewInstantGroup.setVisibility(View.VISIBLE);
                    tempSearchFriends.clear();
                    tempSearchFriends.addAll(mSortFriends);
                    mAdapter.setData(tempSearchFriends);
                } else {
                    rlHeadviewInstantGroup.setVisibility(View.GONE);
                    // Whitespace is stripped and the text lowercased, so "Li Ming " becomes
                    // "liming"; display names are matched against this, while the whole and
                    // first-letter spellings are matched against the text as typed.
                    String regexContent = content.replaceAll("\\s*", "").toLowerCase();
                    for (int i = 0; i < mSortFriends.size(); i++) {
                        // The remark name is preferred and the nick name used only when it is
                        // empty.
                        String showContent = mSortFriends.get(i).getBean().getRemarkName();
                        if (TextUtils.isEmpty(showContent)) {
                            showContent = mSortFriends.get(i).getBean().getNickName();
                        }
                        String wholeSpell = mSortFriends.get(i).getWholeSpell().toLowerCase();
                        String firstSpell = mSortFriends.get(i).getSimpleSpell().toLowerCase();
                        showContent = showContent.replaceAll("\\s*", "").toLowerCase();
                        // Friends with an empty display name never match.
                        if (!TextUtils.isEmpty(showContent)
                                && (showContent.contains(regexContent) || wholeSpell.contains(content) || firstSpell.contains(content))) {
                            searchResultFriends.add(mSortFriends.get(i));
                        }
                    }
                    // The matches are copied into the shared display list in place, as in the
                    // empty-query branch.
                    tempSearchFriends.clear();
                    tempSearchFriends.addAll(searchResultFriends);
                    mAdapter.setData(tempSearchFriends);
                }
            }
        });
    }

    /**
     * 初始化actionBar
     */
    private void initActionbar() {
        // The system action bar is hidden and the layout's own title views are used instead.
        getSupportActionBar().hide();
        tvTitleLeft.setText(InternationalizationHelper.getString("A02_02_L049"));
        setRightText();
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In multi mode the button sends to the chosen friends and needs at least one,
                // otherwise it shows a toast formatted with the number 1. In single mode it only
                // switches to multi mode and relabels itself.
                if (isMultiSelectMode) {
                    if (selectedList.size() > 0) {
                        showPopuWindow(llRoot, selectedList);
                    } else {
                        showToast(String.format(InternationalizationHelper.getString("A02_02_L112"), 1));
                    }
                } else {
                    isMultiSelectMode = !isMultiSelectMode;
                    mAdapter.setModel(isMultiSelectMode);
                    setRightText();
                }
            }
        });
    }

    /***
     * 设置右侧按钮文字内容
     */
    public void setRightText() {
        // Multi mode shows the count out of 9, e.g. 3 chosen gives "(3/9)" after the label.
        if (isMultiSelectMode) {
            String title = InternationalizationHelper.getString("A04_01_L006");
            title += "(" + selectedList.size() + "/9" + ")";
            tvTitleRight.setText(title);
        } else {
            tvTitleRight.setText(InternationalizationHelper.getString("A02_04_L179"));
        }
    }

    /**
     * Holds the most recently shown popup for both showPopuWindow overloads, so ClickListener can
     * dismiss it.
     */
    InstantMessageConfirm menuWindow;

    /**
     * Whether chatMessage is set decides which popup constructor is used. On dismiss, video
     * playback is backed out, the media player released and voice playback stopped.
     */
    private void showPopuWindow(View view, Friend friend) {
        if (chatMessage != null) {
            menuWindow = new InstantMessageConfirm(SelectNewContactsActivity.this, new ClickListener(friend), friend, chatMessage);
        } else {
            menuWindow = new InstantMessageConfirm(SelectNewContactsActivity.this, new ClickListener(friend), friend);
        }
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                JCVideoPlayer.backPress();
                JCMediaManager.instance().releaseMediaPlayer();
                VoicePlayer.instance().stop();
            }
        });
        menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * List overload used by the title button in multi mode; the popup is anchored at the bottom of
     * the given view.
     */
    private void showPopuWindow(View view, List<Friend> selectedList) {
        if (chatMessage != null) {
            menuWindow = new InstantMessageConfirm(SelectNewContactsActivity.this, new ClickListener(selectedList), (List<Friend>) selectedList, chatMessage);
        } else {
            menuWindow = new InstantMessageConfirm(SelectNewContactsActivity.this, new ClickListener(selectedList), (List<Friend>) selectedList);
        }
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                JCVideoPlayer.backPress();
                JCMediaManager.instance().releaseMediaPlayer();
                VoicePlayer.instance().stop();
            }
        });
        menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Exactly one of friend or friendList is set, depending on the constructor, and onClick
     * branches on whether friend is null.
     */
    class ClickListener implements View.OnClickListener {

        private Friend friend;

        public ClickListener(Friend friend) {
            this.friend = friend;
        }

        private List<Friend> friendList;

        public ClickListener(List<Friend> friendList) {
            this.friendList = friendList;
        }

        @Override
        public void onClick(View view) {
            // The popup is dismissed for every button before any action is taken.
            menuWindow.dismiss();
            switch (view.getId()) {
                case R.id.btn_send:
                    // For one friend, roomFlag 0 opens a single chat unless the id is "10001", and
                    // any other flag opens a group chat. A FinishActivityEvent is then posted,
                    // which this activity's own subscriber also receives, and the screen finishes.
                    if (friend != null) {
                        if (friend.getRoomFlag() == 0) {
                            if (!friend.getUserId().equals("10001")) {
                                convertValueToMainActivity(friend, GarlaFenTrancode.t_code_single_chat);
                            }
                        } else {
                            convertValueToMainActivity(friend, GarlaFenTrancode.t_code_muc_chat);
                        }
                        EventBus.getDefault().post(new FinishActivityEvent());
                        finish();
                    } else {
                        // The list path sends the shared messages and finishes inside
                        // newSendShareMessage.
                        newSendShareMessage(friendList);
                    }
                    break;
            }
        }
    }

    @Override
    @OnClick({R.id.iv_title_left, R.id.tv_title_left, R.id.rl_headview_instant_group})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_left:
            case R.id.tv_title_left:
                finish();
                break;
            case R.id.rl_headview_instant_group:
                SelectNewGroupInstantActivity.start(SelectNewContactsActivity.this, chatMessage, isMultiSelectMode, selectedList);
                break;
        }
    }

    /**
     * Any FinishActivityEvent, including the ones this class posts, closes this screen on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(FinishActivityEvent message) {
        finish();
    }

    /**
     * Opens the main activity with home action 11 and the given fragment code; it starts and
     * finishes only when friend is not null.
     */
    private void convertValueToMainActivity(Friend friend, GarlaFenTrancode garlaFenTrancode) {
        Intent intent = new Intent(SelectNewContactsActivity.this, GarlaFenMainActivity.class);
        intent.putExtra("key_home_action", 11);
        intent.putExtra("fragment_code", garlaFenTrancode);
        if (friend != null) {
            intent.putExtra("friend_user_id", friend.getUserId());
            startActivity(intent);
            finish();
        }
    }


    /**
     * True at first, so the first onResume loads the list.
     */
    private boolean mNeedUpdate = true;

    /**
     * Loads at once when isRestricted() is true; otherwise it marks the list so the next onResume
     * reloads.
     */
    public void update() {
        if (isRestricted()) {
            loadData();
        } else {
            mNeedUpdate = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads once, then clears the flag, so later resumes skip loading until update sets it
        // again.
        if (mNeedUpdate) {
            loadData();
            mNeedUpdate = false;
        }
    }

    /**
     * Queries the friends table on a new thread and applies the result on the main thread through
     * mHandler, no sooner than 200 ms after the query began. A 50 ms query gives a 150 ms delay,
     * and a 300 ms query gives -100, clamped to 0.
     */
    private void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                final List<Friend> friends = FriendDao.getInstance().getAllFriends(getCurrentUserId());

                // 保证至少间隔 200ms 再刷新列表
                long t = 200 - (System.currentTimeMillis() - time);
                if (t < 0) {
                    t = 0;
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The list and the side bar letters are cleared and rebuilt inside the
                        // posted runnable, so the shown data only changes on the main thread.
                        mSortFriends.clear();
                        mSideBar.clearExist();

                        if (friends != null && friends.size() > 0) {
                            for (int i = 0; i < friends.size(); i++) {
                                // Friends already in selectedList are marked checked by user id,
                                // so the checkboxes survive a reload.
                                for (int j = 0; j < selectedList.size(); j++) {
                                    if (friends.get(i).getUserId().equals(selectedList.get(j).getUserId())) {
                                        friends.get(i).setChecked(true);
                                    }
                                }
                                // The entry with id "10000" is left out of the list.
                                if (!"10000".equals(friends.get(i).getUserId())) {
                                    BaseSortModel<Friend> sortModel = new BaseSortModel<>();
                                    sortModel.setBean(friends.get(i));
                                    setSortCondition(sortModel);
                                    mSortFriends.add(sortModel);
                                }
                            }
                            // The logged-in user is appended as an extra entry built from the
                            // login User, with the nick name used for the remark name too; this
                            // happens only when at least one friend was loaded.
                            Friend friend = new Friend();
                            friend.setUserId(MyApplication.getInstance().getLoginUserId());
                            User loginUser = MyApplication.getInstance().getLoginUser();
                            friend.setNickName(loginUser.getNickName());
                            friend.setRemarkName(loginUser.getNickName());
                            friend.setAccid(loginUser.getAccid());
                            friend.setTelephone(loginUser.getTelephone());
                            friend.setAvatarUrl(loginUser.getAvatarUrl());
                            BaseSortModel<Friend> sortModel = new BaseSortModel<>();
                            sortModel.setBean(friend);
                            setSortCondition(sortModel);
                            mSortFriends.add(sortModel);

                            // Sorting uses mBaseComparator over the sort fields set by
                            // setSortCondition, and the result is copied into the display list,
                            // replacing any filtered view.
                            Collections.sort(mSortFriends, mBaseComparator);
                            tempSearchFriends.clear();
                            tempSearchFriends.addAll(mSortFriends);
                        }

                        // The adapter is notified and the pull animation ended even when no
                        // friends came back; in that case tempSearchFriends keeps its earlier
                        // contents.
                        mAdapter.notifyDataSetInvalidated();
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }, t);
            }
        }).start();
    }

    /**
     * Fills the sort fields from the bean's show name: the pinyin becomes the whole spell, its
     * first character the section letter, which is also registered with the side bar, and
     * converterToFirstSpell the simple spell. A pinyin of "zhangsan" gives letter "z". An empty
     * pinyin sets all three to "#".
     */
    private final void setSortCondition(BaseSortModel<Friend> sortModel) {
        Friend bean = sortModel.getBean();
        if (bean == null) {
            return;
        }
        String showName = bean.getShowName();
        String name = PingYinUtil.getPingYin(showName);
        if (!TextUtils.isEmpty(name)) {
            char firstChar = name.charAt(0);
            String letters = Character.toString(firstChar);
            mSideBar.addExist(letters);
            sortModel.setWholeSpell(name);
            sortModel.setFirstLetter(letters);
            sortModel.setSimpleSpell(PingYinUtil.converterToFirstSpell(showName));
        } else {
            sortModel.setWholeSpell("#");
            sortModel.setFirstLetter("#");
            sortModel.setSimpleSpell("#");
        }
    }

    /**
     * Returns without sending or finishing when nothing is pending. Otherwise every pending
     * message goes to every friend in turn, with the same ChatMessage objects changed and resent
     * for each friend.
     */
    private void newSendShareMessage(List<Friend> selectedList) {
        List<ChatMessage> messages = MyApplication.getInstance().getShareMessageList();
        if (messages == null || messages.size() == 0) {
            return;
        }
        for (int i = 0; i < selectedList.size(); i++) {
            for (ChatMessage message : messages) {
                Friend friend = selectedList.get(i);
                // A non-empty numeric user id marks the message as not shared to a group; any
                // other id marks it as shared to a group.
                if (!TextUtils.isEmpty(friend.getUserId()) && NumberUtil.isNumeric(friend.getUserId())) {
                    message.setIsShareToGroup("false");
                } else {
                    message.setIsShareToGroup("true");
                }
                // Messages already uploaded go straight to sendMessage. Types other than 1 and 50
                // go through sendNeedUploadMessage, while types 1 and 50 are length-checked and
                // trimmed first.
                if (message.isUpload()) {
                    sendMessage(message, friend);
                } else {
                    int type = message.getType();
                    if (type != 1 && type != 50) {
                        SendMessageHelper.sendNeedUploadMessage(message, friend);
                    } else {
                        String content = message.getContent();
                        String beyondCountLength;
                        // Both branches reject content over 1500 characters with a toast and
                        // return, leaving later friends unsent, the share list uncleared and the
                        // screen open.
                        if (!TextUtils.isEmpty(UserSp.getInstance(MyApplication.getInstance()).getVIP(""))) {
                            if (message.getContent().length() > 1500) {
                                beyondCountLength = InternationalizationHelper.getString("A05_01_L161");
                                ToastUtil.showToast(this, beyondCountLength);
                                return;
                            }
                        } else {
                            if (message.getContent().length() > 1500) {
                                beyondCountLength = InternationalizationHelper.getString("A05_01_L161");
                                ToastUtil.showToast(this, beyondCountLength);
                                return;
                            }
                        }
                        // Only the part before the forwarding marker is kept, so
                        // "hi@~@forwardingCharacter@~@x" is sent as "hi".
                        if (content.contains("@~@forwardingCharacter@~@")) {
                            String[] strs = content.split("@~@forwardingCharacter@~@");
                            message.setContent(strs[0]);
                        } else {
                            message.setContent(content);
                        }
                        sendMessage(message, friend);
                    }
                }
            }
        }
        // After all sends the share list is cleared, an update event with (0, "") is posted, and a
        // finish event closes this and any subscribed screens.
        MyApplication.getInstance().clearShareMessageList();
        EventBus.getDefault().post(new MessageEventUpdate(0, ""));
        EventBus.getDefault().post(new FinishActivityEvent());
        finish();
    }

    /**
     * 发送消息
     */
    private void sendMessage(final ChatMessage message, Friend friend) {
        // A fresh UUID is used as both the message id and the packet id, so each recipient gets a
        // distinct id even though the object is reused.
        String messageId = PhoneUtil.getUUID();
        message.setMessageId(messageId);
        message.setPacketId(messageId);

        message.setTo(friend.getUserId());
        message.setToUserId(friend.getUserId());
        message.setToUserName(friend.getNickName());

        message.setFrom(MyApplication.getInstance().getLoginUserId());
        message.setFromUserId(MyApplication.getInstance().getLoginUserId());
        message.setFromUserName(MyApplication.getInstance().getLoginUser().getNickName());
        message.setAvatar(MyApplication.getInstance().getLoginUser().getAvatarUrl());

        // roomFlag 1 fills the room fields with the friend's id and name and uses the group
        // command; any other flag blanks them and uses the single-chat command.
        if (friend.getRoomFlag() == 1) {
            message.setRoomId(friend.getUserId());
            message.setRoomJid(friend.getUserId());
            message.setRoomName(friend.getNickName());
            message.setCommand(Command.GROUP_MESSAGE);
        } else {
            message.setRoomId("");
            message.setRoomJid("");
            message.setRoomName("");
            message.setCommand(Command.CHAT_MESSAGE);
        }
        message.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
        message.setMySend(true);

        // The message is stored locally under the login user and recipient before it is handed to
        // SendMessageHelper.
        ChatMessageDao.getInstance().saveNewSingleChatMessage(MyApplication.getInstance().getLoginUserId(),
                message.getToUserId(), message);

        // The JSON is built only for the debug log.
        String msgjson = new Gson().toJson(message);
        ULog.d("发送的json:" + msgjson);

        SendMessageHelper.sendMessage(message);
    }


    @Override
    protected void onDestroy() {
        // Stops and releases video, clears saved video progress, resumes the video player's pause
        // state handling, stops voice playback and unregisters from EventBus before the base
        // teardown.
        JzvdStd.backPress();
        Jzvd.releaseAllVideos();
        JZUtils.clearSavedProgress(this, null);
        Jzvd.goOnPlayOnPause();
        VoicePlayer.instance().stop();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
