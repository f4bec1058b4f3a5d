/*
 * Shows one combined list of shop and news notifications built from locally stored chat messages
 * of the fixed peer ids 10008 and 10009. initData queries both peers on a pool thread and maps
 * each message into a MallNewsNotification. It then hands the finished list to the handler, which
 * switches between the empty-state block and the RecyclerView and passes the list to the adapter
 * on the handler's thread. Tapping a row lowers that peer's unread count by one, posts an
 * unread-count event and opens the row's page in TOpenWebFragment.
 */
package com.garlafen.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ThreadManager;
import com.google.gson.Gson;
import com.garlafen.adapter.TNotificationMallAndNewsAdapter;
import com.garlafen.bean.MallNewsNotification;
import com.garlafen.event.FragmentNotificationUnReadNumEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TNotificationMallFragment extends EasyFragment implements TNotificationMallAndNewsAdapter.AdapterClickListener {

    RecyclerView contentListView;
    TextView tv_tips1, tv_tips2;
    LinearLayout ll_nomsg;
    /**
     * Filled only by the pool-thread task in initData and then given as-is to the adapter; entries
     * for peer 10008 come first, then those for 10009.
     */
    private List<MallNewsNotification> dataList;
    private TNotificationMallAndNewsAdapter adapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean create) {
        // Setup runs only when create is true, so calls with create false leave the existing
        // views, adapter and list in place.
        if (create) {
            startInitView();
        }
    }
    
    private void startInitView() {
        dataList = new ArrayList<>();
        contentListView = ((RecyclerView) findViewById(R.id.content_recycler_view));
        ll_nomsg = (LinearLayout) findViewById(R.id.ll_nomsg);
        tv_tips1 = (TextView) findViewById(R.id.tv_tips1);
        tv_tips2 = (TextView) findViewById(R.id.tv_tips2);
        
        // Both empty-state texts are looked up by key through InternationalizationHelper rather
        // than set from fixed strings.
        tv_tips1.setText(InternationalizationHelper.getString("A02_04_L018"));
        tv_tips2.setText(InternationalizationHelper.getString("A02_04_L019"));
        // 创建一个线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getCurrentActivity());
        //设置RecyclerView 布局
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentListView.setLayoutManager(layoutManager);
        // initData only schedules the queries on a pool thread and returns at once; the list
        // reaches the adapter later through the handler.
        initData();
        adapter = new TNotificationMallAndNewsAdapter(getCurrentContext());
        // Registering this fragment as the click listener routes row taps to clickItem.
        adapter.addAdapterClickListener(TNotificationMallFragment.this);
        contentListView.setAdapter(adapter);
    }

    @Override
    protected void notifyRefreshActionBar() {

    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.notification_mall_layout;
    }


    @Override
    public void initData() {
        ThreadManager.getPool().execute(new Runnable() {
            @Override
            public void run() {
                // Reads stored messages for peer 10008; a null or empty result just adds no shop
                // entries.
                List<ChatMessage> mallList = ChatMessageDao.getInstance().getSingleChatMessages(getCurrentUserId(), "10008", 4070880000L, 20);
                if (mallList != null && mallList.size() > 0) {
                    for (ChatMessage chatMessage : mallList) {
                        MallNewsNotification mallNewsNotification = new MallNewsNotification();
                        mallNewsNotification.setFromUserId(chatMessage.getFromUserId());
                        // Every entry of this group gets the same display name from the string
                        // table, not the sender's own name.
                        mallNewsNotification.setFromUserName(InternationalizationHelper.getString("A01_04_L016"));
                        mallNewsNotification.setTimeSend(chatMessage.getTimeSend());
                        mallNewsNotification.setLayoutType("my_mall");
                        mallNewsNotification.setPacketId(chatMessage.getPacketId());
                        // Only shop entries carry packetId and the read flag; the news entries
                        // below leave both unset.
                        mallNewsNotification.setSendRead(chatMessage.isSendRead());
                        mallNewsNotification.setToUserId(chatMessage.getToUserId());
                        // The message body is parsed as JSON into MallData, whose urlparam
                        // clickItem later passes to the web page.
                        mallNewsNotification.setContent(new Gson().fromJson(chatMessage.getContent(), MallNewsNotification.MallData.class));
                        dataList.add(mallNewsNotification);
                    }
                }

                // Same query and mapping for peer 10009, appended after the shop entries and
                // tagged my_news.
                List<ChatMessage> newsList = ChatMessageDao.getInstance().getSingleChatMessages(getCurrentUserId(), "10009", 4070880000L, 20);
                if (newsList != null && newsList.size() > 0) {
                    for (ChatMessage chatMessage : newsList) {
                        MallNewsNotification mallNewsNotification = new MallNewsNotification();
                        mallNewsNotification.setFromUserId(chatMessage.getFromUserId());
                        mallNewsNotification.setFromUserName(InternationalizationHelper.getString("A04_01_L49"));
                        mallNewsNotification.setTimeSend(chatMessage.getTimeSend());
                        mallNewsNotification.setLayoutType("my_news");
                        mallNewsNotification.setToUserId(chatMessage.getToUserId());
                        mallNewsNotification.setContent(new Gson().fromJson(chatMessage.getContent(), MallNewsNotification.MallData.class));
                        dataList.add(mallNewsNotification);
                    }
                }

                // The list travels in msg.obj because the views are changed in handleMessage, not
                // on this pool thread.
                Message msg = Message.obtain();
                msg.obj = dataList;
                handler.sendMessage(msg);
            }
        });

    }

    /**
     * Created without a Looper argument, so it is bound to the Looper of the thread that
     * constructs this fragment, and handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<MallNewsNotification> list = (List<MallNewsNotification>) msg.obj;
            // With at least one entry the list is shown and the empty-state block hidden; a null
            // or empty list does the reverse, e.g. no messages for either peer gives size 0, so
            // ll_nomsg becomes visible.
            if (list != null && list.size() != 0) {
                ll_nomsg.setVisibility(View.GONE);
                contentListView.setVisibility(View.VISIBLE);
            } else {
                ll_nomsg.setVisibility(View.VISIBLE);
                contentListView.setVisibility(View.GONE);
            }

            // The adapter receives the list in both cases, including an empty one.
            adapter.setData(list);
        }
    };

    @Override
    public void clickItem(MallNewsNotification mallNewsNotification) {
        // The layout type set in initData picks which peer's unread count to lower; any other type
        // lowers none but still posts the event and opens the page.
        if ("my_mall".equals(mallNewsNotification.getLayoutType())) {
            FriendDao.getInstance().markUserMessageReadReduceOne(getCurrentUserId(), "10008");
        } else if ("my_news".equals(mallNewsNotification.getLayoutType())) {
            FriendDao.getInstance().markUserMessageReadReduceOne(getCurrentUserId(), "10009");
        }
        // Posted after the count update to tell subscribers that the unread count changed.
        EventBus.getDefault().post(new FragmentNotificationUnReadNumEvent());
        // Opens TOpenWebFragment with the row's layout type, its parsed urlparam and the fixed
        // file name index.html.
        TOpenWebFragment.start(TNotificationMallFragment.this, mallNewsNotification.getLayoutType(), mallNewsNotification.getContent().getUrlparam(), "index.html");
    }
}
