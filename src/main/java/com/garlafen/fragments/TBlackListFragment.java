/*
 * Shows the signed-in user's blacklist as a pinyin-sorted, letter-indexed pull-to-refresh list,
 * and lets the user take people off it or delete them as friends. getBlacklist loads entries from
 * the server into blackModelList, and setSortConditionBlackModel gives each one sort keys and
 * registers its letter with the side bar; creation, pull-down and re-showing all reload through
 * it. Row clicks open an action dialog that leads to removewblacklist (after loadOthersInfoFromNet
 * fetches the full User) or to deleteFriend. On success, both update local friend data, send a
 * message over TCPClient, drop the row and its letter, and post EventBus events, while the search
 * header's afterTextChanged switches mShowList between the full list and a filtered copy.
 */
package com.garlafen.fragments;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ServiceConnection;
import android.os.Bundle;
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

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.MessageEventUpdate;
import com.zenbevel.ichat.bean.BlackModel;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.bean.message.NewFriendMessage;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.call.IChatListCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.db.dao.NewFriendDao;
import com.zenbevel.ichat.event.MessageEventNewFriendsUpdata;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.FriendHelper;
import com.zenbevel.ichat.sortlist.BaseComparator;
import com.zenbevel.ichat.sortlist.BaseSortModel;
import com.zenbevel.ichat.sortlist.PingYinUtil;
import com.zenbevel.ichat.sortlist.SideBar;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.PullToRefreshSlideListView;
import com.zenbevel.ichat.xmpp.CoreService;
import com.zenbevel.im.moss.TCPClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.roamer.slidelistview.SlideListView;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.adapter.TBlackListAdapter;
import com.garlafen.adapter.TFriendSortCircleAdapter;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.utils.ChatMsgConvertUtil;
import com.garlafen.utils.LogUtils;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Implements TextWatcher so that the search box in the list header sends its edits straight to
 * afterTextChanged; the avatar click callbacks are left empty.
 */
public class TBlackListFragment extends EasyFragment implements TFriendSortCircleAdapter.AvatarClickListener,TextWatcher  {
    private SideBar mSideBar;			// 侧边栏
    private TextView mTextDialog;		// 提示文本
    private CoreService coreService;
    private PullToRefreshSlideListView mPullToRefreshListView;
    private TBlackListAdapter blackListAdapter;
    private List<BaseSortModel<BlackModel>> blackModelList;
    /**
     * Starts as the same list object as blackModelList; afterTextChanged replaces it with a
     * filtered list while a query is typed, so adapter click positions must be resolved against it
     * rather than against the master list.
     */
    private List<BaseSortModel<BlackModel>> mShowList;//当前显示的列表
    private BaseComparator<BlackModel> blackModelBaseComparator;
    private EditText mEditText;//搜索框
    private int height;

    /**
     * Holds the last type 509 message that removewblacklist built and sent.
     */
    NewFriendMessage chatMessageremove = null;

    /**
     * Keeps coreService set only while the bound service is connected; it goes back to null on
     * disconnect, so any reader must check it first.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            coreService = null;

            Log.e("*********","服务中断了");
        }
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            coreService = ((CoreService.CoreServiceBinder) service).getService();
        }
    };

    private boolean mNeedUpdate = true;
    /**
     * These three are filled in by deleteFriend after a successful delete, with the entry, the
     * sent message and its packet id.
     */
    private BaseSortModel<BlackModel> mmsortFriend = null;
    private NewFriendMessage mmessage = null;
    private String removepackteid = null;
    private String deletepacketid = null;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_friend;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {
        // createView is true only when the layout was newly inflated; the order matters because
        // initHeadView needs the list view found in initView, and the first load needs the adapter
        // and side bar.
        if (createView) {
            initView();
            initHeadView();
            initData();
        }
    }

    @Override
    public void initData() {
        super.initData();
        getBlacklist();
    }

    @Override
    protected void notifyRefreshActionBar() {
        loadActionBarThreeView();
        // Rebuilds the same title bar that initView sets up, with the same localized title key.
        initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A02_01_L014"));    }

    @Override
    public void onDestroy() {
        // Pairs with the bindService call in initView, using the same connection object, so the
        // binding is released together with the fragment.
        getCurrentActivity().unbindService(mConnection);
        super.onDestroy();
    }

    @Override
    public void avatarSingleClick(String userId) {

    }

    @Override
    public void avatarGroupClick(String userId) {

    }

    private void initView() {
        loadActionBarThreeView();
        initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A02_01_L014"));
        // BIND_AUTO_CREATE starts CoreService if needed; the service reference arrives later
        // through mConnection, not when this call returns.
        getCurrentActivity().bindService(CoreService.getIntent(), mConnection, Context.BIND_AUTO_CREATE);
        blackModelList = new ArrayList<>();
        // Both fields point at one list object until a search query is typed.
        mShowList = blackModelList;
        blackModelBaseComparator = new BaseComparator<>();
        mPullToRefreshListView = (PullToRefreshSlideListView)  findViewById(R.id.pull_refresh_list);
        mTextDialog = (TextView) findViewById(R.id.text_dialog);
        mSideBar = (SideBar) findViewById(R.id.sidebar);
        mSideBar.setTextView(mTextDialog);
        // 设置右侧触摸监听
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置

                int position = blackListAdapter.getPositionForSection(s.charAt(0));
                // getPositionForSection returns -1 when no row starts with the touched letter.
                // Otherwise the header count is added because the search header occupies index 0
                // of the ListView: a first 'm' row at adapter position 3 is selected as list
                // position 4.
                if(position != -1){
                    SlideListView listView = mPullToRefreshListView.getRefreshableView();
                    listView.setSelection(position + listView.getHeaderViewsCount());
                }

            }
        });
        blackListAdapter = new TBlackListAdapter(getCurrentActivity(), blackModelList, new AdapterOnItemClickListener() {
            @Override
            public void onItemViewClickListener(int position, int resId) {

                // Only the delete_tv view triggers an action, and it goes straight to blacklist
                // removal without the choice dialog.
                if(resId==R.id.delete_tv){//删除
                    BaseSortModel sortFriend = mShowList.get(position);
                    showBlacklistDialog(sortFriend);
                }
            }
            @Override
            public void onItemClickListener(int position) {
                // The position is looked up in mShowList so that it matches the row the adapter
                // shows when a search filter is active.
                BaseSortModel sortFriend = mShowList.get(position);
                if (sortFriend != null && sortFriend.getBean() != null) {
                    showLongClickOperationDialog(sortFriend);
                }
            }
        });
        // Only pull-down is enabled, and it reloads the whole list, so the pull-up callback stays
        // empty.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.getRefreshableView().setAdapter(blackListAdapter);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SlideListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SlideListView> refreshView) {

                getBlacklist();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SlideListView> refreshView) {

            }

        });
        mPullToRefreshListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                BaseSortModel sortFriend = blackModelList.get((int)id);
                if (sortFriend != null && sortFriend.getBean() != null) {
                    showLongClickOperationDialog(sortFriend);
                    return true;
                }
                return false;
            }
        });

    }

    private void initHeadView() {
        ListView headList = mPullToRefreshListView.getRefreshableView();
        headList.setDividerHeight(0);
        headList.setSelector(android.R.color.transparent);
        View rootView = View.inflate(getCurrentActivity(),R.layout.t_fragment_search_friend,null);
        // Font sizes in the header view are scaled before it is attached to the list.
        TFontSizeUtil.onReSizeFontSizeWithView(rootView);
        LinearLayout llSearch = (LinearLayout) rootView.findViewById(R.id.ll_search);
        height = llSearch.getHeight();
        mEditText = (EditText) rootView.findViewById(R.id.t_fragment_search_edit);
        mEditText.setHint(InternationalizationHelper.getString("A03_02_L003"));
        // Registering this fragment as the watcher routes every edit in the search box to
        // afterTextChanged.
        mEditText.addTextChangedListener(this);

        // Added as a ListView header, so it scrolls with the rows and shifts every row's list
        // index by the header count.
        headList.addHeaderView(rootView);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The main activity is also asked which fragment is current, and only then is the list
            // reloaded. That call requires the host activity to be a GarlaFenMainActivity.
            if (((GarlaFenMainActivity)getCurrentActivity()).getCurrentFragment() instanceof TBlackListFragment) {
                getBlacklist();//刷新界面
            }

        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Derives three sort keys from the nickname. If getPingYin gives "zhangsan", firstLetter
     * becomes "z", wholeSpell becomes "zhangsan" and simpleSpell comes from converterToFirstSpell.
     * An empty result puts the entry in the "#" group with "#" for every key, and a null bean
     * leaves the keys unset.
     */
    private  void setSortConditionBlackModel(BaseSortModel<BlackModel> sortFriend) {


        BlackModel user = sortFriend.getBean();
        if (user == null) {
            return;
        }
        String nickname = user.getToNickname();

        String firstLetter;
        String wholeSpell;
        String simpleSpell;
        String pinyin = PingYinUtil.getPingYin(nickname);
        if (!TextUtils.isEmpty(pinyin)) {

            firstLetter = Character.toString(pinyin.charAt(0));
            // Each letter is registered with the side bar so the index can show it. getBlacklist
            // clears these letters before a reload, and removals call removeExist with the stored
            // firstLetter.
            mSideBar.addExist(firstLetter);
            wholeSpell = pinyin;
            simpleSpell = PingYinUtil.converterToFirstSpell(nickname);
        } else {
            wholeSpell = "#";
            firstLetter = "#";
            simpleSpell = "#";
        }
        sortFriend.setWholeSpell(wholeSpell);
        sortFriend.setFirstLetter(firstLetter);
        sortFriend.setSimpleSpell(simpleSpell);
    }

    /**
     * Same key derivation as setSortConditionBlackModel, but for a Friend and based on getShowName
     * instead of the nickname.
     */
    private final void setSortCondition(BaseSortModel<Friend> sortFriend) {

        Friend friend = sortFriend.getBean();
        if (friend == null) {
            return;
        }

        String nickname = friend.getShowName();
        String firstLetter;
        String wholeSpell;
        String simpleSpell;
        String pinyin = PingYinUtil.getPingYin(nickname);
        if (!TextUtils.isEmpty(pinyin)) {

            firstLetter = Character.toString(pinyin.charAt(0));
            mSideBar.addExist(firstLetter);
            wholeSpell = pinyin;
            simpleSpell = PingYinUtil.converterToFirstSpell(nickname);
        } else {
            wholeSpell = "#";
            firstLetter = "#";
            simpleSpell = "#";
        }
        sortFriend.setWholeSpell(wholeSpell);
        sortFriend.setFirstLetter(firstLetter);
        sortFriend.setSimpleSpell(simpleSpell);
    }

    /***
     * 对黑名单用户显示操作对话框：移除黑名单、删除好友。
     * @param sortFriend
     */
    private void showLongClickOperationDialog(final BaseSortModel<BlackModel> sortFriend) {


        // Entries whose blacklist flag is 0 get no dialog at all.
        if (sortFriend.getBean().getBlacklist() == 0) {
            return;
        }

        // The order of these items decides the switch below: index 0 removes the entry from the
        // blacklist, index 1 deletes the friend.
        CharSequence[] items = new CharSequence[] { InternationalizationHelper.getString("A02_01_L020"), InternationalizationHelper.getString("A04_03_L090") };
        new AlertDialog.Builder(getCurrentActivity())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {
                            case 0:
                                showBlacklistDialog(sortFriend);//移除黑名单
                                break;
                            case 1:
                                showDeleteAllDialog(sortFriend);//删除好友
                                break;
                        }
                    }
                })
                .setCancelable(true)
                .create()
                .show();

    }


    private void getBlacklist() {

        Map<String, String> params = new HashMap<String, String>();
        // The token is read through UserSp, and the application's in-memory mAccessToken is passed
        // as the argument of that lookup.
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken)) ;
        HttpUtils.post()
                .url(mConfig.FRIENDS_BLACKLIST)
                .params(params)
                .build()
                .execute(new IChatListCallBack<BlackModel>(BlackModel.class) {
                    @Override
                    public void onResponse(final ArrayResult<BlackModel> result) {
                        // The list and the side-bar letters are cleared before the result is
                        // examined, so a reply with null or empty data leaves an empty list.
                        blackModelList.clear();
                        mSideBar.clearExist();
                        if (result.getData() != null) {
                            int count = result.getData().size();
                            if (count > 0) {
                                // The empty view is hidden only when entries arrive and shown only
                                // for an empty list; null data leaves its visibility as it was.
                                findViewById(R.id.fl_empty).setVisibility(View.GONE);
                                for (int i = 0; i < result.getData().size(); i++) {
                                    // Each returned user's record in NewFriendDao is set to state
                                    // 18 before the row is built.
                                    NewFriendDao.getInstance().changeNewFriendState(result.getData().get(i).getUserId(), 18);
                                    BaseSortModel basesortModel = new BaseSortModel<BlackModel>();
                                    basesortModel.setBean(result.getData().get(i));
                                    setSortConditionBlackModel(basesortModel);
                                    blackModelList.add(basesortModel);
                                }
                                // Sorting comes after every entry has its keys because
                                // BaseComparator orders by them, and the side-bar jump positions
                                // depend on the sorted order.
                                Collections.sort(blackModelList, blackModelBaseComparator);
                                blackListAdapter.notifyDataSetInvalidated();
                                // onRefreshComplete runs in every branch, so the pull indicator
                                // always stops once a reply arrives.
                                mPullToRefreshListView.onRefreshComplete();
                            }else {
                                findViewById(R.id.fl_empty).setVisibility(View.VISIBLE);
                                blackListAdapter.notifyDataSetInvalidated();
                                mPullToRefreshListView.onRefreshComplete();
                            }
                        } else {
                            blackListAdapter.notifyDataSetInvalidated();
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        // On failure only the refresh indicator stops; the list keeps its previous
                        // contents.
                        mPullToRefreshListView.onRefreshComplete();
                    }
                });
    }

    /**
     * Removal always starts by fetching the other user's profile; the actual blacklist delete runs
     * from inside that callback.
     */
    private void showBlacklistDialog(final BaseSortModel<BlackModel> sortFriend) {//移除黑名单

        BlackModel blackModel = sortFriend.getBean();
        loadOthersInfoFromNet(sortFriend);
    }

    private void loadOthersInfoFromNet(final BaseSortModel<BlackModel> sortFriend) {
        // This progress dialog is closed on each exit of the chain: null user data, a network
        // error here, or the response or error in removewblacklist.
        showProgressDialogWithCancel();
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", getCurrentAccessToken());
        params.put("userId", sortFriend.getBean().getToUserId());
        HttpUtils.post()
                .url(mConfig.USER_GET_URL)
                .params(params)
                .build()
                .execute(new IChatCallBack<User>(User.class) {
                    @Override
                    public void onResponse(final ObjectResult<User> result) {

                        final User mUser = result.getData();
                        // Null user data ends the chain quietly; the entry stays in the list and
                        // no message is shown.
                        if (mUser == null) {
                            DialogHelper.dismissProgressDialog();
                            return;
                        }
                        removewblacklist(sortFriend, mUser);//移除黑名单
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtils.log().i(e.getMessage());
                        ToastUtil.showErrorNet(getCurrentActivity());
                        DialogHelper.dismissProgressDialog();

                    }
                });
    }

    /**
     * Calls FRIENDS_BLACKLIST_DELETE and, on success, brings local friend data in line with the
     * relationship in mUser.getFriends() that loadOthersInfoFromNet fetched just before.
     */
    private void removewblacklist(final BaseSortModel<BlackModel> sortFriend, User mUser) {

        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("toUserId", sortFriend.getBean().getToUserId());
        HttpUtils.post()
                .url(mConfig.FRIENDS_BLACKLIST_DELETE)
                .params(params)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(final ObjectResult<Void> result1) {
                        DialogHelper.dismissProgressDialog();
                        if(mUser.getFriends()==null){

                        }else if (mUser.getFriends().getBlacklist()==1) {

                            // Status 1 falls through to case 2: both send a type 509 message built
                            // from the login user and mUser. The local Friend is then deleted if
                            // its own status is 0; otherwise its blacklist flag is cleared and its
                            // status is copied from the server. Status 0 deletes the local friend
                            // outright, and any other status changes nothing locally.
                            switch (mUser.getFriends().getStatus()) {
                                case 1:

                                case 2:
                                    chatMessageremove = NewFriendMessage.createWillSendMessage(MyApplication.getInstance().getLoginUser(), 509,null,mUser);
                                    TCPClient.getInstance().sendMsg(chatMessageremove);
                                    Friend mFriend = FriendDao.getInstance().getFriend(getCurrentUserId(), mUser.getUserId());
                                    if (mFriend != null) {
                                        if(mFriend.getStatus()==0){
                                            FriendDao.getInstance().deleteFriend(getCurrentUserId(), mUser.getFriends().getUserId());//这里需要删除好友
                                        }else {
                                            mFriend.setBlacklist(0);
                                            mFriend.setStatus(mUser.getFriends().getStatus());
                                            FriendDao.getInstance().createOrUpdateFriend(mFriend);
                                        }
                                    }
                                    break;
                                case 0:
                                    FriendDao.getInstance().deleteFriend(getCurrentUserId(), mUser.getUserId());//这里需要删除好友
                                    break;
                            }

                        }



                        // The toast, row removal, side-bar letter removal and events run on every
                        // success response, including when getFriends() is null or its blacklist
                        // flag isn't 1.
                        ToastUtil.showToast(getCurrentActivity(), "移除黑名单成功");
                        blackModelList.remove(sortFriend);
                        String firstLetter = sortFriend.getFirstLetter();
                        mSideBar.removeExist(firstLetter);
                        blackListAdapter.notifyDataSetInvalidated();
                        // MessageEventUpdate carries 1 here and -1 in deleteFriend, together with
                        // the other user's id.
                        EventBus.getDefault().post(new MessageEventUpdate(1, sortFriend.getBean().getToUserId()));
                        EventBus.getDefault().post(new MessageEventNewFriendsUpdata("refreshnewfriend"));


                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(getCurrentActivity());

                    }
                });
    }

    private void showDeleteAllDialog(final BaseSortModel<BlackModel> sortFriend) {

        // Entries whose status is 0 are ignored without any message.
        if (sortFriend.getBean().getStatus() == 0) {
            return;
        }
        deleteFriend(sortFriend, 1);

    }


    private void deleteFriend(final BaseSortModel<BlackModel> sortFriend, final int type) {//删除好友并通知对方

        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("toUserId", sortFriend.getBean().getToUserId());
        // This URL is read from the application config rather than from mConfig.
        String url = MyApplication.getInstance().getConfig().FRIENDS_DELETE;
        // The progress dialog is shown before the request and dismissed in both callbacks.
        DialogHelper.showDefaulteMessageProgressDialog(getCurrentActivity());
        HttpUtils.post()
                .url(url)
                .params(params)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(final ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A05_01_L006"));
                        // The local Friend record is used to build a type 505 message. The message
                        // carries the login user's avatar and is formatted for the other user's id
                        // before TCPClient sends it.
                        Friend mFriend = FriendDao.getInstance().getFriend(getCurrentUserId(), sortFriend.getBean().getToUserId());

                        NewFriendMessage chatMessage2 = NewFriendMessage.createWillSendMessage(MyApplication.getInstance().getLoginUser(), 505, null, mFriend);
                        chatMessage2.setAvatarUrl(MyApplication.getInstance().getLoginUser().getAvatarUrl());
                        TCPClient.getInstance().sendMsg(ChatMsgConvertUtil.formatMessage(sortFriend.getBean().getToUserId(), chatMessage2));
                        // The packet id, message and entry are kept in fields after sending.
                        deletepacketid = chatMessage2.getPacketId();
                        mmessage = chatMessage2;
                        mmsortFriend = sortFriend;
                        // removeAttentionOrFriend updates local data for this user pair; then the
                        // row and its side-bar letter are dropped and the adapter is refreshed.
                        FriendHelper.removeAttentionOrFriend(getCurrentUserId(), mmsortFriend.getBean().getToUserId());
                        blackModelList.remove(mmsortFriend);
                        String firstLetter = mmsortFriend.getFirstLetter();
                        mSideBar.removeExist(firstLetter);
                        blackListAdapter.notifyDataSetInvalidated();
                        EventBus.getDefault().post(new MessageEventUpdate(-1, sortFriend.getBean().getToUserId()));
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(getCurrentActivity());
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {//搜索过滤

        // Reads the box itself rather than the Editable argument; both hold the same text.
        String filterStr = mEditText.getText().toString();
        List<BaseSortModel<BlackModel>> filterDateList = new ArrayList<BaseSortModel<BlackModel>>();

        // An empty query points mShowList back at blackModelList, so later reloads and removals
        // show up in what is displayed.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList  = blackModelList;
            mShowList = filterDateList;
            blackListAdapter.setData(filterDateList);
            return ;
        } else {
            filterDateList.clear();

            // All whitespace is removed and the query is lowercased. For example, " Zs " becomes
            // "zs", which matches an entry whose simpleSpell is "ZS" or whose nickname contains
            // "zs".
            String replace = filterStr.replaceAll("\\s*", "");
            String toLowerCase = replace.toLowerCase();
            for(int i=0;i<blackModelList.size();i++){
                String title = blackModelList.get(i).getBean().getToNickname();
                String wholeSpell = blackModelList.get(i).getWholeSpell().toLowerCase();//全拼
                String simpleSpell =blackModelList.get(i).getSimpleSpell().toLowerCase();//简拼
                String nameTxt = title.replaceAll("\\s*", "");
                String name = nameTxt.toLowerCase();
                // Entries whose nickname is empty after removing whitespace never match, even if
                // their spell keys would.
                if(!TextUtils.isEmpty(name)) {
                    if (name.contains(toLowerCase) ||
                            wholeSpell.contains(toLowerCase) ||
                            simpleSpell.contains(toLowerCase)

                            ) {
                        filterDateList.add(blackModelList.get(i));
                    }
                }
            }
        }
        // filterDateList is a separate list, so a later reload or removal in blackModelList does
        // not change it until the text changes again; clicks index into it through mShowList.
        mShowList = filterDateList;
        blackListAdapter.setData(filterDateList);
    }
}
