/*
 * Serves the "new friends" rows: creating and changing state go to the app's NewFriendDao, while
 * marking read and deleting run through an ORMLite DAO that this class creates once for
 * NewFriendMessage from the app's SQLiteHelper. Those two methods return silently when that DAO
 * could not be made or an id is empty, and they log SQL errors instead of throwing them.
 */
package com.garlafen.common.db.dao;

import android.text.TextUtils;
import android.util.Log;

import com.garlafen.common.config.TCached;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.message.NewFriendMessage;
import com.zenbevel.ichat.db.SQLiteHelper;

import java.sql.SQLException;

/**
 * The "new friends" rows as the garlafen screens use them: the app's NewFriendDao for storing
 * and state changes, plus marking one user's row read and deleting it.
 */
public class NewFriendDao {
    private static final String TAG = "garlafen.NewFriendDao";
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile NewFriendDao instance;
    /**
     * Null when createDao failed; the two methods below check for this before any query.
     */
    private Dao<NewFriendMessage, Integer> dao;

    public static NewFriendDao getInstance() {
        if (instance == null) {
            synchronized (NewFriendDao.class) {
                if (instance == null) {
                    instance = new NewFriendDao();
                }
            }
        }
        return instance;
    }

    private NewFriendDao() {
        try {
            SQLiteHelper helper = OpenHelperManager.getHelper(MyApplication.getInstance(), SQLiteHelper.class);
            // A DAO of its own for the table the app's NewFriendDao also writes.
            dao = DaoManager.createDao(helper.getConnectionSource(), NewFriendMessage.class);
        } catch (SQLException e) {
            Log.e(TAG, "no dao: " + e.getMessage());
        }
    }

    private com.zenbevel.ichat.db.dao.NewFriendDao app() {
        return com.zenbevel.ichat.db.dao.NewFriendDao.getInstance();
    }

    public boolean createOrUpdateNewFriend(NewFriendMessage message) {
        return app().createOrUpdateNewFriend(message);
    }

    public void changeNewFriendState(String userId, int state) {
        app().changeNewFriendState(userId, state);
    }

    /**
     * The logged-in user has seen the new friend message of userId.
     */
    public void markNewFriendRead(String userId) {
        // Read at call time; before login this is empty and the method does nothing.
        String ownerId = TCached.getInstance().getLoginUserId();
        if (dao == null || TextUtils.isEmpty(ownerId) || TextUtils.isEmpty(userId)) {
            return;
        }
        try {
            UpdateBuilder<NewFriendMessage, Integer> builder = dao.updateBuilder();
            // Every row of this owner and user pair is marked, not only the newest one.
            builder.updateColumnValue("read", true);
            builder.where().eq("ownerId", new SelectArg(ownerId)).and().eq("userId", new SelectArg(userId));
            // The number of updated rows is not used; no matching row means no change.
            builder.update();
        } catch (SQLException e) {
            Log.e(TAG, "markNewFriendRead: " + e.getMessage());
        }
    }

    /**
     * Removes ownerId's row for friendId (the friend was deleted).
     */
    public void deleteNewFriend(String ownerId, String friendId) {
        if (dao == null || TextUtils.isEmpty(ownerId) || TextUtils.isEmpty(friendId)) {
            return;
        }
        try {
            DeleteBuilder<NewFriendMessage, Integer> builder = dao.deleteBuilder();
            // Deletes every row of the pair, so nothing of this friend is left in the owner's
            // new-friends list.
            builder.where().eq("ownerId", new SelectArg(ownerId)).and().eq("userId", new SelectArg(friendId));
            builder.delete();
        } catch (SQLException e) {
            Log.e(TAG, "deleteNewFriend: " + e.getMessage());
        }
    }
}
