package com.zenbevel.ichat.db;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

/**
 * Makes DAOs for tables that share one bean class under many table names (one per chat or
 * room). Unlike ORMLite's DaoManager it keeps no cache of them: the callers keep their own map
 * by table name, so the DAOs of closed conversations can go.
 */
public class UnlimitDaoManager {

    @SuppressWarnings("unchecked")
    public static <D extends Dao<T, ?>, T> D createDao(ConnectionSource connectionSource, DatabaseTableConfig<T> tableConfig)
            throws SQLException {
        return (D) new BaseDaoImpl<T, Object>(connectionSource, tableConfig) {
        };
    }
}
