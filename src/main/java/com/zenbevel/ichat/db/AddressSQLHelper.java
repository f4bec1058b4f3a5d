/*
 * Serves country, state and city lookups from a bundled SQLite file, address.db, kept under the
 * app's package data directory. Every query method builds the same file path and calls
 * openDatabase. It then runs one query with bound arguments, maps id, name, cname and one more
 * column into a bean, and closes the cursor and the database, so no connection stays open between
 * calls. openDatabase copies the raw resource into place whenever the file is missing. State rows
 * link to countries through country_id and city rows link to states through state_id, so callers
 * go from country to state to city.
 */
package com.zenbevel.ichat.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.address.City;
import com.zenbevel.ichat.bean.address.Country;
import com.zenbevel.ichat.bean.address.State;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AddressSQLHelper {
    private static final String TABLE_COUNTRIES = "countries";
    private static final String TABLE_STATE = "states";
    private static final String TABLE_CITY = "cities";
    public static final String DB_NAME = "address.db"; //目的名
    /**
     * Chunk size in bytes for copying the raw database resource. It only bounds each read, so a
     * larger resource is still copied in several passes.
     */
    private final int BUFFER_SIZE = 400000;
    public static final String PACKAGE_NAME = MyApplication.getInstance().getPackageName();
    /**
     * Built once when the class loads, from "/data", the data directory's absolute path and the
     * application's package name. With a data directory of /data this gives /data/data/<package>,
     * and the file sits at /data/data/<package>/address.db.
     */
    public static final String DB_PATH = "/data"
            + Environment.getDataDirectory().getAbsolutePath() + "/"
            + PACKAGE_NAME;//存放路径，在data目录下的包里
    private int version = 1;//设置版本号
    /**
     * Shared instance handed out by getInstance. Apart from constants and the version field,
     * instances hold no state.
     */
    static AddressSQLHelper instance;

    public AddressSQLHelper() {
    }

    public static AddressSQLHelper getInstance(Context context) {
        // Created on the first call and reused after that.
        if(instance == null) {
            instance = new AddressSQLHelper();
        }
        return instance;
    }

    /**
     * 获取国家列表
     * 国家 id
     * 名称
     * 中文名称
     */
    public List<Country> getCountries() {
        List<Country> list = new ArrayList<>();
        // Holds the absolute path of the database file, not a statement. Each query method builds
        // this same path.
        String sql = DB_PATH + "/" + DB_NAME;
        // A null database means the copy or the open failed, and the method then returns an empty
        // list instead of throwing.
        SQLiteDatabase database = openDatabase(sql);
        if(database != null) {
            // There is no selection, so every row of the countries table is read in whatever order
            // SQLite returns.
            Cursor cursor = database.query(TABLE_COUNTRIES,null, null,
                    null, null , null, null);
            // Column indexes are looked up by name on each row, so the mapping does not depend on
            // column order in the bundled file.
            while (cursor.moveToNext()) {
                Country country = new Country();
                country.setId(cursor.getString(cursor.getColumnIndex("id")));
                country.setName(cursor.getString(cursor.getColumnIndex("name")));
                country.setCname(cursor.getString(cursor.getColumnIndex("cname")));
                country.setState(cursor.getString(cursor.getColumnIndex("state")));
                list.add(country);
            } // end while
            cursor.close();
            database.close();

        }
        return list;
    }
    /**
     * Looks up one country by id. Returns null when the database cannot be opened or no row
     * matches. If several rows share the id, the first one returned is used.
     */
    public Country getCountries(String id) {
        Country country = null;
        String sql = DB_PATH + "/" + DB_NAME;
        SQLiteDatabase database = openDatabase(sql);
        if(database != null) {
            // The id is passed as a bound argument rather than concatenated into the query, so its
            // characters are matched literally.
            Cursor cursor = database.query(TABLE_COUNTRIES,null, "id=?",
                    new String[] {id}, null , null, null);
            if (cursor.moveToFirst()) {
                country = new Country();
                country.setId(cursor.getString(cursor.getColumnIndex("id")));
                country.setName(cursor.getString(cursor.getColumnIndex("name")));
                country.setCname(cursor.getString(cursor.getColumnIndex("cname")));
                country.setState(cursor.getString(cursor.getColumnIndex("state")));
            }
            cursor.close();
            database.close();
        }
        return country;
    }


    /**
     * 通过国家查州城市
     * @param country_id 国家id
     */
    public List<State> getStatesByCountry(String country_id) {
        List<State> list = new ArrayList<>();
        String sql = DB_PATH + "/" + DB_NAME;
        SQLiteDatabase database = openDatabase(sql);
        if(database != null) {
            // Returns every state whose country_id equals the argument. An unknown id gives an
            // empty list.
            Cursor cursor = database.query(TABLE_STATE,null, "country_id=?",
                    new String[] {country_id}, null , null, null);
            while (cursor.moveToNext()) {
                State state = new State();
                state.setId(cursor.getString(cursor.getColumnIndex("id")));
                state.setName(cursor.getString(cursor.getColumnIndex("name")));
                state.setCname(cursor.getString(cursor.getColumnIndex("cname")));
                state.setCountry_id(cursor.getString(cursor.getColumnIndex("country_id")));
                list.add(state);
            } // end while
            cursor.close();
            database.close();
        }
        return list;
    }
    /**
     * Matches on both country_id and id, so a state id paired with the wrong country returns null.
     */
    public State getStatesByCountry(String country_id,String state_id) {
        State state = null;
        String sql = DB_PATH + "/" + DB_NAME;
        SQLiteDatabase database = openDatabase(sql);
        if(database != null) {
            Cursor cursor = database.query(TABLE_STATE,null, "country_id=? and id=?",
                    new String[] {country_id,state_id}, null , null, null);
            if (cursor.moveToFirst()) {
                state = new State();
                state.setId(cursor.getString(cursor.getColumnIndex("id")));
                state.setName(cursor.getString(cursor.getColumnIndex("name")));
                state.setCname(cursor.getString(cursor.getColumnIndex("cname")));
                state.setCountry_id(cursor.getString(cursor.getColumnIndex("country_id")));
            }
            cursor.close();
            database.close();
        }
        return state;
    }

    /**
     * 通过州id获取城市
     * @param state_id 州id
     */
    public List<City> getCity(String state_id) {
        List<City> list = new ArrayList<>();
        String sql = DB_PATH + "/" + DB_NAME;
        SQLiteDatabase database = openDatabase(sql);
        if(database != null) {
            // Cities are filtered by state_id alone, and the country follows from the state.
            Cursor cursor = database.query(TABLE_CITY,null, "state_id=?",
                    new String[] {state_id}, null , null, null);
            while (cursor.moveToNext()) {
                City city = new City();
                city.setId(cursor.getString(cursor.getColumnIndex("id")));
                city.setName(cursor.getString(cursor.getColumnIndex("name")));
                city.setCname(cursor.getString(cursor.getColumnIndex("cname")));
                city.setState_id(cursor.getString(cursor.getColumnIndex("state_id")));
                list.add(city);
            } // end while
            cursor.close();
            database.close();
        }
        return list;
    }
    public City getCity(String state_id,String city_id) {
        City city = null;
        String sql = DB_PATH + "/" + DB_NAME;
        SQLiteDatabase database = openDatabase(sql);
        if(database != null) {
            // Both keys must match. A missing or mismatched pair returns null.
            Cursor cursor = database.query(TABLE_CITY,null, "state_id=? and id=?",
                    new String[] {state_id,city_id}, null , null, null);
            if (cursor.moveToFirst()) {
                city = new City();
                city.setId(cursor.getString(cursor.getColumnIndex("id")));
                city.setName(cursor.getString(cursor.getColumnIndex("name")));
                city.setCname(cursor.getString(cursor.getColumnIndex("cname")));
                city.setState_id(cursor.getString(cursor.getColumnIndex("state_id")));
            }
            cursor.close();
            database.close();
        }
        return city;
    }

    /**
     * 打开数据库，
     * 如果本地数据库不存在，则从raw资源里复制到本地data目录
     */
    public SQLiteDatabase openDatabase(String dbfile)
    {
        try
        {
            // The copy runs only when the file is absent, so later calls open the existing file
            // without reading the resource.
            if (!(new File(dbfile).exists()))
            {//判断数据库文件是否存在，若不存在则执行导入，否则直接打开数据库
                InputStream is = MyApplication.getContext().getResources().openRawResource(R.raw.address); //欲导入的数据库
                FileOutputStream fos = null;
                // Set only after every byte is written and the stream is closed. The finally block
                // checks it and deletes a partial file, so the next call retries the copy instead
                // of opening a truncated database.
                boolean copied = false;
                try {
                    fos = new FileOutputStream(dbfile);
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int count = 0;
                    // read returns -1 at the end of the stream, which ends the loop. Each pass
                    // writes only the count of bytes actually read.
                    while ((count = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                    fos.close();
                    copied = true;
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } finally {
                        if (!copied) {
                            new File(dbfile).delete();
                        }
                        // Closed in the innermost finally so the resource stream is released
                        // whether writing, closing or deleting failed.
                        is.close();
                    }
                }
            }
            return SQLiteDatabase.openOrCreateDatabase(dbfile, null);
        }
        catch (FileNotFoundException e)
        {
            // FileOutputStream throws this when the target file cannot be created, for example
            // when its directory is missing. The method then falls through to return null.
            Log.e("Database", "File not found");
            e.printStackTrace();
        }
        catch (IOException e)
        {
            Log.e("Database", "IO exception");
            e.printStackTrace();
        }
        // Reached only after a caught I/O failure, and every caller in this class checks for this
        // null.
        return null;
    }
}
