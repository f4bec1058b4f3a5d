/*
 * Saves and reads login records (UserInfoPwd) keyed by user id through ORMLite, using one lazily
 * created shared instance. saveLoginType looks up the user's record, fills it with the given login
 * details and upserts it. searchTokenByUserId returns the first record for a user id. Both return
 * early when DAO creation failed. The instance also carries a default record with id 0 and a
 * placeholder user name.
 */
package com.garlafen.common.db.dao;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.util.TimeUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.garlafen.bean.UserInfoPwd;
import com.garlafen.common.db.SQLiteHelper;
import com.garlafen.common.third.sentry.TSentryProvider;

import java.sql.SQLException;

public class UserLoginPwdDao {
    private static final String TAG = "UserLoginPwdDao";
    public Dao<UserInfoPwd, String> dao;
    private static UserLoginPwdDao instance;
    /**
     * Default record built once in the constructor; this class never stores it in the database.
     */
    public UserInfoPwd mDefaultTokenInfoDTO;

    public static final UserLoginPwdDao getInstance() {
        if (instance == null) {
            synchronized (UserLoginPwdDao.class) {
                if (instance == null) {
                    instance = new UserLoginPwdDao();
                }
            }
        }
        return instance;
    }

    private UserLoginPwdDao() {
        mDefaultTokenInfoDTO = new UserInfoPwd();
        mDefaultTokenInfoDTO.setId(0);
        mDefaultTokenInfoDTO.setUserName("未知");
        try {
            dao = DaoManager.createDao(OpenHelperManager.getHelper(MyApplication.getInstance(), SQLiteHelper.class).getConnectionSource(),
                    UserInfoPwd.class);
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
     * 保存新用户到登录表
     *
     * @param loginType
     */
    public long saveLoginType(String userId, String passwordLogin, String userName, int loginType, int hasPassword,String areaCode,String accid) {
        // dao is null only when creation in the constructor failed; 0 is then returned without
        // touching the database.
        if (dao == null) {
            return 0;
        }
        QueryBuilder<UserInfoPwd, String> queryBuilder = dao.queryBuilder();
        UserInfoPwd userInfoPwd = null;
        long currentTime = 0;
        try {
            // An existing row for the user is reused, so createOrUpdate updates it instead of
            // adding a second row.
            userInfoPwd = queryBuilder.where().eq("userId", userId).queryForFirst();

            if (userInfoPwd == null) {
                userInfoPwd = new UserInfoPwd();
            }
            // The returned time is 0 if the lookup fails. If the later createOrUpdate fails, the
            // time already taken is still returned, since the catch does not reset it.
            currentTime = TimeUtils.getSendTimeCurrentMillisecond();


            userInfoPwd.setAreaCode(areaCode);
            userInfoPwd.setPasswordLogin(passwordLogin);
            userInfoPwd.setLoginType(loginType);
            userInfoPwd.setHasPassword(hasPassword);
            userInfoPwd.setAccid(accid);

            userInfoPwd.setUserName(userName);
            userInfoPwd.setUserId(userId);
            dao.createOrUpdate(userInfoPwd);

        } catch (SQLException e) {
            // SQL errors are reported through TSentryProvider with their error code and message,
            // then printed; nothing is thrown.
            TSentryProvider.sendExceptionReason("UserLoginPwdDao", e.getErrorCode() + " " + e.getMessage());
            e.printStackTrace();
        }
        return currentTime;
    }

    public UserInfoPwd searchTokenByUserId(String uid) {
        if (dao == null) {
            return null;
        }
        try {
            QueryBuilder<UserInfoPwd, String> queryBuilder = dao.queryBuilder();
            Where<UserInfoPwd, String> where = queryBuilder.where();
            where.eq("userId", uid);
            PreparedQuery<UserInfoPwd> preparedQuery = queryBuilder.prepare();
            // Returns null when no record matches, the dao is missing or the query fails.
            return dao.queryForFirst(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
