package com.zenbevel.ichat.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.android.DatabaseTableConfigUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.table.TableUtils;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.message.ChatMessage;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Raw SQLite helpers for the tables made one per conversation ("msg_" + owner + friend, the
 * undelivered "no_receipt_" + owner tables): whether a table is there, dropping it, making it
 * from the columns of its bean, and listing a user's message tables.
 */
public class SQLiteRawUtil {
    private static final String TAG = "SQLiteRawUtil";

    /** Separates the statements returned by the getCreate...Sql methods. */
    static final String STATEMENT_SEPARATOR = ";\n";

    private static SQLiteHelper sHelper;

    /** One config per bean and table name: DaoManager keeps the DAO of every config it is handed. */
    private static final Map<String, DatabaseTableConfig<?>> sTableConfigs = new HashMap<>();

    public static boolean isTableExist(SQLiteDatabase db, String tableName) {
        if (db == null || TextUtils.isEmpty(tableName)) {
            return false;
        }
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{tableName})) {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (Exception e) {
            Log.e(TAG, "isTableExist " + tableName + ": " + e.getMessage());
            return false;
        }
    }

    public static void dropTable(SQLiteDatabase db, String tableName) {
        if (db == null || TextUtils.isEmpty(tableName)) {
            return;
        }
        db.execSQL("DROP TABLE IF EXISTS " + quote(tableName));
    }

    /**
     * Runs sql (one or more statements made by a getCreate...Sql method) when the table is not
     * there yet. One thread at a time: the IM thread and the screens make the same tables.
     */
    public static synchronized void createTableIfNotExist(SQLiteDatabase db, String tableName, String sql) {
        if (db == null || TextUtils.isEmpty(sql) || isTableExist(db, tableName)) {
            return;
        }
        for (String statement : sql.split(STATEMENT_SEPARATOR)) {
            if (!TextUtils.isEmpty(statement.trim())) {
                db.execSQL(statement);
            }
        }
    }

    /** The statements that make a chat message table named tableName. */
    public static String getCreateChatMessageTableSql(String tableName) {
        return getCreateTableSql(ChatMessage.class, tableName);
    }

    /** The statements that make an undelivered-message table named tableName. */
    public static String getCreateNoReceiptTableSql(String tableName) {
        return getCreateTableSql(ChatMessage.class, tableName);
    }

    /**
     * The names of the message tables of loginUserId ("msg_" + loginUserId + the other id).
     */
    public static List<String> getUserChatMessageTables(SQLiteDatabase db, String loginUserId) {
        List<String> tables = new ArrayList<>();
        if (db == null || TextUtils.isEmpty(loginUserId)) {
            return tables;
        }
        String prefix = "msg_" + loginUserId;
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND substr(name, 1, ?) = ?",
                new String[]{String.valueOf(prefix.length()), prefix})) {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        } catch (Exception e) {
            Log.e(TAG, "getUserChatMessageTables: " + e.getMessage());
        }
        return tables;
    }

    /**
     * The CREATE statements of the bean's ORMLite columns under another table name, joined by
     * {@link #STATEMENT_SEPARATOR}.
     */
    static synchronized <T> String getCreateTableSql(Class<T> clazz, String tableName) {
        try {
            ConnectionSource cs = helper().getConnectionSource();
            String key = clazz.getName() + "/" + tableName;
            @SuppressWarnings("unchecked")
            DatabaseTableConfig<T> config = (DatabaseTableConfig<T>) sTableConfigs.get(key);
            if (config == null) {
                config = DatabaseTableConfigUtil.fromClass(cs, clazz);
                config.setTableName(tableName);
                // DaoManager would hand back the DAO of the first table made from clazz (its cache by
                // class): the DAO of this table's config comes first.
                DaoManager.registerDaoWithTableConfig(cs, UnlimitDaoManager.createDao(cs, config));
                sTableConfigs.put(key, config);
            }
            List<String> statements = TableUtils.getCreateTableStatements(cs, config);
            return TextUtils.join(STATEMENT_SEPARATOR, statements);
        } catch (SQLException e) {
            Log.e(TAG, "create sql of " + tableName + ": " + e.getMessage());
            return null;
        }
    }

    private static synchronized SQLiteHelper helper() {
        if (sHelper == null) {
            sHelper = OpenHelperManager.getHelper(MyApplication.getInstance(), SQLiteHelper.class);
        }
        return sHelper;
    }

    private static String quote(String name) {
        return "`" + name.replace("`", "``") + "`";
    }
}
