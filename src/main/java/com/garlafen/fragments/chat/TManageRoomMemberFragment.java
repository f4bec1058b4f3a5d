/*
 * A chat-room member picker: it shows the room's members in a list sorted by first letter, with
 * search and a letter side bar, and then acts on the members the user ticks. startInit reads the
 * room and a category from the arguments and creates the lists and adapters. initView wires the
 * views, then getRoomInfo loads the members from the server, and loadData fills allMembers, sorts
 * it and shows it. Taps flip a member's checked flag in allMembers and add or remove it in
 * selectedList, which feeds the horizontal strip and the title-bar counter. The title-bar action
 * then deletes the chosen members (category 0) or starts or extends a meeting with them
 * (categories 2 and 3).
 */
package com.garlafen.fragments.chat;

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

import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.http.async.TAsyncResult;
import com.briribex.common.log.TLogUtils;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.MessageEventString;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.bean.message.MucRoomMember;
import com.zenbevel.ichat.event.VerifyStateEvent;
import com.zenbevel.ichat.sortlist.MucRoomComparator;
import com.zenbevel.ichat.sortlist.PingYinUtil;
import com.zenbevel.ichat.sortlist.SideBar;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.TipEditDialog;
import com.zenbevel.media.MessageHelper;
import com.zenbevel.media.UIHelper;
import com.media.ui.MediaOption;
import com.garlafen.Internet.ChatInternetHelper;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.bean.User;
import com.garlafen.common.config.TCached;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.db.dao.RoomMemberDao;
import com.garlafen.common.http.ApiHelper;
import com.garlafen.common.http.service.TServiceIMHelper;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.event.MessageJumpEvent;
import com.garlafen.fragments.chat.adapter.HorMucRoomMemberListViewAdapter;
import com.garlafen.ui.widget.headimage.THeadAvatarView;

import de.greenrobot.event.EventBus;

import helper.ThreadHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements TipEditDialog's listener so that inputContent, confirm and cancel from the dialog
 * arrive here; inviteFriend registers this fragment as the listener before it shows the dialog.
 */
public class TManageRoomMemberFragment extends EasyFragment implements TipEditDialog.ConfirmOnClickListener {
    private SideBar mSideBar;
    /**
     * Always holds the list last passed to setData, which is showList in every call here.
     */
    private ListViewAdapter mAdapter;//是listview和recycle绑定的adapter
    private HorMucRoomMemberListViewAdapter mHorAdapter;// 是与listview绑定的水平滑动的adapter
    private RecyclerView mRecyclerView;//垂直滑动的List
    private RecyclerView mHorizontalListView;// 水平滑动的List标题集合
    private MucRoomComparator mucRoomComparator;
    /**
     * Sorted members of the room; the checked state shown in both lists is read from these
     * objects.
     */
    private List<MucRoomMember> allMembers;
    /**
     * Filtered view of allMembers for the current search text; it holds the same objects, so
     * indexOf can map a shown row back to allMembers.
     */
    private List<MucRoomMember> showList;// 显示的list
    /**
     * Members in the order they were ticked; the click handler keeps its size at or below
     * maxNumber.
     */
    private List<MucRoomMember> selectedList;// 已选择的联系人list
    private EditText mEditText;
    private TextView tvRight;
    /**
     * Text typed in tipEditDialog, passed in by inputContent; startSendInvite reads it and then
     * resets it to "".
     */
    private String requestContent;
    private TipEditDialog tipEditDialog;
    /**
     * Stays -1 until startInit reads the "Category" argument; the branches below handle 0, 2 and
     * 3.
     */
    private int category = -1;
    /**
     * Set by loadData for the category; it stays 0 until the members have loaded.
     */
    private int maxNumber = 0;//最大人数
    private String mLoginUserId;
    /**
     * Set when a side-bar jump has to scroll in two steps; the scroll listener then finishes the
     * move to mToPosition.
     */
    private boolean mShouldScroll;
    private int mToPosition;
    private MucRoom mucRoom;
    private MucRoomMember meMember;
    /**
     * Role of the current user in the room, taken from the room's self member; 1 counts as
     * creator, 2 as manager, 3 as plain member (see the helpers near the end).
     */
    private int myRole = 3;

    /**
     * Puts Category 0 and the room into a Bundle and asks the host fragment to open this screen
     * through its transaction code.
     */
    public static void start(EasyFragment fragment, MucRoom mucRoom) {
        Bundle bundle = new Bundle();
        bundle.putInt("Category", 0);
        bundle.putSerializable("mucRoom", mucRoom);
        fragment.newIntent(GarlaFenTrancode.t_code_room_info_invite_member, bundle);
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean created) {
        // Runs init only when the view is first created, so the lists and adapters are built only
        // once.
        if (created) {
            startInit();
        }
    }

    @Override
    protected void notifyRefreshActionBar() {
        this.initActionBar();
    }

    /**
     * Arguments are read before the adapters are built, because ListViewAdapter copies category
     * when it is constructed.
     */
    private void startInit() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mucRoom = (MucRoom) bundle.getSerializable("mucRoom");
            category = bundle.getInt("Category");
            meMember = mucRoom.getSelf();
            myRole = meMember.getRole();
        }
        showList = new ArrayList<>();
        allMembers = new ArrayList<>();
        selectedList = new ArrayList<>();
        mucRoomComparator = new MucRoomComparator();
        mAdapter = new ListViewAdapter(category);
        mHorAdapter = new HorMucRoomMemberListViewAdapter();
        mLoginUserId = TCached.getInstance().getLoginUserId();
        // initView attaches the adapters made above, so it must run after them.
        initView();
    }

    /**
     * Fills allMembers for the category, records each first letter in the side bar, sorts, and
     * publishes the result to the vertical adapter.
     */
    private void loadData() {
        if (category == 2) {
            int defaultCount = MediaOption.getDefaultOption().maxLine;
            // Leaves one place free below the meeting limit, in step with toMeeting putting the
            // user's own member first; e.g. maxLine 9 gives 8.
            maxNumber = defaultCount - 1;
            allMembers.addAll(mucRoom.getMembers());
            for (MucRoomMember member : allMembers) {
                String nickName = member.getNickName();
                String wholeSpell = PingYinUtil.getPingYin(nickName);
                // Takes the first character of the spelling from PingYinUtil; this letter groups
                // the rows and drives the side bar.
                String firstLetter = Character.toString(wholeSpell.charAt(0));
                if (mSideBar != null && !TextUtils.isEmpty(firstLetter)) {
                    mSideBar.addExist(firstLetter);
                }
                member.setWholeSpell(wholeSpell);
                member.setFirstLetter(firstLetter);
            }
        } else if (category == 3) {
            int defaultCount = MediaOption.getDefaultOption().maxLine;//最大聊天室人数或最大视频会议人数
            int userCount = MediaOption.getDefaultOption().users.size();//正在使用的人数
            // Places still free in the running meeting; e.g. maxLine 9 with 3 users gives 6.
            maxNumber = defaultCount - userCount;//可邀请人数
            List<MucRoomMember> list = UIHelper.getSelectList(mucRoom.getMembers(), MediaOption.getDefaultOption().users);
            for (MucRoomMember member : list) {
                // These members come from UIHelper and already carry a first letter, so only the
                // side bar is filled here.
                String firstLetter = member.getFirstLetter();
                if (mSideBar != null && !TextUtils.isEmpty(firstLetter)) {
                    mSideBar.addExist(firstLetter);
                }
            }
            allMembers.addAll(list);
            TLogUtils.WsForD("===============category = 3, size:" + allMembers.size());
        } else {
            // Other categories allow up to 20 selections.
            maxNumber = 20;//最大人数
            List<MucRoomMember> members = mucRoom.getMembers();
            for (MucRoomMember member : members) {
                // Builds copies, so the checked flags set in this screen stay on these copies and
                // not on the room's member objects.
                MucRoomMember mucRoomMember = new MucRoomMember();
                mucRoomMember.setRole(member.getRole());
                mucRoomMember.setNickName(member.getNickName());
                String wholeSpell = PingYinUtil.getPingYin(mucRoomMember.getNickName());
                String firstLetter = Character.toString(wholeSpell.charAt(0));
                if (mSideBar != null && !TextUtils.isEmpty(firstLetter)) {
                    mSideBar.addExist(firstLetter);
                }
                mucRoomMember.setWholeSpell(wholeSpell);
                mucRoomMember.setFirstLetter(firstLetter);
                mucRoomMember.setUserId(member.getUserId());
                mucRoomMember.setAvatarUrl(member.getAvatarUrl());
                allMembers.add(mucRoomMember);
            }
        }
        // Redraws the side bar after the addExist calls above.
        mSideBar.invalidate();
        // Sorting must happen before showList is filled, since section headers and side-bar
        // lookups expect rows with the same letter to sit next to each other.
        Collections.sort(allMembers, mucRoomComparator);
        showList.addAll(allMembers);
        mAdapter.setData(showList);
    }

    /**
     * The search box is returned so that touching it does not hide the soft keyboard, while
     * isOutTouchHideSoftKeyboard asks for touches elsewhere to hide it.
     */
    @Override
    public List<View> getExcludeTouchHideInputViews() {
        List<View> excludeInputViews = new ArrayList<>();
        excludeInputViews.add(mEditText);
        return excludeInputViews;
    }


    @Override
    public boolean isOutTouchHideSoftKeyboard() {
        return true;
    }

    private void initView() {
        this.initActionBar();
        TextView title_des = findViewById(R.id.tv_title_des);
        title_des.setText(InternationalizationHelper.getString("A02_01_L088"));
        mSideBar = findViewById(R.id.sidebar);
        mRecyclerView = findViewById(R.id.listview);
        mHorizontalListView = findViewById(R.id.horizontal_list_view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
        mRecyclerView.setAdapter(mAdapter);
        mHorizontalListView.setLayoutManager(new LinearLayoutManager(getCurrentContext(), LinearLayoutManager.HORIZONTAL, false));
        mHorizontalListView.setAdapter(mHorAdapter);

        TextView dialog = findViewById(R.id.text_dialog);
        mSideBar.setTextView(dialog);
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Maps the touched letter to the first row with that letter; -1 means no member
                // starts with it, and then nothing scrolls.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    smoothMoveToPosition(mRecyclerView, position);
                }
            }
        });

        // Finishes the second step of a jump that smoothMoveToPosition began when the target row
        // was below the screen.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mShouldScroll) {
                    mShouldScroll = false;
                    smoothMoveToPosition(mRecyclerView, mToPosition);
                }
            }
        });

        mEditText = findViewById(R.id.flh);
        mEditText.setHint(InternationalizationHelper.getString("A01_04_H001"));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Case-insensitive substring match on nickname: "an" keeps "Hannah"; members with
                // an empty nickname are left out whenever the keyword is not empty.
                String keyWord = mEditText.getText().toString();
                showList.clear();
                if (TextUtils.isEmpty(keyWord)) {
                    showList.addAll(allMembers);
                } else {
                    for (int i = 0; i < allMembers.size(); i++) {
                        // 这里是根据昵称来查询的--项目里是根据昵称来搜索
                        String username = allMembers.get(i).getNickName();//这里填username 根据nickname选择人
                        if (!TextUtils.isEmpty(username)) {
                            if (username.toLowerCase().contains(keyWord.toLowerCase())) {
                                //将数据填充到显示的list中
                                showList.add(allMembers.get(i));
                            }
                        }
                    }
                }
                // The result is sorted again and handed back, so the headers stay right after
                // filtering.
                Collections.sort(showList, mucRoomComparator);
                mAdapter.setData(showList);
            }
        });
        setRightText();

        mAdapter.setOnItemClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {//点击监听
                // Finds the shown row in allMembers, which holds the checked flag that both lists
                // read.
                int allMemberPosition = allMembers.indexOf(showList.get(position));
                boolean isSelected = allMembers.get(allMemberPosition).getChecked();
                // Outside categories 2 and 3, role 1 rows can never be ticked and role 2 rows only
                // when the current user's role is 1, matching the checkboxes hidden in
                // onBindViewHolder.
                if (category != 2 && category != 3) {
                    //屏蔽群主的点击，非群主时屏蔽管理员的点击
                    if (showList.get(position).getRole() == 1) {
                        return;
                    } else if (showList.get(position).getRole() == 2 && !isRoomCreator()) {
                        return;
                    }
                }
                if (isSelected) {
                    selectedList.remove(showList.get(position));
                } else {
                    // Limit check before adding; e.g. with maxNumber 20 and 20 already ticked, a
                    // toast appears and nothing changes.
                    if (selectedList.size() >= maxNumber) {
                        showToast(String.format(InternationalizationHelper.getString("A02_02_L111"), maxNumber));
                        return;
                    }
                    selectedList.add(showList.get(position));
                }
                // Done before the flag flip, but it only reads selectedList, which is already
                // updated.
                setRightText();
                allMembers.get(allMemberPosition).setChecked(!isSelected);
                mHorAdapter.setSelectedList(selectedList);
                // Only the tapped row is redrawn; the strip gets the whole selection again.
                mAdapter.notifyItemChanged(position);
                // The strip is shown only while something is selected.
                if (selectedList.size() == 0) {
                    mHorizontalListView.setVisibility(View.GONE);
                } else {
                    mHorizontalListView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onItemLongClickListener(int position) {

            }

            @Override
            public void onItemViewClickListener(int position, int id) {
            }

            @Override
            public void onItemViewLongClickListener(int position, int id) {

            }
        });


        mHorAdapter.setOnItemClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // A strip position indexes selectedList, so the member is found in allMembers by
                // object to clear its flag.
                int allMemberPosition = allMembers.indexOf(selectedList.get(position));
                if (allMemberPosition == -1) {
                    showToast(InternationalizationHelper.getString("A02_05_L015"));
                } else {
                    allMembers.get(allMemberPosition).setChecked(false);
                    // Removes by index, the same position that was tapped.
                    selectedList.remove(position);
                    // The vertical list is fully redrawn because the member's row position in
                    // showList is not known here.
                    mAdapter.notifyDataSetChanged();
                    mHorAdapter.notifyDataSetChanged();
                    setRightText();
                    if (selectedList.size() == 0) {
                        mHorizontalListView.setVisibility(View.GONE);
                    } else {
                        mHorizontalListView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onItemLongClickListener(int position) {

            }

            @Override
            public void onItemViewClickListener(int position, int id) {

            }

            @Override
            public void onItemViewLongClickListener(int position, int id) {

            }
        });

        tipEditDialog = new TipEditDialog(getCurrentActivity());
        getRoomInfo();
    }

    /**
     * Loads the room's members page by page; on success the room is updated and loadData fills the
     * lists, and on error the lists stay empty.
     */
    private void getRoomInfo() {
        ChatInternetHelper.loadMemberDataInRoomByPage(getCurrentContext(), mucRoom.getId(), new TAsyncResult<List<MucRoomMember>>() {
            @Override
            public void onResultSuccess(List<MucRoomMember> result) {
                mucRoom.setMembers(result);
                loadData();
            }

            @Override
            public void onResultError(String errMsg) {

            }
        });
    }

    /**
     * Used both at init and by notifyRefreshActionBar; the title depends on category 2.
     */
    private void initActionBar() {
        this.loadActionBarThreeTextViewHaveLine();
        this.initTitleBarLImgCenterTitleRText(category == 2 ? InternationalizationHelper.getString("A02_05_L137") : InternationalizationHelper.getString("A02_02_T004"), InternationalizationHelper.getString("A04_01_L006"), view -> {
            // With nothing selected the action just leaves the screen; otherwise category 0
            // deletes, categories 2 and 3 go to the meeting, and any other category does nothing.
            if (selectedList.size() < 1) {
                this.goBack();
                return;
            }
            if (category == 0) {
                deleteMembers();
            } else if (category == 2 || category == 3) {
                toMeeting();
            }
        });
        // tvRight can only be looked up after the title bar is loaded, and setRightText needs it.
        tvRight = titleContentView.findViewById(R.id.t_title_right_text_view);

        setRightText();
    }

    private void toMeeting() {

        // Copies and checks the selection off the UI thread, then switches back to the UI thread
        // for navigation.
        ThreadHelper.runThread(() -> {
            ArrayList<MucRoomMember> nims = new ArrayList<>();
            for (MucRoomMember m : selectedList) {
                nims.add(m);
            }
            int size = nims.size();
            if (size == 0) {
                ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A02_05_L136"));
                return;
            }
            TLogUtils.WsForD("========================== maxLine:" + maxNumber);
            // Repeats the limit that the click handler enforces.
            if (size > maxNumber) {
                showToast(String.format(InternationalizationHelper.getString("A02_02_L111"), maxNumber));
                return;
            }

            for (MucRoomMember m : nims) {
                // Copies the nickname into userNickname, the field also set on the fallback member
                // in getSelfMember.
                m.setUserNickname(m.getNickName());
            }

            ThreadHelper.runOnUiThread(() -> {
                goBack();
                MediaOption.getDefaultOption().hideFloatingView();
                // When isAdd is false, a new meeting is started through a MessageJumpEvent with
                // the user's own member first; otherwise the picks are added to the running
                // meeting of this room.
                if (!MediaOption.getDefaultOption().isAdd) {
                    nims.add(0, getSelfMember());
                    Bundle messageBundle = new Bundle();
                    messageBundle.putSerializable("data", nims);
                    EventBus.getDefault().post(new MessageJumpEvent(messageBundle));
                } else {
                    MessageHelper.toAudioMeeting(nims, mucRoom.getId());
                }

            });
        });
    }

    /**
     * Returns the current user's entry from allMembers, or builds one from the user id and
     * nickname, with accid and avatar added only when the cached login user exists.
     */
    MucRoomMember getSelfMember() {
        MucRoomMember mucRoomMember = null;
        for (MucRoomMember member : allMembers) {
            if (getCurrentUserId().equals(member.getUserId())) {
                mucRoomMember = member;
                break;
            }
        }
        if (mucRoomMember == null) {
            mucRoomMember = new MucRoomMember();
            mucRoomMember.setUserId(getCurrentUserId());
            mucRoomMember.setUserNickname(getCurrentLoginNickName());
            User me = TCached.getInstance().getLoginUser();
            if (me != null) {
                mucRoomMember.setAccid(me.getAccid());
                mucRoomMember.setAvatarUrl(me.getAvatarUrl());
            }
        }
        return mucRoomMember;
    }

    @Override
    public void confirm() {
        // Blocks sending until the dialog has supplied non-empty text through inputContent.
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
    public void inputContent(String content) {
        requestContent = content;
    }

    /**
     * Sends a room invite for every selected user id with the dialog text; on success it toasts,
     * posts a MessageEventString and leaves, and on failure it shows the server's message.
     */
    private void startSendInvite() {
        List<String> userIds = new ArrayList<>();
        for (int i = 0; i < selectedList.size(); i++) {
            userIds.add(selectedList.get(i).getUserId());
        }
        // 先保存输入的验证内容，再清空输入框
        String content = requestContent;
        requestContent = "";
        tipEditDialog.clearContent();
        TServiceIMHelper.getInstance(getCurrentActivity()).addRoomByInvite(mucRoom.getId(), userIds, content, new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                if (response.isSuccess()) {
                    ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_01_L094"));
                    EventBus.getDefault().post(new MessageEventString(""));
                    goBack();
                } else {
                    ToastUtil.showToast(getCurrentActivity(), response.getReturnmsg());
                }
            }
        });
    }

    /**
     * Vertical list adapter; it binds rows from the list given to setData and reads checked state
     * from the fragment's allMembers.
     */
    private class ListViewAdapter extends RecyclerView.Adapter {
        private List<MucRoomMember> mucRoomMembers;
        private AdapterOnItemClickListener clickListener;
        private int category;

        public ListViewAdapter(int category) {
            mucRoomMembers = new ArrayList<>();
            this.category = category;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getCurrentActivity()).inflate(R.layout.t_select_contacts, parent, false);
            TFontSizeUtil.onReSizeFontSizeWithView(view);
            return new SelectViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SelectViewHolder selectViewHolder = (SelectViewHolder) holder;
            // 这里按照分类显示字母,默认为首个字符
            int section = getPositionForSection(getSectionForPosition(position));
            // 如果当前位置等于该分类首字母的Position,则认为是第一次出现
            if (position == section) {
                selectViewHolder.catagoryTitleTv.setVisibility(View.VISIBLE);
                selectViewHolder.catagoryTitleTv.setText(mucRoomMembers.get(position).getFirstLetter());
            } else {
                selectViewHolder.catagoryTitleTv.setVisibility(View.GONE);
            }

            // Categories 2 and 3 show accid and no role label; other categories show role labels
            // and hide checkboxes on rows that cannot be ticked.
            if (category == 2 || category == 3) {
                selectViewHolder.accid.setVisibility(View.VISIBLE);
                selectViewHolder.levelView.setVisibility(View.GONE);
            } else {
                selectViewHolder.accid.setVisibility(View.GONE);
                selectViewHolder.levelView.setVisibility(View.GONE);
                if (mucRoomMembers.get(position).getRole() == 1) {
                    selectViewHolder.checkBox.setVisibility(View.GONE);
                    selectViewHolder.levelView.setVisibility(View.VISIBLE);
                    selectViewHolder.levelView.setText(InternationalizationHelper.getString("A02_02_L007"));
                } else if (mucRoomMembers.get(position).getRole() == 2) {
                    selectViewHolder.checkBox.setVisibility(isRoomCreator() ? View.VISIBLE : View.GONE);
                    selectViewHolder.levelView.setVisibility(View.VISIBLE);
                    selectViewHolder.levelView.setText(InternationalizationHelper.getString("A02_02_L029"));
                } else {
                    selectViewHolder.checkBox.setVisibility(View.VISIBLE);
                }

            }
            // Tags the avatar's parent view with the member's user id.
            View ParentView = (View) selectViewHolder.avatarImg.getParent();
            ParentView.setTag(mucRoomMembers.get(position).getUserId());
            selectViewHolder.avatarImg.loadSingleHead(mucRoomMembers.get(position).getAvatarUrl());
            selectViewHolder.userNameTv.setText(mucRoomMembers.get(position).getNickName());
            selectViewHolder.accid.setText(mucRoomMembers.get(position).getAccid());
            // The checkbox shows the flag held in allMembers; the user's own row always looks
            // ticked.
            int allMemberPosition = allMembers.indexOf(mucRoomMembers.get(position));
            boolean isMe = getCurrentUserId().equals(mucRoomMembers.get(position).getUserId());
            selectViewHolder.checkBox.setChecked(isMe || allMembers.get(allMemberPosition).getChecked());
            // The position is captured at bind time; in categories 2 and 3 a tap on the user's own
            // row is ignored.
            selectViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (category == 2 || category == 3) {
                        if (getCurrentUserId().equals(mucRoomMembers.get(position).getUserId())) {
                            return;
                        }
                        clickListener.onItemClickListener(position);
                    } else {
                        clickListener.onItemClickListener(position);
                    }
                }
            });
        }

        public void setData(List<MucRoomMember> mucRoomMembers) {
            this.mucRoomMembers = mucRoomMembers;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mucRoomMembers.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private class SelectViewHolder extends RecyclerView.ViewHolder {
            private TextView catagoryTitleTv;
            private THeadAvatarView avatarImg;
            private TextView userNameTv;
            private CheckBox checkBox;
            private TextView levelView;
            private TextView accid;

            public SelectViewHolder(View itemView) {
                super(itemView);
                catagoryTitleTv = (TextView) itemView.findViewById(R.id.contacts_catagory_title);
                avatarImg = itemView.findViewById(R.id.avatar_img);
                userNameTv = (TextView) itemView.findViewById(R.id.user_name_tv);
                checkBox = (CheckBox) itemView.findViewById(R.id.check_box);
                levelView = (TextView) itemView.findViewById(R.id.user_level_tv);
                accid = itemView.findViewById(R.id.accid);
            }
        }

        //获取字母索引的position
        public int getPositionForSection(int sectionIndex) {
            // Linear scan comparing each row's upper-case first letter with the char code given;
            // returns the first match or -1, e.g. 'B' finds the first B row.
            for (int i = 0; i < getItemCount(); i++) {
                String sortStr = mucRoomMembers.get(i).getFirstLetter();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
            return -1;
        }

        //获取字母索引的int值
        public int getSectionForPosition(int position) {
            // Returns the upper-case first letter of the row as its char code, the key that
            // getPositionForSection takes.
            return mucRoomMembers.get(position).getFirstLetter().toUpperCase().charAt(0);
        }

        //设置点击
        public void setOnItemClickListener(AdapterOnItemClickListener clickListener) {
            this.clickListener = clickListener;
        }
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_invite_friends;
    }


    /**
     * Invites the selected users through ApiHelper; on success the same local update as deletion
     * runs.
     */
    private void inviteFriend() {
        List<String> userIds = new ArrayList<>();
        List<MucRoomMember> list = new ArrayList<>();
        for (int i = 0; i < selectedList.size(); i++) {
            String user = selectedList.get(i).getUserId();
            list.add(selectedList.get(i));
            userIds.add(user);
        }

        //需要mRoomId(房间id),userId(被邀请人)
        ApiHelper.inviteFriend(getCurrentActivity(), userIds, mucRoom.getId(), new TAsyncResult<TResponse>() {

            @Override
            public void onResultSuccess(TResponse result) {
                if (result.isSuccess()) {
                    updateLocalRoomMember(list);

                } else if (result.getReturncode() == 1020200) {//邀请发送成功 等待被邀请人同意
                    EventBus.getDefault().post(new VerifyStateEvent(1));
                    tipEditDialog.addConfirmOnClickListener(TManageRoomMemberFragment.this);
                    tipEditDialog.show();
                }
            }

            @Override
            public void onResultError(String errorMsg) {
            }
        });
    }

    /**
     * Deletes the selected members on the server, then removes them locally via
     * updateLocalRoomMember; on failure it shows the server's message.
     */
    private void deleteMembers() {
        List<String> memberIds = new ArrayList<>();
        List<MucRoomMember> list = new ArrayList<>();
        for (int i = 0; i < selectedList.size(); i++) {
            String user = selectedList.get(i).getUserId();
            list.add(selectedList.get(i));
            memberIds.add(user);
        }
        TServiceIMHelper.getInstance(getCurrentActivity()).deleteMemberInfoInRoom(mucRoom.getId(), memberIds, new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                if (response.isSuccess()) {
                    updateLocalRoomMember(list);
                } else {
                    ToastUtil.showToast(getCurrentActivity(), response.getReturnmsg());
                }
            }
        });
    }

    /**
     * Drops each given member of this room from the local member table, then toasts, posts a
     * MessageEventString and leaves the screen.
     */
    private void updateLocalRoomMember(List<MucRoomMember> list) {
        for (MucRoomMember member : list) {
            RoomMemberDao.getInstance().deleteRoomMember(mucRoom.getId(), member.getUserId());
        }
        ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A05_01_L006"));
        EventBus.getDefault().post(new MessageEventString(""));
        goBack();
    }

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
     * Three cases: a target above the screen is scrolled to directly; a visible target is scrolled
     * up by its child's top so it lands at the top; a target below is first brought on screen, and
     * mShouldScroll makes the scroll listener call this again to lift it to the top. E.g. rows 10
     * to 20 visible: 5 scrolls directly, 15 moves by child 5's top, 30 takes two steps.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            mRecyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }

    /**
     * Styles the title-bar action per category; category 0 greys it out while nothing is selected,
     * and other categories get empty text.
     */
    public void setRightText() {
        String tvRightText = "";
        switch (category) {
            case 0:
                tvRightText = InternationalizationHelper.getString("A05_01_L004");
                if (selectedList.size() == 0) {
                    tvRight.setBackground(getResources().getDrawable(R.drawable.rect_d8d8d8_round100));
                    tvRight.setTextColor(getResources().getColor(R.color.t_color_A3A3AB));
                } else {
                    tvRight.setBackground(getResources().getDrawable(R.drawable.rect_round100_de202a));
                    tvRight.setTextColor(getResources().getColor(com.media.ui.R.color.white));
                }
                break;
            case 2:
                tvRight.setBackground(getResources().getDrawable(R.drawable.rect_round100_69b9fc));
                tvRight.setTextColor(getResources().getColor(com.media.ui.R.color.white));
                tvRightText = InternationalizationHelper.getString("A01_03_B006");
                break;
            case 3:
                tvRight.setBackground(getResources().getDrawable(R.drawable.rect_round100_69b9fc));
                tvRight.setTextColor(getResources().getColor(com.media.ui.R.color.white));
                tvRightText = InternationalizationHelper.getString("A01_03_B006");
                break;
        }

        if (selectedList.size() == 0) {
            tvRight.setText(tvRightText);
        } else {
            // Appends the count and limit, e.g. "(3/20)".
            tvRight.setText(tvRightText + "(" + selectedList.size() + "/" + maxNumber + ")");
        }

    }
}
