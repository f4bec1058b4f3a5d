/*
 * Wraps the app's FriendDao singleton: most methods forward unchanged through app(), so both
 * classes read and write the same friend table. The last four methods write columns directly
 * through the app DAO's friendDao field and match a row by ownerId and userId; the forms without
 * an ownerId take the logged-in user from TCached when they are called. SQL errors in those
 * updates are logged and swallowed, so callers get no sign that a write failed or matched no row.
 */
package com.garlafen.common.db.dao;

import android.os.Handler;
import android.util.Log;

import com.garlafen.common.config.TCached;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.bean.message.NewFriendMessage;

import java.sql.SQLException;

/**
 * The friend table as the garlafen screens use it. It works on the app's FriendDao (the same
 * table and DAO), and adds the updates of the newer message code: the hidden flag of a
 * conversation and the last message (content, time, id) without a message type.
 */
public class FriendDao {
    private static final String TAG = "garlafen.FriendDao";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile FriendDao instance;

    public static FriendDao getInstance() {
        if (instance == null) {
            synchronized (FriendDao.class) {
                if (instance == null) {
                    instance = new FriendDao();
                }
            }
        }
        return instance;
    }

    /**
     * Looked up on every call, so this class keeps no reference of its own to the app DAO.
     */
    private com.zenbevel.ichat.db.dao.FriendDao app() {
        return com.zenbevel.ichat.db.dao.FriendDao.getInstance();
    }

    public Friend getFriend(String loginUserId, String friendId) {
        return app().getFriend(loginUserId, friendId);
    }

    public Friend getMucFriendByRoomId(String roomId, String loginUserId) {
        return app().getMucFriendByRoomId(roomId, loginUserId);
    }

    public boolean createOrUpdateFriend(Friend friend) {
        return app().createOrUpdateFriend(friend);
    }

    public boolean createOrUpdateFriendByNewFriend(NewFriendMessage newFriendMessage, int status) {
        return app().createOrUpdateFriendByNewFriend(newFriendMessage, status);
    }

    public boolean addNewFriendInMsgTable(String loginUserId, String friendId) {
        return app().addNewFriendInMsgTable(loginUserId, friendId);
    }

    /**
     * The handler and listener are passed through as they are; this package's OnCompleteListener
     * extends the app's interface, which is why it fits here.
     */
    public void addRoom(Handler handler, String loginUserId, MucRoom mucRoom, OnCompleteListener listener) {
        app().addRoom(handler, loginUserId, mucRoom, listener);
    }

    public void deleteFriend(String userId, String friendId) {
        app().deleteFriend(userId, friendId);
    }

    public void markUserMessageReadReduceOne(String loginUserId, String friendId) {
        app().markUserMessageReadReduceOne(loginUserId, friendId);
    }

    public void updateFriendBlack(String loginUserId, String friendId, int status) {
        app().updateFriendBlack(loginUserId, friendId, status);
    }

    public void updateFriendIsBeenBlack(String loginUserId, String friendId, int status) {
        app().updateFriendIsBeenBlack(loginUserId, friendId, status);
    }

    public void updateFriendShowAnquantixing(String loginUserId, String friendId, String show) {
        app().updateFriendShowAnquantixing(loginUserId, friendId, show);
    }

    /**
     * Takes the whole ChatMessage; the overloads at the end of the class take the content, time
     * and id as separate values instead.
     */
    public void updateLastChatMessage(String ownerId, String userId, ChatMessage message) {
        app().updateLastChatMessage(ownerId, userId, message);
    }

    public void updateLastChatMessage(String loginUserId, String friendId, String content) {
        app().updateLastChatMessage(loginUserId, friendId, content);
    }

    public String getLastContent(String loginUserId, String friendId) {
        return app().getLastContent(loginUserId, friendId);
    }

    public void updateIsClearContentFriend(String jid, int isClearContent) {
        app().updateIsClearContentFriend(jid, isClearContent);
    }

    public void updateTopFriend(String jid, long topTime) {
        app().updateTopFriend(jid, topTime);
    }

    public void updateRoomOfflineNoPushMsg(String roomJid, int offlineNoPushMsg) {
        app().updateRoomOfflineNoPushMsg(roomJid, offlineNoPushMsg);
    }

    public void updateNickNameInRoom(String userId, String mucName) {
        app().updateNickNameInRoom(userId, mucName);
    }

    public void updateRoomAttributes(String roomJid, String description, String nickName) {
        app().updateRoomAttributes(roomJid, description, nickName);
    }

    public void updateTranslationLanguage(String jid, String translationLanguage) {
        app().updateTranslationLanguage(jid, translationLanguage);
    }

    /**
     * The last message text of the logged-in user's conversation with friendId.
     */
    public void updateFriendContent(String friendId, String content) {
        // Only the content column is written; the time and message id of the last message stay as
        // they were.
        UpdateBuilder<Friend, Integer> ub = app().friendDao.updateBuilder();
        try {
            ub.updateColumnValue("content", content);
            // The owner is read from TCached at call time, so this must run after login for the
            // right row to be matched.
            ub.where().eq("ownerId", TCached.getInstance().getLoginUserId()).and().eq("userId", friendId);
            // The count of changed rows is dropped, so a friend with no row is skipped silently.
            app().friendDao.update(ub.prepare());
        } catch (SQLException e) {
            Log.e(TAG, "updateFriendContent: " + e.getMessage());
        }
    }

    /**
     * Shows ("0") or hides ("1") the conversation of ownerId with friendId in the message list.
     */
    public void setFriendNoShow(String ownerId, String friendId, String noShow) {
        try {
            // Raw SQL with ? placeholders; the table and column names are written out here, so
            // they must match the friend table's real names.
            app().friendDao.updateRaw("UPDATE friend SET noShow = ? WHERE ownerId = ? AND userId = ?",
                    noShow, ownerId, friendId);
        } catch (SQLException e) {
            Log.e(TAG, "setFriendNoShow: " + e.getMessage());
        }
    }

    /**
     * The last message of ownerId's conversation with friendId: its text, send time and id (an
     * empty id leaves the stored one).
     */
    public void updateFriendContentAndTimeAndMessageId(String ownerId, String friendId, String content, long timeSend, String messageId) {
        UpdateBuilder<Friend, Integer> ub = app().friendDao.updateBuilder();
        try {
            // Content and send time are written on every call.
            ub.updateColumnValue("content", content);
            ub.updateColumnValue("timeSend", timeSend);
            // Example: messageId "m9" is written; with "" or null only content and timeSend
            // change, so a local message without a server id keeps the earlier id.
            if (messageId != null && !messageId.isEmpty()) {
                ub.updateColumnValue("messageId", messageId);
            }
            // Both ids must match, so the owner's other conversations are untouched.
            ub.where().eq("ownerId", ownerId).and().eq("userId", friendId);
            app().friendDao.update(ub.prepare());
        } catch (SQLException e) {
            Log.e(TAG, "updateFriendContentAndTimeAndMessageId: " + e.getMessage());
        }
    }

    /**
     * As above for the logged-in user's conversation with friendId.
     */
    public void updateFriendContentAndTimeAndMessageId(String friendId, String content, long timeSend, String messageId) {
        // The owner is the logged-in user from TCached, read at the moment of the call.
        updateFriendContentAndTimeAndMessageId(TCached.getInstance().getLoginUserId(), friendId, content, timeSend, messageId);
    }
}
