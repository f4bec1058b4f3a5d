/*
 * Stores chat messages in SQLite through ORMLite, with one table per conversation named "msg_" +
 * owner id + remote id. getDao builds and caches one DAO per table, creating the table the first
 * time it is needed, and every public method goes through it before it queries, updates, inserts
 * or deletes. The singleton shares one SQLiteHelper and the DAO map, and getDao plus several other
 * methods are synchronized on the instance. Saving an incoming message also refreshes the
 * conversation preview through FriendDao, and a media message with no room is also copied into a
 * "dial_records" table. Most failures are caught and printed, so callers get null, false or no
 * effect.
 */
package com.zenbevel.ichat.db.dao;

import android.text.TextUtils;
import android.util.Log;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.message.XmppMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.SQLiteHelper;
import com.zenbevel.ichat.db.SQLiteRawUtil;
import com.zenbevel.ichat.db.UnlimitDaoManager;
import com.zenbevel.ichat.ui.mucfile.XfileUtils;
import com.zenbevel.ichat.util.TimeUtils;
import com.j256.ormlite.android.DatabaseTableConfigUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.media.ui.log.ULog;
import com.garlafen.utils.LogUtils;

import helper.LogHelper;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 每个聊天对象对应一张表，表名规则为：msg_ + ownerId + remoteId
 */
public class ChatMessageDao {
    private final String TAG = "ChatMessageDao+++++++";
    /**
     * ORMLite open helper obtained once in the constructor and released in finalize. It provides
     * both the connection source for the DAOs and the writable SQLiteDatabase used by the raw SQL
     * statements.
     */
    private SQLiteHelper mHelper;

    /**
     * Cache of DAOs keyed by table name, for example "msg_100200". getDao and deleteMessageTable
     * are the only methods that read or write it, and both are synchronized on this instance.
     */
    private Map<String, Dao<ChatMessage, Integer>> mDaoMap;

    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile ChatMessageDao instance;

    /**
     * The first null check skips locking once the singleton exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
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

    /**
     * Takes a reference on the shared helper from OpenHelperManager, which counts references. The
     * matching releaseHelper call is in finalize.
     */
    private ChatMessageDao() {
        mHelper = OpenHelperManager.getHelper(MyApplication.getInstance(), SQLiteHelper.class);
        mDaoMap = new HashMap<>();
    }

    /**
     * Gives back this object's helper reference when the garbage collector finalizes the
     * singleton.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        OpenHelperManager.releaseHelper();
    }

    /**
     * Returns the DAO for table "msg_" + ownerId + remoteId, or null when either id is empty or
     * setup throws. For example, ownerId "100" and remoteId "200" give "msg_100200". On a cache
     * miss it builds a table config from ChatMessage, renames it to that table, creates the table
     * with raw SQL if the table is missing, and then makes the DAO. A failed setup is not cached,
     * so the next call tries again.
     */
    private synchronized Dao<ChatMessage, Integer> getDao(String ownerId, String remoteId) {
        Dao<ChatMessage, Integer> dao = null;
        if (!TextUtils.isEmpty(ownerId) && !TextUtils.isEmpty(remoteId)) {
            String mapKey = "msg_" + ownerId + remoteId;
            if (mDaoMap.containsKey(mapKey)) {
                return mDaoMap.get(mapKey);
            }
            try {
                DatabaseTableConfig<ChatMessage> config = DatabaseTableConfigUtil.fromClass(mHelper.getConnectionSource(), ChatMessage.class);
                // The rename has to happen before createDao, so the DAO reads and writes the
                // per-conversation table instead of the table name the config was built with.
                config.setTableName(mapKey);
                //设置表名后，创建表时即可根据表名去创建表
                SQLiteRawUtil.createTableIfNotExist(mHelper.getWritableDatabase(), mapKey, SQLiteRawUtil.getCreateChatMessageTableSql(mapKey));
                dao = UnlimitDaoManager.createDao(mHelper.getConnectionSource(), config);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (dao != null) {
                // Only a DAO that was built successfully goes into the cache.
                mDaoMap.put(mapKey, dao);
            }
        }
        return dao;
    }

    /**
     * Marks every row carrying the message's packetId by setting the deleted column to 1. The rows
     * stay in the conversation table of loginUserId + ownerId.
     */
    public boolean updateMessageDeleteDate(String loginUserId, String ownerId, ChatMessage message) {
        Dao<ChatMessage, Integer> dao = getDao(loginUserId, ownerId);
        if (dao == null) {
            return false;
        }
        UpdateBuilder<ChatMessage, Integer> updateBuilder = dao.updateBuilder();
        try {
            updateBuilder.updateColumnValue("deleted", 1);
            updateBuilder.where().eq("packetId", message.getPacketId());
            dao.update(updateBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        // Returns false when the table can't be opened or the update throws.
        return true;
    }

    /**
     * 删除单天聊天消息
     *
     * @param fromUserId 发消息着的id
     * @param toUserId   别人的id
     * @return
     */
    public boolean deleteSingleChatMessage(String fromUserId, String toUserId, ChatMessage message) {
        // Deletes every row whose packetId equals the message's packetId. It returns true only
        // when at least one row matched; no match, a missing DAO or an SQL error gives false.
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        if (dao == null) {
            return false;
        }
        try {
            List<ChatMessage> list = dao.queryForEq("packetId", message.getPacketId());
            if (list != null && list.size() > 0) {
                dao.delete(list);
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 传入表名和删除的ids
     *
     * @param loginUserId
     * @param remoteUserId
     * @param ids
     * @return
     */
    public synchronized boolean deleteChatMessagesByIds(String loginUserId, String remoteUserId, List<Integer> ids) {
        // Deletes by the _id primary key, not by packetId. Ids that match no row delete nothing
        // and the method still returns true.
        Dao<ChatMessage, Integer> dao = getDao(loginUserId, remoteUserId);
        if (dao == null) {
            return false;
        }
        try {
            dao.deleteIds(ids);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Raw-SQL delete that works on any table. tableName and columnName go into the statement text,
     * while each id is bound as an argument in list order. An android.database.SQLException is
     * printed and swallowed, so a missing table or column has no visible effect for the caller.
     */
    public synchronized void deleteRecordsByColumnName(String tableName, String columnName, List<String> idsList) {
        String sql = getDeleteRecordsSql(tableName, columnName, idsList);
        try {
            mHelper.getWritableDatabase().execSQL(sql, idsList.toArray());
        } catch (android.database.SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取删除语句，ids 以参数绑定的方式传入
     *
     * @param tableName：表名
     * @param columnName ： 列字段名
     * @param idsList:删除集合中的ids
     * @return
     */
    private String getDeleteRecordsSql(String tableName, String columnName, List<String> idsList) {
        // Emits one placeholder per id. Every id except the last gets " ? , " and the last gets "
        // ?". Three ids give "DELETE FROM t WHERE c in ( ? ,  ? ,  ? )", and an empty list gives
        // "in ( )".
        StringBuilder builder = new StringBuilder("DELETE FROM " + tableName + " WHERE " + columnName + " in (");
        for (int i = 0; i < idsList.size(); i++) {
            if (i < idsList.size() - 1) {
                builder.append(" ? , ");
            } else {
                builder.append(" ?");
            }
        }
        builder.append(" )");

        return builder.toString();
    }

    /**
     * Removes every row but keeps the table. Unlike deleteMessageTable, it leaves the DAO cache
     * untouched, and it does not catch SQL errors.
     */
    public synchronized void deleteAllRecordsInTable(String tableName) {
        mHelper.getWritableDatabase().execSQL("DELETE FROM " + tableName);
    }


    /**
     * 传入消息列表，以事务方式批量插入数据库
     *
     * @param loginUserId
     * @param remoteUserId
     * @param messages
     */
    public synchronized void insertMessageListToDao(String loginUserId, String remoteUserId, List<ChatMessage> messages) {
        // Writes the whole list into one conversation table on a thread-bound connection, inside
        // one savepoint that is committed once after the loop. Each message goes through
        // createOrUpdate on its own. A message that fails is logged and skipped, so the rest of
        // the batch is still written and committed. An error outside the loop, such as a null
        // list, is logged and the commit is never reached.
        Dao<ChatMessage, Integer> dao = null;
        DatabaseConnection conn = null;
        try {
            dao = getDao(loginUserId, remoteUserId);
            if (dao != null) {
                // The thread connection makes every createOrUpdate in the loop use the same
                // connection, so the savepoint and the commit cover all of them.
                conn = dao.startThreadConnection();
                Savepoint savepoint = conn.setSavePoint(null);
                for (ChatMessage message : messages) {
                    try {
                        dao.createOrUpdate(message);
                    } catch (SQLException e) {
                        Log.e(TAG, "插入数据库出错,估计是消息重复了,所以重复的消息插入不成功");
                        e.printStackTrace();
                    }
                }
                conn.commit(savepoint);
                dao.endThreadConnection(conn);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "insertMessageListToDao: 向数据库插入数据时出错");
        } finally {
            try {
                if (dao != null)
                    dao.endThreadConnection(conn);
            } catch (SQLException e) {
                e.printStackTrace();

            }
        }

    }

    /**
     * @param loginUserId
     * @param remoteUserId
     * @param message
     */
    public synchronized void insertMessageSingleToDao(String loginUserId, String remoteUserId, ChatMessage message) {
        // createIfNotExists inserts only when no row has the message's id field. The following
        // createOrUpdate then updates that row, so an existing row ends up overwritten by this
        // message. Any exception, including the NullPointerException from a null DAO, is logged
        // and swallowed.
        try {
            Dao<ChatMessage, Integer> dao = getDao(loginUserId, remoteUserId);
            dao.createIfNotExists(message);
            dao.createOrUpdate(message);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "insertMessageListToDao: 向数据库插入数据时出错");
        }
    }

    /**
     * 删除单条聊天消息
     *
     * @param fromUserId 发消息着的id
     * @param toUserId   别人的id
     * @return
     */
    public boolean deleteSingleChatMessage(String fromUserId, String toUserId, String packetId) {
        // Unlike the overload that takes a ChatMessage, this one deletes only the first row
        // findMsgById returns for the packetId, even when several rows share it.
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        if (dao == null) {
            return false;
        }
        try {

            ChatMessage chat = findMsgById(fromUserId, toUserId, packetId);
            if (chat != null) {
                dao.delete(chat);
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取拨号记录
     *
     * @param userId
     * @return
     */
    public List<ChatMessage> getCallRecordsFromDialListByUserId(String userId, String ownId) {
        // Reads the call-record table "msg_" + userId + "dial_records", which is the table
        // saveNewSingleChatMessage fills for media messages. It returns rows sent to or from
        // ownId, leaves out types 30 and 133 and rows with empty content, and orders them newest
        // first. It returns null when the query throws.
        Dao<ChatMessage, Integer> dao = getDao(userId, "dial_records");
        QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();
        try {
            builder.where().eq("toUserId", ownId).
                    or().eq("fromUserId", ownId).
                    and().ne("type", 30).
                    and().ne("type", 133).
                    and().ne("content", "");
            builder.orderBy("timeSend", false);
            return dao.query(builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 保存接受到的消息
     *
     * @param loginUserId
     * @param remoteUserId
     * @param chat
     * @return
     */
    public boolean saveNewSingleChatMessage(String loginUserId, String remoteUserId, ChatMessage chat) {
        // The send time is first normalized to milliseconds, so the stored timeSend lines up with
        // the millisecond bound in getSingleChatMessages. A value s that timeSendIsSecond reports
        // as seconds is stored as s × 1000.
        if (TimeUtils.timeSendIsSecond(chat.getTimeSendO())) {
            chat.setTimeSend(chat.getTimeSendO() * 1000L);
        }
        com.garlafen.utils.LogUtils.log().i("saveNewSingleChatMessage type=" + chat.getType()+"时间="+chat.getTimeSendO());
        // A type that isNotChatVisibility flags is rejected before any table is touched.
        if (XfileUtils.isNotChatVisibility(chat.getType())) {
            return false;
        }
        // A media message outside a room is also copied into the "dial_records" table for the call
        // list. The result of that copy is ignored, and the message is still saved to its own
        // conversation below.
        if (XmppMessage.isMedia(chat.getType())) {
            if (TextUtils.isEmpty(chat.getRoomId())) {
                saveNewSingleChatMessageForMedia(loginUserId, "dial_records", chat);
            }
        }
        Dao<ChatMessage, Integer> dao = getDao(loginUserId, remoteUserId);
        if (dao == null) {
            return false;
        }
        try {
            // Duplicate check by packetId. When exactly one row already exists, its timeSend is
            // refreshed from the incoming message and saved. With one or more matches, the method
            // returns false and inserts nothing, so a redelivered message never gets a second row
            // through this method.
            List<ChatMessage> list = dao.queryForEq("packetId", chat.getPacketId());
            if (list != null && list.size() > 0) {
                if (list.size() == 1) {
                    ChatMessage data = list.get(0);
                    data.setTimeSend(chat.getTimeSendO());
                    dao.createOrUpdate(data);
                }
                return false;
            }
            // If the sender's name changed, every earlier row from that sender in this table is
            // rewritten with the new name before the new row goes in. A null list or a null sender
            // id or name skips the renaming.
            List<ChatMessage> chatMessageList = getAllChatMessages(loginUserId, remoteUserId);
            for (int i = 0; chatMessageList != null && i < chatMessageList.size(); i++) {//  同步群里面好友改名的原消息
                if (chat.getFromUserId() != null && chat.getFromUserId().equals(chatMessageList.get(i).getFromUserId())) {
                    if (chat.getFromUserName() != null && !(chat.getFromUserName().equals(chatMessageList.get(i).getFromUserName()))) {
                        chatMessageList.get(i).setFromUserName(chat.getFromUserName());
                        ChatMessageDao.getInstance().updateNickName(MyApplication.getInstance().getLoginUserId(), remoteUserId, chat.getFromUserId(), chat.getFromUserName());
                    }
                }
            }
            dao.create(chat);
            // TYPE_42_LOTTERY_CAP, TYPE_43_NIU_NIU_CAP and TYPE_26 rows are stored, but they leave
            // the conversation preview in the friend list unchanged.
            if (chat.getType() == XmppMessage.TYPE_42_LOTTERY_CAP || chat.getType() == XmppMessage.TYPE_43_NIU_NIU_CAP || chat.getType() == XmppMessage.TYPE_26) {
                //已读不读不更新
            } else {
                // For a group message that has a sender name, the preview is "nickName : content".
                // When the login user sent it, the nickname is the sender name. Otherwise it is
                // the friend's remark name if one is set, and the sender name if not. A remark R
                // with content C gives "R : C". Any other message previews its bare content.
                if (chat.isGroup() && !TextUtils.isEmpty(chat.getFromUserName())) {
                    String nickName;
                    if (chat.getFromUserId().equals(MyApplication.getInstance().getLoginUserId())) {
                        nickName = chat.getFromUserName();
                    } else {
                        Friend friend = FriendDao.getInstance().getFriend(MyApplication.getInstance().getLoginUserId(), chat.getFromUserId());
                        if (friend != null) {
                            nickName = friend.getRemarkName();
                            if (TextUtils.isEmpty(nickName)) {
                                nickName = chat.getFromUserName();
                            }
                        } else {
                            nickName = chat.getFromUserName();
                        }
                    }
                    FriendDao.getInstance().updateFriendContent(loginUserId, remoteUserId, nickName + " : " + chat.getContent(), chat.getType(), chat.getTimeSend(), chat.getPacketId());
                } else {
                    FriendDao.getInstance().updateFriendContent(loginUserId, remoteUserId, chat.getContent(), chat.getType(), chat.getTimeSend(), chat.getPacketId());
                }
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
     * 保存接受到的消息
     *
     * @param loginUserId
     * @param remoteUserId
     * @param chat
     * @return
     */
    public boolean saveNewSingleChatMessageForMedia(String loginUserId, String remoteUserId, ChatMessage chat) {
        // Stores a copy of a non-group message into the given table, which
        // saveNewSingleChatMessage passes as "dial_records". Group messages, hidden types and
        // packetIds that are already present all return false. Unlike saveNewSingleChatMessage, a
        // duplicate leaves the existing row's timeSend untouched. After the insert, the preview of
        // remoteUserId is updated with the same type rules.
        if (chat.isGroup()) {
            return false;
        }
        if (XfileUtils.isNotChatVisibility(chat.getType())) {
            return false;
        }
        Dao<ChatMessage, Integer> dao = getDao(loginUserId, remoteUserId);
        if (dao == null) {
            return false;
        }
        try {
            List<ChatMessage> list = dao.queryForEq("packetId", chat.getPacketId());
            if (list != null && list.size() > 0) {
                return false;
            }
            // The same sender renaming as in saveNewSingleChatMessage, applied to the rows of the
            // table being written.
            List<ChatMessage> chatMessageList = getAllChatMessages(loginUserId, remoteUserId);
            for (int i = 0; chatMessageList != null && i < chatMessageList.size(); i++) {//  同步群里面好友改名的原消息
                if (chat.getFromUserId() != null && chat.getFromUserId().equals(chatMessageList.get(i).getFromUserId())) {
                    if (chat.getFromUserName() != null && !(chat.getFromUserName().equals(chatMessageList.get(i).getFromUserName()))) {
                        chatMessageList.get(i).setFromUserName(chat.getFromUserName());
                        ChatMessageDao.getInstance().updateNickName(MyApplication.getInstance().getLoginUserId(), remoteUserId, chat.getFromUserId(), chat.getFromUserName());
                    }
                }
            }

            dao.create(chat);
            //是否需要更新朋友列表
            if (chat.getType() == XmppMessage.TYPE_42_LOTTERY_CAP || chat.getType() == XmppMessage.TYPE_43_NIU_NIU_CAP || chat.getType() == XmppMessage.TYPE_26) {
                //已读不读不更新
            } else {
                if (chat.isGroup() && !TextUtils.isEmpty(chat.getFromUserName())) {
                    String nickName;
                    if (chat.getFromUserId().equals(MyApplication.getInstance().getLoginUserId())) {
                        nickName = chat.getFromUserName();
                    } else {
                        Friend friend = FriendDao.getInstance().getFriend(MyApplication.getInstance().getLoginUserId(), chat.getFromUserId());
                        if (friend != null) {
                            nickName = friend.getRemarkName();
                            if (TextUtils.isEmpty(nickName)) {
                                nickName = chat.getFromUserName();
                            }
                        } else {
                            nickName = chat.getFromUserName();
                        }
                    }
                    FriendDao.getInstance().updateFriendContent(loginUserId, remoteUserId, nickName + " : " + chat.getContent(), chat.getType(), chat.getTimeSend(), chat.getPacketId());
                } else {
                    FriendDao.getInstance().updateFriendContent(loginUserId, remoteUserId, chat.getContent(), chat.getType(), chat.getTimeSend(), chat.getPacketId());
                }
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
     * Stores a message without the time conversion and without the renaming step. It skips hidden
     * types and packetIds that are already stored. It then calls FriendDao.updateFriendContent
     * with null content, type 1 and time 0 before inserting the row.
     */
    public boolean saveNewSingleChatMessageForme(String loginUserId, String remoteUserId, ChatMessage chat) {
        if (XfileUtils.isNotChatVisibility(chat.getType())) {
            return false;
        }
        Dao<ChatMessage, Integer> dao = getDao(loginUserId, remoteUserId);
        if (dao == null) {
            return false;
        }
        try {
            List<ChatMessage> list = dao.queryForEq("packetId", chat.getPacketId());
            if (list != null && list.size() > 0) {
                return false;
            }
            FriendDao.getInstance().updateFriendContent(loginUserId, remoteUserId, null, 1, 0L, chat.getPacketId());
            dao.create(chat);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 更新单条消息的重发次数
     */
    public boolean updateChatMessageSendCount(String fromUserId, String toUserId, String packetId, int SendCount) {
        // Returns true even when no row has the packetId, because only an exception changes the
        // result. A missing DAO shows up as a caught NullPointerException and gives false.
        // findMsgById reuses the same cached table DAO for its lookup.
        try {
            Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
            UpdateBuilder<ChatMessage, Integer> updateBuilder = dao.updateBuilder();
            ChatMessage msg = findMsgById(fromUserId, toUserId, packetId);
            if (msg != null) {
                updateBuilder.updateColumnValue("reSendCount", SendCount);
                updateBuilder.where().eq("packetId", packetId);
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
     * Returns 4 for any list_type below 10 and 0 otherwise. For example, list_type 1 gives 4 and
     * list_type 10 gives 0.
     */
    public static int fillReCount(int list_type) {
        return list_type < 10 ? 4 : 0;
    }

    /**
     * 更新该条消息已读状态
     *
     * @param loginUserId
     * @param remoteUserId
     * @param messageId
     * @param sendRead
     */
    public void updateMessageRead(String loginUserId, String remoteUserId, String messageId, boolean sendRead) {
        // Sets sendRead on the rows carrying the packetId. Marking a message read also sets
        // messageState to 1 in the same statement; clearing sendRead leaves messageState as it
        // was.
        Dao<ChatMessage, Integer> dao = getDao(loginUserId, remoteUserId);
        if (dao == null) {
            return;
        }
        UpdateBuilder<ChatMessage, Integer> updateBuilder = dao.updateBuilder();
        try {
            updateBuilder.updateColumnValue("sendRead", sendRead);
            if (sendRead) {
                updateBuilder.updateColumnValue("messageState", 1);
            }
            updateBuilder.where().eq("packetId", messageId);
            dao.update(updateBuilder.prepare());
        } catch (SQLException e) {
            Log.e("dev_a", "更新已读失败:" + messageId);
            e.printStackTrace();
        }
    }
    /**
     * 更新该条消息的翻译文本和语言
     *
     * @param loginUserId
     * @param remoteUserId
     * @param chatMessage
     */
    public void updateMessageTextLang(String loginUserId, String remoteUserId, ChatMessage chatMessage) {
        Dao<ChatMessage, Integer> dao = getDao(loginUserId, remoteUserId);
        if (dao == null) {
            Log.e("dev_a", "更新已读失败:" + remoteUserId);
            return;
        }
        UpdateBuilder<ChatMessage, Integer> updateBuilder = dao.updateBuilder();
        try {
            // Each apostrophe in the two texts is doubled before the values are set on the
            // builder. Null and empty texts pass through unchanged.
            String originalText = chatMessage.getOriginalText();
            String targetText = chatMessage.getTargetText();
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
            // originalText, targetText, filePath, languageType and clang are all written in one
            // statement. Any field that is null in chatMessage is written as null.
            updateBuilder.updateColumnValue("originalText", originalText);
            updateBuilder.updateColumnValue("targetText", targetText);

            updateBuilder.updateColumnValue("filePath", chatMessage.getFilePath());

            updateBuilder.updateColumnValue("languageType", chatMessage.getLanguageType());
            updateBuilder.updateColumnValue("clang", chatMessage.getClang());
            updateBuilder.where().eq("packetId", chatMessage.getPacketId());
            dao.update(updateBuilder.prepare());
            Log.e("dev_b","更新完成");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * Works like updateMessageTextLang for voice messages. It also doubles apostrophes in
     * translateVoiceFilePath and writes that path instead of filePath. Every value is read from
     * chatMessage before the update is built.
     */
    public void updateMessageVoiceLang(String loginUserId, String remoteUserId, ChatMessage chatMessage) {
        Dao<ChatMessage, Integer> dao = getDao(loginUserId, remoteUserId);
        if (dao == null) {
            Log.e("dev_a", "更新已读失败:" + remoteUserId);
            return;
        }
        UpdateBuilder<ChatMessage, Integer> updateBuilder = dao.updateBuilder();
        try {
            String originalText = chatMessage.getOriginalText();
            String languageType = chatMessage.getLanguageType();
            String targetText = chatMessage.getTargetText();
            String translateVoiceFilePath = chatMessage.getTranslateVoiceFilePath();
            String clang = chatMessage.getClang();
            String packetId = chatMessage.getPacketId();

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


            updateBuilder.updateColumnValue("originalText", originalText);
            updateBuilder.updateColumnValue("targetText", targetText);
            updateBuilder.updateColumnValue("translateVoiceFilePath", translateVoiceFilePath);
            updateBuilder.updateColumnValue("languageType", languageType);
            updateBuilder.updateColumnValue("clang", clang);
            updateBuilder.where().eq("packetId", packetId);
            dao.update(updateBuilder.prepare());
            Log.e("dev_b","更新完成");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overload that stores read-receipt data: it copies readPersons and readTime from data onto
     * the rows carrying data's packetId. The DAO is used without a null check.
     */
    public void updateMessageRead(String loginUserId, String remoteUserId,ChatMessage data) {
        Dao<ChatMessage, Integer> dao = getDao(loginUserId, remoteUserId);
        UpdateBuilder<ChatMessage, Integer> updateBuilder = dao.updateBuilder();
        try {
            updateBuilder.updateColumnValue("readPersons", data.getReadPersons());
            updateBuilder.updateColumnValue("readTime", data.getReadTime());
            updateBuilder.where().eq("packetId", data.getPacketId());
            dao.update(updateBuilder.prepare());
            Log.e("dev_b","更新完成");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 撤回消息，更新文字内容
     *
     * @param fromUserId
     * @param toUserId
     * @param packetId
     * @param from_nickName
     */
    public void updateMessageBack(String fromUserId, String toUserId, String packetId, String from_nickName) {
        // Recall. Once findMsgById finds the packetId, the row's content becomes from_nickName, a
        // space and a string from InternationalizationHelper, and its type becomes
        // TYPE_202_MSG_RECALL_MY. Nothing is written when no row matches.
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        UpdateBuilder<ChatMessage, Integer> updateBuilder = dao.updateBuilder();
        try {
            ChatMessage msg = findMsgById(fromUserId, toUserId, packetId);
            if (msg != null) {
                updateBuilder.updateColumnValue("content", from_nickName + " " + InternationalizationHelper.getString("A02_04_L122"));
                updateBuilder.updateColumnValue("type", XmppMessage.TYPE_202_MSG_RECALL_MY);//消息已撤回
                updateBuilder.where().eq("packetId", packetId);
                dao.update(updateBuilder.prepare());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same recall as updateMessageBack, but it first keeps what the recall overwrites: the old
     * type goes into initType and the old content into texthostlang. Both values come from the row
     * read before the update, so a single statement records the originals and the recall text
     * together.
     */
    public void updateMessageBackLocal(String fromUserId, String toUserId, String packetId, String from_nickName) {
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        UpdateBuilder<ChatMessage, Integer> updateBuilder = dao.updateBuilder();
        try {
            ChatMessage msg = findMsgById(fromUserId, toUserId, packetId);
            if (msg != null) {
                updateBuilder.updateColumnValue("initType", msg.getType());
                updateBuilder.updateColumnValue("texthostlang", msg.getContent());
                updateBuilder.updateColumnValue("content", from_nickName + " " + InternationalizationHelper.getString("A02_04_L122"));
                updateBuilder.updateColumnValue("type", XmppMessage.TYPE_202_MSG_RECALL_MY);//消息已撤回
                updateBuilder.where().eq("packetId", packetId);
                dao.update(updateBuilder.prepare());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 只创建更新构造器，不做任何更新，始终返回 false
     *
     * @param loginUserId
     * @param remoteUserId
     * @param messageId
     * @return
     */
    public boolean updateReadMessage(String loginUserId, String remoteUserId, String messageId) {
        Dao<ChatMessage, Integer> dao = getDao(loginUserId, remoteUserId);
        UpdateBuilder<ChatMessage, Integer> updateBuilder = dao.updateBuilder();
        return false;
    }

    /**
     * 更新消息的文件大小
     *
     * @param loginUserId
     * @param remoteUserID
     * @param messagePacketId
     * @param size
     */
    public void updateMessageFilesize(String loginUserId, String remoteUserID, String messagePacketId, int size) {
        // Writes fileSize on the rows whose packetId matches. A missing DAO is logged and nothing
        // changes.
        Dao<ChatMessage, Integer> dao = getDao(loginUserId, remoteUserID);
        if (dao == null) {
            Log.e("dev_b", "更新失败");
            return;
        }
        UpdateBuilder<ChatMessage, Integer> updateBuilder = dao.updateBuilder();
        try {
            Log.e("dev_b", "更改表：msg_" + loginUserId + remoteUserID);
            Log.e("dev_b", "开始更新红包领取状态" + messagePacketId);
            updateBuilder.updateColumnValue("fileSize", size);
            updateBuilder.where().eq("packetId", messagePacketId);
            dao.update(updateBuilder.prepare());
            Log.e("dev_b", "更新完成");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按消息 id 更新该条消息发送状态
     *
     * @param loginUserId
     * @param remoteUserId
     * @param packetId
     * @param messageState
     */
    public void updateMessageSendState(String loginUserId, String remoteUserId, int packetId, int messageState) {
        // The int argument is matched against the _id primary key through idEq, not against the
        // packetId column; updateMessageSendStateByPacketId matches by packetId instead. Every
        // state change also stamps timeReceive with the current time from TimeUtils.
        Dao<ChatMessage, Integer> dao = getDao(loginUserId, remoteUserId);
        if (dao == null) {
            return;
        }
        UpdateBuilder<ChatMessage, Integer> updateBuilder = dao.updateBuilder();
        try {
            updateBuilder.updateColumnValue("messageState", messageState);
            updateBuilder.updateColumnValue("timeReceive", TimeUtils.sk_time_current_time());
            updateBuilder.where().idEq(packetId);
            dao.update(updateBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按 packetId 更新该条消息发送状态
     *
     * @param loginUserId
     * @param remoteUserId
     * @param packetId
     * @param messageState
     */
    public void updateMessageSendStateByPacketId(String loginUserId, String remoteUserId, String packetId, int messageState) {
        // Performs the same messageState and timeReceive write as updateMessageSendState, but
        // selects rows by the packetId string.
        LogHelper.d("updateMessageSendStateByPacketId," + remoteUserId + "||" + packetId + "||" + messageState);
        Dao<ChatMessage, Integer> dao = getDao(loginUserId, remoteUserId);
        if (dao == null) {
            return;
        }
        UpdateBuilder<ChatMessage, Integer> updateBuilder = dao.updateBuilder();
        try {
            updateBuilder.updateColumnValue("messageState", messageState);
            updateBuilder.updateColumnValue("timeReceive", TimeUtils.sk_time_current_time());

            updateBuilder.where().eq("packetId", packetId);
            dao.update(updateBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新该条消息上传状态和文件地址
     *
     * @param loginUserId
     * @param remoteUserId
     * @param packetId
     * @param isUpload
     * @param fileUrl
     */
    public void updateMessageUploadState(String loginUserId, String remoteUserId, int packetId, boolean isUpload, String fileUrl) {
        // Selects the row by _id and writes the file URL into content, replacing the old content,
        // together with the isUpload flag.
        Dao<ChatMessage, Integer> dao = getDao(loginUserId, remoteUserId);
        if (dao == null) {
            return;
        }
        UpdateBuilder<ChatMessage, Integer> updateBuilder = dao.updateBuilder();
        try {
            updateBuilder.updateColumnValue("isUpload", isUpload);
            updateBuilder.updateColumnValue("content", fileUrl);
            updateBuilder.where().idEq(packetId);
            dao.update(updateBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新该条消息下载状态和文件路径
     *
     * @param loginUserId
     * @param remoteUserId
     * @param messageId
     * @param isDownload
     * @param filePath
     */
    public void updateMessageDownloadState(String loginUserId, String remoteUserId, int messageId, boolean isDownload, String filePath) {
        // Selects the row by _id and records whether the file is downloaded and its local path.
        Dao<ChatMessage, Integer> dao = getDao(loginUserId, remoteUserId);
        if (dao == null) {
            return;
        }
        UpdateBuilder<ChatMessage, Integer> updateBuilder = dao.updateBuilder();
        try {
            updateBuilder.updateColumnValue("isDownload", isDownload);
            updateBuilder.updateColumnValue("filePath", filePath);
            updateBuilder.where().idEq(messageId);
            dao.update(updateBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新该条消息翻译语音的文件路径
     *
     * @param loginUserId
     * @param remoteUserId
     * @param messageId
     * @param filePath
     */
    public void updateMessageVoiceTranslateDownloadState(String loginUserId, String remoteUserId, int messageId, String filePath) {
        // Selects the row by _id and records only the path of the translated voice file.
        Dao<ChatMessage, Integer> dao = getDao(loginUserId, remoteUserId);
        if (dao == null) {
            return;
        }
        UpdateBuilder<ChatMessage, Integer> updateBuilder = dao.updateBuilder();
        try {
            updateBuilder.updateColumnValue("translateVoiceFilePath", filePath);
            updateBuilder.where().idEq(messageId);
            dao.update(updateBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取所有收发的单聊消息:加了其他的一些判断
     *
     * @return
     */
    public synchronized List<ChatMessage> getSingleChatMessages(String loginUserId, String remoteUserId, long time, int pageSize) {
        List<ChatMessage> list = null;
        Dao<ChatMessage, Integer> dao = getDao(loginUserId, remoteUserId);
        if (dao == null) {
            return list;
        }
        LogUtils.autoVideoLog().i("time="+time);
        QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();
        try {
            // Paging backwards: only rows strictly older than time, newest first, with _id
            // breaking ties on equal timeSend, at most pageSize rows. The result is null when
            // there is no DAO or the query fails. The screens give time in seconds
            // (ChatMessage.getTimeSend); the rows keep milliseconds (saveNewSingleChatMessage).
            if (TimeUtils.timeSendIsSecond(time)) {
                time *= 1000L;
            }
            // Rows of type TYPE_26, TYPE_30_KICK and 133 never appear in a page and do not count
            // toward pageSize. For example, pageSize 20 returns at most the 20 remaining rows sent
            // just before time.
            builder.where().ne("type", XmppMessage.TYPE_26).and().ne("type", XmppMessage.TYPE_30_KICK).and().ne("type", 133).
                    and().lt("timeSend", time);
            builder.orderBy("timeSend", false);
            builder.orderBy("_id", false);
            builder.limit((long) pageSize);
            builder.offset((long) 0);
            list = dao.query(builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取所有聊天的内容和对象
     *
     * @return
     */
    public synchronized List<ChatMessage> getAllChatMessages(String loginUserId, String remoteUserId) {
        // Reads the whole table with no ordering applied. saveNewSingleChatMessage uses it to
        // compare earlier sender names. It returns null when there is no DAO or the query throws.
        List<ChatMessage> list;
        Dao<ChatMessage, Integer> dao = getDao(loginUserId, remoteUserId);
        if (dao == null) {
            return null;
        }
        QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();
        try {
            list = dao.query(builder.prepare());
            return list;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取某个群里面某个好友的最后一条发言
     *
     * @param loginUserId
     * @param remoteUserId
     * @return
     */
    public synchronized ChatMessage getGroupPersonAllChatMessages(String loginUserId, String remoteUserId, String fromuserId) {
        // Returns the row with the highest timeSend sent by fromuserId in the conversation table,
        // or null when that sender has no rows.
        ChatMessage lastChatMessage;
        Dao<ChatMessage, Integer> dao = getDao(loginUserId, remoteUserId);
        if (dao == null) {
            return null;
        }
        QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();
        try {
            builder.where().eq("fromUserId", fromuserId);
            builder.orderBy("timeSend", false);
            builder.limit(1L);
            lastChatMessage = builder.queryForFirst();
            return lastChatMessage;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns every row of type 2 or type 6, with no ordering applied. It returns null when there
     * is no DAO or the query throws.
     */
    public synchronized List<ChatMessage> getChatMessagesImgVideo(String loginUserId, String remoteUserId) {
        List<ChatMessage> list = null;
        Dao<ChatMessage, Integer> dao = getDao(loginUserId, remoteUserId);
        if (dao == null) {
            return null;
        }
        QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();
        try {
            builder.where().eq("type", 2).or()
                    .eq("type", 6);
            list = builder.query();
            return list;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns every row of type 9, newest first, or null on error.
     */
    public synchronized List<ChatMessage> getChatMessagesFile(String loginUserId, String remoteUserId) {
        List<ChatMessage> list = null;
        Dao<ChatMessage, Integer> dao = getDao(loginUserId, remoteUserId);
        if (dao == null) {
            return null;
        }
        QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();
        try {
            builder.where().eq("type", 9);
            builder.orderBy("timeSend", false);
            list = builder.query();
            return list;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 陌生人关系时更新消息
     *
     * @param loginUserId
     * @param friendNickName
     * @param fromUserId
     * @param packetId
     * @param objectId
     */
    public void updateMessageWithStangerState(String loginUserId, String friendNickName, String fromUserId, String packetId, String objectId) {
        // The table is chosen from loginUserId + fromUserId. objectId and fromUserName are set on
        // the rows carrying the packetId.
        Dao<ChatMessage, Integer> dao = getDao(loginUserId, fromUserId);
        if (dao == null) {
            return;
        }
        UpdateBuilder<ChatMessage, Integer> updateBuilder = dao.updateBuilder();
        try {
            updateBuilder.updateColumnValue("objectId", objectId);
            updateBuilder.updateColumnValue("fromUserName", friendNickName);
            updateBuilder.where().eq("packetId", packetId);
            dao.update(updateBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 聊天页时查询出某用户之间全部的消息记录
     *
     * @param fromUserId 用户本身
     * @param toUserId   被聊天的人
     * @return
     */
    public List<ChatMessage> searchChatMessageAll(String fromUserId, String toUserId) {
        // Returns every row, newest first, with no type filter, unlike searchChatMessage. A
        // missing DAO returns null, and an SQL error also leaves the result null.
        List<ChatMessage> list = null;
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        if (dao == null) {
            return null;
        }
        QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();
        try {
            builder.orderBy("timeSend", false);
            list = dao.query(builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 聊天页时查询出某用户之间全部的消息记录
     *
     * @param fromUserId 用户本身
     * @param toUserId   被聊天的人
     * @param timeSend   聊天内容中起始的时间
     * @return
     */
    public List<ChatMessage> searchChatMessage(String fromUserId, String toUserId, long timeSend) {
        // The lower bound is inclusive, so rows whose timeSend equals timeSend are returned,
        // unlike the strict bound in getSingleChatMessages. No seconds-to-milliseconds conversion
        // happens here, so the caller's units have to match the stored ones. Results are newest
        // first with _id breaking ties, and TYPE_26 and TYPE_30_KICK rows are left out.
        List<ChatMessage> list = null;
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        if (dao == null) {
            return null;
        }
        QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();
        try {
            builder.where().ge("timeSend", timeSend).and().ne("type", XmppMessage.TYPE_26).and().ne("type", XmppMessage.TYPE_30_KICK);
            builder.orderBy("timeSend", false);
            builder.orderBy("_id", false);
            list = dao.query(builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /* 根据 packetId 查找消息
     */
    public ChatMessage findMsgById(String loginUserId, String remoteUserId, String packetId) {
        // Returns the first row with the packetId in the conversation, or null when there is none.
        // An empty packetId adds no condition, so the first row of the whole table comes back. A
        // null packetId throws a NullPointerException, which the SQLException catch does not
        // handle.
        ChatMessage message = null;
        Dao<ChatMessage, Integer> dao = getDao(loginUserId, remoteUserId);
        if (dao == null) {
            return null;
        }
        QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();
        try {
            if (!packetId.equals("")) {
                builder.where().eq("packetId", packetId);
            }
            message = dao.queryForFirst(builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return message;
    }


    /**
     * 删除与某个聊天对象的聊天记录表
     *
     * @param loginUserId
     * @param remoteUserId
     */
    public synchronized void deleteMessageTable(String loginUserId, String remoteUserId) {
        // Uses the same key rule as getDao. The cache entry is removed first, so no later call is
        // handed the DAO of a dropped table. The next getDao for this pair creates the table
        // again, empty, through createTableIfNotExist.
        String mapKey = "msg_" + loginUserId + remoteUserId;
        mDaoMap.remove(mapKey);//先删除map缓存
        //删除数据库中表
        if (SQLiteRawUtil.isTableExist(mHelper.getWritableDatabase(), mapKey)) {
            SQLiteRawUtil.dropTable(mHelper.getWritableDatabase(), mapKey);
        }
    }


    /**
     * 修改群里面的人的名字后  更新之前的原始名字
     *
     * @param loginUserId
     * @param toUserId
     * @param userid
     * @param mucRoomMemberName
     */

    public void updateNickName(String loginUserId, String toUserId, String userid, String mucRoomMemberName) {
        // Renames every row from userid in this conversation, whatever its age.
        // saveNewSingleChatMessage calls it when a sender arrives under a new name.
        Dao<ChatMessage, Integer> dao = getDao(loginUserId, toUserId);
        UpdateBuilder<ChatMessage, Integer> updateBuilder = dao.updateBuilder();
        try {
            updateBuilder.where().eq("fromUserId", userid);
            updateBuilder.updateColumnValue("fromUserName", mucRoomMemberName);
            dao.update(updateBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改群里面的人的头像后  更新之前的原始头像
     *
     * @param loginUserId
     * @param toUserId
     * @param userid
     * @param avatar_url
     */

    public void updateAvatar(String loginUserId, String toUserId, String userid, String avatar_url) {
        // Same pattern for the avatar column: every row from userid gets avatar_url.
        Dao<ChatMessage, Integer> dao = getDao(loginUserId, toUserId);
        UpdateBuilder<ChatMessage, Integer> updateBuilder = dao.updateBuilder();
        try {
            updateBuilder.where().eq("fromUserId", userid);
            updateBuilder.updateColumnValue("avatar", avatar_url);
            dao.update(updateBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取该聊天记录的最后一条
     *
     * @param loginUserId
     * @param remoteUserId
     * @return
     */
    public ChatMessage getLastChatMessage(String loginUserId, String remoteUserId) {
        // Returns the row with the highest timeSend. It returns null for an empty table, a missing
        // DAO or an SQL error.
        ChatMessage last = null;
        Dao<ChatMessage, Integer> dao = getDao(loginUserId, remoteUserId);
        if (dao == null) {
            return null;
        }
        try {
            QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();
            builder.orderBy("timeSend", false);
            last = dao.queryForFirst(builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return last;
    }

    /**
     * For a non-empty id this is the same lookup as findMsgById: the first row whose packetId is
     * messageId, or null when none matches.
     */
    public ChatMessage getChatMessageById(String loginUserId, String remoteUserId, String messageId) {
        ChatMessage message = null;
        Dao<ChatMessage, Integer> dao = getDao(loginUserId, remoteUserId);
        try {
            QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();
            builder.where().eq("packetId", messageId);
            message = dao.queryForFirst(builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * @param loginUserId
     * @param remoteUserId
     * @param messageId
     * @param dialStatus
     */
    public void updateMessageDia(String loginUserId, String remoteUserId, String messageId, int dialStatus) {
        // Writes dialStatus on the rows whose packetId is messageId.
        Dao<ChatMessage, Integer> dao = getDao(loginUserId, remoteUserId);
        UpdateBuilder<ChatMessage, Integer> updateBuilder = dao.updateBuilder();
        try {
            updateBuilder.updateColumnValue("dialStatus", dialStatus);
            updateBuilder.where().eq("packetId", messageId);
            dao.update(updateBuilder.prepare());
            com.garlafen.utils.LogUtils.log().i("updateMessageDia更新完成");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when this conversation already holds a TYPE_26 row from userid whose content
     * equals packetId, and false otherwise or on an SQL error. queryFriendsByReadList looks up the
     * same rows by their content.
     */
    public boolean checkRepeatRead(String loginUserId, String ownerId, String userid, String packetId) {
        boolean isRepeat = false;
        Dao<ChatMessage, Integer> dao = getDao(loginUserId, ownerId);
        QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();
        try {
            builder.where().eq("type", XmppMessage.TYPE_26)
                    .and().eq("content", packetId)
                    .and().eq("fromUserId", userid);


            List<ChatMessage> list = builder.query();

            if (list != null && list.size() > 0) {
                isRepeat = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return isRepeat;
    }


    /**
     * Returns the TYPE_26 rows whose content is packetId, newest first. The limit grows by ten per
     * page: pageNum 0 gives up to 10 rows and pageNum 2 gives up to 30. Each call therefore
     * returns every row up to and including that page, not only that page.
     */
    public List<ChatMessage> queryFriendsByReadList(String loginUserId, String roomId, String packetId, int pageNum) {
        List<ChatMessage> list = null;
        Dao<ChatMessage, Integer> dao = getDao(loginUserId, roomId);
        QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();
        try {
            builder.where().eq("type", XmppMessage.TYPE_26)
                    .and().eq("content", packetId);
            builder.orderBy("timeSend", false);
            builder.limit((long) (10 * (1 + pageNum)));
            list = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 分享记录转发
     *
     * @param record_start _id
     * @param record_stop
     * @param userId
     * @return
     */
    public List<ChatMessage> queryListByRecord(int record_start, int record_stop, String userId) {
        // Reads the login user's conversation with userId. It returns rows with _id from
        // record_start to record_stop inclusive that the user sent and whose type is below 10,
        // oldest first. For example, 5 and 8 cover _id 5, 6, 7 and 8.
        List<ChatMessage> list = null;
        Dao<ChatMessage, Integer> dao = getDao(MyApplication.getInstance().getLoginUserId(), userId);
        QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();
        try {
            builder.where().ge("_id", record_start)
                    .and().le("_id", record_stop).and().eq("isMySend", true)
                    .and().lt("type", 10);
            builder.orderBy("timeSend", true);
            list = builder.query();
            int size = list.size();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 自己搜索自己的聊天记录
     *
     * @param friend
     */
    public List<Friend> queryChatMessageByContent(Friend friend, String content) {
        // Searches type-1 rows whose content contains the search text, oldest first; LIKE treats %
        // and _ in that text as wildcards. Each match becomes a new Friend that keeps the
        // conversation's userId, roomFlag and roomId but takes the sender name, content, send time
        // and avatar from the message. It returns null on an SQL error.
        List<ChatMessage> querys;
        List<Friend> friends;
        Dao<ChatMessage, Integer> dao = getDao(MyApplication.getInstance().getLoginUserId(), friend.getUserId());
        QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();
        try {
            builder.where().eq("type", "1").and().like("content", "%" + content + "%");
            builder.orderBy("timeSend", true);
            querys = builder.query();
            Log.e("dev_a", "querys: " + querys.size());
            if (querys == null)
                return null;
            friends = new ArrayList<>();
            for (int i = 0; i < querys.size(); i++) {
                ChatMessage chatMessage = querys.get(i);
                Friend friend1 = new Friend();
                friend1.setUserId(friend.getUserId());
                friend1.setNickName(chatMessage.getFromUserName());
                friend1.setRoomFlag(friend.getRoomFlag());
                friend1.setContent(chatMessage.getContent());
                friend1.setTimeSend(chatMessage.getTimeSend());
                friend1.setRoomId(friend.getRoomId());
                friend1.setAvatarUrl(chatMessage.getAvatarUrl());
                friends.add(friend1);
            }
            Log.e("dev_a", "friends: " + friends.size());
            return friends;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void updateMessage(String userId, ChatMessage chatMessage) {
        // Upsert into the login user's conversation with userId. ORMLite's createOrUpdate chooses
        // between insert and update by the message's id field.
        Dao<ChatMessage, Integer> dao = getDao(MyApplication.getInstance().getLoginUserId(), userId);
        if (dao == null) {
            return;
        }
        try {
            dao.createOrUpdate(chatMessage);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * 按文字内容查询某用户之间的消息记录
     *
     * @param fromUserId 用户本身
     * @param toUserId   被聊天的人
     * @param content    搜索的文字
     * @return
     */
    public List<ChatMessage> searchChatMessageBytext(String fromUserId, String toUserId, String content) {
        // Same text search as queryChatMessageByContent, but it returns the matching ChatMessage
        // rows directly, oldest first, for the pair of ids passed in.
        List<ChatMessage> list = null;
        Dao<ChatMessage, Integer> dao = getDao(fromUserId, toUserId);
        if (dao == null) {
            return null;
        }
        QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();
        try {
            builder.where().eq("type", "1").and().like("content", "%" + content + "%");
            builder.orderBy("timeSend", true);
            list = dao.query(builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * @Description: 插入或更新一条数据
     * @Param: loginUserId，remoteUserId chatMsg
     * @return: 是否成功
     */
    public boolean creatOrUpdate(String loginUserId, String remoteUserId, ChatMessage chatMsg) {
        // Same two-step write as insertMessageSingleToDao, but it reports success. It returns true
        // only when both steps run without an exception; a null DAO ends in a caught
        // NullPointerException and false.
        boolean isSuccess = false;
        try {
            Dao<ChatMessage, Integer> dao = getDao(loginUserId, remoteUserId);
            dao.createIfNotExists(chatMsg);
            dao.createOrUpdate(chatMsg);
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "insertMessageListToDao: 向数据库插入数据时出错");
        }
        return isSuccess;
    }

    public void updateFilePath(String loginUserId, String remoteUserId, String packetId, String filePath) {
        // Writes filePath on the rows carrying the packetId.
        Dao<ChatMessage, Integer> dao = getDao(loginUserId, remoteUserId);
        UpdateBuilder<ChatMessage, Integer> updateBuilder = dao.updateBuilder();
        try {
            updateBuilder.where().eq("packetId", packetId);
            updateBuilder.updateColumnValue("filePath", filePath);
            dao.update(updateBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Among rows that share the packetId, returns the one with the highest _id. An empty or null
     * packetId returns null before any query is run, unlike findMsgById.
     */
    public synchronized ChatMessage findChatMessage(String loginUserId, String remoteUserId, String packetId) {
        ChatMessage msg = null;
        Dao<ChatMessage, Integer> dao = getDao(loginUserId, remoteUserId);
        if (dao == null || TextUtils.isEmpty(packetId)) {
            return null;
        }

        QueryBuilder<ChatMessage, Integer> builder = dao.queryBuilder();
        builder.orderBy("_id", false);
        try {
            builder.where().eq("packetId", packetId);
            msg = dao.queryForFirst(builder.prepare());
            ULog.e(">> findChatMessage");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Plain insert with no duplicate check. Failures, including a missing DAO, are logged and
     * dropped; saveChatMessage is the path that keeps one row per packetId.
     */
    public synchronized void insertChatMessage(String loginUserId, String toUserId, ChatMessage msg) {
        try {
            Dao<ChatMessage, Integer> dao = getDao(loginUserId, toUserId);
            dao.create(msg);
        } catch (Exception e) {
            e.printStackTrace();
            ULog.e("insertChatMessage: error");
        }
    }

    /**
     * Updates the row matching msg's id field with every column of msg. It returns true when the
     * update runs without an SQLException, even if no row had that id.
     */
    public synchronized boolean updateChatMessage(String loginUserId, String toUserId, ChatMessage msg) {
        Dao<ChatMessage, Integer> dao = getDao(loginUserId, toUserId);
        if (dao == null) {
            return false;
        }
        try {
            dao.update(msg);
        } catch (SQLException e) {
            e.printStackTrace();
            ULog.e("updateChatMessage: error");
            return false;
        }
        // Returns false when no DAO is available or the update throws.
        return true;
    }

    /**
     * Hidden types are dropped before any lookup. The lookup, insert and update all run while
     * holding this instance's lock, which the nested synchronized calls re-enter. Two threads
     * saving the same packetId through this method therefore cannot both insert.
     */
    public synchronized void saveChatMessage(String loginUserId, String toUserId, ChatMessage msg) {
        if (XfileUtils.isNotChatVisibility(msg.getType())) {
            return;
        }
        // Upsert keyed on packetId. The update writes msg into the row that was found.
        ChatMessage findMsg = findChatMessage(loginUserId, toUserId, msg.getPacketId());
        if (findMsg == null) {
            insertChatMessage(loginUserId, toUserId, msg);
        } else {
            msg.set_id(findMsg.get_id());
            updateChatMessage(loginUserId, toUserId, msg);
        }
    }

    /**
     * Deletes every row whose packetId is messageId. It returns false when nothing matched, there
     * is no DAO, or the query fails.
     */
    public synchronized boolean deleteChatMessage(String loginUserId, String toUserId, String messageId) {
        ULog.e("************* deleteChatMessage *************messageId:" + messageId);
        Dao<ChatMessage, Integer> dao = getDao(loginUserId, toUserId);
        if (dao == null) {
            return false;
        }
        try {
            List<ChatMessage> list = dao.queryForEq("packetId", messageId);
            if (list != null && list.size() > 0) {
                dao.delete(list);
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            ULog.e("deleteMessage: error");
        }

        return false;
    }

}
