/*
 * Runs iBATIS mapped statements through Spring's SqlMapClientTemplate, and runs stored procedures
 * through plain JDBC. Callers pass a full statement id as sEntityAndName, along with a command or
 * query object. The raw-SQL overloads instead send the SQL string to fixed statements named after
 * GeneralPO's simple class name. Insert and delete failures are scanned for an "ORA-" error code
 * and rethrown as ApplicationException, with the code as the cause's message. initialize, run
 * after setSqlExecutor, swaps a custom SqlExecutor into the client's delegate.
 */
package org.lorrevio.blue.dao.impl;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.engine.execution.SqlExecutor;
import com.ibatis.sqlmap.engine.impl.ExtendedSqlMapClient;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.List;

import org.lorrevio.blue.dao.iface.GeneralDao;
import org.lorrevio.blue.model.DeleteCommand;
import org.lorrevio.blue.model.DynamicBean;
import org.lorrevio.blue.model.GeneralPO;
import org.lorrevio.blue.model.InsertCommand;
import org.lorrevio.blue.model.ProcedureCommand;
import org.lorrevio.blue.model.UpdateCommand;
import org.lorrevio.core.exception.ApplicationException;
import org.lorrevio.ibatis.utils.ReflectUtil;
import org.lorrevio.persistence.query.DynamicQuery;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * The POSTFIX constants are statement-name suffixes with a leading dot, meant to follow an entity
 * namespace in a statement id.
 */
public class GeneralDaoImpl extends SqlMapClientDaoSupport implements GeneralDao {
    /*** 删除 */
    public static final String  POSTFIX_DELETE                     = ".delete";

    /*** 删除 */
    public static final String  POSTFIX_DELETE_PRIAMARYKEY         = ".deleteByPrimaryKey";

    /*** 读取唯一一条. */
    public static final String  POSTFIX_GET                        = ".get";

    /*** 插入. */
    public static final String  POSTFIX_INSERT                     = ".insert";

    /*** 带条件分页查询. */
    public static final String  POSTFIX_QUERY_PAGINATED_LIST_BY_MAP = ".selectPageByMap";

    /*** 不带分页查询. */
    public static final String  POSTFIX_SELECT_BY_MAP              = ".selectByMap";

    /*** select by sql */
    public static final String  POSTFIX_SELECT_BY_SQL              = ".selectBySql";

    /*** 更新. */
    public static final String  POSTFIX_UPDATE                     = ".update";
    /**
     * Optional; it is read only by initialize, and while it is null the client keeps its own
     * executor.
     */
    private SqlExecutor         sqlExecutor;

    @Override
    public boolean isNotUnique(Object entity, String uniquePropertyNames, String uniqueCondition) {
        try {
            // Uses the connection the SqlMapClient currently holds, not a new one, so nothing here
            // closes it.
            Connection conn = this.getSqlMapClient().getCurrentConnection();
            DatabaseMetaData metaData = conn.getMetaData();
            // The catalog comes from the connection and the schema pattern is null; JDBC metadata
            // puts the key's column name in column 4 of this result.
            ResultSet pk = metaData.getPrimaryKeys(conn.getCatalog(), null, uniquePropertyNames);
            try {
                pk.next();
                if (pk.getRow() > 0) {
                    if (uniqueCondition.indexOf(pk.getString(4)) > -1) {
                        return false;
                    } else {
                        return false;
                    }
                }
            } finally {
                // Closing in finally releases the result set on the early return as well.
                pk.close();
            }
        } catch (SQLException e) {
            logger.error(e.getMessage(), e);
            return false;
        }
        return true;
    }

    @Override
    public int executeDelete(String sEntityAndName, DeleteCommand cmd) {
        Integer num = 0;
        try {
            num = (Integer) getSqlMapClientTemplate().delete(sEntityAndName, cmd);
        } catch (org.springframework.dao.DataAccessException e) {
            logger.error(getTrace(e));
            String msg = e.getCause().getMessage();
            // Example: cause message "E: ORA-12345: bad" gives pos 3, so msg is trimmed to
            // "ORA-12345: bad". A message that already starts with "ORA-" gives pos 0 and is kept
            // whole.
            int pos = msg.indexOf("ORA-");
            if (pos > 0) {
                msg = msg.substring(pos);
            }
            pos = msg.indexOf(":");
            // The colon must sit past index 4 to leave room for a code. In the example the colon
            // is at 9, so code is "ORA-12345" and the message becomes " bad", leading space kept.
            if (pos > 4) {
                String code = msg.substring(0, pos);
                if ("ORA-01722".equals(code)) {
                    msg = "无效数字, 数字字段不能填写非数字数据!";
                } else {
                    msg = msg.substring(pos + 1);
                }
                // The code travels as the message of the cause Throwable, so callers read it with
                // getCause().getMessage().
                throw new ApplicationException(msg, new Throwable(code));

            }
            throw e;
        }
        logger.info("executeDelete statement:" + sEntityAndName + ",affected:" + num);
        return num;
    }

    @Override
    public Object executeInsert(String sEntityAndName, InsertCommand cmd) {
        Object s = null;
        try {
            s = getSqlMapClientTemplate().insert(sEntityAndName, cmd);
        } catch (org.springframework.dao.DataAccessException e) {
            logger.error(getTrace(e));
            String msg = e.getCause().getMessage();
            int pos = msg.indexOf("ORA-");
            if (pos > 0) {
                msg = msg.substring(pos);
            }
            pos = msg.indexOf(":");
            if (pos > 4) {
                String code = msg.substring(0, pos);
                if ("ORA-00001".equals(code)) {
                    msg = "该记录已存在!";
                } else if ("ORA-01722".equals(code)) {
                    msg = "无效数字, 数字字段不能填写非数字数据!";
                } else {
                    msg = msg.substring(pos + 1);
                }
                throw new ApplicationException(msg, new Throwable(code));

            }
            throw e;
        }
        logger.info("execute insert statement:" + sEntityAndName + ",return:" + s);
        return s;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<DynamicBean> executeQueryList(String sEntityAndName, GeneralPO q) {
        List<DynamicBean> o = (List<DynamicBean>) getSqlMapClientTemplate().queryForList(sEntityAndName, q);
        logger.info("executeQueryList statement:" + sEntityAndName + ",size:" + (o == null ? 0 : o.size()));
        return o;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<DynamicBean> executeQueryList(String sEntityAndName, Object q) {
        List<DynamicBean> o = (List<DynamicBean>) getSqlMapClientTemplate().queryForList(sEntityAndName, q);
        logger.info("executeQueryList statement:" + sEntityAndName + ",size:" + (o == null ? 0 : o.size()));
        return o;
    }

    @Override
    public List<DynamicBean> executeQueryList(String sEntityAndName, Object q, int skipRows, int maxRows) {
        @SuppressWarnings("unchecked")
        List<DynamicBean> o = getSqlMapClientTemplate().queryForList(sEntityAndName, q, skipRows, maxRows);
        logger.info("executeQueryList statement:" + sEntityAndName + ",size:" + (o == null ? 0 : o.size()));
        return o;
    }

    @Override
    public Object executeQueryObject(String sEntityAndName, Object q) {
        Object o = getSqlMapClientTemplate().queryForObject(sEntityAndName, q);
        logger.info("executeQueryObject:" + sEntityAndName + ",return " + (o == null ? 0 : 1) + " record.");
        return o;
    }

    @Override
    public int executeUpdate(String sEntityAndName, UpdateCommand cmd) {
        Integer num = (Integer) getSqlMapClientTemplate().update(sEntityAndName, cmd);
        logger.info("executeUpdate:" + sEntityAndName + ",affected:" + num);
        return num;
    }

    @Override
    public DynamicBean executeGet(String sEntityAndName, DynamicQuery q) {
        DynamicBean item = (DynamicBean) getSqlMapClientTemplate().queryForObject(sEntityAndName, q);
        logger.info("get ,return " + (item == null ? 0 : 1) + " record.");
        return item;
    }

    @Override
    public Connection getConnection() {
        try {
            return getSqlMapClientTemplate().getDataSource().getConnection();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public SqlExecutor getSqlExecutor() {
        return sqlExecutor;
    }

    /**
     * @param sqlExecutor the sqlExecutor to set
     */
    public void setSqlExecutor(SqlExecutor sqlExecutor) {
        this.sqlExecutor = sqlExecutor;
    }

    /**
     * Must run after the SqlMapClient and setSqlExecutor are both in place. It does nothing when
     * no executor was set or the client is not an ExtendedSqlMapClient.
     */
    public void initialize() {
        if (this.sqlExecutor != null) {
            SqlMapClient client = getSqlMapClientTemplate().getSqlMapClient();
            if (client instanceof ExtendedSqlMapClient) {
                // 通过反射设置属性值
                ReflectUtil.setFieldValue(((ExtendedSqlMapClient) client).getDelegate(), "sqlExecutor",
                        SqlExecutor.class, this.sqlExecutor);
            }
        }
    }

    /**
     * Renders the whole stack trace, causes included, into one string for the error log.
     */
    public static String getTrace(Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        return sw.getBuffer().toString();
    }

    @Override
    public DynamicBean executeGet(String sql) {
        DynamicBean item = (DynamicBean) getSqlMapClientTemplate().queryForObject(
                GeneralPO.class.getSimpleName() + ".getBySql", sql);
        logger.info("get ,return " + (item == null ? 0 : 1) + " record.");
        return item;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<DynamicBean> executeQueryList(String sql) {
        return (List<DynamicBean>) getSqlMapClientTemplate().queryForList(
                GeneralPO.class.getSimpleName() + ".queryBySql", sql);
    }

    @Override
    public DynamicBean executeInsert(String sql) {
        getSqlMapClientTemplate().insert(GeneralPO.class.getSimpleName() + ".insertBySql", sql);
        logger.info("insertBySql:" + sql);
        DynamicBean bean = new DynamicBean();
        return bean;
    }

    @Override
    public DynamicBean executeUpdate(String sql) {
        int affected = (Integer) getSqlMapClientTemplate().update(GeneralPO.class.getSimpleName() + ".updateBySql", sql);
        DynamicBean bean = new DynamicBean();
        bean.put("affected", affected);
        logger.info("updateBySql:" + sql);
        logger.info("affected " + affected + " rows");
        return bean;
    }

    @Override
    public DynamicBean executeDelete(String sql) {
        int affected = (Integer) getSqlMapClientTemplate().delete(GeneralPO.class.getSimpleName() + ".deleteBySql", sql);
        DynamicBean bean = new DynamicBean();
        bean.put("affected", affected);
        logger.info("deleteBySql:" + sql);
        logger.info("affected " + affected + " rows");
        return bean;
    }

    @Override
    public Object executeInsert(String sEntityAndName, DynamicQuery cmd) {
        Object s = null;
        try {
            s = getSqlMapClientTemplate().insert(sEntityAndName, cmd);
        } catch (org.springframework.dao.DataAccessException e) {
            String msg = getTrace(e);
            logger.error(msg);
            msg = e.getCause().getMessage();
            int pos = msg.indexOf("ORA-");
            if (pos > 0) {
                msg = msg.substring(pos);
            }
            pos = msg.indexOf(":");
            if (pos > 4) {
                String code = msg.substring(0, pos);
                if ("ORA-00001".equals(code)) {
                    msg = "该记录已存在!";
                } else if ("ORA-01722".equals(code)) {
                    msg = "无效数字, 数字字段不能填写非数字数据!";
                } else {
                    msg = msg.substring(pos + 1);
                }
                throw new ApplicationException(msg, new Throwable(code));

            }
            throw e;
        }
        logger.info("execute insert statement:" + sEntityAndName + ",return:" + s);
        return s;
    }

    @Override
    public DynamicBean call(ProcedureCommand command) {
        DynamicBean returnValues = new DynamicBean();
        CallableStatement ps = null;
        Connection con = getConnection();
        try {
            ps = con.prepareCall(command.getCall());
            List<ProcedureCommand.Parameter> params = command.getParameters();
            // Any ioType other than "IN" is registered as an output, but only "OUT" parameters are
            // read back after execution.
            for (ProcedureCommand.Parameter p : params) {
                if ("IN".equals(p.getIoType())) {
                    if (Types.VARCHAR == p.getJdbcType()) {
                        ps.setString(p.getName(), (String) p.getValue());
                        logger.info(p.getName() + "<-in->" + (String) (p.getValue()));
                    } else if (Types.INTEGER == p.getJdbcType()) {
                        ps.setInt(p.getName(), (Integer) p.getValue());
                        logger.info(p.getName() + "<-in->" + (Integer) (p.getValue()));
                    } else if (Types.DOUBLE == p.getJdbcType() || Types.DECIMAL == p.getJdbcType()) {
                        // DECIMAL values are bound as double, so the value object must be a
                        // Double, not a BigDecimal.
                        ps.setDouble(p.getName(), (Double) p.getValue());
                        logger.info(p.getName() + "<-in->" + (Double) (p.getValue()));
                    } else if (Types.DATE == p.getJdbcType()) {
                        if (p.getValue() != null) {
                            Date _value = (Date) p.getValue();
                            // Converts java.util.Date to java.sql.Date through its epoch
                            // milliseconds.
                            java.sql.Date dt = new java.sql.Date(_value.getTime());
                            ps.setDate(p.getName(), dt);
                            logger.info(p.getName() + "<-in->" + p.getValue());
                        } else {
                            ps.setDate(p.getName(), null);
                            logger.info(p.getName() + "<-in->");
                        }
                    } else if (Types.BINARY == p.getJdbcType()) {
                        byte[] _value = (byte[]) p.getValue();
                        if (_value != null) {
                            // Passing the array length lets the driver read exactly that many
                            // bytes from the stream.
                            ps.setBinaryStream(p.getName(), new ByteArrayInputStream(_value), _value.length);
                        } else {
                            ps.setBinaryStream(p.getName(), null);
                        }
                        logger.info(p.getName() + "<-in->binary data, size:" + (_value != null ? _value.length : 0));
                    } else {
                        ps.setString(p.getName(), (String) p.getValue());
                        logger.info(p.getName() + "<-in->" + p.getValue());
                    }
                } else {
                    ps.registerOutParameter(p.getName(), p.getJdbcType());
                    // Every output name gets a null entry up front, so it appears as a key even if
                    // it is never read back.
                    returnValues.put(p.getName(), null);
                    logger.info(p.getName() + "<-out->");
                }
            }
            logger.info("run-->" + command.getCall());
            ps.execute();
            for (ProcedureCommand.Parameter p : params) {
                if ("OUT".equals(p.getIoType())) {
                    if (Types.VARCHAR == p.getJdbcType()) {
                        String value = ps.getString(p.getName());
                        returnValues.put(p.getName(), value);
                    } else if (Types.INTEGER == p.getJdbcType()) {
                        // JDBC getInt and getDouble return 0 for an SQL NULL, so a null output
                        // shows up here as 0 or 0.0, while VARCHAR outputs stay null.
                        Integer value = ps.getInt(p.getName());
                        returnValues.put(p.getName(), value);
                    } else if (Types.DOUBLE == p.getJdbcType() || Types.DECIMAL == p.getJdbcType()) {
                        Double value = ps.getDouble(p.getName());
                        returnValues.put(p.getName(), value);
                    } else {
                        String value = ps.getString(p.getName());
                        returnValues.put(p.getName(), value);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Every failure, including a null connection from getConnection, is wrapped in an
            // ApplicationException whose cause message is "-5".
            throw new ApplicationException(ex.getMessage(), new Throwable("-5"));
        } finally {
            // Closes the statement before the connection. Close errors are only logged, so they
            // never replace the result or the original exception.
            if (ps != null) {
                try {
                    ps.close();
                } catch (SQLException e) {
                    logger.error(e.getMessage(), e);
                }
            }
            if (con != null) {
                try {
                    // The connection came from getConnection, so closing it here is this method's
                    // job.
                    con.close();
                } catch (SQLException e) {
                    logger.error(e.getMessage(), e);
                }
            }
        }
        return returnValues;
    }
}
