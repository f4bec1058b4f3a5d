/*
 * Singleton preference store on the "table_appconfig" file, holding the cached device id that
 * DeviceInfoUtil reads and writes.
 */
package com.tormenia.baselib.sp;

import android.content.Context;

public class AppConfigSp extends CommonSp {

    private static AppConfigSp instance;

    private static final String SP_NAME = "table_appconfig";

    /**
     * Created lazily; the second null check inside the class lock keeps two racing threads from
     * building separate instances.
     */
    public static final AppConfigSp getInstance(Context context) {
        if (instance == null)
            synchronized (AppConfigSp.class) {
                if (instance == null)
                    instance = new AppConfigSp(context);
            }
        return instance;
    }

    private AppConfigSp(Context context) {
        super(context, SP_NAME);
    }

    /**
     * uuid
     */
    private static final String UUID = "uuid";

    public String getUUID(String value) {
        return getValue(UUID, value);
    }

    public void setUuid(String value){
        setValue(UUID,value);
    }
}
