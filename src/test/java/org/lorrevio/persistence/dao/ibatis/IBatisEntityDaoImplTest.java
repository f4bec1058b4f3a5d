/*
 * Runs IBatisEntityDaoImpl for Note against a dao_note table that is recreated empty before each
 * test. The test takes entities through save and insert, get by id, the paginated findAll
 * statement, update and delete. It checks each step by reading back through the same DAO built on
 * the TestDatabase sql maps.
 */
package org.lorrevio.persistence.dao.ibatis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.lorrevio.TestDatabase;
import org.lorrevio.core.object.BaseEntity;
import org.lorrevio.core.pagination.PaginatedList;
import org.springframework.jdbc.core.JdbcTemplate;

/** The entity DAO saves, reads, pages, updates and deletes one entity class by its "Entity.*" statements (PostgreSQL). */
public class IBatisEntityDaoImplTest {
    /** The entity: its statements are Note.* in src/test/resources/org/lorrevio/Note.xml. */
    public static class Note extends BaseEntity {
        private int id;
        private String title;

        /**
         * This no-argument constructor also builds the empty Note passed as the parameter of
         * findAll.
         */
        public Note() {
        }

        Note(int id, String title) {
            this.id = id;
            this.title = title;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    private final IBatisEntityDaoImpl<Note> dao = new IBatisEntityDaoImpl<>(Note.class, "id");

    @Before
    public void setUp() throws Exception {
        JdbcTemplate jdbc = new JdbcTemplate(TestDatabase.DATA_SOURCE);
        jdbc.execute("drop table if exists dao_note");
        // Starting from an empty table makes the total count of 2 below exact.
        jdbc.execute("create table dao_note (id int primary key, title varchar(40))");
        dao.setSqlMapClient(TestDatabase.sqlMapClient());
    }

    @Test
    public void savesGetsPagesUpdatesAndDeletesEntities() {
        dao.save(new Note(1, "first"));
        dao.insert(new Note(2, "second"));
        Note second = dao.get(2);
        assertEquals("second", second.getTitle());

        // The last two arguments select a single row: the page holds one Note, with id 2, while
        // getTotalCount still counts both saved rows.
        PaginatedList page = dao.queryForPaginatedList("findAll", new Note(), 1, 1);
        assertEquals(2, page.getTotalCount());
        assertEquals(1, page.size());
        assertEquals(2, ((Note) page.get(0)).getId());

        second.setTitle("2nd");
        dao.update(second);
        assertEquals("2nd", dao.get(2).getTitle());
        dao.delete(second);
        // After the delete, get gives null for the missing id rather than throwing.
        assertNull(dao.get(2));
    }
}
