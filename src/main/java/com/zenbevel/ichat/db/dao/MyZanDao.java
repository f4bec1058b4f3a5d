/*
 * Wraps an ORMLite DAO for MyZan rows behind a lazily created singleton whose private constructor
 * gets the shared SQLiteHelper and builds the DAO once. Callers go through getInstance, then add,
 * update, delete or query rows, and the queries filter on the loginUserId, fromUserId,
 * zanbooleanyidu, cricleuserid, huifu and systemid columns. Each SQLException is caught inside the
 * method, so callers get an empty list, null, zero or nothing back instead of an exception.
 */
package com.zenbevel.ichat.db.dao;

import android.util.Log;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.MyZan;
import com.zenbevel.ichat.db.SQLiteHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

/**
 * 数据库访问操作
 */

public class MyZanDao {
    /**
     * Stays null if DAO creation in the constructor throws, and every method below uses it without
     * a check.
     */
    public Dao<MyZan, String> dao;

    /**
     * Marked volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile MyZanDao instance;

    public static final MyZanDao getInstance() {
        if (instance == null) {
            synchronized (MyZanDao.class) {
                if (instance == null) {
                    instance = new MyZanDao();
                }
            }
        }
        return instance;
    }

    private MyZanDao() {
        try {
            SQLiteHelper mHelper = OpenHelperManager.getHelper(MyApplication.getInstance(), SQLiteHelper.class);
            dao = DaoManager.createDao(mHelper.getConnectionSource(), MyZan.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives back the helper reference taken by getHelper in the constructor; OpenHelperManager
     * counts these references, so each get is paired with one release.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        OpenHelperManager.releaseHelper();
    }

    //添加
    public void addZan(MyZan myZan) {
        try {
            // Inserts when no row has this object's id and updates that row otherwise, so adding
            // the same zan twice leaves a single row.
            dao.createOrUpdate(myZan);
        } catch (SQLException e) {
            Log.e("cuowu", "1111");
            e.printStackTrace();
        }
    }

    /**
     * 查询当前登录用户的未读赞
     */
    public List<MyZan> queryZan() {
        QueryBuilder<MyZan, String> builder = dao.queryBuilder();
        try {
            // The login user id is compared as a string built by concatenation, so an id of 42
            // matches the value "42"; only rows whose zanbooleanyidu is 0 are returned.
            builder.where().eq("loginUserId", "" + MyApplication.getInstance().getLoginUserId()).and().eq("zanbooleanyidu", 0);
            return dao.query(builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return Collections.emptyList();
        }
    }

    public List<MyZan> queryZanListByFromUserId(String fromUserId) {
        QueryBuilder<MyZan, String> builder = dao.queryBuilder();
        try {
            builder.where().eq("fromUserId", fromUserId).and().eq("zanbooleanyidu", 0);
            return dao.query(builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return Collections.emptyList();
        }
    }

    public void updateAvatarByFromUserId(String fromUserId, String fromUserAvatar) {
        UpdateBuilder<MyZan, String> builder = dao.updateBuilder();
        try {
            builder.updateColumnValue("avatarUrl", fromUserAvatar);
            // Only rows with this fromUserId that are still at zanbooleanyidu 0 receive the new
            // avatar; rows with any other zanbooleanyidu value keep their old avatarUrl.
            builder.where().eq("fromUserId", fromUserId).and().eq("zanbooleanyidu", 0);
            dao.update(builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //删除
    public void deletezan(MyZan zan) {
        try {
            dao.delete(zan);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //更新
    public void Updatazan(MyZan zan) {
        try {
            dao.update(zan);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //获取未读赞数量
    public int getZansize() {
        int i = 0;
        try {
            // Counts across every row in the table, whatever its loginUserId, and queryForAll runs
            // again on each loop check and each read; any exception, including one from a null
            // dao, makes the result 0.
            for (int j = 0; j < dao.queryForAll().size(); j++) {
                MyZan zan = dao.queryForAll().get(j);
                if (zan.getZanbooleanyidu() == 0) {
                    i++;
                }

            }
            return i;
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * 按 cricleuserid、huifu 和 systemid 查询第一条记录
     *
     * @param myZan 提供查询条件
     */

    public MyZan queryZanByCricleIdAndType(MyZan myZan) {
        QueryBuilder<MyZan, String> builder = dao.queryBuilder();
        try {
            // All three values taken from the passed object must match; the first matching row is
            // returned, or null when none match or the query fails.
            builder.where().eq("cricleuserid", myZan.getCricleuserid()).and().eq("huifu", myZan.getHuifu()).and().eq("systemid", myZan.getSystemid());
            return builder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }

    }
}
