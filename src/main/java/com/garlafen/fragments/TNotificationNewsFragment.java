/*
 * Lists news notifications built from locally stored chat messages of peer 10009. Unlike the
 * combined shop fragment, initData runs on the calling thread: it builds the list and hands it
 * straight to the adapter. Tapping a row lowers that peer's unread count by one, posts an
 * unread-count event and opens the row's page.
 */
package com.garlafen.fragments;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.google.gson.Gson;
import com.garlafen.adapter.TNotificationMallAndNewsAdapter;
import com.garlafen.bean.MallNewsNotification;
import com.garlafen.event.FragmentNotificationUnReadNumEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TNotificationNewsFragment extends EasyFragment implements TNotificationMallAndNewsAdapter.AdapterClickListener {
    private TNotificationMallAndNewsAdapter adapter;
    private List<MallNewsNotification> dataList;

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean create) {
        // Setup happens only when create is true.
        if (create) {
            startInitView();
        }
    }
    private void startInitView() {
        RecyclerView recyclerView = ((RecyclerView) findViewById(R.id.content_recycler_view));
        // 创建一个线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getCurrentActivity());
        //设置RecyclerView 布局
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        //设置Adapter
        adapter = new TNotificationMallAndNewsAdapter(getCurrentContext());
        adapter.addAdapterClickListener(TNotificationNewsFragment.this);
        // Called after the adapter is created because initData ends with adapter.setData; swapping
        // these lines would dereference a null adapter.
        initData();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData(){
        // A new list on every call, so repeated initData calls replace the rows instead of
        // appending duplicates.
        dataList = new ArrayList<>();
        List<ChatMessage> newsList = ChatMessageDao.getInstance().getSingleChatMessages(getCurrentUserId(),"10009", 4070880000L, 20);
        if (newsList != null && newsList.size()>0) {
            for (ChatMessage chatMessage : newsList) {
                MallNewsNotification mallNewsNotification = new MallNewsNotification();
                mallNewsNotification.setFromUserId(chatMessage.getFromUserId());
                // The display name here is a fixed literal, not a string-table lookup.
                mallNewsNotification.setFromUserName("新闻");
                mallNewsNotification.setTimeSend(chatMessage.getTimeSend());
                mallNewsNotification.setLayoutType("my_news");
                mallNewsNotification.setToUserId(chatMessage.getToUserId());
                // The body JSON is parsed into MallData, whose urlparam clickItem passes on.
                mallNewsNotification.setContent(new Gson().fromJson(chatMessage.getContent(),MallNewsNotification.MallData.class));
                dataList.add(mallNewsNotification);
            }
        }
        // Null or empty query results still reach the adapter as an empty list; this fragment does
        // no empty-state view switching.
        adapter.setData(dataList);
    }

    @Override
    protected void notifyRefreshActionBar() {

    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.notification_mall_layout;
    }

    @Override
    public void clickItem(MallNewsNotification mallNewsNotification) {
        // Always targets peer 10009, since every row here is a news entry, then notifies
        // subscribers and opens the page with type my_news.
        FriendDao.getInstance().markUserMessageReadReduceOne(getCurrentUserId(), "10009");
        EventBus.getDefault().post(new FragmentNotificationUnReadNumEvent());
        TOpenWebFragment.start(TNotificationNewsFragment.this, "my_news", mallNewsNotification.getContent().getUrlparam(), "index.html");
    }
}
