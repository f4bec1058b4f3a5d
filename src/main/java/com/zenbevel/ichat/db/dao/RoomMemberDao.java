/*
 * Keeps group members in one SQLite table per room, named "member_" plus the room id, and runs
 * single-row ORMLite reads and writes as well as raw batch inserts against it. getDao lazily
 * creates each room's table and an ORMLite Dao bound to it, and caches that Dao by table name so
 * later calls reuse it. Bulk loading is a two-step sequence: the caller joins the value tuples
 * that getInsertSql returns, then passes the whole string to insertRoomMemberTables, which runs it
 * as one INSERT. deleteRoomMemberTable drops the cached Dao together with the table, so the next
 * access rebuilds both.
 */
package com.zenbevel.ichat.db.dao;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.RoomMember;
import com.zenbevel.ichat.bean.message.MucRoomMember;
import com.zenbevel.ichat.db.SQLiteHelper;
import com.zenbevel.ichat.db.SQLiteRawUtil;
import com.zenbevel.ichat.db.SQLiteRawUtil2;
import com.zenbevel.ichat.db.UnlimitDaoManager;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.android.DatabaseTableConfigUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomMemberDao {

    private static final String TAG = RoomMemberDao.class.getSimpleName() + "+++++";
    private static volatile RoomMemberDao instance = null;
    private SQLiteHelper mHelper;
    private AndroidDatabaseConnection connection;
    private Savepoint savepoint;

    /**
     * Maps table name to its Dao and holds only Daos that were created successfully; getDao and
     * deleteRoomMemberTable are both synchronized on this instance while they read or change it.
     */
    private Map<String, Dao<RoomMember, Integer>> mDaoMap = new HashMap<>();

    public static final RoomMemberDao getInstance() {
        if (instance == null) {
            synchronized (RoomMemberDao.class) {
                if (instance == null) {
                    instance = new RoomMemberDao();
                }
            }
        }
        return instance;
    }

    private RoomMemberDao() {
        // The helper is obtained once for the singleton, and finalize releases the reference taken
        // here.
        mHelper = OpenHelperManager.getHelper(MyApplication.getInstance(), SQLiteHelper.class);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        OpenHelperManager.releaseHelper();
    }

    /**
     * An empty or null room id returns null, so every public caller then reports false, null or
     * does nothing.
     */
    private synchronized Dao<RoomMember, Integer> getDao(String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            return null;
        }
        String tableName = "member_" + roomId;
        if (mDaoMap.containsKey(tableName)) {
            return mDaoMap.get(tableName);
        }

        Dao<RoomMember, Integer> mDao = null;
        try {
            // Copies RoomMember's table mapping and only renames the table, so every room table
            // shares the same columns.
            DatabaseTableConfig<RoomMember> config = DatabaseTableConfigUtil.fromClass(mHelper.getConnectionSource(), RoomMember.class);
            config.setTableName(tableName);
            // The table must exist before the Dao is used, because ORMLite does not create it
            // here.
            SQLiteRawUtil2.createTableIfNotExist(mHelper.getWritableDatabase(), tableName, SQLiteRawUtil2.getCreateRoomMemberTableSql(tableName));
            mDao = UnlimitDaoManager.createDao(mHelper.getConnectionSource(), config);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // A failed creation is not cached, so the next call for the same room tries again.
        if (mDao != null) {
            mDaoMap.put(tableName, mDao);
        }
        return mDao;
    }

    /**
     * 保存单个成员
     *
     * @param roomMember
     */
    public boolean saveSingleRoomMember(String roomJid, RoomMember roomMember) {
        Dao<RoomMember, Integer> mDao = getDao(roomJid);
        if (mDao == null) {
            return false;
        }
        try {
            mDao.create(roomMember);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 删除群成员
     *
     * @param roomJid
     */
    public boolean deleteRoomMember(String roomJid, String userId) {
        Dao<RoomMember, Integer> mDao = getDao(roomJid);
        if (mDao == null) {
            return false;
        }
        try {
            // Deletes every row with this userId and returns false when none matched or a SQL
            // error occurred.
            List<RoomMember> list = mDao.queryForEq("userId", userId);
            if (list != null && list.size() > 0) {
                mDao.delete(list);
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 删除群成员表
     *
     * @param roomId
     */
    public synchronized void deleteRoomMemberTable(String roomId) {
        String tableName = "member_" + roomId;
        // The cached Dao is removed first so a later getDao recreates the dropped table instead of
        // reusing a Dao for a missing one.
        mDaoMap.remove(tableName);
        if (SQLiteRawUtil.isTableExist(mHelper.getWritableDatabase(), tableName)) {
            SQLiteRawUtil.dropTable(mHelper.getWritableDatabase(), tableName);
        }

    }

    /**
     * 更新群成员 cardName
     *
     * @param roomJid
     * @param toUserId
     * @param cardName
     */
    public void updateRoomMemberCardName(String roomJid, String toUserId, String cardName) {
        Dao<RoomMember, Integer> roomMemberDao = getDao(roomJid);
        if (roomMemberDao == null) {
            Log.e("zq","更新失败" );
            return;
        }
        UpdateBuilder<RoomMember, Integer> updateBuilder = roomMemberDao.updateBuilder();
        try {
            Log.e("zq","更改表："+"member_"+roomJid);
            // Sets cardName on every row whose userId matches and does nothing if no row matches.
            updateBuilder.updateColumnValue("cardName", cardName);
            Where<RoomMember, Integer> where = updateBuilder.where();
            where.eq("userId", toUserId);
            PreparedUpdate<RoomMember> p = updateBuilder.prepare();
            roomMemberDao.update(p);
            Log.e("zq","更新完成" );
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新群成员头像
     *
     * @param roomId
     * @param userId
     * @param avatarUrl
     */
    public void updateRoomMemberAvatarUrl(String roomId, String userId, String avatarUrl) {
        Dao<RoomMember, Integer> roomMemberDao = getDao(roomId);
        if (roomMemberDao == null) {
            return;
        }

        UpdateBuilder<RoomMember, Integer> updateBuilder = roomMemberDao.updateBuilder();
        try {
            updateBuilder.updateColumnValue("avatarUrl", avatarUrl);
            Where<RoomMember, Integer> where = updateBuilder.where();
            where.eq("userId", userId);
            PreparedUpdate<RoomMember> p = updateBuilder.prepare();
            roomMemberDao.update(p);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询群里的单个群成员
     *
     * @param roomJid
     * @param toUserId
     * @return
     */
    public List<RoomMember> getSingleRoomMember(String roomJid, String toUserId) {
        Dao<RoomMember, Integer> mDao = getDao(roomJid);
        if (mDao == null) {
            return null;
        }
        QueryBuilder<RoomMember, Integer> builder = mDao.queryBuilder();
        List<RoomMember> list = null;
        try {
            // An empty toUserId adds no filter, so the query returns the room's newest member row.
            if (!toUserId.equals("")) {
                builder.where().eq("userId", toUserId);
            }
            // Sorting by descending _id with a limit of 1 gives a list with at most the most
            // recently inserted match, or null if the query fails.
            builder.orderBy("_id", false);
            builder.limit(1L);//只查询1条信息
            builder.offset(0L);
            PreparedQuery<RoomMember> p = builder.prepare();
            list = mDao.query(p);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    //根据群Id和用户ID 获取群成员
    public RoomMember getRoomMember(String roomId, String userId) {
        Dao<RoomMember, Integer> mDao = getDao(roomId);
        if (mDao == null) {
            return null;
        }
        try {
            // The roomId column is also matched, so a row stored under a different roomId is not
            // returned; null when nothing matches.
            return mDao.queryForFirst(mDao.queryBuilder().where().eq("roomId", roomId).and().eq("userId", userId).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取群组中所有用户
     *
     * @param roomId
     * @return
     */
    public List<RoomMember> getRoomMember(String roomId) {
        List<RoomMember> list = null;
        Dao<RoomMember, Integer> mDao = getDao(roomId);
        if (mDao == null) {
            return null;
        }
        try {
            // The list stays null if the query throws.
            list = mDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Produces one VALUES tuple ending in a comma, such as ('r1','u1','Ann','Ann','3','0','','0'),
     * for the caller to concatenate. The nickname fills both userName and cardName, with quotes
     * and commas removed rather than escaped.
     */
    public String getInsertSql(String roomId, MucRoomMember member) {
        String cardName = member.getNickName().replace("'", "").replace(",", "");
        return "('" + escape(roomId) + "','" + escape(member.getUserId()) + "','" + cardName + "','" + cardName + "','" + escape(member.getRole()) + "','" + escape(member.getCreateTime()) + "','" + escape(member.getAvatarUrl()) + "','" + escape(member.getSourceType()) + "'),";
    }

    // 转义 SQL 字符串字面量中的单引号
    private static String escape(Object value) {
        // Doubles single quotes, so O'Neil becomes O''Neil, and a null value becomes the text
        // null.
        return String.valueOf(value).replace("'", "''");
    }

    // 以双引号包裹 SQL 标识符
    private static String quoteIdentifier(String name) {
        // Wraps the name in double quotes and doubles any embedded double quote, so a"b becomes
        // "a""b".
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    public void insertRoomMemberTables(String roomId, String sql) {
        // Removes the final comma left by the last getInsertSql tuple, so "(...),(...)," becomes
        // "(...),(...)".
        if (!TextUtils.isEmpty(sql) && sql.length() > 2) {
            // 去掉末尾多余的逗号
            sql = sql.substring(0, sql.length() - 1);
        }
        String tableName = "member_" + roomId;
        try {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            // Ensures the table exists, since a batch load can happen before any getDao call for
            // this room.
            SQLiteRawUtil2.createTableIfNotExist(db, tableName, SQLiteRawUtil2.getCreateRoomMemberTableSql(tableName));
            // The column order must match the value order written by getInsertSql.
            String sql2 = "insert into " + quoteIdentifier(tableName) + " ( " +
                    "roomId , userId , userName , cardName , role , createTime , avatarUrl , sourceType ) values " + sql;
            // Errors are only logged, so the caller cannot tell whether the insert succeeded.
            db.execSQL(sql2);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "insertRoomMemberTables: 插入数据库时出错" + e.toString());
        }
    }

    public void commit() {
    }
}
