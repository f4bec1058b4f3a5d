/*
 * Three checks run against the database that the application opened at start-up. The first covers
 * its file location and version row, the second the copy made by saveToDisk, and the third a city
 * query with a null argument.
 */
package com.briribex.common.dbutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.briribex.ConfiguredApp;
import com.briribex.data.bean.CityBean;
import com.briribex.data.localdata.AppCityDB;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * At start the application opens its SQLite database: copied from the raw seed on first use, brought to the
 * version of res/raw/database, and queried by the statements its xml files name (AppCityDB).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConfiguredApp.class, instrumentedPackages = "com.briribex.common.dbutil")
public class TDatabaseTest {
    @Test
    public void appStartSeedsUpgradesAndQueriesItsDatabase() {
        Context app = RuntimeEnvironment.getApplication();
        // The database comes from the TDatabase singleton, not from a path built by the test.
        SQLiteDatabase db = TDatabase.getInstance().getDb();
        // The database must live directly in the app data folder under the name "ichat".
        assertEquals(new File(app.getApplicationInfo().dataDir, "ichat").getPath(), db.getPath());
        // The seed's phone table starts empty, so a dbversion row of "2" shows that start-up wrote
        // the version.
        try (Cursor version = db.rawQuery("select pvalue from phone where pkey = 'dbversion'", null)) {
            version.moveToFirst();
            assertEquals("2", version.getString(0));
        }

        // The seed holds Guangzhou under procode 44 and Fuzhou under 35, so "44" must match
        // exactly one row.
        List<CityBean> cities = AppCityDB.getInstance(app).getCityBeans("44");
        assertEquals(1, cities.size());
        assertEquals("Guangzhou", cities.get(0).getAreaname());
    }

    @Test
    public void saveToDiskCopiesTheDatabaseIntoTheAppsExternalFilesFolder() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TDatabase.saveToDisk(app);
        // The copy is expected under getExternalFilesDir(null) with the fixed name "ak.db".
        File copy = new File(app.getExternalFilesDir(null), "ak.db");
        assertTrue(copy.exists());
        // Equal file lengths are taken as evidence of a full copy of the live database file.
        assertEquals(new File(TDatabase.getInstance().getDb().getPath()).length(), copy.length());
    }

    @Test
    public void queryWithNullParameterFindsNoRows() {
        // A null procode must give an empty list rather than throw.
        assertEquals(0, AppCityDB.getInstance(RuntimeEnvironment.getApplication()).getCityBeans(null).size());
    }
}
