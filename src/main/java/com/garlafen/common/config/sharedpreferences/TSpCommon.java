package com.garlafen.common.config.sharedpreferences;

import android.content.Context;

import com.zenbevel.ichat.sp.CommonSp;

/**
 * Base of the garlafen preference files (TSpUser, TSpAppCfg, ...): one private preferences file
 * per name, typed get/set by key. The storage itself is the app's CommonSp.
 */
public class TSpCommon extends CommonSp {

    public TSpCommon(Context context, String name) {
        super(context, name);
    }
}
