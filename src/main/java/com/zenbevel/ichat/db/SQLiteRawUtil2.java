package com.zenbevel.ichat.db;

import android.database.sqlite.SQLiteDatabase;

import com.zenbevel.ichat.bean.RoomMember;

/**
 * Raw SQLite helpers for the room member tables made one per room ("member_" + room id).
 */
public class SQLiteRawUtil2 {

    public static void createTableIfNotExist(SQLiteDatabase db, String tableName, String sql) {
        SQLiteRawUtil.createTableIfNotExist(db, tableName, sql);
    }

    /** The statements that make a room member table named tableName. */
    public static String getCreateRoomMemberTableSql(String tableName) {
        return SQLiteRawUtil.getCreateTableSql(RoomMember.class, tableName);
    }
}
