/*
 * Keeps the phone contact list as ContactsInfo rows through an ORMLite DAO held in a static field
 * that the singleton constructor fills. updateContactList first calls clearData to delete the rows
 * with a name from the phone_book table, then writes the new list one row at a time with
 * createOrUpdate. It returns early only when clearData reports a failed delete.
 * getFilterContactList reads back only rows whose name is not null.
 */
package com.zenbevel.ichat.db.dao;

import android.os.Handler;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.ContactsInfo;
import com.zenbevel.ichat.db.SQLiteHelper;
import com.zenbevel.ichat.db.SQLiteRawUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录数据库操作
 *
 * */

public class PhoneBookDao {

	private SQLiteHelper mHelper;

	/**
	 * Static, yet assigned in the private constructor, so getInstance has to run before anything
	 * reads this field.
	 */
	public static Dao<ContactsInfo, Integer> phoneBookDao = null;

	private static volatile PhoneBookDao instance;

	public static PhoneBookDao getInstance() {
		if (instance == null) {
			synchronized (PhoneBookDao.class) {
				if (instance == null) {
					instance = new PhoneBookDao();
				}
			}
		}
		return instance;
	}

	private PhoneBookDao(){
		try {
			mHelper = OpenHelperManager.getHelper(MyApplication.getInstance(), SQLiteHelper.class);
			phoneBookDao = DaoManager.createDao(mHelper.getConnectionSource(), ContactsInfo.class);
			phoneBookDao.updateBuilder();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		OpenHelperManager.releaseHelper();
	}

	public  List<ContactsInfo> getFilterContactList() {
		List<ContactsInfo> contactsInfoArrayList = new ArrayList<>();
		try {
			QueryBuilder<ContactsInfo, Integer> builder = phoneBookDao.queryBuilder();
			builder.where().isNotNull("name");
			// On SQLException the empty list created above is returned, not null.
			contactsInfoArrayList = builder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return contactsInfoArrayList;
	}

	/**
	 *更新
	 * @param contactsInfoArrayList 要写入的通讯录数据
	 */
	public  void updateContactList(Handler contextHandler,List<ContactsInfo> contactsInfoArrayList){
		boolean failed = clearData();
		// A missing table also makes clearData return false, so the inserts below still run in
		// that case.
		if(failed){
			return;
		}
		try {
			// An exception on one contact ends the loop: contacts written before it stay, and
			// later ones are not written.
			for (ContactsInfo bean :contactsInfoArrayList) {
				phoneBookDao.createOrUpdate(bean);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 清空通讯录中 name 不为空的数据
	 *
	 * @return 删除出错时返回 true，否则返回 false
	 */
	public boolean clearData() {
		// When the table does not exist this returns false, the same value as a successful delete.
		boolean bSave = SQLiteRawUtil.isTableExist(mHelper.getWritableDatabase(),"phone_book");
		if (!bSave) {
			return bSave;
		}

		try {
			DeleteBuilder<ContactsInfo, Integer> builder = phoneBookDao.deleteBuilder();
			builder.where().isNotNull("name");
			PreparedDelete<ContactsInfo> prepare = builder.prepare();
			phoneBookDao.delete(prepare);
		} catch (SQLException e) {
			e.printStackTrace();
			return true;
		}
		return false;
	}


}
