/*
 * ORMLite DAO for RoomMember with Integer ids. Its constructor takes an explicit table config, so
 * one entity class can be mapped to a table of any name.
 */
package com.garlafen.common.db.dao;

import com.zenbevel.ichat.bean.RoomMember;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

public class RoomMemberDaoImpl extends BaseDaoImpl<RoomMember,Integer> {
    public RoomMemberDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<RoomMember> tableConfig)
            throws SQLException {
        super(connectionSource, tableConfig);
    }
}
