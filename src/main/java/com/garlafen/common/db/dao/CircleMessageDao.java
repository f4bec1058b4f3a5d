/*
 * Keeps per-owner copies of friends' moments in the circlemessage table through an ORMLite DAO
 * built once from the app's SQLiteHelper. The single-id deleteMessage is handed to the app's
 * CircleMessageDao, while the two-argument delete and addFriendMessages run on this class's own
 * dao. When building that dao fails, those two methods return without touching the table. Rows are
 * matched by ownerId together with either userId or messageId, and SQL errors are logged rather
 * than thrown.
 */
package com.garlafen.common.db.dao;

import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.circle.CircleMessage;
import com.zenbevel.ichat.db.SQLiteHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * The moments of friends kept for the timeline (table circlemessage): one row per owner and
 * moment with its author.
 */
public class CircleMessageDao {
    private static final String TAG = "garlafen.CircleMessageDao";
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile CircleMessageDao instance;
    /**
     * Stays null when createDao fails; both methods that use it check for null first and then do
     * nothing.
     */
    private Dao<CircleMessage, Integer> dao;

    public static CircleMessageDao getInstance() {
        if (instance == null) {
            synchronized (CircleMessageDao.class) {
                if (instance == null) {
                    instance = new CircleMessageDao();
                }
            }
        }
        return instance;
    }

    private CircleMessageDao() {
        try {
            SQLiteHelper helper = OpenHelperManager.getHelper(MyApplication.getInstance(), SQLiteHelper.class);
            dao = DaoManager.createDao(helper.getConnectionSource(), CircleMessage.class);
        } catch (SQLException e) {
            Log.e(TAG, "no dao: " + e.getMessage());
        }
    }

    /**
     * The moment messageId was deleted.
     */
    public void deleteMessage(String messageId) {
        // Goes through the app's DAO rather than this class's dao, so the rows removed are
        // whatever that method matches.
        com.zenbevel.ichat.db.dao.CircleMessageDao.getInstance().deleteMessage(messageId);
    }

    /**
     * Drops the moments of userId from ownerId's timeline.
     */
    public void deleteMessage(String ownerId, String userId) {
        if (dao == null || TextUtils.isEmpty(ownerId) || TextUtils.isEmpty(userId)) {
            return;
        }
        try {
            DeleteBuilder<CircleMessage, Integer> builder = dao.deleteBuilder();
            // SelectArg binds each id as a query argument, so quotes in an id cannot break the
            // WHERE clause.
            builder.where().eq("ownerId", new SelectArg(ownerId)).and().eq("userId", new SelectArg(userId));
            builder.delete();
        } catch (SQLException e) {
            Log.e(TAG, "deleteMessage: " + e.getMessage());
        }
    }

    /**
     * Adds the moments of friendId to ownerId's timeline; a moment already there is kept once.
     */
    public void addFriendMessages(String ownerId, String friendId, List<CircleMessage> messages) {
        if (dao == null || messages == null || TextUtils.isEmpty(ownerId)) {
            return;
        }
        for (CircleMessage message : messages) {
            // A message without an id is skipped, because the id is the key of the duplicate check
            // below.
            if (message == null || TextUtils.isEmpty(message.getMessageId())) {
                continue;
            }
            // The caller's beans are changed in place: every saved message gets ownerId, and gets
            // friendId only when it has no author of its own.
            message.setOwnerId(ownerId);
            if (TextUtils.isEmpty(message.getUserId())) {
                message.setUserId(friendId);
            }
            try {
                CircleMessage old = dao.queryBuilder().where()
                        .eq("ownerId", new SelectArg(ownerId))
                        .and().eq("messageId", new SelectArg(message.getMessageId()))
                        .queryForFirst();
                // Only new messages are written; a row already stored for this owner and message
                // id is left as it was, not updated.
                if (old == null) {
                    dao.create(message);
                }
            } catch (SQLException e) {
                // A failure is logged and the loop goes on with the next message, so one bad row
                // does not stop the rest.
                Log.e(TAG, "addFriendMessages: " + e.getMessage());
            }
        }
    }
}
