/*
 * Builds, stores and sends outgoing chat messages over the TCP client, and tracks the ones the
 * server has not yet acknowledged. Media messages are saved and uploaded first, then go through
 * sendMessage(ChatMessage). That method checks the target, fills in the sender fields and queues
 * the save, pending registration, send and unacknowledged record on the TCP client. A
 * check-receipts packet lists the unacknowledged packet ids, and the server's reply drives
 * reSendNoReceipts, which marks confirmed messages sent and resends the rest one second apart. A
 * static Handler loop fires every 20 seconds while isLoop is set; login allows one packet per two
 * seconds, and quit stops the loop and closes the connection.
 */
package com.zenbevel.ichat;

import android.os.Handler;
import android.util.Log;

import com.briribex.common.util.PhoneUtil;
import com.zenbevel.base.utils.GsonUtil;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.NoReceipts;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.db.dao.NoReceiptMessageDao;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.mvp.listener.IDealCallback;
import com.zenbevel.ichat.mvp.model.HttpModel;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.xmpp.IMMessageManager;
import com.zenbevel.ichat.xmpp.ListenerManager;
import com.zenbevel.im.moss.TCPClient;
import com.zenbevel.im.moss.common.command.Command;
import com.zenbevel.im.moss.packet.CheckReceiptPackage;
import com.zenbevel.im.moss.packet.LoginRequestPacket;
import com.zenbevel.im.moss.packet.QuitPacket;
import com.media.ui.log.ULog;
import com.garlafen.utils.ChatMsgConvertUtil;
import com.tormenia.baselib.utils.DeviceInfoUtil;

import helper.LogHelper;

import java.util.List;
import java.util.UUID;

/**
 * 发送消息助手
 */

public class SendMessageHelper {
    /****************************************************************************************************
     * 发送消息 Start
     */

    private static boolean isLoop;
    /**
     * Callback that loop_run invokes while unacknowledged messages remain; set through
     * setCallBack, and when it is null the loop only reschedules itself.
     */
    private static Runnable reconnect_run;

    /**
     * Addresses the message from the friend and the logged-in user, using one fresh id as both
     * message id and packet id; roomFlag 1 selects the group command.
     */
    public static void sendNeedUploadMessage(ChatMessage message, final Friend friend) {
        final String uuid = PhoneUtil.getUUID();
        message.setMessageId(uuid);
        message.setPacketId(uuid);
        message.setTo(friend.getUserId());
        message.setToUserId(friend.getUserId());
        message.setToUserName(friend.getNickName());
        message.setFrom(MyApplication.getInstance().getLoginUserId());
        message.setFromUserId(MyApplication.getInstance().getLoginUserId());
        message.setFromUserName(MyApplication.getInstance().getLoginUser().getNickName());
        message.setAvatar(MyApplication.getInstance().getLoginUser().getAvatarUrl());
        message.setCommand(friend.getRoomFlag() == 1 ? Command.GROUP_MESSAGE : Command.CHAT_MESSAGE);
        message.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
        message.setMySend(true);
        // Final reference so the anonymous upload callback can reach the original message.
        final ChatMessage finalChatMessage = message;
        if (!message.isUpload() &&
                (message.getType() == 2 || message.getType() == 3
                        || message.getType() == 6
                        || message.getType() == 5
                        || message.getType() == 9)) {
            // Types 2, 3, 5, 6 and 9 that are not yet uploaded are saved before the upload, so
            // onSuccess can copy this message's _id onto the returned copy and creatOrUpdate
            // writes to the same stored record.
            ChatMessageDao.getInstance().saveNewSingleChatMessage(
                    MyApplication.getInstance().getLoginUserId(), message.getToUserId(),
                    message);
            new HttpModel<Void>() {
            }.httpUploadImFile(message, new IDealCallback() {
                @Override
                public void onSuccess(final Object object) {
                    ChatMessage reChatMessage = (ChatMessage) object;
                    reChatMessage.setHasUploaded(true);
                    reChatMessage.set_id(finalChatMessage.get_id());
                    ChatMessageDao.getInstance().creatOrUpdate(MyApplication.getInstance().getLoginUserId(),
                            finalChatMessage.getTo(), reChatMessage);
                    // Sends the original message rather than the uploaded copy; sendMessage runs
                    // the validity checks again and saves it once more on the TCP client's task.
                    sendMessage(finalChatMessage);

                }

                @Override
                public void onProgress(long l, ChatMessage chatMessage) {
                    Log.e("上传 Progress>>>>>", l + "");
                }

                @Override
                public void onFailed(Object object) {
                    ChatMessage chatMessage = (ChatMessage) object;
                    chatMessage.setMessageState(2);
                    ChatMessageDao.getInstance().updateMessageSendState(finalChatMessage.getFromUserId(),
                            finalChatMessage.getToUserId(), finalChatMessage.get_id(), finalChatMessage.getMessageState());
                }

                // An error report leaves the stored message unchanged and sends nothing.
                @Override
                public void onError(String errorMessage) {

                }
            });
        } else {
            // Any other type, or a message already uploaded, is saved and sent directly.
            ChatMessageDao.getInstance().saveNewSingleChatMessage(
                    MyApplication.getInstance().getLoginUserId(), message.getToUserId(),
                    message);
            sendMessage(message);
        }
    }

    /**
     * Looks up the target in the logged-in user's friend records and allows sending when none
     * exists. In a room (roomFlag 1), group status 1 or 2 blocks sending, and a silenced flag
     * blocks every role except "1" and "2". For a non-room target, the blacklist checks apply only
     * when isGroup is false. Each refusal shows a localized toast and returns false.
     */
    public static boolean isValid(String toUserID, boolean isGroup) {
        Friend friend = FriendDao.getInstance().getFriend(MyApplication.getInstance().getLoginUserId(), toUserID);
        if (friend != null) {
            if (friend.getRoomFlag() == 1) {
                if (friend.getGroupStatus() == 1) {
                    ToastUtil.showToast(MyApplication.getContext(), InternationalizationHelper.getString("A02_05_L010"));
                    return false;
                } else if (friend.getGroupStatus() == 2) {
                    ToastUtil.showToast(MyApplication.getContext(), InternationalizationHelper.getString("A02_05_L011"));
                    return false;
                } else {
                    if (friend.isSlientFlag() && (!friend.getRole().equals("1") && !friend.getRole().equals("2"))) {
                        ToastUtil.showToast(MyApplication.getContext(), InternationalizationHelper.getString("A02_02_L107"));
                        return false;
                    }
                }
            } else {
                if (!isGroup) {
                    if (friend.getIsBeenBlack() == 1) {
                        ToastUtil.showToast(MyApplication.getContext(), InternationalizationHelper.getString("A02_01_L178"));
                        return false;
                    }
                    if (friend.getBlacklist() == 1) {
                        ToastUtil.showToast(MyApplication.getContext(), InternationalizationHelper.getString("A02_05_L049"));
                        return false;
                    }
                }

            }
        }
        return true;
    }

    /**
     * The packet id of a fetched record that has none: the same record always gets the same id, so
     * a record fetched again matches its stored copy.
     */
    public static String getUUID(String chatId, String fromUserId, long timeSend, String content) {
        // nameUUIDFromBytes builds an MD5-based version-3 UUID from the comma-joined fields in the
        // platform default charset. Removing the dashes leaves 32 hex characters.
        return UUID.nameUUIDFromBytes((chatId + "," + fromUserId + "," + timeSend + "," + content).getBytes())
                .toString().replaceAll("-", "");
    }

    /**
     * Random version-4 UUID with the dashes removed, which gives 32 hex characters.
     */
    public static String getUUID() {
        String uuid = UUID.randomUUID().toString();
        uuid = uuid.replaceAll("-", "");
        return uuid;
    }

    /**
     * Returns null when nobody is logged in or toUserId is null, and every caller in this class
     * checks for that. The one uuid serves as both message id and packet id. objectId is the type
     * as text, so type 1 gives "1". isGroup only sets the flag, because the command is always the
     * caller's.
     */
    public static ChatMessage build(String toUserId, String toUserName, Byte command, int type,
                                    String content, int is_readdel, boolean isGroup) {
        User from = MyApplication.getInstance().getLoginUser();
        if (from == null || toUserId == null) {
            ULog.e("sendMessage, " + (from == null ? "self is null" : "to userId is null"));
            return null;
        }
        String uuid = getUUID();
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setMessageId(uuid);
        chatMessage.setPacketId(uuid);
        chatMessage.setCommand(command);
        chatMessage.setType(type);
        chatMessage.setObjectId("" + type);
        chatMessage.setContent(content);
        chatMessage.setMySend(true);
        chatMessage.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
        chatMessage.setAvatar(from.getAvatarUrl());

        chatMessage.setFrom(from.getUserId());
        chatMessage.setFromUserName(from.getNickName());
        chatMessage.setFromUserId(from.getUserId());

        chatMessage.setTo(toUserId);
        chatMessage.setToUserId(toUserId);
        chatMessage.setToUserName(toUserName);

        chatMessage.setIsReadDel(is_readdel);

        chatMessage.setGroup(isGroup);

        return chatMessage;
    }

    public static ChatMessage build(String toUserId, String toUserName, Byte command, int type,
                                    String content) {
        // Defaults to not read-delete (0) and not a group.
        return build(toUserId, toUserName, command, type, content, 0, false);
    }

    /**
     * @param timeLength 语音时间长度
     */
    public static ChatMessage sendMessage(Byte command, String toUserId, String toUserName, int type,
                                          String content, String clang, String textlang, int timeLength) {
        // The message goes straight to sendMsg without isValid, without local storage and without
        // pending or unacknowledged tracking. It returns the built message, or null when build
        // failed.
        ChatMessage message = build(toUserId, toUserName, command, type, content);
        if (message == null) return null;
        message.setClang(clang);
        message.setTextlang(textlang);
        message.setTimeLen(timeLength);
        TCPClient.getInstance().sendMsg(message);
        return message;
    }

    /**
     * Returns false only when build returned null; true means the message was handed to sendMsg,
     * not that it was delivered.
     */
    public static boolean sendMessage(String toUserId, String toUserName, Byte command, int type,
                                      String content) {
        ChatMessage message = build(toUserId, toUserName, command, type, content);
        if (message == null) return false;
        TCPClient.getInstance().sendMsg(message);
        return true;
    }

    public static boolean sendMessage(String toUserId, String toUserName, Byte command, int type,
                                      String content, int isReadDel) {
        ChatMessage message = build(toUserId, toUserName, command, type, content, isReadDel, false);
        if (message == null) return false;
        TCPClient.getInstance().sendMsg(message);
        return true;
    }

    public static boolean sendGroupMessage(String toUserId, String roomId, Byte command, int type,
                                           String content) {
        // The recipient name is empty and the group flag is false; the room is carried only by
        // roomId.
        ChatMessage message = build(toUserId, "", command, type, content, 0, false);
        if (message == null) return false;
        message.setRoomId(roomId);
        TCPClient.getInstance().sendMsg(message);
        return true;
    }

    /**
     * Sends with the SIGNAL command and discards the boolean result.
     */
    public static void sendSignal(String toUserId, String toUserName, int type, String content) {
        sendMessage(toUserId, toUserName, Command.SIGNAL, type, content);
    }

    public static void sendSignal(String toUserId, String toUserName, int type, String content,
                                  int isReadDel) {
        sendMessage(toUserId, toUserName, Command.SIGNAL, type, content, isReadDel);
    }

    /**
     * A SIGNAL of type 105 whose content is a localized text; roomId is set only when it is given.
     */
    public static ChatMessage sendBusyMessage(String toUserId, String toUserName, String roomId) {
        ChatMessage message = build(toUserId, toUserName, Command.SIGNAL, 105,
                InternationalizationHelper.getString("A02_04_L129"));
        if (message == null) return null;
        if (roomId != null) {
            message.setRoomId(roomId);
        }
        TCPClient.getInstance().sendMsg(message);
        return message;
    }

    public static ChatMessage sendBusyMessage(String toUserId, String toUserName) {
        return sendBusyMessage(toUserId, toUserName, null);
    }

    /**
     * Applies the same check and field fill as sendMessage(ChatMessage) but keeps the caller's
     * command. It sends at once on the caller's thread without saving the message or tracking it
     * as pending or unacknowledged.
     */
    public static void sendCustomMessage(final ChatMessage chatMessage) {
        if (!isValid(chatMessage.getToUserId(), chatMessage.isGroup())) return;
        chatMessage.setFrom(chatMessage.getFromUserId());
        chatMessage.setTo(chatMessage.getToUserId());
        chatMessage.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
        chatMessage.setAvatar(MyApplication.getInstance().getLoginUser().getAvatarUrl());
        TCPClient.getInstance().sendMsg(chatMessage);
    }

    /**
     * Checks run on the caller's thread. Storing and sending run on the TCPClient's posted task,
     * in this order: save locally, register as pending, send, then record as unacknowledged.
     * A message built without a command goes as a chat message (a group message when isGroup).
     */
    public static void sendMessage(final ChatMessage chatMessage) {
        // A refused target returns silently here after isValid has shown its toast, and nothing is
        // stored.
        if (!isValid(chatMessage.getToUserId(), chatMessage.isGroup())) return;
        chatMessage.setFrom(chatMessage.getFromUserId());
        chatMessage.setTo(chatMessage.getToUserId());
        if (chatMessage.getCommand() == null) {
            chatMessage.setCommand(chatMessage.isGroup() ? Command.GROUP_MESSAGE : Command.CHAT_MESSAGE);
        }
        // The send time is overwritten at send time, so a message built earlier carries the moment
        // it was queued.
        chatMessage.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
        chatMessage.setAvatar(MyApplication.getInstance().getLoginUser().getAvatarUrl());
        TCPClient.getInstance().post(new Runnable() {
            @Override
            public void run() {
                String loginUserId = MyApplication.getInstance().getLoginUserId();
                ChatMessageDao.getInstance().saveChatMessage(loginUserId, chatMessage
                        .getToUserId(), chatMessage);
                IMMessageManager.getInstance().addWillSendMessage(chatMessage);
                TCPClient.getInstance().sendSynMsg(chatMessage);
                // Recording the message after sending keeps its packet id in every check-receipts
                // list until a reply confirms it and reSendNoReceipts deletes it.
                NoReceiptMessageDao.getInstance().saveMessage(loginUserId, chatMessage);
            }
        });
    }

    /****************************************************************************************************
     * 发送消息 End
     */

    public static boolean enable() {
        // True only when a logged-in user with an id has at least one stored unacknowledged
        // message; an empty or null list is logged and gives false.
        if (MyApplication.getInstance().getLoginUser() == null) return false;
        String userId = MyApplication.getInstance().getLoginUser().getUserId();
        if (userId == null) return false;
        List<ChatMessage> messages = NoReceiptMessageDao.getInstance().getMessages(userId);
        if (messages == null || messages.size() == 0) {
            LogHelper.e("*************** check message is null or size is zero ***************");
            return false;
        }
        return true;
    }

    public static void sendCheckReceipts() {
        if (MyApplication.getInstance().getLoginUser() == null) return;
        String userId = MyApplication.getInstance().getLoginUser().getUserId();
        if (userId == null) return;
        if (!enable()) {
            return;
        }
        List<ChatMessage> messages = NoReceiptMessageDao.getInstance().getMessages(userId);
        // Joins the packet ids of all stored unacknowledged messages for the check-receipts
        // packet.
        StringBuffer buffer = new StringBuffer();
        for (ChatMessage message : messages) {
            buffer.append(message.getPacketId());
            buffer.append(",");
        }
        // Drops the trailing comma, so packet ids a1 and b2 give "a1,b2"; enable() above requires
        // at least one stored message.
        String content = buffer.deleteCharAt(buffer.length() - 1).toString();
        CheckReceiptPackage crp = new CheckReceiptPackage();
        crp.setFrom(userId);
        crp.setContent(content);
        crp.setCommand(Command.CHECK_RECEIPTS);
        TCPClient.getInstance().sendMsg(crp);
    }

    /**
     * After the delay, reloads the message by id from the unacknowledged store and does nothing if
     * it has since been deleted. The group flag is derived from roomId, and the message id is
     * reset to the packet id. The message is sent and registered as pending but stays in the
     * store, so later checks still list it until it is confirmed.
     */
    public static void sendMessageDelayed(int seconds, final String messageId) {
        TCPClient.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                ChatMessage chatMessage = NoReceiptMessageDao.getInstance().findMessage(MyApplication.getInstance().getLoginUserId(), messageId);
                if (chatMessage == null) return;
                chatMessage.setGroup(chatMessage.getRoomId() != null);
                chatMessage.setCommand(
                        chatMessage.isGroup() ?
                                Command.GROUP_MESSAGE :
                                Command.CHAT_MESSAGE
                );
                chatMessage.setMessageId(chatMessage.getPacketId());
                chatMessage.setFrom(chatMessage.getFromUserId());
                chatMessage.setTo(chatMessage.getToUserId());
                TCPClient.getInstance().sendMsg(chatMessage);
                IMMessageManager.getInstance().addWillSendMessage(chatMessage);
            }
        }, seconds * 1000);
    }

    /**
     * content is JSON parsed into NoReceipts. Confirmed ids notify listeners with state 1 and are
     * then deleted from the unacknowledged store. Unconfirmed ids are resent only while logged in,
     * each delayed by its position in the list.
     */
    public static void reSendNoReceipts(final String content) {
        User loginUser = MyApplication.getInstance().getLoginUser();
        if (loginUser == null) return;
        final String userId = loginUser.getUserId();
        if (userId == null) return;
        TCPClient.getInstance().post(new Runnable() {
            @Override
            public void run() {
                NoReceiptMessageDao dao = NoReceiptMessageDao.getInstance();
                NoReceipts noReceipts = GsonUtil.gsonToBean(content, NoReceipts.class);
                List<String> yesSendList = noReceipts.getYesSendList();
                if (yesSendList != null) {
                    for (String packetId : yesSendList) {
                        ChatMessage message = dao.findMessage(userId, packetId);
                        if (message == null) continue;
                        // The command comes from the stored group flag here, whereas
                        // sendMessageDelayed derives it from roomId.
                        message.setCommand(
                                message.isGroup() ?
                                        Command.GROUP_MESSAGE :
                                        Command.CHAT_MESSAGE
                        );
                        message.setMessageId(message.getPacketId());
                        ListenerManager.getInstance().notifyMessageSendStateChange(
                                userId,
                                message.getToUserId(),
                                message,
                                1
                        );
                    }
                    // Deletion runs in a second pass, after every confirmed message has been
                    // looked up and reported.
                    for (String packetId : yesSendList) {
                        dao.deleteMessage(userId, packetId);
                    }
                }
                List<String> noSendList = noReceipts.getNoSendList();
                if (noSendList == null) return;
                if (!LoginHelper.isLogin()) return;
                // Positions start at 1, so the first resend waits one second, the second two and
                // the third three, which spreads them one second apart.
                int index = 0;
                for (String packetId : noSendList) {
                    index++;
                    sendMessageDelayed(index, packetId);
                }
            }
        });
    }

    public static boolean isLoop() {
        return isLoop;
    }

    /**
     * Setting false does not cancel a run that is already posted; that run still fires once but
     * does not reschedule.
     */
    public static void setLoop(boolean loop) {
        isLoop = loop;
    }

    public static void setCallBack(Runnable callBack) {
        reconnect_run = callBack;
    }

    /**
     * Created without a Looper argument at class load, so it binds to the Looper of the thread
     * that first loads this class.
     */
    private static final Handler loop_handle = new Handler();
    /**
     * Time of the last login packet sent; reset() sets it to 0 so the next login goes out at once.
     */
    private static long timeMills;
    /**
     * Reschedules itself first, so the loop continues even when the checks below return early.
     */
    private static final Runnable loop_run = new Runnable() {
        @Override
        public void run() {
            startCheckLoop();
            if (MyApplication.getInstance().getLoginUserId() == null) return;
            if (!enable()) return;
            if (reconnect_run == null) return;
            reconnect_run.run();
        }
    };

    /**
     * Removing before posting keeps a single pending run, and each call restarts the 20-second
     * countdown.
     */
    public static void startCheckLoop() {
        if (!isLoop()) return;
        loop_handle.removeCallbacks(loop_run);
        loop_handle.postDelayed(loop_run, 20 * 1000);
    }

    public static void reset() {
        timeMills = 0;
    }

    public static void login() {
        // A login at time t blocks calls until t+2000 ms, so a call at t+1500 is dropped and one
        // at t+2000 is sent. timeMills changes only when a packet is actually sent.
        if (System.currentTimeMillis() - timeMills < 2000L) return;
        TCPClient instance = TCPClient.getInstance();
        LoginRequestPacket p = ChatMsgConvertUtil.getLoginRequestPacket();
        if (instance != null && p != null) {
            instance.sendMsg(p);
            timeMills = System.currentTimeMillis();
        }
    }

    public static void quit() {
        // Does nothing when the TCP client was never initialized.
        if (!TCPClient.isInitialized()) return;
        // Clears the login throttle and stops the check loop from rescheduling before the quit
        // packet goes out.
        reset();
        setLoop(false);
        QuitPacket quitPacket = new QuitPacket();
        quitPacket.setUserId(MyApplication.getInstance().getLoginUserId());
        quitPacket.setSerialNo(DeviceInfoUtil.getDeviceId(MyApplication.getContext()));
        quitPacket.setCommand(Command.QUIT);
        TCPClient.getInstance().sendMsg(quitPacket);
        // The connection closes one second after the quit packet is handed to sendMsg, on a
        // Handler bound to the calling thread's Looper.
        new Handler().postDelayed(() -> {
            TCPClient.getInstance().close();
        }, 1000);
    }
}
