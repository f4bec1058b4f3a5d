/*
 * Static launchers for map screens: the share map, a location view filled from a Bundle, and the
 * location picker, whose result returns with request code 5.
 */
package com.zenbevel.ichat.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zenbevel.ichat.module.ichatmap.baidumap.IChatmapBaiduShareMapActivity;
import com.zenbevel.ichat.module.ichatmap.utils.IChatmapUtils;

public class MapHelper {
	/**
	 * 打开分享地图界面
	 */
	public static void toShareMapActivity(final Activity mContext, String userName) {
		IChatmapUtils.startActivity(IChatmapBaiduShareMapActivity.getIntent(mContext, userName, true, false));
	}

	/**
	 * Fallback Bundle for toMapActivity when the caller passes null; if both are null, no screen
	 * opens.
	 */
	public static Bundle toMapActivityBundle;

	public static void toMapActivity(final Activity mContext, Bundle bd) {
		if (bd == null) {
			bd = toMapActivityBundle;
		}
		if (bd == null) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(mContext, BaiduMapActivity.class);
		// Bundle.getDouble returns 0.0 for a missing key, so absent coordinates arrive as 0.0
		// rather than failing.
		intent.putExtra("latitude", bd.getDouble("latitude"));
		intent.putExtra("longitude", bd.getDouble("longitude"));
		intent.putExtra("userName", bd.getString("userName"));
		intent.putExtra("address", bd.getString("address"));
		mContext.startActivity(intent);
	}

	/**
	 * The fragment starts the picker, so the result goes to the fragment's onActivityResult; the
	 * activity only supplies the context for the intent.
	 */
	public static void toMapPickerActivity(final Fragment mContext, Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, MapPickerActivity.class);
		//发起地图页面
		mContext.startActivityForResult(intent, 5);
	}

	public static void toMapPickerActivity(final Activity activity, Activity context) {
		Intent intent = new Intent();
		intent.setClass(context, MapPickerActivity.class);
		//发起地图页面
		activity.startActivityForResult(intent, 5);
	}

	/**
	 * Unlike the other overloads, this one adds the extra action 1 to the picker intent.
	 */
	public static void toMapPickerActivity(Activity activity) {
		Intent intent=new Intent();
		intent.putExtra("action",1);
		intent.setClass(activity,MapPickerActivity.class);
		activity.startActivityForResult(intent,5);
	}
}
