/*
 * Lets the user pick contacts and then either adds or removes each pick from the blacklist, or,
 * when started in quick-create mode, creates a group chat with them. The contact list comes from
 * FriendDao, and picks are kept in mSelectPositions as indices into mFriendList. Both list
 * adapters and the confirm button's count read that list. A group is created in three steps: a
 * room is made through the bound CoreService, then the server is told about it (ROOM_ADD), then
 * the members are added (ROOM_MEMBER_UPDATE) and MucChatActivity opens. Blacklist changes call the
 * server and, on success, send a new-friend message through the same service.
 */
package com.zenbevel.ichat.ui.blacklist;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Area;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.MucRoomSimple;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.bean.message.NewFriendMessage;
import com.zenbevel.ichat.broadcast.CardcastUiUpdateUtil;
import com.zenbevel.ichat.broadcast.MucgroupUpdateUtil;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.event.CommunicationMsg;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.FriendHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.ui.dialog.TowInputDialogView;
import com.zenbevel.ichat.ui.message.MucChatActivity;
import com.zenbevel.ichat.ui.message.RoomInfoActivity;
import com.zenbevel.ichat.util.Constants;
import com.zenbevel.ichat.util.DisplayUtil;
import com.zenbevel.ichat.util.PreferenceUtils;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.util.ViewHolder;
import com.zenbevel.ichat.view.HorizontalListView;
import com.zenbevel.ichat.xmpp.CoreService;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SelectContactsActivity extends BaseActivity{
	private EditText mEditText;
	private ListView mListView;
	private HorizontalListView mHorizontalListView;
	private ListViewAdapter mAdapter;
	private HorListViewAdapter mHorAdapter;
	private Button mOkBtn;
	private List<Friend> mFriendList;
	/**
	 * Row indices into mFriendList, newest pick first, always ending with LAST_ICON; its size
	 * minus one is the number of real picks.
	 */
	private List<Integer> mSelectPositions;
	/**
	 * Marks the placeholder entry that stays at the end of mSelectPositions and is drawn as a dot
	 * in the horizontal strip.
	 */
	private final int LAST_ICON = -1;
	/**
	 * Set from the intent in onCreate; mQuicklyId and mQuicklyName identify the chat partner who
	 * is put into the quick-created group.
	 */
	private boolean mQuicklyCreate;
	private String mQuicklyId;
	private String mQuicklyName;
	private String mLoginUserId;

	/**
	 * Null until the service connects and again after it disconnects, so callers that depend on
	 * the service must allow for it being missing.
	 */
	private CoreService mXmppService;
	private ServiceConnection mServiceConnection;
	private boolean mBind;
	{
		// Built in an instance initializer so the connection object exists before onCreate passes
		// it to bindService.
		mServiceConnection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
				mXmppService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mXmppService = ((CoreService.CoreServiceBinder) service).getService();
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_contacts);
		// Reads the extras "QuicklyCreateGroup", "ChatObjectId" and "ChatObjectName"; when they
		// are absent, the mode is false and the ids are null.
		if (getIntent()!=null){
			mQuicklyCreate = getIntent().getBooleanExtra("QuicklyCreateGroup", false);
			mQuicklyId = getIntent().getStringExtra("ChatObjectId");
			mQuicklyName = getIntent().getStringExtra("ChatObjectName");
		}

		mLoginUserId = MyApplication.getInstance().getLoginUserId();
		mFriendList = new ArrayList<Friend>();
		mSelectPositions = new ArrayList<Integer>();
		// Seeds the placeholder before any pick is made. addSelect inserts at the front and
		// neither removal path can take it out, so it stays last.
		mSelectPositions.add(LAST_ICON);
		mAdapter = new ListViewAdapter();
		mHorAdapter = new HorListViewAdapter();
		initView();

		// Records whether binding succeeded, so onDestroy unbinds only a connection that was
		// actually bound.
		mBind = bindService(CoreService.getIntent(), mServiceConnection, BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBind)
			unbindService(mServiceConnection);
	}

	private void initView() {
		getSupportActionBar().hide();
		ImageView mBackIv = (ImageView) findViewById(R.id.iv_title_left);
		SkinUtils.setLeftIcon(mBackIv);
		mBackIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView mTitleTv = (TextView) findViewById(R.id.tv_title_center);
		mTitleTv.setTextColor(SkinUtils.getTitleColor());
		if (mQuicklyCreate){
			mTitleTv.setText("快速创建群组");
		} else {
			mTitleTv.setText("选择成员");
		}

		mListView = (ListView) findViewById(R.id.list_view);
		mHorizontalListView = (HorizontalListView) findViewById(R.id.horizontal_list_view);
		mListView.setAdapter(mAdapter);
		mHorizontalListView.setAdapter(mHorAdapter);
		mOkBtn = (Button) findViewById(R.id.ok_btn);
		mOkBtn.setBackground(SkinUtils.getDrawable());
		mEditText=(EditText) findViewById(R.id.search_et);
		// The search box starts hidden; its filter below only runs if the box is shown and edited.
		mEditText.setVisibility(View.GONE);
		mEditText.setHint(InternationalizationHelper.getString("JX_Seach"));

		mEditText.addTextChangedListener(new TextWatcher() {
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
				// Matches on the remark name, or the nickname when the remark name is empty. An
				// empty key matches every name, so the list is shown unfiltered.
				String key = mEditText.getText().toString();
				List<Friend> friendsS = new ArrayList<Friend>();
				if(TextUtils.isEmpty(key)){
					mAdapter.setData(mFriendList);
				}
				for(int i = 0;i<mFriendList.size();i++){
					String name = mFriendList.get(i).getRemarkName();
					if(TextUtils.isEmpty(name)) {
						name = mFriendList.get(i).getNickName();
					}
					if(name.contains(key)){
						friendsS.add(mFriendList.get(i));
					}
				}
				mAdapter.setData(friendsS);
			}
		});

		// The label shows the confirm text plus the number of real picks, for example two picks
		// give a size of 3 and a count of 2.
		mOkBtn.setText(InternationalizationHelper.getString("JX_Confirm")+(mSelectPositions.size()-1));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In quick-create mode, the user's own row and the chat partner's row are fixed
				// members, so taps on them only show a toast.
				if (mQuicklyCreate){
					if (mFriendList.get(position).getUserId().equals(mLoginUserId)){
						ToastUtil.showToast(SelectContactsActivity.this, InternationalizationHelper.getString("JX_cannot_remove_self"));
						return;
					}
					if (mFriendList.get(position).getUserId().equals(mQuicklyId)){
						ToastUtil.showToast(SelectContactsActivity.this, InternationalizationHelper.getString("JX_can_not_be_removed") + mQuicklyName);
						return;
					}
				}
				// A tap toggles the row: it is removed if it is already picked, otherwise it is
				// added.
				if (hasSelected(position)) {
					removeSelect(position);
				} else {
					addSelect(position);
				}
			}
		});
		mHorizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The last strip item is the LAST_ICON placeholder, so tapping it does nothing.
				if (position == mSelectPositions.size() - 1) {
					return;
				}
				// Removes by index, because strip positions line up one to one with
				// mSelectPositions.
				mSelectPositions.remove(position);
				mAdapter.notifyDataSetInvalidated();
				mHorAdapter.notifyDataSetInvalidated();
				mOkBtn.setText(InternationalizationHelper.getString("JX_Confirm")+(mSelectPositions.size()-1));
			}
		});

		mOkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mQuicklyCreate) {
					// A size of 1 means only the placeholder is present, so nothing has been
					// picked.
					if (mSelectPositions.size() <= 1) {
						ToastUtil.showToast(mContext, InternationalizationHelper.getString("must_select_a_friend"));
						return;
					}
					// Creating the room needs a connected service with multi-user chat enabled.
					if (mXmppService == null || !mXmppService.isMucEnable()) {
						ToastUtil.showToast(mContext, InternationalizationHelper.getString("service_start_failed"));
						return;
					}
					// Builds the default name from the user's nickname and the partner's name,
					// then appends the picks newest first. For example, with "A", "B" and picks C
					// then D (list [D, C, -1]) the result is "A、B、D、C".
					String defaultGroupName = MyApplication.getInstance().getLoginUser().getNickName()+"、"+mQuicklyName;
					for (int i = 0; i < mSelectPositions.size(); i++){
						if (mSelectPositions.get(i) != LAST_ICON){
							String name = mFriendList.get(mSelectPositions.get(i)).getRemarkName();
							if(TextUtils.isEmpty(name)) {
								name = mFriendList.get(mSelectPositions.get(i)).getNickName();
							}
							// The last index always holds LAST_ICON, which the check above skips,
							// so every picked name gets the "、" separator.
							if (i == mSelectPositions.size() - 1){
								defaultGroupName += name;
							} else {
								defaultGroupName += "、"+name;
							}
						}
					}
					createGroupChat(defaultGroupName, "", 0, 0);
				} else {
					// Blacklist mode: the Friend objects are gathered first, because removeData
					// below can change the list that the indices point into.
					List<Friend> picked = new ArrayList<Friend>();
					for (int i = 0; i < mSelectPositions.size(); i++){
						if (mSelectPositions.get(i) != LAST_ICON){
							System.out.println("---------加入黑名单选种的小标---------------------"+mSelectPositions.get(i));
							picked.add(mFriendList.get(mSelectPositions.get(i)));
						}
					}
					// Each pick is sent to the server and removed from the visible list, and a
					// CommunicationMsg "change" event is posted for each one.
					for (Friend mFriend : picked){
						showBlacklistDialog(mFriend);
						mAdapter.removeData(mFriend);
						EventBus.getDefault().post(new CommunicationMsg("change"));
					}
				}
			}
		});
	}

	/**
	 * 根据好友状态加入或移出黑名单
	 * @param friend
	 */
	private void showBlacklistDialog(final Friend friend){
		String title = "";
		// Status -1 leads to removal from the blacklist, status 1 or 2 leads to adding, and any
		// other status does nothing.
		if(friend.getStatus() == -1){
			title = InternationalizationHelper.getString("SURE_REMOVE_BLACKLIST");
		}else if(friend.getStatus() == 1||friend.getStatus() == 2){
			title = InternationalizationHelper.getString("SURE_ADD_BLACKLIST");
		}else{
			return;
		}
		if(friend.getStatus() == -1){
			removeBlacklist(friend);

		}else if(friend.getStatus() == 1||friend.getStatus() == 2){
			addBlacklist(friend);
		}
	}

	/**
	 * 加入黑名单
	 */
	private void addBlacklist(final Friend friend) {
		Map<String, String> params = new HashMap<String, String>();
		// Uses the stored access token, with the application's in-memory token passed as the
		// fallback argument, and sends the target user's id as toUserId.
		params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
		params.put("toUserId", friend.getUserId());

		// A cancellable progress dialog; cancelling it only closes the dialog and does not stop
		// the request.
		DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				DialogHelper.dismissProgressDialog();
			}
		});
		HttpUtils.get().url(mConfig.FRIENDS_BLACKLIST_ADD)
				.params(params)
				.build()
				.execute(new IChatCallBack<Void>(Void.class) {
					@Override
					public void onResponse(ObjectResult<Void> result) {
						DialogHelper.dismissProgressDialog();
						// Any result code other than 1 counts as failure, and the local record is
						// left as it was.
						if (result.getResultCode() != 1) {
							Toast.makeText(mContext,InternationalizationHelper.getString("JX_failed_to_add_blacklist_fail"), Toast.LENGTH_SHORT).show();
							return;
						}
						// Marks the friend as blacklisted (-1) in the local database for this
						// owner and user pair.
						FriendDao.getInstance().updateFriendStatus(friend.getOwnerId(), friend.getUserId(), -1);
						FriendHelper.addBlacklistExtraOperation(mLoginUserId, friend.getUserId());
						// The Friend object still holds its old status, because the database
						// update only takes the ids. Status 2 therefore means the person was a
						// friend before this request, and only then is a type 507 message sent.
						if (friend.getStatus() == 2) {
							NewFriendMessage msg = NewFriendMessage.createWillSendMessage(
									MyApplication.getInstance().getLoginUser(), 507,
									null, friend);
							mXmppService.sendNewFriendMessage(friend.getUserId(), msg);
						}
						mAdapter.notifyDataSetChanged();
						ToastUtil.showToast(mContext, InternationalizationHelper.getString("JXAlert_AddBlackList"));
					}

					@Override
					public void onError(Call call, Exception e) {
						// 消除加载提示
						DialogHelper.dismissProgressDialog();
						Toast.makeText(mContext,InternationalizationHelper.getString("JX_failed_to_add_blacklist_fail"), Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 从黑名单移除
	 */
	private void removeBlacklist(final Friend mFriend) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
		params.put("toUserId", mFriend.getUserId());

		DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				DialogHelper.dismissProgressDialog();
			}
		});
		HttpUtils.get().url(mConfig.FRIENDS_BLACKLIST_DELETE)
				.params(params)
				.build()
				.execute(new IChatCallBack<Void>(Void.class) {
					@Override
					public void onResponse(ObjectResult<Void> result) {
						// On any response, a type 509 message is sent to the user who was removed.
						DialogHelper.dismissProgressDialog();
						// 发送移出黑名单的通知
						NewFriendMessage msg = NewFriendMessage.createWillSendMessage(
								MyApplication.getInstance().getLoginUser(), 509,
								null, mFriend);
						mXmppService.sendNewFriendMessage(mFriend.getUserId(), msg);
					}

					@Override
					public void onError(Call call, Exception e) {
						// 消除加载提示
						DialogHelper.dismissProgressDialog();
						Toast.makeText(mContext,"移除黑名单失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		loadData();
	}

	private void loadData() {
		// Reloads from the database each time the activity resumes, clearing and refilling
		// mFriendList in place. Picks stay as indices into the new contents.
		List<Friend> fl = FriendDao.getInstance().getAllFriends(mLoginUserId);
		if (fl != null) {
			mFriendList.clear();
			// Quick-create mode puts a made-up entry for the logged-in user at the top, so the
			// user appears as a fixed member at row 0.
			if (mQuicklyCreate){
				Friend mSelf = new Friend();
				mSelf.setUserId(mLoginUserId);
				mSelf.setNickName(MyApplication.getInstance().getLoginUser().getNickName());
				fl.add(0, mSelf);
			}

			// Drops any entry whose userId is "10000" from the list that is shown.
			for(int i=0;i<fl.size();i++){
				// 把 userId 为 10000 的账号从列表中删除
				if("10000".equals(fl.get(i).getUserId())){
					fl.remove(i);
				}
			}
			// The adapter is given mFriendList itself, not a copy, so removeData also removes from
			// mFriendList.
			mFriendList.addAll(fl);
			mAdapter.setData(mFriendList);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Scans every entry. The placeholder is never a valid row, so for example position 3 in [3,
	 * -1] returns true, and position 5 reaches the last entry and returns false.
	 */
	private boolean hasSelected(int position) {
		for (int i=0;i<mSelectPositions.size();i++){
			if (mSelectPositions.get(i) == position) {
				return true;
			} else if (i == mSelectPositions.size()-1){
				return false;
			}
		}
		return false;
	}

	private void addSelect(int position) {
		if (hasSelected(position)) {
			return;
		}
		// Adding at index 0 keeps the newest pick first and leaves the placeholder at the end.
		mSelectPositions.add(0, position);
		mAdapter.notifyDataSetInvalidated();
		mHorAdapter.notifyDataSetInvalidated();
		mOkBtn.setText(InternationalizationHelper.getString("JX_Confirm")+(mSelectPositions.size()-1));
	}

	private void removeSelect(int position) {
		// Integer.valueOf makes this a removal by value; a plain int would remove by index
		// instead.
		mSelectPositions.remove(Integer.valueOf(position));
		mAdapter.notifyDataSetInvalidated();
		mHorAdapter.notifyDataSetInvalidated();
		mOkBtn.setText(InternationalizationHelper.getString("JX_Confirm")+(mSelectPositions.size()-1));
	}
	
	private void showCreateGroupChatDialog() {
		
		// Asks for a name and description only when the service can create multi-user rooms.
		if (mXmppService == null || !mXmppService.isMucEnable()) {
			ToastUtil.showToast(mContext, InternationalizationHelper.getString("service_start_failed"));
			return;
		}
		
		DialogHelper.showTowInputDialogAndReturnDialog(this,  InternationalizationHelper.getString("CREATE_ROOMS"),
				InternationalizationHelper.getString("JX_InputRoomName"),  InternationalizationHelper.getString("JXAlert_InputSomething"),
				new TowInputDialogView.onSureClickLinsenter() {

					@Override
					public void onClick(EditText editText1, EditText editText2, int allowInviteFriend, int allowUploadFile) {
						String name = editText1.getText().toString().trim();
						// Counts a weight of 2 for each character that RoomInfoActivity.isChinese
						// accepts and 1 for any other character. For example, 10 such characters
						// weigh 20 and pass, while 11 weigh 22 and are rejected.
						int wordsLength = 0;
						if(TextUtils.isEmpty(name)){
								// 群名为空时提示
							ToastUtil.showToast(mContext, InternationalizationHelper.getString("room_name_empty_error"));
								return;
							}
						else{
							for(int i=0;i<name.length();i++){
								if(RoomInfoActivity.isChinese(name.substring(i,i+1))){
									wordsLength = wordsLength+2;
								}else{
									wordsLength = wordsLength+1;
								}
							}
							if(wordsLength>20){
								ToastUtil.showToast(mContext, InternationalizationHelper.getString("cannot_more_than_twenty"));
								return;
							}
						}
						String description = editText2.getText().toString();
						int descLength = 0;
						if (TextUtils.isEmpty(description)){
							ToastUtil.showToast(mContext, InternationalizationHelper.getString("room_des_empty_error"));
							return;
						} else {
							for (int i=0;i<description.length();i++){
								if(RoomInfoActivity.isChinese(description.substring(i,i+1))){
									descLength = descLength+2;
								}else{
									descLength = descLength+1;
								}
							}
							// The description uses the same weighting, with a limit of 100.
							if (descLength > 100) {
								ToastUtil.showToast(mContext, "不能超过100个字符");
								return;
							}
						}
						createGroupChat(name, description, allowInviteFriend, allowUploadFile);
						
					}
				});
	}
	
	private void createGroupChat(final String name, final String description, final int allowInviteFriend, final int allowUploadFile) {
		
		final String nickName = MyApplication.getInstance().getLoginUser().getNickName();
		// The service creates the room under the user's nickname and returns its jid. An empty jid
		// ends the process before any server request is made.
		final String roomJid = mXmppService.createMucRoom(nickName, name);
		Log.e("zq",roomJid+"");

		if (TextUtils.isEmpty(roomJid)) {
			ToastUtil.showToast(mContext, InternationalizationHelper.getString("create_room_failed"));
			return;
		}
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
		params.put("jid", roomJid);
		params.put("name", name);
		params.put("desc", description);
		params.put("countryId", String.valueOf(Area.getDefaultCountyId()));
		// When the first flag is 1, a preference keyed by the room jid is also set, and the flag
		// is sent as showRead.
		if(allowInviteFriend == 1){
			PreferenceUtils.putBoolean(mContext, "SHOW_READ" + roomJid, true);
		}
		// The two flags from the dialog are sent as showRead and isLook; quick-create passes 0 for
		// both.
		params.put("showRead", ""+allowInviteFriend);
		params.put("isLook", ""+allowUploadFile);
		Area province = Area.getDefaultProvince();
		if (province != null) {
			params.put("provinceId", String.valueOf(province.getId()));
		}
		Area city = Area.getDefaultCity();
		if (city != null) {
			params.put("cityId", String.valueOf(city.getId()));
			// A district is looked up only when a default city exists, and each region id is sent
			// only when it is present.
			Area district = Area.getDefaultDistrict(city.getId());
			if (district != null)
			params.put("areaId", String.valueOf(district.getId()));
		}

		double latitude = MyApplication.getInstance().getLocationHelper().getLatitude();
		double longitude = MyApplication.getInstance().getLocationHelper().getLongitude();
		// A coordinate of exactly 0 is treated as unknown and is not sent.
		if (latitude != 0) {
			params.put("latitude", String.valueOf(latitude));
		}
		if (longitude != 0) {
			params.put("longitude", String.valueOf(longitude));
		}

		DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {


			@Override
			public void onCancel(DialogInterface dialog) {
				DialogHelper.dismissProgressDialog();
			}
		});
		HttpUtils.get().url(mConfig.ROOM_ADD)
				.params(params)
				.build()
				.execute(new IChatCallBack<MucRoom>(MucRoom.class) {

					@Override
					public void onResponse(ObjectResult<MucRoom> result) {
						DialogHelper.dismissProgressDialog();
						// After a successful creation in quick-create mode, a "QC_FINISH"
						// broadcast is sent before the room is saved and members are invited.
						if (result.getResultCode() == 1){
							if (mQuicklyCreate){
								sendBroadcast(new Intent("QC_FINISH"));
							}
							String roomId = result.getData().getId();
							createRoomSuccess(roomId, roomJid, name, description);
						}else{
							Toast.makeText(SelectContactsActivity.this, result.getResultMsg(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						DialogHelper.dismissProgressDialog();
						ToastUtil.showErrorNet(mContext);
					}
				});
	}

    /**
     * Saves the new room locally as a Friend entry with roomFlag 1, status 2 and the jid as its
     * userId. It then broadcasts UI refreshes, builds the member lists from mSelectPositions and
     * passes them to inviteFriend.
     */
    private void createRoomSuccess(String roomId, String roomJid, String name, String desc) {
        Friend friend = new Friend();
        friend.setOwnerId(mLoginUserId);
        friend.setUserId(roomJid);
        friend.setNickName(name);
        friend.setDescription(desc);
        friend.setRoomFlag(1);
        friend.setRoomId(roomId);
        friend.setRoomCreateUserId(mLoginUserId);
        friend.setTimeSend(TimeUtils.sk_time_current_time());
        friend.setStatus(2);
        FriendDao.getInstance().createOrUpdateFriend(friend);
        CardcastUiUpdateUtil.broadcastUpdateUi(this);
        MucgroupUpdateUtil.broadcastUpdateUi(this);

        MucRoomSimple room = new MucRoomSimple();
        room.setId(roomId);
        room.setJid(roomJid);
        room.setName(name);
        room.setDesc(desc);
        room.setUserId(mLoginUserId);
        room.setTimeSend(TimeUtils.sk_time_current_time());
        JSON.toJSONString(room);

        // 收集 新加群聊成员的userId
        String[] noticeFriendList = new String[mSelectPositions.size()];
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < mSelectPositions.size(); i++){
            if (mSelectPositions.get(i) != LAST_ICON) {
                noticeFriendList[i] = mFriendList.get(mSelectPositions.get(i)).getUserId();
            }
        }
        // Collects the picked userIds; quick-create then adds the partner, who cannot be picked in
        // that mode.
        for (int i = 0; i < mSelectPositions.size(); i++) {
            if (mSelectPositions.get(i) != LAST_ICON) {
                ids.add(mFriendList.get(mSelectPositions.get(i)).getUserId());
            }
        }
        if (mQuicklyCreate){
            ids.add(mQuicklyId);// 添加对方到群聊中
        }

        // 邀请加入群聊
        String jsonStr = JSON.toJSONString(ids);
        inviteFriend(jsonStr, roomId, roomJid, name, noticeFriendList);
    }

    private void inviteFriend(final String userIds, String roomId, final String roomJid, final String roomName, final String[] noticeFriendList) {
		// With nothing picked, no invitation is sent and the activity simply closes.
		if (mSelectPositions.size() <= 1) {
			finish();
			return;
		}
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
		params.put("roomId", roomId);
		params.put("text", userIds);

		DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				DialogHelper.dismissProgressDialog();
			}
		});
		HttpUtils.get().url(mConfig.ROOM_MEMBER_UPDATE)
				.params(params)
				.build()
				.execute(new IChatCallBack<Void>(Void.class) {

					@Override
					public void onResponse(ObjectResult<Void> result) {
						DialogHelper.dismissProgressDialog();
						// 邀请成功，进入群聊
						SelectContactsActivity.this.setResult(RESULT_OK);
                        Intent i = new Intent(SelectContactsActivity.this, MucChatActivity.class);
                        i.putExtra("userId", roomJid);
                        i.putExtra("nickName", roomName);
                        i.putExtra("isGroupChat", true);
                        i.putExtra(Constants.GROUP_JOIN_NOTICE, noticeFriendList);
                        startActivity(i);
                        SelectContactsActivity.this.finish();
					}

					@Override
					public void onError(Call call, Exception e) {
						DialogHelper.dismissProgressDialog();
						ToastUtil.showErrorNet(mContext);
					}
				});
	}
	
	/**
	 * Shows the contact rows. Row positions are compared directly with the indices in
	 * mSelectPositions.
	 */
	private class ListViewAdapter extends BaseAdapter {
		private List<Friend> mFriends;
		
		public ListViewAdapter() {
			mFriends = new ArrayList<Friend>();
		}

		public void setData(List<Friend> friends) {
			// Keeps the list it is given by reference, so changes the activity makes to that list
			// show up on the next refresh.
			mFriends = friends;
            notifyDataSetChanged();
		}

        /**
         * Removes by equals on the Friend object and refreshes the list.
         */
        public void removeData(Friend friend) {
            mFriends.remove(friend);
            notifyDataSetChanged();
        }

		@Override
		public int getCount() {
			return mFriends.size();
		}

		@Override
		public Object getItem(int position) {
			return mFriends.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.row_select_contacts, parent, false);
			}
			
			ImageView imageView = (ImageView) ViewHolder.get(convertView, R.id.avatar_img);
			TextView textView = (TextView) ViewHolder.get(convertView, R.id.user_name_tv);
			CheckBox checkBox = (CheckBox) ViewHolder.get(convertView, R.id.check_box);
			
			AvatarHelper.getInstance().displayAvatar(mFriends.get(position).getUserId(), imageView, true);
			String name = mFriends.get(position).getRemarkName();
			if (TextUtils.isEmpty(name)){
				name = mFriends.get(position).getNickName();
			}
			textView.setText(name);
			
			// Cleared first because rows are reused, so a recycled view does not keep another
			// row's check.
			checkBox.setChecked(false);
			if (mSelectPositions.contains(position)) {
				checkBox.setChecked(true);
			}
			// In quick-create mode, the user's own row and the partner's row are always shown as
			// checked.
			if (mQuicklyCreate){
				if (mFriends.get(position).getUserId().equals(mLoginUserId)
						|| mFriends.get(position).getUserId().equals(mQuicklyId)){
					checkBox.setChecked(true);
				}
			}

			
			return convertView;
		}
	}

	/**
	 * Draws one square avatar per entry in mSelectPositions, including the trailing placeholder.
	 */
	private class HorListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mSelectPositions.size();
		}

		@Override
		public Object getItem(int position) {
			return mSelectPositions.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Each item is a bare ImageView 37dp square.
				convertView = new ImageView(mContext);
				int size = DisplayUtil.dip2px(mContext, 37F);
				convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			}

			int selectPosition = mSelectPositions.get(position);
			ImageView imageView = (ImageView) convertView;
			// The placeholder shows the dot image. Other entries show an avatar only when the
			// index is within mFriendList.
			if (selectPosition == LAST_ICON) {
				imageView.setImageResource(R.drawable.dot_avatar);
			} else if (selectPosition >= 0 && selectPosition < mFriendList.size()){
				String name = mFriendList.get(selectPosition).getUserId();
				AvatarHelper.getInstance().displayAvatar(name, imageView, true);
			}

			return convertView;
		}
	}
}
