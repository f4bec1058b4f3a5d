/*
 * Keeps one shared SQLiteDatabase handle for the app's database file, stored in the data directory
 * under the name ConfigUtil supplies. openOrCreate closes any current handle, copies the file from
 * a raw resource when it cannot be opened, opens it with one retry, then runs updateDatabse.
 * updateDatabse compares the version stored in the phone table with TAnalyzer.version and writes
 * the newer one inside a transaction. open only reopens an existing file and returns null when
 * there is none. closeDatabase waits a bounded time for locks before closing, and saveToDisk
 * copies the file to external storage.
 */
package com.briribex.common.dbutil;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.briribex.activity.application.ApplicationBase;
import com.briribex.data.cfg.ConfigUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TDatabase {
	private Context mContext = null;
	private String filename = null;
	/**
	 * Built eagerly when the class loads, and the constructor reads ApplicationBase.getInstance(),
	 * so the application object must exist before getInstance is first called.
	 */
	private static TDatabase database = new TDatabase();
	private SQLiteDatabase db = null;

	private TDatabase() {
		mContext = ApplicationBase.getInstance().getApplicationContext();
		TAnalyzer.newInstance();
	}

	/**
	 * 数据库文件无法打开时从raw资源中复制一份
	 * 
	 * @return true:数据库已存在
	 */
	private boolean copyDataBase() {
		FileOutputStream fos = null;
		boolean isExist = false;
		SQLiteDatabase database = null;
		try {
			// Opening the file is the existence test: without CREATE_IF_NECESSARY a missing or
			// unreadable file throws, which leaves isExist false.
			database = SQLiteDatabase.openDatabase(filename, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			if (database != null) {
				isExist = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				// This handle only probes the file and is closed at once; the working handle is
				// opened later by open(String).
				database.close();
			}
		}
		if (!isExist) {
			File file = new File(filename);
			File paFile = file.getParentFile();
			if (!paFile.exists()) {
				paFile.mkdirs();
			}

			try {
				fos = new FileOutputStream(filename);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// If the output file cannot be created, the method returns false without copying
				// anything.
				return isExist;
			}

			InputStream is = mContext.getResources().openRawResource(
					ConfigUtil.newInstance(mContext).getDBFileId());

			byte[] buffer = new byte[8192];
			int count = 0;
			boolean failed = false;
			try {
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
					fos.flush();
				}
			} catch (IOException e) {
				e.printStackTrace();
				failed = true;
			}

			try {
				is.close();
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (failed) {
				// A partial copy is removed, so the next probe fails again and the copy is retried
				// rather than a truncated file being opened.
				file.delete();
			}

		}
		// True only when the file already opened; after a fresh copy it is false, and openOrCreate
		// ignores the value.
		return isExist;
	}

	/**
	 * 获得TDatabase的实例
	 */
	public static TDatabase getInstance() {
		return database;
	}

	/**
	 * 获得sqlDatabase的实例
	 */
	public SQLiteDatabase getDb() {
		return db;
	}

	public SQLiteDatabase open(Context context) {
		if (db != null) {
			closeDatabase();
		}
		if (db == null) {
			filename = getDbFileName(context);
			File file = new File(filename);
			if (!file.exists()) {
				return null;
			}
			// One retry; if both attempts throw, db keeps the null set by closeDatabase and the
			// method returns null.
			if (!open(filename)) {
				open(filename);
			}

		}
		return db;
	}

	public void waitForLock() {
		if (db == null) {
			return;
		}
		int i = 0;
		// Polls every 20 ms for at most 100 counted sleeps, about two seconds, then returns even
		// if still locked; an interrupted sleep is not counted.
		while (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
			try {
				Thread.sleep(20);
				i++;
				if (i >= 100) {
					break;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 当Database为空时将数据库赋值给db，通过对数据库进行升级以保证db所指向的数据库正常运行
	 * 
	 * @return db:sqlDatabase的实例
	 */
	public SQLiteDatabase openOrCreate(Context context) {
		if (db != null) {
			closeDatabase();
		}
		if (db == null) {
			filename = getDbFileName(context);
			// Makes sure a usable file exists before openOrCreateDatabase, which would otherwise
			// create an empty database.
			copyDataBase();

			if (!open(filename)) {
				open(filename);
			}

			if (db != null) {
				// The upgrade is tried at most twice; a failed attempt has already reopened db.
				if (!updateDatabse()) {
					updateDatabse();
				}
			}
		}

		return db;
	}

	/**
	 * 关闭数据库
	 */
	public void closeDatabase() {
		waitForLock();
		if (db != null && db.isOpen()) {
			db.close();
		}
		// Cleared even when the handle was already closed, so the open methods always start with a
		// fresh connection.
		db = null;
	}

	private boolean open(String filename) {
		boolean isOpen = true;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(filename, null);
		} catch (Exception e) {
			e.printStackTrace();
			isOpen = false;
		}

		return isOpen;
	}

	/**
	 * 根据数据库版本对数据库进行升级
	 * 
	 * @return true:升级成功
	 */
	private boolean updateDatabse() {
		if (db == null) {
			return false;
		}
		boolean result = false;
		try {
			// The version read, the upgrade and the version write share one transaction; only an
			// actual upgrade marks it successful, and a plain version check still sets result to
			// true.
			db.beginTransaction();
			try {
				int newVersion = getCurVersion();
				int version = TAnalyzer.version;
				// Example: stored version 1 and TAnalyzer.version 3 call onUpdate(db, 1, 3) and
				// then store 3; a stored version equal to or above the current one changes
				// nothing.
				if (newVersion < version) {
					onUpdate(db, newVersion, version);
					applyVersion();
					db.setTransactionSuccessful();
				}
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!result) {
			// On failure the connection is replaced, so openOrCreate's retry runs on a new handle.
			db.close();
			db = SQLiteDatabase.openOrCreateDatabase(filename, null);
		}

		return result;
	}

	/**
	 * 获得当前数据库版本
	 * 
	 * @return 返回当前数据库版本
	 */
	private int getCurVersion() {
		String sql = "select pvalue from phone where pkey=" + "'dbversion'";
		Cursor c = db.rawQuery(sql, null);
		// A missing dbversion row yields 1; with several rows the last one wins, and non-numeric
		// text throws, which updateDatabse catches as a failed upgrade.
		int newVersion = 1;
		while (c != null && c.moveToNext()) {
			newVersion = Integer.valueOf(c.getString(0));
		}

		if (c != null && !c.isClosed()) {
			c.close();
		}
		return newVersion;
	}

	private void applyVersion() {
		// Stores the version as text, matching how getCurVersion parses it with Integer.valueOf.
		String sql = String
				.format("insert or replace into phone (pkey,pvalue) values('dbversion','%d')",
						TAnalyzer.version);

		db.execSQL(sql);

	}

	private String getDbFileName(Context context) {
		// Same path that saveToDisk builds, but the configuration comes from the application
		// context held in mContext.
		String dbName = context.getApplicationInfo().dataDir +

		"/" + ConfigUtil.newInstance(mContext).getDBName();

		return dbName;
	}

	/**
	 * Copies the app database out to ak.db in the app's own external files folder. A missing source
	 * file throws from the FileInputStream constructor.
	 */
	public static void saveToDisk(Context context) throws Exception {

		String filename = context.getApplicationInfo().dataDir
				+ "/" + ConfigUtil.newInstance(context).getDBName();

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(new File(context.getExternalFilesDir(null), "ak.db"));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		}

		InputStream is;
		try {
			is = new FileInputStream(new File(filename));
		} catch (FileNotFoundException e) {
			// The output stream is closed before rethrowing; it has already created or truncated
			// ak.db.
			fos.close();
			throw e;
		}

		byte[] buffer = new byte[8192];
		int count = 0;
		try {
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
				fos.flush();
			}
		} catch (IOException e) {
			// Read errors are only printed, so the method returns normally and ak.db may hold a
			// partial copy.
			e.printStackTrace();
		}

		try {
			is.close();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * With an empty body, an upgrade in updateDatabse only rewrites the stored version.
	 */
	private void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
