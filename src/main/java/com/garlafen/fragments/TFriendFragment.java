/*
 * Shows the login user's friends as a sorted, searchable list with a letter side bar. loadData
 * reads all friends from FriendDao on a pool thread and builds a sort model and side-bar letter
 * for each through setSortCondition. It sorts them, then posts to the main thread to refill
 * mSortFriends and the side bar. filter then gives the adapter either that whole list or the
 * matches of the search text, so every reload keeps the current search. Reloads start on view
 * creation, on pull-down (which also starts the sync service) and on the two EventBus events the
 * fragment receives between onCreate and onDestroy.
 */
package com.garlafen.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.adapter.TFriendSortAdapter;
import com.garlafen.common.ui.TFontSizeUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.MessageEventFriendUpdate;
import com.zenbevel.ichat.adapter.MessageEventLoadLocalFriend;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.sortlist.BaseComparator;
import com.zenbevel.ichat.sortlist.BaseSortModel;
import com.zenbevel.ichat.sortlist.PingYinUtil;
import com.zenbevel.ichat.sortlist.SideBar;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.message.NewFriendActivity;
import com.zenbevel.ichat.util.ThreadManager;
import com.zenbevel.ichat.xmpp.SyncGroupAndFriendIntentService;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * The contacts tab of the main screen: the login user's friends from the local database, sorted by
 * the pinyin of their shown names with a letter side bar, a search box on top that filters by name
 * or spelling, and a pull-down that syncs friends from the server. A friend opens their info page,
 * the title's add button the search for people to add, the header rows the new friends (friend
 * requests) and the group list.
 * The list reloads when the friend sync finishes or a friend changes.
 */
public class TFriendFragment extends EasyFragment implements TFriendSortAdapter.AvatarClickListener {

    private PullToRefreshListView mPullToRefreshListView;
    private SideBar mSideBar;
    private TFriendSortAdapter mAdapter;
    /**
     * Written on the main thread by loadData and read by filter, and also handed to the adapter in
     * initView. It is final, so loadData refills it with clear then addAll instead of replacing
     * it. Iterating a synchronized list needs a lock on the list itself, which filter takes.
     */
    private final List<BaseSortModel<Friend>> mSortFriends = Collections.synchronizedList(new ArrayList<>());
    private final BaseComparator<Friend> mBaseComparator = new BaseComparator<>();
    /**
     * Bound to the main looper; loadData posts its results through it because views and the
     * adapter must be touched on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only on the first view creation; loadData copies it before handing work to the pool
     * thread.
     */
    private String mLoginUserId;
    /**
     * Kept so loadData can apply the current search text again after a reload.
     */
    private EditText mSearchEditText;

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_group_list_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard keeps a second onCreate on the same instance from registering it twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {
        // Views and header rows are built only on the first creation, but loadData runs on every
        // call, so a view that comes back shows fresh data.
        if (createView) {
            mLoginUserId = MyApplication.getInstance().getLoginUserId();
            initActionBar();
            initView();
            initHeadView();
        }
        loadData();
    }

    @Override
    protected void notifyRefreshActionBar() {
        initActionBar();
    }

    private void initActionBar() {
        loadActionBarMessageView();
        initTitleBarLTitleMsgRImg(InternationalizationHelper.getString("PSMyViewController_MyFirend"),
                R.drawable.ic_app_add, v -> newIntent(GarlaFenTrancode.t_code_user_search));
    }

    private void initView() {
        mPullToRefreshListView = findViewById(R.id.pull_refresh_list);
        TextView textDialog = findViewById(R.id.text_dialog);
        mSideBar = findViewById(R.id.sidebar);
        mSideBar.setTextView(textDialog);
        // Jumps the list to the first friend under the touched letter; -1 means no friend has that
        // letter, and the list stays where it is.
        mSideBar.setOnTouchingLetterChangedListener(s -> {
            int position = mAdapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                ListView listView = mPullToRefreshListView.getRefreshableView();
                // Adapter positions do not count header views, so the header count is added: with
                // three headers, adapter position 0 becomes list position 3.
                listView.setSelection(position + listView.getHeaderViewsCount());
            }
        });
        mAdapter = new TFriendSortAdapter(getCurrentContext(), mSortFriends, this);
        mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
        // Only a pull-down from the top triggers a refresh; there is no load-more from the bottom.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Starts the server sync and reloads local friends at once; that reload ends the
                // spinner on its own, without waiting for the service.
                Intent intent = new Intent(getCurrentContext(), SyncGroupAndFriendIntentService.class);
                getCurrentActivity().startService(intent);
                loadData();
            }
        });
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // header rows come first; the id is the row of the adapter
                if (id < 0 || id >= mAdapter.getDataList().size()) {
                    return;
                }
                // The id is used as an index into the adapter's data list, and the friend's user
                // id opens the same info page as tapping an avatar.
                Friend friend = mAdapter.getDataList().get((int) id).getBean();
                avatarSingleClick(friend.getUserId());
            }
        });
    }

    private void initHeadView() {
        ListView listView = mPullToRefreshListView.getRefreshableView();
        // No divider and a transparent selector, so header rows and friends draw without list
        // highlighting.
        listView.setDividerHeight(0);
        listView.setSelector(android.R.color.transparent);
        View headView = View.inflate(getCurrentActivity(), R.layout.t_fragment_search_friend, null);
        EditText searchEditText = headView.findViewById(R.id.t_fragment_search_edit);
        mSearchEditText = searchEditText;
        searchEditText.setHint(InternationalizationHelper.getString("A01_04_H001"));
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters on every edit, including a delete down to empty, which brings back the
                // full list.
                filter(s.toString());
            }
        });
        TFontSizeUtil.onReSizeFontSizeWithView(headView);
        // Header order is search box, then the new-friends row, then the groups row; all of them
        // shift the side-bar jump offset.
        listView.addHeaderView(headView);

        listView.addHeaderView(headRow(InternationalizationHelper.getString("A02_01_L102"), v -> NewFriendActivity.start(getCurrentContext())));
        listView.addHeaderView(headRow(InternationalizationHelper.getString("A02_02_L053"), v -> newIntent(GarlaFenTrancode.t_code_home_mygroup)));
    }

    private TextView headRow(String text, View.OnClickListener listener) {
        TextView row = new TextView(getCurrentContext());
        // 15 dp converted to pixels and truncated: a density of 1.5 gives 22.5, so 22 px on each
        // side.
        int pad = (int) (15 * getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setText(text);
        row.setOnClickListener(listener);
        return row;
    }

    private void filter(String content) {
        // Empty or null text hands the adapter the full mSortFriends list.
        if (TextUtils.isEmpty(content)) {
            mAdapter.setData(mSortFriends);
            return;
        }
        // Matching is a case-insensitive substring test on the shown name, the whole spelling or
        // the initials. For example, "ZS" becomes "zs", which matches initials "zs", and "ang"
        // matches a whole spelling "zhangsan".
        String key = content.toLowerCase();
        List<BaseSortModel<Friend>> result = new ArrayList<>();
        // A synchronized list must be locked by hand while it is iterated.
        synchronized (mSortFriends) {
            for (BaseSortModel<Friend> model : mSortFriends) {
                String name = model.getBean().getShowName();
                if ((name != null && name.toLowerCase().contains(key))
                        || (model.getWholeSpell() != null && model.getWholeSpell().toLowerCase().contains(key))
                        || (model.getSimpleSpell() != null && model.getSimpleSpell().toLowerCase().contains(key))) {
                    result.add(model);
                }
            }
        }
        // A new list is built on each filter, so the matches shown do not change when mSortFriends
        // is later refilled.
        mAdapter.setData(result);
    }

    private void loadData() {
        // Copied into a local so the pool task uses the id as it stood when this call was made.
        final String loginUserId = mLoginUserId;
        ThreadManager.getPool().execute(() -> {
            List<Friend> friends = FriendDao.getInstance().getAllFriends(loginUserId);
            final List<BaseSortModel<Friend>> models = new ArrayList<>();
            final List<String> letters = new ArrayList<>();
            // A null from the DAO leaves both lists empty, so the list and the side bar are
            // cleared.
            if (friends != null) {
                for (Friend friend : friends) {
                    BaseSortModel<Friend> model = new BaseSortModel<>();
                    model.setBean(friend);
                    // A friend with no spelling adds no side-bar letter but stays in the list with
                    // "#" as its first letter.
                    String letter = setSortCondition(model);
                    if (letter != null) {
                        letters.add(letter);
                    }
                    models.add(model);
                }
                // Sorted off the main thread with the shared comparator. The letters list keeps
                // friend order and can hold the same letter many times.
                Collections.sort(models, mBaseComparator);
            }
            mHandler.post(() -> {
                // By the time the query ends the fragment may be detached or its view not yet
                // built; in that case the results are dropped.
                if (mPullToRefreshListView == null || !isAdded()) {
                    return;
                }
                // Refilled in place rather than replaced, since the field is final and is the list
                // the adapter was given.
                mSortFriends.clear();
                mSortFriends.addAll(models);
                mSideBar.clearExist();
                for (String letter : letters) {
                    mSideBar.addExist(letter);
                }
                // Applies the search text again so a reload during a search still shows only
                // matches.
                filter(mSearchEditText.getText().toString());
                // Ends the pull-down spinner whether or not a pull started this load.
                mPullToRefreshListView.onRefreshComplete();
            });
        });
    }

    /** Fills the sort fields from the pinyin of the shown name; returns the side-bar letter. */
    private String setSortCondition(BaseSortModel<Friend> model) {
        String name = model.getBean().getShowName();
        String pinyin = PingYinUtil.getPingYin(name);
        // For example, a pinyin of "zhangsan" gives whole spell "zhangsan" and first letter "z";
        // there is no case change.
        if (!TextUtils.isEmpty(pinyin)) {
            String firstLetter = Character.toString(pinyin.charAt(0));
            model.setWholeSpell(pinyin);
            model.setFirstLetter(firstLetter);
            model.setSimpleSpell(PingYinUtil.converterToFirstSpell(name));
            return firstLetter;
        }
        // With no spelling, all three fields are "#", and the null return tells loadData to add no
        // side-bar letter.
        model.setWholeSpell("#");
        model.setFirstLetter("#");
        model.setSimpleSpell("#");
        return null;
    }

    /**
     * Delivered on the main thread; each of the two events simply reloads from the database.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventLoadLocalFriend message) {
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventFriendUpdate message) {
        loadData();
    }

    @Override
    public void avatarSingleClick(String singleId) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", singleId);
        newIntent(GarlaFenTrancode.t_code_basic_info, bundle);
    }

    @Override
    public void avatarGroupClick(String groupId) {
        Bundle bundle = new Bundle();
        // The group id is passed under the "friend_user_id" key to the group chat screen.
        bundle.putString("friend_user_id", groupId);
        newIntent(GarlaFenTrancode.t_code_muc_chat, bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so events stop reaching the destroyed fragment; the check mirrors the one in
        // onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
