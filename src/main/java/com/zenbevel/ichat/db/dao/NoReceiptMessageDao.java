/*
 * Stores chat messages not yet delivered, giving each owner user a separate table named
 * "no_receipt_" plus the user id. A singleton keeps the shared SQLiteHelper and a map from table
 * name to DAO; getDao creates a user's table and DAO the first time that user is seen and caches
 * the DAO. Each public method is synchronized on the instance and gets its DAO through getDao, and
 * most of them return null or false when the owner id is empty. saveMessage chains findMessage
 * with insertMessage or updateMessage to behave as an upsert keyed on packetId.
 */
package com.zenbevel.ichat.db.dao;

import android.text.TextUtils;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.SQLiteHelper;
import com.zenbevel.ichat.db.SQLiteRawUtil;
import com.zenbevel.ichat.db.UnlimitDaoManager;
import com.zenbevel.ichat.util.TimeUtils;
import com.j256.ormlite.android.DatabaseTableConfigUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.media.ui.log.ULog;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 未送达数据库操作
 * */

public class NoReceiptMessageDao {

    /**
     * Keyed by table name; the HashMap itself is not thread safe, but it is reached only through
     * getDao, which is called only from this class's synchronized methods.
     */
    private Map<String, Dao<ChatMessage, Integer>> mDaoMap;

    private SQLiteHelper mHelper;

    private static volatile NoReceiptMessageDao instance;

    public static final NoReceiptMessageDao getInstance() {
        if (instance == null) {
            synchronized (NoReceiptMessageDao.class) {
                if (instance == null) {
                    instance = new NoReceiptMessageDao();
                }
            }
        }
        return instance;
    }

    private NoReceiptMessageDao() {
        mDaoMap = new HashMap<String, Dao<ChatMessage, Integer>>();
        mHelper = OpenHelperManager.getHelper(MyApplication.getInstance(), SQLiteHelper.class);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        OpenHelperManager.releaseHelper();
    }

    private Dao<ChatMessage, Integer> getDao(String ownerUserId) {
        if (TextUtils.isEmpty(ownerUserId))
            return null;
        // For owner "123" the table name becomes "no_receipt_123", which is also the cache key.
        String tableName = "no_receipt_" + ownerUserId;
        if (mDaoMap.containsKey(tableName)) {
            return mDaoMap.get(tableName);
        } else {
            Dao<ChatMessage, Integer> mDao = null;
            try {
                // The table config is read from ChatMessage's annotations and then renamed, so the
                // one entity class maps onto each user's own table.
                DatabaseTableConfig<ChatMessage> config = DatabaseTableConfigUtil.fromClass(mHelper.getConnectionSource(), ChatMessage.class);
                config.setTableName(tableName);
                //单独创建未送达表格
                SQLiteRawUtil.createTableIfNotExist(mHelper.getWritableDatabase(), tableName, SQLiteRawUtil
                        .getCreateNoReceiptTableSql(tableName));
                // The DAO is built only after the table has been created, so it points at an
                // existing table.
                mDao = UnlimitDaoManager.createDao(mHelper.getConnectionSource(), config);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // Only a successfully built DAO is cached, so a failed creation is tried again on the
            // next call for that user.
            if (mDao != null) {
                mDaoMap.put(tableName, mDao);
            }
            return mDao;
        }
    }

    /**
     * 查找一条未送达消息
     */
    public synchronized ChatMessage findMessage(String ownerUserId, String chatMessageId) {
        Dao<ChatMessage, Integer> dao = getDao(ownerUserId);
        if (dao == null)
            return null;
        ChatMessage message = null;
        QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();

        try {
            // With an empty id no where clause is added, and the first row in the table is
            // returned whatever its packetId.
            if (!chatMessageId.equals("")) {
                builder.where().eq("packetId", chatMessageId);
            }

            PreparedQuery<ChatMessage> preparedQuery = builder.prepare();
            message = dao.queryForFirst(preparedQuery);

            ULog.e(">> findMessage");
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return message;
    }

    /**
     * 保存一条未送达消息
     */
    public synchronized void insertMessage(String ownerUserId, ChatMessage message) {
        try {
            // When getDao returns null this call throws, and the broad catch logs it, so nothing
            // is stored.
            getDao(ownerUserId).create(message);
        } catch (Exception e) {
            e.printStackTrace();
            ULog.e("insertMessage: error");
        }
    }

    /**
     * 更新一条消息
     */
    public synchronized boolean updateMessage(String ownerUserId, ChatMessage message) {
        Dao<ChatMessage, Integer> dao = getDao(ownerUserId);
        if (dao == null)
            return false;
        try {
            dao.update(message);
        } catch (SQLException e) {
            e.printStackTrace();
            ULog.e("updateMessage: error");
            return false;
        }
        // Returns false when no DAO exists or the update throws.
        return true;
    }

    /**
     * 保存一条消息，如果存在就更新，不存在则新增
     */
    public synchronized void saveMessage(String ownerUserId, ChatMessage message) {
        // Lookup and write run under the same monitor because synchronized is reentrant, so no
        // other thread can insert the same packetId between them.
        ChatMessage findMessage = findMessage(ownerUserId, message.getPacketId());
        if (findMessage == null)
            insertMessage(ownerUserId, message);
        else
            updateMessage(ownerUserId, message);
    }

    /**
     * 删除一条消息
     */
    public synchronized boolean deleteMessage(String ownerUserId, String messageId) {
        ULog.e("************* deleteMessage *************" + "messageId:" + messageId);
        Dao<ChatMessage, Integer> dao = getDao(ownerUserId);
        if (dao == null)
            return false;
        try {
            // Every row with this packetId is deleted together, so duplicates go at once; false is
            // returned when none match.
            List<ChatMessage> deleteList = dao.queryForEq("packetId", messageId);
            if (deleteList != null && deleteList.size() > 0) {
                dao.delete(deleteList);
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            ULog.e("deleteMessage: error");
        }
        return false;
    }

    /**
     * 获取所有未送达消息
     */
    public synchronized List<ChatMessage> getAllMessages(String ownerUserId) {
        Dao<ChatMessage, Integer> dao = getDao(ownerUserId);
        if (dao == null)
            return null;

        QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();
        PreparedQuery<ChatMessage> preparedQuery;
        try {
            // No where clause is set, so every row in the owner's table comes back; on failure the
            // result is null rather than an empty list.
            preparedQuery = builder.prepare();
            return dao.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
            ULog.e("getAllMessages: error");
            return null;
        }
    }

    /**
     * 获取发送时间早于当前时间减 20 的未送达消息
     */
    public synchronized List<ChatMessage> getMessages(String ownerUserId) {
        Dao<ChatMessage, Integer> dao = getDao(ownerUserId);
        if (dao == null)
            return null;

        QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();
        PreparedQuery<ChatMessage> preparedQuery;
        try {
            // Keeps rows whose timeSend is strictly below the current time minus 20: with a
            // current time of 1000, rows at 979 or less match and rows at 980 or later are left
            // out.
            builder.where().lt("timeSend", TimeUtils.sk_time_current_time() - 20L);
            preparedQuery = builder.prepare();
            return dao.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
            ULog.e("getMessages: error");
            return null;
        }
    }
}
