/*
 * Declares data-access operations over DynamicBean rows. Most methods take a statement name as
 * "namespace.id" plus a command or query object. The single-String overloads take only the SQL
 * text. Results are DynamicBean rows or lists, an int from the command-based update and delete, or
 * a plain Object from the command-based inserts and single-value query.
 */
package org.lorrevio.blue.dao.iface;

import org.lorrevio.blue.model.DeleteCommand;
import org.lorrevio.blue.model.DynamicBean;
import org.lorrevio.blue.model.GeneralPO;
import org.lorrevio.blue.model.InsertCommand;
import org.lorrevio.blue.model.ProcedureCommand;
import org.lorrevio.blue.model.UpdateCommand;
import org.lorrevio.persistence.query.DynamicQuery;

import java.sql.Connection;
import java.util.List;

/**
 * The general DAO: runs the general SQL statements (by "namespace.id") for the command objects.
 */
public interface GeneralDao {

    /**
     * The properties to check arrive as one String, not a list, together with a separate condition
     * String.
     */
    boolean isNotUnique(Object entity, String uniquePropertyNames, String uniqueCondition);

    int executeDelete(String sEntityAndName, DeleteCommand cmd);

    Object executeInsert(String sEntityAndName, InsertCommand cmd);

    List<DynamicBean> executeQueryList(String sEntityAndName, GeneralPO q);

    List<DynamicBean> executeQueryList(String sEntityAndName, Object q);

    List<DynamicBean> executeQueryList(String sEntityAndName, Object q, int skipRows, int maxRows);

    Object executeQueryObject(String sEntityAndName, Object q);

    int executeUpdate(String sEntityAndName, UpdateCommand cmd);

    DynamicBean executeGet(String sEntityAndName, DynamicQuery q);

    Connection getConnection();

    /**
     * Each of these String overloads returns a DynamicBean, including update and delete, whose
     * command overloads return int instead.
     */
    DynamicBean executeGet(String sql);

    List<DynamicBean> executeQueryList(String sql);

    DynamicBean executeInsert(String sql);

    DynamicBean executeUpdate(String sql);

    DynamicBean executeDelete(String sql);

    Object executeInsert(String sEntityAndName, DynamicQuery cmd);

    DynamicBean call(ProcedureCommand command);
}
