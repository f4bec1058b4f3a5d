/*
 * Keeps the rows that tie a moment id to an owner's circle, through one ORMLite DAO made once by a
 * lazily built singleton. Single adds and server batches both end in save, which looks a row up by
 * owner and moment and either updates it in place or creates it, so each pair is held once.
 * Batches run on a new thread inside one batch task and report back through the caller's Handler.
 * When the DAO could not be made, nothing is stored or deleted, though a batch's listener is still
 * told.
 */
package com.zenbevel.ichat.db.dao;

import android.os.Handler;
import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.circle.CircleMessage;
import com.zenbevel.ichat.db.SQLiteHelper;
import com.zenbevel.ichat.util.TimeUtils;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The moments shown in the owner's circle (table circlemessage): which moment of which user,
 * and when it was sent.
 */
public class CircleMessageDao {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile CircleMessageDao instance;
    private Dao<CircleMessage, Integer> circleDao;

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
            // A SQLiteException here leaves circleDao null, and every method checks for that
            // before touching the table.
            SQLiteHelper helper = OpenHelperManager.getHelper(MyApplication.getInstance(), SQLiteHelper.class);
            circleDao = DaoManager.createDao(helper.getConnectionSource(), CircleMessage.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Balances the getHelper of the constructor, since OpenHelperManager counts the users of its
     * helper.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        OpenHelperManager.releaseHelper();
    }

    /** The owner just published the moment messageId. */
    public boolean addMessage(String ownerId, String messageId) {
        CircleMessage message = new CircleMessage();
        message.setOwnerId(ownerId);
        // The owner's own moment, so its author is the owner too.
        message.setUserId(ownerId);
        message.setMessageId(messageId);
        message.setTime(TimeUtils.sk_time_current_time());
        return save(message);
    }

    /**
     * Stores the circle's moments that the server sent for ownerId, off the main thread; the
     * listener is told through handler when they are stored.
     */
    public void addMessages(final Handler handler, final String ownerId, final List<CircleMessage> messages,
                            final OnCompleteListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The listener below is told even when nothing was stored (no DAO, null list, or a
                // failed batch), so a caller waiting for completion always hears back.
                if (circleDao != null && messages != null) {
                    try {
                        // The saves run as one batch task rather than each on its own.
                        circleDao.callBatchTasks(new Callable<Void>() {
                            @Override
                            public Void call() {
                                for (CircleMessage message : messages) {
                                    // Null entries are skipped. The owner is set on each message
                                    // because save refuses rows without one.
                                    if (message != null) {
                                        message.setOwnerId(ownerId);
                                        save(message);
                                    }
                                }
                                return null;
                            }
                        });
                    } catch (Exception e) {
                        // An exception ends the remaining saves of the batch.
                        e.printStackTrace();
                    }
                }
                if (handler != null && listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCompleted();
                        }
                    });
                }
            }
        }).start();
    }

    /** The moment messageId was deleted. */
    public void deleteMessage(String messageId) {
        if (circleDao == null || TextUtils.isEmpty(messageId)) {
            return;
        }
        try {
            DeleteBuilder<CircleMessage, Integer> builder = circleDao.deleteBuilder();
            // SelectArg binds the id as a parameter. Rows of every owner that hold this moment are
            // deleted, not only one owner's.
            builder.where().eq("messageId", new SelectArg(messageId));
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** Stores message once per owner and moment. */
    private boolean save(CircleMessage message) {
        // A row needs both owner and moment, since they form the key that the lookup below matches
        // on.
        if (circleDao == null || TextUtils.isEmpty(message.getOwnerId()) || TextUtils.isEmpty(message.getMessageId())) {
            return false;
        }
        try {
            CircleMessage old = circleDao.queryBuilder().where()
                    .eq("ownerId", new SelectArg(message.getOwnerId()))
                    .and().eq("messageId", new SelectArg(message.getMessageId()))
                    .queryForFirst();
            // Taking the old _id makes update overwrite the stored row. For example, the same
            // moment arriving in two server batches stays one row with the later time.
            if (old != null) {
                message.set_id(old.get_id());
                return circleDao.update(message) > 0;
            }
            return circleDao.create(message) > 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }
}
