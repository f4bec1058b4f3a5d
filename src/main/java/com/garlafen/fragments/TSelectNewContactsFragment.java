/*
 * Lets the user pick several contacts from a list grouped by first letter, narrow it with a search
 * box, and jump to a letter with a side bar, while picked contacts also appear in a horizontal
 * strip. When the arguments carry type SEND_CONTACT, loadData builds allMembers from the friends
 * database plus the logged-in user, sorts it with FriendComparator and copies it into showList,
 * which the vertical adapter displays. allMembers holds each entry's checked flag, showList holds
 * the same Friend objects (possibly filtered), and selectedList holds the picks, so a tap in
 * either list updates the flag, selectedList, both adapters and the title count together. The
 * title bar click handler posts a ContactRightEvent with the selection on EventBus and goes back,
 * or only goes back when nothing is picked. startInit creates the lists and adapters before
 * initView wires them and loadData fills them.
 */
package com.garlafen.fragments;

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

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.sortlist.FriendComparator;
import com.zenbevel.ichat.sortlist.PingYinUtil;
import com.zenbevel.ichat.sortlist.SideBar;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.fragments.chat.adapter.HorFriendListViewAdapter;
import com.garlafen.view.ninegrid.TNineGridImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TSelectNewContactsFragment extends EasyFragment {

    private SideBar mSideBar;
    private RecyclerView mListView;
    private RecyclerView mHorizontalListView;

    /**
     * The rows the vertical list shows: all of allMembers, or after a search only those whose
     * nickname contains the query, kept sorted; its entries are the same Friend instances as in
     * allMembers, so indexOf between the two finds matching entries.
     */
    private List<Friend> showList;
    /**
     * Every candidate entry, built once in loadData; its entries carry the checked state that the
     * row binding and both click handlers read and write.
     */
    private List<Friend> allMembers;
    /**
     * Picked entries in tap order; it is handed to the horizontal adapter and posted with the
     * event.
     */
    private List<Friend> selectedList;
    private FriendComparator friendComparator;//根据首字母排序

    private ListViewAdapter mAdapter;
    private HorFriendListViewAdapter mHorAdapter;

    private EditText mEditText;
    private String mLoginUserId;
    /**
     * Stays -1 without arguments; only SEND_CONTACT (1) loads entries and labels the title, so any
     * other value leaves the lists empty.
     */
    private int type = -1;

    public static final int SEND_CONTACT = 1;
    private String friendId;

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {
        // Setup runs only when createView is true, so lists and adapters built earlier are not
        // rebuilt.
        if (createView) {
            startInit();
        }
    }

    @Override
    protected void notifyRefreshActionBar() {
        initActionBar();
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_manager_room_member;
    }

    private void startInit() {
        // Bundle.getInt returns 0 when "type" is absent, which, like a missing bundle, loads
        // nothing.
        Bundle intent = getArguments();
        if (intent != null) {
            type = intent.getInt("type");
            friendId = intent.getString("friendId");
        }
        showList = new ArrayList<>();
        allMembers = new ArrayList<>();
        selectedList = new ArrayList<>();
        friendComparator = new FriendComparator();
        // The adapters must exist before initView, which attaches them to the RecyclerViews and
        // registers their click listeners.
        mAdapter = new ListViewAdapter(type);
        mHorAdapter = new HorFriendListViewAdapter();
        mLoginUserId = MyApplication.getInstance().getLoginUserId();
        initView();
        loadData();
    }

    private void loadData() {

        if (type == SEND_CONTACT) {//转发好友
            List<Friend> friends = FriendDao.getInstance().getAllFriends(mLoginUserId);
            for (Friend friend : friends) {

                // The friend with user id "10000" is left out of the list.
                if ("10000".equals(friend.getUserId())) {
                    continue;
                }
                // A new Friend is built instead of reusing the database row, so the checked flag
                // set later stays in this screen's copy.
                Friend f = new Friend();
                f.setUserId(friend.getUserId());
                // When a remark name is set it replaces the nickname, e.g. remark "Bob" over
                // nickname "Robert" stores "Bob", so display, search and sorting all use the
                // remark.
                String name = !TextUtils.isEmpty(friend.getRemarkName())?
                        friend.getRemarkName():friend.getNickName();
                f.setNickName(name);
                //得到全拼
                String wholeSpell = PingYinUtil.getPingYin(f.getNickName());
                //取第一个字的全拼的首字母
                String firstLetter = Character.toString(wholeSpell.charAt(0));
                // The first letter is the first character of whatever getPingYin returns, so that
                // spelling must be non-empty.
                f.setWholeSpell(wholeSpell);
                f.setFirstLetter(firstLetter);
                f.setAvatarUrl(friend.getAvatarUrl());
                allMembers.add(f);
            }
            //添加自己
            Friend f = new Friend();

            // The logged-in user is added as a selectable entry too, with the nickname copied into
            // the remark name; its spelling comes from getShowName rather than the nickname
            // directly.
            f.setUserId(MyApplication.getInstance().getLoginUserId());
            User loginUser = MyApplication.getInstance().getLoginUser();
            f.setNickName(loginUser.getNickName());
            f.setRemarkName(loginUser.getNickName());
            //得到全拼
            String wholeSpell = PingYinUtil.getPingYin(f.getShowName());
            //取第一个字的全拼的首字母
            String firstLetter = Character.toString(wholeSpell.charAt(0));
            f.setWholeSpell(wholeSpell);
            f.setFirstLetter(firstLetter);
            f.setAvatarUrl(loginUser.getAvatarUrl());
            allMembers.add(f);

        }

        // Sorting groups entries by first letter, which getPositionForSection and the section
        // headers rely on: a header appears on the first row of each letter.
        Collections.sort(allMembers, friendComparator);

        // setData keeps this list object itself, so later in-place edits of showList are what the
        // adapter reads after a notify.
        showList.addAll(allMembers);
        mAdapter.setData(showList);
    }

    private void initView() {
        initActionBar();
        mSideBar = (SideBar) findViewById(R.id.sidebar);

        mListView = (RecyclerView) findViewById(R.id.list_view);
        mHorizontalListView = (RecyclerView) findViewById(R.id.horizontal_list_view);

        mListView.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
        mListView.setAdapter(mAdapter);

        mHorizontalListView.setLayoutManager(new LinearLayoutManager(getCurrentContext(),LinearLayoutManager.HORIZONTAL,false));
        mHorizontalListView.setAdapter(mHorAdapter);

        TextView mDialogText = (TextView) findViewById(R.id.text_dialog);
        mSideBar.setTextView(mDialogText);
        // Touching a letter scrolls the list to the first row of that letter.
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // getPositionForSection gives -1 when no entry starts with the touched letter, and
                // the list then stays put.
                if (position != -1) {
                    smoothMoveToPosition(mListView, position);
                }
            }
        });
        mEditText = (EditText) findViewById(R.id.t_fragment_search_edit);
        mEditText.setHint(InternationalizationHelper.getString("A01_04_H001"));

        mEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String input = mEditText.getText().toString();
                // Filtering rebuilds showList in place because the adapter holds this same list
                // object.
                showList.clear();
                if (TextUtils.isEmpty(input)) {
                    showList.addAll(allMembers);
                } else {
                    for (int i = 0; i < allMembers.size(); i++) {
                        // Entries without a nickname never match a non-empty query.
                        if (TextUtils.isEmpty(allMembers.get(i).getNickName())) {
                            continue;
                        }
                        // Case-insensitive substring match on the nickname, e.g. query "an"
                        // matches both "Dan" and "ANNA".
                        if (allMembers.get(i).getNickName().toLowerCase()
                                .contains(input.toLowerCase())) {
                            showList.add(allMembers.get(i));
                        }
                    }
                }
                // Re-sorting keeps each letter group contiguous so the headers stay correct.
                Collections.sort(showList, friendComparator);
                mAdapter.setData(showList);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Shows the initial "(0)" count; tvRight was found in initActionBar, which ran first.
        setRightText();

        mAdapter.setOnItemClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                int indexInAllMember;
                // position is a row of the possibly filtered showList; its match in allMembers
                // holds the checked flag.
                indexInAllMember = allMembers.indexOf(showList.get(position));
                boolean oldChanged = allMembers.get(indexInAllMember).getChecked();
                // A checked entry is unpicked and an unchecked one is picked, so tapping twice
                // restores the original state.
                if (oldChanged) {
                    selectedList.remove(showList.get(position));
                } else {
                    selectedList.add(showList.get(position));
                }
                setRightText();
                // notifyItemChanged rebinds only the tapped row, which reads this flipped flag
                // from allMembers.
                allMembers.get(indexInAllMember).setChecked(!oldChanged);//改变原来数据
                mHorAdapter.setSelectedList(selectedList);

                mAdapter.notifyItemChanged(position);

                // The strip is shown only while something is picked.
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
                // position here is a chip in the horizontal strip, so it indexes selectedList, not
                // showList.
                int indexInAllMember = allMembers.indexOf(selectedList.get(position));
                if(indexInAllMember == -1){
                        return;
                }
                allMembers.get(indexInAllMember).setChecked(false);
                // the main list shows showList, which may be filtered
                int indexInShowList = showList.indexOf(allMembers.get(indexInAllMember));
                // Removal by index comes after the lookups, which still need
                // selectedList.get(position).
                selectedList.remove(position);
                // -1 means the entry is filtered out of view; its row picks up the cleared flag
                // when the filter changes and the adapter rebinds.
                if (indexInShowList != -1) {
                    mAdapter.notifyItemChanged(indexInShowList);
                }
                // The whole strip is refreshed because removing a chip shifts every later one.
                mHorAdapter.notifyDataSetChanged();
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
    }


    private TextView tvRight;

    private void initActionBar() {
        loadActionBarThreeTextView();

        String strRight = "";
        if (type == SEND_CONTACT) {
            strRight = InternationalizationHelper.getString("A02_05_L136");
        }
        initTitleBarLImgTitleRText(strRight, InternationalizationHelper.getString("A04_01_L006"), v -> {
            // With nothing picked the handler only closes the screen.
            if (selectedList.size() < 1) {
                goBack();
                return;
            }
            if (type == SEND_CONTACT) {
                // The selectedList object itself and the friendId from the arguments are passed to
                // the event.
                EventBus.getDefault().post(new ContactRightEvent(SEND_CONTACT, selectedList, friendId));
                goBack();
            }
        });
        // tvRight must be found before setRightText, which writes into it.
        tvRight = (TextView) titleContentView.findViewById(R.id.t_title_right_text_view);
        setRightText();
    }

    private boolean mShouldScroll;
    private int mToPosition;

    /**
     * Brings the target row to the top: above the visible range smoothScrollToPosition scrolls
     * until the row enters view; inside the range it scrolls by that child's top offset, e.g. rows
     * 10 to 20 visible and target 14 scrolls by the top of child 4; below the range it again uses
     * smoothScrollToPosition.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {

        // Layout positions of the first and last attached children give the visible range.
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        //然后区分情况
        if (position < firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            int movePosition = position - firstItem;
            // Guards getChildAt against an index outside the attached children.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            mRecyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }

    /**
     * The label is the localized text plus the count, e.g. three picks give that text followed by
     * "(3)"; for any other type only "(n)" shows.
     */
    public void setRightText() {
        String strRight = "";
        if (type == SEND_CONTACT) {
            strRight = InternationalizationHelper.getString("A04_01_L006");
            tvRight.setTextColor(getCurrentContext().getResources().getColor(com.zenbevel.base.R.color.color_333333));
        }
        tvRight.setText(strRight + "(" + selectedList.size() + ")");
    }

    /**
     * Binds showList rows with letter headers, avatars and check boxes; each row's checked state
     * is looked up in allMembers.
     */
    private class ListViewAdapter extends RecyclerView.Adapter {

        private List<Friend> friends = new ArrayList<>();
        private int type;
        private AdapterOnItemClickListener clickListener;

        public ListViewAdapter(int type) {
            this.type = type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getCurrentActivity()).inflate(R.layout.t_select_contacts, parent, false);
            TFontSizeUtil.onReSizeFontSizeWithView(itemView);
            return new SelectViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SelectViewHolder viewHolder = (SelectViewHolder) holder;
            // A header shows only on the first row of its letter, e.g. rows starting A, A, B get
            // headers at 0 and 2.
            int section = getSectionForPosition(position);
            if (position == getPositionForSection(section)) {
                viewHolder.catagoryTitleTv.setVisibility(View.VISIBLE);
                viewHolder.catagoryTitleTv.setText(friends.get(position).getFirstLetter());
            } else {
                viewHolder.catagoryTitleTv.setVisibility(View.GONE);
            }
            //hide the level view
            viewHolder.levelView.setVisibility(View.GONE);
            String userId = friends.get(position).getUserId();
            ((View) viewHolder.avatarImg.getParent()).setTag(friends.get(position).getUserId());
            AvatarHelper.getInstance();
            AvatarHelper.displaySingleAvatarUrl(userId, friends.get(position).getAvatarUrl(), viewHolder.avatarImg);
            viewHolder.userNameTv.setText(friends.get(position).getNickName());
            viewHolder.accid.setText(friends.get(position).getAccid());
            // The row must be present in allMembers for this lookup, which holds for rows taken
            // from showList.
            int indexInAllMember = allMembers.indexOf(friends.get(position));
            viewHolder.checkBox.setChecked(allMembers.get(indexInAllMember).getChecked());
            // The listener captures the position at bind time and reports that row when tapped.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onItemClickListener(position);
                }
            });
        }

        public void setData(List<Friend> list) {
            // Keeps the caller's list reference rather than copying it, then redraws every row.
            friends = list;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return friends.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Linear scan for the first row whose uppercased first letter equals the section
         * character; in sorted order that row starts the group, and -1 means no row has that
         * letter.
         */
        public int getPositionForSection(int section) {
            for (int i = 0; i < getItemCount(); i++) {
                String sortStr = friends.get(i).getFirstLetter();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }

            return -1;
        }

        /**
         * The section is the uppercased first letter as an int, e.g. "b" gives 'B', which is 66.
         */
        public int getSectionForPosition(int position) {
            return friends.get(position).getFirstLetter().toUpperCase().charAt(0);
        }

        public void setOnItemClickListener(AdapterOnItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        private class SelectViewHolder extends RecyclerView.ViewHolder {

            private TextView catagoryTitleTv;
            private TNineGridImageView avatarImg;
            private TextView userNameTv;
            private CheckBox checkBox;
            private TextView levelView;
            private TextView accid;

            public SelectViewHolder(View convertView) {
                super(convertView);
                catagoryTitleTv = (TextView) convertView.findViewById(R.id.catagory_title);
                avatarImg = (TNineGridImageView) convertView.findViewById(R.id.avatar_img);
                userNameTv = (TextView) convertView.findViewById(R.id.user_name_tv);
                checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
                levelView = (TextView) convertView.findViewById(R.id.user_level_tv);
                accid = (TextView) convertView.findViewById(R.id.accid);
            }
        }
    }

    @Override
    public List<View> getExcludeTouchHideInputViews() {
        // The search field is excluded from the touch-to-hide-keyboard handling enabled by
        // isOutTouchHideSoftKeyboard, so tapping it keeps the keyboard up.
        List<View> list = new ArrayList<>();
        list.add(mEditText);
        return list;
    }

    @Override
    public boolean isOutTouchHideSoftKeyboard() {
        return true;
    }

}
