/*
 * An ORMLite DAO for ChatMessage rows keyed by Integer. It is built from a connection source and
 * an explicit table config, and inherits all operations from BaseDaoImpl unchanged.
 */
package com.garlafen.common.db.dao;

import com.zenbevel.ichat.bean.message.ChatMessage;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

/**
 * 消息实体类的dao层
 */
public class ChatMessageDaoImpl extends BaseDaoImpl<ChatMessage, Integer> {
	public ChatMessageDaoImpl(ConnectionSource connectionSource,
			DatabaseTableConfig<ChatMessage> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}
}
