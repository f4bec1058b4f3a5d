package org.lorrevio;

import com.ibatis.sqlmap.client.SqlMapClient;

import javax.sql.DataSource;

import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.ibatis.SqlMapClientFactoryBean;

/** The PostgreSQL the org.lorrevio DAO tests run on (started by .ci/run; -Ddb.url, -Ddb.user, -Ddb.password). */
public final class TestDatabase {
    public static final DataSource DATA_SOURCE = new DriverManagerDataSource(
            System.getProperty("db.url", "jdbc:postgresql://127.0.0.1:5432/ichat"),
            System.getProperty("db.user", "ichat"), System.getProperty("db.password", "ichat"));

    /** The sql maps of src/test/resources/org/lorrevio on that database, built the way Spring builds them. */
    public static SqlMapClient sqlMapClient() throws Exception {
        SqlMapClientFactoryBean factory = new SqlMapClientFactoryBean();
        factory.setConfigLocation(new ClassPathResource("org/lorrevio/sqlMapConfig.xml"));
        factory.setDataSource(DATA_SOURCE);
        factory.afterPropertiesSet();
        return (SqlMapClient) factory.getObject();
    }
}
