/*
 * Shows the signed-in user's group chats as a paged, letter-indexed list with a search box, and
 * keeps that list in step with the local database. loadData reads one page of groups on a pool
 * thread and posts the result back to the main thread, where page 0 replaces mSortFriends and
 * later pages append to it; the adapter shows mSortFriends directly. Pull-down starts a server
 * sync and reloads page 0, pull-up loads the next page, and sync-finished events and room listener
 * callbacks also reset to page 0. The search watcher keeps a stack of filtered lists in listList
 * so each extra character filters the previous result instead of the whole list.
 */
package com.garlafen.fragments;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.zenbevel.ichat.xmpp.ListenerManager;
import com.zenbevel.ichat.xmpp.SyncGroupAndFriendIntentService;
import com.zenbevel.ichat.xmpp.listener.MucListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.adapter.TFriendSortAdapter;
import com.garlafen.common.ui.TFontSizeUtil;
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

public class TMyGroupFragment extends EasyFragment implements View.OnClickListener,
					CommonPopWindow.ItemWindowClickListener, TFriendSortAdapter.AvatarClickListener {

	/**
	 * Ids passed to CommonPopWindow and matched in clickItem; only ADD_GROUP_CHAT is added to the
	 * popup in onClick.
	 */
	private static final int ADD_GROUP_CHAT = 1;
	private static final int FACE_TO_FACE_CHAT = 2;
	private static final int SEARCH_UNJOIN_GROUP = 3;

	private PullToRefreshListView mPullToRefreshListView;
	private TFriendSortAdapter mAdapter;
	private SideBar mSideBar;
	/**
	 * Set when the CoreService binding connects and cleared on disconnect, so it is null until
	 * then.
	 */
	private CoreService mService;
	/** 参与排序的对象 */
	List<BaseSortModel<Friend>> mSortFriends;
	private AppConfig mConfig;
	private String mLoginUserId;
	private TextView mTextDialog;
	private Handler mHandler = new Handler();
	private BaseComparator<Friend> mBaseComparator;
	/**
	 * Starts true and is set false after the first completed load, so onResume reloads only until
	 * one load has finished.
	 */
	private boolean mNeedUpdate = true;
	private int pageIndex = 0;// 分页下标
	/**
	 * Number of groups requested per page; with pageIndex 2 the query asks for the third block of
	 * 50.
	 */
	private int pageSize = 50;// 每页显示的多少条

	/**
	 * Bound in initView and unbound in onDestroy, so both must run for each fragment instance.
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
	 * 逐级搜索过滤得到的结果列表
	 */
	List<List<BaseSortModel<Friend>>> listList;

	public static void start(EasyFragment easyFragment) {
		easyFragment.newIntent(GarlaFenTrancode.t_code_home_mygroup);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState, boolean isCreateView) {
		// isCreateView guards one-time setup; the MUC listener added here is removed in onDestroy.
		if (isCreateView) {
			initView();
			initHeadView();
			ListenerManager.getInstance().addMucListener(mucListener);
			loadData();
		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void helloEventBus(final MessageSyncGroup messageSyncGroup) {
		// Only a finished sync refreshes the title count and reloads from page 0; other sync
		// events are ignored.
		if (messageSyncGroup.isFinish) {
			logErrorInfo("收到同步群完成的通知，开始去本地数据库查询数据");
			notifyRefreshActionBar();
			dismissDialog();
			pageIndex = 0;
			loadData();
		}
	}

	private void initView() {
		initActionBar();
		getCurrentActivity().bindService(CoreService.getIntent(),
				mConnection, Context.BIND_AUTO_CREATE);
		// 初始化数据
		mSortFriends = Collections
				.synchronizedList(new ArrayList<BaseSortModel<Friend>>());
		listList = new ArrayList<>();
		mBaseComparator = new BaseComparator<Friend>();
		mLoginUserId = MyApplication.getInstance().getLoginUserId();
		mConfig = MyApplication.getInstance().getConfig();

		// 初始化View
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mTextDialog = (TextView) findViewById(R.id.text_dialog);
		mSideBar = (SideBar) findViewById(R.id.sidebar);
		mSideBar.setVisibility(View.GONE);
		mSideBar.setTextView(mTextDialog);
		// 设置右侧触摸监听
		mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置s
				int position = mAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					mPullToRefreshListView.getRefreshableView()
							.setSelection(position);
				}
			}
		});

		mAdapter = new TFriendSortAdapter(getCurrentContext(), mSortFriends,this);
		mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The sync runs in a service and does not block; the reload below shows
						// local data right away, and the sync-finished event reloads again later.
						getDataFromNet();
						// pageIndex must be reset before loadData, because loadData copies it when
						// called.
						pageIndex = 0;
						loadData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> pullToRefreshBase) {
						// Advances the page first so loadData queries and appends the next block
						// of pageSize rows.
						pageIndex++;
						loadData();
					}
				});
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Rows that are not adapter items, such as the search header, report a negative
				// id, and those clicks are ignored.
				if (id < 0) {
					return;
				}
				// id is used as the index into the adapter's current data list, which may be a
				// filtered search result rather than mSortFriends.
				Friend friend = (Friend) ((BaseSortModel) mAdapter.getDataList().get((int) id)).getBean();

				Bundle bundle = new Bundle();
				bundle.putString("friend_user_id", friend.getUserId());
				newIntent(GarlaFenTrancode.t_code_muc_chat,bundle);
			}
		});
	}

	private EditText searchEditText;


	private void initHeadView() {
		ListView mListView = mPullToRefreshListView.getRefreshableView();
			mListView.setDividerHeight(0);
			mListView.setSelector(android.R.color.transparent);
		// The search box is added as a list header, so it scrolls with the rows and takes list
		// position 0.
		View headView = View.inflate(getCurrentActivity(), R.layout.t_fragment_search_friend, null);
		LinearLayout ll_search = (LinearLayout) headView.findViewById(R.id.ll_search);
		searchEditText = (EditText) headView.findViewById(R.id.t_fragment_search_edit);
		searchEditText.addTextChangedListener(textWatcher);
		searchEditText.setHint(InternationalizationHelper.getString("A01_04_H001"));
		TFontSizeUtil.onReSizeFontSizeWithView(headView);
		mListView.addHeaderView(headView);
	}

	@Override
	protected int inflateLayoutId() {
		return R.layout.t_fragment_group_list_layout;
	}

	private void initActionBar() {
		loadActionBarMessageView();
		// The title shows the stored room count from UserSp, not the number of rows currently
		// loaded.
		int groupCount = UserSp.getInstance(getCurrentContext()).getRoomSize(MyApplication.getInstance().getLoginUserId());
		initTitleBarLTitleMsgRImg(InternationalizationHelper.getString("A02_02_L053")
				+ "(" + groupCount + ")", R.drawable.ic_app_add, this);
	}

	private CommonPopWindow commonPopWindow;
	@Override
	public void onClick(View v) {
		if (v.getId() ==  R.id.t_title_right_image_view){
			commonPopWindow = new CommonPopWindow(getCurrentActivity());
			commonPopWindow.addTextView(InternationalizationHelper.getString("A02_01_B002"), ADD_GROUP_CHAT);
			commonPopWindow.addItemWindowClickListener(this);
			commonPopWindow.show(v);
		}
	}

	@Override
	protected void notifyRefreshActionBar() {
		initActionBar();
	}

	@Override
	public void clickItem(int type) {
		switch (type){
			case ADD_GROUP_CHAT://添加群聊
				newIntent(GarlaFenTrancode.t_code_invite_contact_for_group);
				break;
			case FACE_TO_FACE_CHAT://面对面建群
				showToast(InternationalizationHelper.getString("A04_03_175"));
				break;
		}
		// The popup is dismissed for every item type, including ones the switch does not handle.
		commonPopWindow.dismiss();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 本地判断如果未同步完群聊，则不加载本地数据
		if (!UserSp.getInstance(getCurrentActivity()).getSyncRoomFinished()) {
			logErrorInfo("MyGroupActivity的onResume() 判断尚未同步完群，显示一个进度条");
		} else {
			if (mNeedUpdate) {
				logErrorInfo("onResume中开始查询本地数据");
				pageIndex = 0;
				loadData();
			}
		}
	}

	private synchronized void loadData() {
		// The page is fixed now, so a later change to pageIndex cannot alter which page this call
		// queries or how its result is applied.
		final int page = pageIndex;
		ThreadManager.getPool().execute(new Runnable() {
			@Override
			public void run() {
				long start = System.currentTimeMillis();
				final List<Friend> friends = FriendDao.getInstance().getAllRoomsByPage(mLoginUserId,pageSize,page);
				// Pads the wait so results appear at least 200 ms after the query started; a 50 ms
				// query gets a 150 ms delay, and a 300 ms query gets none.
				long delay = 200 - (System.currentTimeMillis() - start);
				if (delay < 0) {
					delay = 0;
				}
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The page is taken from pageIndex when loadData is called.
						// Page 0 replaces the list and later pages append to it.
						if (page == 0){
							mSortFriends.clear();
						}
						// The side bar's letter set is cleared and then refilled by
						// setSortCondition for each group in this batch.
						mSideBar.clearExist();
						if (friends != null && friends.size() > 0) {
							for (int i = 0; i < friends.size(); i++) {
								BaseSortModel<Friend> sortModel = new BaseSortModel<Friend>();
								sortModel.setBean(friends.get(i));
								setSortCondition(sortModel);

								// Every loaded group gets sort keys, but only groups with
								// groupStatus 0 are added to the list.
								if (friends.get(i).getGroupStatus() == 0) {
									mSortFriends.add(sortModel);
								}
							}
						}
						// Invalidated rather than changed so the adapter rebuilds all rows after a
						// replace or append.
						mAdapter.notifyDataSetInvalidated();
						// Completion is reported to the refresh direction that matches the page:
						// page 0 comes from pull-down or a reset, and higher pages come from
						// pull-up.
						if (page == 0){
							mPullToRefreshListView.onRefreshComplete();
						}else{
							mPullToRefreshListView.onPullUpRefreshComplete();
						}
						dismissDialog();
						mNeedUpdate = false;
					}
				}, delay);
			}
		});
	}

	/**
	 * 从服务器同步群组列表
	 */
	private void getDataFromNet() {
		Intent intent = new Intent(getCurrentContext(), SyncGroupAndFriendIntentService.class);
		// The "only_group" action is passed to SyncGroupAndFriendIntentService, which decides what
		// that action syncs.
		intent.setAction("only_group");
		getCurrentActivity().startService(intent);
	}

	/** 将服务器返回但本地数据库中尚无的群保存到本地数据库 **/
	private void filterNoExistsFriend(List<Friend> friends) {
		List<Friend> allFriends = FriendDao.getInstance().getAllRooms(mLoginUserId);
		List<Friend> newFriends = new ArrayList<>();
		List<Friend> serverFriends = new ArrayList<>();
		serverFriends.addAll(friends);

		if (allFriends == null) {
			allFriends = new ArrayList<>();
		}
		// 本地状态正常的群
		for (int i = 0; i < allFriends.size(); i++) {
			if (allFriends.get(i).getGroupStatus() == 0) {
				newFriends.add(allFriends.get(i));
			}
		}

		LinkedList<Friend> returnList =new LinkedList<>(serverFriends);// 删除后的集合

		// Membership here depends on Friend's equals and hashCode, so groups count as already
		// saved only when those methods treat them as equal.
		HashSet<Friend> h = new HashSet<Friend>(newFriends);
		for (Iterator<Friend> it = returnList.iterator(); it.hasNext();) {
			Object v = it.next();
			if (h.contains(v)) {
				it.remove();
			}
		}

		if (returnList.size() > 0) {
			for (Iterator<Friend> it = returnList.iterator(); it.hasNext();) {
				Friend f = it.next();
				FriendDao.getInstance().createOrUpdateFriend(f);
			}
		}
	}

	/**
	 * 设置参与索引的数据
	 *
	 * @param mSortFriend
	 */
	private final void setSortCondition(BaseSortModel<Friend> mSortFriend) {
		Friend friend = mSortFriend.getBean();
		if (friend == null) {
			return;
		}
		String name = friend.getShowName();
		String pinyin = PingYinUtil.getPingYin(name);
		if (!TextUtils.isEmpty(pinyin)) {
			// 第一个汉字拼音首字母，主要用作外界右侧indexBar的显示
			String firstLetter = Character.toString(pinyin.charAt(0));
			mSideBar.addExist(firstLetter);
			mSortFriend.setWholeSpell(pinyin);
			// 第一个汉字拼音首字母，主要用作本地开发者控制头部几个显示
			mSortFriend.setFirstLetter(firstLetter);
			// 每个汉字拼音首字母集合的字符串，用户记录搜索开发者姓名的首字母或汉字,忽略多音字(得到每个汉字的索引，然后全部拼接起来，不是精华拼接)
			mSortFriend.setSimpleSpell(PingYinUtil.converterToFirstSpell(name));
		} else {
			// Names that give empty pinyin get "#" for all three keys, which files them under the
			// "#" section.
			mSortFriend.setWholeSpell("#");
			mSortFriend.setFirstLetter("#");
			mSortFriend.setSimpleSpell("#");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getCurrentActivity().unbindService(mConnection);
		ListenerManager.getInstance().removeMucListener(mucListener);
	}

	MucListener mucListener = new MucListener(){
		@Override
		public void onMyBeDelete(String toUserId, String toName) {//被踢出群聊了，需要重新获取我的群组列表
			// Each removal callback resets to page 0 and reloads, so the removed room disappears
			// from the list.
			pageIndex = 0;
			loadData();
		}

		@Override
		public void onNickNameChange(String toUserId, String fromName, String newNickName) {
		}

		@Override
		public void onDeleteMucRoom(String toUserId) {//群被删除了
			pageIndex = 0;
			loadData();
		}

		@Override
		public void onJoinIntoRoom(String toUserId) {
		}

		@Override
		public void onQuitMucRoom(String toUserId) {//自己退出了这个群,刷新群聊列表
			pageIndex = 0;
			loadData();
		}

		@Override
		public void onMyVoiceBanned(String toUserId, int voiceBannedTime) {
		}

		@Override
		public void onRoomSlient(String mRoomId, int type) {
		}
	};

	/**
	 * Offers a single action, delete or quit, which calls deleteRoom for the chosen group.
	 */
	private void showLongClickOperationDialog(final BaseSortModel<Friend> sortFriend) {
		Friend friend = sortFriend.getBean();
		if (friend.getBlacklist() != 1 && friend.getStatus() == 1 && friend.getStatus() == 2) {
			return;
		}
		CharSequence[] items;
		items = new CharSequence[] { InternationalizationHelper.getString("A04_03_L090") };
		AlertDialog.Builder builder = new AlertDialog.Builder(getCurrentActivity());
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					deleteRoom(sortFriend);
				}
			}
		});
		builder.setCancelable(true);
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void deleteRoom(final BaseSortModel<Friend> sortFriend){
		final boolean isAdmin ;
		// The group creator deletes the room; any other member leaves it, and only that request
		// also sends the member's userId.
		isAdmin = mLoginUserId.equals(sortFriend.getBean().getRoomCreateUserId());
		String url;
		if (isAdmin){
			url = mConfig.ROOM_DELETE ;		//群主可以删除群
		}else{
			url = mConfig.ROOM_MEMBER_DELETE ;	 //普通群成员可以退出群
		}
		// Cancelling the progress dialog only closes it; the HTTP request is still sent and its
		// callback still runs.
		DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(), new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				DialogHelper.dismissProgressDialog();
			}
		});
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
		params.put("roomId", sortFriend.getBean().getRoomId());
		if (!isAdmin){
			params.put("userId", mLoginUserId);
		}
		HttpUtils.post().url(url).params(params)
				.build(). execute(new IChatCallBack<Void>(Void.class) {
			@Override
			public void onResponse(ObjectResult<Void> result) {
				DialogHelper.dismissProgressDialog();
				// A result code of 1 means the server accepted the request; only then is local
				// state removed, and any other code shows the server's message.
				if (result.getResultCode() == 1) {//删除成功
					deleteFriend(sortFriend);
					//将删除的群id所对应的群成员列表删除
					RoomMemberDao.getInstance().deleteRoomMemberTable(sortFriend.getBean().getRoomId());
				} else {
					ToastUtil.showToast(getCurrentActivity(), result.getResultMsg());
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				DialogHelper.dismissProgressDialog();
				ToastUtil.showErrorNet(getCurrentActivity());
			}
		}) ;
	}

	/**
	 * Removes the group from the list, the side bar, the local group table and the group's message
	 * table, then broadcasts a message-count reset and posts a MessageEventUpdate carrying the
	 * group's user id.
	 */
	private void deleteFriend(final BaseSortModel<Friend> sortFriend) {
		mSortFriends.remove(sortFriend);
		// 先删除集合
		String desKey = sortFriend.getFirstLetter();
		// Removes the group's first letter from the side bar's letter set.
		mSideBar.removeExist(desKey);
		mAdapter.notifyDataSetChanged();
		// 再删除本地存在
		Friend friend = sortFriend.getBean();
		FriendDao.getInstance().deleteFriend(mLoginUserId, friend.getUserId());
		ChatMessageDao.getInstance().deleteMessageTable(mLoginUserId, friend.getUserId());
		MsgBroadcast.broadcastMsgNumReset(getCurrentActivity());// 发起广播
		EventBus.getDefault().post(new MessageEventUpdate(1 ,friend.getUserId()));
	}

	@Override
	public void avatarSingleClick(String userId) {

	}

	@Override
	public void avatarGroupClick(String userId) {
		Bundle bundle = new Bundle();
		bundle.putString("userId", userId);
		// Opens the room info screen for the tapped avatar, which is separate from a row click
		// that opens the group chat.
		newIntent(GarlaFenTrancode.t_code_room_info,bundle);
	}

	@Override
	public boolean isOutTouchHideSoftKeyboard() {
		return true;
	}

	@Override
	public List<View> getExcludeTouchHideInputViews() {
		// Touches on the search box are excluded from the tap-outside rule, so typing there keeps
		// the soft keyboard open.
		List<View> views = new ArrayList<>();
		views.add(searchEditText);
		return views;
	}

	/**
	 * The previous query; together with listList it decides whether a new query extends, pops or
	 * restarts the filter stack.
	 */
	private String lastSearchContent = "";
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			final String content = s.toString();

			// Clearing the box shows the full list again and empties the stack, so the next query
			// starts from mSortFriends.
			if (TextUtils.isEmpty(content)) {
				mAdapter.setData(mSortFriends);
				listList.clear();
				lastSearchContent = "";
				return;
			}

			// An unchanged query, such as a change that leaves the same text, does no work.
			if (content.equals(lastSearchContent)) {
				return;
			}

			final boolean isAdding;
			final boolean isSameLength;
			// listList is a stack of filter results. A longer query filters the top result, so "a"
			// then "ab" searches only the "a" matches. Deleting one trailing character pops back to
			// the previous result when each level holds one character. Any other change clears the
			// stack and filters the full list again.
			if(content.length() > lastSearchContent.length() && content.startsWith(lastSearchContent)){
				isAdding = true;
				isSameLength = false;
			}else if(content.length() != lastSearchContent.length() - 1
					|| !lastSearchContent.startsWith(content)
					|| listList.size() != lastSearchContent.length()){
				isAdding = true;
				isSameLength = true;
			}else{
				isAdding = false;
				isSameLength = false;
			}

			lastSearchContent = content;
			final String lowerCaseContent = content.toLowerCase();

			if(isAdding){
				if(isSameLength){
					listList.clear();
				}
				List<BaseSortModel<Friend>> temps = new ArrayList<>();
				// Filters a copy of the top level, or of mSortFriends when the stack is empty, so
				// later list changes cannot affect this pass.
				for (BaseSortModel<Friend> friend: new ArrayList<BaseSortModel<Friend>>(listList.size() > 0 ? listList.get(listList.size() - 1) : mSortFriends)) {
					// Matching is a case-insensitive substring test on the nickname, which can
					// differ from the display name used for sorting.
					if(friend.getBean().getNickName().toLowerCase().contains(lowerCaseContent)){
						temps.add(friend);
					}
				}
				listList.add(temps);
				if(listList.size() > 0){
					mAdapter.setData(listList.get(listList.size() - 1));
				}
			}else{
				// Popping "ab" returns to the "a" result; if that leaves the stack empty, the full
				// list is shown.
				if(listList.size() > 0){
					listList.remove(listList.size() - 1);
				}
				if(listList.size() > 0){
					mAdapter.setData(listList.get(listList.size() - 1));
				}else{
					mAdapter.setData(mSortFriends);
				}
			}
		}
	};

}
