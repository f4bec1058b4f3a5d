/*
 * Shared, lazily created holder for an ORMLite DAO over the UserInfoPwd table. It adds no queries
 * of its own, and callers use the public userDao directly. If DAO creation fails, the error is
 * printed and userDao stays null.
 */
package com.garlafen.common.db.dao;

import com.zenbevel.ichat.MyApplication;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.garlafen.bean.UserInfoPwd;
import com.garlafen.common.db.SQLiteHelper;

import java.sql.SQLException;

public class UserInfoLoginPwdDao {
    public static String FALSEPASSWARD = "我只是一个假的本地密码";
    public Dao<UserInfoPwd, String> userDao;
    private static volatile UserInfoLoginPwdDao instance;

    public static final UserInfoLoginPwdDao getInstance() {
        if (instance == null) {
            synchronized (UserInfoLoginPwdDao.class) {
                if (instance == null) {
                    instance = new UserInfoLoginPwdDao();
                }
            }
        }
        return instance;
    }

    private UserInfoLoginPwdDao() {
        try {
            userDao = DaoManager.createDao(OpenHelperManager.getHelper(MyApplication.getInstance(), SQLiteHelper.class).getConnectionSource(),
                    UserInfoPwd.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Returns the helper obtained in the constructor so the helper's use count stays balanced.
        OpenHelperManager.releaseHelper();
    }
}
