/*
 * Base iBATIS DAO on Spring's SqlMapClientDaoSupport. Each execute helper runs one mapped
 * statement through the SqlMapClientTemplate and logs the statement id with its row count or
 * result. Callers build the statement ids from a namespace and one of the suffix constants. Insert
 * failures whose underlying message has a colon past its fifth character become
 * ApplicationException. initialize writes a configured SqlExecutor into the delegate of an
 * ExtendedSqlMapClient, so it takes effect only once both the client and the executor are set.
 */
package org.lorrevio.persistence.dao.ibatis;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.engine.execution.SqlExecutor;
import com.ibatis.sqlmap.engine.impl.ExtendedSqlMapClient;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.lorrevio.core.exception.ApplicationException;
import org.lorrevio.core.object.BaseEntity;
import org.lorrevio.ibatis.utils.ReflectUtil;
import org.lorrevio.persistence.query.DynamicQuery;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class IBatisGenericDao<T extends BaseEntity> extends SqlMapClientDaoSupport{
	public static final String POSTFIX_SELECT_BY_MAP = ".selectByMap";
	public static final String POSTFIX_QUERY_PAGINATED_LIST_BY_MAP = ".selectPageByMap";
	public static final String POSTFIX_UPDATE = ".update";
	public static final String POSTFIX_INSERT = ".insert";
	public static final String POSTFIX_GET = ".get";
	public static final String POSTFIX_DELETE = ".delete";
	public static final String POSTFIX_DELETE_PRIAMARYKEY = ".deleteByPrimaryKey";
	public static final String POSTFIX_SELECT_BY_SQL = ".selectBySql";
	/**
	 * Reads JDBC primary-key metadata for the table named by uniquePropertyNames and returns true
	 * only when that metadata has no row. It returns false when a key row exists or an
	 * SQLException occurs. Column 4 of the metadata row is the key column name.
	 */
	public boolean isNotUnique(Object entity, final String uniquePropertyNames,final String caseSensitive) {
        Connection own=null;
        ResultSet result=null;
        try{
        Connection con=this.getSqlMapClient().getCurrentConnection();
        if(con==null){
        	// own holds only a connection opened here, so the finally block closes that one and
        	// never the client's current connection.
        	con=own=this.getDataSource().getConnection();
        }
        result=con.getMetaData().getPrimaryKeys(con.getCatalog(), null, uniquePropertyNames);
        result.next();
        if(result.getRow()>0){
	        	String colname=result.getString(4);
	        	if(caseSensitive.indexOf(colname)>-1){
	        		return false;
	        	}
	        	return false;
        }
        return true;
        }catch(SQLException e){
        	logger.error(e.getMessage(), e);
        	return false;
        }finally{
        	try{
        		if(result!=null) result.close();
        	}catch(SQLException e){
        		logger.error(e.getMessage(), e);
        	}
        	try{
        		if(own!=null) own.close();
        	}catch(SQLException e){
        		logger.error(e.getMessage(), e);
        	}
        }
	}
	
	public int executeDelete(String sqlId, T entity) {
		Integer int_rel = (Integer)this.getSqlMapClientTemplate().delete(sqlId, entity);
		logger.info("executeDelete statement:" + sqlId + ",affected:" + int_rel);
		return int_rel.intValue();
	}

	public Object executeInsert(String sqlId, T entity) {
		Object int_rel = null;
		try {
			int_rel = this.getSqlMapClientTemplate().insert(sqlId, entity);
		} catch (DataAccessException e) {
			logger.error(e, e.getCause());

			String strReturn = e.getCause().getMessage();

			// A check of i > 0 finds ORA- after the start of the message; a message already
			// starting with it is left as is.
			int i = strReturn.indexOf("ORA-");
			if (i > 0)
				strReturn = strReturn.substring(i);

			i = strReturn.indexOf(":");

			// A colon must come after the 4-character "ORA-" prefix. Otherwise the failure is
			// logged and rethrown.
			if (i > 4) {
				// For example, a cause message of "error ORA-00001: unique constraint" is trimmed
				// to start at ORA-. Its colon is at index 9, which yields the code ORA-00001 and
				// the duplicate-record message. A colon past index 4 with no ORA- also lands here
				// and gets the generic message.
				strReturn = strReturn.substring(0, i);
				String strMessage = "系统异常";
				if ("ORA-00001".equals(strReturn)) {
					strMessage = "该记录已存在!";
				}

				Throwable throwable = new Throwable(strReturn);
				throw new ApplicationException(strMessage, throwable);
			}
			// Any other failure propagates as the original DataAccessException.
			throw e;
		}
		logger.info("executeInsert statement:" + sqlId + ",return:" + int_rel);
		return int_rel;
	}

	@SuppressWarnings("unchecked")
	public List<T> executeQueryList(String sqlId, T entity) {
		List list = this.getSqlMapClientTemplate().queryForList(sqlId, entity);
		logger.info("executeQueryList statement:" + sqlId + ",size:"
				+ (list == null ? 0 : list.size()));
		return list;
	}
	

	@SuppressWarnings("unchecked")
	public List<T> executeQueryList(String sqlId, DynamicQuery query) {
		List list = this.getSqlMapClientTemplate().queryForList(sqlId, query);
		logger.info("executeQueryList statement:" + sqlId + ",size:"
				+ (list == null ? 0 : list.size()));
		return list;
	}

	@SuppressWarnings("unchecked")
	public Object executeQueryObject(String sqlId, T entity) {
		Object eo = this.getSqlMapClientTemplate().queryForObject(sqlId, entity);
		logger.info("executeQueryObject:" + sqlId + ",return "
				+ (eo != null ? 1 : 0) + " record.");
		return eo;
	}

	public int executeUpdate(String sqlId, T entity) {
		Integer int_rel = (Integer)this.getSqlMapClientTemplate().update(sqlId, entity);
		logger.info("executeUpdate:" + sqlId + ",affected:" + int_rel);
		return int_rel.intValue();
	}

	@SuppressWarnings("unchecked")
	public <T> T executeGet(String sqlId,Serializable... ids) {
		Object eo = this.getSqlMapClientTemplate().queryForObject(sqlId, ids);
		logger.info("get ," + "return " + (eo != null ? 1 : 0) + " record.");
		return (T)eo;
	}

	private String databaseCharset = null;
	private String applicationCharset=null;
	private SqlExecutor sqlExecutor = null;

	public String getDatabaseCharset() {
		return databaseCharset;
	}

	public void setDatabaseCharset(String databaseCharset) {
		this.databaseCharset = databaseCharset;
	}

	public String getApplicationCharset() {
		return applicationCharset;
	}

	public void setApplicationCharset(String applicationCharset) {
		this.applicationCharset = applicationCharset;
	}

	public SqlExecutor getSqlExecutor() {
		return sqlExecutor;
	}

	public void setSqlExecutor(SqlExecutor sqlExecutor) {
		this.sqlExecutor = sqlExecutor;
	}
	public void initialize(){
		if(sqlExecutor!=null){
			SqlMapClient sc=getSqlMapClientTemplate().getSqlMapClient();
			// Only ExtendedSqlMapClient exposes a delegate; any other client keeps its own
			// executor.
			if(sc instanceof ExtendedSqlMapClient){
				// swap in the configured executor on the underlying client
				ReflectUtil.setFieldValue(((ExtendedSqlMapClient)sc).getDelegate(), "sqlExecutor", SqlExecutor.class, sqlExecutor);
			}
		}
	}
}
