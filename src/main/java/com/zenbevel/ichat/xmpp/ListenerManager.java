package com.zenbevel.ichat.xmpp;

import android.os.Handler;
import android.os.Looper;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.message.NewFriendMessage;
import com.zenbevel.ichat.broadcast.MsgBroadcast;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.xmpp.listener.AuthStateListener;
import com.zenbevel.ichat.xmpp.listener.ChatMessageListener;
import com.zenbevel.ichat.xmpp.listener.MucListener;
import com.zenbevel.ichat.xmpp.listener.NewFriendListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The registry of IM listeners. Chat screens, the group screens and the new-friend screens add
 * themselves while they are shown and remove themselves when they go; the IM service and the
 * senders call the notify methods, which reach every registered listener on the main thread
 * (at once when called on it, otherwise posted to it).
 */
public class ListenerManager {

    private static ListenerManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final List<AuthStateListener> mAuthStateListeners = new ArrayList<>();
    private final List<ChatMessageListener> mChatMessageListeners = new ArrayList<>();
    private final List<MucListener> mMucListeners = new ArrayList<>();
    private final List<NewFriendListener> mNewFriendListeners = new ArrayList<>();

    private ListenerManager() {
    }

    public static synchronized ListenerManager getInstance() {
        if (sInstance == null) {
            sInstance = new ListenerManager();
        }
        return sInstance;
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    private static <T> void add(List<T> list, T listener) {
        if (listener == null) {
            return;
        }
        synchronized (list) {
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    private static <T> void remove(List<T> list, T listener) {
        synchronized (list) {
            list.remove(listener);
        }
    }

    /** A copy, so a listener may remove itself while it is being told. */
    private static <T> List<T> snapshot(List<T> list) {
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    /* ---------------------------- registration ---------------------------- */

    public void addAuthStateChangeListener(AuthStateListener listener) {
        add(mAuthStateListeners, listener);
    }

    public void removeAuthStateChangeListener(AuthStateListener listener) {
        remove(mAuthStateListeners, listener);
    }

    public void addChatMessageListener(ChatMessageListener listener) {
        add(mChatMessageListeners, listener);
    }

    public void removeChatMessageListener(ChatMessageListener listener) {
        remove(mChatMessageListeners, listener);
    }

    public void addMucListener(MucListener listener) {
        add(mMucListeners, listener);
    }

    public void removeMucListener(MucListener listener) {
        remove(mMucListeners, listener);
    }

    public void addNewFriendListener(NewFriendListener listener) {
        add(mNewFriendListeners, listener);
    }

    public void removeNewFriendListener(NewFriendListener listener) {
        remove(mNewFriendListeners, listener);
    }

    /**
     * Whether the IM service is itself registered as a chat message listener, that is whether
     * its receivers and login are already set up.
     */
    public boolean isAddCoreServiceListener() {
        for (ChatMessageListener listener : snapshot(mChatMessageListeners)) {
            if (listener instanceof CoreService) {
                return true;
            }
        }
        return false;
    }

    /* ---------------------------- connection ---------------------------- */

    /** The IM connection state changed (see {@link XmppConnectionManager} for the values). */
    public void notifyAuthStateChange(final int authState) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (AuthStateListener listener : snapshot(mAuthStateListeners)) {
                    listener.onAuthStateChange(authState);
                }
            }
        });
    }

    /* ---------------------------- chat messages ---------------------------- */

    /**
     * A message came in (or was forwarded by this user) in the chat with fromUserId. A single-chat
     * message from the other user that no listener showed (no chat with them is open) counts as
     * unread in the conversation list.
     */
    public void notifyNewMesssage(final String loginUserId, final String fromUserId, final ChatMessage chatMessage, final boolean isGroupMsg) {
        if (chatMessage == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                boolean shown = false;
                for (ChatMessageListener listener : snapshot(mChatMessageListeners)) {
                    shown |= listener.onNewMessage(fromUserId, chatMessage, isGroupMsg);
                }
                if (!shown && !isGroupMsg && !chatMessage.isMySend()) {
                    FriendDao.getInstance().markUserMessageUnRead(loginUserId, fromUserId);
                    MsgBroadcast.broadcastMsgNumUpdate(MyApplication.getInstance(), true, 1);
                }
            }
        });
    }

    /**
     * The send state of chatMessage, sent by loginUserId to toUserId, changed: the stored message
     * takes the new state and every chat listener is told.
     */
    public void notifyMessageSendStateChange(String loginUserId, String toUserId, final ChatMessage chatMessage, final int messageState) {
        if (chatMessage == null) {
            return;
        }
        chatMessage.setMessageState(messageState);
        if (loginUserId != null && toUserId != null && chatMessage.getPacketId() != null) {
            ChatMessageDao.getInstance().updateMessageSendStateByPacketId(loginUserId, toUserId, chatMessage.getPacketId(), messageState);
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (ChatMessageListener listener : snapshot(mChatMessageListeners)) {
                    listener.onMessageSendStateChange(messageState, chatMessage);
                }
            }
        });
    }

    /**
     * The send state of the stored message with local id msgId, sent by loginUserId to toUserId,
     * changed: the stored message takes the new state and every chat listener is told.
     */
    public void notifyMessageSendStateChange(String loginUserId, String toUserId, final int msgId, final int messageState) {
        if (loginUserId != null && toUserId != null) {
            ChatMessageDao.getInstance().updateMessageSendState(loginUserId, toUserId, msgId, messageState);
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (ChatMessageListener listener : snapshot(mChatMessageListeners)) {
                    listener.onMessageSendStateChange(messageState, msgId);
                }
            }
        });
    }

    /* ---------------------------- rooms ---------------------------- */

    public void notifyDeleteMucRoom(final String roomId) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (MucListener listener : snapshot(mMucListeners)) {
                    listener.onDeleteMucRoom(roomId);
                }
            }
        });
    }

    public void notifyQuitMucRoom(final String roomId) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (MucListener listener : snapshot(mMucListeners)) {
                    listener.onQuitMucRoom(roomId);
                }
            }
        });
    }

    public void notifyMyJoinRoom(final String roomId) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (MucListener listener : snapshot(mMucListeners)) {
                    listener.onJoinIntoRoom(roomId);
                }
            }
        });
    }

    public void notifyMyBeDelete(final String roomId, final String content) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (MucListener listener : snapshot(mMucListeners)) {
                    listener.onMyBeDelete(roomId, content);
                }
            }
        });
    }

    /**
     * @param type "ROOMNAMECHANGE" when the room was renamed, otherwise the user id whose
     *             nickname in the room changed
     */
    public void notifyNickNameChanged(final String roomId, final String type, final String nickName) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (MucListener listener : snapshot(mMucListeners)) {
                    listener.onNickNameChange(roomId, type, nickName);
                }
            }
        });
    }

    public void notifyMyVoiceBanned(final String roomId, final int time) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (MucListener listener : snapshot(mMucListeners)) {
                    listener.onMyVoiceBanned(roomId, time);
                }
            }
        });
    }

    public void notifySlientMessage(final String roomId, final int type) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (MucListener listener : snapshot(mMucListeners)) {
                    listener.onRoomSlient(roomId, type);
                }
            }
        });
    }

    /* ---------------------------- new friends ---------------------------- */

    /**
     * A new-friend message for loginUserId arrived or changed state.
     *
     * @param isPreRead true when the user has already seen it (it was made or answered on this
     *                  device); otherwise, when no listener showed it, the unread count grows
     */
    public void notifyNewFriend(String loginUserId, final NewFriendMessage message, final boolean isPreRead) {
        if (message == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                boolean shown = false;
                for (NewFriendListener listener : snapshot(mNewFriendListeners)) {
                    if (listener.onNewFriend(message)) {
                        shown = true;
                    }
                }
                if (!shown && !isPreRead) {
                    MsgBroadcast.broadcastMsgNumUpdate(MyApplication.getInstance(), true, 1);
                }
            }
        });
    }

    public void notifyNewFriendSendStateChange(final String toUserId, final NewFriendMessage message, final int messageState) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (NewFriendListener listener : snapshot(mNewFriendListeners)) {
                    listener.onNewFriendSendStateChange(toUserId, message, messageState);
                }
            }
        });
    }
}
