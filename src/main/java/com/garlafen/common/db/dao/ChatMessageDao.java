/*
 * Stores chat messages in SQLite with one table per owner and peer pair, named "msg_" followed by
 * the two ids joined together. The tables are reached through ORMLite DAOs that are built on first
 * use and cached by table name. Most methods first call getDao, which creates the table if it is
 * missing and moves a table that still has a packetId column onto the messageId layout. Save
 * methods skip messages whose messageId is already stored and, for new rows, update the friend's
 * last-message preview through FriendDao. A lazily created singleton owns the shared helper and
 * the DAO cache, and getDao guards that cache by synchronizing on the instance.
 */
package com.garlafen.common.db.dao;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.briribex.common.log.TLogUtils;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.util.TimeUtils;
import com.j256.ormlite.android.DatabaseTableConfigUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.media.ui.log.ULog;
import com.garlafen.common.config.TCached;
import com.garlafen.common.db.InternationalizationHelper;
import com.zenbevel.ichat.db.SQLiteHelper;
import com.garlafen.common.db.SQLiteRawUtil;
import com.garlafen.common.db.UnlimitDaoManager;
import com.garlafen.common.websocket.model.TWSMessageType;
import com.garlafen.common.websocket.msgbuilder.TWSSingleMessageBuilder;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主要是管理ChatMessage 数据库处理的部分
 */
public class ChatMessageDao {
    // 消息发送ID
    public static final String MESSAGE_ID = "messageId";

    /**
     * Name of the older id column; getDao runs modifyTable on any table that still has it, copying
     * its values into messageId.
     */
    public static final String PACKAGE_ID = "packetId";
    // 消息dao构造类
    private Map<String, Dao<ChatMessage, Integer>> mDaoMap;
    private final String TAG = "ChatMessageDao";
    // 消息句柄
    private SQLiteHelper mHelper;

    /**
     * The helper is acquired once, for the single instance, and is released in finalize. It is
     * the app's helper of the database (the one ORMLite hands every DAO of the process).
     */
    private ChatMessageDao() {
        // ORMLite counts each getHelper call and expects one matching releaseHelper, which
        // finalize supplies for this single acquisition.
        mHelper = OpenHelperManager.getHelper(
                MyApplication.getInstance(),
                SQLiteHelper.class);
        // Keyed by the full table name, such as "msg_" + ownerId + friendId. It is read and
        // written only inside synchronized methods (getDao, deleteMessageTable).
        mDaoMap = new HashMap<String, Dao<ChatMessage, Integer>>();
    }

    /**
     * volatile lets the unsynchronized first check in getInstance see a fully constructed object,
     * never a half-built one.
     */
    private static volatile ChatMessageDao instance = null;

    /**
     * Double-checked locking: once instance is set, callers skip the lock; the second check inside
     * the lock stops two racing threads from each building a ChatMessageDao.
     */
    public static final ChatMessageDao getInstance() {
        if (instance == null) {
            synchronized (ChatMessageDao.class) {
                if (instance == null) {
                    instance = new ChatMessageDao();
                }
            }
        }
        return instance;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Balances the single getHelper call made in the private constructor.
        OpenHelperManager.releaseHelper();
    }

    /**
     * 返回Chat dao
     *
     * @return
     */
    public synchronized Dao<ChatMessage, Integer> getDao(String ownerId, String friendId) {
        // A null or empty id on either side yields no DAO; almost every caller treats that as
        // failure and returns false, null or 0.
        if (TextUtils.isEmpty(ownerId) || TextUtils.isEmpty(friendId)) {
            return null;
        }

        // Example: ownerId "100" and friendId "200" give table "msg_100200". Callers also pass
        // pseudo ids such as "dial_records" or a room id in the second slot.
        String tableName = "msg_" + ownerId + friendId;
        // On a cache hit the database is not touched, so table creation and the packetId migration
        // run at most once per table per process, unless deleteMessageTable evicts the entry.
        if (mDaoMap.containsKey(tableName)) {
            return mDaoMap.get(tableName);
        }

        Dao<ChatMessage, Integer> dao = null;
        try {
            // The writable database is needed because the next steps may issue CREATE TABLE and
            // the migration's ALTER/INSERT statements.
            SQLiteDatabase db = mHelper.getWritableDatabase();
            SQLiteRawUtil.createTableIfNotExist(db, tableName, SQLiteRawUtil.getCreateChatMessageTableSql(tableName));
            // Only tables that still have the legacy packetId column are rebuilt. The rebuild's
            // exceptions are android.database.SQLException, which is unchecked, so the catch below
            // does not handle them and they reach getDao's caller.
            if (SQLiteRawUtil.isColumnExist(db, tableName, PACKAGE_ID)) {
                modifyTable(tableName, db);
            }
            // The config is built from ChatMessage's field annotations and then pointed at the
            // per-pair table, so one entity class maps onto any number of message tables.
            DatabaseTableConfig<ChatMessage> config = DatabaseTableConfigUtil.fromClass(mHelper.getConnectionSource(), ChatMessage.class);
            config.setTableName(tableName);
            dao = UnlimitDaoManager.createDao(mHelper.getConnectionSource(), config);
        } catch (SQLException e) {
            // On failure dao stays null and nothing is cached, so the next call for the same pair
            // tries again from the start.
            e.printStackTrace();
        }
        if (dao != null) {
            mDaoMap.put(tableName, dao);
        }
        return dao;
    }

    /**
     * Rebuilds a legacy table: it renames the old table to "temp_" + name, creates a new table
     * under the original name using the column definition from SQLiteRawUtil.getAction(), and then
     * copies every row across.
     */
    public void modifyTable(String tableName, SQLiteDatabase db){
        String tempTable = "temp_"+ tableName;

        String backUpTableSql = "ALTER TABLE "+ tableName + " RENAME TO "+ tempTable;
        String createTableSql = "CREATE TABLE "+ tableName
                + SQLiteRawUtil.getAction();
        // The INSERT and SELECT column lists pair up by position, so both must keep the same
        // length and order. The only difference is that packetId is selected into messageId. A
        // column added to ChatMessage must be added to both lists, or its old values are not
        // copied.
        String insertToTableSql = "INSERT INTO "+ tableName
                +" (type,timeSend,messageId,timeReceive,sourceType,fromUserId,fromUserName,isMySend,content,filePath,textlang,targetText,texthostlang,originalText,roomId,toUserId,clang,languageType,location_x,location_y,sendRead,isUpload,isDownload,roomName,fileName,progress,code,avatarUrl,avatar,msg,translateVoiceFilePath,dialStatus,initType,messageState,timeLen,fileSize,objectId,isReadDel,isEncrypt,readPersons,readTime) SELECT type,timeSend,packetId,timeReceive,sourceType,fromUserId,fromUserName,isMySend,content,filePath,textlang,targetText,texthostlang,originalText,roomId,toUserId,clang,languageType,location_x,location_y,sendRead,isUpload,isDownload,roomName,fileName,progress,code,avatarUrl,avatar,msg,translateVoiceFilePath,dialStatus,initType,messageState,timeLen,fileSize,objectId,isReadDel,isEncrypt,readPersons,readTime FROM "
                + tempTable;

        // All three statements run in one transaction. If any of them throws, endTransaction runs
        // without setTransactionSuccessful, the rename is rolled back, and the original table is
        // left as it was.
        db.beginTransaction();
        try {
            db.execSQL(backUpTableSql);
            db.execSQL(createTableSql);
            db.execSQL(insertToTableSql);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Soft delete: rows with the message's messageId get deleted = 1 and stay in the table, so
     * reads only hide them if they filter on that column.
     */
    public boolean updateMessageDeleteDate(String fromUserId, String toUserId,ChatMessage msg) {
        Dao<ChatMessage, Integer> chatMessageDao = getDao(fromUserId, toUserId);
        if (chatMessageDao == null) {
            return false;
        }
        UpdateBuilder<ChatMessage, Integer> updateBuilder = chatMessageDao
                .updateBuilder();
        try {
            updateBuilder.updateColumnValue("deleted", 1);
            updateBuilder.where().eq(MESSAGE_ID, msg.getMessageId());
            chatMessageDao.update(updateBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }


        // Returns true whenever a DAO exists and the update did not throw, even if no row matched.
        return true;

    }

    /**
     * Deletes every row sharing the message's messageId, so duplicates go together. It returns
     * false when nothing matched, when there is no DAO, or when the query or delete throws.
     */
    public boolean deleteSingleChatMessage(String fromUserId, String toUserId, ChatMessage msg) {
        Dao<ChatMessage, Integer> chatMessageDao = getDao(fromUserId, toUserId);
        if (chatMessageDao == null) {
            return false;
        }
        try {
            List<ChatMessage> chanList = chatMessageDao.queryForEq(MESSAGE_ID, msg.getMessageId());
            if (chanList != null && chanList.size() > 0) {
                chatMessageDao.delete(chanList);
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 批量删除数据
     *
     * @param fromUserId
     * @param toUserId
     * @param msgSignIds
     * @return
     */
    synchronized public boolean deleteChatMessagesByIds(String fromUserId, String toUserId, List<Integer> msgSignIds) {
        // deleteIds works on the integer _id primary key, not on messageId, so callers must pass
        // row ids. It returns true whenever no exception is thrown, including for ids that match
        // no row.
        Dao<ChatMessage, Integer> chatMessageDao = getDao(fromUserId, toUserId);
        if (chatMessageDao == null) {
            return false;
        }
        try {
            chatMessageDao.deleteIds(msgSignIds);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 删除指定表中指定字段在指定列表中的记录
     *
     * @param tableName
     * @param columnName
     * @param idList
     */
    synchronized public void deleteRecordsByColumnName(String tableName,
                                                       String columnName,
                                                       List<String> idList) {
        // Only the values are bound. tableName and columnName are pasted into the SQL text, so
        // they must be plain identifiers supplied by the program.
        String sql = getDeleteRecordsSql(tableName, columnName, idList);
        SQLiteDatabase database = mHelper.getWritableDatabase();
        try {
            // toArray yields the values in list order, and execSQL binds them to the ?
            // placeholders one by one. SQL errors are only printed, and any cached DAO for the
            // table is left untouched.
            database.execSQL(sql, idList.toArray());
        } catch (android.database.SQLException e) {
            e.printStackTrace();
        }
    }

    // 值以占位符形式拼接，由 execSQL 绑定
    private String getDeleteRecordsSql(String tableName, String columnName,
                                       List<String> idList) {
        // Example: ("msg_1", "messageId", ["a","b"]) yields "DELETE FROM msg_1 WHERE messageId in
        // ( ? ,  ? )". An empty list appends no placeholder and yields "in ( )".
        StringBuilder builder = new StringBuilder();
        String prefixSql = "DELETE FROM " + tableName + " WHERE "
                + columnName + " in (";
        builder.append(prefixSql);
        for (int i = 0; i < idList.size(); i++) {
            if (i < idList.size() - 1) {
                builder.append(" ? , ");
            } else {
                builder.append(" ?");
            }
        }
        builder.append(" )");
        return builder.toString();
    }

    /**
     * Empties the table but keeps it and its cached DAO. There is no try, so an SQL error
     * (unchecked android.database.SQLException) goes to the caller.
     */
    synchronized public void deleteAllRecordsInTable(String tableName) {
        SQLiteDatabase database = mHelper.getWritableDatabase();
        String deleteAllRecordsSql = "DELETE FROM " + tableName;
        database.execSQL(deleteAllRecordsSql);
    }

    /**
     * Writes a whole list on one thread-bound connection inside a savepoint, committing once after
     * the loop. A row that fails is logged and skipped, so one bad message does not stop the rest
     * of the batch.
     */
    synchronized public void insertMessageListToDao(String fromUserId, String toUserId, List<ChatMessage> list) {
        Dao<ChatMessage, Integer> chatMessageDao = null;
        DatabaseConnection conn = null;
        try {
            chatMessageDao = getDao(fromUserId, toUserId);
            if (chatMessageDao == null) {
                return;
            }
            // Pins one connection to the current thread so that every createOrUpdate in the loop
            // runs on it and falls inside the same savepoint.
            conn = chatMessageDao.startThreadConnection();
            //所有的执行都在这个savePoint里进行
            ChatMessage msg;
            // A savepoint with a null name opens the batch; the commit(savePoint) after the loop
            // applies all rows that succeeded together.
            Savepoint savePoint = conn.setSavePoint(null);
            for (ChatMessage messageInfo : list) {
                msg = messageInfo;
                try {
                    // createOrUpdate chooses by the entity's _id: with no id it inserts; with an
                    // id it updates that row if it exists and inserts otherwise. It does not match
                    // on messageId.
                    chatMessageDao.createOrUpdate(msg);
                } catch (SQLException e) {
                    TLogUtils.i(TAG, "插入数据库出错,估计是消息重复了,所以重复的消息插入不成功");
                    e.printStackTrace();
                }
            }
            conn.commit(savePoint);
            chatMessageDao.endThreadConnection(conn);
        } catch (Exception e) {
            e.printStackTrace();
            TLogUtils.i(TAG, "insertMessageListToDao: 向数据库插入数据时出错");
        } finally {
            try {
                if (chatMessageDao != null) {
                    chatMessageDao.endThreadConnection(conn);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Inserts the message if its id is absent, then writes it again through createOrUpdate. With
     * no DAO, the NullPointerException is swallowed by the catch, and nothing is stored or
     * returned.
     */
    synchronized public void insertMessageSingleToDao(String fromUserId, String toUserId,  ChatMessage msg) {
        try {
            Dao<ChatMessage, Integer> chatMessageDao = getDao(fromUserId, toUserId);
            chatMessageDao.createIfNotExists(msg);
            chatMessageDao.createOrUpdate(msg);
        } catch (Exception e) {
            e.printStackTrace();
            TLogUtils.i(TAG, "insertMessageListToDao: 向数据库插入数据时出错");
        }

    }


    /**
     * 删除聊天消息
     *
     * @param fromUserId
     * @return
     */
    public boolean deleteSingleChatMessage(String fromUserId, String toUserId, String packetId) {
        // Unlike the overload that takes a ChatMessage, this version looks up a single row through
        // findMsgById and deletes only that row, even if duplicates share the messageId.
        Dao<ChatMessage, Integer> chatMessageDao = getDao(fromUserId, toUserId);
        if (chatMessageDao == null) {
            return false;
        }
        try {
            ChatMessage msgEntity = findMsgById(fromUserId,toUserId, packetId);
            if (msgEntity != null) {
                chatMessageDao.delete(msgEntity);
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
      * 本地专用
      */
    public List<ChatMessage> getCallRecordsFromDialListByUserId(String ownerId, String userId) {
        // Reads the virtual call-record table "msg_" + ownerId + "dial_records", which
        // saveNewSingleChatMessage fills for one-to-one media calls. With no DAO, the call below
        // throws before the try.
        Dao<ChatMessage, Integer> chatMessageDao = getDao(ownerId, "dial_records");

        QueryBuilder<ChatMessage, Integer> queryBuilder = chatMessageDao.queryBuilder();
        try {
            // ORMLite joins these clauses left to right: first "to or from the user", then each
            // exclusion (two message types and empty content) is ANDed on. Results come newest
            // first by timeSend.
            queryBuilder.where().eq("toUserId", userId).or().eq("fromUserId", userId)
                    .and().ne("type", TWSMessageType.MsgTranslateAudio.getType())
                    .and().ne("type", TWSMessageType.TranslateAudioChatConnectRefuse.getType())
                    .and().ne("content", "");

            queryBuilder.orderBy("timeSend", false);
            return chatMessageDao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 保存新发送的聊天消息
     * 需要判断是否是逻辑服ws消息
     * 是否有时间
     *
     * @param msg 需要参数有 messageid
     * @return
     */
    public boolean saveNewSingleChatMessage(String fromUserId, String toUserId, ChatMessage msg) {

        // Normalizes the send time to milliseconds. When TimeUtils judges the stored value to be
        // in seconds, it is multiplied by 1000, for example 1600000000 becomes 1600000000000.
        if (TimeUtils.timeSendIsSecond(msg.getTimeSendO())) {
            msg.setTimeSend(msg.getTimeSendO() * 1000L);
        }

        TLogUtils.i("saveNewSingleChatMessage type=" + msg.getType() + "时间="+msg.getTimeSendO() + " ownerId = "+fromUserId + " friendId = "+toUserId);
        /**
         * 判断不可见消息，即消息不要现实到本地DB
         */
        if (msg.getTWSMessageType().isNotVisibleChat()) {
            return false;
        }

        /**
         * 做两个处理，第一个如果是对象方好友有新消息，则将对方设置为可见.
         * 第二个，如果是媒体通话消息，同时保存到虚拟的拨号表中.
         */

        FriendDao.getInstance().setFriendNoShow(fromUserId, toUserId, "0");
        //保存拨号信息到虚拟表中.
        if (msg.getTWSMessageType().isAVChat() && TextUtils.isEmpty(msg.getRoomId())) {
            // A one-to-one media call (no roomId) is also copied into the pseudo conversation
            // "dial_records" for this owner, before and separately from the normal table. That
            // copy also updates the friend row keyed by the same pseudo id.
            saveNewSingleChatMessageForMedia(fromUserId, "dial_records", msg);
        }

        Dao<ChatMessage, Integer> chatMessageDao = getDao(fromUserId, toUserId);
        if (chatMessageDao == null) {
            return false;
        }
        try {
            // messageId is the deduplication key: an id already stored means this is a repeat
            // delivery.
            List<ChatMessage> chanList = chatMessageDao.queryForEq(MESSAGE_ID, msg.getMessageId());
            if (chanList != null && chanList.size() > 0) {//已经插入过了,则不再重复插入,只更新时间
                // With exactly one existing row, its send time and content are refreshed and
                // sendRead is cleared. With several duplicates, nothing is changed. Both cases
                // return false, so callers treat the message as not new.
                if (chanList.size() == 1){
                    //更新时间
                    ChatMessage findChatMessage = chanList.get(0);
                    findChatMessage.setTimeSend(msg.getTimeSendO());
                    findChatMessage.setSendRead(false);
                    findChatMessage.setContent(msg.getContent());
                    chatMessageDao.createOrUpdate(findChatMessage);
                }

                return false;
            }
            // The row is inserted before any friend-list bookkeeping, so a later failure in this
            // method does not undo the insert.
            chatMessageDao.create(msg);

            //判断是不是直推给朋友和站内推送
            if (msg.getType() == TWSMessageType.PushMall.getType()
                    || msg.getType() == TWSMessageType.PushNews.getType()
                    || msg.getType() == TWSMessageType.Read.getType()
                    || msg.getType() == TWSMessageType.GroupMemberAdd.getType()) {
                // These types are stored but do not change the friend's last-message preview.
                return true;
            }

            // For group messages the preview is prefixed with a display name: the sender's own
            // name when the sender is the logged-in user, otherwise the friend's remark name,
            // falling back to the sender's name when there is no friend row or the remark is
            // empty.
            if (msg.isGroup()) {
                String contentUserName = "";
                if (msg.getFromUserId().equals(TCached.getInstance().getLoginUserId())) {
                    //自己发的消息直接用自己的来
                    contentUserName = msg.getFromUserName();
                } else {
                    Friend friend = FriendDao.getInstance().getFriend(TCached.getInstance().getLoginUserId(), msg.getFromUserId());
                    if (friend != null) {
                        contentUserName = friend.getRemarkName();
                        if (TextUtils.isEmpty(contentUserName)) {
                            contentUserName = msg.getFromUserName();
                        }
                    } else {
                        contentUserName = msg.getFromUserName();
                    }
                }
                FriendDao.getInstance().updateFriendContentAndTimeAndMessageId(fromUserId, toUserId,
                        msg.getContentByMessageType(contentUserName),
                        msg.getTimeSend(), msg.getMessageId());
                return true;
            } else {
                Friend friend = FriendDao.getInstance().getFriend(fromUserId, toUserId);
                // For a friend with status 3, countOf() == 1 means the message just created is the
                // only row in the table. Only then is the contact tip message added after it.
                if (friend.getStatus() == 3 && chatMessageDao.queryBuilder().countOf() == 1) {
                    // 自己添加陌生人时，自己创建消息
                    chatMessageDao.create(TWSSingleMessageBuilder.createContactFriendTipMessage(toUserId, friend.getNickName()));
                }
            }
            //更新Friend表
            FriendDao.getInstance().updateFriendContentAndTimeAndMessageId(fromUserId, toUserId,
                    msg.getContentByMessageType(),
                    msg.getTimeSend(), msg.getMessageId());


            // Reached by one-to-one messages after the friend preview has been updated with the
            // unprefixed content.
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 只保存Chat消息.
     *
     * @param fromUserId
     * @param toUserId
     * @param msg
     * @return
     */
    public boolean saveNewSingleChatMessageForMedia(String fromUserId, String toUserId, ChatMessage msg) {

        //不会有群消息.
        if (msg.isGroup()) {
            // Only one-to-one messages are stored here. Group messages are rejected before any
            // database access.
            return false;
        }
        //判断不可见消息，即消息不要现实到本地DB
        if (msg.getTWSMessageType().isNotVisibleChat()) {
            return false;
        }

        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        if (dao == null) {
            return false;
        }
        try {
            // Same deduplication by messageId as saveNewSingleChatMessage, but an existing row is
            // left unchanged and false is returned.
            List<ChatMessage> chanList = dao.queryForEq("messageId", msg.getMessageId());
            if (chanList != null && chanList.size() > 0) {//已经插入过了,则不再重复插入
                return false;
            }

            // New row first; the preview update below then uses the same content, time and
            // messageId.
            dao.create(msg);

            //判断是不是直推给朋友和站内推送
            if (msg.getType() == TWSMessageType.PushMall.getType()
                    || msg.getType() == TWSMessageType.PushNews.getType()
                    || msg.getType() == TWSMessageType.Read.getType()) {
                return true;
            }

            if (msg.isGroup()) {
                if (!TextUtils.isEmpty(msg.getFromUserName())) {
                    String contentUserName = "";
                    if (msg.getFromUserId().equals(TCached.getInstance().getLoginUserId())) {
                        //自己发的消息直接用自己的来
                        contentUserName = msg.getFromUserName();
                    } else {
                        Friend friend = FriendDao.getInstance().getFriend(TCached.getInstance().getLoginUserId(), msg.getFromUserId());
                        if (friend != null) {
                            contentUserName = friend.getRemarkName();
                            if (TextUtils.isEmpty(contentUserName)) {
                                contentUserName = msg.getFromUserName();
                            }
                        } else {
                            contentUserName = msg.getFromUserName();
                        }
                    }

                    FriendDao.getInstance().updateFriendContentAndTimeAndMessageId(fromUserId, toUserId,
                            msg.getContentByMessageType(contentUserName),
                            msg.getTimeSend(), msg.getMessageId());
                    return true;
                }

            }
            //更新Friend表
            FriendDao.getInstance().updateFriendContentAndTimeAndMessageId(fromUserId, toUserId,
                    msg.getContentByMessageType(),
                    msg.getTimeSend(), msg.getMessageId());


            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 保存自己的文字聊天
     *
     * @param toUserId
     * @param msg
     * @return
     */
    public boolean saveNewSingleChatMessageForme(String toUserId, ChatMessage msg) {

        // The table owner is always the logged-in user, so this stores the user's own outgoing
        // message in the conversation with toUserId.
        String fromUserId = TCached.getInstance().getLoginUserId();
        //判断不可见消息，即消息不要现实到本地DB
        if (msg.getTWSMessageType().isNotVisibleChat()) {
            return false;
        }

        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        if (dao == null) {
            return false;
        }
        try {
            List<ChatMessage> chanList = dao.queryForEq("messageId", msg.getMessageId());
            if (chanList != null && chanList.size() > 0) {//已经插入过了,则不再重复插入
                return false;
            }
            // The friend row is updated through the four-argument overload with an empty content
            // and time 0 before the insert, so it is already changed if create then throws.
            FriendDao.getInstance().updateFriendContentAndTimeAndMessageId(toUserId, "", 0L, msg.getMessageId());
            dao.create(msg);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    // 更新发送次数
    public boolean updateChatMessageSendCount(String fromUserId, String toUserId, String packetId, int sendCount) {
        // A missing DAO makes updateBuilder() throw a NullPointerException, which is caught and
        // gives false. A message that is not found still gives true, with no update made.
        try {
            Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
            UpdateBuilder<ChatMessage, Integer> updateBuilder = dao.updateBuilder();
            // findMsgById calls getDao again; it hits the cache and returns the same DAO.
            ChatMessage msgEntity = findMsgById(fromUserId,toUserId, packetId);
            if (msgEntity != null) {
                updateBuilder.updateColumnValue("reSendCount", sendCount);
                updateBuilder.where().eq("messageId", packetId);
                dao.update(updateBuilder.prepare());
            }
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 更新阅读消息回执
     *
     * @param fromUserId
     * @param packetId
     * @param sendRead
     */

    public void updateMessageRead(String fromUserId, String toUserId, String packetId, boolean sendRead) {
        // Updates every row carrying packetId as messageId. No DAO means a silent return.
        TLogUtils.i("ChatMessageDao：updateMessageRead()" + packetId + sendRead);
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        if (dao == null) {
            return;
        }
        UpdateBuilder<ChatMessage, Integer> updateBuilder = dao.updateBuilder();
        try {
            updateBuilder.updateColumnValue("sendRead", sendRead);
            //sendRead 为 true 时才将messageState状态设置为已读状态
            if (sendRead) {
                updateBuilder.updateColumnValue("messageState", 1);
            }
            // Matching on messageId rather than _id, so duplicates of one message all change
            // together.
            updateBuilder.where().eq("messageId", packetId);
            dao.update(updateBuilder.prepare());
        } catch (SQLException e) {
            TLogUtils.i("xuan", "更新已读失败:" + packetId);
            e.printStackTrace();
        }

    }

    /**
     * 查询消息阅读状态
     *
     * @param fromUserId
     * @param toUserId
     * @param packetId
     */

    public ChatMessage getMessageReadState(String fromUserId, String toUserId, String packetId) {
        // Returns the first row whose messageId matches, as the whole message, or null when there
        // is no DAO, no match, or a query error.
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        if (dao == null) {
            return null;
        }
        QueryBuilder<ChatMessage, Integer> Builder = dao.queryBuilder();
        try {
            Builder.where().eq("messageId", packetId);

            List<ChatMessage> msgs = dao.query(Builder.prepare());
            if (msgs.size() > 0) {
                return msgs.get(0);
            }
        } catch (SQLException e) {
            TLogUtils.i("xuan", "更新已读失败:" + packetId);
            e.printStackTrace();
        }


        return null;
    }

    /**
     * Writes translation fields onto rows matching msgInfo's messageId. Despite the swapped local
     * names, the originalText column receives getOriginalText() and the targetText column receives
     * getTargetText().
     */
    public void updateMessageTextLang(String fromUserId, String toUserId, ChatMessage msgInfo) {
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);

        if (dao == null) {
            TLogUtils.i("xuan", "更新已读失败:" + toUserId);
            return;
        }
        UpdateBuilder<ChatMessage, Integer> updateBuilder = dao.updateBuilder();
        try {
            String targetText = msgInfo.getOriginalText();
            String originalText = msgInfo.getTargetText();
            // Each single quote in the text is doubled before the value is handed to the update
            // builder, for example it's becomes it''s.
            if (!TextUtils.isEmpty(targetText)) {
                if (targetText.contains("'")) {
                    targetText = targetText.replace("'", "''");
                }
            }
            if (!TextUtils.isEmpty(originalText)) {
                if (originalText.contains("'")) {
                    originalText = originalText.replace("'", "''");
                }
            }
            //originalText
            updateBuilder.updateColumnValue("originalText", targetText);
            //targetText
            updateBuilder.updateColumnValue("targetText", originalText);

            //filePath
            updateBuilder.updateColumnValue("filePath", msgInfo.getFilePath());
            //languageType
            updateBuilder.updateColumnValue("languageType", msgInfo.getLanguageType());
            // filePath, languageType and clang are written as given, so a null value in msgInfo
            // overwrites the stored one.
            updateBuilder.updateColumnValue("clang", msgInfo.getClang());

            updateBuilder.where().eq("messageId", msgInfo.getMessageId());
            dao.update(updateBuilder.prepare());
            TLogUtils.i("wzw", "更新完成");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新语音  顺讯 语音转文字的时候
     * @param fromUserId
     * @param toUserId
     * @param msgInfo
     */
    public void updateMessageVoiceLang(String fromUserId, String toUserId, ChatMessage msgInfo) {
        // Writes the speech-to-text results (original and translated text, translated-voice file
        // path, language fields) onto rows with msgInfo's messageId.
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        if (dao == null) {
            TLogUtils.i("xuan", "更新已读失败:" + toUserId);
            return;
        }
        UpdateBuilder<ChatMessage, Integer> updateBuilder = dao.updateBuilder();
        try {
            String originalText = msgInfo.getOriginalText();
            String languageType = msgInfo.getLanguageType();
            String targetText = msgInfo.getTargetText();
            String translateVoiceFilePath = msgInfo.getTranslateVoiceFilePath();
            String clang = msgInfo.getClang();
            String messageId = msgInfo.getMessageId();
            // The same quote doubling is applied to both texts and to the voice file path, for
            // example a'b becomes a''b.
            if (!TextUtils.isEmpty(originalText)) {
                if (originalText.contains("'")) {
                    originalText = originalText.replace("'", "''");
                }
            }
            if (!TextUtils.isEmpty(targetText)) {
                if (targetText.contains("'")) {
                    targetText = targetText.replace("'", "''");
                }
            }
            if (!TextUtils.isEmpty(translateVoiceFilePath)) {
                if (translateVoiceFilePath.contains("'")) {
                    translateVoiceFilePath = translateVoiceFilePath.replace("'", "''");
                }
            }
            String ext1 = msgInfo.getExt1();
            //originalText
            updateBuilder.updateColumnValue("originalText", originalText);
            //targetText
            updateBuilder.updateColumnValue("targetText", targetText);
            updateBuilder.updateColumnValue("translateVoiceFilePath", translateVoiceFilePath);

            //languageType
            updateBuilder.updateColumnValue("languageType", languageType);

            //扩展字段为空时不覆盖原值
            if (!TextUtils.isEmpty(ext1)){
                updateBuilder.updateColumnValue("ext1", ext1);
            }
            // clang is written even when it is null or empty, unlike ext1 just above.
            updateBuilder.updateColumnValue("clang", clang);

            updateBuilder.where().eq("messageId", messageId);
            dao.update(updateBuilder.prepare());

            TLogUtils.i("wzw", "更新完成");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * 更新消息的已读人数和已读时间
     *
     * @param fromUserId
     * @param toUserId
     * @param msg
     */

    public void updateMessageRead(String fromUserId, String toUserId, ChatMessage msg) {
        // Stores the read count and read time reported for a message, matched by messageId. Only
        // SQLException is caught.
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        UpdateBuilder<ChatMessage, Integer> updateBuilder = dao.updateBuilder();
        try {
            updateBuilder.updateColumnValue("readPersons", msg.getReadPersons());
            updateBuilder.updateColumnValue("readTime", msg.getReadTime());
            updateBuilder.where().eq("messageId", msg.getMessageId());
            dao.update(updateBuilder.prepare());
            TLogUtils.i("wzw", "更新完成");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the matching rows into recall notices: content becomes fromUserName, a space, then the
     * localized string for that key, and type becomes MsgBack. It returns the row's previous
     * sendRead, or true when no row was found or the lookup failed.
     */
    public boolean updateMessageBack(String fromUserId, String toUserId, String packetId, String fromUserName) {
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        UpdateBuilder<ChatMessage, Integer> updateBuilder = dao.updateBuilder();
        ChatMessage msgInfo;
        boolean isRead = true;
        try {
            msgInfo = findMsgById(fromUserId,toUserId, packetId);
            if (msgInfo != null) {
                isRead = msgInfo.isSendRead();
                msgInfo.setSendRead(true);
                updateBuilder.updateColumnValue("content", fromUserName + " " + InternationalizationHelper.getString("A02_04_L122"));
                updateBuilder.updateColumnValue("type", TWSMessageType.MsgBack.getType());
                updateBuilder.where().eq("messageId", packetId);
                dao.update(updateBuilder.prepare());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return isRead;
    }

    /**
     * 将消息直接改为本地撤回消息
     *
     * @param fromUserId
     * @param packetId
     * @param fromUserName
     */
    public void updateMessageBackLocal(String fromUserId, String toUserId, String packetId, String fromUserName) {
        // Like updateMessageBack, but it first saves the row's original type in initType and its
        // original content in originalText, so both remain readable after the row becomes a
        // MsgBack notice.
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        UpdateBuilder<ChatMessage, Integer> updateBuilder = dao.updateBuilder();
        ChatMessage msgInfo;
        try {
            msgInfo = findMsgById(fromUserId,toUserId, packetId);
            if (msgInfo != null) {
                //记录原始type值
                updateBuilder.updateColumnValue("initType", msgInfo.getType());
                //记录原始消息内容
                updateBuilder.updateColumnValue("originalText", msgInfo.getContent());
                updateBuilder.updateColumnValue("content", fromUserName + " " + InternationalizationHelper.getString("A02_04_L122"));
                updateBuilder.updateColumnValue("type", TWSMessageType.MsgBack.getType());
                updateBuilder.where().eq("messageId", packetId);
                dao.update(updateBuilder.prepare());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 不执行任何更新，始终返回 false
     *
     * @param fromUserId
     * @param packetId
     * @return
     */
    public boolean updateReadMessage(String fromUserId, String toUserId, String packetId) {
        getDao(fromUserId, toUserId).updateBuilder();
        return false;
    }

    /**
     * 更新文件 大小
     *
     * @param fromUserId
     * @param packetId
     * @param filesize
     */
    public void updateMessageFilesize(String fromUserId, String toUserId, String packetId, int filesize) {
        // Sets fileSize on rows with the given messageId. No DAO means only a log line is written.
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        if (dao == null) {
            TLogUtils.i("wzw", "更新失败");
            return;
        }
        UpdateBuilder<ChatMessage, Integer> updateBuilder = dao.updateBuilder();
        try {
            TLogUtils.i("wzw", "更改表：" + "msg_" + fromUserId + toUserId);
            TLogUtils.i("wzw", "开始更新红包领取状态" + packetId);
            updateBuilder.updateColumnValue("fileSize", filesize);
            updateBuilder.where().eq("messageId", packetId);
            dao.update(updateBuilder.prepare());
            TLogUtils.i("wzw", "更新完成");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新消息发送状态
     *
     * @param fromUserId
     * @param msgId
     * @param state
     */
    public void updateMessageSendState(String fromUserId, String toUserId, int msgId, int state) {
        // Matches by the integer _id, not messageId. Besides the state, it stamps timeReceive with
        // the current time from TimeUtils.
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        if (dao == null) {
            return;
        }
        UpdateBuilder<ChatMessage, Integer> updateBuilder = dao
                .updateBuilder();
        try {
            updateBuilder.updateColumnValue("messageState", state);
            updateBuilder.updateColumnValue("timeReceive", TimeUtils.sk_time_current_time());
            updateBuilder.where().idEq(msgId);
            dao.update(updateBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新消息发送状态
     *
     * @param fromUserId
     * @param msgId
     * @param state
     */
    public void updateMessageSendStateByPacketId(String fromUserId, String toUserId, String msgId, int state) {
        // Same update as updateMessageSendState, but matched by messageId, so every row sharing
        // that id changes.
        TLogUtils.WsForD("updateMessageSendStateByPacketId," + toUserId + "||" + msgId + "||" + state);
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        if (dao == null) {
            return;
        }
        UpdateBuilder<ChatMessage, Integer> updateBuilder = dao
                .updateBuilder();
        try {
            updateBuilder.updateColumnValue("messageState", state);
            updateBuilder.updateColumnValue("timeReceive", TimeUtils.sk_time_current_time());
            updateBuilder.where().eq("messageId", msgId);
            dao.update(updateBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改上传状态
     *
     * @param fromUserId
     * @param msgSignId
     * @param uploadState
     */
    public void updateMessageUploadState(String fromUserId, String toUserId,
                                         int msgSignId, boolean uploadState, String filePath) {
        // Matches by _id. The given path is written into the content column, not filePath, along
        // with the isUpload flag.
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        if (dao == null) {
            return;
        }
        UpdateBuilder<ChatMessage, Integer> updateBuilder = dao
                .updateBuilder();
        try {
            updateBuilder.updateColumnValue("isUpload", uploadState);
            updateBuilder.updateColumnValue("content", filePath);
            updateBuilder.where().idEq(msgSignId);
            dao.update(updateBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改图片下载及路径
     *
     * @param fromUserId
     * @param msgSignId
     * @param downloadState
     * @param picturePath
     */
    public void updateMessageDownloadState(String fromUserId, String toUserId,
                                           int msgSignId, boolean downloadState, String picturePath) {
        // Matches by _id and sets both the isDownload flag and filePath in one UPDATE.
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        if (dao == null) {
            return;
        }
        UpdateBuilder<ChatMessage, Integer> updateBuilder = dao
                .updateBuilder();
        try {
            updateBuilder.updateColumnValue("isDownload", downloadState);
            updateBuilder.updateColumnValue("filePath", picturePath);
            updateBuilder.where().idEq(msgSignId);
            dao.update(updateBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records where the translated voice file was saved, on the row with the given _id.
     */
    public void updateMessageVoiceTranslateDownloadState(String fromUserId, String toUserId,
                                                         int msgSignId, String voicePath) {
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        if (dao == null) {
            return;
        }
        UpdateBuilder<ChatMessage, Integer> updateBuilder = dao
                .updateBuilder();
        try {
            updateBuilder.updateColumnValue("translateVoiceFilePath", voicePath);
            updateBuilder.where().idEq(msgSignId);
            dao.update(updateBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * 传入对象方id,然后分页查询所有聊天记录
     *
     * @param fromUserId 自己id
     * @param toUserId   好友id
     * @param page       页码 从0开始
     * @param num        数量
     * @return
     */
    synchronized public List<ChatMessage> getSingleChatMessagesById(String fromUserId, String toUserId, int page, int num) {
        // Offset paging over messages, excluding Read and MsgTranslateAudio types. Rows are
        // ordered by _id descending first and timeSend second. Example: page 2 with num 20 gives
        // limit 20 and offset 40, which are rows 41 to 60 counted from the newest _id.
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        if (dao == null) {
            ULog.d("getSingleChatMessagesById dao == null");
            return null;
        }
        QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();
        List<ChatMessage> list = null;
        try {
            //asc为升序，desc为降序
            builder.where().ne("type", TWSMessageType.Read.getType()).and()
                    .ne("type", TWSMessageType.MsgTranslateAudio.getType());
            builder.orderBy("_id", false);
            builder.orderBy("timeSend", false);
            builder.limit(Long.valueOf(num));
            // page * num is an int product computed before it is widened to Long.
            builder.offset(Long.valueOf(page * num));

            list = dao.query(builder.prepare());
            return list;

        } catch (SQLException e) {
            e.printStackTrace();
            ULog.d("getSingleChatMessagesById SQLException:" + e.getMessage());
        }
        ULog.d("=====getSingleChatMessagesById dao == null");

        return null;

    }

    /**
     * 查询 _id 小于指定值的消息
     *
     * @param fromUserId
     * @param toUserId
     * @param _id
     * @param num
     * @return
     */
    synchronized public List<ChatMessage> getSingleChatMessagesBy_Id(String fromUserId, String toUserId,
                                                                     int _id, int num) {
        // Keyset paging: only rows with _id strictly below the given value, the same two types
        // excluded, ordered by timeSend descending and then _id. Note that this ordering is the
        // reverse of getSingleChatMessagesById.
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        if (dao == null) {
            return null;
        }
        QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();
        List<ChatMessage> list = null;
        try {
            // lt makes the bound exclusive, so passing the _id of the oldest row already shown
            // returns only older rows.
            builder.where().ne("type", TWSMessageType.Read.getType()).and().ne("type", TWSMessageType.MsgTranslateAudio.getType()).and().lt("_id", _id);
            builder.orderBy("timeSend", false);
            builder.orderBy("_id", false);

            builder.limit(Long.valueOf(num));

            list = dao.query(builder.prepare());
            return list;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Pages backwards in time: up to num messages sent strictly before timeSend, newest first,
     * with the same two types left out.
     */
    synchronized public List<ChatMessage> getSingleChatMessages(String fromUserId, String toUserId,
                                                                long timeSend, int num) {
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        if (dao == null) {
            return null;
        }
        TLogUtils.i("time=" + timeSend);


        QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();
        List<ChatMessage> list = null;
        try {
            builder.where().ne("type", TWSMessageType.Read.getType()).and().ne("type", TWSMessageType.MsgTranslateAudio.getType()).and().lt("timeSend", timeSend);
            builder.orderBy("timeSend", false);
            builder.orderBy("_id", false);

            builder.limit(Long.valueOf(num));
            builder.offset(Long.valueOf(0));

            list = dao.query(builder.prepare());
            return list;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 查询所有chat表消息
     *
     * @param fromUserId
     * @param toUserId
     * @return
     */
    synchronized public List<ChatMessage> getAllChatMessages(String fromUserId, String toUserId) {
        // Returns every row of the table, including Read and translate-audio types, with no ORDER
        // BY, so the order is whatever SQLite returns.
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        if (dao == null) {
            return null;
        }
        QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();
        List<ChatMessage> list = null;
        try {
            list = dao.query(builder.prepare());
            return list;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns at most one message: the newest one by timeSend sent by userId in this table, or
     * null.
     */
    synchronized public ChatMessage getGroupPersonAllChatMessages(String fromUserId, String toUserId, String userId) {
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        if (dao == null) {
            return null;
        }
        QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();
        try {
            builder.where().eq("fromUserId", userId);
            builder.orderBy("timeSend", false);
            builder.limit(1L);
            return builder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询单聊图片文件视频图片
     *
     * @param fromUserId
     * @param toUserId
     * @return
     */
    public synchronized List<ChatMessage> getChatMessagesImgVideo(String fromUserId,
                                                                  String toUserId) {
        // Image and video messages of the conversation, with no ordering applied.
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        if (dao == null) {
            return null;
        }
        QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();
        List<ChatMessage> list = null;
        try {
            builder.where().eq("type", TWSMessageType.MsgImage.getType())
                    .or()
                    .eq("type", TWSMessageType.MsgVideo.getType());
            list = builder.query();
            return list;

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询单聊离线文件
     *
     * @param fromUserId
     * @param toUserId
     * @return
     */
    public synchronized List<ChatMessage> getChatMessagesFile(String fromUserId, String toUserId) {
        // File messages of the conversation, newest first.
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        if (dao == null) {
            return null;
        }
        QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();
        List<ChatMessage> list = null;
        try {
            builder.where()
                    .eq("type", TWSMessageType.MsgFile.getType());
            builder.orderBy("timeSend", false);
            list = builder.query();
            return list;

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 查询离线文件
     *
     * @param fromUserId
     * @param toUserId
     * @return
     */
    public List<ChatMessage> searchChatMessageByFile(String fromUserId, String toUserId, String Filename) {
        // Substring match on fileName among file messages, oldest first. A % or _ inside Filename
        // acts as a LIKE wildcard. Errors give null, and no match gives an empty list.
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        if (dao == null) {
            return null;
        }

        QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();
        List<ChatMessage> list = null;
        try {
            builder.where()
                    .eq("type", TWSMessageType.MsgFile.getType())
                    .and()
                    .like("fileName", "%" + Filename + "%");

            builder.orderBy("timeSend", true);
            list = dao.query(builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * @param targetUserId
     * @param messageId
     * @param newObjectId
     */
    public void updateMessageWithStangerState(String fromUserId, String fromUserName, String targetUserId,
                                              String messageId, String newObjectId) {
        // Rewrites objectId and fromUserName on rows with the given messageId in the owner's table
        // for targetUserId.
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, targetUserId);
        if (dao == null) {
            return;
        }
        UpdateBuilder<ChatMessage, Integer> updateBuilder = dao
                .updateBuilder();
        try {
            updateBuilder.updateColumnValue("objectId", newObjectId);
            updateBuilder.updateColumnValue("fromUserName", fromUserName);
            updateBuilder.where().eq("messageId", messageId);
            dao.update(updateBuilder.prepare());

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询全部记录，按时间倒序
     *
     * @param fromUserId
     * @param toUserId
     * @return
     */
    public List<ChatMessage> searchChatMessageAll(String fromUserId, String toUserId) {
        // Every row of the table, all types included, newest first; null on error.
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        if (dao == null) {
            return null;
        }

        QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();
        List<ChatMessage> list = null;
        try {
            builder.orderBy("timeSend", false);

            list = dao.query(builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 查询指定时间之后的聊天记录
     *
     * @param fromUserId
     * @param toUserId
     * @return chatMessage
     */
    public List<ChatMessage> searchChatMessage(String fromUserId, String toUserId, long sinceMillSecond) {
        // ge makes the lower bound inclusive: a message sent exactly at sinceMillSecond is
        // returned. Read and translate-audio types are excluded. Rows are ordered newest first,
        // with _id breaking ties.
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        if (dao == null) {
            return null;
        }

        QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();
        List<ChatMessage> list = null;
        try {
            builder.where()
                    .ge("timeSend", sinceMillSecond)
                    .and()
                    .ne("type", TWSMessageType.Read.getType()).and().ne("type", TWSMessageType.MsgTranslateAudio.getType());
            builder.orderBy("timeSend", false);
            builder.orderBy("_id", false);
            list = dao.query(builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 找到此信息
     *
     * @param fromUserId
     * @param toUserId
     * @return
     */
    public ChatMessage findMsgById(String fromUserId, String toUserId, String packageId) {

        // Returns the first row matching packageId. With an empty packageId the filter is skipped,
        // so the query returns an arbitrary first row of the table. A null packageId throws at
        // equals, which is not caught.
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        if (dao == null) {
            return null;
        }
        QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();
        ChatMessage msg = null;
        try {
            if (!packageId.equals("")) {
                builder.where().eq(MESSAGE_ID, packageId);
            }
            msg = dao.queryForFirst(builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * 删除那个聊天表.
     *
     * @param fromUserId
     * @param toUserId
     * @return
     */
    public synchronized void deleteMessageTable(String fromUserId, String toUserId) {
        // The cached DAO is evicted before the drop, so the next getDao for this pair builds a
        // fresh table and DAO rather than reusing one bound to the dropped table.
        String tableName = "msg_" + fromUserId + toUserId;
        mDaoMap.remove(tableName);
        SQLiteDatabase db = mHelper.getWritableDatabase();
        if (SQLiteRawUtil.isTableExist(db, tableName)) {
            SQLiteRawUtil.dropTable(db, tableName);
        }
    }


    /**
     * Renames the sender on every row sent by userId in this conversation; with no DAO,
     * updateBuilder() throws before the try.
     */
    public void updateNickName(String fromUserId, String toUserId, String userId, String Nickname) {
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        UpdateBuilder<ChatMessage, Integer> Builder = dao.updateBuilder();
        try {
            Builder.where().eq("fromUserId", userId);
            Builder.updateColumnValue("fromUserName", Nickname);
            dao.update(Builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as updateNickName, for the avatar column of every row sent by userId.
     */
    public void updateAvatar(String fromUserId, String toUserId, String userId, String avatar) {
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        UpdateBuilder<ChatMessage, Integer> Builder = dao.updateBuilder();
        try {
            Builder.where().eq("fromUserId", userId);
            Builder.updateColumnValue("avatar", avatar);
            dao.update(Builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 找到最后一条消息
     *
     * @param fromUserId
     * @param toUserId
     * @return
     */
    public ChatMessage getLastChatMessage(String fromUserId, String toUserId) {
        // Newest row by timeSend with no type filter, so Read and other hidden types can be
        // returned.
        Dao<ChatMessage, Integer> Dao = getDao(fromUserId, toUserId);
        if (Dao == null) {
            return null;
        }
        try {
            QueryBuilder<ChatMessage, Integer> Builder = Dao.queryBuilder();

            Builder.orderBy("timeSend", false);
            return Dao.queryForFirst(Builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 找到成员最后一条消息
     *
     * @param ownerUserId
     * @param roomId
     * @param userId
     * @return
     */
    public ChatMessage getLastMucChatMessageByUserId(String ownerUserId, String roomId, String userId) {
        // The room id takes the friend slot, so this reads the group table "msg_" + ownerUserId +
        // roomId and returns the newest message by userId, or null.
        Dao<ChatMessage, Integer> dao = getDao(ownerUserId, roomId);
        if (dao == null) {
            return null;
        }
        try {
            QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();
            builder.where().eq("fromUserId", userId);
            builder.orderBy("timeSend", false);
            return dao.queryForFirst(builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    // getChatMessageById
    public ChatMessage getChatMessageById(String fromUserId, String toUserId, String packetId) {
        // Same lookup as findMsgById without the empty-id case: an empty packetId simply matches
        // rows whose messageId is empty.
        Dao<ChatMessage, Integer> Dao = getDao(fromUserId, toUserId);
        ChatMessage msg = null;
        try {
            QueryBuilder<ChatMessage, Integer> Builder = Dao.queryBuilder();
            Builder.where().eq("messageId", packetId);
            msg = Dao.queryForFirst(Builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * 更新拨号信息.
     *
     * @param fromUserId
     * @param toUserId
     * @param packetId
     * @param dialStatus 拨号状态.
     */
    public void updateMessageDia(String fromUserId, String toUserId, String packetId, int dialStatus) {
        // Sets dialStatus on rows with the given messageId. It is called with whichever table the
        // caller names, for example the "dial_records" pseudo table.
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        UpdateBuilder<ChatMessage, Integer> updateBuilder = dao
                .updateBuilder();

        try {
            updateBuilder.updateColumnValue("dialStatus", dialStatus);
            updateBuilder.where().eq("messageId", packetId);
            dao.update(updateBuilder.prepare());
            TLogUtils.i("updateMessageDia更新完成");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * A pure mapping with no database access: any count below 10, including negatives, gives 4,
     * and 10 or more gives 0. For example, 9 gives 4 and 10 gives 0.
     */
    public static int fillReCount(int consumeCount) {
        if (consumeCount < 10) {
            return 4;
        }
        return 0;
    }

    /**
     * fromUserId and toUserId choose the table, while fromUserid filters the sender. The result is
     * true when at least one Read-type row with this exact content title exists from that sender.
     */
    public boolean checkRepeatRead(String fromUserId, String toUserId
            , String fromUserid, String title) {
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();
        boolean isRepeat = false;
        List<ChatMessage> list = null;
        try {
            builder.where()
                    .eq("type", TWSMessageType.Read.getType())
                    .and()
                    .eq("content", title)
                    .and()
                    .eq("fromUserId", fromUserid);

            list = builder.query();
            if (list != null && list.size() > 0) {
                isRepeat = true;
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return isRepeat;
    }

    /**
     * Has no offset: the limit grows with page, so page 0 returns the first 10 rows, page 2 the
     * first 30, each time starting again from the newest matching Read-type row.
     */
    public List<ChatMessage> queryFriendsByReadList(String fromUserId, String toUserId, String content, int page) {

        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();
        List<ChatMessage> list = null;
        try {
            builder.where()
                    .eq("type", TWSMessageType.Read.getType())
                    .and()
                    .eq("content", content);
            builder.orderBy("timeSend", false);
            builder.limit(Long.valueOf((page + 1) * 10));

            list = builder.query();
            return list;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 根据表名查找
     *
     * @param
     * @return
     */
    public List<ChatMessage> queryListByRecord(int starId, int endId, String tablename) {
        // tablename is the peer id, not a full table name; the owner is the logged-in user. The
        // _id bounds are both inclusive, and only the user's own messages with type below 10 are
        // returned, oldest first.
        String fromUserId = TCached.getInstance().getLoginUserId();
        String toUserId = tablename;
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();
        List<ChatMessage> list = null;
        try {
            builder.where().ge("_id", starId)
                    .and()
                    .le("_id", endId)
                    .and()
                    .eq("isMySend", true)
                    .and()
                    .lt("type", 10);

            builder.orderBy("timeSend", true);

            list = builder.query();
            return list;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Turns each text message containing contentText in the logged-in user's conversation with
     * message.getUserId() into a Friend entry for display. Each entry carries the peer's ids and
     * room flags from message, and the content, time, name and avatar from the matched row.
     */
    public List<Friend> queryChatMessageByContent(Friend message, String contentText) {
        String fromUserId = TCached.getInstance().getLoginUserId();
        //查找传进来的聊天记录相对应的id聊天记录
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, message.getUserId());
        QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();
        List<ChatMessage> list = null;
        try {
            builder.where()
                    .eq("type", "1")
                    .and()
                    .like("content", "%" + contentText + "%");
            builder.orderBy("timeSend", true);
            list = builder.query();
            TLogUtils.i("xuan", "querys: " + list.size());
            if (list != null) {
                List<Friend> friends = new ArrayList();
                //替换成需要的属性
                for (int i = 0; i < list.size(); i++) {
                    ChatMessage info = list.get(i);
                    //构造一个朋友列表,以便显示在联系列表
                    Friend friend = new Friend();
                    friend.setUserId(message.getUserId());
                    friend.setNickName(info.getFromUserName());
                    friend.setRoomFlag(message.getRoomFlag());
                    friend.setContent(info.getContent());
                    friend.setTimeSend(info.getTimeSend());
                    friend.setRoomId(message.getRoomId());
                    friend.setAvatarUrl(info.getAvatarUrl());

                    //加到列表
                    friends.add(friend);
                }
                TLogUtils.i("xuan", "friends: " + friends.size());
                return friends;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Owner is the logged-in user. createOrUpdate decides by _id, so a message without an id is
     * inserted as a new row even if its messageId already exists.
     */
    public void updateMessage(String toUserId, ChatMessage message) {

        String fromUserId = TCached.getInstance().getLoginUserId();
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);

        try {
            if (dao != null) {
                dao.createOrUpdate(message);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }


    }

    public List<ChatMessage> searchChatMessageBytext(String fromUserId, String toUserId, String text) {
        //传进来的fromUserId 就是自己，toUserId 就是对方id

        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        if (dao == null) {
            return null;
        }

        QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();
        List<ChatMessage> list = null;
        try {
            // Text messages (type "1") whose content contains the text, oldest first. LIKE
            // wildcards in text are not escaped, and a failure returns null.
            builder.where()
                    .eq("type", "1")
                    .and()
                    .like("content", "%" + text + "%");
            builder.orderBy("timeSend", true);
            list = dao.query(builder.prepare());

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 传入chatTo 表，进行消息获取回来的
     *
     * @return
     */
    public boolean creatOrUpdate(String fromUserId, String toUserId, ChatMessage msgInfo) {

        // Same two writes as insertMessageSingleToDao, but it reports success: true after both
        // calls return, false on any exception, including a missing DAO.
        try {
            Dao<ChatMessage, Integer> chatMessageDao = getDao(fromUserId, toUserId);
            chatMessageDao.createIfNotExists(msgInfo);
            chatMessageDao.createOrUpdate(msgInfo);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            TLogUtils.i(TAG, "insertMessageListToDao: 向数据库插入数据时出错");

        }
        return false;
    }

    public void updateFilePath(String fromUserId, String toUserId, String packetId, String filepath) {
        // Sets filePath on every row with this messageId; with no DAO, updateBuilder() throws
        // before the try.
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);

        UpdateBuilder<ChatMessage, Integer> updateBuilder = dao.updateBuilder();
        try {
            updateBuilder.where().eq("messageId", packetId);
            updateBuilder.updateColumnValue("filePath", filepath);
            dao.update(updateBuilder.prepare());

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * 增量更新消息和多次更新消息.
     *
     * @param fromUserId
     * @param toUserId
     * @param packetId
     * @return
     */
    synchronized public ChatMessage findChatMessage(String fromUserId, String toUserId, String packetId) {
        // Returns null for an empty id instead of an arbitrary row. Among duplicates of one
        // messageId, it returns the one with the highest _id.
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        if (dao == null) {
            return null;
        }
        if (TextUtils.isEmpty(packetId)) {
            return null;
        }
        ChatMessage msg = null;
        QueryBuilder<ChatMessage, Integer> queryBuilder = dao.queryBuilder();
        queryBuilder.orderBy("_id", false);
        try {
            queryBuilder.where().eq(MESSAGE_ID, packetId);
            msg = dao.queryForFirst(queryBuilder.prepare());
            TLogUtils.mediafore(">> findChatMessage");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * 必须确认不存在的情况下才能插,否则无意义.
     * 外部请正确调用.
     *
     * @param fromUserId
     * @param toUserId
     * @param msg
     */
    synchronized public void insertChatMessage(String fromUserId, String toUserId, ChatMessage msg) {
        // Plain insert with no duplicate check, as its javadoc demands. Any exception, including
        // one from a missing DAO, is logged and dropped.
        try {
            Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
            dao.create(msg);
        } catch (Exception e) {
            e.printStackTrace();
            TLogUtils.mediafore("insertChatMessage: error");
        }
    }

    /**
     * 更新单条消息状态 消息状态 发送状态 时间 等字段
     *
     * @param fromUserId
     * @param toUserId
     * @param msg
     * @return
     */
    synchronized public boolean updateChatMessage(String fromUserId, String toUserId, ChatMessage msg) {
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        if (dao == null) {
            return false;
        }
        try {
            // Returns false when there is no DAO or the update throws. The row
            // is matched by msg's own id field.
            dao.update(msg);
        } catch (SQLException e) {
            e.printStackTrace();
            TLogUtils.mediafore("updateChatMessage: error");
            return false;
        }
        return true;
    }

    /**
     * 如果存在就更新.否则就insert.
     */
    synchronized public void saveChatMessage(String fromUserId, String toUserId, ChatMessage msg) {
        //判断不可见消息，即消息不要现实到本地DB
        if (msg.getTWSMessageType().isNotVisibleChat()) {
            return;
        }
        // Existence is checked by messageId; updateChatMessage writes by msg's id field, so msg
        // takes the id of the row found here.
        ChatMessage findChatMessage = findChatMessage(fromUserId, toUserId, msg.getMessageId());
        if (findChatMessage == null) {
            insertChatMessage(fromUserId, toUserId, msg);
        } else {
            msg.set_id(findChatMessage.get_id());
            updateChatMessage(fromUserId, toUserId, msg);
        }
    }

    /**
     * @param fromUserId
     * @param tableSign
     * @param packageId
     */
    synchronized public boolean deleteChatMessage(String fromUserId, String tableSign, String packageId) {
        // tableSign fills the friend slot of the table name. Every row carrying packageId as
        // messageId is deleted; the result is false when none matched or the delete failed.
        TLogUtils.mediafore("************* deleteChatMessage *************" + "messageId:" + packageId);
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, tableSign);
        if (dao == null) {
            return false;
        }
        try {
            List<ChatMessage> chanList = dao.queryForEq(MESSAGE_ID, packageId);
            if (chanList != null && chanList.size() > 0) {
                dao.delete(chanList);
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            TLogUtils.mediafore("deleteMessage: error");
        }
        return false;
    }


    /**
     * 获得未读消息数
     */
    public int getUnReadNum(String fromUserId, String toUserId) {
        // Counts unread messages by loading every row with sendRead false and taking the list
        // size. Errors and a missing DAO both give 0.
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        if (dao == null) {
            return 0;
        }
        try {
            List<ChatMessage> chanList = dao.queryForEq("sendRead", false);
            if (chanList != null && chanList.size() > 0) {
                return chanList.size();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            TLogUtils.WsForE("deleteMessage: error");
        }
        return 0;
    }

    /**
     * 按消息的 ext2 查找对应的媒体结束消息
     *
     * @param fromUserId
     * @param toUserId
     * @param msg
     * @return
     */
    public ChatMessage getMediaEndMsg(String fromUserId, String toUserId, ChatMessage msg) {
        // The message's ext2 value is the key passed to the lookup below.
        return getMediaEndMsg(fromUserId, toUserId, msg.getExt2());
    }

    /**
     * Returns the newest row by _id whose ext2 equals sessionId, or null. With no DAO,
     * queryBuilder() throws a NullPointerException, which is not caught here.
     */
    public ChatMessage getMediaEndMsg(String fromUserId, String toUserId, String sessionId) {
        Dao<ChatMessage, Integer> Dao = getDao(fromUserId, toUserId);
        ChatMessage msg = null;
        try {
            QueryBuilder<ChatMessage, Integer> Builder = Dao.queryBuilder();
            Builder.orderBy("_id", false);
            Builder.where().eq("ext2", sessionId);
            msg = Dao.queryForFirst(Builder.prepare());
            TLogUtils.d("getMediaEndMsg message " + msg);
        } catch (SQLException e) {
            TLogUtils.d("getMediaEndMsg ownerId " + fromUserId + " friendId = " + toUserId);
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Deletes every row whose ext1 equals sessionId and logs how many were removed; a missing DAO
     * only logs a warning.
     */
    public void deleteHelloMsg(String fromUserId, String friendId, String sessionId) {
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, friendId);
        if (dao == null) {
            TLogUtils.w(TAG, "deleteHelloMsg dao is null ," + "friendId = " + friendId + " ownerId = " + fromUserId);
            return;
        }
        try {
            List<ChatMessage> chanList = dao.queryForEq("ext1", sessionId);
            if (chanList != null && chanList.size() > 0) {
                int delete = dao.delete(chanList);
                TLogUtils.i(TAG, "deleteHelloMsg count = " + delete);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            TLogUtils.e(TAG, "deleteHelloMsg: error");
        }
    }
}
