/*
 * Runs chat housekeeping in a background Android service. Each start intent carries a ServiceBean,
 * and its action list is handed to a thread pool and dispatched one action at a time. For a group
 * filter, the service asks the server for per-room latest times and compares them with the newest
 * stored message. When they differ it fetches up to fifty server records, saves the ones missing
 * locally and reports through a static FilterListener. Other actions delete messages on the
 * server, fetch a server notice or refresh the logged-in user's profile. The userIdList of rooms
 * still in progress is shared by all callbacks, and the service stops itself once it empties.
 */
package com.zenbevel.ichat.xmpp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.adapter.MessageEventConfig;
import com.zenbevel.ichat.adapter.MessageEventServerNotice;
import com.zenbevel.ichat.bean.ConfigBean;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.message.ChatRecord;
import com.zenbevel.ichat.bean.message.ServiceBean;
import com.zenbevel.ichat.bean.message.TimeRoom;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.call.IChatListCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.UserDao;
import com.zenbevel.ichat.event.LoadLoginInfoEvent;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.util.CharUtils;
import com.zenbevel.ichat.util.DES;
import com.zenbevel.ichat.util.ThreadManager;
import com.zenbevel.ichat.util.ToastUtil;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.Call;

/**
 * The service returns no binder, so it is driven only by start intents, and each intent's work
 * runs on a pool thread.
 */
public class ProcessorService extends Service {
    private static final String TAG = "ProcessorService+++";
    /**
     * Refreshed on every onStartCommand; used as the owner id for all message DAO reads and writes
     * and to recognise the user's own messages.
     */
    private String mLoginUserId;
    /**
     * Passed as the time bound to every getSingleChatMessages call here, so the newest-message
     * check and the fifty-message comparison read the same window.
     */
    private long decimalTime = 4070880000L;
    /**
     * Room ids whose filter is in flight. A MUC_CHAT_FILTER for an id already present is ignored,
     * and removeUserId drops ids and stops the service when none remain.
     */
    private List<String> userIdList;
    /**
     * Shared pool from ThreadManager; each start intent becomes one FilterRunnable on it.
     */
    private ThreadPoolExecutor threadManager;
    /**
     * Reset to true at the start of each comparison pass in queryMissingMessage and cleared when
     * any server message has to be saved; it decides which list goes to the listener.
     */
    private boolean isAllSame = true;
    /**
     * Overwritten from every ServiceBean before its action runs. Network callbacks read whatever
     * value was stored last, and it decides whether footerFinish receives the localized text.
     */
    private boolean isFooterLoad;//是否是上拉加载

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means binding is not supported.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created in onCreate, which runs before any onStartCommand, so the list and pool exist
        // when runnables use them.
        userIdList = new ArrayList<>();
        threadManager = ThreadManager.getPool();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Re-read on each start so a later intent picks up a change of logged-in account.
        mLoginUserId = MyApplication.getInstance().getLoginUserId();
        synchronized (ProcessorService.class) {
            // The work is queued on the pool under a class-wide lock, so actions never run on the
            // thread that calls onStartCommand.
            threadManager.execute(new FilterRunnable(intent));
        }

        super.onStartCommand(intent, flags, startId);
        // START_REDELIVER_INTENT has the system deliver the last intent again if the process is
        // killed before the service stops itself.
        return Service.START_REDELIVER_INTENT;
    }

    private class FilterRunnable implements Runnable {

        private Intent intent;

        public FilterRunnable(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            // A null intent yields no work.
            if (intent == null) return;
            // Expects the ServiceBean under the "service_bean" extra; its actions run in list
            // order, and every action sees the same bean.
            ServiceBean serviceBean = (ServiceBean) intent.getSerializableExtra("service_bean");
            List<String> actionList = serviceBean.getActionList();
            for (String action : actionList) {
                startProcess(action, serviceBean);
            }

        }

        /**
         * Action strings must match exactly; an unknown action falls through with no effect.
         */
        private void startProcess(String action, ServiceBean serviceBean) {
            isFooterLoad = serviceBean.isFooterLoad();
            if ("MUC_CHAT_FILTER".equals(action)) {
                String chatUserId = serviceBean.getChatUserId();
                // The id is added before the check starts, so a second request for the same room
                // while one is running is skipped. Every exit of the group pipeline calls
                // removeUserId for it.
                if (!userIdList.contains(chatUserId)) {
                    userIdList.add(chatUserId);
                    checkGroupNewMessage(chatUserId);
                }
            } else if ("SINGLE_CHAT_FILTER".equals(action)) {
                String chatUserId = serviceBean.getChatUserId();
                if (!userIdList.contains(chatUserId)) {
                    querySingleChatLocalMessage(chatUserId);
                }
            } else if ("MUC_CHAT_DELETE".equals(action)) {
                // Both delete actions share deleteMessageListFromServer, which picks the endpoint
                // from the action string; roomJid is sent only for the group action.
                String roomJid = serviceBean.getRoomJid();
                String messageIdList = serviceBean.getMessageIdList();
                deleteMessageListFromServer(action, messageIdList, roomJid);
            } else if ("SINGLE_CHAT_DELETE".equals(action)) {
                String roomJid = serviceBean.getRoomJid();
                String messageIdList = serviceBean.getMessageIdList();
                deleteMessageListFromServer(action, messageIdList, roomJid);
            } else if ("server_update_notice".equals(action)) {//系统公告
                loadServerNotice();
            } else if ("get_ip".equals(action)) {
                loadLoginUserInfo();
            }
        }
    }

    //请求服务器系统公告
    private void loadServerNotice() {
        // Only a result code of 1 with non-empty data is used; any other response is dropped
        // silently.
        Map<String, String> map = new HashMap<>();
        map.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        HttpUtils.post().url(MyApplication.getInstance().getConfig().SERVER_NOTICE).params(map)
                .build().execute(new IChatCallBack<String>(String.class) {
            @Override
            public void onResponse(ObjectResult<String> result) {
                Log.i(TAG, "onResponse: asdfasd");
                int resultCode = result.getResultCode();
                String data = result.getData();
                if (resultCode != 1) {
                    return;
                }
                if (TextUtils.isEmpty(data)) {
                    return;
                }

                // The data string is parsed as a JSON object. Its msgId and four text variants are
                // copied into a MessageEventServerNotice posted on the default EventBus, and a
                // missing key leaves that field null.
                JSONObject jsonData = (JSONObject) JSON.parse(result.getData());
                String msgId = jsonData.getString("msgId");
                String text = jsonData.getString("text");
                String text_big5 = jsonData.getString("text_big5");
                String text_en = jsonData.getString("text_en");
                String text_zh = jsonData.getString("text_zh");
                MessageEventServerNotice notice = new MessageEventServerNotice();
                notice.setMessageId(msgId);
                notice.setText(text);
                notice.setTextBig5Str(text_big5);
                notice.setTextEnStr(text_en);
                notice.setTextZhStr(text_zh);
                EventBus.getDefault().post(notice);
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });

    }

    /**
     * 查询群的时间，与数据库最后一条消息时间对比
     */
    private void checkGroupNewMessage(final String userId) {
        // The endpoint returns the latest time of every room the user belongs to, not just this
        // one, so the response is searched for the requested room.
        Map<String, String> map = new HashMap<>();
        map.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        HttpUtils.post().url(MyApplication.getInstance().getConfig().ROOM_GET_NEW_MESSAGE_TIME).params(map)
                .build().execute(new IChatListCallBack<TimeRoom>(TimeRoom.class) {
            @Override
            public void onResponse(ArrayResult<TimeRoom> result) {
                List<TimeRoom> data = result.getData();
                int resultCode = result.getResultCode();
                // Null data or a code other than 1 ends the check: footerFinish gets an empty
                // string and the room id is released.
                if (data == null || resultCode != 1) {
                    Log.e(TAG, "获取的所有群的数量为空异常信息为" + result.getResultMsg());
                    listener.footerFinish("");
                    removeUserId(userId);
                    return;
                }
                Log.e(TAG, "获取的所有群的数量为" + data.size());
                List<TimeRoom> removeTimeList = new ArrayList<>();
                TimeRoom mTimeRoom = null;
                // Linear search by room id; the first match wins.
                for (TimeRoom timeRoom : data) {
                    if (timeRoom.getRoomId().equals(userId)) {
                        mTimeRoom = timeRoom;
                        break;
                    }
                }
                // No entry for the room ends the check with no fetch; the localized text is shown
                // only during a pull-up load.
                if (mTimeRoom == null) {
                    //群消息不存在或者已经被删除
                    if (isFooterLoad) listener.footerFinish(InternationalizationHelper.getString("A02_03_L20"));
                    removeUserId(userId);
                    return;
                }

                // Reads only the newest local message (limit 1) for the room.
                List<ChatMessage> singleChatMessages = ChatMessageDao.getInstance().
                        getSingleChatMessages(mLoginUserId, userId, decimalTime, 1);
                // With no local message at all, the history is fetched with isHasData false, so
                // every server record is inserted without comparison.
                if (singleChatMessages.size() == 0) {
                    getMessageList(true, userId, false, MyApplication.getInstance().getConfig().GET_CHAT_MSG_MUC);
                    return;
                }
                ChatMessage chatMessage = singleChatMessages.get(0);
                // ts is divided by 1000 before comparison. For example, ts 1700000000123 becomes
                // 1700000000; if that equals the local timeSend, the newest message is already
                // stored and nothing is fetched.
                if (chatMessage.getTimeSend() == mTimeRoom.getTs() / 1000) {
                    if (isFooterLoad) listener.footerFinish(InternationalizationHelper.getString("A02_03_L20"));
                    removeUserId(userId);
                    return;
                }
                // When the times differ, the fetch uses isHasData true so queryMissingMessage
                // compares records against local rows.
                getMessageList(true, userId, true, MyApplication.getInstance().getConfig().GET_CHAT_MSG_MUC);
            }

            @Override
            public void onError(Call call, Exception e) {
                Log.e(TAG, "onError: " + e.getMessage());
                removeUserId(userId);
                listener.footerFinish("");
            }
        });
    }

    /**
     * Every group pipeline ends here. stopSelf runs only after the last in-flight id is removed,
     * so concurrent room checks keep the service alive.
     */
    private void removeUserId(String userId) {
        userIdList.remove(userId);
        if (userIdList.size() == 0) stopSelf();
    }

    /**
     * @param isGroup    是否是群
     * @param userId     群或者好友的ID
     * @param isHasData  是否有数据 有点，和没有一次请求为了做比对，再次请求
     * @param requestUrl 请求的URL
     */
    private void getMessageList(final boolean isGroup, final String userId, final boolean isHasData, String requestUrl) {
        // The try also covers the token lookup and building the request. Any exception there
        // releases the room and finishes the footer, just as a failed response does.
        try {
            Map<String, String> map = new HashMap<>();
            map.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
            // Groups are queried by roomId and one-to-one chats by receiver.
            if (isGroup) {
                map.put("roomId", userId);
            } else {
                map.put("receiver", userId);
            }
            // Requests the first page of fifty records, from a fixed start time up to now, with
            // maxType 100.
            map.put("pageSize", "50");
            map.put("pageIndex", "0");
            map.put("startTime", "1262275200000");
            map.put("endTime", System.currentTimeMillis() + "");
            map.put("maxType", "100");
            HttpUtils.post().url(requestUrl).params(map)
                    .build().execute(new IChatListCallBack<ChatRecord>(ChatRecord.class) {
                @Override
                public void onResponse(ArrayResult<ChatRecord> result) {
                    if (result.getResultCode() != 1) {
                        removeUserId(userId);
                        listener.footerFinish("");
                        return;
                    }

                    List<ChatRecord> data = result.getData();
                    // An empty history releases the room; the localized footer text is shown only
                    // on pull-up.
                    if (data == null || data.size() == 0) {
                        removeUserId(userId);
                        if (isFooterLoad) listener.footerFinish(InternationalizationHelper.getString("A02_03_L20"));
                        return;
                    }
                    // Non-empty records go on to the local comparison.
                    queryMissingMessage(userId, data, isHasData);
                }

                @Override
                public void onError(Call call, Exception e) {
                    removeUserId(userId);
                    listener.footerFinish("");
                }
            });
        } catch (Exception e) {
            removeUserId(userId);
            listener.footerFinish("");
        }
    }


    /**
     * 检查本地消息是否有缺失，然后刷新界面
     *
     * @param userId
     * @param chatRecordList
     */
    private void queryMissingMessage(final String userId, List<ChatRecord> chatRecordList, boolean isHasData) {
        // Keeps the server order, minus the records skipped below.
        List<ChatMessage> tempList = new ArrayList<>();//用于返回数据
        for (int i = 0; i < chatRecordList.size(); i++) {
            ChatRecord chatRecord = chatRecordList.get(i);
            String msg = chatRecord.getBody();
            String isComputer = chatRecord.getSender_resource();
            // The &quot; entities are restored to quotes before the body is parsed into a
            // ChatMessage.
            String replace = msg.replaceAll("&quot;", "\"");
            String fromUserId = CharUtils.resolveFromUserId(chatRecord.getMessage());
            // Records whose sender cannot be resolved from the message are skipped.
            if (fromUserId == null) {
                Log.e("chatui", "++++++++++++++++++Ignore message with empty fromId,detail:" + chatRecord.getMessage());
                continue;
            }
            ChatMessage message = new ChatMessage(replace);
            // Deleted records and types 25 and 30 are dropped; type 30 is checked only after the
            // flags are set, but it still never reaches tempList.
            if (chatRecord.getDeleted() == 1) continue;
            if (message.getType() == 25) {
                continue;
            }
            message.setSendRead(true);
            // Every kept server record is marked as read, and its state is set to 1 (sent) below.
            decryptDES(message);
            message.setFromUserId(fromUserId);
            message.setFrom(fromUserId);
            //桌面端发送的消息我看做他们发送成功了
            message.setMessageState(1);
            int type = message.getType();
            // Messages from the login user are marked mySend. For a message to self, one whose
            // sender resource is "computer" is left as not mySend.
            if (mLoginUserId.equals(fromUserId)) {//是我发送的消息切有其他端发送的消息
                if (message.getFromUserId().equals(message.getToUserId())) {
                    if (!"computer".equals(isComputer)) {
                        message.setMySend(true);
                    }
                } else {
                    message.setMySend(true);
                }
            }
            if (type == 30) continue;
            tempList.add(message);
        }

        List<ChatMessage> doToDbList = new ArrayList<>();

        // Reverses the list: i runs from 1 to size and takes index size-i, so tempList [A,B,C]
        // gives doToDbList [C,B,A]; an empty list stays empty.
        for (int i = 1; i <= tempList.size(); i++) {
            doToDbList.add(tempList.get(tempList.size() - i));
        }
        List<ChatMessage> chatMessages = new ArrayList<>();
        // Without local data, everything is inserted in reversed order. The listener gets tempList
        // in server order with isSame false, and the comparison is skipped.
        if (!isHasData) {
            //如果没数据再次请求进来的只保存到数据库，进到聊天界面然后在调用分页数据
            chatMessages.addAll(tempList);
            ChatMessageDao.getInstance().insertMessageListToDao(mLoginUserId, userId, doToDbList);
            removeUserId(userId);
            listener.refreshAfterFilterMessage(false, chatMessages);
            return;
        }
        //先查询数据库中是否有这些数据 ，再去遍历从服务器返回的数据
        List<ChatMessage> localMessageInfos = ChatMessageDao.getInstance().getSingleChatMessages(mLoginUserId, userId, decimalTime, 50);
        StringBuilder localIdsAndTimes = new StringBuilder();
        for (ChatMessage singleMessageInfo : localMessageInfos) {
            // Own messages still in state 0 are changed to state 2 only on these in-memory
            // objects, which may be handed to the listener.
            if (singleMessageInfo.isMySend() && singleMessageInfo.getMessageState() == 0) {
                singleMessageInfo.setMessageState(2);
            }
            // Builds "packetId;timeSend;" pairs; for example, packetId "abc" with time 1600
            // appends "abc;1600;".
            localIdsAndTimes.append(singleMessageInfo.getPacketId() + ";" + singleMessageInfo.getTimeSend() + ";");
        }
        isAllSame = true;
        for (ChatMessage chatMessage : doToDbList) {
            // Matching is by substring. Given that string, a message with packetId "abc" counts as
            // stored, and one with no packetId and timeSend 1600 counts as stored because "1600"
            // occurs. Anything else is saved and clears isAllSame.
            if (TextUtils.isEmpty(chatMessage.getPacketId()) && localIdsAndTimes.toString().contains(chatMessage.getTimeSend() + "")) {
                //如果packetId为空，使用时间过滤
            } else if (!TextUtils.isEmpty(chatMessage.getPacketId()) && localIdsAndTimes.toString().contains(chatMessage.getPacketId())) {
                //表示数据库中有该条数据，跳过
            } else if (TextUtils.isEmpty(chatMessage.getPacketId()) && localIdsAndTimes.toString().contains(";" + chatMessage.getTimeSend() + ";")) {
                //表示数据库中有该条数据，跳过

            } else {
                ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, userId, chatMessage);
                isAllSame = false;
            }
        }
        // The room is released before the listener is notified, so the service may already be
        // stopping.
        removeUserId(userId);
        if (listener == null) return;
        // If nothing was saved, the local list already read is reused; otherwise the messages are
        // read again so the new saves are included.
        if (isAllSame) {
            listener.refreshAfterFilterMessage(true, localMessageInfos);//服务器最后一条数据数据库中存在
        } else {
            List<ChatMessage> singleChatMessages = ChatMessageDao.getInstance().getSingleChatMessages(mLoginUserId, userId, decimalTime, 50);
            listener.refreshAfterFilterMessage(false, singleChatMessages);
        }
        // The localized footer text is shown only when the triggering load was a pull-up.
        if (isFooterLoad) listener.footerFinish(InternationalizationHelper.getString("A02_03_L20"));
    }

    private void querySingleChatLocalMessage(String userId) {


    }

    /**
     * 对消息进行解密
     *
     * @param message
     */
    private void decryptDES(ChatMessage message) {
        // Only messages flagged with isEncrypt 1 are decrypted. On failure, the content stays as
        // received and the stack trace is printed.
        if (message.getIsEncrypt() == 1) {
            try {
                message.setContent(DES.decryptDES(message.getContent(), "12345678"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The url stays empty for any other action; the only callers pass the two delete actions.
     */
    private void deleteMessageListFromServer(String action, String messageIds, String roomJid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("messageIds", messageIds);
        String url = "";
        if ("MUC_CHAT_DELETE".equals(action)) {
            url = MyApplication.getInstance().getConfig().USER_DEL_MULTI_MUC_CHATMESSAGE;
            params.put("roomJid", roomJid);
        } else if ("SINGLE_CHAT_DELETE".equals(action)) {
            url = MyApplication.getInstance().getConfig().USER_DEL_MULTI_CHATMESSAGE;
        }

        HttpUtils.post().url(url).params(params)
                .build().execute(new IChatCallBack<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                // Code 1 counts as success. Any other code, or a network error, shows the same
                // localized toast.
                if (result.getResultCode() == 1) {
                    Log.e(TAG, "删除成功");
                } else {
                    Log.e(TAG, "删除失败");
                    ToastUtil.showToast(MyApplication.getContext(), InternationalizationHelper.getString("A02_01_L157"));
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showToast(MyApplication.getContext(), InternationalizationHelper.getString("A02_01_L157"));
            }
        });
    }

    private void loadLoginUserInfo() {
        // 从服务器获取一份最新的个人信息
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        // Requests the profile of the current login user, read again here rather than taken from
        // mLoginUserId.
        params.put("userId", MyApplication.getInstance().getLoginUserId());

        HttpUtils.post().url(MyApplication.getInstance().getConfig().USER_GET_URL).params(params)
                .build().execute(new IChatCallBack<User>(User.class) {
            @Override
            public void onResponse(ObjectResult<User> result) {
                if (result.getResultCode() == 1) {
                    User user = result.getData();

                    // The cached user, the stored preferences and LoadLoginInfoEvent are updated
                    // only when the database update reports success.
                    if (UserDao.getInstance().updateByUser(user)) {
                        MyApplication.getInstance().setLoginUser(user);
                        UserSp.getInstance(MyApplication.getInstance()).setAreaCode(result.getData().getAreaCode());
                        UserSp.getInstance(MyApplication.getInstance()).setVIP(result.getData().getVipUser());
                        UserSp.getInstance(MyApplication.getInstance()).setDividend(result.getData().getDividends());
                        UserSp.getInstance(MyApplication.getInstance()).setDividend2(result.getData().getDividends2());
                        EventBus.getDefault().post(new LoadLoginInfoEvent());
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                Log.e(TAG, "onError: " + e.toString());
            }
        });
    }

    //获取网络配置，比如请求点，分享URL等
    private void loadConfig() {
        // A null result, a failed result or empty data falls back to a default ConfigBean, so the
        // saved config and mall type are still written.
        HttpUtils.post().url(AppConfig.CONFIG_URL).build().execute(new IChatCallBack<ConfigBean>(ConfigBean.class) {//获取网络配置
            @Override
            public void onResponse(ObjectResult<ConfigBean> result) {
                ConfigBean config;
                if (result == null || result.getResultCode() != 1 || result.getData() == null) {
                    config = new ConfigBean();
                } else {
                    config = result.getData();
                }
                AppConfig.saveUpdateVersionConfig(config);//更新本地配置
                UserSp.getInstance(ProcessorService.this).setShowMallType(config.getMall());
                EventBus.getDefault().post(new MessageEventConfig(config.getMall()));
            }

            @Override
            public void onError(Call call, Exception e) {
                // On a network error, MessageEventConfig(1) is posted as the default mode; the
                // stored mall type is read but not changed.
                Log.e(TAG, "onError获取网络配置失败" );
                //默认正常模式
                UserSp.getInstance(ProcessorService.this).getShowMallType();
                EventBus.getDefault().post(new MessageEventConfig(1));
            }
        });
    }

    /**
     * 群和单人的回调通知界面刷新
     */
    public interface FilterListener {
        /**
         * isSame true means the list is the local messages as read; false means the list was read
         * again or is the freshly fetched list.
         */
        void refreshAfterFilterMessage(boolean isSame, List<ChatMessage> singleMessageResultList);

        /**
         * Receives an empty string on failures and the localized text when a pull-up load ends.
         */
        void footerFinish(String message);

    }

    /**
     * Static, so the registration outlives any single service instance; it is called from network
     * callbacks.
     */
    private static FilterListener listener;

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public static void setFilterListener(FilterListener mListener) {
        listener = mListener;
    }
}
