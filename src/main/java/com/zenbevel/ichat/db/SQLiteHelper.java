/*
 * Owns the app's main OrmLite-backed SQLite database, shiku.db, and moves its schema forward
 * across versions. On a new database, onCreate runs the drop list, creates the ORM-mapped tables
 * and adds a unique (ownerId, userId) index to friend. On upgrade, onUpgrade calls
 * updateDbByVersion once for each version step, in ascending order. Most steps add a VARCHAR
 * column, either to a named table or, through addColumnToChatMessageTable, to every table whose
 * name contains "msg_"; those tables are found by scanning sqlite_master. The schema helpers catch
 * and print their own SQL errors, so one failed step does not stop later ones.
 */
package com.zenbevel.ichat.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.Company;
import com.zenbevel.ichat.bean.ContactsInfo;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.MyPhoto;
import com.zenbevel.ichat.bean.MyZan;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.bean.UserAvatar;
import com.zenbevel.ichat.bean.VideoFile;
import com.zenbevel.ichat.bean.circle.CircleMessage;
import com.zenbevel.ichat.bean.message.NewFriendMessage;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SQLiteHelper extends OrmLiteSqliteOpenHelper {
	/**
	 * These names are used verbatim in ALTER and CREATE INDEX statements, so they must match the
	 * table names created for the ORM classes.
	 */
	public static final String FRIEND_TABLE = "friend";
	public static final String DATABASE_NAME = "shiku.db";
	private static final String NEWFRIEND_TABLE = "newfriendmessage";
	private static final String USER_TABLE = "user";
	private static final String ZAN_TABLE = "myzan";

	/**
	 * Should equal the highest case in updateDbByVersion. Raising it without a matching case sends
	 * that step to the default branch, which changes nothing.
	 */
	private static final int DATABASE_VERSION = 50;

	public SQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * SQLiteOpenHelper calls this only when the database file is new, and no upgrade steps run in
	 * that case. Anything a case adds must therefore also come from the ORM classes or from the
	 * index call here.
	 */
	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource cs) {
		// 删除所有表后重新创建
		version2Drop(cs);
		// version2Drop and createTables each wrap all their calls in a single try, so the first
		// failing drop or create skips the rest of that list.
		createTables(cs);
		
		// Case 44 adds the same index to upgraded databases. This call covers new ones, because
		// onCreate runs instead of onUpgrade for them.
		addUniqueIndexIntoTable(sqLiteDatabase, FRIEND_TABLE, "unique_index", "ownerId", "userId");
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource cs, int oldVersion, int newVersion) {
		if (newVersion > oldVersion) {
			// Each version after the old one is applied in turn. For example, going from 45 to 50
			// calls cases 46, 47, 48, 49 and 50, so no step may rely on a later one.
			int startVersion = oldVersion + 1;
			int endVersion = newVersion;
			for (int i = startVersion; i <= endVersion; i++) {
				updateDbByVersion(sqLiteDatabase, cs, i);
			}
		}
	}

	/**
	 * 通过版本号更新数据
	 * 
	 * @param sqLiteDatabase
	 * @param versionCode
	 */
	private void updateDbByVersion(SQLiteDatabase sqLiteDatabase, ConnectionSource cs, int versionCode) {
		// Versions with no case, 1 to 5 and 19, fall to default and change nothing.
		switch (versionCode) {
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
			try {
				// The ContactsInfo table is dropped only when a phone_book table exists, and is
				// then created if absent. An SQLException from either call is printed and the
				// upgrade continues.
				if (SQLiteRawUtil.isTableExist(sqLiteDatabase, "phone_book"))
					TableUtils.dropTable(cs, ContactsInfo.class, false);
				TableUtils.createTableIfNotExists(cs, ContactsInfo.class);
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
			// Scans all tables and passes each one whose name contains "msg_" followed by the
			// logged-in user id to SQLiteRawUtil.dropTable.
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
		case 30:// 添加通话状态
			addColumnToChatMessageTable(sqLiteDatabase, "dialStatus");
			break;
		case 31:// 添加好友头像字段
			addColumnIntoTable(sqLiteDatabase, FRIEND_TABLE, "avatarUrl");
			addColumnIntoTable(sqLiteDatabase, FRIEND_TABLE, "blacklist");
			addColumnIntoTable(sqLiteDatabase, FRIEND_TABLE, "isNeedVerify");
			break;
		case 32:// 添加头像字段
			addColumnToChatMessageTable(sqLiteDatabase, "avatarUrl");
			break;
		case 33:// 添加头像字段
			addColumnIntoTable(sqLiteDatabase, ZAN_TABLE, "avatarUrl");
			break;
		case 34:// 添加头像字段
			addColumnIntoTable(sqLiteDatabase, NEWFRIEND_TABLE, "avatarUrl");
			break;
		case 35:// 添加email
			addColumnIntoTable(sqLiteDatabase, USER_TABLE, "email");
			break;
		case 36:// 添加群属性
			addColumnIntoTable(sqLiteDatabase, FRIEND_TABLE, "roomMemberNum");
			addColumnIntoTable(sqLiteDatabase, FRIEND_TABLE, "realTimeTranslation");
			addColumnIntoTable(sqLiteDatabase, FRIEND_TABLE, "translationLanguage");
			addColumnIntoTable(sqLiteDatabase, FRIEND_TABLE, "textAndTranslation");
			break;
		case 37:// 添加登录类型
			addColumnIntoTable(sqLiteDatabase, USER_TABLE, "loginType");
			break;
		case 38:// 添加动态背景
			addColumnIntoTable(sqLiteDatabase, USER_TABLE, "momentCover");
			break;
		case 39:// 添加好友设置字段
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
			// Fails and is only logged if friend already has two rows with the same ownerId and
			// userId, or if the index already exists.
			addUniqueIndexIntoTable(sqLiteDatabase, FRIEND_TABLE, "unique_index", "ownerId", "userId");
			break;
		case 45:
			//添加用户登录账户
			addColumnIntoTable(sqLiteDatabase, USER_TABLE, "loginAccount");
			break;
		case 46:
			// 添加聊天消息表的 avatar字段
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
			default:
		break;
		}
	}

	private void dropChatMessageTable(List<String> nameList) {
	}

	/**
	 * 查询库里所有的表
	 */
	private void queryAllTable(SQLiteDatabase db) {
		try {
			List<String> tableNameList = new ArrayList<String>();
			// sqlite_master lists every table in the database. Ordering by name keeps the logged
			// list sorted.
			String sql = "select name from sqlite_master where type='table' order by name";
			Cursor cursor = db.rawQuery(sql, null);
			try {
				while (cursor.moveToNext()) {
					// 遍历出表名
					String tablename = cursor.getString(0);
					Log.i("System.out", tablename);
					tableNameList.add(tablename);
				}
			} finally {
				cursor.close();
			}
			// This is a substring match, so for a user id of 12 both msg_12 and msg_123 qualify.
			// The id is read from the current login when the upgrade runs.
			for(String s:tableNameList){
				if(s.contains("msg_"+MyApplication.getInstance().getLoginUserId()))
				SQLiteRawUtil.dropTable(db, s);
			}
		} catch (Exception e) {
			// Any exception, including one raised while reading the login id, is logged and ends
			// this step without failing the upgrade.
			e.printStackTrace();
			Log.e("haha", e.toString());
		}
	}

	/**
	 * 向聊天消息表增加字段
	 * 
	 * @param sqLiteDatabase
	 */
	private void addColumnToChatMessageTable(SQLiteDatabase sqLiteDatabase, String addName) {
		Cursor cursor = null;
		try {
			String sql = "select name from sqlite_master where type='table' order by name";
			cursor = sqLiteDatabase.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				// 遍历出表名
				String tablename = cursor.getString(0);
				// Every table whose name contains "msg_" is altered here. None of these tables is
				// among the ORM classes listed in createTables.
				if (!TextUtils.isEmpty(tablename) && tablename.contains("msg_")) {
					// The column is added only when the lookup reports it missing, so tables that
					// already have it are left as they are.
					if (queryAllColumnFromTable(sqLiteDatabase, tablename, addName)) {
						addColumnIntoTable(sqLiteDatabase, tablename, addName);
					}
				}
				Log.i("tablename", "表名为:" + tablename);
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
	 * 查询一个表中的所有字段
	 * 
	 * @param sqLiteDatabase
	 * @param tableName
	 */
	private boolean queryAllColumnFromTable(SQLiteDatabase sqLiteDatabase, String tableName, String addName) {
		Cursor cursor = null;
		try {
			// WHERE 0 matches no rows, but the cursor still reports the table's column names. This
			// reads the schema without fetching any data.
			cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + tableName + " WHERE 0", null);
			String[] existingColumns = cursor.getColumnNames();
			for (String columnName : existingColumns) {
				// Uses an exact, case-sensitive comparison and returns false as soon as the column
				// is found.
				if (columnName.equals(addName)) {
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// True means the column was not found. A failed query also ends here, so the caller then
		// attempts the ALTER, and that call catches its own error.
		return true;
	}

	/**
	 * 增加字段(此方法，现在只能增加字段，但是如果添加NOT NULL的字段是需要注意传初始值)
	 * 
	 * @param sqLiteDatabase
	 * @param tableName
	 * @param addName
	 */
	private void addColumnIntoTable(SQLiteDatabase sqLiteDatabase, String tableName, String addName) {
		try {
			// Every column added this way is VARCHAR(1000) with no default, so existing rows hold
			// NULL in it.
			sqLiteDatabase.execSQL("ALTER TABLE " + tableName + " ADD COLUMN '" + addName + "' VARCHAR(1000)");
		} catch (android.database.SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 增加索引(现在只能增加唯一性索引)
	 * 
	 * @param sqLiteDatabase
	 * @param tableName
	 */
	private void addUniqueIndexIntoTable(SQLiteDatabase sqLiteDatabase, String tableName, String indexName, String addName, String addName2) {
		try {
			// Creates one unique index over the two columns. Once it exists, inserting a second
			// row with the same pair is rejected.
			sqLiteDatabase.execSQL(String.format("CREATE UNIQUE INDEX \"%s\" ON \"%s\" ( \"%s\" COLLATE BINARY DESC,  \"%s\" COLLATE BINARY DESC );", indexName, tableName, addName, addName2));
		} catch (android.database.SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建所有表(此方法只能增加表，如果是删除或者修改数据库表字段，需要手动编写逻辑处理)
	 * 
	 * @param cs
	 */
	private void createTables(ConnectionSource cs) {
		try {
			// createTableIfNotExists leaves an existing table and its columns untouched, which is
			// why new fields on existing tables need an upgrade case.
			TableUtils.createTableIfNotExists(cs, Company.class);
			TableUtils.createTableIfNotExists(cs, User.class);
			TableUtils.createTableIfNotExists(cs, Friend.class);
			TableUtils.createTableIfNotExists(cs, NewFriendMessage.class);
			TableUtils.createTableIfNotExists(cs, VideoFile.class);
			TableUtils.createTableIfNotExists(cs, MyPhoto.class);
			TableUtils.createTableIfNotExists(cs, CircleMessage.class);
			TableUtils.createTableIfNotExists(cs, MyZan.class);
			TableUtils.createTableIfNotExists(cs, UserAvatar.class);
			TableUtils.createTableIfNotExists(cs, ContactsInfo.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除所有表
	 * 
	 * @param cs
	 */
	private void version2Drop(ConnectionSource cs) {
		try {
			// With false, dropTable does not ignore errors, so a missing table throws. Because all
			// these calls share one try, that skips every later drop in the list.
			TableUtils.dropTable(cs, Company.class, false);
			TableUtils.dropTable(cs, User.class, false);
			TableUtils.dropTable(cs, Friend.class, false);
			TableUtils.dropTable(cs, NewFriendMessage.class, false);
			TableUtils.dropTable(cs, VideoFile.class, false);
			TableUtils.dropTable(cs, MyPhoto.class, false);
			TableUtils.dropTable(cs, CircleMessage.class, false);
			TableUtils.dropTable(cs, MyZan.class, false);
			TableUtils.dropTable(cs, UserAvatar.class, false);
			TableUtils.dropTable(cs, ContactsInfo.class, false);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
