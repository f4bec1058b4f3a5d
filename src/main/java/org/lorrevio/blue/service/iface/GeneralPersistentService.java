/*
 * Declares service operations over DynamicBean rows, grouped by how the work is given: a
 * DynamicQuery, a typed command (insert, update, delete, query, script, logic or procedure), or a
 * single String. Paged results come back as a PaginatedList, which holds one page of rows plus the
 * total row count of the whole query.
 */
package org.lorrevio.blue.service.iface;

import org.lorrevio.blue.model.Command;
import org.lorrevio.blue.model.DeleteCommand;
import org.lorrevio.blue.model.DynamicBean;
import org.lorrevio.blue.model.InsertCommand;
import org.lorrevio.blue.model.LogicCommand;
import org.lorrevio.blue.model.ProcedureCommand;
import org.lorrevio.blue.model.QueryCommand;
import org.lorrevio.blue.model.ScriptCommand;
import org.lorrevio.blue.model.UpdateCommand;
import org.lorrevio.core.pagination.PaginatedList;
import org.lorrevio.persistence.query.DynamicQuery;

import java.util.List;

/**
 * The general persistence service: query, insert, update and delete through the command objects.
 */
public interface GeneralPersistentService {

    int delete(DeleteCommand command);

    DynamicBean get(DynamicQuery query);

    Object insert(InsertCommand command);

    Object insert(DynamicQuery query);

    List<DynamicBean> queryForList(DynamicQuery query);

    int update(UpdateCommand command);

    PaginatedList<DynamicBean> queryForPaginatedList(DynamicQuery query);

    Object execute(ScriptCommand scmd);

    /**
     * Gives the next value of the named sequence as an Integer; getNextLongVal does the same with
     * a Long.
     */
    Integer getNextVal(String seq);

    Long getNextLongVal(String longSeq);

    /**
     * A whole list of commands goes in and one int comes back; the single-command overload below
     * also returns an int.
     */
    int execute(List<Command> list);

    int execute(Command command);

    /**
     * These String overloads return a DynamicBean for every kind of work, unlike the int and
     * Object results of the command overloads.
     */
    DynamicBean get(String name);

    List<DynamicBean> queryForList(String name);

    DynamicBean insert(String name);

    DynamicBean update(String name);

    DynamicBean delete(String name);

    DynamicBean execute(LogicCommand command);

    DynamicBean get(QueryCommand query);

    List<DynamicBean> queryForList(QueryCommand query);

    PaginatedList<DynamicBean> queryForPaginatedList(QueryCommand query);

    DynamicBean call(ProcedureCommand command);
}
