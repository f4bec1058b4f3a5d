package com.garlafen.common.db.dao;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.garlafen.bean.User;
import com.garlafen.common.db.SQLiteRawUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.db.SQLiteHelper;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

/**
 * The accounts that logged in on this device (table "user") with the columns the garlafen User
 * adds (face login, password digest). The updates keep what is stored for an account (login
 * name, password digest, login type) when the server's copy lacks it.
 */
public class UserDao {
    private static final String TAG = "garlafen.UserDao";
    private static volatile UserDao instance;
    private Dao<User, String> userDao;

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
        try {
            SQLiteHelper helper = OpenHelperManager.getHelper(MyApplication.getInstance(), SQLiteHelper.class);
            SQLiteDatabase db = helper.getWritableDatabase();
            // The table may come from the app's User; add the columns of this one.
            for (String column : new String[]{"hasFaceid", "oPassword"}) {
                if (SQLiteRawUtil.isTableExist(db, "user") && !SQLiteRawUtil.isColumnExist(db, "user", column)) {
                    db.execSQL("ALTER TABLE `user` ADD COLUMN `" + column + "` "
                            + ("hasFaceid".equals(column) ? "INTEGER" : "VARCHAR"));
                }
            }
            userDao = DaoManager.createDao(helper.getConnectionSource(), User.class);
        } catch (SQLException | android.database.SQLException e) {
            Log.e(TAG, "no dao: " + e.getMessage());
        }
    }

    public User getUserByUserId(String userId) {
        if (userDao == null || TextUtils.isEmpty(userId)) {
            return null;
        }
        try {
            return userDao.queryForId(userId);
        } catch (SQLException e) {
            Log.e(TAG, "getUserByUserId: " + e.getMessage());
            return null;
        }
    }

    public List<User> getUserAll() {
        if (userDao == null) {
            return Collections.emptyList();
        }
        try {
            return userDao.queryForAll();
        } catch (SQLException e) {
            Log.e(TAG, "getUserAll: " + e.getMessage());
            return Collections.emptyList();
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

    /**
     * Stores user as the server sent it, keeping the stored login name, password digest, login
     * type and face login flag when user has none.
     */
    public boolean updateByUser(User user) {
        if (userDao == null || user == null || TextUtils.isEmpty(user.getUserId())) {
            return false;
        }
        User old = getUserByUserId(user.getUserId());
        if (old != null) {
            if (TextUtils.isEmpty(user.getPassword())) {
                user.setPassword(old.getPassword());
                user.setPasswordLenth(old.getPasswordLenth());
            }
            if (TextUtils.isEmpty(user.getoPassword())) {
                user.setoPassword(old.getoPassword());
            }
            if (TextUtils.isEmpty(user.getLoginAccount())) {
                user.setLoginAccount(old.getLoginAccount());
            }
            if (user.getLoginType() == 0) {
                user.setLoginType(old.getLoginType());
            }
            if (user.getHasFaceid() == 0) {
                user.setHasFaceid(old.getHasFaceid());
            }
        }
        try {
            userDao.createOrUpdate(user);
            return true;
        } catch (SQLException e) {
            Log.e(TAG, "updateByUser: " + e.getMessage());
            return false;
        }
    }

    /**
     * Whether the stored password is a whole one (an MD5 digest) rather than empty.
     */
    public boolean checkIsTruePassword(String password) {
        return !TextUtils.isEmpty(password) && password.matches("[0-9a-fA-F]{32}");
    }

    private void update(User user) {
        try {
            userDao.update(user);
        } catch (SQLException e) {
            Log.e(TAG, "update: " + e.getMessage());
        }
    }

    public void updateNickName(String userId, String nickName) {
        User user = getUserByUserId(userId);
        if (user != null) {
            user.setNickName(nickName);
            update(user);
        }
    }

    /**
     * @param sex "1" or "0" as sent to the server
     */
    public void updateSex(String userId, String sex) {
        User user = getUserByUserId(userId);
        if (user != null && !TextUtils.isEmpty(sex)) {
            try {
                user.setSex(Integer.parseInt(sex.trim()));
                update(user);
            } catch (NumberFormatException e) {
                Log.e(TAG, "updateSex: " + sex);
            }
        }
    }

    /**
     * @param birthday seconds, as sent to the server
     */
    public void updateBirthday(String userId, String birthday) {
        User user = getUserByUserId(userId);
        if (user != null && !TextUtils.isEmpty(birthday)) {
            try {
                user.setBirthday(Long.parseLong(birthday.trim()));
                update(user);
            } catch (NumberFormatException e) {
                Log.e(TAG, "updateBirthday: " + birthday);
            }
        }
    }

    /**
     * The address of the full-size avatar.
     */
    public void updateOUrl(String userId, String url) {
        User user = getUserByUserId(userId);
        if (user != null) {
            user.setAvatarUrl(url);
            update(user);
        }
    }
}
