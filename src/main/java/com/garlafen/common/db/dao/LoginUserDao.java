/*
 * Gives one shared, lazily created access point to the LoginUser table through ORMLite. It records
 * a login time per username, looks up one user by name and lists all users. The constructor gets
 * the app's SQLiteHelper from OpenHelperManager and builds the Dao from its connection source, and
 * finalize releases that helper. SQLException is printed and never rethrown, so callers see null
 * or zero results instead.
 */
package com.garlafen.common.db.dao;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.LoginUser;
import com.zenbevel.ichat.util.TimeUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garlafen.common.db.SQLiteHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * user表的dao
 *
 */
public class LoginUserDao {
    private static LoginUserDao instance;
    public Dao<LoginUser, String> dao;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each constructing an instance.
     */
    public static final LoginUserDao getInstance() {
        if (LoginUserDao.instance == null) {
            synchronized (LoginUserDao.class) {
                if (LoginUserDao.instance == null) {
                    LoginUserDao.instance = new LoginUserDao();
                }
            }
        }
        return LoginUserDao.instance;
    }

    /**
     * Built once per instance with id 0 and a fixed username; none of the query methods here
     * return it.
     */
    public LoginUser mDefaultLoginUser;

    private LoginUserDao() {
        mDefaultLoginUser = new LoginUser();
        mDefaultLoginUser.setId(0);
        mDefaultLoginUser.setUsername("未知");
        try {
            // Each getHelper is paired with the releaseHelper in finalize, since OpenHelperManager
            // counts helper users.
            SQLiteHelper helper = OpenHelperManager.getHelper(MyApplication.getInstance(), SQLiteHelper.class);
            ConnectionSource connectionSource = helper.getConnectionSource();
            dao = DaoManager.createDao(connectionSource, LoginUser.class);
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
     * 更新某人的登录时间
     * 如果没有这个人，就创建一个这个人并保存
     *
     * @param userName 用户名称
     * @return 当前登录的毫秒
     */
    public long saveUpdateTime(String userName) {
        QueryBuilder<LoginUser, String> queryBuilder = dao.queryBuilder();
        LoginUser loginUser;
        long currentmillisecond = 0;
        try {
            // queryForFirst yields null when no row matches, and then a new user with only the
            // username set is created.
            loginUser = queryBuilder.where().eq("username", userName).queryForFirst();
            if (loginUser == null) {
                loginUser = new LoginUser();
                loginUser.setUsername(userName);
            }
            // If the lookup throws, this line is skipped and 0 is returned. If createOrUpdate
            // throws, the timestamp is still returned although nothing was saved.
            currentmillisecond = TimeUtils.getSendTimeCurrentMillisecond();
            loginUser.setLoginTime(currentmillisecond);
            dao.createOrUpdate(loginUser);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return currentmillisecond;
    }

    /**
     * 按用户名查询用户
     *
     * @return 第一个匹配的用户
     */
    public LoginUser searchByName(String userName) {
        QueryBuilder<LoginUser, String> queryBuilder = null;
        try {
            queryBuilder = dao.queryBuilder();
            Where<LoginUser, String> where = queryBuilder.where();
            where.eq("username", userName);
            PreparedQuery<LoginUser> prepare = queryBuilder.prepare();
            // Returns null both when no user matches and when the query throws.
            return dao.queryForFirst(prepare);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 得到所有用户
     *
     * @return 所有用户，没有用户时为null
     */
    public List<LoginUser> getUserAll() {
        try {
            List<LoginUser> loginUserList = dao.queryForAll();
            // An empty table yields null rather than an empty list, so callers must check for
            // null.
            if (loginUserList.size() > 0) {
                return loginUserList;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }


}
