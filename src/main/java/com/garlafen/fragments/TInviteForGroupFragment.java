/*
 * Lets the user pick friends from the local contact store and creates a new group chat with them.
 * loadData fills allFriendList from FriendDao on every resume and sorts it with FriendComparator,
 * while afterTextChanged filters it into tempList; the RecyclerView adapter shows whichever list
 * it was last given. Each Friend's checked flag is the selection state, and selectedList holds the
 * picks, newest first, ahead of a placeholder entry. Pressing the title-bar text builds a room
 * name, and a worker thread makes a UUID jid that the handler posts to the room-add API. On
 * success the room is saved locally, the chosen users are invited and the group chat opens.
 */
package com.garlafen.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.MessageEventLoadLocalFriend;
import com.zenbevel.ichat.adapter.MessageEventUpdate;
import com.zenbevel.ichat.adapter.MessageSyncGroup;
import com.zenbevel.ichat.bean.Area;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.broadcast.CardcastUiUpdateUtil;
import com.zenbevel.ichat.broadcast.MucgroupUpdateUtil;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.sortlist.FriendComparator;
import com.zenbevel.ichat.sortlist.PingYinUtil;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.PreferenceUtils;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.fragments.contact.ContactApiHelper;
import com.garlafen.view.ninegrid.TNineGridImageView;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

/**
 * Implements TextWatcher so that typing in the search box refilters the list through
 * afterTextChanged.
 */
public class TInviteForGroupFragment extends EasyFragment implements TextWatcher {
    private RecyclerView mListView;
    private EditText mEditText;
    private ListViewAdapter mAdapter;
    /**
     * Master list of rows; each Friend's checked flag here is what the checkboxes show.
     */
    private List<Friend> allFriendList;// 所有的好友

    /**
     * Starts with one placeholder whose id is VIRTUAL_BOX. Real picks are inserted at index 0, so
     * the placeholder stays last, and a size of 1 means nobody is picked.
     */
    private List<Friend> selectedList;// 选中
    /**
     * Rows in display order; positions passed to the click listener index into this list.
     */
    private List<Friend> tempList;// 搜索中使用的临时list

    private FriendComparator friendComparator;

    private boolean mQuicklyCreate;
    private String mQuicklyId;
    private String mQuicklyName;

    /**
     * User id of the placeholder in selectedList; it is skipped when the room name and the invite
     * list are built.
     */
    private static final String VIRTUAL_BOX = "0000";
    private String roomName;
    private String roomDesc;
    /**
     * Nothing in this file writes these slots, so both are sent to the server as 0.
     */
    private int[] roomFlag = new int[2];// 创建群组的标志([0]:显示已读未读;[1]:isLook)

    /**
     * Takes the jid built on the worker thread in generateRoomJid and goes on with room creation
     * on the thread this handler belongs to.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String jid = (String) msg.obj;
            // A missing jid ends the flow here, so the progress dialog shown by generateRoomJid
            // must be closed.
            if (TextUtils.isEmpty(jid)) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showToast(getCurrentActivity(),
                        InternationalizationHelper.getString("A02_05_L118"));
                return;
            }

            // 防止重复创建
            if (!TimeUtils.isFastClick()) {
                createGroupChat(jid);
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventLoadLocalFriend message) {
        if (message.type == 0) {
            loadData();
        }
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_invite_friends;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isInitced) {
        // Builds the views and lists only when the base class reports the flag as set.
        if (isInitced) {
            startInitView();
        }
    }

    @Override
    protected void notifyRefreshActionBar() {
        initActionBar();
    }

    private void startInitView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mQuicklyCreate = bundle.getBoolean("QuicklyCreateGroup", false);
            mQuicklyId = bundle.getString("ChatObjectId");
            mQuicklyName = bundle.getString("ChatObjectName");
        }
        // Overwrites whatever the arguments said, so every later check on mQuicklyCreate takes the
        // quick-create branch.
        mQuicklyCreate = true;//强制为true
        allFriendList = new ArrayList<>();
        selectedList = new ArrayList<>();
        tempList = new ArrayList<>();
        friendComparator = new FriendComparator();
        // 虚拟一个盒子调整位置
        Friend virtual = new Friend();
        virtual.setUserId(VIRTUAL_BOX);
        selectedList.add(virtual);
        mAdapter = new ListViewAdapter();
        initView();
    }

    private void initView() {
        initActionBar();
        mEditText = (EditText) findViewById(R.id.t_fragment_search_edit);
        mEditText.setHint(InternationalizationHelper.getString("A03_02_L003"));
        mEditText.addTextChangedListener(this);
        mListView = (RecyclerView) findViewById(R.id.listview);
        mListView.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
        mListView.setAdapter(mAdapter);
        // Toggles one row: the position is looked up in tempList, matched to the same Friend in
        // allFriendList, its checked flag is flipped, and selectedList is updated to match.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (mQuicklyCreate) {
                    // 如果快速创建群组,判断是否选中自己，选中自己直接返回吐司不能选自己
                    if (tempList.get(position).getUserId()
                            .equals(MyApplication.getInstance().getLoginUserId())) {
                        ToastUtil.showToast(getCurrentActivity(),
                                InternationalizationHelper.getString("A02_05_L124"));
                        return;
                    }
                    if (!TextUtils.isEmpty(mQuicklyId)) {
                        // 如果快速创建群组时已经有一个与我对聊的人，那我就不能选择这个人
                        if (tempList.get(position).getUserId()
                                .equals(mQuicklyId)) {
                            ToastUtil.showToast(getCurrentActivity(),
                                    InternationalizationHelper.getString("A02_05_L125")
                                            + mQuicklyName);
                            return;
                        }
                    }
                }
                // The checked flag lives on the allFriendList entry, so the row shown in the
                // filtered list is mapped back to it by indexOf.
                int tempPosition = allFriendList.indexOf(tempList.get(position));
                boolean checked = allFriendList.get(tempPosition).getChecked();
                // 如果已经是选中状态,在删除此人
                if (checked) {
                    // Unchecking removes the Friend from the picks before the flag flips, so each
                    // toggle leaves the picks and the flag in step.
                    selectedList.remove(tempList.get(position));
                }
                // 始终取反
                allFriendList.get(tempPosition).setChecked(!checked);
                // 如果是未选中状态，就添加
                if (allFriendList.get(tempPosition).getChecked()) {
                    // 添加到第一位
                    selectedList.add(0, allFriendList.get(tempPosition));
                }
                // Only this row is redrawn; onBindViewHolder reads the new flag from
                // allFriendList.
                mAdapter.notifyItemChanged(position);
            }
        });
    }

    private void initActionBar() {
        loadActionBarThreeTextView();
        initTitleBarLImgTitleRText(InternationalizationHelper.getString("A02_01_L088"),
                InternationalizationHelper.getString("A01_03_B006"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mQuicklyCreate) {
                            // 除虚拟盒子外未选择任何人
                            if (selectedList.size() <= 1) {
                                ToastUtil.showToast(getCurrentActivity(),
                                        InternationalizationHelper.getString("A02_05_L123"));
                                return;
                            }

                            // The limit counts the placeholder too, so at most 999 real users get
                            // through.
                            if (selectedList.size() > 1000) {
                                ToastUtil.showToast(getCurrentActivity(),
                                        InternationalizationHelper.getString("A02_02_L045"));
                                return;
                            }
                            // 默认群名
                            String mRoomName = MyApplication.getInstance().getLoginUser()
                                    .getNickName();
                            // 快速创建，群名默认为自己加前三位成员的昵称
                            int count = 1;
                            for (int i = 0; i < selectedList.size() && count < 4; i++) {
                                if (!selectedList.get(i).getUserId()
                                        .equals(VIRTUAL_BOX)) {
                                    String nickName = selectedList.get(i).getNickName();
                                    if (count < 3) {
                                        mRoomName = mRoomName + "、" + nickName;
                                    } else {
                                        mRoomName = mRoomName + "、" + nickName;
                                    }
                                    count++;
                                }
                            }
                            roomName = mRoomName;
                            // 生成群jid
                            generateRoomJid();
                        } else {
                            // 选择创建群聊
                            showCreateGroupChatDialog();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Rebuilds allFriendList from the database and resets both the filter list and the adapter. It
     * does nothing when the DAO returns null.
     */
    private void loadData() {
        List<Friend> list = FriendDao.getInstance().getAllFriends(
                MyApplication.getInstance().getLoginUserId());// 所有的好友
        if (list != null) {
            allFriendList.clear();
            // The login user is put first here, but the loop below drops any entry with the login
            // user's id, so this entry never reaches the list.
            if (mQuicklyCreate) {
                // 在list的第一条添加自己
                Friend friend = new Friend();
                User loginUser = MyApplication.getInstance().getLoginUser();
                friend.setUserId(loginUser.getUserId());
                friend.setAvatarUrl(loginUser.getAvatarUrl());
                friend.setNickName(loginUser.getNickName());
                list.add(0, friend);
            }

            List<Friend> sortFriend = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                Friend friend = list.get(i);
                // Entries with user id 10000 are left out of the list.
                if ("10000".equals(friend.getUserId())) {// 10000不显示
                    continue;
                }
                if (friend.getUserId().equals(MyApplication.getInstance().getLoginUserId())) {// 自己不显示
                    continue;
                }
                // The pinyin of the display name gives the full spelling and first letter that
                // FriendComparator and the list sort on.
                String pinyin = PingYinUtil.getPingYin(friend.getShowName());
                Log.e("", pinyin.charAt(0) + "");
                String firstLetter = String.valueOf(pinyin.charAt(0));
                friend.setWholeSpell(pinyin);
                friend.setFirstLetter(firstLetter);
                sortFriend.add(friend);
            }
            //如果从个人聊天界面跳转，将1v1对话人添加进来
            if (!TextUtils.isEmpty(mQuicklyId)) {
                for (int i = 0; i < sortFriend.size(); i++) {
                    if (mQuicklyId.equals(sortFriend.get(i).getUserId())) {
                        selectedList.add(sortFriend.get(i));
                    }
                }
            }
            allFriendList.addAll(sortFriend);
            Collections.sort(allFriendList, friendComparator);
            tempList.clear();
            tempList.addAll(allFriendList);
            // The adapter gets allFriendList itself, while tempList holds a copy in the same
            // order, so click positions still index tempList correctly.
            mAdapter.setData(allFriendList);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the whole box text, not just the edited span, so every change filters again from
        // the full list.
        String key = mEditText.getText().toString();
        tempList.clear();
        if (TextUtils.isEmpty(key)) {
            // 如果搜索框为空时，移除所有筛选项
            tempList.addAll(allFriendList);
        } else {
            // 如果allFriendList中包含关键词，就保存到tempList中
            for (int i = 0; i < allFriendList.size(); i++) {
                String mRemarkName = allFriendList.get(i).getRemarkName();
                if (TextUtils.isEmpty(mRemarkName)) {
                    mRemarkName = allFriendList.get(i).getNickName();
                }
                if (!TextUtils.isEmpty(mRemarkName) && mRemarkName.toLowerCase()
                        .contains(key.toLowerCase())) {
                    tempList.add(allFriendList.get(i));
                }
            }
        }
        Collections.sort(tempList, friendComparator);
        // From now on the adapter holds tempList itself, so the next clear of tempList empties the
        // shown data until setData runs again.
        mAdapter.setData(tempList);
    }

    private void showCreateGroupChatDialog() {
        // Passes the mode, the picks (placeholder included) and the chat partner id to the
        // room-creation screen.
        Bundle bundle = new Bundle();
        bundle.putBoolean("mQuicklyCreate", mQuicklyCreate);
        bundle.putSerializable("selectedList", (Serializable) selectedList);
        bundle.putString("mQuicklyId", mQuicklyId);
        newIntent(GarlaFenTrancode.t_code_creat_room, bundle);
    }

    private void generateRoomJid() {
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(),
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        DialogHelper.dismissProgressDialog();
                    }
                });
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A random UUID without its four dashes gives a 32-character hex jid.
                String jid = UUID.randomUUID().toString().replaceAll("-", "");
                Message message = Message.obtain();
                message.obj = jid;
                handler.sendMessage(message);
            }
        }).start();
    }

    private void createGroupChat(final String jid) {
        if (!TextUtils.isEmpty(roomName)) {
            // The name is cut to its first 15 characters. For example, "Ann、Cid、Bo、Dee、Eve" has 18
            // characters and becomes "Ann、Cid、Bo、Dee、".
            roomName = roomName.substring(0, Math.min(roomName.length(), 15));
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext())
                .getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("jid", jid);
        params.put("name", roomName);
        params.put("desc", "");
        params.put("countryId", String.valueOf(Area.getDefaultCountyId()));
        int mIsShowMember = roomFlag[0];
        int mAllowSendCard = roomFlag[1];
        // Stores a per-room preference so that read receipts show for this jid once the room
        // exists.
        if (roomFlag[0] == 1) {
            // 记录此群显示已读
            PreferenceUtils.putBoolean(getCurrentActivity(), "SHOW_READ" + jid, true);
        }
        params.put("showRead", "" + mIsShowMember);
        params.put("isLook", "" + mAllowSendCard);

        Area provice = Area.getDefaultProvince();
        if (provice != null) {
            params.put("provinceId", String.valueOf(provice.getId()));
        }
        Area city = Area.getDefaultCity();
        if (city != null) {
            params.put("cityId", String.valueOf(city.getId()));
            Area area = Area.getDefaultDistrict(city.getId());
            if (area != null) {
                params.put("areaId", String.valueOf(area.getId()));
            }
        }

        double latitude = MyApplication.getInstance().getLocationHelper().getLatitude();
        double longitude = MyApplication.getInstance().getLocationHelper().getLongitude();
        // A coordinate of exactly 0 counts as unknown and is left out of the request.
        if (latitude != 0) {
            params.put("latitude", String.valueOf(latitude));
        }
        if (longitude != 0) {
            params.put("longitude", String.valueOf(longitude));
        }
        HttpUtils.post()
                .url(mConfig.ROOM_ADD)
                .params(params)
                .build()
                .execute(new IChatCallBack<MucRoom>(MucRoom.class) {

                    @Override
                    public void onResponse(ObjectResult<MucRoom> result) {
                        DialogHelper.dismissProgressDialog();
                        // Result code 1 means success; any other code shows the server's message
                        // and keeps the user on this screen.
                        if (result.getResultCode() == 1) {
                            if (mQuicklyCreate) {
                                // Broadcast to any receiver listening for this action before the
                                // new room is stored.
                                getCurrentActivity().sendBroadcast(new Intent("QC_FINISH"));
                            }
                            // The server's room id is passed for both the room id and the jid, so
                            // the later chat screen is opened with that id.
                            createRoomSuccess(result.getData().getId(), result.getData().getId(), roomName,
                                    roomDesc);
                        } else {
                            Toast.makeText(getCurrentActivity(), result.getResultMsg(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(getCurrentActivity());
                    }
                });
    }

    private void createRoomSuccess(final String roomId, final String jid, final String roomName,
                                   final String roomDesc) {
        // Stores the new room as a Friend record owned by the login user, so it shows up in local
        // chat lists before any sync.
        Friend room = new Friend();
        String loginUserId = MyApplication.getInstance().getLoginUserId();
        room.setOwnerId(loginUserId);
        room.setUserId(roomId);
        room.setNickName(roomName);
        room.setDescription(roomDesc);
        room.setRoomFlag(1);
        room.setRoomId(roomId);
        room.setRoomCreateUserId(loginUserId);
        room.setRole("1");
        room.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
        room.setStatus(2);
        FriendDao.getInstance().createOrUpdateFriend(room);
        CardcastUiUpdateUtil.broadcastUpdateUi(getCurrentActivity());
        MucgroupUpdateUtil.broadcastUpdateUi(getCurrentActivity());
        // Tells other screens to refresh their group views and to resync groups.
        EventBus.getDefault().post(new MessageSyncGroup(true));
        // 去除虚拟
        List<String> selected = new ArrayList<>();
        // Builds the invite list from the picks, leaving out the placeholder and any repeated id.
        for (int i = 0; i < selectedList.size(); i++) {
            if (!selectedList.get(i).getUserId().equals(VIRTUAL_BOX)
                    && !selected.contains(selectedList.get(i).getUserId())) {
                selected.add(selectedList.get(i).getUserId());
            }
        }
        // 将1v1对话的id添加进来
        if (!TextUtils.isEmpty(mQuicklyId) && mQuicklyCreate && !selected.contains(mQuicklyId)) {
            selected.add(mQuicklyId);
        }
        String[] userids = new String[selected.size()];
        // The ids become a JSON array string such as ["u1","u2"]; the same ids also go along as a
        // plain array.
        String userIdsJson = JSON.toJSONString(selected);
        inviteFriend(userIdsJson, roomId, jid, roomName, selected.toArray(userids));
    }

    /**
     * 邀请朋友。
     *
     * @param userIdsJson    邀请朋友用户ID的集合转成JSON数据
     * @param roomId         群组ID
     * @param jid            群组的JID
     * @param roomName       群组名
     * @param noticeFriendId 通知有好友加入群组
     */
    private void inviteFriend(String userIdsJson, String roomId,
                              final String jid, final String roomName, final String[] noticeFriendId) {
        ContactApiHelper.inviteFriend(getCurrentActivity(), userIdsJson, roomId, new RequestResult<ObjectResult>() {
            @Override
            public void onSuccess(ObjectResult result) {
                if (result.getResultCode() == 1) {
                    // Marks the host activity's result as OK before this screen closes.
                    getCurrentActivity().setResult(Activity.RESULT_OK);

                    // 短暂延迟后跳转到群聊
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Bundle bundle = new Bundle();
                            bundle.putString("friend_user_id", jid);
                            goBack();
                            newIntent(GarlaFenTrancode.t_code_muc_chat, bundle);
                            // 刷新群组列表
                            EventBus.getDefault().post(new MessageEventUpdate(1, jid));
                        }
                    }, 100);
                } else {
                    ToastUtil.showToast(getCurrentActivity(), result.getResultMsg());
                }
            }

            // Failures show a network error message. The room has already been created and
            // stored locally.
            @Override
            public void onError(String message) {
                ToastUtil.showErrorNet(getCurrentActivity());
            }
        });
    }

    /**
     * Shows the list it was last given by setData. The checkbox state is read from allFriendList,
     * not from the shown list.
     */
    private class ListViewAdapter extends RecyclerView.Adapter {

        private List<Friend> mFriends = new ArrayList<>();
        private OnItemClickListener onItemClickListener;

        public ListViewAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getCurrentActivity()).inflate(R.layout.t_item_invite_friends, parent, false);
            TFontSizeUtil.onReSizeFontSizeWithView(view);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ViewHolder viewholder = (ViewHolder) holder;
            AvatarHelper.getInstance().displaySingleAvatarUrl(
                    mFriends.get(position).getUserId(),
                    mFriends.get(position).getAvatarUrl(),
                    viewholder.avatarImg);
            String userName = mFriends.get(position).getRemarkName();
            if (TextUtils.isEmpty(userName)) {
                userName = mFriends.get(position).getNickName();
            }
            viewholder.userNameTv.setText(userName);
            viewholder.tvId.setText(mFriends.get(position).getAccid());
            // indexOf finds the allFriendList entry for this row, so the box follows the flag the
            // click handler flips.
            int tempPosition = allFriendList.indexOf(mFriends.get(position));
            viewholder.checkBox.setChecked(allFriendList.get(tempPosition).getChecked());
            //如果快速创建群组时已经有一个对聊的人，将自己和这个人的checkbox勾选
            if (mQuicklyCreate) {
                if (!TextUtils.isEmpty(mQuicklyId)) {
                    if (mFriends.get(position).getUserId().equals(MyApplication.getInstance().getLoginUserId()) ||
                            mFriends.get(position).getUserId().equals(mQuicklyId)) {
                        viewholder.checkBox.setChecked(true);
                    }
                }
            }
            // The bound position is captured here, so the listener reports the row's position as
            // of its last bind.
            viewholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(position);
                }
            });

        }

        /**
         * Keeps the caller's list object rather than a copy, so later changes the fragment makes
         * to that list show up on the next redraw.
         */
        public void setData(List<Friend> mFriend) {
            this.mFriends = mFriend;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mFriends.size();
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private final TNineGridImageView avatarImg;
            private final TextView userNameTv;
            private final TextView tvId;
            private final CheckBox checkBox;

            public ViewHolder(View itemView) {
                super(itemView);
                avatarImg = itemView.findViewById(R.id.avatar_img);
                userNameTv = itemView.findViewById(R.id.tv_user_name);
                tvId = itemView.findViewById(R.id.tv_id);
                checkBox = itemView.findViewById(R.id.check_box);
            }
        }

    }

    /**
     * Callback that the adapter uses to report a row tap by its adapter position.
     */
    public interface OnItemClickListener {

        void onItemClick(int position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
