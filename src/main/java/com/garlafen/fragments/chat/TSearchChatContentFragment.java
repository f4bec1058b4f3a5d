/*
 * Shows a screen that searches the chat history with one friend, whose id comes from the fragment
 * arguments. When the view is created, the fragment reads the arguments and loads the friend,
 * installs the action bar search box, and then builds the result list with its adapter. Typing in
 * the search box queries ChatMessageDao for matching messages and passes them, together with the
 * query text, to the adapter. Clearing the box empties the list and swaps the results panel back
 * for the bottom panel. Tapping the picture or file views opens other screens through newIntent,
 * passing the same friendId.
 */
package com.garlafen.fragments.chat;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.fragments.chat.adapter.ChatContentRecordAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录搜索
 */
public class TSearchChatContentFragment extends EasyFragment {
    @BindView(R.id.tv_search_title)
    TextView tvSearchTitle;
    @BindView(R.id.tv_pic)
    TextView tvPic;
    @BindView(R.id.tv_file)
    TextView tvFile;
    @BindView(R.id.tv_chat_recode)
    TextView tvChatRecode;
    @BindView(R.id.tv_chat_record_title)
    TextView tvChatRecordTitle;
    @BindView(R.id.rc_search)
    RecyclerView rcSearch;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.ll_chat_record)
    LinearLayout llChatRecord;
    /**
     * The friend's id, read from the "friendId" argument. It is used in every search query and is
     * passed on unchanged to the picture and file screens.
     */
    private String friendId;
    /**
     * Looked up for the current user in FriendDao and given to the adapter in initView.
     */
    private Friend friend;
    /**
     * The current results. Each non-empty query replaces this list with a new one, and an empty
     * query clears it in place.
     */
    private List<ChatMessage> searchRecordList;
    private ChatContentRecordAdapter chatContentRecordAdapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must be read first, because initView hands friend to the adapter and the
        // search watcher queries with friendId.
        initBundle();
        notifyRefreshActionBar();
        initView();
        initData();
    }

    private void initView() {
        // The adapter starts with this empty list. Later results reach it only through
        // setSearchRecordList, not through this reference.
        searchRecordList = new ArrayList<>();
        rcSearch.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
        chatContentRecordAdapter = new ChatContentRecordAdapter(this, searchRecordList);
        rcSearch.setAdapter(chatContentRecordAdapter);
        tvChatRecordTitle.setText(InternationalizationHelper.getString("A02_07_L004"));
        tvChatRecode.setText(InternationalizationHelper.getString("A02_07_L004"));
        tvFile.setText(InternationalizationHelper.getString("A02_07_L002"));
        tvPic.setText(InternationalizationHelper.getString("A02_07_L001"));
        chatContentRecordAdapter.setFriend(friend);
    }

    private void initBundle() {
        // The fragment must be created with an arguments Bundle. Otherwise getArguments() returns
        // null here.
        friendId = getArguments().getString("friendId");
        friend = FriendDao.getInstance().getFriend(getCurrentUserId(), friendId);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_search_chat_content;
    }

    @Override
    protected void notifyRefreshActionBar() {
        loadActionBarEditSearchView();
        // Three callbacks are passed. The left button leaves the screen, the second listener shows
        // the bottom panel and hides the results, and the watcher runs the search.
        initTitleBarLImgSearchRText("", InternationalizationHelper.getString("A01_05_L004"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goBack();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This only switches which panel is visible. The query text and the
                        // current result list stay as they are.
                        llBottom.setVisibility(View.VISIBLE);
                        llChatRecord.setVisibility(View.GONE);
                    }
                },
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // An empty box, for example after the last character is deleted, clears
                        // the list and hands the adapter that empty list with an empty query.
                        if (TextUtils.isEmpty(editable)) {
                            llBottom.setVisibility(View.VISIBLE);
                            llChatRecord.setVisibility(View.GONE);
                            searchRecordList.clear();
                            chatContentRecordAdapter.setSearchRecordList(searchRecordList, "");
                        } else {
                            llBottom.setVisibility(View.GONE);
                            llChatRecord.setVisibility(View.VISIBLE);
                            // Every edit that leaves text in the box runs a new database query.
                            // For example, typing "ab" queries "a" and then "ab". The query text
                            // also goes to the adapter along with the results.
                            String chatRecord = editable.toString();
                            searchRecordList = ChatMessageDao.getInstance().searchChatMessageBytext(getCurrentUserId(), friendId, chatRecord);
                            chatContentRecordAdapter.setSearchRecordList(searchRecordList, chatRecord);
                        }

                    }
                });
    }

    @OnClick({R.id.tv_pic, R.id.tv_file, R.id.tv_chat_recode})
    public void onViewClicked(View view) {
        // The picture and file ids each build a new Bundle carrying friendId and pass a different
        // GarlaFenTrancode value to newIntent.
        switch (view.getId()) {
            case R.id.tv_pic:
                Bundle imgBundle = new Bundle();
                imgBundle.putString("friendId", friendId);
                newIntent(GarlaFenTrancode.t_code_room_info_chat_record_img,imgBundle);
                break;
            case R.id.tv_file:
                Bundle fileBundle = new Bundle();
                fileBundle.putString("friendId", friendId);
                newIntent(GarlaFenTrancode.t_code_room_info_chat_record_file,fileBundle);
                break;
        }
    }


}
