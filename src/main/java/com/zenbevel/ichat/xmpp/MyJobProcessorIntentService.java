/*
 * Runs background chat jobs: each queued intent carries a ServiceBean whose action strings are
 * dispatched one by one on a shared thread pool, and each action starts a network request. The
 * group-filter path fetches the latest message time of every room and compares this room's entry
 * with the newest local message. When they differ, it pulls up to 50 records, converts them and
 * stores the new ones, then reports through the static FilterListener. userIdList holds the room
 * ids with a filter still in flight, and the service stops itself when that list empties. The
 * other actions delete messages on the server, fetch a server notice, and reload the login user's
 * profile, publishing results on EventBus.
 */
package com.zenbevel.ichat.xmpp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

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
import com.garlafen.event.MessageUserInfoUpdate;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.Call;

/**
 * 对返回的数据进行过滤
 */

public class MyJobProcessorIntentService extends JobIntentService {

    private static final String TAG = "ProcessorService+++";
    /**
     * Set from the current ServiceBean by each startProcess call and read later by the network
     * callbacks, so a callback sees the value of whichever action was dispatched most recently;
     * when true, callbacks call footerFinish with the localized text even when nothing new
     * arrived.
     */
    private boolean isFooterLoad;


    /**
     * Entry point for callers: every job for this service is queued under the same fixed job id,
     * as JobIntentService expects one id per service class. The intent must carry a ServiceBean
     * under "service_bean".
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, MyJobProcessorIntentService.class, 22222, work);
    }

    /**
     * Shared pool from ThreadManager; each queued intent becomes one FilterRunnable here, so
     * several jobs can run at once.
     */
    private ThreadPoolExecutor threadManager;
    /**
     * Refreshed from the application on every start and every job; used as the owner id for every
     * local message query and insert, and to tell the user's own messages apart.
     */
    private String mLoginUserId;
    /**
     * Passed unchanged as the time argument of every getSingleChatMessages call in this service.
     */
    private long decimalTime = 4070880000L; //10位的时间戳（秒）
    /**
     * Reset to true at the start of each comparison in queryMissingMessage and cleared when any
     * server message is saved; it decides which refresh the listener gets.
     */
    private boolean isAllSame = true;//服务器消息是否都在本地数据库里
    /**
     * Ids with a group-filter request still in flight; the list is synchronized, and it is also
     * locked explicitly where a check and an add must happen together.
     */
    private List<String> userIdList; //存放需要请求服务器的id


    /**
     * Creates the in-flight id list and takes the pool before any work arrives, because
     * onHandleWork and every callback rely on both.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        userIdList = Collections.synchronizedList(new ArrayList<String>());
        threadManager = ThreadManager.getPool();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // Captures the login id when the service starts; onHandleWork reads it again for each job.
        mLoginUserId = MyApplication.getInstance().getLoginUserId();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleWork(@NonNull final Intent intent) {
        mLoginUserId = MyApplication.getInstance().getLoginUserId();
        // onHandleWork returns as soon as the runnable is queued, so the job counts as finished
        // before its network requests complete; the class lock only serializes the hand-off to the
        // pool.
        synchronized (MyJobProcessorIntentService.class) {
            threadManager.execute(new FilterRunnable(intent));
        }
    }

    /**
     * Reads the ServiceBean from one intent and runs each of its actions in list order on a pool
     * thread.
     */
    private class FilterRunnable implements Runnable {

        private Intent intent;

        public FilterRunnable(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            // A null intent is ignored.
            if (intent == null) return;

            ServiceBean serviceBean = (ServiceBean) intent.getSerializableExtra("service_bean");
            List<String> list = serviceBean.getActionList();
            for (String action : list) {
                startProcess(action, serviceBean);
            }
        }

        /**
         * Dispatches one action string; unknown actions do nothing. Only the group filter adds to
         * the in-flight bookkeeping.
         */
        private void startProcess(String action, ServiceBean serviceBean) {

            isFooterLoad = serviceBean.isFooterLoad();

            if ("MUC_CHAT_FILTER".equals(action)) {
                String userId = serviceBean.getChatUserId();
                // Check and add happen under one lock, so two jobs for the same room cannot both
                // pass; the second returns early and relies on the first. Every exit of the
                // request chain below calls removeUserId for this id.
                synchronized (userIdList) {
                    if (userIdList.contains(userId)) { //列表包含了此用户，说明已经有请求还没完成
                        return;
                    }
                    userIdList.add(userId);
                }
                checkGroupNewMessage(userId);
            } else if ("SINGLE_CHAT_FILTER".equals(action)) {
                //单聊消息
                String userId = serviceBean.getChatUserId();
                // Reads the in-flight list without adding to it, so a single-chat filter is
                // skipped only while a group filter for the same id is running.
                if (userIdList.contains(userId)) { //列表包含了此用户，说明已经有请求还没完成
                    return;
                }
                querySingleChatLocalMessage(userId);
            } else if ("MUC_CHAT_DELETE".equals(action)) {
                String mRoomId = serviceBean.getRoomJid();
                String deleteIdList = serviceBean.getMessageIdList();
                // Both delete actions share one request method, which picks the endpoint from the
                // action string.
                deleteMessageListFromServer(action, deleteIdList, mRoomId);

            } else if ("SINGLE_CHAT_DELETE".equals(action)) {
                String mRoomId = serviceBean.getRoomJid();
                String deleteIdList = serviceBean.getMessageIdList();
                deleteMessageListFromServer(action, deleteIdList, mRoomId);

            } else if ("server_update_notice".equals(action)) {
                loadServerNotice();
            } else if ("get_ip".equals(action)) {
                loadLoginUserInfo();
            }
        }
    }

    /**
     * Fetches the server notice. When the call returns code 1 with a non-empty payload, the data
     * string is parsed as a JSON object, and its message id and text variants are posted on
     * EventBus; failures post nothing.
     */
    private void loadServerNotice() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        HttpUtils.post()
                .url(MyApplication.getInstance().getConfig().SERVER_NOTICE)
                .params(params)
                .build()
                .execute(new IChatCallBack<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        Log.i(TAG, "onResponse: asdfasd");

                        int resultCode = result.getResultCode();
                        String plainContent = result.getData();

                        if (resultCode == 1 && !TextUtils.isEmpty(plainContent)) {
                            JSONObject jsonObject = (JSONObject) JSON.parse(result.getData());
                            String messageId = jsonObject.getString("msgId");
                            String text = jsonObject.getString("text");
                            String text_big5 = jsonObject.getString("text_big5");
                            String text_en = jsonObject.getString("text_en");
                            String text_zh = jsonObject.getString("text_zh");

                            MessageEventServerNotice messengEventServerNotice = new MessageEventServerNotice();
                            messengEventServerNotice.setMessageId(messageId);
                            messengEventServerNotice.setText(text);
                            messengEventServerNotice.setTextBig5Str(text_big5);
                            messengEventServerNotice.setTextEnStr(text_en);
                            messengEventServerNotice.setTextZhStr(text_zh);
                            EventBus.getDefault().post(messengEventServerNotice);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });
    }

    /**
     * Fetches the app configuration from the fixed config URL. A failed or empty response falls
     * back to a fresh ConfigBean, which is still saved, so the stored mall type is overwritten
     * with that bean's value.
     */
    private void loadConfig() {
        HttpUtils.post()
                .url(AppConfig.CONFIG_URL)
                .build()
                .execute(new IChatCallBack<ConfigBean>(ConfigBean.class) {
                    @Override
                    public void onResponse(ObjectResult<ConfigBean> result) {
                        ConfigBean response;
                        if (result != null && result.getResultCode() == 1 && result.getData() != null) {
                            response = result.getData();
                        } else {
                            response = new ConfigBean();
                        }
                        AppConfig.saveUpdateVersionConfig(response);
                        UserSp.getInstance(MyJobProcessorIntentService.this).setShowMallType(response.getMall());
                        int showMallType = UserSp.getInstance(MyJobProcessorIntentService.this).getShowMallType();
                        // Posts the value read back from preferences rather than the bean's, so
                        // listeners see what is stored.
                        EventBus.getDefault().post(new MessageEventConfig(showMallType));
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        Log.e(TAG, "onError获取网络配置失败");

                        // On network error the stored settings are left as they are, but the event
                        // is still posted, so listeners always get a mall type.
                        int showMallType = UserSp.getInstance(MyJobProcessorIntentService.this).getShowMallType();
                        EventBus.getDefault().post(new MessageEventConfig(showMallType));
                    }
                });
    }

    /**
     * First step of the group filter. It fetches the latest message time of every room, finds this
     * room's entry and compares it with the newest local message to decide whether to pull
     * history. Each branch either calls removeUserId itself or hands the id to getMessageList,
     * which takes over that duty.
     */
    private void checkGroupNewMessage(final String userId) {

        ///获取所有群的时间
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        HttpUtils.post()
                .url(MyApplication.getInstance().getConfig().ROOM_GET_NEW_MESSAGE_TIME)
                .params(params)
                .build()
                .execute(new IChatListCallBack<TimeRoom>(TimeRoom.class) {
                    @Override
                    public void onResponse(ArrayResult<TimeRoom> result) {

                        List<TimeRoom> list = result.getData();
                        // A failed or missing list ends the chain: the footer is closed with an
                        // empty text and the id is released.
                        if (list == null || result.getResultCode() != 1) {
                            Log.e(TAG, "获取的所有群的数量为空异常信息为" + result.getResultMsg());
                            listener.footerFinish("");
                            removeUserId(userId); //都从列表移除
                            return;
                        }
                        Log.e(TAG, "获取的所有群的数量为" + list.size());

                        List<ChatMessage> dbNewFilterMessage = new ArrayList<>();
                        TimeRoom newMessageBean = null; //从所有时间数据中找到当前群的数据
                        // Linear search by room id; the first match wins.
                        for (TimeRoom timeRoom : list) {
                            if (timeRoom.getRoomId().equals(userId)) {
                                newMessageBean = timeRoom;
                                break;
                            }
                        }
                        // The room has no server time entry, so there is nothing to pull.
                        if (newMessageBean == null) { //这个userId的数据不在里面

                            if (isFooterLoad) {
                                listener.footerFinish(InternationalizationHelper.getString("A02_03_L20"));
                            }
                            removeUserId(userId);

                            return;
                        }

                        // Loads only the single newest local message, which serves as the
                        // comparison point.
                        List<ChatMessage> localMessageList = ChatMessageDao.getInstance().getSingleChatMessages(mLoginUserId, userId, decimalTime, 1);
                        // With no local history every server record is new, so getMessageList gets
                        // hasData false and the records are inserted without comparison.
                        if (localMessageList.size() == 0) { //原来还没有消息，请求的直接存入
                            getMessageList(true, userId, false, MyApplication.getInstance().getConfig().GET_CHAT_MSG_MUC);
                            return;
                        }
                        // Server ts is in milliseconds and local timeSend in seconds, so ts is
                        // divided by 1000 first; for example, ts 1234567890123 becomes 1234567890
                        // and matches a local timeSend of 1234567890, and then no request is made.
                        // Any other value, older or newer, triggers a full pull with comparison.
                        if (localMessageList.get(0).getTimeSend() == newMessageBean.getTs()/1000L) { //本地最新消息和服务器的结果一样
                            if (isFooterLoad) {
                                listener.footerFinish(InternationalizationHelper.getString("A02_03_L20"));
                            }
                            removeUserId(userId);
                        } else {
                            getMessageList(true, userId, true, MyApplication.getInstance().getConfig().GET_CHAT_MSG_MUC);
                        }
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
     * 从请求列表中移除
     */
    private void removeUserId(String userId) {
        // Removal and the size check share the lock, so only the callback that removes the last
        // pending id stops the service; removing an id that is not listed still runs the check.
        synchronized (userIdList) {
            userIdList.remove(userId);
            if (userIdList.size() == 0) {
                //都返回了，结束此服务
                stopSelf();
            }
        }
    }

    /**
     * Requests the first page of up to 50 records between a fixed start time and now, for a room
     * or, when isGroup is false, for a single receiver. Results go to queryMissingMessage; every
     * failure path releases the id and closes the footer with an empty text.
     */
    private void getMessageList(boolean isGroup, final String userId, final boolean isHasData, String serverUrl) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
            if (isGroup) {
                params.put("roomId", userId);
            } else {
                params.put("receiver", userId);
            }
            params.put("pageSize", "50");
            params.put("pageIndex", "0");
            // Fixed lower bound in milliseconds; endTime is the current time, so the window always
            // ends now.
            params.put("startTime", "" + 1262275200000l);
            params.put("endTime", "" + System.currentTimeMillis());
            params.put("maxType", "100");

            HttpUtils.post()
                    .url(serverUrl)
                    .params(params)
                    .build()
                    .execute(new IChatListCallBack<ChatRecord>(ChatRecord.class) {

                        @Override
                        public void onResponse(ArrayResult<ChatRecord> result) {
                            // A non-success code is handled like a network error.
                            if (result.getResultCode() != 1) {
                                removeUserId(userId);
                                listener.footerFinish("");
                                return;
                            }
                            List<ChatRecord> chatRecordList = result.getData();
                            // An empty page releases the id; the footer is closed only for footer
                            // loads.
                            if (chatRecordList == null || chatRecordList.size() == 0) { //没有消息
                                removeUserId(userId);
                                //当前没有消息
                                if (isFooterLoad) {
                                    listener.footerFinish(InternationalizationHelper.getString("A02_03_L20"));
                                }
                                return;
                            }

                            queryMissingMessage(userId, chatRecordList, isHasData);
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            removeUserId(userId);
                            listener.footerFinish("");
                        }
                    });
        } catch (Exception e) {
            // Exceptions while building or sending the request get the same cleanup as a failed
            // response.
            removeUserId(userId);
            listener.footerFinish("");
        }
    }


    /**
     * Turns server records into ChatMessage objects. It then either inserts them all when there is
     * no local history, or saves only those not already stored, and tells the listener which list
     * to show. As the last step of the group filter, each of its paths calls removeUserId.
     */
    private void queryMissingMessage(final String userId, List<ChatRecord> chatRecordList, final boolean hasData) {
        List<ChatMessage> messageList = new ArrayList<>();
        for (int i = 0; i < chatRecordList.size(); i++) {
            ChatRecord chatRecord = chatRecordList.get(i);
            //防止&quot;
            String message = chatRecord.getBody();
            String mNick = chatRecord.getSender_resource();
            // Server bodies may carry HTML-escaped quotes, which are restored before the body is
            // parsed into a ChatMessage.
            message = message.replaceAll("&quot;", "\"");

            String mFromId = CharUtils.resolveFromUserId(chatRecord.getMessage());
            // Records whose sender cannot be resolved are dropped.
            if (mFromId == null) {
                Log.e("chatui", "++++++++++++++++++Ignore message with empty fromId,detail:" + chatRecord.getMessage());
                continue; //不存在本地
            }
            ChatMessage chatMessage = new ChatMessage(message);
            // Records marked deleted and messages of type 25 or 30 are skipped; type 30 is checked
            // only after the message has been decrypted and marked.
            if (chatRecord.getDeleted() == 1) {
                continue;
            }
            if (chatMessage.getType() == 25) {
                continue;
            }
            // Every kept message gets sendRead set and state 1, and its sender is overwritten with
            // the id resolved from the raw record.
            chatMessage.setSendRead(true);
            //解密数据
            decryptDES(chatMessage);
            chatMessage.setFromUserId(mFromId);
            chatMessage.setFrom(mFromId);
            chatMessage.setMessageState(1);//接收的消息都是成功的

            int chatType = chatMessage.getType();
            // Messages sent by the login user are marked as their own, except one sent to
            // themselves with sender resource "computer", which stays unmarked and so shows as
            // received.
            if (mFromId.equals(mLoginUserId)) {         // 判断是不是自己的消息
                if (chatMessage.getFromUserId().equals(chatMessage.getToUserId())) {// 针对发给自己的消息的特殊处理
                    if (!"computer".equals(mNick)) {
                        chatMessage.setMySend(true);
                    }
                } else {
                    chatMessage.setMySend(true);
                }
            }

            if (chatType == 30) {
                continue;
            }
            messageList.add(chatMessage);
        }

        //重要 数据翻转
        List<ChatMessage> messageList1 = new ArrayList<>();
        // Copies the list in reverse: with three messages, i runs from 1 to 3 and picks indices 2,
        // 1, 0. The reversed list is the one inserted or compared below.
        for (int i = 1; i <= messageList.size(); i++) {
            messageList1.add(messageList.get(messageList.size() - i));
        }

        List<ChatMessage> dbNewFilterMessage = new ArrayList<>();
        // With no local history, the reversed list is inserted in one batch, while the listener
        // receives the list in server order with isAllSame false.
        if (!hasData) { //表示本地原来没有数据，请求的直接插入
            dbNewFilterMessage.addAll(messageList);
            ChatMessageDao.getInstance().insertMessageListToDao(mLoginUserId, userId, messageList1);
            removeUserId(userId);//这个userid的数据请求完毕，移除
            listener.refreshAfterFilterMessage(false, dbNewFilterMessage);
            return;
        } else { //表示本地原来有数据，和请求的作比较，相同的不插入
            // Otherwise the 50 newest local messages become the comparison set.
            dbNewFilterMessage = ChatMessageDao.getInstance().getSingleChatMessages(mLoginUserId, userId, decimalTime, 50);
        }

        // Builds one string of packetId;timeSend; pairs for all local messages; the checks below
        // use substring search in it.
        StringBuilder stringBuilder = new StringBuilder();
        for (ChatMessage chatMessage : dbNewFilterMessage) {
            //客户端为发送中状态的，而服务器端已经存在，那么就改为发送成功
            if (chatMessage.isMySend() && chatMessage.getMessageState() == 0) {
                chatMessage.setMessageState(2);
            }
            stringBuilder.append(chatMessage.getPacketId() + ";" + chatMessage.getTimeSend() + ";");
        }

        isAllSame = true;
        for (ChatMessage chatMessage : messageList1) {
            //服务器返回的消息可能缺packetId，此时以时间timesend判断
            if (!TextUtils.isEmpty(chatMessage.getPacketId()) || !stringBuilder.toString().contains("" + chatMessage.getTimeSend())) {
                if (chatMessage.getPacketId() == null || !stringBuilder.toString().contains(chatMessage.getPacketId())) {
                    ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, userId, chatMessage);
                    isAllSame = false; //本地数据库和服务器返回数据不相同，重新刷新
                }
            }
        }

        // The id is released before the listener is called; a null listener ends the method here,
        // after the saves.
        removeUserId(userId);//数据判断完毕，移除
        if (listener == null) {
            return;
        }
        // If nothing was saved, the local list loaded above is reused; otherwise the 50 newest
        // rows are read again so they include the new rows.
        if (isAllSame) { //服务器返回的信息都在本地数据中，可以直接刷新
            listener.refreshAfterFilterMessage(true, dbNewFilterMessage); //数据相同，刷新
        } else { //如果数据不一样
            dbNewFilterMessage = ChatMessageDao.getInstance().getSingleChatMessages(mLoginUserId, userId, decimalTime, 50);
            listener.refreshAfterFilterMessage(false, dbNewFilterMessage); //数据不同，重新读取后刷新
        }

        if (isFooterLoad) {
            listener.footerFinish(InternationalizationHelper.getString("A02_03_L20"));
        }
    }


    /**
     * Replaces the content with its DES-decrypted form only when isEncrypt is 1; a decryption
     * error is printed and the content stays as received.
     */
    private void decryptDES(ChatMessage chatMessage) {
        if (chatMessage.getIsEncrypt() == 1) {
            try {
                chatMessage.setContent(DES.decryptDES(chatMessage.getContent(), "YOUR_DES_KEY"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param toUserId 群聊删除时的roomJid
     */
    private void deleteMessageListFromServer(String action, String messageIdList, String toUserId) {
        // Asks the server to delete the given message ids. The group action adds roomJid and uses
        // the group endpoint, the single-chat action uses the single endpoint, and any other
        // action leaves the URL empty. Only failures give user feedback, as a toast.
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("messageIds", messageIdList);
        String url = "";
        if ("MUC_CHAT_DELETE".equals(action)) {
            url = MyApplication.getInstance().getConfig().USER_DEL_MULTI_MUC_CHATMESSAGE;
            params.put("roomJid", toUserId);
        } else if ("SINGLE_CHAT_DELETE".equals(action)) {
            url = MyApplication.getInstance().getConfig().USER_DEL_MULTI_CHATMESSAGE;
        }

        HttpUtils.post()
                .url(url)
                .params(params)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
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

    private void querySingleChatLocalMessage(final String userId) {

    }

    /**
     * Reloads the login user's profile. The in-memory user and preferences are updated only when
     * the code is 1 and the local database update returns true. LoadLoginInfoEvent is posted
     * before the last area code, telephone and accid are written, and MessageUserInfoUpdate after
     * all of them.
     */
    private void loadLoginUserInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("userId", MyApplication.getInstance().getLoginUserId());
        HttpUtils.post()
                .url(MyApplication.getInstance().getConfig().USER_GET_URL)
                .params(params)
                .build()
                .execute(new IChatCallBack<User>(User.class) {
                    @Override
                    public void onResponse(ObjectResult<User> result) {
                        if (result.getResultCode() == 1) {
                            User user = result.getData();
                            boolean b = UserDao.getInstance().updateByUser(user);
                            if (b) {
                                MyApplication.getInstance().setLoginUser(user);
                                UserSp.getInstance(MyApplication.getInstance()).setAreaCode(result.getData().getAreaCode());
                                UserSp.getInstance(MyApplication.getInstance()).setVIP(result.getData().getVipUser());
                                UserSp.getInstance(MyApplication.getInstance()).setDividend(result.getData().getDividends());
                                UserSp.getInstance(MyApplication.getInstance()).setDividend2(result.getData().getDividends2());
                                EventBus.getDefault().post(new LoadLoginInfoEvent());
                                UserSp.getInstance(MyApplication.getInstance()).setLastAreacode(user.getCountryId() + "");
                                UserSp.getInstance(MyApplication.getInstance()).setTelephone(user.getPhone());
                                UserSp.getInstance(MyApplication.getInstance()).setAccid(user.getAccid());
                                EventBus.getDefault().post(new MessageUserInfoUpdate());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        Log.e(TAG, "onError: " + e.toString());
                    }
                });
    }

    /**
     * Static, so one listener is shared by every job and instance and stays set until replaced;
     * callbacks call it directly.
     */
    private static FilterListener listener;

    public static void setFilterListener(FilterListener mListener) {
        listener = mListener;
    }

    /**
     * Receives group-filter results: refreshAfterFilterMessage with the list to show and whether
     * it matched local data, and footerFinish with a localized text for footer loads or an empty
     * text after a failure.
     */
    public interface FilterListener {

        void refreshAfterFilterMessage(boolean isAllSame, List<ChatMessage> newFilterMessageList);

        void footerFinish(String msg);
    }
}
