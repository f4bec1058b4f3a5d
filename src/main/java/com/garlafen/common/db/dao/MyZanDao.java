package com.garlafen.common.db.dao;

import android.util.Log;

import com.garlafen.common.config.TCached;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.zenbevel.ichat.bean.MyZan;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

/**
 * The likes and comments on the user's moments (table myzan): the app's MyZanDao plus paging and
 * marking them read, through the app's dao (one dao for the table).
 */
public class MyZanDao {
    private static final String TAG = "garlafen.MyZanDao";
    private static volatile MyZanDao instance;

    public static MyZanDao getInstance() {
        if (instance == null) {
            synchronized (MyZanDao.class) {
                if (instance == null) {
                    instance = new MyZanDao();
                }
            }
        }
        return instance;
    }

    private com.zenbevel.ichat.db.dao.MyZanDao app() {
        return com.zenbevel.ichat.db.dao.MyZanDao.getInstance();
    }

    /**
     * The unread ones of the logged-in user.
     */
    public List<MyZan> queryZan() {
        return app().queryZan();
    }

    public void deletezan(MyZan zan) {
        app().deletezan(zan);
    }

    public void Updatazan(MyZan zan) {
        app().Updatazan(zan);
    }

    /**
     * limit rows of the logged-in user starting at offset, newest last (by send time).
     */
    public List<MyZan> queryZanByPage(int offset, int limit) {
        Dao<MyZan, String> dao = app().dao;
        if (dao == null) {
            return Collections.emptyList();
        }
        try {
            QueryBuilder<MyZan, String> builder = dao.queryBuilder();
            builder.where().eq("loginUserId", new SelectArg(TCached.getInstance().getLoginUserId()));
            builder.orderBy("sendtime", false).offset((long) offset).limit((long) limit);
            return builder.query();
        } catch (SQLException e) {
            Log.e(TAG, "queryZanByPage: " + e.getMessage());
            return Collections.emptyList();
        }
    }

    /**
     * Marks read the rows of the moment cricleuserid, or all rows of the logged-in user when it
     * is null; returns how many rows changed.
     */
    public int updateZanYidu(String cricleuserid) {
        Dao<MyZan, String> dao = app().dao;
        if (dao == null) {
            return 0;
        }
        try {
            UpdateBuilder<MyZan, String> builder = dao.updateBuilder();
            builder.updateColumnValue("zanbooleanyidu", 1);
            if (cricleuserid == null) {
                builder.where().eq("loginUserId", new SelectArg(TCached.getInstance().getLoginUserId()));
            } else {
                builder.where().eq("loginUserId", new SelectArg(TCached.getInstance().getLoginUserId()))
                        .and().eq("cricleuserid", new SelectArg(cricleuserid));
            }
            return builder.update();
        } catch (SQLException e) {
            Log.e(TAG, "updateZanYidu: " + e.getMessage());
            return 0;
        }
    }
}
