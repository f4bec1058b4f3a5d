/*
 * Returns CityBean lists for a given procode by running the Dataset query named "getCityBeans",
 * through a lazily created shared instance.
 */
package com.briribex.data.localdata;

import android.content.Context;

import com.briribex.common.dbutil.Dataset;
import com.briribex.data.bean.CityBean;

import java.util.List;

public class AppCityDB extends Dataset{
	private static AppCityDB appCityDB;
	private Context context;
	public AppCityDB(Context context){
		this.context = context;
	}
	/**
	 * The first call stores its context, and later calls ignore their argument.
	 */
	public static AppCityDB getInstance(Context context){
		if(appCityDB == null){
			appCityDB = new AppCityDB(context);
		}
		return appCityDB;
	}
	public List<CityBean> getCityBeans(String procode){
		return queryForList("getCityBeans", procode);
	}

}
