/*
 * Stores one avatar-change timestamp per user id through an ORMLite Dao created once in the
 * singleton's constructor. saveUpdateTime stamps a user with the current time, creating the row if
 * needed. getUpdateTime reads the stored stamp as text, and the first lookup for an unknown user
 * stores the current time through saveUpdateTime.
 */
package com.zenbevel.ichat.db.dao;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.UserAvatar;
import com.zenbevel.ichat.db.SQLiteHelper;
import com.zenbevel.ichat.util.TimeUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

/**
 * 缓存用户的头像时间戳
 */
public class UserAvatarDao {
    private static volatile UserAvatarDao instance = null;
    /**
     * Stays null if the Dao could not be created in the constructor.
     */
    public Dao<UserAvatar, String> userDao;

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
            SQLiteHelper helper = OpenHelperManager.getHelper(MyApplication.getInstance(), SQLiteHelper.class);
            userDao = DaoManager.createDao(helper.getConnectionSource(), UserAvatar.class);

        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Releases the helper reference taken in the constructor.
        OpenHelperManager.releaseHelper();
    }

    /**
     * 更新时间戳
     *
     * @param userId
     * @return 更新的时间戳
     */
    public long saveUpdateTime(String userId) {
        QueryBuilder<UserAvatar, String> builder = userDao.queryBuilder();
        long time = 0;
        try {
            // Looks up the existing row so createOrUpdate overwrites it instead of adding a second
            // row for the user.
            UserAvatar userAvatar = builder.where().eq("userId", userId).queryForFirst();
            if (userAvatar == null) {
                userAvatar = new UserAvatar();
                userAvatar.setUserId(userId);
            }
            time = TimeUtils.sk_time_current_time();
            userAvatar.setTime(time);
            userDao.createOrUpdate(userAvatar);
        } catch (SQLException e) {
            // A return of 0 tells the caller that the timestamp was not saved.
            time = 0;
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 获取用户头像的更新时间戳
     * @param userId
     * @return
     */
    public String getUpdateTime(String userId){
        QueryBuilder<UserAvatar,String > builder = userDao.queryBuilder();
        try {

            UserAvatar userAvatar = builder.where().eq("userId",userId).queryForFirst();
            long time = 0;
            if(userAvatar == null){
                userAvatar = new UserAvatar();
                userAvatar.setUserId(userId);
                // The first lookup for an unknown user stores and returns the current time, and
                // later lookups return that same value until saveUpdateTime runs again.
                time = saveUpdateTime(userId);
            }else{
                time = userAvatar.getTime();
            }
            return String.valueOf(time);
        }catch (Exception e){
            e.printStackTrace();
        }

        // "0" is returned when any exception occurs.
        return "0";
    }
}
