/*
 * Shows the login user's rooms as a pinyin-sorted, letter-indexed list that can be searched by
 * nickname and multi-selected. Rows are read from FriendDao one page at a time on a ThreadManager
 * pool thread, then handed through mHandler to the thread that built the fragment, where
 * mSortFriends is replaced or extended, sorted and pushed to the adapter. mShowFriends points at
 * either mSortFriends or a filtered copy, and both the row click listener and the adapter's item
 * listener index into it, so it must match what the adapter displays. A MessageSyncGroup event
 * restarts loading from page zero, and the CoreService binding made in initView is released in
 * onDestroy.
 */
package com.garlafen.fragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.MessageEventUpdate;
import com.zenbevel.ichat.adapter.MessageSyncGroup;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.broadcast.MsgBroadcast;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.db.dao.RoomMemberDao;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.sortlist.BaseComparator;
import com.zenbevel.ichat.sortlist.BaseSortModel;
import com.zenbevel.ichat.sortlist.PingYinUtil;
import com.zenbevel.ichat.sortlist.SideBar;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ThreadManager;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.CommonPopWindow;
import com.zenbevel.ichat.xmpp.CoreService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.adapter.TSelectFriendSortAdapter;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Also serves as the title-bar click listener, the pop-up item callback and the adapter's avatar
 * callback.
 */
public class TSelectGroupFragment extends EasyFragment implements View.OnClickListener, CommonPopWindow.ItemWindowClickListener, TSelectFriendSortAdapter.AvatarClickListener {

    /**
     * Item types given to CommonPopWindow.addTextView and passed back to clickItem.
     */
    private static final int ADD_GROUP_CHAT = 1;
    private static final int FACE_TO_FACE_CHAT = 2;
    private static final int SEARCH_UNJOIN_GROUP = 3;

    /**
     * Zero-based page handed to getAllRoomsByPage; 0 makes the load replace the list, and a higher
     * value appends to it.
     */
    private int pageIndex;
    private int pageSize = 50;
    /**
     * Full list of loaded rooms with group status 0. The adapter gets this same instance, so
     * changes made in loadData only need a notify call.
     */
    List<BaseSortModel<Friend>> mSortFriends;
    /**
     * Rows toggled on by the adapter's item listener; its size is shown in the title's right text.
     */
    List<BaseSortModel<Friend>> selectFriends;
    /**
     * List the current rows refer to: mSortFriends when the search box is empty, otherwise the
     * latest filter result.
     */
    private List<BaseSortModel<Friend>> mShowFriends;
    /**
     * Bound to the looper of the thread that creates the fragment; loadData posts its list updates
     * through it.
     */
    private Handler mHandler = new Handler();
    /**
     * Set when CoreService binds and cleared when the connection drops.
     */
    private CoreService mService;
    private TSelectFriendSortAdapter mAdapter;
    private boolean mNeedUpdate = true;
    private AppConfig mConfig;
    private CommonPopWindow commonPopWindow;

    /**
     * Orders mSortFriends after each page is merged in.
     */
    private BaseComparator<Friend> mBaseComparator;

    private PullToRefreshListView mPullToRefreshListView;

    private TextView mTextDialog;
    private SideBar mSideBar;
    private TextView mTvTitle;
    private TextView tTitleRightTextView;
    /**
     * Owner key for the DAO queries, and compared with the room creator in deleteRoom.
     */
    private String mLoginUserId;
    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {
        // Views are built only when createView is set. initView must run first because
        // initHeadView adds its header to the list view found there.
        if (createView) {
            initView();
            initHeadView();
        }
    }

    /**
     * Runs on the main thread and reloads from page 0, so the list is rebuilt from the local
     * database after a group sync.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(final MessageSyncGroup message) {
        logErrorInfo("收到同步群完成的通知，开始去本地数据库查询数据");
        dismissDialog();
        pageIndex = 0;
        loadData();
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_group_list_layout;
    }

    /**
     * initActionBar runs first because the item listener writes to tTitleRightTextView.
     * mSortFriends is created before the adapter that receives it.
     */
    private void initView() {
        initActionBar();
        // Paired with unbindService in onDestroy; BIND_AUTO_CREATE starts CoreService if it is not
        // running.
        getCurrentActivity().bindService(CoreService.getIntent(), mConnection, Context.BIND_AUTO_CREATE);
        mSortFriends = Collections.synchronizedList(new ArrayList<BaseSortModel<Friend>>());
        selectFriends = new ArrayList<>();
        mShowFriends = mSortFriends;
        mBaseComparator = new BaseComparator<>();
        mLoginUserId = MyApplication.getInstance().getLoginUserId();
        mConfig = MyApplication.getInstance().getConfig();
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mTextDialog = (TextView) findViewById(R.id.text_dialog);
        mSideBar = (SideBar) findViewById(R.id.sidebar);
        mSideBar.setTextView(mTextDialog);
        // 设置右侧滑动监听
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Finds the first row for the touched letter; -1 means no row starts with it, and
                // then the list does not scroll.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mPullToRefreshListView.getRefreshableView().setSelection(position);
                }

            }
        });

        mAdapter = new TSelectFriendSortAdapter(getCurrentContext(), mSortFriends,this);
        // With PULL_FROM_START only the pull-down gesture is enabled on the list.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down shows a cancelable progress dialog and reloads page 0, which clears
                // the list first.
                showProgressDialogWithCancel();
                pageIndex = 0;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moves to the next page; loadData then appends instead of clearing.
                pageIndex++;
                loadData();
            }
        });

        mPullToRefreshListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // The click position also counts the header rows, such as the search box. The id
                // from the wrapped adapter is used as the index into the list currently shown; a
                // header row has none (-1).
                if (id < 0) {
                    return;
                }
                BaseSortModel<Friend> baseSortModel = mShowFriends.get((int) id);
                Friend friend = baseSortModel.getBean();
                Bundle bundle = new Bundle();
                // The room's user id is the key that the group chat screen receives.
                bundle.putString("friend_user_id", friend.getUserId());
                newIntent(GarlaFenTrancode.t_code_muc_chat,bundle);
            }
        });
        //给Adapter设置点击监听器
        mAdapter.setItemListener(new TSelectFriendSortAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view,int postion) {
                 // Toggles selection: a row already in selectFriends is cleared and removed,
                 // otherwise it is marked and added. postion indexes mShowFriends, so it also
                 // works while a filter is active.
                 if(selectFriends.contains(mShowFriends.get(postion))){
                     mAdapter.setSelect(postion,false);
                     selectFriends.remove(mShowFriends.get(postion));
                 }else {
                     mAdapter.setSelect(postion,true);
                     selectFriends.add(mShowFriends.get(postion));
                 }
                 // Shows the selection count in brackets after the localized label, for example
                 // "(3)" after three rows are picked.
                 tTitleRightTextView.setText(InternationalizationHelper.getString("A03_01_L009")+"("+ selectFriends.size() + ")");
            }
        });
    }

    private EditText searchEditText;

    /**
     * The header is a real list row, so list positions are shifted by one, which is why the row
     * click handler works from the id.
     */
    private void initHeadView() {
        ListView actualListView = mPullToRefreshListView.getRefreshableView();
        actualListView.setDividerHeight(0);
        actualListView.setSelector(android.R.color.transparent);
        View headView = View.inflate(getCurrentActivity(), R.layout.t_fragment_search_friend, null);
        LinearLayout llSearch = (LinearLayout) headView.findViewById(R.id.ll_search);
        searchEditText = (EditText) headView.findViewById(R.id.t_fragment_search_edit);
        // Each edit re-filters the list through textWatcher.
        searchEditText.addTextChangedListener(textWatcher);
        searchEditText.setHint(InternationalizationHelper.getString("A01_04_H001"));

        actualListView.addHeaderView(headView);
    }

    private void initActionBar() {
        loadActionBarThreeTextView();
        mTvTitle = (TextView) getTitleContentView().findViewById(R.id.t_title_left);
        tTitleRightTextView = (TextView) getTitleContentView().findViewById(R.id.t_title_right_text_view);
        // The right text starts with a count of 0; clicking it shows a toast with the number of
        // selected rows.
        initTitleBarLImgTitleRText(InternationalizationHelper.getString("A02_01_L012"),
                InternationalizationHelper.getString("A04_01_L006")+"(0)",  new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showToast("选择了几个人啊"+ selectFriends.size());
                    }
                });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.t_title_right_image_view) {
            commonPopWindow = new CommonPopWindow(getCurrentActivity());
            commonPopWindow.addTextView(InternationalizationHelper.getString("A02_01_B002"), ADD_GROUP_CHAT);
            commonPopWindow.addTextView(InternationalizationHelper.getString("A03_02_L017"), FACE_TO_FACE_CHAT);
            commonPopWindow.addItemWindowClickListener(this);
            commonPopWindow.show(view);
        }
    }

    @Override
    protected void notifyRefreshActionBar() {
        // Rebuilds the title bar through initActionBar, which sets the right text with a count of
        // 0.
        initActionBar();
    }

    @Override
    public void clickItem(int type) {
        switch (type) {
            case ADD_GROUP_CHAT:
                newIntent(GarlaFenTrancode.t_code_invite_contact_for_group);
                break;

            case FACE_TO_FACE_CHAT:
                newIntent(GarlaFenTrancode.t_code_change_card);
                break;

            default:

                break;
        }
        commonPopWindow.dismiss();
    }

    /**
     * The lock covers only the scheduling. The query runs on a pool thread, and every list and
     * view change happens in the posted runnable.
     */
    private synchronized void loadData() {

        ThreadManager.getPool().execute(new Runnable() {
            @Override
            public void run() {
                long oldTime = System.currentTimeMillis();
                final List<Friend> friends = FriendDao.getInstance().getAllRoomsByPage(mLoginUserId, pageSize, pageIndex);
                long newTime = System.currentTimeMillis();
                // 保证至少间隔200毫秒再刷新界面
                long delayTime = 200 - (newTime - oldTime);
                if (delayTime < 0) {
                    delayTime = 0;
                }

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageIndex is read when the runnable runs, so page 0 drops the earlier
                        // rows before the new page is merged.
                        if (pageIndex == 0) {
                            mSortFriends.clear();
                        }
                        // The sidebar letters are reset here and added back by setSortCondition
                        // for each row merged in this pass.
                        mSideBar.clearExist();
                        if (friends != null && friends.size() > 0) {
                            for (int index = 0; index < friends.size(); index++) {
                                BaseSortModel<Friend> sortModel = new BaseSortModel<>();
                                sortModel.setBean(friends.get(index));
                                // Only rows with group status 0 are listed. The sort fields and
                                // sidebar letter are set only for those rows.
                                if (friends.get(index).getGroupStatus() == 0) {
                                    setSortCondition(sortModel);
                                    mSortFriends.add(sortModel);
                                }
                            }
                            // 使用Collections的sort方法排序,需要实现compartor接口(排序)
                            Collections.sort(mSortFriends, mBaseComparator);
                        }

                        // Runs even when the page is empty, so a cleared page 0 shows as an empty
                        // list.
                        mAdapter.notifyDataSetInvalidated();

                        // Ends the pull-down or the pull-up indicator, depending on which load
                        // this was.
                        if (pageIndex == 0) {
                            mPullToRefreshListView.onRefreshComplete();
                        } else {
                            mPullToRefreshListView.onPullUpRefreshComplete();
                        }
                        mNeedUpdate = false;
                    }
                }, delayTime);
            }
        });
    }

    /**
     * Takes the first character of the full pinyin of the show name as the sort letter and
     * registers it with the sidebar. For example, a pinyin of "abc" gives the letter "a". A null
     * or empty pinyin puts the row under "#" and adds no sidebar letter.
     */
    private final void setSortCondition(BaseSortModel<Friend> sortModel) {
        Friend bean = sortModel.getBean();
        if (bean == null) {
            return;
        }
        // 转成全拼
        String pingyin = PingYinUtil.getPingYin(bean.getShowName());
        if (!TextUtils.isEmpty(pingyin)) {
            String upperCase = Character.toString(pingyin.charAt(0));
            mSideBar.addExist(upperCase);
            sortModel.setWholeSpell(pingyin);
            sortModel.setFirstLetter(upperCase);
            sortModel.setSimpleSpell(PingYinUtil.converterToFirstSpell(bean.getShowName()));// 获取字符串的首字母
        } else {
            sortModel.setWholeSpell("#");
            sortModel.setFirstLetter("#");
            sortModel.setSimpleSpell("#");
        }
    }

    /**
     * Only records or clears the service reference.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = ((CoreService.CoreServiceBinder) service).getService();
            Log.e("CoreService+++", "Coreservie在ChatActivity中绑定成功");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
            Log.e("*********", "服务中断了");
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // An empty query restores the full list both in mShowFriends and in the adapter.
            final String query = editable.toString();
            if (TextUtils.isEmpty(query)) {
                mShowFriends = mSortFriends;
                mAdapter.setData(mSortFriends);
                return;
            }

            // Case-insensitive substring match on the nickname, for example "LI" matches "Alice".
            // Every edit filters from the full mSortFriends and not from the previous result.
            final String lowQuery = query.toLowerCase();
            List<BaseSortModel<Friend>> filterList = new ArrayList<>();
            for (BaseSortModel<Friend> item : mSortFriends) {
                final String name = item.getBean().getNickName().toLowerCase();
                if (name.contains(lowQuery)) {
                    filterList.add(item);
                }
            }
            mShowFriends = filterList;
            mAdapter.setData(filterList);
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the binding made in initView.
        getCurrentActivity().unbindService(mConnection);
    }

    /**
     * 删除普通群
     */
    private void deleteRoom(final BaseSortModel<Friend> sortFriend) {
        // The room creator deletes the whole room through ROOM_DELETE; any other member is removed
        // through ROOM_MEMBER_DELETE, which also takes their userId.
        boolean isOwner = mLoginUserId.equals(sortFriend.getBean().getRoomCreateUserId());
        String url = (isOwner ? mConfig.ROOM_DELETE : mConfig.ROOM_MEMBER_DELETE);
        // Cancelling only closes the dialog and does not stop the request.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        // 删除后台该群
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("roomId", sortFriend.getBean().getRoomId());
        if (!isOwner) {
            params.put("userId", mLoginUserId);
        }
        HttpUtils.post().url(url)
                .params(params)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        // A result code of 1 counts as success; any other code shows the server
                        // message and leaves local data as it is.
                        if (result.getResultCode() == 1) {
                            // 更新界面，删除这个联系人和删除本地数据库数据
                            deleteFriend(sortFriend);
                            // 删除对应房间人员表
                            RoomMemberDao.getInstance().deleteRoomMemberTable(sortFriend.getBean().getRoomId());
                        } else {
                            ToastUtil.showToast(getCurrentActivity(), result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        // On a network failure the dialog is closed and nothing local is deleted.
                        ToastUtil.showErrorNet(getCurrentActivity());
                    }
                });
    }

    /**
     * 删除普通联系人
     */
    private void deleteFriend(final BaseSortModel<Friend> sortFriend) {
        // Updates the list and sidebar first, then removes the stored friend record and its
        // message table, resets the unread count broadcast, and posts a MessageEventUpdate with
        // type 1 for the removed user id.
        mSortFriends.remove(sortFriend);
        String formatter = sortFriend.getFirstLetter();
        mSideBar.removeExist(formatter);
        mAdapter.notifyDataSetChanged();
        Friend friend = sortFriend.getBean();
        // 删除和该好友的消息记录
        FriendDao.getInstance().deleteFriend(mLoginUserId, friend.getUserId());
        ChatMessageDao.getInstance().deleteMessageTable(mLoginUserId, friend.getUserId());
        MsgBroadcast.broadcastMsgNumReset(getCurrentActivity());
        EventBus.getDefault().post(new MessageEventUpdate(1, friend.getUserId()));
    }

    /**
     * 群头像点击 跳到群信息页
     */
    @Override
    public void avatarGroupClick(String userId) {
        // Opens the room info screen with the clicked room's user id.
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        newIntent(GarlaFenTrancode.t_code_room_info, bundle);
    }

    @Override
    public void avatarSingleClick(String userId) {
    }
}
