/*
 * Looks up app resource IDs by name at runtime. Each typed helper passes its resource type, such
 * as "layout" or "string", to getIdByType, which does the actual lookup.
 */
package com.briribex.org.widget.webview.utils;

import android.content.Context;

public class EcResourceUtil {

	public static int getLayoutId(Context context, String name) {
		return getIdByType(context, "layout", name);
	}

	public static int getStringId(Context context, String name) {
		return getIdByType(context, "string", name);
	}

	public static int getDrawableId(Context context, String name) {
		return getIdByType(context, "drawable", name);
	}

	public static int getStyleId(Context context, String name) {
		return getIdByType(context, "style", name);
	}

	public static int getId(Context context, String name) {
		return getIdByType(context, "id", name);
	}

	public static int getColorId(Context context, String name) {
		return getIdByType(context, "color", name);
	}

	public static int getRawId(Context context, String name) {
		return getIdByType(context, "raw", name);
	}

	/**
	 * Searches only the app's own package name, so a name that exists only in another package,
	 * such as the framework's, is not found. Resources.getIdentifier returns 0 when no match
	 * exists, so callers must check for 0.
	 */
	public static int getIdByType(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}

}
