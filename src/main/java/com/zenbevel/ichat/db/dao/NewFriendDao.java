package com.zenbevel.ichat.db.dao;

import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.message.NewFriendMessage;
import com.zenbevel.ichat.db.SQLiteHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The "new friends" rows (table newfriendmessage): for each owner, one row per other user with
 * the last friend message between them, its state (request sent, received, answered, added,
 * deleted, ...) and whether the owner has seen it.
 */
public class NewFriendDao {
    private static volatile NewFriendDao instance;
    private Dao<NewFriendMessage, Integer> newFriendDao;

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
            newFriendDao = DaoManager.createDao(helper.getConnectionSource(), NewFriendMessage.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        OpenHelperManager.releaseHelper();
    }

    /** The owner's row for userId, or null. */
    public NewFriendMessage getNewFriendById(String ownerId, String userId) {
        if (newFriendDao == null || TextUtils.isEmpty(ownerId) || TextUtils.isEmpty(userId)) {
            return null;
        }
        try {
            return newFriendDao.queryBuilder().where()
                    .eq("ownerId", new SelectArg(ownerId)).and().eq("userId", new SelectArg(userId))
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stores message as the owner's row for its user, in place of the row there was (which keeps
     * its state when message has none).
     */
    public boolean createOrUpdateNewFriend(NewFriendMessage message) {
        if (newFriendDao == null || message == null || TextUtils.isEmpty(message.getUserId())) {
            return false;
        }
        if (TextUtils.isEmpty(message.getOwnerId())) {
            message.setOwnerId(MyApplication.getInstance().getLoginUserId());
        }
        NewFriendMessage old = getNewFriendById(message.getOwnerId(), message.getUserId());
        try {
            if (old != null) {
                message.set_id(old.get_id());
                if (message.getState() == 0) {
                    message.setState(old.getState());
                }
                return newFriendDao.update(message) > 0;
            }
            return newFriendDao.create(message) > 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Sets the state of the login user's row for userId. */
    public void changeNewFriendState(String userId, int state) {
        String ownerId = MyApplication.getInstance().getLoginUserId();
        if (newFriendDao == null || TextUtils.isEmpty(ownerId) || TextUtils.isEmpty(userId)) {
            return;
        }
        try {
            UpdateBuilder<NewFriendMessage, Integer> builder = newFriendDao.updateBuilder();
            builder.updateColumnValue("state", state);
            builder.where().eq("ownerId", new SelectArg(ownerId)).and().eq("userId", new SelectArg(userId));
            builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The user of message became a friend (or follow) with the given friend status: the friend
     * table gets or updates the row for them.
     */
    public boolean ascensionNewFriend(NewFriendMessage message, int friendStatus) {
        if (message == null) {
            return false;
        }
        if (TextUtils.isEmpty(message.getOwnerId())) {
            message.setOwnerId(MyApplication.getInstance().getLoginUserId());
        }
        return FriendDao.getInstance().createOrUpdateFriendByNewFriend(message, friendStatus);
    }

    /** All of the owner's rows, newest first. */
    public List<NewFriendMessage> getAllNewFriendMsg(String ownerId) {
        if (newFriendDao == null || TextUtils.isEmpty(ownerId)) {
            return new ArrayList<>();
        }
        try {
            return newFriendDao.queryBuilder().orderBy("timeSend", false)
                    .where().eq("ownerId", new SelectArg(ownerId)).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /** The list of the new-friends screen: all of the owner's rows, newest first. */
    public List<NewFriendMessage> getAllNewFriendMsg2(String ownerId) {
        return getAllNewFriendMsg(ownerId);
    }

    /** Marks all of the owner's rows seen. */
    public void markNewFriendRead(String ownerId) {
        if (newFriendDao == null || TextUtils.isEmpty(ownerId)) {
            return;
        }
        try {
            UpdateBuilder<NewFriendMessage, Integer> builder = newFriendDao.updateBuilder();
            builder.updateColumnValue("read", true);
            builder.where().eq("ownerId", new SelectArg(ownerId));
            builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** Whether the owner has seen the stored row for the user of message. */
    public boolean isNewFriendRead(NewFriendMessage message) {
        if (message == null) {
            return false;
        }
        String ownerId = TextUtils.isEmpty(message.getOwnerId()) ? MyApplication.getInstance().getLoginUserId() : message.getOwnerId();
        NewFriendMessage stored = getNewFriendById(ownerId, message.getUserId());
        return stored != null && stored.isRead();
    }
}
