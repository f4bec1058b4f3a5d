package com.garlafen.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Raw SQLite helpers of the garlafen DAOs: those of the app's SQLiteRawUtil plus the column check
 * and the column part of the chat message table used when an old table is rebuilt.
 */
public class SQLiteRawUtil extends com.zenbevel.ichat.db.SQLiteRawUtil {

    private static final String TAG = "SQLiteRawUtil";

    /**
     * True when tableName has a column named columnName.
     */
    public static boolean isColumnExist(SQLiteDatabase db, String tableName, String columnName) {
        if (db == null || tableName == null || columnName == null) {
            return false;
        }
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(`" + tableName.replace("`", "``") + "`)", null)) {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                if (columnName.equalsIgnoreCase(cursor.getString(nameIndex))) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "isColumnExist " + tableName + ": " + e.getMessage());
        }
        return false;
    }

    /**
     * The column definitions of a chat message table, "(...)", to follow "CREATE TABLE name".
     */
    public static String getAction() {
        String sql = getCreateChatMessageTableSql("t");
        if (sql == null) {
            return null;
        }
        String first = sql.split(";")[0];
        int start = first.indexOf('(');
        return start < 0 ? null : first.substring(start);
    }
}
