/*
 * Holds app configuration, including the device identifier under the uuid key. getInstance creates
 * the object lazily with double-checked locking, and later calls return that same object whatever
 * context they pass.
 */
package com.briribex.common.sp;

import android.content.Context;

public class DefaultConfigSp extends CommonSp {

	private static final String SP_NAME = "table_appconfig";
	private static final String UUID = "uuid";
	private static DefaultConfigSp instance;

	public static final DefaultConfigSp getInstance(Context context) {

		if (instance == null) {
			synchronized (DefaultConfigSp.class) {
				if (instance == null)
					instance=new DefaultConfigSp(context);
			}
		}
		return instance;
	}

	private DefaultConfigSp(Context context) {
		super(context, SP_NAME);
	}

	public String getUUID(String defValue) {
		return getValue(UUID, defValue);
	}

	public void setUuid(String uuid) {
		setValue(UUID, uuid);
	}
}
