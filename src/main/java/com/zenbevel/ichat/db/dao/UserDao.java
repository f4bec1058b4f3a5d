package com.zenbevel.ichat.db.dao;

import android.text.TextUtils;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.sp.UserSp;

import java.sql.SQLException;

/**
 * The accounts that logged in on this device (the user table): the login keeps each account with
 * its saved login name and password digest, the profile screens update single fields, and the
 * account switcher lists them. The queries it shares with the garlafen UserDao are UserTableDao's.
 */
public class UserDao extends UserTableDao<User> {
    /** Error code given to the login listener when the account could not be stored. */
    private static final int ERROR_SAVE_USER = -1;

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

    public void updateDescription(String userId, String description) {
        update(userId, user -> user.setDescription(description));
    }

    public void updateSignature(String userId, String signature) {
        update(userId, user -> user.setSignature(signature));
    }

    /** The address of the avatar thumbnail. */
    public void updateTUrl(String userId, String url) {
        update(userId, user -> user.settUrl(url));
    }
}
