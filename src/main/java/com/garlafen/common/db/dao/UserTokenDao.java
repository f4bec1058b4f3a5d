/*
 * Stores login tokens in a local ORMLite table behind one lazily created, process-wide instance.
 * The private constructor gets the shared SQLiteHelper and builds the DAO once, and every query
 * method uses that DAO field. saveUserToken looks up the row for an accid and updates it in place,
 * or fills a new object that gets inserted. Every method catches SQLException, prints it, and
 * reports failure as null, false or 0 instead of throwing.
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
import com.j256.ormlite.support.ConnectionSource;
import com.garlafen.bean.TokenInfoDTO;
import com.garlafen.common.db.SQLiteHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * 用户 AccessToken 的本地存储
 */
public class UserTokenDao {

    /**
     * Created once in the constructor and shared by every query method. It stays null if createDao
     * throws SQLException.
     */
    public Dao<TokenInfoDTO, String> dao;

    // 默认的 Token 对象
    public TokenInfoDTO mDefaultTokenInfoDTO;

    /**
     * Double-checked locking: volatile makes the fully constructed instance visible to other
     * threads once it is published.
     */
    private static volatile UserTokenDao instance = null;


    // 单例模式
    public static final UserTokenDao getInstance() {
        // The outer check avoids the lock after the first creation. The inner check, made under
        // the class lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (UserTokenDao.class) {
                if (instance == null) {
                    instance = new UserTokenDao();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the placeholder token with id 0 and opens the DAO. The helper taken here from
     * OpenHelperManager is released in finalize.
     */
    private UserTokenDao() {
        mDefaultTokenInfoDTO = new TokenInfoDTO();
        mDefaultTokenInfoDTO.setId(0);
        mDefaultTokenInfoDTO.setAccid("未知");
        try {
            // OpenHelperManager counts references to the helper, so each getHelper call has to be
            // matched by a releaseHelper call; finalize supplies that release.
            SQLiteHelper sqLiteHelper = OpenHelperManager.getHelper(MyApplication.getInstance(), SQLiteHelper.class);
            ConnectionSource connectionSource = sqLiteHelper.getConnectionSource();
            dao = DaoManager.createDao(connectionSource, TokenInfoDTO.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives back the helper reference taken in the constructor once the instance is
     * garbage-collected.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        OpenHelperManager.releaseHelper();
    }

    /**
     * 存储 userToken
     *
     * @return 保存时的时间，查询失败时为 0
     */
    public long saveUserToken(String accid, String userId, String oldAccessToken, String accessToken, String accout) {
        // Stays 0 if the lookup or the write throws.
        long time = 0;
        try {
            // Looks up the existing row for this accid first, so that createOrUpdate updates that
            // row instead of inserting a second one.
            QueryBuilder<TokenInfoDTO, String> queryBuilderLoginUser = dao.queryBuilder();
            Where<TokenInfoDTO, String> whereLoginUser = queryBuilderLoginUser.where();
            whereLoginUser.eq("accid", accid);
            PreparedQuery<TokenInfoDTO> preparedQueryLoginUser = queryBuilderLoginUser.prepare();
            TokenInfoDTO tokenInfoDTO = dao.queryForFirst(preparedQueryLoginUser);
            // No row exists yet, so a fresh object is filled in below and createOrUpdate inserts
            // it.
            if (tokenInfoDTO == null) {
                tokenInfoDTO = new TokenInfoDTO();
            }
            // This is taken before createOrUpdate; a failed write resets it to 0.
            time = TimeUtils.getSendTimeCurrentMillisecond();
            // Every field is overwritten, including oldAccessToken, so a caller that wants to keep
            // the previous token has to pass it back in.
            tokenInfoDTO.setAccid(accid);
            tokenInfoDTO.setUserId(userId);
            tokenInfoDTO.setAccout(accout);
            tokenInfoDTO.setOldAccessToken(oldAccessToken);
            tokenInfoDTO.setAccessToken(accessToken);
            dao.createOrUpdate(tokenInfoDTO);
        } catch (SQLException e) {
            time = 0;
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 根据 userId 删除Token
     *
     * @param userId
     */
    public boolean deleteUserToekn(String userId) {
        try {
            // queryForEq matches userId exactly and can return several rows; all of them are
            // deleted in one call.
            List<TokenInfoDTO> list = dao.queryForEq("userId", userId);
            // Returns true only when at least one row matched. An empty result or an SQLException
            // gives false.
            if (list != null && list.size() > 0) {
                dao.delete(list);
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 根据accid获取Token，失败不抛异常，返回 null
     */
    public TokenInfoDTO searchTokenByAccid(String accid) {
        // Stays null both when no row matches and when the query throws, so a caller cannot tell
        // the two cases apart.
        TokenInfoDTO result = null;
        try {
            QueryBuilder<TokenInfoDTO, String> queryBuilderLoginUser = dao.queryBuilder();
            Where<TokenInfoDTO, String> whereLoginUser = queryBuilderLoginUser.where();
            // eq matches the whole value exactly. Only the first match is returned.
            whereLoginUser.eq("accid", accid);
            PreparedQuery<TokenInfoDTO> preparedQueryLoginUser = queryBuilderLoginUser.prepare();
            result = dao.queryForFirst(preparedQueryLoginUser);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据usereId获取Token，失败不抛异常，返回 null
     */
    public TokenInfoDTO searchTokenByUserId(String userId) {
        // As with searchTokenByAccid, null means either no match or a failed query.
        TokenInfoDTO result = null;
        try {
            QueryBuilder<TokenInfoDTO, String> queryBuilderLoginUser = dao.queryBuilder();
            Where<TokenInfoDTO, String> whereLoginUser = queryBuilderLoginUser.where();
            // Same exact match as searchTokenByAccid, applied to userId.
            whereLoginUser.eq("userId", userId);
            PreparedQuery<TokenInfoDTO> preparedQueryLoginUser = queryBuilderLoginUser.prepare();
            result = dao.queryForFirst(preparedQueryLoginUser);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns every stored token, or null when the table is empty or the query throws. A caller
     * never receives an empty list.
     */
    public List<TokenInfoDTO> getUserAllToken() {
        try {
            List<TokenInfoDTO> list = dao.queryForAll();
            if (list.size() > 0) {
                return list;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
