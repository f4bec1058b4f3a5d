/*
 * Lists the file messages exchanged with one friend, read from the local message database rather
 * than the network. onViewCreated reads the friend id from the arguments, sets the title, and
 * attaches a FileAdapter to the shared recycler layout. It then loads the messages for the current
 * user and that friend into the adapter.
 */
package com.garlafen.fragments.chat;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.garlafen.fragments.chat.adapter.FileAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录----文件
 */
public class TChatContentFileFragment extends EasyFragment {

    @BindView(R.id.base_recycler_view)
    RecyclerView baseRecyclerView;
    /**
     * The empty list from initView is replaced entirely by the query result in initData.
     */
    private List<ChatMessage> chatMessageList;
    private String friendId;
    private FileAdapter adapter;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_base_recycler;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: friendId and the adapter must exist before initData queries the messages
        // and fills the adapter.
        initBundle();
        notifyRefreshActionBar();
        initView();
        initData();
    }

    private void initBundle() {
        friendId = getArguments().getString("friendId");
    }

    private void initView() {
        chatMessageList = new ArrayList<>();
        adapter = new FileAdapter(getCurrentContext());
        baseRecyclerView.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
        baseRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void notifyRefreshActionBar() {
        loadActionBarThreeTextView();
        initTitleBarLImgTitleRText(InternationalizationHelper.getString("A02_04_L234"));
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isCreate) {

    }

    @Override
    public void initData() {
        super.initData();
        // The query returns the list directly, so it runs on the calling thread, which here is the
        // main thread during view creation.
        chatMessageList = ChatMessageDao.getInstance().getChatMessagesFile(getCurrentUserId(), friendId);
        adapter.setData(chatMessageList);
    }
}
