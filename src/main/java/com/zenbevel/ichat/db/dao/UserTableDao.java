package com.zenbevel.ichat.db.dao;

import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.db.SQLiteHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The queries of the user table (the accounts that logged in on this device) that the app's
 * UserDao and the garlafen UserDao share, each over its own User class: look up, list, store
 * the server's copy keeping what only this device knows, and update single fields.
 */
public class UserTableDao<U extends User> {
    protected Dao<U, String> userDao;

    protected UserTableDao(Class<U> clazz) {
        try {
            SQLiteHelper helper = OpenHelperManager.getHelper(MyApplication.getInstance(), SQLiteHelper.class);
            userDao = DaoManager.createDao(helper.getConnectionSource(), clazz);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        OpenHelperManager.releaseHelper();
    }

    public U getUserByUserId(String userId) {
        if (userDao == null || TextUtils.isEmpty(userId)) {
            return null;
        }
        try {
            return userDao.queryForId(userId);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Every account stored on this device; empty when there is none. */
    public List<U> getUserAll() {
        if (userDao == null) {
            return new ArrayList<>();
        }
        try {
            return userDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Stores the profile of user as the server sent it, keeping what is stored on this device
     * and the server's copy lacks (see keepStored).
     */
    public boolean updateByUser(U user) {
        if (user == null || userDao == null || TextUtils.isEmpty(user.getUserId())) {
            return false;
        }
        U old = getUserByUserId(user.getUserId());
        if (old != null) {
            keepStored(user, old);
        }
        try {
            userDao.createOrUpdate(user);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Copies into user the login name, password digest and login type of old when user has none. */
    protected void keepStored(U user, U old) {
        if (TextUtils.isEmpty(user.getPassword())) {
            user.setPassword(old.getPassword());
            user.setPasswordLenth(old.getPasswordLenth());
        }
        if (TextUtils.isEmpty(user.getLoginAccount())) {
            user.setLoginAccount(old.getLoginAccount());
        }
        if (user.getLoginType() == 0) {
            user.setLoginType(old.getLoginType());
        }
    }

    /**
     * Whether a stored password is a whole one (the digest of the password the user typed and
     * chose to keep) rather than empty.
     */
    public boolean checkIsTruePassword(String password) {
        return !TextUtils.isEmpty(password) && password.matches("[0-9a-fA-F]{32}");
    }

    public void updateNickName(String userId, String nickName) {
        update(userId, user -> user.setNickName(nickName));
    }

    /** @param sex "1" or "0" as sent to the server */
    public void updateSex(String userId, String sex) {
        if (!TextUtils.isEmpty(sex)) {
            update(userId, user -> user.setSex(Integer.parseInt(sex.trim())));
        }
    }

    /** @param birthday the birthday as sent to the server (seconds) */
    public void updateBirthday(String userId, String birthday) {
        if (!TextUtils.isEmpty(birthday)) {
            update(userId, user -> user.setBirthday(Long.parseLong(birthday.trim())));
        }
    }

    /** The address of the full-size avatar. */
    public void updateOUrl(String userId, String url) {
        update(userId, user -> user.setAvatarUrl(url));
    }

    /** Changes the stored account userId, when there is one, and saves it. */
    protected void update(String userId, Consumer<U> change) {
        U user = getUserByUserId(userId);
        if (user != null) {
            try {
                change.accept(user);
                userDao.update(user);
            } catch (SQLException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
}
