package com.garlafen.common.config.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenbevel.ichat.sp.CommonSp;

/**
 * Base of the garlafen preference files (TSpUser, TSpAppCfg, ...): one private preferences file
 * per name, typed get/set by key. The storage itself is the app's CommonSp; remove(key) deletes
 * a key.
 */
public class TSpCommon extends CommonSp {

    private final SharedPreferences prefs;

    public TSpCommon(Context context, String name) {
        super(context, name);
        // the same name gives the same preferences instance as CommonSp's
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Deletes key from the file. */
    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
