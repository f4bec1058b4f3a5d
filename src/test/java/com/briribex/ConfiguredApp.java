package com.briribex;

import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;

import com.briribex.activity.application.ApplicationBase;
import com.briribex.common.notification.EcNoticeClass;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * The application of the com.briribex tests: its raw resources config, database and city_sql are
 * src/test/resources/com/briribex/raw/*.xml, and "ichat" is a seed database (tables phone and city).
 * Tests using it run in their own Robolectric sandbox (@Config instrumentedPackages = "com.briribex.common.dbutil"),
 * because ConfigUtil, TAnalyzer, TDatabase and MultiCard keep the settings of the first application that reads them.
 */
public class ConfiguredApp extends ApplicationBase {
    private Resources resources;

    @Override
    public Class<?> onReadNotifyClass(EcNoticeClass notifyClass) {
        return null;
    }

    @Override
    public Resources getResources() {
        if (resources == null) {
            resources = new RawResources(super.getResources());
        }
        return resources;
    }

    private static class RawResources extends Resources {
        private static final int FIRST_ID = 0x7f990000;
        private static final List<String> NAMES = Arrays.asList("config", "database", "city_sql", "ichat");

        RawResources(Resources base) {
            super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        }

        @Override
        public int getIdentifier(String name, String type, String pkg) {
            return "raw".equals(type) && NAMES.contains(name) ? FIRST_ID + NAMES.indexOf(name) : super.getIdentifier(name, type, pkg);
        }

        @Override
        public InputStream openRawResource(int id) {
            if (id == FIRST_ID + NAMES.indexOf("ichat")) {
                return seed();
            }
            return id >= FIRST_ID && id < FIRST_ID + NAMES.size()
                    ? ConfiguredApp.class.getResourceAsStream("raw/" + NAMES.get(id - FIRST_ID) + ".xml") : super.openRawResource(id);
        }

        private static InputStream seed() {
            try {
                File file = File.createTempFile("seed", ".db");
                SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
                db.execSQL("create table phone (pkey text primary key, pvalue text)");
                db.execSQL("create table city (aid text, areaname text, procode text)");
                db.execSQL("insert into city values ('4401', 'Guangzhou', '44'), ('3501', 'Fuzhou', '35')");
                db.close();
                return new FileInputStream(file);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
