/*
 * Looks up countries, states and cities in a bundled SQLite address database and turns a user's
 * stored location ids into one display string. Every query goes through openDatabase, which copies
 * the raw resource into the app's data directory on first use and then opens that file. Each query
 * closes its cursor and the database before returning. getAddressAll chains the country, state and
 * city lookups and picks the Chinese or default name according to the app language.
 */
package com.garlafen.common.db;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.briribex.common.log.TLogUtils;
import com.briribex.common.util.StringUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.address.City;
import com.zenbevel.ichat.bean.address.Country;
import com.zenbevel.ichat.bean.address.State;
import com.zenbevel.ichat.util.LocaleHelper;
import com.garlafen.bean.User;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AddressSQLHelper {

	/**
	 * Package name of the running application, read once when the class loads; it places the
	 * copied database under the app's own directory.
	 */
	public static final String PACKAGE_NAME = MyApplication.getInstance().getPackageName();
	public static final String DB_PATH = "/data" +
			Environment.getDataDirectory().getAbsolutePath() + "/" + PACKAGE_NAME;  //在手机里存放数据库的位置
	public static final String DB_NAME = "address.db";

	private static final String TABLE_COUNTRIES = "countries";
	private static final String TABLE_STATE = "states";
	private static final String TABLE_CITY = "cities";

	/**
	 * Chunk size in bytes used when copying the bundled database out of the raw resource.
	 */
	private final int BUFFER_SIZE = 400000;
	private int version = 1;

	static AddressSQLHelper instance;

	/**
	 * Returns the shared instance, creating it on the first call; the context argument is not
	 * used, because openDatabase reads resources through the application object.
	 */
	public static AddressSQLHelper getInstance(Context context) {
		if (null == instance) {
			instance = new AddressSQLHelper();
		}
		return instance;
	}

	/**
	 * Reads every row of the countries table into Country objects. Returns an empty list when the
	 * database cannot be opened or the table has no rows.
	 */
	public List<Country> getCountries() {
		List<Country> countries = new ArrayList<>();
		SQLiteDatabase database = openDatabase(DB_PATH + "/" + DB_NAME);
		if (database != null) {
			Cursor cursor = database.query(TABLE_COUNTRIES, null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				Country country = new Country();
				country.setId(cursor.getString(cursor.getColumnIndex("id")));
				country.setName(cursor.getString(cursor.getColumnIndex("name")));
				country.setCname(cursor.getString(cursor.getColumnIndex("cname")));
				country.setState(cursor.getString(cursor.getColumnIndex("state")));
				countries.add(country);
			}
			cursor.close();
			database.close();
		}

		return countries;

	}




	/**
	 * Looks up a single country by id. Only the first matching row is used, and null comes back
	 * when nothing matches or opening fails.
	 */
	public Country getCountries(String id) {
		Country country = null;
		SQLiteDatabase database = openDatabase(DB_PATH + "/" + DB_NAME);
		if (database != null) {
			Cursor cursor = database.query(TABLE_COUNTRIES, null, "id=?", new String[] { id }, null, null, null);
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



	public List<State> getStatesByCountry(String country_id) {
		List<State > countries = new ArrayList<>();
		SQLiteDatabase database = openDatabase(DB_PATH + "/" + DB_NAME);
		if (database != null) {
			Cursor cursor = database.query(TABLE_STATE, null, "country_id=?", new String[] { country_id }, null, null, null);
			while (cursor.moveToNext()) {
				State state = new State();
				state.setId(cursor.getString(cursor.getColumnIndex("id")));
				state.setName(cursor.getString(cursor.getColumnIndex("name")));
				state.setCname(cursor.getString(cursor.getColumnIndex("cname")));
				state.setCountry_id(cursor.getString(cursor.getColumnIndex("country_id")));
				countries.add(state);
			}
			cursor.close();
			database.close();
		}
		return countries;

	}

	/**
	 * Matches both the country id and the state id, so a state id paired with the wrong country
	 * yields null.
	 */
	public State getStatesByCountry(String country_id ,String id) {
		State state = null;
		SQLiteDatabase database = openDatabase(DB_PATH + "/" + DB_NAME);
		if (database != null) {
			Cursor cursor = database.query(TABLE_STATE, null, "country_id=? and id=?", new String[] { country_id, id }, null, null,
					null);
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
	 * Returns every city under the given state id, or an empty list when none match or opening
	 * fails.
	 */
	public List<City> getCity(String state_id) {
		List<City> provinces = new ArrayList<>();
		SQLiteDatabase database = openDatabase(DB_PATH + "/" + DB_NAME);
		if (database != null) {
			Cursor cursor = database.query(TABLE_CITY, null, "state_id=?", new String[] { state_id }, null, null, null);
			while (cursor.moveToNext()) {
				City city = new City();
				city.setId(cursor.getString(cursor.getColumnIndex("id")));
				city.setName(cursor.getString(cursor.getColumnIndex("name")));
				city.setCname(cursor.getString(cursor.getColumnIndex("cname")));
				city.setState_id(cursor.getString(cursor.getColumnIndex("state_id")));
				provinces.add(city);
			}
			cursor.close();
			database.close();
		}
		return provinces;
	}

	public City getCity(String state_id,String id) {
		City city = null;
		SQLiteDatabase database = openDatabase(DB_PATH + "/" + DB_NAME);
		if (database != null) {
			Cursor cursor = database.query(TABLE_CITY, null, "state_id=? and id=?", new String[] { state_id, id }, null, null, null);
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
	 * Opens the address database at the given path, copying it from the raw resource first when
	 * the file is missing. A FileNotFoundException or IOException is logged and turns into a null
	 * return, which every query method treats as no data.
	 */
	public SQLiteDatabase openDatabase(String dbfile) {
		try {
			if (!(new File(dbfile).exists())) {
				InputStream is = MyApplication.getContext().getResources().openRawResource(R.raw.address);
				FileOutputStream fos = null;
				// Set only after the whole stream has been written, so the finally block can tell
				// a finished copy from a partial one.
				boolean copied = false;
				try {
					fos = new FileOutputStream(dbfile);
					byte[] buffer = new byte[BUFFER_SIZE];
					int count = 0;
					// read returns -1 at the end of the stream. Each chunk is written with its
					// actual count, so the last, shorter chunk adds no stale bytes.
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
						// A failed copy leaves a truncated file. Deleting it makes the next call
						// see the file as missing and copy again, instead of opening a broken
						// database.
						if (!copied) {
							new File(dbfile).delete();
						}
						is.close();
					}
				}
			}
			return SQLiteDatabase.openOrCreateDatabase(dbfile, null);
		} catch (FileNotFoundException e) {
			TLogUtils.e("Database", "File not found");
			e.printStackTrace();
		} catch (IOException e) {
			TLogUtils.e("Database", "IO exception");
			e.printStackTrace();
		}
		return null;
	}



/**
 * Builds the user's country, state and city names joined in that order with no separator. For
 * example, with a Chinese locale and all three found, the result is the three cname values run
 * together. With no country found and an address of "X", the result starts with "X".
 */
public static String getAddressAll(Activity context, User user){
	Country country = AddressSQLHelper.getInstance(context).getCountries(String.valueOf(user.getCountryId()));
	// When the country id matches nothing, the user's address field is tried as a country id
	// before giving up on the country.
	if (country==null && !StringUtil.isEmpty(user.getAddress())){
		country = AddressSQLHelper.getInstance(context).getCountries(String.valueOf(user.getAddress()));
	}
		// The province id serves as the state id here and as the parent state in the city lookup,
		// so a city is found only when it belongs to that province.
		State state = AddressSQLHelper.getInstance(context).getStatesByCountry(String.valueOf(user.getCountryId()), String.valueOf(user.getProvinceId()));
		City city = AddressSQLHelper.getInstance(context).getCity(String.valueOf(user.getProvinceId()), String.valueOf(user.getCityId()));
		StringBuffer stringBuffer = new StringBuffer();

		if (country!=null) {
			// A Chinese app language selects cname and any other selects name; state and city
			// below follow the same rule.
			if ("zh".equals(LocaleHelper.getLanguage(context))) {
				stringBuffer.append(country.getCname());
			} else {
				stringBuffer.append(country.getName());
			}
		}else {
			// With no country found, the raw address text takes the country's place, if present.
			if(user.getAddress()!=null){
				stringBuffer.append(user.getAddress());
			}
		}

	if (state!=null) {
		if ("zh".equals(LocaleHelper.getLanguage(context))) {
			stringBuffer.append(state.getCname());
		} else {
			stringBuffer.append(state.getName());
		}
	}
	if (city!=null) {
		if ("zh".equals(LocaleHelper.getLanguage(context))) {
			stringBuffer.append(city.getCname());
		} else {
			stringBuffer.append(city.getName());
		}
	}
	return stringBuffer.toString();
}
}
