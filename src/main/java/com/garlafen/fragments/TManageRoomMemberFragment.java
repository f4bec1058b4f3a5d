/*
 * Shows a searchable, letter-indexed list of room members or friends, lets the user pick some, and
 * then removes them from the room, invites them, or starts an audio meeting with them, depending
 * on the integer category in the arguments. startInit parses the arguments and builds the
 * adapters. initView wires the list, side bar, search box and selection callbacks, then requests
 * fresh room details. Only when that request succeeds does loadData fill allMembers and pass the
 * sorted showList to the adapter. allMembers holds the checked flags, showList is the filtered
 * view of it, and selectedList mirrors the checked entries shown in the horizontal strip. The
 * title bar's right action dispatches on category, and successful server calls update the local
 * member table, post an event and close the screen.
 */
package com.garlafen.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.MessageEventString;
import com.zenbevel.ichat.bean.Friend;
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
import com.zenbevel.ichat.sortlist.MucRoomComparator;
import com.zenbevel.ichat.sortlist.PingYinUtil;
import com.zenbevel.ichat.sortlist.SideBar;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.TipEditDialog;
import com.zenbevel.im.moss.log.ULog;
import com.zenbevel.media.MessageHelper;
import com.zenbevel.media.UIHelper;
import com.media.ui.MediaOption;
import com.garlafen.Internet.ChatInternetHelper;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.fragments.chat.adapter.HorListViewAdapter;
import com.garlafen.fragments.contact.ContactApiHelper;
import com.garlafen.view.ninegrid.TNineGridImageView;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Implements TipEditDialog.ConfirmOnClickListener so the memo dialog used for invitations that
 * need verification reports confirm, cancel and the typed text back to this fragment.
 */
public class TManageRoomMemberFragment extends EasyFragment implements TipEditDialog.ConfirmOnClickListener {
    
    //这个全局变量标识区别 自己创建的选择端口
    //2是会议端口
    private int category = -1;
    
    /**
     * mShouldScroll and mToPosition carry the second half of smoothMoveToPosition: they are set
     * when the target row lies below the visible rows, and the scroll listener finishes the move
     * once scrolling goes idle.
     */
    private boolean mShouldScroll;
    private int mToPosition;
    
    private MucRoom mucRoom;
    private MucRoomMember meMember;
    /**
     * Starts at 3 and is replaced by the role of the current user's own member entry from the room
     * info; the isRoom helpers compare it against 1, 2 and 3.
     */
    private int myRole = 3;
    /**
     * Read from the arguments with a default of 0; any non-zero value makes users whose role is
     * not 1 or 2 write a memo before inviting.
     */
    private int isNeedVerify;
    
    private RecyclerView mListView;// 联系人的列表view
    private RecyclerView mHorizontalListView;// 已选联系人的列表
    private ListViewAdapter mAdapter;  // 适配器
    private HorListViewAdapter mHorAdapter; // 已选适配器
    private TextView tvRight;
    private String mLoginUserId;
    private MucRoomComparator mucRoomComparator;
    /**
     * allMembers is the full sorted source and owns the checked flags; showList holds the same
     * instances filtered by the search text; selectedList holds the picked instances in the order
     * they were tapped.
     */
    private List<MucRoomMember> allMembers;
    private List<MucRoomMember> showList;
    private List<MucRoomMember> selectedList;
    private EditText mEditText;
    /**
     * Latest text from the memo dialog, set through inputContent and cleared once an invite
     * request is built.
     */
    private String requestContent;
    private TipEditDialog tipEditDialog;
    
    private SideBar mSideBar;
    
    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isFirstCreate) {
        // Initialisation runs only on the first creation, so lists, adapters and listeners are not
        // rebuilt when the view is recreated.
        if (isFirstCreate) {
            startInit();
        }
    }
    
    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_manager_room_member;
    }
    
    @Override
    protected void notifyRefreshActionBar() {
        initActionBar();
    }
    
    private void startInit() {
        // With no arguments, category stays -1 and mucRoom stays unset, and setup still continues
        // below.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String room = bundle.getString("mucRoom");
            category = bundle.getInt("Category");
            mucRoom = JSON.parseObject(room, MucRoom.class);
            // If the room JSON does not parse, setup stops here: no lists, adapters or views are
            // prepared.
            if (mucRoom == null) {
                return;
            }
            isNeedVerify = bundle.getInt("isNeedVerify", 0);
        }
        
        showList = new ArrayList<>();
        allMembers = new ArrayList<>();
        selectedList = new ArrayList<>();
        mucRoomComparator = new MucRoomComparator();
        
        // The adapter keeps its own copy of category, so it must be built after the arguments are
        // parsed.
        mAdapter = new ListViewAdapter(category);
        mHorAdapter = new HorListViewAdapter();
        mLoginUserId = MyApplication.getInstance().getLoginUserId();
        
        initView();
    }
    
    
    /**
     * Runs only from the room-info success callback, so mucRoom is the server copy here. Each
     * branch fills allMembers, which is then sorted and copied into showList.
     */
    private void loadData() {
        if (category == 1) {
            List<Friend> friends = FriendDao.getInstance().getAllFriends(mLoginUserId);
            List<Friend> cf = new ArrayList<>();
            List<String> friendUserId = new ArrayList<>();
            List<String> roomMemberId = new ArrayList<>();
            for (Friend f : friends) {
                // Friend records with user id 10000 are left out of the choices.
                if ("10000".equals(f.getUserId())) {
                    continue;
                }
                cf.add(f);
                friendUserId.add(f.getUserId());
            }
            // Collects the ids already in the room so the next loop can offer only friends who are
            // not members yet.
            for (MucRoomMember mucRoomMember : mucRoom.getMembers()) {
                roomMemberId.add(mucRoomMember.getUserId());
            }
            
            // For example, with friends A, B and C and room members B and D, only A and C become
            // selectable rows.
            for (String userId : friendUserId) {
                if (roomMemberId.contains(userId)) {
                    continue;
                }
                MucRoomMember member = new MucRoomMember();
                member.setUserId(userId);
                // cf and friendUserId are filled in parallel in the loop above, so the index of an
                // id in one list finds its Friend in the other.
                Friend friend = cf.get(friendUserId.indexOf(userId));
                // The remark name is used when present; otherwise the friend's own nickname is
                // used.
                member.setNickName(TextUtils.isEmpty(friend.getRemarkName()) ? friend.getNickName() : friend.getRemarkName());
                member.setRole(3);
                // The first letter comes from the first character of the pinyin spelling and
                // drives sorting, section headers and the side bar; an empty spelling would make
                // charAt throw.
                String wholeSpell = PingYinUtil.getPingYin(member.getNickName());
                String firstLetter = Character.toString(wholeSpell.charAt(0));
                member.setWholeSpell(wholeSpell);
                member.setFirstLetter(firstLetter);
                // Creation time is stored in whole seconds since the epoch.
                member.setCreateTime((int) (System.currentTimeMillis() / 1000));
                member.setAvatarUrl(friend.getAvatarUrl());
                allMembers.add(member);
            }
            
        } else if (category == 2) { //会议交会类型
            // Adds the room's own member objects rather than copies, so the spelling fields and
            // later checked flags are written onto mucRoom's members.
            allMembers.addAll(mucRoom.getMembers());
            for (MucRoomMember member : allMembers) {
                String wholeSpell = PingYinUtil.getPingYin(member.getNickName());
                String firstLetter = Character.toString(wholeSpell.charAt(0));
                member.setWholeSpell(wholeSpell);
                member.setFirstLetter(firstLetter);
            }
        } else if (category == 3) {
            // The room members are narrowed by UIHelper.getSelectList against the users of the
            // default MediaOption; no spelling fields are set in this branch.
            List<MucRoomMember> members = UIHelper.getSelectList(mucRoom.getMembers(), MediaOption.getDefaultOption().users);
            allMembers.addAll(members);
            ULog.d("===============category = 3, size:" + allMembers.size());
        } else if (category == 4) {
            //获取联系人的所有
            List<Friend> friends = FriendDao.getInstance().getAllFriends(mLoginUserId);
            List<Friend> cf = new ArrayList<>();
            List<String> friendUserId = new ArrayList<>();
            for (Friend f : friends) {
                if ("10000".equals(f.getUserId())) {
                    continue;
                }
                cf.add(f);
                friendUserId.add(f.getUserId());
            }
            // Unlike category 1, every friend is offered here, including those already in the
            // room.
            for (String userId : friendUserId) {
                MucRoomMember member = new MucRoomMember();
                member.setUserId(userId);
                Friend friend = cf.get(friendUserId.indexOf(userId));
                member.setNickName(TextUtils.isEmpty(friend.getRemarkName()) ? friend.getNickName() : friend.getRemarkName());
                member.setRole(3);
                String wholeSpell = PingYinUtil.getPingYin(member.getNickName());
                String firstLetter = Character.toString(wholeSpell.charAt(0));
                member.setWholeSpell(wholeSpell);
                member.setFirstLetter(firstLetter);
                member.setCreateTime((int) (System.currentTimeMillis() / 1000));
                member.setAvatarUrl(friend.getAvatarUrl());
                allMembers.add(member);
            }
        } else {
            // Builds fresh copies of role, name, id and avatar, so toggling checks never changes
            // mucRoom's member objects.
            for (MucRoomMember member : mucRoom.getMembers()) {
                MucRoomMember m = new MucRoomMember();
                m.setRole(member.getRole());
                m.setNickName(member.getNickName());
                String wholeSpell = PingYinUtil.getPingYin(m.getNickName());
                String firstLetter = Character.toString(wholeSpell.charAt(0));
                m.setWholeSpell(wholeSpell);
                m.setFirstLetter(firstLetter);
                m.setUserId(member.getUserId());
                m.setAvatarUrl(member.getAvatarUrl());
                allMembers.add(m);
            }
        }
        // Sorting happens once here; showList then starts as a full copy in the same order.
        Collections.sort(allMembers, mucRoomComparator);
        showList.addAll(allMembers);
        // The adapter keeps the showList reference itself, so later clear and addAll calls on
        // showList change what the adapter reads.
        mAdapter.setData(showList);
    }
    
    
    private void initView() {
        initActionBar();
        mSideBar = (SideBar) findViewById(R.id.sidebar);
        mListView = (RecyclerView) findViewById(R.id.list_view);
        mHorizontalListView = (RecyclerView) findViewById(R.id.horizontal_list_view);
        
        mListView.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
        mListView.setAdapter(mAdapter);
        // Finishes a two-step scroll: once the list stops moving after a jump to an off-screen
        // row, smoothMoveToPosition runs again to bring that row to the top.
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mShouldScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mShouldScroll = false;
                    smoothMoveToPosition(mListView, mToPosition);
                }
            }
        });
        mHorizontalListView.setLayoutManager(new LinearLayoutManager(getCurrentContext(), RecyclerView.HORIZONTAL, false));
        mHorizontalListView.setAdapter(mHorAdapter);
        TextView mDialogText = (TextView) findViewById(R.id.text_dialog);
        mSideBar.setTextView(mDialogText);
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // getPositionForSection returns -1 when no row starts with the touched letter, and
                // then the list does not move.
                if (position != -1) {
                    smoothMoveToPosition(mListView, position);
                }
            }
        });
        mEditText = (EditText) findViewById(R.id.t_fragment_search_edit);
        mEditText.setHint(InternationalizationHelper.getString("A01_04_H001"));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            
            @Override
            public void afterTextChanged(Editable editable) {
                // Filters by case-insensitive substring on the nickname, so "an" matches "Anna"
                // and "Dan". An empty box restores every member, and entries with an empty name
                // never match a search.
                String text = mEditText.getText().toString();
                showList.clear();
                if (TextUtils.isEmpty(text)) {
                    showList.addAll(allMembers);
                } else {
                    for (int i = 0; i < allMembers.size(); ++i) {
                        String nickName = allMembers.get(i).getNickName();
                        if (!TextUtils.isEmpty(nickName) && nickName.toLowerCase().contains(text.toLowerCase())) {
                            showList.add(allMembers.get(i));
                        }
                    }
                }
                // Re-sorts the filtered rows with the same comparator before handing them back to
                // the adapter.
                Collections.sort(showList, mucRoomComparator);
                mAdapter.setData(showList);
            }
        });
        // Shows the initial count of zero on the right action; tvRight was already found by
        // initActionBar.
        setRightText();
        mAdapter.setOnItemClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // Maps the tapped visible row back to its allMembers index, because the checked
                // flag is read from the allMembers entry.
                int selectIndex = allMembers.indexOf(showList.get(position));
                boolean isChecked = allMembers.get(selectIndex).getChecked();
                // Outside categories 2 and 3, role 1 rows can never be toggled, and role 2 rows
                // can be toggled only when the current user's role is 1.
                if (category != 2 && category != 3) {
                    if (showList.get(position).getRole() == 1) { //群主
                        return;
                    }
                    if (showList.get(position).getRole() == 2) {
                        if (!isRoomCreator()) { //管理员仅群主可选
                            return;
                        }
                    }
                }
                if (isChecked) {
                    selectedList.remove(showList.get(position));
                } else {
                    // Categories 2 and 3 allow at most 14 picks and every category allows at most
                    // 200. For example, with 14 meeting picks, a fifteenth tap shows a toast and
                    // changes nothing.
                    if ((category == 2 || category == 3) && selectedList.size() >= 14) {
                        showToast(String.format(InternationalizationHelper.getString("A02_05_L135"), 14));
                        return;
                    }
                    if (selectedList.size() >= 200) {
                        showToast(String.format(InternationalizationHelper.getString("A02_02_L111"), 200));
                        return;
                    }
                    selectedList.add(showList.get(position));
                }
                setRightText();
                // The flag is flipped only after the selection limits pass, so a rejected tap
                // leaves the row unchecked.
                allMembers.get(selectIndex).setChecked(!isChecked);
                mHorAdapter.setSelectedList(selectedList);
                mAdapter.notifyItemChanged(position);
                // The selected strip is hidden while nothing is picked and shown as soon as one
                // entry is chosen.
                if (selectedList.size() == 0) {
                    mHorizontalListView.setVisibility(View.GONE);
                } else {
                    mHorizontalListView.setVisibility(View.VISIBLE);
                }
            }
            
            @Override
            public void onItemViewClickListener(int position, int viewId) {
            
            }
            
            @Override
            public void onItemLongClickListener(int position) {
            
            }
            
            @Override
            public void onItemViewLongClickListener(int position, int viewId) {
            
            }
        });
        
        mHorAdapter.setOnItemClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // Tapping an entry in the strip unselects it; if that entry is not in allMembers,
                // an error toast appears and nothing changes.
                int selectIndex = allMembers.indexOf(selectedList.get(position));
                if (selectIndex == -1) {
                    ToastUtil.showErrorNet(getCurrentActivity());
                    return;
                }
                // showIndex is -1 when the search text currently hides the member; then only the
                // flag changes, and the row shows unchecked when it is bound again.
                int showIndex = showList.indexOf(allMembers.get(selectIndex));
                allMembers.get(selectIndex).setChecked(false);
                selectedList.remove(position);
                if (showIndex != -1) {
                    mAdapter.notifyItemChanged(showIndex);
                }
                mHorAdapter.setSelectedList(selectedList);
                setRightText();
                if (selectedList.size() == 0) {
                    mHorizontalListView.setVisibility(View.GONE);
                } else {
                    mHorizontalListView.setVisibility(View.VISIBLE);
                }
            }
            
            @Override
            public void onItemViewClickListener(int position, int viewId) {
            }
            
            @Override
            public void onItemLongClickListener(int position) {
            }
            
            @Override
            public void onItemViewLongClickListener(int position, int viewId) {
            }
        });
        // A single dialog is created and reused for every memo request, so content must be cleared
        // between uses.
        tipEditDialog = new TipEditDialog(getCurrentActivity());
        // Requested last so the list fills only after every listener above is attached.
        getRoomInfo();
    }
    
    private void getRoomInfo() {
        // On success the server copy replaces mucRoom, the user's own entry sets myRole, and
        // loadData fills the list. onError does nothing, so the list stays empty.
        ChatInternetHelper.getRoomInfo(getCurrentContext(), mucRoom.getId(), false, new RequestResult<MucRoom>() {
            @Override
            public void onSuccess(MucRoom bean) {
                mucRoom = bean;
                meMember = mucRoom.getMember();
                if (meMember != null) {
                    myRole = meMember.getRole();
                }
                loadData();
            }
            
            @Override
            public void onError(String errorMessage) {
            
            }
        });
    }
    
    
    private void initActionBar() {
        loadActionBarThreeTextView();
        // The title key is chosen by category; 0, 3, 4 and other values use the default key.
        String res = "A02_02_T004";
        if (category == 1) {
            res = "A02_05_L136";
        } else if (category == 2) {
            res = "A02_05_L137";
        }
        String title = InternationalizationHelper.getString(res);
        // With nothing selected the action just closes the screen. Otherwise category 0 deletes,
        // categories 2 and 3 start a meeting, and every other value invites.
        initTitleBarLImgTitleRText(title, InternationalizationHelper.getString("A04_01_L006"), (v) -> {
            if (selectedList.size() < 1) {
                goBack();
                return;
            }
            if (category == 0) { //menber 删除
                deleteMembers();
            } else if (category == 2 || category == 3) { //开启音视频
                toMeeting();
            } else {
                // With verification off, anyone invites directly. With it on, only roles 1 and 2
                // invite directly, and others must write a memo, which confirm sends through
                // startSendInvite.
                if (isNeedVerify == 0) {
                    inviteFriend();
                } else {
                    if (isRoomCreatorOrManager()) {
                        inviteFriend();
                    } else {
                        tipEditDialog.addConfirmOnClickListener(this);
                        tipEditDialog.show();
                    }
                }
                
            }
        });
        
        // tvRight can be looked up only after the title bar is inflated, and setRightText
        // dereferences it, so this order must stay.
        tvRight = titleContentView.findViewById(R.id.t_title_right_text_view);
        setRightText();
    }
    
    /**
     * 开启会议
     */
    private void toMeeting() {
        // Works on a copy so the current user can be prepended without altering selectedList.
        ArrayList<MucRoomMember> list = new ArrayList<>();
        for (MucRoomMember muc : selectedList) {
            list.add(muc);
        }
        // More than 15 entries or an empty list stops with a toast before anything is launched.
        if (list.size() > 15) {
            ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A02_05_L135"));
            return;
        } else if (list.size() == 0) {
            ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A02_05_L136"));
            return;
        } else {
            for (MucRoomMember member : list) {
                // Copies each display name into userNickname, the field also set on the self entry
                // below.
                member.setUserNickname(member.getNickName());
            }
            MediaOption.getDefaultOption().hideFloatingView();
            
            // When the default MediaOption's isAdd is false, the current user is inserted first.
            // For example, 3 picks become a list of 4 with self at index 0.
            if (!MediaOption.getDefaultOption().isAdd) {
                MucRoomMember selfMember = new MucRoomMember();
                selfMember.setUserId(getCurrentUserId());
                selfMember.setUserNickname(getCurrentLoginNickName());
                list.add(0, selfMember);
            }
            // The meeting is started for this room id with the assembled list, and the picker then
            // closes.
            MessageHelper.toAudioMeeting(list, mucRoom.getId());
            goBack();
        }
    }
    
    @Override
    public void confirm() {
        // An empty memo is refused with a toast and the dialog stays open; otherwise the invite
        // request is sent.
        if (TextUtils.isEmpty(requestContent)) {
            ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_01_L085"));
            return;
        }
        startSendInvite();
    }
    
    @Override
    public void cancel() {
        tipEditDialog.dismiss();
    }
    
    @Override
    public void inputContent(String msg) {
        requestContent = msg;
    }
    
    
    private void startSendInvite() {
        // The progress dialog can be cancelled by the user, which only dismisses it; the request
        // itself keeps running.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        String userId = ""; //要邀请的userId
        // Ids are joined with a trailing comma, so picks a and b give "a,b,".
        for (int i = 0; i < selectedList.size(); i++) {
            userId = userId + selectedList.get(i).getUserId() + ",";
        }
        HashMap<String, String> params = new HashMap<>();
        // The token comes from UserSp, with the application's in-memory token passed as the
        // fallback argument.
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("roomId", mucRoom.getId());
        params.put("memo", requestContent);
        params.put("memberId", userId);
        // Memo state is cleared as soon as it is copied into params, so the next use of the shared
        // dialog starts empty whatever the response.
        requestContent = "";
        tipEditDialog.clearContent();
        HttpUtils.post()
                .url(mConfig.ROOM_ADD_INVITE)
                .params(params)
                .build().execute(new IChatListCallBack<MucRoom.Invites>(MucRoom.Invites.class) {
            @Override
            public void onResponse(ArrayResult<MucRoom.Invites> result) {
                DialogHelper.dismissProgressDialog();
                // Result code 1 shows a confirmation, posts a refresh event and closes; any other
                // code shows the server's message and keeps the screen.
                if (result.getResultCode() == 1) {
                    ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_01_L094"));
                    EventBus.getDefault().post(new MessageEventString(""));
                    goBack();
                } else {
                    ToastUtil.showToast(getCurrentActivity(), result.getResultMsg());
                }
            }
            
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showErrorNet(getCurrentActivity());
                DialogHelper.dismissProgressDialog();
            }
        });
    }
    
    /**
     * Sends the picked ids as a JSON array. Code 1 updates the local table, code 1020200 switches
     * to the memo dialog path, and any other code or an error shows nothing.
     */
    private void inviteFriend() {
        if (mucRoom != null && mucRoom.getMembers() != null) {
            // Free capacity is the room's maximum minus its current members. For example, a limit
            // of 500 with 498 members leaves 2, so picking 3 shows a toast and stops.
            int maxMember = mucRoom.getMaxUserSize() - mucRoom.getMembers().size();
            if (selectedList.size() > maxMember) {
                showToast(String.format(InternationalizationHelper.getString("A02_02_L111"), maxMember));
                return;
            }
        }
        List<String> listId = new ArrayList<>();
        List<MucRoomMember> list = new ArrayList<>();
        for (int i = 0; i < selectedList.size(); i++) {
            String userId = selectedList.get(i).getUserId();
            list.add(selectedList.get(i));
            listId.add(userId);
        }
        String users = JSON.toJSONString(listId);
        ContactApiHelper.inviteFriend(getCurrentActivity(), users, mucRoom.getId(), new RequestResult<ObjectResult>() {
            @Override
            public void onSuccess(ObjectResult result) {
                if (result.getResultCode() == 1) {
                    updateLocalRoomMember(list);
                } else if (result.getResultCode() == 1020200) {
                    // Posts VerifyStateEvent(1) and opens the memo dialog so the same selection
                    // can be resent through startSendInvite.
                    EventBus.getDefault().post(new VerifyStateEvent(1));
                    tipEditDialog.addConfirmOnClickListener(TManageRoomMemberFragment.this);
                    tipEditDialog.show();
                }
            }
            
            @Override
            public void onError(String errorMessage) {
            
            }
        });
    }
    
    
    /**
     * Sends the picked ids as a JSON array under "text"; on code 1 the same members are removed
     * from the local table, and on other codes the server's message is shown.
     */
    private void deleteMembers() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("roomId", mucRoom.getId());
        List<String> listId = new ArrayList<>();
        List<MucRoomMember> list = new ArrayList<>();
        for (int i = 0; i < selectedList.size(); i++) {
            String userId = selectedList.get(i).getUserId();
            list.add(selectedList.get(i));
            listId.add(userId);
        }
        params.put("text", JSON.toJSONString(listId));
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        HttpUtils.post()
                .url(mConfig.ROOM_MEMBER_DELETE_LIST)
                .params(params)
                .build().execute(new IChatCallBack<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                DialogHelper.dismissProgressDialog();
                if (result.getResultCode() == 1) {
                    updateLocalRoomMember(list);
                } else {
                    ToastUtil.showToast(getCurrentActivity(), result.getResultMsg());
                }
            }
            
            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showErrorNet(getCurrentActivity());
            }
        });
    }
    
    private void updateLocalRoomMember(List<MucRoomMember> roomMembers) {
        // Category 1 and 4 results are stored as new local rows; every other caller's members are
        // deleted from the local room member table.
        if (category == 1 || category == 4) {
            // The per-member insert statements are concatenated and executed in a single
            // insertRoomMemberTables call for this room.
            StringBuilder sql = new StringBuilder();
            for (MucRoomMember member : roomMembers) {
                sql.append(RoomMemberDao.getInstance().getInsertSql(mucRoom.getId(), member));
            }
            RoomMemberDao.getInstance().insertRoomMemberTables(mucRoom.getId(), sql.toString());
            ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_02_L070"));
        } else {
            for (MucRoomMember member : roomMembers) {
                RoomMemberDao.getInstance().deleteRoomMember(mucRoom.getId(), member.getUserId());
            }
            ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A05_01_L006"));
        }
        // Both branches post the refresh event and close the screen after the local table changes.
        EventBus.getDefault().post(new MessageEventString(""));
        goBack();
    }
    
    /**
     * Roles compare by number only: 1 is treated as creator, 2 as manager and 3 as plain member
     * throughout this fragment.
     */
    private boolean isRoomCreator() {
        return myRole == 1;
    }
    
    private boolean isRoomManager() {
        return myRole == 2;
    }
    
    private boolean isRoomMember() {
        return myRole == 3;
    }
    
    private boolean isRoomCreatorOrManager() {
        return myRole == 1 || myRole == 2;
    }
    
    /**
     * Brings a row to the top of the list. For example, with rows 5 to 12 visible: target 3
     * scrolls up to it; target 8 scrolls by the top offset of child 3; target 20 first scrolls
     * until it appears and sets the flag so the idle callback repeats the call, which then takes
     * the middle case.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            int top = position - firstItem;
            // Guards the child lookup so only an attached child's offset is used.
            if (top >= 0 && top < mRecyclerView.getChildCount()) {
                int y = mRecyclerView.getChildAt(top).getTop();
                mRecyclerView.smoothScrollBy(0, y);
            }
        } else {
            mRecyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
        
    }
    
    /**
     * Reads rows from the list passed to setData, but reads checked state from the outer
     * allMembers, so every shown item must also be in allMembers.
     */
    private class ListViewAdapter extends RecyclerView.Adapter {
        private List<MucRoomMember> mucRoomMembers = new ArrayList<>();
        private int category;
        private AdapterOnItemClickListener clickListener;
        
        
        public ListViewAdapter(int category) {
            this.category = category;
        }
        
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getCurrentActivity()).inflate(R.layout.t_select_contacts, parent, false);
            TFontSizeUtil.onReSizeFontSizeWithView(view);
            return new SelectViewHolder(view);
        }
        
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            SelectViewHolder holder = (SelectViewHolder) viewHolder;
            // A header letter shows only on the first row of its letter group. For example, rows
            // Amy, Alan and Bob put headers on rows 0 and 2.
            int section = getSectionForPosition(position);
            if (position == getPositionForSection(section)) {
                holder.catagoryTitleTv.setVisibility(View.VISIBLE);
                holder.catagoryTitleTv.setText(mucRoomMembers.get(position).getFirstLetter());
            } else {
                holder.catagoryTitleTv.setVisibility(View.GONE);
            }
            // In categories 2 and 3, the current user's own row keeps its space but hides the
            // check box, and the accid line is shown.
            if (category == 2 || category == 3) {
                boolean me = getCurrentUserId().equals(mucRoomMembers.get(position).getUserId());
                holder.checkBox.setVisibility(me ? View.INVISIBLE : View.VISIBLE);
                holder.accid.setVisibility(View.VISIBLE);
                holder.levelView.setVisibility(View.GONE);
            } else {
                holder.accid.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.levelView.setVisibility(View.GONE);
                // A role 1 row shows a label instead of a check box; a role 2 row shows a label
                // and a check box only when the current user's role is 1.
                if (mucRoomMembers.get(position).getRole() == 1) {
                    holder.checkBox.setVisibility(View.GONE);
                    holder.levelView.setVisibility(View.VISIBLE);
                    holder.levelView.setText(InternationalizationHelper.getString("A02_02_L007"));
                } else if (mucRoomMembers.get(position).getRole() == 2) {
                    holder.checkBox.setVisibility(isRoomCreator() ? View.VISIBLE : View.GONE);
                    holder.levelView.setVisibility(View.VISIBLE);
                    holder.levelView.setText(InternationalizationHelper.getString("A02_02_L029"));
                }
            }
            
            ((View) holder.avatarImg.getParent()).setTag(mucRoomMembers.get(position).getUserId());
            AvatarHelper.getInstance().displaySingleAvatarUrl(mucRoomMembers.get(position).getUserId(), mucRoomMembers.get(position).getAvatarUrl(), holder.avatarImg);
            holder.userNameTv.setText(mucRoomMembers.get(position).getNickName());
            holder.accid.setText(mucRoomMembers.get(position).getAccid());
            
            // indexOf returns -1 when the bound item is missing from allMembers, so the item must
            // be present there.
            int selectIndex = allMembers.indexOf(mucRoomMembers.get(position));
            holder.checkBox.setChecked(allMembers.get(selectIndex).getChecked());
            
            // The listener captures the position at bind time. In categories 2 and 3, taps on the
            // current user's own row are ignored.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (category == 2 || category == 3) {
                        boolean me = getCurrentUserId().equals(mucRoomMembers.get(position).getUserId());
                        if (!me) {
                            clickListener.onItemClickListener(position);
                        }
                    } else {
                        clickListener.onItemClickListener(position);
                    }
                }
            });
        }
        
        public void setData(List<MucRoomMember> data) {
            mucRoomMembers = data;
            notifyDataSetChanged();
        }
        
        @Override
        public int getItemCount() {
            return mucRoomMembers.size();
        }
        
        /**
         * Linear scan for the first row whose uppercased first letter equals the section
         * character, returning -1 when none does; the side bar passes letters to it directly.
         */
        public int getPositionForSection(int section) {
            for (int i = 0; i < getItemCount(); i++) {
                String sortStr = mucRoomMembers.get(i).getFirstLetter();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }
        
        /**
         * The section is the first letter's uppercase character as an int, so "a" and "A" fall in
         * the same group.
         */
        public int getSectionForPosition(int position) {
            return mucRoomMembers.get(position).getFirstLetter().toUpperCase().charAt(0);
        }
        
        public void setOnItemClickListener(AdapterOnItemClickListener clickListener) {
            this.clickListener = clickListener;
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }
        
        private class SelectViewHolder extends RecyclerView.ViewHolder {
            private TextView catagoryTitleTv;
            private TextView userNameTv;
            private TNineGridImageView avatarImg;
            private CheckBox checkBox;
            private TextView levelView;
            private TextView accid;
            
            public SelectViewHolder(View convertView) {
                super(convertView);
                catagoryTitleTv = convertView.findViewById(R.id.catagory_title);
                avatarImg = convertView.findViewById(R.id.avatar_img);
                userNameTv = convertView.findViewById(R.id.user_name_tv);
                checkBox = convertView.findViewById(R.id.check_box);
                levelView = convertView.findViewById(R.id.user_level_tv);
                accid = convertView.findViewById(R.id.accid);
            }
        }
    }
    
    /**
     * Builds the action label from a category-specific key and color plus the selection count, for
     * example "label(3)"; for other categories, including 4, the label is empty and only "(3)"
     * shows.
     */
    public void setRightText() {
        String text = "";
        switch (category) {
            case 0:
                text = InternationalizationHelper.getString("A05_01_L004");
                tvRight.setTextColor(getCurrentContext().getResources().getColor(R.color.color_DE202A));
                break;
            case 1:
                text = InternationalizationHelper.getString("A04_01_L006");
                tvRight.setTextColor(getCurrentContext().getResources().getColor(com.zenbevel.base.R.color.color_333333));
                break;
            case 2:
            case 3:
                text = InternationalizationHelper.getString("A01_03_B006");
                tvRight.setTextColor(getCurrentContext().getResources().getColor(R.color.color_4CB7A5));
                break;
            default:
                break;
        }
        tvRight.setText(text + "(" + selectedList.size() + ")");
    }
    
    @Override
    public boolean isOutTouchHideSoftKeyboard() {
        return true;
    }
    
    @Override
    public List<View> getExcludeTouchHideInputViews() {
        List<View> view = new ArrayList<>();
        view.add(mEditText);
        return view;
    }
}
