/*
 * Runs the general persistence service against a live PostgreSQL table, gp_note, which is rebuilt
 * with rows 1 to 3 (hits 0) before every test. setUp hands the service a GeneralDaoImpl built on
 * the TestDatabase sql maps. Each test then drives the service through one way of naming work:
 * command objects, a DynamicQuery, raw SQL, a stored function, a script or a logic class. It
 * checks the outcome by reading rows back through the same service.
 */
package org.lorrevio.blue.service.impl;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.lorrevio.TestDatabase;
import org.lorrevio.blue.aop.interceptor.CacheThreadLocal;
import org.lorrevio.blue.dao.impl.GeneralDaoImpl;
import org.lorrevio.blue.model.Command;
import org.lorrevio.blue.model.DeleteCommand;
import org.lorrevio.blue.model.DynamicBean;
import org.lorrevio.blue.model.InsertCommand;
import org.lorrevio.blue.model.LogicCommand;
import org.lorrevio.blue.model.ProcedureCommand;
import org.lorrevio.blue.model.QueryCommand;
import org.lorrevio.blue.model.ScriptCommand;
import org.lorrevio.blue.model.UpdateCommand;
import org.lorrevio.blue.service.iface.GeneralPersistentService;
import org.lorrevio.core.pagination.PaginatedList;
import org.lorrevio.persistence.query.DynamicQuery;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The general persistence service reads and writes rows of any table through command objects, dynamic
 * queries, SQL text, scripts and logic classes (PostgreSQL; statements in src/test/resources/org/lorrevio).
 */
public class GeneralPersistentServiceImplTest {
    /**
     * JUnit builds a new test object for each test method, so this service only carries the DAO
     * that setUp gives it.
     */
    private final GeneralPersistentServiceImpl service = new GeneralPersistentServiceImpl();

    /** A logic class run by LogicCommand: renames note arg.id to arg.title. */
    public static class NoteLogic {
        /**
         * The logic gets the service itself as its first argument, so its update goes through the
         * same DAO. The update's result is returned under "renamed", and the test expects 1 there
         * for the one row changed.
         */
        public DynamicBean rename(GeneralPersistentService service, DynamicBean arg) {
            return new DynamicBean().setProperty("renamed", service.update(new UpdateCommand("gp_note")
                    .addFieldValue("title", arg.get("title")).addParameter("id", arg.get("id"))));
        }
    }

    @Before
    public void setUp() throws Exception {
        JdbcTemplate jdbc = new JdbcTemplate(TestDatabase.DATA_SOURCE);
        // Dropping and recreating the table means each test starts from the same three rows,
        // whatever an earlier test inserted, changed or deleted.
        jdbc.execute("drop table if exists gp_note");
        jdbc.execute("create table gp_note (id int primary key, title varchar(40), hits int)");
        jdbc.execute("insert into gp_note values (1, 'first', 0), (2, 'second', 0), (3, 'third', 0)");
        GeneralDaoImpl dao = new GeneralDaoImpl();
        dao.setSqlMapClient(TestDatabase.sqlMapClient());
        service.setGeneralDao(dao);
    }

    @Test
    public void commandsInsertUpdateDeleteAndQueryRows() {
        // The expected 3 agrees with one row each for the insert of id 4, the update of id 2 and
        // the delete of id 1.
        assertEquals(3, service.execute(Arrays.<Command>asList(
                new InsertCommand("gp_note").addFieldValue("id", 4).addFieldValue("title", "fourth").addFieldValue("hits", 0),
                new UpdateCommand("gp_note").addFieldValue("hits", 5).addParameter("id", 2),
                new DeleteCommand("gp_note").addParameter("id", 1))));

        assertEquals(Integer.valueOf(5), service.get(new QueryCommand("gp_note").addField("hits").addParameter("id", 2)).getInteger("hits"));
        QueryCommand query = new QueryCommand("gp_note").addField("title");
        // Ordering by id makes the page fixed: after the batch the rows are ids 2, 3 and 4. Start
        // 1 skips id 2 and limit 2 gives "third" and "fourth", while the total count 3 covers
        // every row, not only the page.
        query.createOrderBy().add("id");
        query.setStart(1);
        query.setLimit(2);
        PaginatedList<DynamicBean> page = service.queryForPaginatedList(query);
        assertEquals(3, page.getTotalCount());
        assertEquals(Arrays.asList("third", "fourth"), titles(page));
    }

    @Test
    public void dynamicQueryFiltersSortsAndPagesRows() {
        DynamicQuery query = new DynamicQuery();
        query.setModuleTable("gp_note");
        query.addField("title");
        // Trace: "ir" is found in "first" and "third" but not in "second". The IN list keeps both,
        // and descending id puts "third" (id 3) before "first" (id 1).
        query.createCriteria().andLike("title", "ir").andIn("title", Arrays.asList("first", "second", "third"));
        query.createOrderBy().add("id", DynamicQuery.Order.DESC);
        assertEquals(Arrays.asList("third", "first"), titles(service.queryForList(query)));

        // Start 1 skips "third", so the page holds only "first", while getTotalCount still reports
        // both matches.
        query.setStart(1);
        query.setLimit(5);
        PaginatedList<DynamicBean> page = service.queryForPaginatedList(query);
        assertEquals(2, page.getTotalCount());
        assertEquals(Arrays.asList("first"), titles(page));
    }

    @Test
    public void cachedDeleteOfSeveralRowsClearsTheirCacheKeys() {
        DeleteCommand delete = new DeleteCommand("gp_note").addParameter("hits", 0);
        // Every row has hits 0, so all three are deleted. With the cache option keyed on "id", the
        // service records one key per deleted row in CacheThreadLocal, as CACHE_gp_note_<id>.
        delete.setCacheOption(true, 60, "id");
        assertEquals(3, service.delete(delete));
        // Compared as sets, so the order in which the keys were recorded is not checked.
        assertEquals(new HashSet<>(Arrays.asList("CACHE_gp_note_1", "CACHE_gp_note_2", "CACHE_gp_note_3")),
                new HashSet<>(CacheThreadLocal.cacheKeyThreadLocal.get()));
    }

    @Test
    public void procedureCommandRunsTheCallItWasBuiltWith() {
        // The function adds 1 to hits on every row, so a single call moves row 1 from 0 to 1.
        new JdbcTemplate(TestDatabase.DATA_SOURCE).execute("create or replace function gp_bump() returns void"
                + " as 'update gp_note set hits = hits + 1' language sql");
        service.call(new ProcedureCommand("{call gp_bump()}"));
        assertEquals(Integer.valueOf(1), service.get(new QueryCommand("gp_note").addField("hits").addParameter("id", 1)).getInteger("hits"));
    }

    @Test
    public void sqlTextReadsAndWritesRows() {
        // Rows 2 and 3 match id > 1, giving 2 affected. Deleting row 1 then leaves 2 rows for the
        // final list.
        assertEquals(2, service.update("update gp_note set hits = 7 where id > 1").get("affected"));
        assertEquals(1, service.delete("delete from gp_note where id = 1").get("affected"));
        assertEquals(Integer.valueOf(7), service.get("select hits from gp_note where id = 3").getInteger("hits"));
        assertEquals(2, service.queryForList("select id from gp_note").size());
    }

    @Test
    public void scriptAndLogicCommandsRunWithTheService() {
        // The expected 2 agrees with the two titles that contain "ir", "first" and "third".
        assertEquals(2, service.execute(new ScriptCommand("countTitles",
                new DynamicBean().setProperty("table", "gp_note").setProperty("part", "ir"))));

        // The logic class is named by its binary name, Outer$NoteLogic for a nested class,
        // together with the method name and the argument bean.
        DynamicBean out = service.execute(new LogicCommand(NoteLogic.class.getName(), "rename",
                new DynamicBean().setProperty("id", 2).setProperty("title", "2nd")));
        assertEquals(1, out.get("renamed"));
        assertEquals("2nd", service.get(new QueryCommand("gp_note").addField("title").addParameter("id", 2)).getString("title"));
    }

    private static List<String> titles(List<DynamicBean> rows) {
        List<String> titles = new ArrayList<>();
        for (DynamicBean row : rows) {
            titles.add(row.getString("title"));
        }
        return titles;
    }
}
