/*
 * Stores the members of each chat room in a separate SQLite table named "member_" plus the room
 * id, using both ORMLite and raw SQL. A single shared instance caches one ORMLite DAO per table.
 * getDao creates the table on first use, and every per-room query, update and delete goes through
 * it. Bulk loading skips the DAO: getInsertSql or getInsertGroupSqlFromFriend build one value
 * tuple per member, callers join the tuples, and insertRoomMemberTables runs them as one INSERT OR
 * REPLACE statement. Dropping a room's table also removes its cached DAO, so a later call rebuilds
 * both.
 */
package com.garlafen.common.db.dao;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.briribex.common.log.TLogUtils;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.RoomMember;
import com.zenbevel.ichat.bean.message.MucRoomMember;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.android.DatabaseTableConfigUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.garlafen.common.db.SQLiteHelper;
import com.garlafen.common.db.SQLiteRawUtil;
import com.garlafen.common.db.SQLiteRawUtil2;
import com.garlafen.common.db.UnlimitDaoManager;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomMemberDao {
    private SQLiteHelper mHelper;
    /**
     * Cache of per-room DAOs keyed by the full table name, such as "member_42" for room "42"; it
     * is read and written only inside synchronized methods.
     */
    private Map<String, Dao<RoomMember, Integer>> mDaoMap;
    private static RoomMemberDao instance;

    private static final String TAG = RoomMemberDao.class.getSimpleName() + "+++++";

    private AndroidDatabaseConnection connection;

    private Savepoint savepoint;

    /**
     * Lazily creates the shared instance; the second null check inside the class lock stops two
     * threads that both saw null from each building one.
     */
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
        // Obtains the shared ORMLite helper; finalize hands it back with releaseHelper so the
        // helper's use count stays balanced.
        mHelper = OpenHelperManager.getHelper(MyApplication.getInstance(), SQLiteHelper.class);
        mDaoMap = new HashMap<String, Dao<RoomMember, Integer>>();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        OpenHelperManager.releaseHelper();
    }


    /**
     * Returns the cached DAO for the room's table or builds one, creating the table if needed. It
     * returns null for a null or empty room id or when building fails. It is synchronized so
     * concurrent callers neither race on the HashMap nor create the same table twice.
     */
    private synchronized Dao<RoomMember, Integer> getDao(String roomId) {
        if (TextUtils.isEmpty(roomId))
            return null;
        String tableName = "member_" + roomId;
        if (mDaoMap.containsKey(tableName)) {
            return mDaoMap.get(tableName);
        } else {
            Dao<RoomMember, Integer> dao = null;
            try {
                // 创建群聊成员表
                DatabaseTableConfig<RoomMember> config = DatabaseTableConfigUtil.fromClass(mHelper
                        .getConnectionSource(), RoomMember.class);
                // The entity config is read from RoomMember's annotations and then renamed, so the
                // same class maps onto this room's table.
                config.setTableName(tableName);
                SQLiteRawUtil2.createTableIfNotExist(
                        mHelper.getWritableDatabase(), tableName,
                        SQLiteRawUtil2.getCreateRoomMemberTableSql(tableName));
                dao = UnlimitDaoManager.createDao(
                        mHelper.getConnectionSource(), config);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // A failed build is not cached, so the next call for the room tries again.
            if (dao != null) {
                mDaoMap.put(tableName, dao);
            }
            return dao;
        }
    }

    /**
     * 保存群组成员到roomMember表
     *
     * @param roomId
     * @param mucRoomMember
     * @return
     */
    public boolean saveSingleRoomMember(String roomId, RoomMember mucRoomMember) {
        Dao<RoomMember, Integer> roomMemberDao = this.getDao(roomId);
        if (roomMemberDao == null) {
            return false;
        }
        try {
            // 保存群成员到roomMember表
            roomMemberDao.create(mucRoomMember);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 删除 RoomMember 表中的单个数据
     *
     * @param roomId
     * @param userId
     * @return
     */
    public boolean deleteRoomMember(String roomId, String userId) {
        Dao<RoomMember, Integer> roomMemberDao = this.getDao(roomId);
        if (roomMemberDao == null) {
            return false;
        }

        try {
            // Removes every row with this userId, not just the first. It returns true only when at
            // least one row matched, and false for no match or an SQL error.
            List<RoomMember> groupMessageList = roomMemberDao.queryForEq("userId", userId);
            if (groupMessageList != null && groupMessageList.size() > 0) {
                roomMemberDao.delete(groupMessageList);
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 删除 RoomMember 表
     *
     * @param roomId
     */
    public synchronized void deleteRoomMemberTable(String roomId) {
        String tableName = "member_" + roomId;
        // The cache entry is removed first, so a later getDao cannot hand out a DAO for a dropped
        // table; it recreates the table instead.
        mDaoMap.remove(tableName);
        if (SQLiteRawUtil.isTableExist(mHelper.getWritableDatabase(), tableName)) {
            SQLiteRawUtil.dropTable(mHelper.getWritableDatabase(), tableName);
        }
    }

    /**
     * 更新一个群成员的昵称到roomMember表
     *
     * @param roomId
     * @param userId
     * @param cardName
     */
    public void updateRoomMemberCardName(String roomId, String userId,
                                         String cardName) {
        Dao<RoomMember, Integer> roomMemberDao = this.getDao(roomId);
        if (roomMemberDao == null) {
            TLogUtils.e("zq","更新失败");
            return;
        }

        UpdateBuilder<RoomMember, Integer> updateBuilder = roomMemberDao.updateBuilder();
        try {
            TLogUtils.i("zq","更改表："+"member_" + roomId);
            // Sets cardName on every row with this userId in the room's table; errors are only
            // printed, so callers get no signal of failure.
            updateBuilder.updateColumnValue("cardName", cardName);
            updateBuilder.where().eq("userId", userId);
            roomMemberDao.update(updateBuilder.prepare());
            TLogUtils.i("zq","更新完成");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新一个群成员的头像地址到 roomMember 表
     *
     * @param roomId
     * @param userId
     */
    public void updateRoomMemberAvatarUrl(String roomId, String userId, String avatarUrl) {
        Dao<RoomMember, Integer> roomMemberDao = this.getDao(roomId);
        if (roomMemberDao == null) {
            return;
        }

        UpdateBuilder<RoomMember, Integer> updateBuilder = roomMemberDao.updateBuilder();
        try {
            updateBuilder.updateColumnValue("avatarUrl", avatarUrl);
            updateBuilder.where().eq("userId", userId);
            roomMemberDao.update(updateBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前群成员
     *
     * @param roomId
     * @param userId 群成员id
     * @return
     */
    public List<RoomMember> getSingleRoomMember(String roomId, String userId) {
        Dao<RoomMember, Integer> roomMemberDao = this.getDao(roomId);
        if (roomMemberDao == null) {
            return null;
        }

        QueryBuilder<RoomMember, Integer> queryBuilder = roomMemberDao.queryBuilder();
        List<RoomMember> result = null;
        try {
            // 构造查询条件
            if (!userId.equals("")) {
                queryBuilder.where().eq("userId", userId);
            }
            queryBuilder.orderBy("_id", false);
            // At most one row comes back; the result is null, rather than empty, when the DAO is
            // missing or the query fails.
            queryBuilder.limit(1L);
            queryBuilder.offset(0L);
            result = roomMemberDao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取当前群成员
     *
     * @param roomId 群id
     * @param userId 群成员id
     * @return
     */
    public RoomMember getRoomMember(String roomId, String userId) {
        Dao<RoomMember, Integer> roomMemberDao = this.getDao(roomId);
        if (roomMemberDao == null) {
            return null;
        }

        try {
            QueryBuilder<RoomMember, Integer> queryBuilder = roomMemberDao.queryBuilder();
            // 构造查询条件
            queryBuilder.where().eq("roomId", roomId).and().eq("userId", userId);
            return roomMemberDao.queryForFirst(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取当前群成员
     *
     * @param roomId
     * @return
     */
    public List<RoomMember> getRoomMember(String roomId) {
        Dao<RoomMember, Integer> roomMemberDao = this.getDao(roomId);
        if (roomMemberDao == null) {
            return null;
        }

        List<RoomMember> result = null;
        try {
            // Returns every member of the room, unordered; the result is null when the room id is
            // empty or the query fails.
            result = roomMemberDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Builds one value tuple with a trailing comma for insertRoomMemberTables, in the column order
     * roomId, userId, userName, cardName, role, createTime, avatarUrl, sourceType.
     */
    public String getInsertSql(String roomId, MucRoomMember member) {
        if (member.getNickName() == null)
            member.setNickName("");
        // The nickname fills both userName and cardName with quotes and commas deleted, so
        // "O'Neil, J" becomes "ONeil J". A null nickname is first set to empty on the passed
        // member.
        String mUserName = member.getNickName().replace("'", "").replace(",", "");
        String insertSql = "('" + escapeSqlValue(roomId) + "','" + escapeSqlValue(member.getUserId()) + "','" + mUserName
                + "','" + mUserName + "'," + member.getRole() + "" + "," + member.getCreateTime()
                + ",'" + escapeSqlValue(member.getAvatarUrl()) + "','" + escapeSqlValue(member.getSourceType()) +  "'),";
        return insertSql;
    }

    private static String escapeSqlValue(Object value) {
        // Doubles single quotes so the text stays inside a SQL string literal, so it's becomes
        // it''s. A null value becomes the literal text null via String.valueOf.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Same tuple shape as getInsertSql, but for a Friend: createTime is now in whole seconds and
     * sourceType is always 2. The nickname must not be null here.
     */
    public String getInsertGroupSqlFromFriend(String roomId, Friend member) {
        String mUserName = member.getNickName().replace("'", "").replace(",", "");
        String insertSql = "('" + escapeSqlValue(roomId) + "','" + escapeSqlValue(member.getUserId()) + "','" + mUserName
                + "','" + mUserName + "'," + member.getRole() + "" + "," + (int) (System.currentTimeMillis() / 1000)
                + ",'" + String.valueOf(member.getAvatarUrl()).replace("'", "''") + "','" +  2 + "'),";
        return insertSql;
    }


    public void commit(){
    }

    public void insertRoomMemberTables(String roomId, String insertSqlString) {

        // 去掉末尾多余的逗号
        if (!TextUtils.isEmpty(insertSqlString) && insertSqlString.length() > 2) {
            insertSqlString = insertSqlString.substring(0, insertSqlString.length() - 1);
        }
        String tableName = "member_" + roomId;
        try {
            SQLiteDatabase mDb = mHelper.getWritableDatabase();
            // Creates the room table if needed, since bulk loading does not go through getDao.
            SQLiteRawUtil2.createTableIfNotExist(mDb, tableName, SQLiteRawUtil2.getCreateRoomMemberTableSql(tableName));
            StringBuilder sqlStringBuidler = new StringBuilder("INSERT OR REPLACE into ");
            // The table name is quoted as an identifier, with any inner double quotes doubled.
            sqlStringBuidler.append("\"").append(tableName.replace("\"", "\"\"")).append("\"");
            // This column order must match the tuple builders field for field.
            sqlStringBuidler.append(" ( roomId , userId , userName , cardName , role , createTime , avatarUrl , sourceType )");
            sqlStringBuidler.append(" values ");
            String insertSql = sqlStringBuidler.toString() + insertSqlString;
            // Whether a tuple replaces an existing row depends on the unique constraints in the
            // created table. Any failure, including an empty value list, is logged and swallowed.
            mDb.execSQL(insertSql);
        } catch (Exception e) {
            e.printStackTrace();
            TLogUtils.i(TAG, "insertRoomMemberTables: 插入数据库时出错" + e.toString());
        }
    }
}
