/*
 * Creates and migrates the app's local OrmLite database. On a fresh install, onCreate drops and
 * then recreates the ORM tables and adds a unique (ownerId, userId) index on friend. On upgrade,
 * onUpgrade runs updateDbByVersion once for every version after the installed one, in ascending
 * order. Most steps add a text column, either to one named table or to every chat table whose name
 * contains "msg_". The helpers that do this print and swallow SQL errors, so a step whose change
 * is already present does not stop the rest of the migration.
 */
package com.garlafen.common.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.briribex.common.log.TLogUtils;
import com.zenbevel.ichat.bean.Company;
import com.zenbevel.ichat.bean.ContactsInfo;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.MyPhoto;
import com.zenbevel.ichat.bean.MyZan;
import com.zenbevel.ichat.bean.UserAvatar;
import com.zenbevel.ichat.bean.VideoFile;
import com.zenbevel.ichat.bean.circle.CircleMessage;
import com.zenbevel.ichat.bean.message.NewFriendMessage;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.garlafen.bean.User;
import com.garlafen.bean.UserInfoPwd;
import com.garlafen.common.config.TCached;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * DB SQLite helper class
 */
public class SQLiteHelper extends OrmLiteSqliteOpenHelper {

    /**
     * These names go directly into raw SQL, so each has to match the table that its ORM class
     * creates.
     */
    public static final String FRIEND_TABLE = "friend";
    public static final String DATABASE_NAME = "shiku.db";
    private static final String USER_TABLE = "user";
    private static final String NEWFRIEND_TABLE = "newfriendmessage";
    private static final String ZAN_TABLE = "myzan";
    /**
     * Raising this value makes onUpgrade call updateDbByVersion for each new number up to it; a
     * new number needs its own case there to change anything.
     */
    private static final int DATABASE_VERSION = 59;   //数据库版本

    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs when the database has no version yet. A failed drop is caught and ends the drop
     * sequence, but table creation still runs. The friend unique index is built here as well,
     * because the version 44 step only reaches databases that are upgraded.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        version2Drop(connectionSource);
        createTables(connectionSource);
        addUniqueIndexIntoTable(sqLiteDatabase, FRIEND_TABLE, "unique_index", "ownerId", "userId");
    }

    /**
     * when code update and db version increase,will invoke onUpgrade
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase,
                          ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Steps run one version at a time, from oldVersion+1 up to newVersion. Example: upgrading
        // from 56 to 59 applies cases 57, 58 and 59 in that order. Numbers with no case, such as
        // 19, do nothing.
        if (newVersion > oldVersion) {
            for (int i = ++oldVersion; i <= newVersion; i++) {
                updateDbByVersion(sqLiteDatabase, connectionSource, i);
            }
        }
    }

    /**
     * Applies the schema change for exactly one version number.
     */
    private void updateDbByVersion(SQLiteDatabase sqLiteDatabase,
                                   ConnectionSource connectionSource, int version) {
        switch (version) {
            case 6:
                addColumnToChatMessageTable(sqLiteDatabase, "languageType");
                break;
            case 7:
                addColumnToChatMessageTable(sqLiteDatabase, "texthostlang");
                break;
            case 8:
                addColumnToChatMessageTable(sqLiteDatabase, "originalText");
                break;
            case 9:
                addColumnToChatMessageTable(sqLiteDatabase, "targetText");
                break;
            case 10:
                addColumnIntoTable(sqLiteDatabase, FRIEND_TABLE, "fullcut");
                break;
            case 11:
                addColumnToChatMessageTable(sqLiteDatabase, "from");
                break;
            case 12:
                addColumnToChatMessageTable(sqLiteDatabase, "toUserId");
                break;
            case 13:
                // Rebuilds the contacts table. When phone_book exists it is dropped through the
                // ORM, losing its rows, and is then recreated from the current ContactsInfo
                // fields.
                try {
                    if (SQLiteRawUtil.isTableExist(sqLiteDatabase, "phone_book")) {
                        TableUtils.dropTable(connectionSource, ContactsInfo.class, false);
                    }
                    TableUtils.createTableIfNotExists(connectionSource, ContactsInfo.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;
            case 14:
                addColumnToChatMessageTable(sqLiteDatabase, "roomName");
                break;
            case 15:
                addColumnIntoTable(sqLiteDatabase, FRIEND_TABLE, "offlineNoPushMsg");
                break;
            case 16:
                addColumnIntoTable(sqLiteDatabase, USER_TABLE, "signature");
                break;
            case 17:
                addColumnIntoTable(sqLiteDatabase, FRIEND_TABLE, "messageId");
                break;
            case 18:
                // Drops the logged-in user's chat tables rather than altering them; see
                // queryAllTable.
                queryAllTable(sqLiteDatabase);
                break;
            case 20:
                addColumnToChatMessageTable(sqLiteDatabase, "roomJid");
                break;
            case 21:
                addColumnIntoTable(sqLiteDatabase, FRIEND_TABLE, "allowAddFriend");
                addColumnIntoTable(sqLiteDatabase, FRIEND_TABLE, "role");
                break;
            case 22:
                addColumnToChatMessageTable(sqLiteDatabase, "roomId");
                break;
            case 23:
                addColumnIntoTable(sqLiteDatabase, FRIEND_TABLE, "vipUser");
                break;
            case 24:
                addColumnIntoTable(sqLiteDatabase, FRIEND_TABLE, "business");
                break;
            case 25:
                addColumnIntoTable(sqLiteDatabase, FRIEND_TABLE, "tjSumNum");
                break;
            case 26:
                addColumnIntoTable(sqLiteDatabase, USER_TABLE, "avatarUrl");
                addColumnIntoTable(sqLiteDatabase, USER_TABLE, "tUrl");
                break;
            case 27:
                addColumnToChatMessageTable(sqLiteDatabase, "translateVoiceFilePath");
                break;
            case 28:
                addColumnIntoTable(sqLiteDatabase, FRIEND_TABLE, "channel");
                break;
            case 29:
                addColumnIntoTable(sqLiteDatabase, FRIEND_TABLE, "meetingStatus");
                break;
            case 30:
                addColumnToChatMessageTable(sqLiteDatabase, "dialStatus");
                break;
            case 31:
                addColumnIntoTable(sqLiteDatabase, FRIEND_TABLE, "avatarUrl");
                addColumnIntoTable(sqLiteDatabase, FRIEND_TABLE, "blacklist");
                addColumnIntoTable(sqLiteDatabase, FRIEND_TABLE, "isNeedVerify");
                break;
            case 32:
                addColumnToChatMessageTable(sqLiteDatabase, "avatarUrl");
                break;
            case 33:
                addColumnIntoTable(sqLiteDatabase, ZAN_TABLE, "avatarUrl");
                break;
            case 34:
                addColumnIntoTable(sqLiteDatabase, NEWFRIEND_TABLE, "avatarUrl");
                break;
            case 35:
                addColumnIntoTable(sqLiteDatabase, USER_TABLE, "email");
                break;
            case 36:
                addColumnIntoTable(sqLiteDatabase, FRIEND_TABLE, "roomMemberNum");
                addColumnIntoTable(sqLiteDatabase, FRIEND_TABLE, "realTimeTranslation");
                addColumnIntoTable(sqLiteDatabase, FRIEND_TABLE, "translationLanguage");
                addColumnIntoTable(sqLiteDatabase, FRIEND_TABLE, "textAndTranslation");
                break;
            case 37:
                addColumnIntoTable(sqLiteDatabase, USER_TABLE, "loginType");
                break;
            case 38:
                addColumnIntoTable(sqLiteDatabase, USER_TABLE, "momentCover");
                break;
            case 39:
                addColumnIntoTable(sqLiteDatabase, FRIEND_TABLE, "isShowNickName");
                addColumnIntoTable(sqLiteDatabase, FRIEND_TABLE, "isClearContent");
                addColumnIntoTable(sqLiteDatabase, FRIEND_TABLE, "backGroundPic");

                addColumnToChatMessageTable(sqLiteDatabase, "sourceType");
                addColumnToChatMessageTable(sqLiteDatabase, "fileName");
                break;
            case 40:
                addColumnToChatMessageTable(sqLiteDatabase, "progress");
                break;
            case 41:
                addColumnIntoTable(sqLiteDatabase, USER_TABLE, "passwordLenth");
                break;
            case 42:
                addColumnIntoTable(sqLiteDatabase, FRIEND_TABLE, "slientFlag");

                addColumnToChatMessageTable(sqLiteDatabase, "code");
                addColumnToChatMessageTable(sqLiteDatabase, "msg");
                break;
            case 43:
                addColumnIntoTable(sqLiteDatabase, FRIEND_TABLE, "firstLetter");
                addColumnIntoTable(sqLiteDatabase, FRIEND_TABLE, "wholeSpell");
                addColumnIntoTable(sqLiteDatabase, FRIEND_TABLE, "simpleSpell");
                addColumnIntoTable(sqLiteDatabase, FRIEND_TABLE, "wholeSpellSingle");
                addColumnIntoTable(sqLiteDatabase, FRIEND_TABLE, "simpleSpellSingle");
                break;
            case 44:
                // Gives upgraded databases the same unique index that onCreate builds. Creation
                // fails, and the error is printed, if friend rows already repeat an ownerId and
                // userId pair or if the index already exists.
                addUniqueIndexIntoTable(sqLiteDatabase, FRIEND_TABLE, "unique_index", "ownerId", "userId");
                break;
            case 45:
                addColumnIntoTable(sqLiteDatabase, USER_TABLE, "loginAccount");
                break;
            case 46:
                addColumnToChatMessageTable(sqLiteDatabase, "avatar");
                break;
            case 47:
                addColumnToChatMessageTable(sqLiteDatabase, "initType");
                break;
            case 48:
                addColumnIntoTable(sqLiteDatabase, FRIEND_TABLE, "followMeMessageId");
                break;
            case 49:
                addColumnIntoTable(sqLiteDatabase, FRIEND_TABLE, "showAnquantixing");
                break;
            case 50:
                addColumnIntoTable(sqLiteDatabase, FRIEND_TABLE, "isBeenBlack");
                break;
            case 51:
                addColumnIntoTable(sqLiteDatabase, USER_TABLE, "oPassword");
                break;
            case 52:
                // Rebuilds the saved-login table the same way version 13 rebuilds contacts,
                // discarding its existing rows.
                try {
                    if (SQLiteRawUtil.isTableExist(sqLiteDatabase, "userpwdLogin_Tb")) {
                        TableUtils.dropTable(connectionSource, UserInfoPwd.class, false);
                    }
                    TableUtils.createTableIfNotExists(connectionSource, UserInfoPwd.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;
            case 53:
                addColumnIntoTable(sqLiteDatabase, FRIEND_TABLE, "haveNotification");
                break;
            case 54:
                addColumnIntoTable(sqLiteDatabase, FRIEND_TABLE, "noShow");
                break;
            case 55:
                addColumnIntoTable(sqLiteDatabase, NEWFRIEND_TABLE, "lastMessageUserId");
                break;
            case 56:
                addColumnIntoTable(sqLiteDatabase, USER_TABLE, "hasPassword");
                addColumnIntoTable(sqLiteDatabase, USER_TABLE, "areaCode");
                addColumnIntoTable(sqLiteDatabase, USER_TABLE, "hasFaceid");
                break;
            case 57:
                // signature was already added to the user table in version 16. On databases that
                // ran that step, this ALTER fails on the duplicate column and the error is only
                // printed.
                addColumnIntoTable(sqLiteDatabase, USER_TABLE, "signature");
                break;
            case 58:
                addColumnIntoTable(sqLiteDatabase, FRIEND_TABLE, "systemAvatarUrl");
                break;
            case 59:
                addColumnToChatMessageTable(sqLiteDatabase, "isAICallBackEnd");
                break;
        }
    }

    /**
     * Lists every table name in sqlite_master, then drops each one whose name contains "msg_"
     * followed by the current login user id. Names are collected and the cursor is closed before
     * any drop runs. Any exception is printed and logged, and the remaining tables are left as
     * they are.
     */
    private void queryAllTable(SQLiteDatabase db) {
        try {
            List<String> tablenames = new ArrayList<>();
            Cursor cursor = db.rawQuery("select name from sqlite_master where type='table' order by name", null);   //查询所有表名并排序
            try {
                while (cursor.moveToNext()) {  //遍历出表名
                    String name = cursor.getString(0);
                    Log.i("System.out", name);
                    tablenames.add(name);
                }
            } finally {
                cursor.close();
            }

            for (String tableName : tablenames) {
                if (tableName.contains("msg_" + TCached.getInstance().getLoginUserId())) {
                    SQLiteRawUtil.dropTable(db, tableName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            TLogUtils.i("haha", e.toString());

        }

    }

    /**
     * Adds columnName to every table whose name contains "msg_" and that lacks the column, so all
     * per-conversation chat tables get the new field. An error while walking the table list is
     * printed and ends the walk; the cursor is closed in every case.
     */
    private void addColumnToChatMessageTable(SQLiteDatabase db, String columnName) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select name from sqlite_master where type='table' order by name", null);   //查询所有表名并排序
            while (cursor.moveToNext()) {  //遍历出表名
                String name = cursor.getString(0);
                if (!TextUtils.isEmpty(name) && name.contains("msg_") && queryAllColumnFromTable(db, name, columnName)) {
                    addColumnIntoTable(db, name, columnName);
                }
                Log.i("tablename", "表名为:" + name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns true when the table lacks columnName, meaning the column still needs adding, and
     * false when the column is present.
     */
    private boolean queryAllColumnFromTable(SQLiteDatabase db, String tableName, String columnName) {
        Cursor columnCursor = null;
        try {
            // WHERE 0 matches no rows, so the cursor supplies only the column names without
            // reading any data.
            columnCursor = db.rawQuery("SELECT * FROM " + tableName + " WHERE 0", null);
            String[] columnNames = columnCursor.getColumnNames();
            for (String column : columnNames) {
                // equals makes the comparison case-sensitive.
                if (column.equals(columnName)) return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the column is treated as missing. The ALTER that follows then raises its
            // own error, which addColumnIntoTable catches.
            return true;
        } finally {
            if (columnCursor != null) {
                columnCursor.close();
            }
        }
    }


    /**
     * Adds one VARCHAR(1000) column, and existing rows get NULL in it. SQLite rejects a column
     * name that already exists; that exception is caught and printed, so a repeated step leaves
     * the schema unchanged.
     */
    private void addColumnIntoTable(SQLiteDatabase sqLiteDatabase, String tableName, String columnName) {
        String sql = "ALTER TABLE " + tableName + " ADD COLUMN '" + columnName + "' VARCHAR(1000)";
        try {
            sqLiteDatabase.execSQL(sql);
        } catch (android.database.SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a unique index over two columns, each with binary collation and descending order. The
     * statement has no IF NOT EXISTS, so a second run fails. That failure, like one caused by
     * duplicate rows, is an SQLException that is caught and printed.
     */
    private void addUniqueIndexIntoTable(SQLiteDatabase sqLiteDatabase, String tableName, String indexName, String columnName1, String columnName2) {
        String sql = String.format("CREATE UNIQUE INDEX \"%s\" ON \"%s\" ( \"%s\" COLLATE BINARY DESC,  \"%s\" COLLATE BINARY DESC );", indexName, tableName, columnName1, columnName2);
        try {
            sqLiteDatabase.execSQL(sql);
        } catch (android.database.SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates each ORM table if it is absent. All the calls share one try, so the first
     * SQLException skips the tables after it.
     */
    private void createTables(ConnectionSource connectionSource) {
        // Create tables
        try {
            TableUtils.createTableIfNotExists(connectionSource, UserInfoPwd.class);
            TableUtils.createTableIfNotExists(connectionSource, Company.class);
            TableUtils.createTableIfNotExists(connectionSource, User.class);
            TableUtils.createTableIfNotExists(connectionSource, Friend.class);
            TableUtils.createTableIfNotExists(connectionSource, NewFriendMessage.class);
            TableUtils.createTableIfNotExists(connectionSource, VideoFile.class);
            TableUtils.createTableIfNotExists(connectionSource, MyPhoto.class);
            TableUtils.createTableIfNotExists(connectionSource, CircleMessage.class);
            TableUtils.createTableIfNotExists(connectionSource, MyZan.class);
            TableUtils.createTableIfNotExists(connectionSource, UserAvatar.class);
            TableUtils.createTableIfNotExists(connectionSource, ContactsInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void dropChatMessageTable(List<String> table) {
    }

    /**
     * Drops each ORM table with errors not ignored. On a fresh database the first missing table
     * therefore throws, and the remaining drops are skipped after the exception is printed.
     */
    private void version2Drop(ConnectionSource connectionSource) {
        try {
            TableUtils.dropTable(connectionSource, UserInfoPwd.class, false);
            TableUtils.dropTable(connectionSource, Company.class, false);
            TableUtils.dropTable(connectionSource, User.class, false);
            TableUtils.dropTable(connectionSource, Friend.class, false);
            TableUtils.dropTable(connectionSource, NewFriendMessage.class, false);
            TableUtils.dropTable(connectionSource, VideoFile.class, false);
            TableUtils.dropTable(connectionSource, MyPhoto.class, false);
            TableUtils.dropTable(connectionSource, CircleMessage.class, false);
            TableUtils.dropTable(connectionSource, MyZan.class, false);
            TableUtils.dropTable(connectionSource, UserAvatar.class, false);
            TableUtils.dropTable(connectionSource, ContactsInfo.class, false);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
