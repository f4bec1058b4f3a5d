/*
 * Keeps, per user id, the time a user's avatar was last marked as updated, in the UserAvatar table
 * through ORMLite. saveUpdateTime stamps the current time onto a user's record, creating the
 * record if absent. getUpdateTime reads the stored time and, for an unknown user, stamps one
 * first. Both go through one lazily created shared instance.
 */
package com.garlafen.common.db.dao;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.UserAvatar;
import com.zenbevel.ichat.util.TimeUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.garlafen.common.db.SQLiteHelper;

import java.sql.SQLException;

public class UserAvatarDao {
    public Dao<UserAvatar, String> userDao;
    private static volatile UserAvatarDao instance;

    /**
     * 获取单例
     *
     * @return
     */
    public static final UserAvatarDao getInstance() {
        if (instance == null) {
            synchronized (UserAvatarDao.class) {
                if (instance == null) {
                    instance = new UserAvatarDao();
                }
            }
        }
        return instance;
    }

    private UserAvatarDao() {
        try {

            // If DAO creation fails, the error is only printed and userDao stays null.
            userDao = DaoManager.createDao(OpenHelperManager.getHelper(MyApplication.getInstance(), SQLiteHelper.class).getConnectionSource(),
                    UserAvatar.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        OpenHelperManager.releaseHelper();
    }

    /**
     * 将当前时间保存为 userId 用户头像的更新时间，用户不存在时新建记录
     *
     * @return 保存的时间，出错时为 0
     */
    public long saveUpdateTime(String uId) {
        // Looks up the first record for the user; createOrUpdate then updates it, or inserts a new
        // record when none exists.
        QueryBuilder<UserAvatar, String> queryBuilder = userDao.queryBuilder();
        UserAvatar userAvatar = null;
        long currentTime = 0;
        try {
            userAvatar =  queryBuilder.where().eq("userId", uId).queryForFirst();

            if (userAvatar == null) {
                userAvatar = new UserAvatar();
                userAvatar.setUserId(uId);
            }
            currentTime = TimeUtils.sk_time_current_time();
            userAvatar.setTime(currentTime);
            userDao.createOrUpdate(userAvatar);

        } catch (SQLException e) {
            // On an SQL error the method returns 0 instead of a stored time.
            currentTime = 0;
            e.printStackTrace();
        }
        return currentTime;
    }

    public String getUpdateTime(String uId) {
        QueryBuilder<UserAvatar, String> queryBuilder = userDao.queryBuilder();
        UserAvatar userAvatar = null;
        long currentTime = 0;
        try {
            userAvatar =  queryBuilder.where().eq("userId", uId).queryForFirst();

            if (userAvatar == null) {
                userAvatar = new UserAvatar();
                userAvatar.setUserId(uId);
                // saveUpdateTime repeats the lookup, stores the current time and returns it, so a
                // first read for a user both creates the record and yields a real time.
                currentTime = saveUpdateTime(uId);
            } else {
                currentTime =userAvatar.getTime();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns the time as a decimal string; any exception leaves it as "0".
        return String.valueOf(currentTime);
    }
}
