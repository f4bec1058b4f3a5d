/*
 * Shows the logged-in user's group chats as a sorted list with a letter sidebar, read from the
 * local database. onResume checks a stored sync flag: while room sync is unfinished it only shows
 * a progress dialog, otherwise it calls loadData, and a MessageSyncGroup event also triggers
 * loadData. loadData queries rooms on a pool thread, then on the main thread refills the same
 * mSortFriends list the adapter displays, rebuilds the sidebar letters and updates the title
 * count. Pull-to-refresh starts the sync service, whose completion reaches this screen through
 * that event. Deleting a room calls the server first and clears local rows only when the call
 * succeeds.
 */
package com.zenbevel.ichat.ui.groupchat;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.FriendSortAdapter;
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
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.util.ThreadManager;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.CommonPopWindow;
import com.zenbevel.ichat.xmpp.CoreService;
import com.zenbevel.ichat.xmpp.SyncGroupAndFriendIntentService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

public class MyGroupActivity extends BaseActivity implements View.OnClickListener, CommonPopWindow.ItemWindowClickListener {

    /**
     * Item type codes handed to CommonPopWindow with each menu entry; clickItem receives the
     * chosen code back.
     */
    private final static int ADD_GROUP_CHAT = 0x01;
    private final static int FACE_TO_FACE_CHAT = 0x02;
    private final static int SEARCH_UNJOIN_GROUP = 0x03;
    private CommonPopWindow commonPopWindow;
    private FriendSortAdapter mAdapter;
    private AppConfig mConfig;
    private String mLoginUserId;
    private CoreService mService;
    /**
     * Backing list shared by reference with mAdapter, so it is cleared and refilled in place and
     * never replaced; it is changed on the main thread in the loadData callback and in
     * deleteFriend.
     */
    List<BaseSortModel<Friend>> mSortFriends;
    private BaseComparator<Friend> mBaseComparator;
    private TextView mTextDialog;// 显示字母的TextView
    private SideBar mSideBar;
    private Handler mHandler = new Handler();
    /**
     * Starts true so the first onResume after sync queries the database; loadData sets it false,
     * after which resumes skip the query and only refresh or the sync event reload.
     */
    private boolean mNeedUpdate = true;
    private ImageView mIvTitleRight;
    private PullToRefreshListView mPullToRefreshListView;
    private TextView tvTitle;
    /**
     * Holds the bound CoreService while connected and resets it to null on disconnect; binding
     * happens in initView and unbinding in onDestroy.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
            Log.e("*********", "服务中断了");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = ((CoreService.CoreServiceBinder) service).getService();
            Log.e("CoreService+++", "Coreservie在ChatActivity中绑定成功");
        }
    };

    /**
     * Convenience launcher with no extras; the screen needs no input because it reads the login
     * user from MyApplication.
     */
    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, MyGroupActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_group_list_layout);
        TAG = "MyIntentService+++++";
        initView();
    }

    //同步群完成的事件通知
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(final MessageSyncGroup messageSyncGroup) {
        // Runs on the main thread because of ThreadMode.MainThread, so it can dismiss the dialog
        // opened by onResume or pull-to-refresh and then reload from the database.
        logErrorInfo("收到同步群完成的通知，开始去本地数据库查询数据");
        dismissDialog();
        loadData();
    }

    private void initView() {
        initActionBar();
        // Registered here so sync-complete events are received while the screen exists; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        bindService(CoreService.getIntent(), mConnection, BIND_AUTO_CREATE);
        // The list is created before mAdapter at 145 receives it, and that adapter keeps using
        // this same instance.
        mSortFriends = Collections.synchronizedList(new ArrayList<BaseSortModel<Friend>>());
        mBaseComparator = new BaseComparator<>();
        mLoginUserId = MyApplication.getInstance().getLoginUserId();
        mConfig = MyApplication.getInstance().getConfig();
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mTextDialog = (TextView) findViewById(R.id.text_dialog);
        mSideBar = (SideBar) findViewById(R.id.sidebar);
        mSideBar.setTextView(mTextDialog);

        // 设置右侧触摸监听
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // getPositionForSection returns -1 when no listed group starts with the touched
                // letter, in which case the list is left where it is.
                if (position != -1) {
                    mPullToRefreshListView.getRefreshableView().setSelection(position);
                }
            }
        });

        mAdapter = new FriendSortAdapter(this, mSortFriends);
        // Only pulling down from the top triggers a refresh.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The dialog and the refresh indicator stay up until the service finishes and
                // helloEventBus runs loadData, which dismisses the dialog and calls
                // onRefreshComplete.
                showProgressDialogWithCancel();
                Intent it = new Intent(MyGroupActivity.this, SyncGroupAndFriendIntentService.class);
                it.setAction("only_group");
                MyGroupActivity.this.startService(it);
            }
        });
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

    }

    private void initActionBar(){
        // The layout supplies its own title bar with left, center and right views, so the default
        // action bar is hidden.
        getSupportActionBar().hide();//影藏默认的标题栏
        ImageView ivTitleBack = (ImageView) findViewById(R.id.iv_title_left);
        SkinUtils.setLeftIcon(ivTitleBack);

        ivTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGroupActivity.this.finish();
            }
        });

        tvTitle = (TextView) findViewById(R.id.tv_title_center);
        tvTitle.setTextColor(SkinUtils.getTitleColor());
        tvTitle.setText(InternationalizationHelper.getString("A02_02_L053"));

        mIvTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        SkinUtils.setRightIcon(mIvTitleRight);
        mIvTitleRight.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        // Only the title-bar right icon is routed here; it builds a fresh popup with two entries
        // each time it is tapped.
        switch (view.getId()) {
            case R.id.iv_title_right:
                commonPopWindow = new CommonPopWindow(this);
                commonPopWindow.addTextView(InternationalizationHelper.getString("A02_01_B002"), ADD_GROUP_CHAT);
                commonPopWindow.addTextView(InternationalizationHelper.getString("A03_02_L017"), FACE_TO_FACE_CHAT);
                commonPopWindow.addItemWindowClickListener(this);
                commonPopWindow.show(mIvTitleRight);
                break;
        }
    }

    @Override
    public void clickItem(int type) {
        // The selected type is ignored; choosing any entry just closes the popup.
        commonPopWindow.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the stored sync flag is false no query is made; the list is filled later when the
        // sync-complete event reaches helloEventBus.
        if (!UserSp.getInstance(this).getSyncRoomFinished()) {
            logErrorInfo("MyGroupActivity的onResume() 判断尚未同步完群，显示一个进度条");
            showProgressDialogWithCancel();
        } else {
            if (mNeedUpdate) {
                logErrorInfo("onResume中开始查询本地数据");
                loadData();
            }
        }
    }



    /**
     * The lock covers only showing the dialog and queuing the work; the query itself runs later on
     * a pool thread.
     */
    private synchronized void loadData() {
        showProgressDialogWithCancel();
        ThreadManager.getPool().execute(new Runnable() {

            @Override
            public void run() {
                long start = System.currentTimeMillis();
                List<Friend> friends = FriendDao.getInstance().getAllRooms(mLoginUserId);
                long endTime = System.currentTimeMillis();
                // Keeps the dialog up for at least about 200 ms from query start: a 50 ms query
                // gives a 150 ms delay, while a 300 ms query gives -100, which is clamped to 0
                // below.
                final long delayTime = 200 - (endTime - start);
                // The rebuild is posted to the main-thread Handler because it touches the
                // adapter's list and the views.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSortFriends.clear();
                        // Sidebar letters are reset first so that setSortCondition can re-add them
                        // from the current rooms.
                        mSideBar.clearExist();
                        if (null != friends && friends.size() > 0) {
                            for (int i = 0; i < friends.size(); i++) {
                                BaseSortModel<Friend> m = new BaseSortModel<>();
                                m.setBean(friends.get(i));
                                setSortCondition(m);
                                // Only rooms with group status 0 are listed, and the title count
                                // below counts only those.
                                if (friends.get(i).getGroupStatus() == 0){
                                    mSortFriends.add(m);
                                }

                            }
                            // Sorting happens after all entries are added, so the adapter sees one
                            // ordered list.
                            Collections.sort(mSortFriends, mBaseComparator);
                        }
                        // The count in the title is the number of listed rooms, and it shows 0
                        // when the query returns null or nothing.
                        tvTitle.setText(InternationalizationHelper.getString("A02_02_L053") + "(" + mSortFriends.size() + ")");
                        // Invalidated rather than changed, so the list rebuilds its views for the
                        // refilled data.
                        mAdapter.notifyDataSetInvalidated();
                        DialogHelper.dismissProgressDialog();
                        mPullToRefreshListView.onRefreshComplete();
                        // Cleared after each load so that later resumes do not query again.
                        mNeedUpdate = false;
                    }
                }, delayTime < 0 ? 0 : delayTime);
            }
        });

    }


    /**
     * Writes to the local database every room from realFriends that is not among the local rooms
     * with group status 0. For example, with rooms A, B and C from the server and A and B held
     * locally, only C is written. The match uses Friend's equals and hashCode through the HashSet.
     */
    private void filterNoExistsFriend(List<Friend> realFriends) {
        List<Friend> fromDb = FriendDao.getInstance().getAllRooms(mLoginUserId);
        List<Friend> newGroupLists = new ArrayList<>();
        List<Friend> realGroupLists = new ArrayList<>();
        realGroupLists.addAll(realFriends);
        // A null result from the DAO is treated as an empty local list, so every passed room is
        // written.
        if (fromDb == null){
            fromDb = new ArrayList<>();
        }
        for (int i = 0; i < fromDb.size(); i++) {
            if (fromDb.get(i).getGroupStatus() == 0){
                newGroupLists.add(fromDb.get(i));
            }
        }
        LinkedList<Friend> result = new LinkedList<>(realGroupLists);
        HashSet<Friend> fromDbSet = new HashSet<>(newGroupLists);
        Iterator<Friend> it = result.iterator();
        while (it.hasNext()) {
            Friend item = it.next();
            if (fromDbSet.contains(item)) {
                it.remove();
            }
        }
        // 把服务器上的新群组 插入到本地去
        if (result.size() > 0) {
            for (Friend friend : result) {
                FriendDao.getInstance().createOrUpdateFriend(friend);
            }
        }
    }

    /**
     * Fills the sort keys from the display name's spelling; for a spelling "abc" the first letter
     * is "a", and that letter is also marked as present on the sidebar.
     */
    private final void setSortCondition(BaseSortModel<Friend> m) {
        Friend bean = m.getBean();
        if (null == bean) {
            return;
        }
        String name = bean.getShowName();
        String wholeSpell = PingYinUtil.getPingYin(name);
        if (!TextUtils.isEmpty(wholeSpell)) {
            String firstLetter = Character.toString(wholeSpell.charAt(0));
            mSideBar.addExist(firstLetter);
            m.setWholeSpell(wholeSpell);
            m.setFirstLetter(firstLetter);
            String simpleSpell = PingYinUtil.converterToFirstSpell(name);
            m.setSimpleSpell(simpleSpell);
        } else {
            m.setWholeSpell("#");
            m.setFirstLetter("#");
            m.setSimpleSpell("#");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked so that unregister is called only while this screen is registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Pairs with bindService in initView.
        unbindService(mConnection);
    }

    /**
     * 好友的更多操作
     */
    private void showLongClickOperationDialog(final BaseSortModel<Friend> sortFriend) {
        Friend bean = sortFriend.getBean();
        if (bean.getStatus() != -1 && bean.getStatus() == 1 && bean.getStatus() == 2) {
            return;
        }
        // One-item menu; choosing index 0 starts the server-side delete.
        CharSequence[] items = {InternationalizationHelper.getString("A04_03_L090")};
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    deleteRoom(sortFriend);
                }
            }
        }).setCancelable(true).create().show();
    }


    private void deleteRoom(final BaseSortModel<Friend> sortFriend) {
        // 根据当前用户是否是创建者， 走不同的接口
        boolean isCreate = mLoginUserId.equals(sortFriend.getBean().getRoomCreateUserId());
        String url = isCreate ? mConfig.ROOM_DELETE : mConfig.ROOM_MEMBER_DELETE;
        // Cancelling only hides the dialog; the request keeps running and its callback still runs.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("roomId", sortFriend.getBean().getRoomId());
        if (!isCreate) {
            params.put("userId", mLoginUserId);
        }
        HttpUtils.post().url(url).params(params).build().execute(new IChatCallBack<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                DialogHelper.dismissProgressDialog();
                // A result code of 1 means success; any other code shows the server's message, and
                // the local data is left as it was.
                if (result.getResultCode() == 1) {
                    deleteFriend(sortFriend);
                    // Room member rows are removed only after the server confirms the delete.
                    RoomMemberDao.getInstance().deleteRoomMemberTable(sortFriend.getBean().getRoomId());
                } else {
                    ToastUtil.showToast(MyGroupActivity.this, result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showErrorNet(MyGroupActivity.this);
            }
        });
    }

    /**
     * Removes the entry from the shown list and sidebar at once, then deletes the local friend row
     * and its message table keyed by the bean's userId, resets the unread count broadcast and
     * posts MessageEventUpdate with code 1 for other screens.
     */
    private void deleteFriend(final BaseSortModel<Friend> sortFriend) {
        mSortFriends.remove(sortFriend);
        String firstLetter = sortFriend.getFirstLetter();
        mSideBar.removeExist(firstLetter);
        mAdapter.notifyDataSetChanged();
        // 更新数据库
        Friend bean = sortFriend.getBean();
        FriendDao.getInstance().deleteFriend(mLoginUserId, bean.getUserId());
        ChatMessageDao.getInstance().deleteMessageTable(mLoginUserId, bean.getUserId());
        MsgBroadcast.broadcastMsgNumReset(MyGroupActivity.this);

        EventBus.getDefault().post(new MessageEventUpdate(1, bean.getUserId()));
    }

    @Override
    public void onBackPressed() {
        // While isCanBack reports false, the back key is consumed and the screen stays open.
        if(!isCanBack()) {
            return;
        }
        finish();
    }
}
