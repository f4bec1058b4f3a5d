package com.garlafen.common.db.dao;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.garlafen.bean.User;
import com.garlafen.common.db.SQLiteRawUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.db.SQLiteHelper;
import com.zenbevel.ichat.db.dao.UserTableDao;

import java.sql.SQLException;

/**
 * The accounts that logged in on this device (table "user") with the columns the garlafen User
 * adds (face login, password digest). The queries are the app's (UserTableDao); updates also keep
 * the stored password digest and face login flag when the server's copy lacks them.
 */
public class UserDao extends UserTableDao<User> {
    private static final String TAG = "garlafen.UserDao";
    private static volatile UserDao instance;

    public static UserDao getInstance() {
        if (instance == null) {
            synchronized (UserDao.class) {
                if (instance == null) {
                    instance = new UserDao();
                }
            }
        }
        return instance;
    }

    private UserDao() {
        super(User.class);
        try {
            SQLiteDatabase db = OpenHelperManager.getHelper(MyApplication.getInstance(), SQLiteHelper.class)
                    .getWritableDatabase();
            // The table may come from the app's User; add the columns of this one.
            for (String column : new String[]{"hasFaceid", "oPassword"}) {
                if (SQLiteRawUtil.isTableExist(db, "user") && !SQLiteRawUtil.isColumnExist(db, "user", column)) {
                    db.execSQL("ALTER TABLE `user` ADD COLUMN `" + column + "` "
                            + ("hasFaceid".equals(column) ? "INTEGER" : "VARCHAR"));
                }
            }
        } catch (android.database.SQLException e) {
            Log.e(TAG, "no columns: " + e.getMessage());
        }
    }

    /**
     * Forgets the account on this device.
     */
    public boolean removeTargetUser(User user) {
        if (userDao == null || user == null || TextUtils.isEmpty(user.getUserId())) {
            return false;
        }
        try {
            return userDao.deleteById(user.getUserId()) > 0;
        } catch (SQLException e) {
            Log.e(TAG, "removeTargetUser: " + e.getMessage());
            return false;
        }
    }

    @Override
    protected void keepStored(User user, User old) {
        super.keepStored(user, old);
        if (TextUtils.isEmpty(user.getoPassword())) {
            user.setoPassword(old.getoPassword());
        }
        if (user.getHasFaceid() == 0) {
            user.setHasFaceid(old.getHasFaceid());
        }
    }
}
