package com.zenbevel.ichat.db.dao;

import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.db.SQLiteHelper;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.sp.UserSp;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The accounts that logged in on this device (the user table): the login keeps each account with
 * its saved login name and password digest, the profile screens update single fields, and the
 * account switcher lists them.
 */
public class UserDao {
    /** Error code given to the login listener when the account could not be stored. */
    private static final int ERROR_SAVE_USER = -1;

    private static UserDao instance;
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
            userDao = DaoManager.createDao(helper.getConnectionSource(), User.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        OpenHelperManager.releaseHelper();
    }

    public User getUserByUserId(String userId) {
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
    public List<User> getUserAll() {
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

    /** The account that logged in last (the user id kept in the user preferences), or null. */
    public User getUserLastLogin() {
        String userId = UserSp.getInstance(MyApplication.getInstance()).getUserId("");
        return getUserByUserId(userId);
    }

    /**
     * Stores the account that just logged in. When that fails the listener, if any, is told.
     */
    public boolean saveUserLogin(User user, LoginHelper.onLoginFailedListener listener) {
        if (user != null && userDao != null && !TextUtils.isEmpty(user.getUserId())) {
            try {
                userDao.createOrUpdate(user);
                return true;
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (listener != null) {
            listener.onErrorCode(ERROR_SAVE_USER);
        }
        return false;
    }

    /**
     * Stores the profile of user as the server sent it, keeping the login name and password
     * digest saved on this device.
     */
    public boolean updateByUser(User user) {
        if (user == null || userDao == null || TextUtils.isEmpty(user.getUserId())) {
            return false;
        }
        User old = getUserByUserId(user.getUserId());
        if (old != null) {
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
        try {
            userDao.createOrUpdate(user);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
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
        User user = getUserByUserId(userId);
        if (user != null) {
            user.setNickName(nickName);
            update(user);
        }
    }

    public void updateDescription(String userId, String description) {
        User user = getUserByUserId(userId);
        if (user != null) {
            user.setDescription(description);
            update(user);
        }
    }

    public void updateSignature(String userId, String signature) {
        User user = getUserByUserId(userId);
        if (user != null) {
            user.setSignature(signature);
            update(user);
        }
    }

    /** @param sex "1" or "0" as sent to the server */
    public void updateSex(String userId, String sex) {
        User user = getUserByUserId(userId);
        if (user != null && !TextUtils.isEmpty(sex)) {
            try {
                user.setSex(Integer.parseInt(sex.trim()));
                update(user);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /** @param birthday the birthday as sent to the server (seconds) */
    public void updateBirthday(String userId, String birthday) {
        User user = getUserByUserId(userId);
        if (user != null && !TextUtils.isEmpty(birthday)) {
            try {
                user.setBirthday(Long.parseLong(birthday.trim()));
                update(user);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /** The address of the full-size avatar. */
    public void updateOUrl(String userId, String url) {
        User user = getUserByUserId(userId);
        if (user != null) {
            user.setAvatarUrl(url);
            update(user);
        }
    }

    /** The address of the avatar thumbnail. */
    public void updateTUrl(String userId, String url) {
        User user = getUserByUserId(userId);
        if (user != null) {
            user.settUrl(url);
            update(user);
        }
    }

    private void update(User user) {
        try {
            userDao.update(user);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
