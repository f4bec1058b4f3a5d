/*
 * Prepares, stores and sends chat messages for one conversation; it also saves drafts, stores
 * server-fetched history, opens the circle-share screen and uploads voice clips for translation.
 * mSendSingleMessage fills in the sender, time, encryption flag and ids, checks the blacklist,
 * writes the row through ChatMessageDao and passes the message to sendXmppMessage, which picks a
 * command and calls SendMessageHelper. Media of types 2, 3, 6 and 9 that are not yet uploaded are
 * saved, uploaded through an anonymous HttpModel, rewritten under the same _id and then sent.
 * compressImage feeds mSendImageMessage, which feeds mSendSingleMessage. Results produced on pool
 * threads come back through a main-looper Handler.
 */
package com.zenbevel.ichat.mvp.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.briribex.common.util.PhoneUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.SendMessageHelper;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.message.XmppMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.helper.FileDataHelper;
import com.zenbevel.ichat.helper.UploadService;
import com.zenbevel.ichat.mvp.listener.IDealCallback;
import com.zenbevel.ichat.mvp.view.BaseChatContract;
import com.zenbevel.ichat.ui.circle.range.SendTimeCircleActivity;
import com.zenbevel.ichat.ui.mucfile.XfileUtils;
import com.zenbevel.ichat.util.PreferenceUtils;
import com.zenbevel.ichat.util.ThreadManager;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.xmpp.ListenerManager;
import com.zenbevel.ichat.xmpp.util.XmppStringUtil;
import com.zenbevel.im.moss.TCPClient;
import com.zenbevel.im.moss.common.command.Command;
import com.garlafen.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import utils.filecol.FileSdInitUtil;

public class BaseChatModel implements BaseChatContract.IChatModel {

    private Context context;

    /**
     * Bound to the main looper so results produced on ThreadManager's pool, as in translateVoice,
     * reach their callbacks on the UI thread.
     */
    private Handler handler;
    /**
     * Cached login id. getLoginUserId reloads it from MyApplication whenever it is empty, and
     * setLoginUserId reloads it unconditionally. mSendImageMessage reads the field directly and
     * bypasses that reload.
     */
    private String mLoginUserId;
    /**
     * Cached nickname, filled lazily by getLoginUserName. mSendSingleMessage reads the nickname
     * from MyApplication instead of from this field.
     */
    private String loginUserName;
    private String loginUserPassword;
    /**
     * Conversation partner id copied from mFriend. onSaveContent and saveMessageFromServer key
     * their database and preference writes by it.
     */
    private String friendId;
    private Friend mFriend;

    /**
     * Leaves mFriend and friendId null. onSaveContent, saveMessageFromServer and the non-self
     * branch of mSendSingleMessage therefore need the two-argument constructor.
     */
    public BaseChatModel(Context context) {
        this.context = context;
        this.mLoginUserId = MyApplication.getInstance().getLoginUserId();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * friend must be non-null, because its user id is read immediately.
     */
    public BaseChatModel(Context context, Friend friend) {
        this.context = context;
        this.mFriend = friend;
        this.friendId = mFriend.getUserId();

        this.mLoginUserId = MyApplication.getInstance().getLoginUserId();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * If the id was empty at construction, the first call after it becomes available in
     * MyApplication picks it up.
     */
    public String getLoginUserId() {
        if (TextUtils.isEmpty(mLoginUserId)) {
            mLoginUserId = MyApplication.getInstance().getLoginUserId();
        }
        return mLoginUserId;
    }

    public void setLoginUserId() {
        mLoginUserId = MyApplication.getInstance().getLoginUserId();
    }

    public String getLoginUserName() {
        if (TextUtils.isEmpty(loginUserName)) {
            loginUserName = MyApplication.getInstance().getLoginUser().getNickName();
        }
        return loginUserName;
    }

    public void setLoginUserName() {
        loginUserName = MyApplication.getInstance().getLoginUser().getNickName();
    }

    //压缩图片，有接收者时随后发送
    @Override
    public void compressImage(final TCPClient coreService, final ChatMessage compressMessage, final IDealCallback iDealCallback) {
        // A null path becomes an empty path, because new File(null) throws NullPointerException.
        File imgFile = new File(compressMessage.getFilePath() == null ? "" : compressMessage.getFilePath());
        // Compression is asynchronous, and its outcome arrives only through the listener below.
        // The output file is written to the app's internal Luban cache directory.
        Luban.with(MyApplication.getContext())
                .load(imgFile)
                .ignoreBy(200)
                .putGear(2)
                .setTargetDir(FileSdInitUtil.getInstance().getmCachelubanDirInside())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.e("zq", "开始压缩");
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The original path is kept in fileOPath before filePath is pointed at the
                        // compressed copy. mSendImageMessage restores it from there after a
                        // successful send.
                        compressMessage.setFileOPath(compressMessage.getFilePath() == null ? "" : compressMessage.getFilePath());
                        compressMessage.setFilePath(file.getAbsolutePath());
                        compressMessage.setFileName(file.getAbsolutePath());
                        // With a recipient, the compressed image is sent at once. Without one, the
                        // caller only wanted the file, so onSuccess receives the File rather than
                        // a ChatMessage.
                        if (!TextUtils.isEmpty(compressMessage.getToUserId())) {
                            // 发送图片
                            mSendImageMessage(coreService, compressMessage, iDealCallback);
                        } else {
                            iDealCallback.onSuccess(file);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("zq", "压缩失败");
                        // The setters above run only on success, so failure reports the message
                        // with its original filePath untouched.
                        iDealCallback.onFailed(compressMessage);
                    }
                }).launch();

    }

    @Override
    public void onSaveContent(String content, List<ChatMessage> mChatMessages) {
        // All whitespace, newlines included, is removed. A draft of only spaces therefore counts
        // as empty, and a stored draft loses its inner spaces: "see you" is kept as "seeyou".
        String draft = content.replaceAll("\\s", "").replaceAll("\\n", "");
        // An empty draft restores the conversation preview from the last message, or clears it
        // with content "", type 1 and time 0 when there are no messages. A non-empty draft is
        // stored as the preview behind a fixed prefix, with the current time.
        if (TextUtils.isEmpty(draft)) {
            if (XfileUtils.isNotEmpty(mChatMessages)) {
                // 以最后一条消息更新会话
                ChatMessage chatMessage = mChatMessages.get(mChatMessages.size() - 1);
                FriendDao.getInstance().updateFriendContent(getLoginUserId(), friendId,
                        chatMessage.getContent(), chatMessage.getType(), chatMessage.getTimeSend(), chatMessage.getPacketId());
            } else {
                FriendDao.getInstance().updateFriendContent(getLoginUserId(), friendId,
                        "", 1, 0, "");
            }
        } else {
            // 保存草稿
            FriendDao.getInstance().updateFriendContent(getLoginUserId(), friendId, "&8824" + draft,
                    1, TimeUtils.sk_time_current_time(), "");
        }
        // The draft key combines friendId and the login id. It is written even when the draft is
        // empty, so a cleared draft replaces the old one.
        PreferenceUtils.putString(context, "WAIT_SEND" + friendId + getLoginUserId(), draft);
    }

    /**
     * 分享至朋友圈
     *
     * @param message
     */
    @Override
    public void shareToMyCircle(ChatMessage message, IDealCallback iDealCallback) {
        // Picks the circle-post screen by message type. Types 6 and 3 send length, URL and size as
        // media mode 3, and only type 3 is tagged "share". Type 2 sends its URL as both oUrl and
        // tUrl in mode 1. Type 50 opens a link post and type 1 a text post.
        if (message.getType() == 6) {// 视频
            JSONObject json = new JSONObject();
            json.put("length", message.getTimeLen());
            json.put("oUrl", message.getContent());
            json.put("size", message.getFileSize());
            String jsonString = json.toJSONString();
            SendTimeCircleActivity.startMeDia(context, 3, null, jsonString);
        } else if (message.getType() == 50) {
            //卡片跳转
            SendTimeCircleActivity.startLink(context, 2, null, message.getContent(), null);
        } else if (message.getType() == 1) {
            //文字
            SendTimeCircleActivity.startText(context, 0, null, message.getContent());
        } else if (message.getType() == 2) {
            JSONObject json = new JSONObject();
            String oUrl = message.getContent();
            json.put("oUrl", oUrl);
            json.put("tUrl", oUrl);
            String jsonString = json.toJSONString();
            SendTimeCircleActivity.startMeDia(context, 1, "share", jsonString);
        } else if (message.getType() == 3) {
            JSONObject json = new JSONObject();
            json.put("length", message.getTimeLen());
            json.put("oUrl", message.getContent());
            json.put("size", message.getFileSize());
            String jsonString = json.toJSONString();
            SendTimeCircleActivity.startMeDia(context, 3, "share", jsonString);
        }
        // Reached for every type, including types that opened no screen, so onSuccess does not
        // mean a post screen was shown.
        iDealCallback.onSuccess(message);
    }

    /**
     * 保存消息
     *
     * @param msgList
     */
    @Override
    public void saveMessageFromServer(List<ChatMessage> msgList, IDealCallback iDealCallback) {
        // Rewrites each message into a delivered, read local row and saves the ones the type
        // filter accepts.
        int size = msgList.size();
        for (int i = 0; i < size; i++) {
            ChatMessage message = msgList.get(i);

            if (message.getType() != XmppMessage.TYPE_26) {
                LogUtils.autoVideoLog().i("packetId="+message.getMessageId() +"||messageId="+message.getMessageId()+"||content="+message.getContent());
            }

            // Deleted messages are skipped before any field is touched, so they are neither stored
            // nor given ids.
            if (message.getDeleted() == 1) {
                // 假如是删除的消息，不用处理了。
                continue;
            }

            //已读
            message.setSendRead(true);

            // Messages coming from the server are marked as read, as uploaded and, below, as
            // message state 1.
            message.setHasUploaded(true);

            // A missing packetId falls back to messageId, or else to a random UUID with its dashes
            // removed, which gives a 32-character hex string.
            if (TextUtils.isEmpty(message.getPacketId())) {
                if (TextUtils.isEmpty(message.getMessageId())) {
                    message.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
                } else {
                    message.setPacketId(message.getMessageId());
                }
            }
            // 上传成功为1
            message.setMessageState(1);

            int type = message.getType();

            // Ownership is decided against MyApplication's current login id, not against the
            // cached field.
            if (message.getFromUserId().equals(MyApplication.getInstance().getLoginUserId())) {//自己发送的消息
                message.setMySend(true);
            } else {
                message.setMySend(false);
            }
            // Second-based timestamps from timeSendO are scaled to milliseconds, and the 1000L
            // keeps the product in long arithmetic. Otherwise timeSend stays as received.
            if (TimeUtils.timeSendIsSecond(message.getTimeSendO())) {// 是秒 修正为毫秒
                message.setTimeSend(message.getTimeSendO() * 1000L);
            }

            // Types that messageFilter rejects are still modified above, but they are never
            // written to the database.
            if (XmppStringUtil.messageFilter(type)) {
                // 保存到本地数据库
                ChatMessageDao.getInstance().saveNewSingleChatMessage(MyApplication.getInstance().getLoginUserId(), friendId, message);
            }
        }
        // Called once, synchronously, after the loop, with mFriend rather than the messages.
        // mFriend is null when the one-argument constructor was used.
        iDealCallback.onSuccess(mFriend);
    }

    /**
     * 翻译声音
     *
     * @param params
     * @param iDealCallback
     */
    @Override
    public void translateVoice(final Map<String, String> params, final String filePath, final IDealCallback iDealCallback) {
        // The upload blocks, so it runs on ThreadManager's pool. The response string is posted to
        // the main thread and always delivered through onSuccess, even when it is empty or null.
        ThreadManager.getPool().execute(new Runnable() {
            @Override
            public void run() {
                List<String> fileList = new ArrayList<>();
                fileList.add(filePath);
                LogUtils.log().d("上传录音文件地址：：" + filePath);
                LogUtils.log().d("翻译服务器：：" + MyApplication.getInstance().getConfig().UPLOAD_RECORDER_URL);
                UploadService edao = new UploadService();
                final String result = edao.uploadFile(MyApplication.getInstance().getConfig().UPLOAD_RECORDER_URL, params, fileList);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        iDealCallback.onSuccess(result);
                    }
                });
            }
        });
    }

    /**
     * Completes an outgoing message, then sends it either directly or after a media upload. It
     * needs mFriend for the sender name unless the recipient is the user's own id.
     */
    @Override
    public void mSendSingleMessage(final TCPClient mService, ChatMessage message, final IDealCallback iDealCallback) {

        message.setFromUserId(getLoginUserId());
        message.setFrom(getLoginUserId());
        message.setToUserId(message.getToUserId());
        message.setTo(message.getToUserId());
        // 发消息的时候获取自己的昵称

        if (message.getToUserId().equals(message.getFromUserId())) {
            // A message to one's own id gets a fixed sender label instead of a nickname.
            message.setFromUserName("我的手机");
        } else {
            // In a room (roomFlag 1), the member's room nickname is preferred, falling back to the
            // account nickname when it is blank.
            if (mFriend.getRoomFlag() == 1) {
                if (!TextUtils.isEmpty(mFriend.getRoomMyNickName())) {
                    message.setFromUserName(mFriend.getRoomMyNickName());
                } else {
                    message.setFromUserName(MyApplication.getInstance().getLoginUser().getNickName());
                }
            } else {
                message.setFromUserName(MyApplication.getInstance().getLoginUser().getNickName());
            }
        }

        message.setMySend(true);

        // Any earlier timestamp is overwritten with the send time.
        message.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());

        // The encryption flag comes from preferences. A missing or empty value gives 0, "true"
        // gives 1 and "false" gives 0; any other value keeps whatever the message already carried.
        String isEncrypt = PreferenceUtils.getString(MyApplication.getContext(), "isEncrypt");
        if (TextUtils.isEmpty(isEncrypt)) {
            message.setIsEncrypt(0);
        } else {
            if (isEncrypt.equals("true")) {
                message.setIsEncrypt(1);
            } else if (isEncrypt.equals("false")) {
                message.setIsEncrypt(0);
            }
        }

        // Blocked recipients return here, before ids are assigned or anything is saved, and
        // iDealCallback is never called. mIsInBlackList has already shown the failed state.
        if (mIsInBlackList(message))
            return;


        // 设置消息的packetId
        if (TextUtils.isEmpty(message.getPacketId())) {
            // If neither id is set, one new UUID is used for both. If only messageId is set, it is
            // copied into packetId, and if only packetId is set, it is copied into messageId. If
            // both are set, they are left alone. Example: packetId "p1" with an empty messageId
            // ends with both as "p1".
            String msgId = PhoneUtil.getUUID();
            if (TextUtils.isEmpty(message.getMessageId())) {
                message.setMessageId(msgId);
                message.setPacketId(msgId);
            } else {
                message.setPacketId(message.getMessageId());
            }
        } else {
            if (TextUtils.isEmpty(message.getMessageId())) {
                message.setMessageId(message.getPacketId());
            }
        }
        // The retry budget depends on the message type, through ChatMessageDao.fillReCount.
        message.setReSendCount(ChatMessageDao.fillReCount(message.getType()));

        // Types 2, 3, 6 and 9 that are not yet uploaded are saved with their local path first, so
        // a row exists for the later update by _id. Other messages take the else branch.
        if (!message.isUpload() && (message.getType() == 2
                || message.getType() == 3
                || message.getType() == 6
                || message.getType() == 9)) {
            ChatMessageDao.getInstance().saveNewSingleChatMessage(getLoginUserId(), message.getToUserId(), message);
            // 发送媒体消息时先将本地文件上传至服务器，更新地址

            new HttpModel<Void>() {}.httpUploadImFile(message, new IDealCallback() {
                @Override
                public void onSuccess(Object o) {
                    // The uploaded copy is written over the saved row, while the caller still
                    // receives the original message object.
                    ChatMessage cMessage = (ChatMessage) o;

                    cMessage.setHasUploaded(true);// 上传成功 只作标记
                    cMessage.set_id(message.get_id());// 此为上传成功，非复制，所以id需要和未上传成功的msg保持一致，才能进行update,
                    if (ChatMessageDao.getInstance().creatOrUpdate(getLoginUserId(), message.getTo(), cMessage)) {// 更新上传成功后的图片/语音地址
                        iDealCallback.onSuccess(message);
                    }
                    // Sent whether or not the database update succeeded; only the UI callback
                    // depends on it.
                    sendXmppMessage(message);
                }

                @Override
                public void onProgress(long progress, ChatMessage message) {
                    Log.e("上传 Progress>>>>>", progress + "");
                    iDealCallback.onProgress(progress, message);
                }


                @Override
                public void onFailed(Object o) {
                    ChatMessage failedMessage = (ChatMessage) o;
                    // State 2 records the failure in the database through updateSendMessageState,
                    // which finds the row by the _id given at the earlier save.
                    failedMessage.setMessageState(2);
                    updateSendMessageState(failedMessage);
                    iDealCallback.onFailed(o);
                }

                @Override
                public void onError(String errorMessage) {

                }
            });

        } else {
            // Text and already-uploaded messages are saved, the caller is notified only if the
            // save succeeds, and the message is sent regardless.
            if (ChatMessageDao.getInstance().saveNewSingleChatMessage(getLoginUserId(), message.getToUserId(), message)) {
                // 会话与消息更新成功后，更新UI
                iDealCallback.onSuccess(message);
            }
            sendXmppMessage(message);
        }
    }

    /**
     * A non-empty isShareToGroup overrides the group flag: "true" gives GROUP_MESSAGE and any
     * other text gives CHAT_MESSAGE. When isShareToGroup is empty, isGroup decides.
     */
    private void sendXmppMessage(ChatMessage msg) {
        if (!TextUtils.isEmpty(msg.getIsShareToGroup())) {// 根据发布至群组的状态设置command
            if ("true".equals(msg.getIsShareToGroup())) {// true代表发布至群内
                msg.setCommand(Command.GROUP_MESSAGE);
            } else {
                msg.setCommand(Command.CHAT_MESSAGE);
            }
        } else {
            if (msg.isGroup()) {
                msg.setCommand(Command.GROUP_MESSAGE);
            } else {
                msg.setCommand(Command.CHAT_MESSAGE);
            }
        }

        SendMessageHelper.sendMessage(msg);
    }

    /**
     * Loads the login user's whole blacklist on every call and scans it for the recipient. A toast
     * is shown for each matching entry, and listeners are told state 2.
     */
    @Override
    public boolean mIsInBlackList(ChatMessage message) {

        List<Friend> blacklist = FriendDao.getInstance().getAllBlacklists(getLoginUserId());
        int isOnBlacklist = 0;
        for (Friend friend : blacklist) {
            if (friend.getUserId().equals(message.getToUserId())) {
                ToastUtil.showToast(MyApplication.getContext(), InternationalizationHelper.getString("A02_01_L161"));
                isOnBlacklist++;
            }
        }
        if (isOnBlacklist != 0) {
            ListenerManager.getInstance().notifyMessageSendStateChange(getLoginUserId(), message.getToUserId(), message, 2);// 显示发送失败的状态，但并不更新数据库
            return true;
        }

        return false;
    }

    /**
     * The row is looked up by from, to and _id, so the message must already have been saved and
     * carry its local _id.
     */
    @Override
    public void updateSendMessageState(ChatMessage chatMessage) {
        ChatMessageDao.getInstance().updateMessageSendState(chatMessage.getFromUserId(), chatMessage.getToUserId(), chatMessage.get_id(), chatMessage.getMessageState());
    }

    @Override
    public void mSendImageMessage(final TCPClient TcpClientInterface, ChatMessage message, final IDealCallback iDealCallback) {

        String filepath = message.getFilePath();
        // filePath must be non-null, since new File(null) throws NullPointerException.
        final File file = new File(filepath);

        // A missing file ends the call here without calling either callback.
        if (!file.exists()) {// 文件不存在，取消发送
            return;
        }
        long filesize = file.length();

        // Type 2 routes the image into the upload branch of mSendSingleMessage when isUpload() is
        // false. Content is cleared and hasUploaded is reset before that.
        message.setType(2);

        message.setHasUploaded(false);
        message.setContent("");
        String pfilePath = file.getAbsolutePath();
        message.setFilePath(pfilePath);
        message.setFileName(pfilePath);
        message.setFileSize((int) filesize);
        // The first two values returned for the file are stored in location_x and location_y.
        int[] param = FileDataHelper.getImageParamByIntsFile(pfilePath);

        message.setLocation_x(String.valueOf(param[0]));
        message.setLocation_y(String.valueOf(param[1]));

        mSendSingleMessage(TcpClientInterface, message, new IDealCallback() {

            @Override
            public void onSuccess(Object o) {
                // saveMessage is the object that mSendSingleMessage passed on. The path switch
                // below is applied both to it and to the database row found by packetId.
                ChatMessage saveMessage = (ChatMessage) o;
                File newFile = new File(saveMessage.getFilePath());
                if (newFile.exists()) {// 此文件还在，恢复原图片地址
                    saveMessage.setFilePath(saveMessage.getFileOPath());
                    ChatMessageDao.getInstance().updateFilePath(mLoginUserId, saveMessage.getToUserId(), saveMessage.getPacketId(), saveMessage.getFilePath());
                }
                iDealCallback.onSuccess(saveMessage);
            }

            @Override
            public void onFailed(Object o) {
                ChatMessage saveMessage = (ChatMessage) o;
                iDealCallback.onFailed(saveMessage);
            }

            @Override
            public void onError(String errorMessage) {

            }
        });
    }


    @Override
    public void mSendFileMessage(TCPClient TcpClientInterface, Map<String, Object> imageMap, IDealCallback iDealCallback) {

    }

    @Override
    public void mSendVideoMessage(TCPClient TcpClientInterface, Map<String, Object> imageMap, IDealCallback iDealCallback) {

    }

    @Override
    public void mSendVoiceMessage(TCPClient TcpClientInterface, Map<String, Object> imageMap, IDealCallback iDealCallback) {

    }

}
