/*
 * Brings each group chat's local history up to date with the server. On each intent, the service
 * asks the server for every group's newest message timestamp and compares it with the newest
 * locally stored message of that group. Groups whose timestamps differ, or that have no local
 * messages, are queued on the shared thread pool. There filterMessage fetches one page of up to 50
 * server records, and queryMissingMessage converts and reverses them, then stores them all when
 * the group is empty locally, or otherwise only those whose packet ids are not among the latest 50
 * local ones. mLoginUserId, set in onCreate, keys every local query and insert.
 */
package com.zenbevel.ichat.xmpp;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.message.ChatRecord;
import com.zenbevel.ichat.bean.message.TimeRoom;
import com.zenbevel.ichat.call.IChatListCallBack;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.util.CharUtils;
import com.zenbevel.ichat.util.ThreadManager;
import com.zenbevel.ichat.SendMessageHelper;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MyIntentService extends IntentService {
    private String mLoginUserId;
    /**
     * Passed unchanged as the time argument of both local queries in this class.
     */
    private long decimalTime = 4070880000L;
    private String TAG = "MyIntentService+++++";

    public MyIntentService() {
        super("MyIntentService");
    }

    @Override
    public void onCreate() {
        // mLoginUserId is read once here and used by all later database calls, including those
        // made on pool threads.
        super.onCreate();
        //获取loginUserId
        mLoginUserId = MyApplication.getInstance().getLoginUserId();
    }

    /**
     * Runs on the IntentService worker thread. The intent's contents are ignored, so every start
     * triggers a full sync pass.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        //获取自己的所有群的最新的消息的时间戳
        getNewTimeAboutAllGroups();
    }

    /**
     * 获取所有群最新消息的时间戳
     */
    private void getNewTimeAboutAllGroups() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).
                getAccessToken(MyApplication.getInstance().mAccessToken));
        HttpUtils.get().url(MyApplication.getInstance().getConfig().ROOM_GET_NEW_MESSAGE_TIME).
                params(params).build().execute(new IChatListCallBack<TimeRoom>(TimeRoom.class) {
            @Override
            public void onResponse(ArrayResult<TimeRoom> result) {
                final List<TimeRoom> data = result.getData();
                // Results are used only when data is non-null and the result code is 1; anything
                // else is dropped without logging.
                if (data != null) {
                    if (result.getResultCode() == 1) {
                        Log.e(TAG, "获取的所有群的数量为" + data.size());
                        //分开 一个线上程跑
                        for (final TimeRoom timeRoom : data) {
                            //获取本地的相关数据
                            final List<ChatMessage> singleLocalMessageList = ChatMessageDao.getInstance()
                                    .getSingleChatMessages(mLoginUserId, timeRoom.getRoomId(), decimalTime, 1);
                            // Groups are skipped when the local query returns null or the server
                            // reports a timestamp of 0. An empty local list still goes on to sync.
                            if (null == singleLocalMessageList) {
                                Log.e(TAG, "群名为" + timeRoom.getRoomName() + "获取本地消息记录时出错");
                            } else if (timeRoom.getTs() == 0) {
                                Log.e(TAG, "群名为  " + timeRoom.getRoomName() + "  从服务端获取的最新时间戳为0");
                            } else {
                                if (singleLocalMessageList.size() == 0) {
                                    Log.e(TAG, "群名为" + timeRoom.getRoomName() + "在本地的消息数量为0");
                                } else if (singleLocalMessageList.get(0).getTimeSend() == timeRoom.getTs() / 1000) {
                                    Log.e(TAG, "群名为 " + timeRoom.getRoomName() + " 时间戳相等,时间戳为:" + singleLocalMessageList.get(0).getTimeSend());
                                    continue;
                                }
                                // Each group's sync is queued separately on the shared pool, so
                                // several groups may be fetched and written concurrently.
                                ThreadManager.getPool().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.e(TAG, "开始过滤" + timeRoom.getRoomName());
                                        //开始过滤消息
                                        filterMessage(singleLocalMessageList, timeRoom);
                                    }
                                });
                            }
                        }

                    }
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                Log.e(TAG, "onError: " + e.getMessage());
            }
        });
    }

    /**
     * 过滤消息
     *
     * @param singleLocalMessageList 本地的消息
     */
    private void filterMessage(final List<ChatMessage> singleLocalMessageList, final TimeRoom timeRoom) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).
                getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("roomId", timeRoom.getRoomId());//房间的id
        // Only the first page of at most 50 records in the range is requested, so only messages
        // within that page can be restored.
        params.put("pageSize", "50");//pageSize
        params.put("pageIndex", "0");//pageIndex
        long startTime = 1262275200000L;
        params.put("startTime", startTime + "");//开始时间
        // The range ends at the current time in milliseconds.
        long endTime = System.currentTimeMillis();
        params.put("endTime", endTime + "");//结束时间
        params.put("maxType", 100 + "");//获取类型
        HttpUtils.get().url(MyApplication.getInstance().getConfig().GET_CHAT_MSG_MUC).params(params).
                build().execute(new IChatListCallBack<ChatRecord>(ChatRecord.class) {
            @Override
            public void onResponse(ArrayResult<ChatRecord> result) {
                final List<ChatRecord> data = result.getData();
                Log.e(TAG, "获取的群名为" + timeRoom.getRoomName() + "的最新消息的数量为" + (data == null ? 0 : data.size()));
                if (data != null && data.size() != 0) {
                    Log.e(TAG, "开始查询群名为" + timeRoom.getRoomName() + "的数据");
                    queryMissingMessage(singleLocalMessageList, data, timeRoom);
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    /**
     * 查询缺失的消息从数据库里面
     *
     * @param locatedRecords 本地的数据
     * @param dataList       从服务端拿到的数据
     * @param timeRoom       房间的信息
     */
    private void queryMissingMessage(List<ChatMessage> locatedRecords, final List<ChatRecord> dataList, TimeRoom timeRoom) {
        List<ChatMessage> chatMessageList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            ChatRecord record = dataList.get(i);
            // Escaped quotes in the body are turned back into real quote characters before the
            // message is built from it.
            String chatContent = record.getBody().replaceAll("&quot;", "\"");
            String fromUserId = CharUtils.resolveFromUserId(record.getMessage());
            // Records whose sender cannot be resolved from the raw message are dropped, as are
            // records whose deleted flag is 1.
            if (fromUserId != null) {
                ChatMessage message = new ChatMessage(chatContent);
                //跳过已删除的消息
                if (record.getDeleted() != 1) {
                    message.setSendRead(true);
                    // A message without a packet id gets one derived from its room, sender, time
                    // and content so it can still be stored and matched by id.
                    if (TextUtils.isEmpty(message.getPacketId())) {
                        message.setPacketId(SendMessageHelper.getUUID(timeRoom.getRoomId(), fromUserId, message.getTimeSend(), chatContent));
                    }
                    message.setFromUserId(fromUserId);
                    // Every kept message gets state 1 and sendRead true. Messages sent by the
                    // logged-in user are also flagged as their own.
                    message.setMessageState(1);
                    message.getType();
                    //是不是自己发送的消息
                    if (fromUserId.equals(mLoginUserId)) {
                        message.setMySend(true);
                    }
                    chatMessageList.add(message);
                }
            }
        }

        List<ChatMessage> insertList = new ArrayList<>();
        //倒序插入
        for (int i = 1; i <= chatMessageList.size(); i++) {
            insertList.add(chatMessageList.get(chatMessageList.size() - i));
        }
        // With no local history, every converted message is inserted in one call.
        if (locatedRecords.size() == 0) {//本地是空的,直接存储
            timeRoom.getRoomName();
            ChatMessageDao.getInstance().insertMessageListToDao(
                    mLoginUserId, timeRoom.getRoomId(), insertList);
            Log.e(TAG, "群名为" + timeRoom.getRoomName() + "在本地的消息数量为0,直接插入insertList:  " + insertList.size());
        } else {//本地不是空的
            // Messages are stored only when the last element of insertList, which is the first
            // server record, is no older than the local message fetched earlier. Otherwise this
            // pass inserts nothing.
            if (!insertList.isEmpty() && insertList.get(insertList.size() - 1).getTimeSend() >= locatedRecords.get(0).getTimeSend()) {
                //本地不为空,去重之后添加
                List<ChatMessage> singleChatMessages = ChatMessageDao.getInstance().getSingleChatMessages(mLoginUserId, timeRoom.getRoomId(), decimalTime, 50);
                // Joins the packet ids of up to 50 local messages into one comma-separated string,
                // such as "p1,p2,".
                StringBuilder builder = new StringBuilder();
                for (ChatMessage temp : singleChatMessages) {
                    builder.append(temp.getPacketId() + ",");
                }
                for (ChatMessage chatMessage : insertList) {
                    // A message is skipped when its packet id occurs anywhere in that string; the
                    // rest are inserted one at a time.
                    if (builder.indexOf(chatMessage.getPacketId()) > -1) {
                        continue;
                    }
                    ChatMessageDao.getInstance().insertMessageSingleToDao(mLoginUserId, timeRoom.getRoomId(), chatMessage);
                }
            }
        }
    }
}
