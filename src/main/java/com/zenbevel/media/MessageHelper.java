/*
 * Receives media-type chat messages and turns them into actions for single calls, group meetings
 * and translated calls: ringing, starting screens, storing call records, notifications and
 * floating views. processAudioVideo and chatAudioTranslate dispatch on the message type number to
 * the *Imp handlers. Those handlers read and write the shared MediaOption and TranslateOption
 * singletons and the global UiState number. An incoming call that arrives while the app is in the
 * background is kept in lastMessage, so that loadingMedia() can replay it later. Delayed runnables
 * stop the ringtone and hide floating views, and each one is cancelled before it is posted again,
 * so only the latest deadline applies.
 */
package com.zenbevel.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.briribex.common.util.StringUtil;
import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.SendMessageHelper;
import com.zenbevel.ichat.audio.NoticeVoicePlayer;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.message.MucRoomMember;
import com.zenbevel.ichat.bean.message.XmppMessage;
import com.zenbevel.ichat.broadcast.MsgBroadcast;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.ui.translator.TranslateHelper;
import com.zenbevel.ichat.ui.translator.TranslateOption;
import com.zenbevel.ichat.ui.translator.TranslatorActivity;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.xmpp.ListenerManager;
import com.zenbevel.ichat.xmpp.listener.ChatMessageListener;
import com.zenbevel.im.moss.common.command.Command;
import com.zenbevel.state.UiState;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.media.ui.MediaOption;
import com.media.ui.Type;
import com.media.ui.User;
import com.media.ui.interfaze.IRoomEventRx;
import com.media.ui.log.ULog;
import com.media.ui.room.RoomActivity;
import com.media.ui.room.RoomHelper;
import com.media.ui.util.ToastHelper;
import com.garlafen.activity.GarlaFenMainActivity;

import helper.LogHelper;
import helper.ThreadHelper;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One instance, built by initialize(), registers itself as a chat message listener in its
 * constructor; the static helpers work without that instance.
 */
public class MessageHelper implements ChatMessageListener {

    /**
     * Set only by initialize(); getInstance() returns null before that.
     */
    private static MessageHelper instance;
    /**
     * Passed to MediaHelper for the screen wake lock and for the floating-view check; it stays
     * null until setActivity is called.
     */
    private Activity activity;
    /**
     * Holds the incoming call or meeting message kept while the app is in the background;
     * loadingMedia() replays it, and both loadingMedia(String) and switchAccountCheckMedia clear
     * it.
     */
    private static ChatMessage lastMessage;
    /**
     * Time in milliseconds of the last alert; vibrateAndPlayTone uses it to allow at most one
     * alert per second.
     */
    private long lastNotifyTime;

    // Stops the ringtone and hides the incoming call popup.
    private static final Runnable runnable = () -> {
        // starGroupMeeting posts this 60 s after starting the call view, and the meeting cancel
        // (143) and end (123) cases in processAudioVideo post it at once.
        NoticeVoicePlayer.getInstance().stopPlayIncomePhone(MyApplication.getInstance());
        MediaOption option = MediaOption.getDefaultOption();
        if (option.popupView != null) {
            option.popupView.hidePopCall();
        }
    };

    public static ChatMessage getLastMessage() {
        return lastMessage;
    }

    public static void setLastMessage(ChatMessage lastMessage) {
        MessageHelper.lastMessage = lastMessage;
    }

    /**
     * Each call builds a new helper, and each construction adds one more listener to
     * ListenerManager.
     */
    public static void initialize() {
        instance = new MessageHelper();
    }

    public static MessageHelper getInstance() {
        return instance;
    }

    /**
     * Registering here routes every new chat message to onNewMessage.
     */
    public MessageHelper() {
        ListenerManager.getInstance().addChatMessageListener(this);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * processNotification posts this with its timeout, so a ringtone started for an unanswered
     * call stops when the notification period ends.
     */
    private final Runnable timeOut_run = () -> runOnUiThread(() -> {
        NoticeVoicePlayer.getInstance().stopPlayIncomePhone(MyApplication.getInstance());
    });

    /**
     * Both showFloatingView overloads post this to take the floating view down after its display
     * time.
     */
    private final Runnable hideFloatView_run = () -> runOnUiThread(() -> {
        FloatingViewHelper.hideFloatView();
    });

    /**
     * All UI work in this class goes through ThreadHelper's UI-thread runner.
     */
    public void runOnUiThread(Runnable runnable) {
        ThreadHelper.runOnUiThread(runnable);
    }

    /**
     * Returns the server time in milliseconds from the HTTP Date header, with 5 s limits for
     * connecting and reading. Any exception falls back to the local clock, which makes checkTime
     * see an offset of zero. If the response has no Date header, getDate returns 0, and checkTime
     * then sees a very large offset.
     */
    public static long getNetTime() {
        URL url = null;
        try {
            // the app's server setting names the clock to compare with where it is given (the stand-in)
            url = new URL(System.getProperty(AppConfig.SERVER_URL_SETTING, "http://www.baidu.com"));
            URLConnection uc = url.openConnection();
            uc.setReadTimeout(5000);
            uc.setConnectTimeout(5000);
            uc.connect();
            long ld = uc.getDate();
            return ld;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return System.currentTimeMillis();
    }

    /**
     * After 200 ms, compares the device clock with getNetTime and shows a warning toast when the
     * two differ by more than a minute in either direction. For example, a local time of
     * 1,000,090,000 against a network time of 1,000,000,000 gives an offset of 90,000 ms, which is
     * above the 60,000 limit, so the toast is shown.
     */
    public static void checkTime() {
        ThreadHelper.runTaskDelayed(() -> {
            long netTime = getNetTime();
            long localTime = System.currentTimeMillis();
            long offset = localTime - netTime;
            ULog.d("offset time:" + offset);
            if (Math.abs(offset) > 1000 * 60) {
                ToastUtil.showToast(MyApplication.getInstance(), InternationalizationHelper.getString("A02_03_L33"));
            }
        }, 200);
    }

    /**
     * Takes a send time in milliseconds and returns true when it is at least 60,000 ms old;
     * callers pass getTimeSend() times 1000, so message send times are in seconds. A message sent
     * 59 s ago is kept and one sent 60 s ago is ignored. A send time in the future gives a
     * negative difference and is never ignored.
     */
    public static boolean isIgnore(long time) {
        final long DEFAULT_TIME = 1000 * 60;
        long nowTime = System.currentTimeMillis();
        return nowTime - time >= DEFAULT_TIME;
    }

    /**
     * Starts the media screen for a call message given as JSON, but only when neither the call
     * option nor the translation option is already initialized, so a second start cannot open a
     * second session. Type 100 or 110 opens a single call, 120 a group meeting and 130 a
     * translated call. Any other type only turns on the speaker.
     */
    public static void loadingMedia(String json) {
        ULog.d("loadingMedia,json:" + json);
        // The stored message is cleared first, whether or not a session then starts, so it is
        // replayed at most once.
        MessageHelper.setLastMessage(null);
        NotificationHelper.cancelNotification();
        boolean hasMedia = MediaOption.getDefaultOption().isInitialized;
        boolean hasTranslate = TranslateOption.getOption().isInitialized;
        if (!hasMedia && !hasTranslate) {
            MyApplication.getInstance().toggleSpeaker(true);
            ChatMessage chatMessage = new Gson().fromJson(json, ChatMessage.class);
            int type = chatMessage.getType();
            ULog.d("loadingMedia,type:" + type);
            if (type == 100 || type == 110) {
                startSingleCall(chatMessage);
            } else if (type == 120) {
                starGroupMeeting(chatMessage);
            } else if (type == 130) {
                startAudioTranslate(chatMessage);
            }
        } else {
            ULog.d("media is already initialized");
        }
    }

    /**
     * Replays lastMessage through its JSON form; does nothing when no message is stored.
     */
    public static void loadingMedia() {
        ChatMessage chatMessage = lastMessage;
        if (chatMessage != null) {
            loadingMedia(new Gson().toJson(chatMessage));
        }
    }

    /**
     * The room is told to disconnect, with true as the argument, only when UiState is 1 or 2 and a
     * room event receiver exists.
     */
    public static void disconnected() {
        int state = UiState.getState();
        if (state == 1 || state == 2) {
            IRoomEventRx roomEventRx = MediaOption.getDefaultOption().eventRx;
            if (roomEventRx != null) {
                roomEventRx.disconnected(true);
            }
        }
    }

    /**
     * Before the account changes (log out, switch): an ongoing call or meeting is ended, and the
     * stored call message is dropped so that it is not replayed for the next account.
     */
    public static void switchAccountCheckMedia() {
        disconnected();
        lastMessage = null;
    }

    /**
     * Converts room members into media users, keeping their order. The logged-in user gets the
     * login nickname and the current chat partner gets option.chatName; every other member keeps
     * the nickname from the member record.
     */
    public static List<User> getList(List<MucRoomMember> list) {
        List<User> users = new ArrayList<>();
        MediaOption option = MediaOption.getDefaultOption();
        for (MucRoomMember member : list) {
            String userId = member.getUserId();
            User user = new User();
            user.setUserId(member.getUserId());
            user.setUserName(member.getNickName());
            if (userId.equals(MyApplication.getInstance().getLoginUserId())) {
                user.setUserName(MyApplication.getInstance().getLoginUser().getNickName());
            } else if (userId.equals(option.chatUserId)) {
                user.setUserName(option.chatName);
            }
            users.add(user);
        }
        return users;
    }

    /**
     * A null list is logged and ignored, while an empty list still starts the meeting with no
     * users. isCreate is passed through unchanged, and the third argument is always false here.
     */
    public static void startMeeting(List<MucRoomMember> list, String roomId, boolean isCreate) {
        if (list == null) {
            ULog.e(" startMeeting, selected list is null");
            return;
        }
        List<User> users = getList(list);
        MediaHelper.loadGroupMeeting(roomId, isCreate, false, users);
    }

    /**
     * Maps the message onto MediaHelper.startSingleCall. The sender becomes the peer, type 100
     * selects video, the message id identifies the call, and the message's isReadDel value goes in
     * as the first argument. The two trailing flags are always false here.
     */
    public static void startSingleCall(ChatMessage message) {
        String chatUserId = message.getFromUserId();
        String chatName = message.getFromUserName();
        boolean isVideoType = message.getType() == 100;
        String messageId = message.getMessageId();
        int timeType = message.getIsReadDel();
        MediaHelper.startSingleCall(timeType, messageId, chatUserId, chatName, isVideoType, false, false);
    }

    /**
     * Fills the shared MediaOption for an audio-only meeting from an invitation whose member list
     * arrives as a JSON array of MucRoomMember. With overlay permission it starts CallViewService
     * and schedules runnable to stop ringing after 60 s; the earlier posting is cancelled first,
     * so a second invitation restarts the 60 s. Without the permission it joins at once through
     * startMeeting with isCreate false.
     */
    public static void starGroupMeeting(ChatMessage message) {
        ULog.d("starGroupMeeting:\n" + new Gson().toJson(message));
        java.lang.reflect.Type listType = new TypeToken<List<MucRoomMember>>() {
        }.getType();
        List<MucRoomMember> list = new Gson().fromJson(message.getMemberList(), listType);
        MediaOption option = MediaOption.getDefaultOption();
        option.context = MyApplication.getInstance();
        option.roomId = message.getRoomId();
        option.messageId = message.getMessageId();
        option.isAudioOnly = true;
        option.userId = MyApplication.getInstance().getLoginUserId();
        option.userName = MyApplication.getInstance().getLoginUser().getNickName();
        option.chatName = message.getFromUserName();
        option.chatUserId = message.getFromUserId();
        option.users = getList(list);
        if (PermissionHelper.hasAlertWindowPermission()) {
            Intent intent1 = new Intent(MyApplication.getInstance(), CallViewService.class);
            MyApplication.getInstance().startService(intent1);
            ThreadHelper.cancelUi(runnable);
            ThreadHelper.postUiDelayed(runnable, 60000L);
        } else {
            startMeeting(list, message.getRoomId(), false);
        }
    }

    /**
     * Runs its body through ThreadHelper.post, and UiState 1 blocks it with a toast. When
     * MediaOption.isAdd is set, the selected members join the running meeting: they are appended
     * to option.users, sent invitations, and the room screen is brought back. Otherwise, only when
     * both audio and video are usable, invitations are sent first and then the meeting is started
     * as its creator.
     */
    public static void toAudioMeeting(List<MucRoomMember> list, String roomId) {
        ThreadHelper.post(() -> {
            com.zenbevel.im.moss.log.ULog.d("toAudioMeeting" + ", roomId:" + roomId + ",value:" + UiState.isValue(roomId));
            if (UiState.getState() == 1) {
                ToastUtil.showToast(MyApplication.getInstance(), "请先关闭音视频电话");
                return;
            }
            String loginId = MyApplication.getInstance().getLoginUserId();
            String loginName = MyApplication.getInstance().getLoginUser().getNickName();
            if (MediaOption.getDefaultOption().isAdd) {
                List<User> users = getList(list);
                MediaOption.getDefaultOption().users.addAll(users);
                MessageHelper.sendMessageAboutUrl(roomId, loginId, loginName, list);
                RoomActivity.start(RoomActivity.getActivity());
            } else {
                if (MediaHelper.isValidAudio() && MediaHelper.isValidVideo()) {
                    MessageHelper.sendMessageAboutUrl(roomId, loginId, loginName, list);
                    MessageHelper.startMeeting(list, roomId, true);
                }
            }
        });
    }

    /**
     * A null or empty selection only shows a toast. Otherwise a type 129 message with the user's
     * nickname and a localized suffix is sent, and then toAudioMeeting invites the members and
     * starts the room.
     */
    private void startMeeting(List<MucRoomMember> alreadyMembers, String roomId) {
        if (alreadyMembers == null || alreadyMembers.size() == 0) {
            ToastHelper.showToast(MyApplication.getInstance(), "选择联系人失败");
        } else {
            com.zenbevel.ichat.bean.User user = MyApplication.getInstance().getLoginUser();
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setType(129);
            chatMessage.setHasUploaded(true);
            String content = user.getNickName() + InternationalizationHelper.getString("A02_05_L064");
            chatMessage.setContent(content);
            SendMessageHelper.sendMessage(chatMessage);
            toAudioMeeting(alreadyMembers, roomId);
        }
    }

    /**
     * Records the end of a call in the chat history of userId, with the message's sender as the
     * peer. The record is marked as sent by this side when the call was outgoing. This changes the
     * passed message itself, and the broadcast makes open chat screens reload.
     */
    public void saveHangUpMessage(String content, String userId, ChatMessage message) {
        message.setMySend(MediaOption.getDefaultOption().isOutgoing);
        // A zero send time is replaced with the current send time, so the stored record always
        // carries a time.
        if (message.getTimeSend() == 0) {
            message.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
        }
        message.setContent(content);
        ChatMessageDao.getInstance().saveNewSingleChatMessage(userId, message.getFromUserId(), message);
        MsgBroadcast.broadcastMsgChatUpdate(MyApplication.getInstance());
    }

    /**
     * Signals the room with type 143, which processAudioVideo handles as a cancelled meeting; the
     * end variant below differs only by using type 123, and both carry the same localized text.
     */
    public static void sendMessageAboutCancelMeeting(String userId, String roomId) {
        SendMessageHelper.sendGroupMessage(userId, roomId, Command.SIGNAL, 143, InternationalizationHelper.getString("A02_05_L066"));
    }

    public static void sendMessageAboutEndMeeting(String userId, String roomId) {
        SendMessageHelper.sendGroupMessage(userId, roomId, Command.SIGNAL, 123, InternationalizationHelper.getString("A02_05_L066"));
    }

    /**
     * Sends one type 120 invitation per member, skipping the member whose id equals userId, so a
     * list of four that includes the sender yields three messages. Each message gets a fresh
     * 32-character hex id, used as both packet id and message id. Each also carries the whole list
     * as JSON in memberList, which the receiver's starGroupMeeting parses back into the roster.
     */
    public static void sendMessageAboutUrl(String roomId, String userId, String userName, List<MucRoomMember> list) {
        MyApplication.getInstance().getLoginUser().getNickName();
        for (MucRoomMember member : list) {
            if(member.getUserId().equals(userId)) {
                continue;
            }
            String packetId = UUID.randomUUID().toString().replaceAll("-", "");
            ChatMessage message = new ChatMessage();
            String json = new Gson().toJson(list);
            message.setCommand(Command.SIGNAL);
            message.setType(120);
            message.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
            message.setMySend(true);
            message.setFromUserName(userName);
            message.setFromUserId(userId);
            message.setFrom(userId);
            message.setTo(member.getUserId());
            message.setToUserId(member.getUserId());
            message.setToUserName(member.getUserNickname());
            message.setPacketId(packetId);
            message.setMessageId(packetId);
            message.setContent(userName + InternationalizationHelper.getString("A02_05_L083"));
            message.setMemberList(json);
            message.setGroup(true);
            message.setRoomId(roomId);
            SendMessageHelper.sendMessage(message);
        }
    }

    /**
     * Shows a system notification only when the app is in the background and notifications are
     * enabled. Without a stored friend or avatar it uses the launcher icon and an unread count of
     * 0. Otherwise the avatar is loaded first, and the notification appears later in the load
     * callback, with the friend's unread count.
     */
    public void showNotification(ChatMessage message, String text, boolean isGroup) {
        if (!MyApplication.isAppInBackground()) {
            return;
        }
        if (!NotificationHelper.enableNotification()) {
            return;
        }
        ULog.d("showNotification, json:" + new Gson().toJson(message));
        String loginId = MyApplication.getInstance().getLoginUserId();
        Friend friend = FriendDao.getInstance().getFriend(loginId, message.getFromUserId());
        if (friend == null || TextUtils.isEmpty(friend.getAvatarUrl())) {
            Bitmap bitmap = BitmapFactory.decodeResource(MyApplication.getContext().getResources(), com.zenbevel.ichat.R.drawable.launcher_new);
            NotificationHelper.showNotification(MyApplication.getInstance(), message, text, isGroup, bitmap, 0);
        } else {
            ImageHelper.glide_load(friend.getAvatarUrl(), true, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    NotificationHelper.showNotification(MyApplication.getInstance(),
                            message, text, isGroup, resource, friend.getUnReadNum());
                }
            });
        }
    }

    /**
     * Shows the notification on the UI thread and restarts the ringtone stop timer by cancelling
     * and reposting timeOut_run for timeOut ms. A call made with 20000 and then another with 3000
     * stops the ringing 3 s after the second call, not 20 s after the first.
     */
    public void processNotification(ChatMessage message, String text, long timeOut) {
        ThreadHelper.runOnUiThread(() -> {
            showNotification(message, text, false);
        });
        ThreadHelper.cancel(timeOut_run);
        ThreadHelper.postDelayed(timeOut_run, timeOut);
    }

    /**
     * Reports whether the message id equals the id of the current session in MediaOption. An empty
     * stored id never matches, so nothing counts as a repeat before any session id is set.
     */
    public static boolean isRepeat(ChatMessage message, String originMessageId) {
        ULog.d("messageId:" + message.getMessageId() + "opt messageId:" + originMessageId);
        if (TextUtils.isEmpty(originMessageId)) {
            return false;
        }
        if (message.getMessageId().equals(originMessageId)) {
            return true;
        }
        return false;
    }

    /**
     * The checks run in this order: a duplicate id is dropped silently; if UiState is 1, 2 or 4, a
     * busy reply is sent and stored; if the message is at least a minute old, it is stored as
     * history only. A message returns true only if it passes all three. For example, a call sent
     * 90 s ago while idle is saved to the chat and rejected.
     */
    public boolean isValid(ChatMessage message) {
        if (isRepeat(message, MediaOption.getDefaultOption().messageId)) {
            ULog.d("============== messageId is repeat ============== ");
            return false;
        }
        int state = UiState.getState();
        if (state == 1 || state == 2 || state == 4) {
            ChatMessage busyMessage = SendMessageHelper.sendBusyMessage(message.getFromUserId(), message.getFromUserName());
            com.zenbevel.ichat.bean.User user = MyApplication.getInstance().getLoginUser();
            ChatMessageDao.getInstance().saveNewSingleChatMessage(user.getUserId(), message.getFromUserId(), busyMessage);
            return false;
        }
        boolean isIgnore = isIgnore(message.getTimeSend() * 1000L);
        if (isIgnore) {
            ULog.d("This message is already ignore");
            com.zenbevel.ichat.bean.User user = MyApplication.getInstance().getLoginUser();
            ChatMessageDao.getInstance().saveNewSingleChatMessage(user.getUserId(), message.getFromUserId(), message);
            return false;
        }
        return true;
    }

    /**
     * Handles an incoming single call. After validation, a timeLen of 1 shows a fixed notice
     * instead of ringing. Otherwise the screen is woken, the ringtone plays and the call starts
     * through startSingleCall; in the foreground nothing more happens.
     */
    public void connectImp(ChatMessage message) {
        if (!isValid(message)) {
            return;
        }
        if (isRepeat(message, MediaOption.getDefaultOption().messageId)) {
            ULog.d("=========== connect message id is repeat ========");
            return;
        }
        boolean isMob = message.getTimeLen() == 1;
        if (isMob) {
            String title = "您收到音视频通话消息,"
                    + "由于兼容性问题请升级App至最新版接听";
            ToastHelper.showToast(MyApplication.getInstance(), title);
            return;
        }
        MediaHelper.screenOnWakeLock(activity);
        NoticeVoicePlayer.getInstance().playIncomePhone(MyApplication.getInstance());
        startSingleCall(message);
        if (!MyApplication.isAppInBackground()) {
            return;
        }

        // In the background with overlay permission, after 1 s the message is kept and a floating
        // view offers the call for 20 s, unless the media screen has already initialized; tapping
        // it opens the main screen with action 20. Without the permission, the message is kept and
        // a 20 s notification is shown, and its expiry also stops the ringtone.
        if (PermissionHelper.hasAlertWindowPermission()) {
            ThreadHelper.postUiDelayed(() -> {
                boolean isInitialized = MediaOption.getDefaultOption().isInitialized;
                if (isInitialized) {
                    return;
                }
                MessageHelper.setLastMessage(message);
                showFloatingView(message, 20 * 1000, (view) -> {
                    FloatingViewHelper.hideFloatView();
                    startMediaUi(message);
                });
            }, 1000);
        } else {
            MessageHelper.setLastMessage(message);
            String content = message.getFromUserName() + " " + InternationalizationHelper.getString("A05_01_L103");
            // Type 110 uses a different localized text from type 100.
            if (message.getType() == 110) {
                content = message.getFromUserName() + " " + InternationalizationHelper.getString("A02_06_L020");
            }
            processNotification(message, content, 20000);
        }
    }

    /**
     * Handles a call that ended without being answered. The record type is REFUSE_RV for outgoing
     * calls and CANCEL_RV for incoming ones; message type 106 replaces these with TIMEOUT_RV and
     * TIMEOUT.
     */
    public void noConnectImp(ChatMessage message) {
        UiState.setState(0);
        MediaOption option = MediaOption.getDefaultOption();
        Type type = option.isOutgoing ? Type.REFUSE_RV_TYPE : Type.CANCEL_RV_TYPE;
        if (message.getType() == 106) {
            type = option.isOutgoing ? Type.TIMEOUT_RV_TYPE : Type.TIMEOUT_TYPE;
        }
        option.updateToast(type);
        // The text key is built from option.type as updateToast left it, not from the local
        // variable: a value of 3 gives the key A02_04_L253.
        int position = option.type.getValue();
        String key = "A02_04_L" + (250 + position);
        ULog.d("noConnectImp key:" + key);
        String content = InternationalizationHelper.getString(key);
        String loginId = MyApplication.getInstance().getLoginUser().getUserId();
        saveHangUpMessage(content, loginId, message);
        NoticeVoicePlayer.getInstance().stopPlayIncomePhone(MyApplication.getInstance());

        // If the room has no event receiver yet, disconnecting is tried once more after 1 s, and
        // skipped if the receiver is still missing.
        if (MediaOption.getDefaultOption().eventRx != null) {
            MediaOption.getDefaultOption().eventRx.disconnected(false);
        } else {
            ThreadHelper.postDelayed(() -> {
                if (MediaOption.getDefaultOption().eventRx != null) {
                    MediaOption.getDefaultOption().eventRx.disconnected(false);
                }
            }, 1000);
        }
        hideFloatView();
        // The notification stops the ringtone after 3 s and is itself cancelled after 1.5 s, so it
        // only appears briefly.
        processNotification(message, content, 3000);
        ThreadHelper.runTaskDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    NotificationHelper.cancelNotification();
                });
            }
        }, 1500);
    }

    /**
     * Handles a hang-up after a connected call. The record text is the localized label plus the
     * call length from option.timeInfo, or 00:00:00 when no timing was kept.
     */
    public void endConnectImp(ChatMessage message) {
        UiState.setState(0);
        MediaOption option = MediaOption.getDefaultOption();
        option.updateToast(Type.HANGUP_RV_TYPE);
        String time = "00:00:00";
        String content = InternationalizationHelper.getString("A02_04_L262") + " " + time;
        if (option.timeInfo != null) {
            time = option.timeInfo.getTimeString();
            content = InternationalizationHelper.getString("A02_04_L262") + " " + time;
        }
        // The record gets message state 1 before it is saved. Incoming calls are then switched off
        // through setCanReceiveCall(false), the room is disconnected and the floating views are
        // hidden.
        message.setMessageState(1);
        String loginId = MyApplication.getInstance().getLoginUser().getUserId();
        saveHangUpMessage(content, loginId, message);
        NoticeVoicePlayer.getInstance().stopPlayIncomePhone(MyApplication.getInstance());
        MyApplication.getInstance().setCanReceiveCall(false);
        if (MediaOption.getDefaultOption().eventRx != null) {
            MediaOption.getDefaultOption().eventRx.disconnected(false);
        }
        hideFloatView();
        processNotification(message, content, 1000 * 6);
    }

    /**
     * Handles a busy reply to a single call. It stores a type 105 record from the peer with the
     * localized busy text, reusing the reply's message id as both packet id and message id, and
     * broadcasts a chat refresh.
     */
    public void busyMessageImp(ChatMessage message) {
        ULog.d("========== busy message ==========");
        ChatMessage chatMsg = new ChatMessage();
        chatMsg.setContent(InternationalizationHelper.getString("A02_04_L266"));
        chatMsg.setMySend(true);
        chatMsg.setType(105);

        chatMsg.setObjectId(message.getObjectId());
        chatMsg.setTimeLen(message.getTimeLen());
        chatMsg.setFromUserName(message.getFromUserName());
        chatMsg.setFromUserId(message.getFromUserId());
        chatMsg.setTimeSend(message.getTimeSend());
        chatMsg.setPacketId(message.getMessageId());
        chatMsg.setMessageId(message.getMessageId());

        com.zenbevel.ichat.bean.User user = MyApplication.getInstance().getLoginUser();
        ChatMessageDao.getInstance().saveNewSingleChatMessage(user.getUserId(), chatMsg.getFromUserId(), chatMsg);
        MsgBroadcast.broadcastMsgChatUpdate(MyApplication.getInstance());

        // The busy toast is shown once, because isShowBusy is cleared after use; the room is
        // disconnected only when MediaOption.isCall is set.
        ThreadHelper.post(() -> {
            boolean isShowBusy = MediaOption.getDefaultOption().isShowBusy;
            if (isShowBusy) {
                ToastHelper.showToast(MyApplication.getInstance(), InternationalizationHelper.getString("A02_04_L266"));
                MediaOption.getDefaultOption().isShowBusy = false;
            }
            IRoomEventRx roomEventRx = MediaOption.getDefaultOption().eventRx;
            if (roomEventRx != null) {
                boolean isCall = MediaOption.getDefaultOption().isCall;
                if (isCall) {
                    roomEventRx.disconnected(false);
                }
            }
        });
    }

    /**
     * Handles a busy reply inside a group meeting. When a room is open and isCall is not set, it
     * shows the sender name followed by the message content, and after 2 s asks the room to update
     * that sender's item.
     */
    public void busyGroupMessageImp(ChatMessage message) {
        ULog.d("================== busy group message roomId:" + message.getRoomId() + " ================== ");
        ThreadHelper.post(() -> {
            IRoomEventRx roomEventRx = MediaOption.getDefaultOption().eventRx;
            if (roomEventRx != null) {
                boolean isCall = MediaOption.getDefaultOption().isCall;
                if (!isCall) {
                    ToastHelper.showToast(MyApplication.getInstance(), message.getFromUserName() + message.getContent());
                    new Handler().postDelayed(() -> {
                        if (roomEventRx == null) {
                            return;
                        }
                        roomEventRx.updateItem(message.getFromUserId());
                    }, 2000);
                }
            }
        });
    }

    /**
     * Handles a meeting invitation, where a timeLen of 1 only shows the fixed notice. On the UI
     * thread, UiState 1, 2 or 4 sends a busy reply carrying the room id; otherwise the state
     * becomes 2 and the ringtone starts.
     */
    public void groupMeetingImp(ChatMessage message) {
        boolean isMob = message.getTimeLen() == 1;
        if (isMob) {
            String title = "您收到音视频通话消息,"
                    + "由于兼容性问题请升级App至最新版接听";
            ToastHelper.showToast(MyApplication.getInstance(), title);
            return;
        }
        runOnUiThread(() -> {
            int state = UiState.getState();
            LogHelper.e("group meeting, state:" + state);
            if (state == 1 || state == 2 || state == 4) {
                SendMessageHelper.sendBusyMessage(message.getFromUserId(), message.getFromUserName(), message.getRoomId());
                return;
            }
            UiState.setState(2);
            NoticeVoicePlayer.getInstance().playIncomePhone(MyApplication.getInstance());
            // The invitation is kept and notified for 20 s only when the app is in the background
            // and cannot draw overlays; in every other case the meeting starts at once through
            // starGroupMeeting.
            if (MyApplication.isAppInBackground() && !PermissionHelper.hasAlertWindowPermission()) {
                MessageHelper.setLastMessage(message);
                String content = message.getFromUserName() + " " + InternationalizationHelper.getString("A02_05_L065");
                processNotification(message, content, 20000);
            } else {
                starGroupMeeting(message);
            }
        });
    }

    /**
     * Hides both floating views on the UI thread: the media option's view only when
     * MediaHelper.enable accepts the activity, and the FloatingViewHelper view always.
     */
    public void hideFloatView() {
        runOnUiThread(() -> {
            boolean isEnable = MediaHelper.enable(activity);
            if (isEnable) {
                MediaOption.getDefaultOption().hideFloatingView();
            }
            FloatingViewHelper.hideFloatView();
        });
    }

    /**
     * Dispatches a media message by its type number. Meeting invitations (120) and connected
     * notices (102, 112) older than a minute are dropped here, while single-call invitations go
     * through connectImp, which applies its own checks.
     */
    public void processAudioVideo(ChatMessage message) {
        boolean isIgnore = false;
        com.zenbevel.ichat.bean.User user = MyApplication.getInstance().getLoginUser();
        int type = message.getType();
        switch (type) {
            case 120:
                isIgnore = isIgnore(message.getTimeSend() * 1000L);
                if (isIgnore) {
                    ULog.d("This group meeting message is already ignore");
                    return;
                }
                groupMeetingImp(message);
                break;
            // A type 129 message gets a random packet id when it has none and is stored in the
            // room's chat; listeners are notified only when the save succeeds.
            case 129:
                if (TextUtils.isEmpty(message.getPacketId())) {
                    message.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
                }
                message.setGroup(true);
                boolean isSave = ChatMessageDao.getInstance()
                        .saveNewSingleChatMessage(user.getUserId(),
                                message.getRoomId(), message);
                if (isSave) {
                    ListenerManager.getInstance().notifyNewMesssage(user.getUserId(),
                            message.getRoomId(), message, true);
                }
                break;
            // Type 143 stops the ringing and the popup at once and hides the floating views. Then,
            // through ThreadHelper.post, it notifies for 6 s, clears the room's UiState value,
            // stops the meeting if this is the current room, and stores the localized text in the
            // room chat. The banner update runs straight away, without waiting for that posted
            // work.
            case 143:
                ThreadHelper.postUi(runnable);
                hideFloatView();
                ThreadHelper.post(() -> {
                    String value = InternationalizationHelper.getString("A02_05_L066");
                    processNotification(message, value, 6000);
                    NoticeVoicePlayer.getInstance().stopPlayIncomePhone(MyApplication.getInstance());
                    UiState.setValue(message.getRoomId(), false);
                    boolean isCurrent = message.getRoomId().equals(MediaOption.getDefaultOption().roomId);
                    if (isCurrent) {
                        RoomActivity.stopMeeting();
                        RoomHelper.destroyed();
                    }
                    message.setContent(value);
                    boolean isDb = ChatMessageDao.getInstance()
                            .saveNewSingleChatMessage(user.getUserId(),
                                    message.getRoomId(), message);
                    if (isDb) {
                        ListenerManager.getInstance().notifyNewMesssage(user.getUserId(),
                                message.getRoomId(), message, true);
                    }
                });
                RoomActivity.updateBanner(message.getRoomId());
                break;
            // Type 124 switches the running call to audio through the option's changeToAudio
            // callback, with false, when a callback is set.
            case 124:
                ULog.d(">>>>>>>>> TYPE_NO_CONNECT__CHANGE_AUDIO");
                MediaOption option = MediaOption.getDefaultOption();
                option.updateToast(Type.CHANGE_AUDIO_TYPE);
                if (option.changeToAudio != null) {
                    option.changeToAudio.changeToAudio(false);
                }
                break;
            // Type 123 follows the 143 steps, except that the room is not stopped, the stored
            // record is retyped to 10, and the banner update runs inside the posted task after the
            // save.
            case 123:
                ThreadHelper.postUi(runnable);
                hideFloatView();
                ThreadHelper.post(() -> {
                    String value = InternationalizationHelper.getString("A02_05_L066");
                    processNotification(message, value, 6000);
                    NoticeVoicePlayer.getInstance().stopPlayIncomePhone(MyApplication.getInstance());
                    message.setType(10);
                    message.setContent(value);
                    boolean isDb = ChatMessageDao.getInstance()
                            .saveNewSingleChatMessage(user.getUserId(), message.getRoomId(), message);
                    if (isDb) {
                        ListenerManager.getInstance().notifyNewMesssage(user.getUserId(),
                                message.getRoomId(), message, true);
                    }
                    RoomActivity.updateBanner(message.getRoomId());
                });
                break;
            // A busy reply with no room id, or with a room id containing an underscore, is treated
            // as a single-call reply; any other room id means a meeting reply.
            case 105:
                String roomId = message.getRoomId();
                if (StringUtil.isEmpty(roomId) || roomId.contains("_")) {
                    busyMessageImp(message);
                } else {
                    busyGroupMessageImp(message);
                }
                break;
            case 100:
            case 110:
                connectImp(message);
                break;
            case 103:
            case 106:
            case 107:
            case 113:
                noConnectImp(message);
                break;
            case 104:
            case 114:
                endConnectImp(message);
                break;
            case 102:
            case 112:
                isIgnore = isIgnore(message.getTimeSend() * 1000L);
                if (isIgnore) {
                    ULog.d("This connected message is already ignore");
                    return;
                }
                // On a connected notice the ringing stops and the room's event receiver, if
                // present, is told that the call connected.
                NoticeVoicePlayer.getInstance().stopPlayIncomePhone(MyApplication.getInstance());
                IRoomEventRx eventRx = MediaOption.getDefaultOption().eventRx;
                if (eventRx != null) {
                    eventRx.connected();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A sender who is not a stored friend is shown with the name carried by the message.
     */
    public static void startAudioTranslate(final ChatMessage message) {
        String userId = MyApplication.getInstance().getLoginUser().getUserId();
        Friend friend = FriendDao.getInstance().getFriend(userId, message.getFromUserId());
        // The message id and the remote party's language from getClang are set on the shared
        // TranslateOption before the screen starts; a sender who is not a friend gets a null
        // avatar.
        TranslateOption option = TranslateOption.getOption();
        option.messageId = message.getMessageId();
        option.remoteLanguage = message.getClang();
        ULog.d("startAudioTranslate,remoteLanguage:" + option.remoteLanguage);
        com.zenbevel.ichat.bean.User user = new com.zenbevel.ichat.bean.User();
        user.setUserId(message.getFromUserId());
        user.setNickName(friend != null ? friend.getNickName() : message.getFromUserName());
        user.setAvatarUrl(friend != null ? friend.getAvatarUrl() : null);
        TranslatorActivity.startActivity(MyApplication.getInstance(), user, false);
    }

    /**
     * Dispatches translated-call messages by type: 130 is an incoming invitation, 131 and 132 show
     * localized toasts, and 132 also passes the reply to TranslateOption.accept. Types 133 and 134
     * are stored as received messages before hanging up, and 136 is handed to
     * TranslateOption.receive.
     */
    public void chatAudioTranslate(ChatMessage message) {
        String userId = MyApplication.getInstance().getLoginUserId();
        String friendUserId = message.getFromUserId();
        switch (message.getType()) {
            case 130:
                runOnUiThread(() -> {
                    boolean isValid = isValid(message);
                    if (!isValid) {
                        return;
                    }
                    // A valid invitation sets UiState 3, records the connection in
                    // TranslateHelper, keeps the message for replay, opens the translator screen
                    // and notifies for 6 s.
                    UiState.setState(3);
                    TranslateHelper.connectOK(message.getFromUserId(), message.getFromUserName(), null, null);
                    MessageHelper.setLastMessage(message);
                    MessageHelper.startAudioTranslate(message);
                    String content = message.getFromUserName()
                            + " " + InternationalizationHelper.getString("A02_01_L086")
                            + " " + InternationalizationHelper.getString("A02_04_T001");

                    processNotification(message, content,1000 * 6);
                });
                break;
            case 131:
                ToastHelper.showToast(MyApplication.getInstance(),
                        InternationalizationHelper.getString("A02_04_L123"));
                break;
            case 132:
                ToastHelper.showToast(MyApplication.getInstance(),
                        InternationalizationHelper.getString("A02_04_L255"));
                TranslateOption.getOption().accept(message.getFrom(), message);
                break;
            case 133:
            case 134:
                message.setMySend(false);
                ChatMessageDao.getInstance()
                        .saveNewSingleChatMessage(userId, friendUserId, message);
                TranslateOption.getOption().hangup(message.getFrom(), message);
                break;
            case 136:
                TranslateOption.getOption().receive(message.getFromUserId(), message);
                break;
            default:
                break;
        }
    }

    /**
     * Limits alerts to one per second: a second message 400 ms after the first neither vibrates
     * nor plays a tone. Skipped calls do not move lastNotifyTime, so the window counts from the
     * last alert that actually played.
     */
    public void vibrateAndPlayTone() {
        long span = System.currentTimeMillis() - lastNotifyTime;
        if (span < 1000) {
            return;
        }
        lastNotifyTime = System.currentTimeMillis();
        NotificationHelper.startVibrator(new long[]{200L, 400L, 200L, 400L});
        NotificationHelper.playNotification();
    }

    /**
     * Opens the main activity with the friend id and the home action code. FLAG_ACTIVITY_NEW_TASK
     * is required because the start comes from the application context rather than from an
     * activity.
     */
    public static void startChatUi(String friendUserId, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("friend_user_id", friendUserId);
        Intent intent = new Intent(MyApplication.getInstance(), GarlaFenMainActivity.class);
        intent.putExtra("key_home_action", type);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(intent);
    }

    public static void startChatUi(ChatMessage message, int type) {
        startChatUi(message.getFromUserId(), type);
    }


    /**
     * Opens the main activity with home action 20 and no other extras; the floating call view uses
     * this when it is tapped.
     */
    public static void startMediaUi(ChatMessage message) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(MyApplication.getInstance(), GarlaFenMainActivity.class);
        intent.putExtra("key_home_action", 20);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(intent);
    }

    /**
     * In the foreground only, sends a broadcast with the action Refresh carrying the sender id,
     * the packet id and the message type.
     */
    public void refreshBroadcast(ChatMessage message) {
        if (MyApplication.isAppInBackground()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("fromId", message.getFromUserId());
        bundle.putString("packetId", message.getPacketId());
        bundle.putInt("type", message.getType());
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("Refresh");
        broadcastIntent.putExtras(bundle);
        MyApplication.getInstance().sendBroadcast(broadcastIntent);
    }

    /**
     * Alerts within the one-second limit, shows the floating view at the top with the notification
     * text, and restarts the hide timer, so the view stays for time ms after the latest call.
     */
    public void showFloatingView(ChatMessage message, long time, View.OnClickListener onClickListener) {
        vibrateAndPlayTone();
        String content = NotificationHelper.getContent(message);
        FloatingViewHelper.showFloatView(message.getFromUserId(), message.getFromUserName(), content,
                Gravity.TOP, onClickListener);
        ThreadHelper.cancel(hideFloatView_run);
        ThreadHelper.postDelayed(hideFloatView_run, time);
    }

    /**
     * Works like the overload above but with a fixed 6 s and a tap action that opens the chat with
     * action 13 for groups and 12 otherwise.
     */
    public void showFloatingView(ChatMessage message, boolean isGroup) {
        View.OnClickListener onClickListener = (view) -> {
            FloatingViewHelper.hideFloatView();
            int typeAction = isGroup ? 13 : 12;
            startChatUi(message, typeAction);
        };
        vibrateAndPlayTone();
        String content = NotificationHelper.getContent(message);
        FloatingViewHelper.showFloatView(message.getFromUserId(), message.getFromUserName(), content,
                Gravity.TOP, onClickListener);
        ThreadHelper.cancel(hideFloatView_run);
        ThreadHelper.postDelayed(hideFloatView_run, 6000L);
    }

    /**
     * Sends a refresh broadcast in the foreground and a notification in the background. The
     * floating view is used only for a backgrounded app whose notifications are disabled and which
     * can draw overlays, so one message does not get both a notification and a floating view.
     */
    public void notificationMessage(ChatMessage message, boolean isGroup) {
        refreshBroadcast(message);
        showNotification(message, NotificationHelper.getContent(message), isGroup);

        if (!MyApplication.isAppInBackground()) {
            return;
        }
        if (NotificationHelper.enableNotification()) {
            return;
        }
        if (!PermissionHelper.hasAlertWindowPermission()) {
            return;
        }
        View.OnClickListener onClickListener = (view) -> {
            FloatingViewHelper.hideFloatView();
            int typeAction = isGroup ? 13 : 12;
            startChatUi(message, typeAction);
        };
        showFloatingView(message, 6000L, onClickListener);
    }

    /**
     * Returns false on every path.
     */
    @Override
    public boolean onNewMessage(String fromUserId, ChatMessage chatMessage, boolean isGroup) {
        // chat messages are notified by CoreService (the chat screens clear its notifications);
        // this listener notifies the calls, meetings and translated calls
        if (!XmppMessage.isMedia(chatMessage.getType())) {
            return false;
        }
        String loginUserId = MyApplication.getInstance().getLoginUserId();
        Friend friend = FriendDao.getInstance().getFriend(loginUserId, fromUserId);
        // No alert is raised for a friend whose offline no-push flag is 1.
        if (friend != null && friend.getOfflineNoPushMsg() == 1) {
            //聊天消息免打扰
            return false;
        }
        // The alert is built on a new ChatMessage parsed from the received message's JSON, and the
        // sender fields and content are set on that new object. The content becomes the sender
        // name, a colon and the original text; a missing name becomes a single space, giving "
        // :text".
        ChatMessage message = new ChatMessage(chatMessage.toJsonString(isGroup));
        message.setFromUserId(fromUserId);
        message.setFrom(fromUserId);
        String from = chatMessage.getFromUserName();
        if (from == null) {
            from = " ";
        }
        String content = from + ":" + chatMessage.getContent();
        message.setTimeSend(chatMessage.getTimeSend());
        message.setContent(content);
        notificationMessage(message, isGroup);
        return false;
    }

    @Override
    public void onMessageSendStateChange(int messageState, ChatMessage chatMessage) {
    }
}
