/*
 * Lets the user pick people from a list and either invite them into a group room or remove them
 * from it, chosen by the category of the room passed in the intent as JSON. Each onResume reads
 * the room's local member rows, and loadData builds allMembers from them. For category 1 these are
 * the user's friends not yet in the room; otherwise they are the current members. allMembers is
 * copied into showList for the vertical list. Selections are row indexes into showList kept in
 * mSelectPositions, which the vertical list, the horizontal avatar strip and the confirm-button
 * count all read. The confirm button sends a delete request, a direct invite, or an invite request
 * carrying a memo typed into TipEditDialog.
 */
package com.zenbevel.ichat.ui.message;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.alibaba.fastjson.JSON;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.MucRoomSimple;
import com.zenbevel.ichat.bean.RoomMember;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.bean.message.MucRoomMember;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.call.IChatListCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.db.dao.RoomMemberDao;
import com.zenbevel.ichat.event.VerifyStateEvent;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.util.DisplayUtil;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.util.ViewHolder;
import com.zenbevel.ichat.view.HorizontalListView;
import com.zenbevel.ichat.view.TipEditDialog;
import com.zenbevel.ichat.xmpp.CoreService;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 添加群成员、删除群成员
 */
public class AddContactsActivity extends BaseActivity implements TipEditDialog.ConfirmOnClickListener {
    /**
     * Rows currently shown in the vertical list; the entries of mSelectPositions are indexes into
     * this list, so whenever its contents change the selection is reset.
     */
    private List<MucRoomMember> showList;
    /**
     * Selected row indexes, newest first, always ending with the LAST_ICON sentinel, so size() - 1
     * is the selected count; selecting row 2 then row 5 gives [5, 2, -1].
     */
    private List<Integer> mSelectPositions;// 头像排列顺序
    private HorListViewAdapter mHorAdapter;
    private ListViewAdapter mAdapter;
    private ListView mListView;
    private HorizontalListView mHorizontalListView;
    private Button mOkBtn;
    private List<String> mExistIds;
    private boolean mXmppBind;
    /**
     * Sentinel kept as the last entry of mSelectPositions; -1 can never equal a list row index,
     * and the avatar strip draws a placeholder dot for it.
     */
    private final int LAST_ICON = -1;
    /**
     * Set by mXmppServiceConnection once the service binds and cleared on disconnect, so it stays
     * null until binding completes.
     */
    private CoreService mCoreService;
    private MucRoom mucRoom;
    /**
     * Full candidate list built by loadData; the search box filters from this list, not from
     * showList.
     */
    private List<MucRoomMember> allMembers;
    /**
     * Member rows for this room read from the local database, reloaded on every onResume and read
     * by isExist and loadData.
     */
    private List<RoomMember> localList;
    // 1 添加群成员，其他为删除群成员
    private int category = -1;
    private EditText mEditText;
    private String mLoginUserId;
    /**
     * Memo dialog for invite requests; this activity registers as its listener only when showing
     * it, and onDestroy detaches the listener.
     */
    private TipEditDialog tipEditDialog;
    /**
     * Memo text pushed in by the dialog through inputContent; cleared after each invite request is
     * sent.
     */
    private String requestContent;
    /**
     * Non-zero sends invites through the memo dialog instead of inviting directly; read from the
     * intent with default 0 and reset to 0 by isExist.
     */
    private int isNeedVerify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contacts);

        if (getIntent() != null) {
            // The room arrives as a JSON string extra; if it cannot be parsed, onCreate returns
            // before the lists, views and service binding are set up.
            mucRoom = JSON.parseObject(getIntent().getStringExtra("mucRoom"), MucRoom.class);
            if (mucRoom == null) {
                return;
            }
            isNeedVerify = getIntent().getIntExtra("isNeedVerify", 0);
            category = mucRoom.getCategory();
        }
        showList = new ArrayList<>();
        allMembers = new ArrayList<>();
        mAdapter = new ListViewAdapter();
        mSelectPositions = new ArrayList<>();
        // Seeding the sentinel makes the strip show the placeholder dot and the button count start
        // at 0.
        mSelectPositions.add(LAST_ICON);
        mHorAdapter = new HorListViewAdapter();

        mLoginUserId = MyApplication.getInstance().getLoginUserId();

        // The adapters must exist before initView, which attaches them to the two lists.
        initView();
        Intent intent = CoreService.getIntent();
        // The bind result is kept so onDestroy unbinds only when binding succeeded.
        mXmppBind = bindService(intent, mXmppServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection mXmppServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mCoreService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mCoreService = ((CoreService.CoreServiceBinder) service).getService();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mXmppBind) {
            unbindService(mXmppServiceConnection);
        }
        if (tipEditDialog != null) {
            tipEditDialog.removeConfirmOnClickListener();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // localList must be loaded before loadData, because isExist reads it while friends are
        // filtered.
        localList = RoomMemberDao.getInstance().getRoomMember(mucRoom.getId());
        loadData();
    }

    /**
     * Rebuilds allMembers for the current mode, then replaces showList with it and refreshes the
     * vertical list.
     */
    private void loadData() {
        if (category == 1) {
            List<Friend> allFriends = FriendDao.getInstance().getAllFriends(mLoginUserId);
            if (allFriends != null) {
                allMembers.clear();
                // Removing in place with i-- makes the loop examine the element that shifted into
                // slot i; for friends [A, B, C] where A is already a member, A is removed, i
                // returns to 0 and B is checked next.
                for (int i = 0; i < allFriends.size(); i++) {
                    // Friends already found in localList are dropped, as is the friend whose id
                    // equals the literal "10000".
                    if (isExist(allFriends.get(i)) || "10000".equals(allFriends.get(i).getUserId())) {
                        // 已在群中的好友    从列表中移除
                        allFriends.remove(i);
                        i--;
                        continue;
                    }
                    Friend friend = allFriends.get(i);
                    MucRoomMember user = new MucRoomMember();
                    user.setUserId(friend.getUserId());
                    // The remark name is preferred over the nickname, so search matches what the
                    // user sees.
                    user.setNickName(!TextUtils.isEmpty(friend.getRemarkName()) ? friend.getRemarkName() : friend.getNickName());
                    // Role 3 is assigned; ListViewAdapter hides the checkbox only for role 1, so
                    // these rows show a checkbox.
                    user.setRole(3);
                    // Creation time is stored in whole seconds since the epoch.
                    user.setCreateTime((int) (System.currentTimeMillis() / 1000));
                    allMembers.add(user);
                }
            }
        } else {
            allMembers.clear();
            // When the local member table is empty, the members embedded in the intent's room are
            // used instead.
            if (localList == null || localList.size() == 0) {
                allMembers.addAll(mucRoom.getMembers());
            } else {
                for (RoomMember member : localList) {
                    MucRoomMember mucRoomMember = new MucRoomMember();
                    mucRoomMember.setRole(member.getRole());
                    mucRoomMember.setNickName(member.getUserName());
                    mucRoomMember.setUserId(member.getUserId());
                    allMembers.add(mucRoomMember);
                }
            }
        }

        showList.clear();
        showList.addAll(allMembers);
        mAdapter.setData(showList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Linear scan of localList by user id. As a side effect, whenever the scan passes an entry for
     * the logged-in user, isNeedVerify is set to 0, which makes confirm invite directly.
     */
    private boolean isExist(Friend friend) {
        for (int i = 0; i < localList.size(); i++) {
            if (mLoginUserId.equals(localList.get(i).getUserId())) {
                isNeedVerify = 0;
            }
            if (localList.get(i) != null) {
                if (friend.getUserId().equals(localList.get(i).getUserId())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void initView() {
        getSupportActionBar().hide();
        SkinUtils.setLeftIcon((ImageView) findViewById(R.id.iv_title_left));
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView mTitle = (TextView) findViewById(R.id.tv_title_center);
        mTitle.setTextColor(SkinUtils.getTitleColor());
        // The title follows the same category field that loadData uses to choose between friends
        // and members.
        if (category == 1) {
            mTitle.setText(InternationalizationHelper.getString("add_employee"));
        } else {
            mTitle.setText(InternationalizationHelper.getString("Delete member"));
        }
        mListView = (ListView) findViewById(R.id.list_view);
        mHorizontalListView = (HorizontalListView) findViewById(R.id.horizontal_list_view);
        mOkBtn = (Button) findViewById(R.id.ok_btn);
        mOkBtn.setBackground(SkinUtils.getDrawable());

        mListView.setAdapter(mAdapter);
        mHorizontalListView.setAdapter(mHorAdapter);

        mEditText = (EditText) findViewById(R.id.search_et);
        mEditText.setHint(InternationalizationHelper.getString("JX_Seach"));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Case-insensitive substring match on nicknames against allMembers. Any text change
            // clears the selection, because the stored indexes point into the old showList; "an"
            // keeps "Anna" and "Dan" but drops "Bo".
            @Override
            public void afterTextChanged(Editable s) {
                String content = mEditText.getText().toString();
                List<MucRoomMember> roomMembers = new ArrayList<>();
                if (!TextUtils.isEmpty(content)) {
                    for (int i = 0; i < allMembers.size(); i++) {
                        String name = allMembers.get(i).getNickName();
                        if (!TextUtils.isEmpty(name) && name.toLowerCase().contains(content.toLowerCase())) {
                            roomMembers.add(allMembers.get(i));
                        }
                    }
                    mSelectPositions.clear();
                    mSelectPositions.add(LAST_ICON);
                    mOkBtn.setText(InternationalizationHelper.getString("JX_Confirm") + (mSelectPositions.size() - 1));
                    mHorAdapter.notifyDataSetInvalidated();
                    showList.clear();
                    showList.addAll(roomMembers);
                    // setData calls notifyDataSetChanged itself, so the vertical list refreshes
                    // here.
                    mAdapter.setData(showList);
                } else {
                    mSelectPositions.clear();
                    mSelectPositions.add(LAST_ICON);
                    mOkBtn.setText(InternationalizationHelper.getString("JX_Confirm") + (mSelectPositions.size() - 1));
                    showList.clear();
                    mHorAdapter.notifyDataSetInvalidated();
                    showList.addAll(allMembers);
                    // An empty query restores every candidate; refreshing after refilling showList
                    // shows the full list again.
                    mAdapter.notifyDataSetInvalidated();
                }
            }
        });
        mOkBtn.setText(InternationalizationHelper.getString("JX_Confirm") + (mSelectPositions.size() - 1));
        // 添加删除点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
                // The last strip cell is the sentinel dot, so tapping it does nothing.
                if (position == mSelectPositions.size() - 1) {
                    return;
                }
                // remove(int) removes by index here, because strip cell n shows mSelectPositions
                // entry n; removing it deselects that row.
                mSelectPositions.remove(position);
                mAdapter.notifyDataSetInvalidated();
                mHorAdapter.notifyDataSetInvalidated();
                mOkBtn.setText(InternationalizationHelper.getString("JX_Confirm") + (mSelectPositions.size() - 1));
            }
        });
        tipEditDialog = new TipEditDialog(this);

        mOkBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the sentinel left means nothing is selected, so the screen simply closes.
                if (mSelectPositions.size() <= 1) {
                    finish();
                } else {
                    // Room category 0 deletes. Any other category invites, directly when
                    // isNeedVerify is 0 and otherwise through the memo dialog, whose confirm leads
                    // to startSendInvite.
                    if (mucRoom.getCategory() == 0) {
                        // 删除成员
                        deleteMembers();
                    } else {
                        if (isNeedVerify == 0) {
                            inviteFriend();
                        } else {
                            tipEditDialog.addConfirmOnClickListener(AddContactsActivity.this);
                            tipEditDialog.show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Inserting at index 0 keeps the sentinel last and puts the newest avatar first in the strip.
     */
    private void addSelect(int position) {
        if (!hasSelected(position)) {
            mSelectPositions.add(0, position);
            mAdapter.notifyDataSetInvalidated();
            mHorAdapter.notifyDataSetInvalidated();
            mOkBtn.setText(InternationalizationHelper.getString("JX_Confirm") + (mSelectPositions.size() - 1));
        }
    }

    /**
     * Scans every entry including the sentinel; a row position is never -1, so the sentinel never
     * matches.
     */
    private boolean hasSelected(int position) {
        for (int i = 0; i < mSelectPositions.size(); i++) {
            if (mSelectPositions.get(i) == position) {
                return true;
            }
            if (i == mSelectPositions.size() - 1) {
                return false;
            }
        }
        return false;
    }

    private void removeSelect(int position) {
        // The Integer cast selects List.remove(Object), so the entry equal to the row index is
        // removed; with [5, 2, -1], removeSelect(2) gives [5, -1], while remove(2) would have
        // dropped the sentinel.
        mSelectPositions.remove((Integer) position);
        mAdapter.notifyDataSetInvalidated();
        mHorAdapter.notifyDataSetInvalidated();
        mOkBtn.setText(InternationalizationHelper.getString("JX_Confirm") + (mSelectPositions.size() - 1));
    }

    /**
     * An empty memo only shows a toast and leaves the dialog open; otherwise the invite request is
     * sent.
     */
    @Override
    public void confirm() {
        if (TextUtils.isEmpty(requestContent)) {
            ToastUtil.showToast(this, InternationalizationHelper.getString("JX_ContentEmpty"));
            return;
        }
        startSendInvite();
    }

    @Override
    public void cancel() {
        tipEditDialog.dismiss();
    }

    /**
     * Called by the dialog with the typed text, so requestContent holds the latest memo before
     * confirm runs.
     */
    @Override
    public void inputContent(String content) {
        requestContent = content;
    }

    // 需要审核时，发送邀请申请
    private void startSendInvite() {
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dia) {
                DialogHelper.dismissProgressDialog();
            }
        });
        String memberId = "";
        // Ids are joined in selection order, newest first, each followed by a comma, so selecting
        // users with ids a then b gives "b,a,".
        for (int i = 0; i < mSelectPositions.size(); i++) {
            if (mSelectPositions.get(i) != LAST_ICON) {
                memberId += showList.get(mSelectPositions.get(i)).getUserId() + ",";
            }
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("roomId", mucRoom.getId());
        params.put("memo", requestContent);
        params.put("memberId", memberId);

        // Memo and dialog text are cleared before the request, so the next request starts empty
        // whatever the response is.
        requestContent = "";
        tipEditDialog.clearContent();

        HttpUtils.get().url(mConfig.ROOM_ADD_INVITE)
                .params(params)
                .build()
                .execute(new IChatListCallBack<MucRoom.Invites>(MucRoom.Invites.class) {

                    @Override
                    public void onResponse(ArrayResult<MucRoom.Invites> result) {
                        DialogHelper.dismissProgressDialog();
                        // Result code 1 only shows a waiting message; unlike the direct invite,
                        // the activity stays open and the local table is not touched.
                        if(result.getResultCode() == 1) {
                            ToastUtil.showToast(AddContactsActivity.this, InternationalizationHelper.getString("please_wait_owner_agree"));
                        }else {
                            ToastUtil.showToast(AddContactsActivity.this, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(mContext);
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    // 邀请好友
    private void inviteFriend() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("roomId", mucRoom.getId());

        // 需要邀请的成员userId
        List<String> userIds = new ArrayList<>();
        List<MucRoomMember> inviteList = new ArrayList<>();
        for (int i = 0; i < mSelectPositions.size(); i++) {
            if (mSelectPositions.get(i) != LAST_ICON) {
                String userId = showList.get(mSelectPositions.get(i)).getUserId();
                inviteList.add(showList.get(mSelectPositions.get(i)));
                userIds.add(userId);
            }
        }

        // Two selected users with ids u1 and u2 are sent as ["u1","u2"].
        params.put("text", JSON.toJSONString(userIds));

        DialogHelper.showDefaulteMessageProgressDialog(this);

        HttpUtils.get().url(mConfig.ROOM_MEMBER_UPDATE)
                .params(params)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if(result.getResultCode() == 1) {
                            // On success, the invited members are written to the local table and
                            // the screen finishes with RESULT_OK.
                            updateLocalRoomMember(inviteList);
                        } else if(result.getResultCode() == 1020200) {
                            // For result code 1020200, a VerifyStateEvent(1) is posted and the
                            // memo dialog opens, so the user can send an invite request instead.
                            EventBus.getDefault().post(new VerifyStateEvent(1));
                            tipEditDialog.addConfirmOnClickListener(AddContactsActivity.this);
                            tipEditDialog.show();
                        } else {
                            ToastUtil.showToast(AddContactsActivity.this, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    // 删除成员
    private void deleteMembers() {

        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("roomId", mucRoom.getId());

        // 需要删除成员userId
        List<String> userIds = new ArrayList<>();
        List<MucRoomMember> deleteList = new ArrayList<>();
        for (int i = 0; i < mSelectPositions.size(); i++) {
            if (mSelectPositions.get(i) != LAST_ICON) {
                String userId = showList.get(mSelectPositions.get(i)).getUserId();
                deleteList.add(showList.get(mSelectPositions.get(i)));
                userIds.add(userId);
            }
        }
        params.put("text", JSON.toJSONString(userIds));

        // Cancelling only dismisses the progress dialog; the request keeps running and its
        // callbacks still act on the result.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                DialogHelper.dismissProgressDialog();
            }
        });

        HttpUtils.get().url(mConfig.ROOM_MEMBER_DELETE_LIST)
                .params(params)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if(result.getResultCode() == 1) {
                            updateLocalRoomMember(deleteList);
                        } else {
                            ToastUtil.showToast(AddContactsActivity.this, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    // 更新本地数据
    private void updateLocalRoomMember(List<MucRoomMember> inviteList) {
        if (category == 1) {
            StringBuilder sb = new StringBuilder();
            for (MucRoomMember member : inviteList) {
                String sql = RoomMemberDao.getInstance().getInsertSql(mucRoom.getId(), member);
                sb.append(sql);
            }
            // 插入到本地群成员列表
            RoomMemberDao.getInstance().insertRoomMemberTables(mucRoom.getId(), sb.toString());
            ToastUtil.showToast(mContext, InternationalizationHelper.getString("Invitation_success"));
        } else{
            for (MucRoomMember member : inviteList) {
                RoomMemberDao.getInstance().deleteRoomMember(mucRoom.getId(),member.getUserId());
            }
            ToastUtil.showToast(mContext, InternationalizationHelper.getString("JXAlert_DeleteOK"));
        }
        setResult(RESULT_OK);
        finish();

    }

    /**
     * Builds one room summary as a JSON body, then for each selected row sends an invite through
     * mCoreService and broadcasts an "AddNewFriendToGroup" intent; mCoreService must already be
     * bound.
     */
    private void inviteFriendSuccess() {
        // 邀请通知
        MucRoomSimple mucRoomSimple = new MucRoomSimple();
        mucRoomSimple.setId(mucRoom.getId());
        mucRoomSimple.setJid(mucRoom.getJid());
        mucRoomSimple.setName(mucRoom.getName());
        mucRoomSimple.setDesc(mucRoom.getDesc());
        mucRoomSimple.setUserId(mLoginUserId);
        mucRoomSimple.setTimeSend(TimeUtils.sk_time_current_time());
        String bodyInfo = JSON.toJSONString(mucRoomSimple);

        for (int i = 0; i < mSelectPositions.size(); i++) {
            if (mSelectPositions.get(i) != LAST_ICON) {
                String userId = showList.get(mSelectPositions.get(i)).getUserId();
                mCoreService.invite(mucRoom.getJid(), userId, bodyInfo);
                Intent intent = new Intent();
                intent.setAction("AddNewFriendToGroup");
                sendBroadcast(intent);
            }
        }
        setResult(RESULT_OK);
        finish();
    }



    /**
     * Renders showList rows. setData stores the list reference rather than a copy, so later
     * changes to showList appear on the next notify.
     */
    private class ListViewAdapter extends BaseAdapter {
        private List<MucRoomMember> mucRoomMembers = new ArrayList<>();

        public void setData(List<MucRoomMember> showList) {
            mucRoomMembers = showList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mucRoomMembers.size();
        }

        @Override
        public Object getItem(int position) {
            return mucRoomMembers.get(position);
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
            ImageView mAvatarImg = (ImageView) ViewHolder.get(convertView, R.id.avatar_img);
            TextView mUserNameTV = (TextView) ViewHolder.get(convertView, R.id.user_name_tv);
            CheckBox mCheckBox = (CheckBox) ViewHolder.get(convertView, R.id.check_box);
            TextView userLevelTv = (TextView) ViewHolder.get(convertView, R.id.user_level_tv);

            // Role 1 rows show an owner label instead of a checkbox.
            if (mucRoomMembers.get(position).getRole() == 1) {
                mCheckBox.setVisibility(View.GONE);
                userLevelTv.setVisibility(View.VISIBLE);
                userLevelTv.setText(InternationalizationHelper.getString("JXGroup_Owner"));
            } else {
                mCheckBox.setVisibility(View.VISIBLE);
                userLevelTv.setVisibility(View.GONE);
            }

            AvatarHelper.getInstance().displayAvatar(mucRoomMembers.get(position).getUserId(), mAvatarImg, true);
            mUserNameTV.setText(mucRoomMembers.get(position).getNickName());
            // 设置选中
            mCheckBox.setChecked(false);
            // 初始化被选中的Friend
            if (mSelectPositions.contains(position)) {
                mCheckBox.setChecked(true);
            }

            return convertView;
        }
    }

    /**
     * Renders one avatar cell per entry of mSelectPositions, the sentinel included.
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
                convertView = new ImageView(mContext);
                // Each cell is a square 37dp image view created in code, with no layout file.
                int len = DisplayUtil.dip2px(mContext, 37);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(len, len);
                convertView.setLayoutParams(params);
            }
            ImageView avatarImg = (ImageView) convertView;
            int pos = mSelectPositions.get(position);
            if (pos == LAST_ICON) {
                avatarImg.setImageResource(R.drawable.dot_avatar);
            } else {
                // The range check skips indexes outside showList, leaving the cell's previous
                // image.
                if (pos >= 0 && pos < showList.size()) {
                    AvatarHelper.getInstance().displayAvatar(showList.get(pos).getUserId(), avatarImg, true);
                }
            }

            return convertView;
        }

    }

}
