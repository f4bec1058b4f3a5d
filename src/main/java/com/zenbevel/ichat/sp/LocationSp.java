package com.zenbevel.ichat.sp;

import android.content.Context;

import com.garlafen.common.config.sharedpreferences.TSpLocation;

/**
 * Where the user is: the country code and country name the server's IP lookup gave, and the
 * phone area code. The same store as {@link TSpLocation} (file "t_location_info"), so both
 * see what either wrote.
 */
public class LocationSp extends CommonSp {

    private static final String SP_NAME = "t_location_info";

    private static final String KEY_COUNTRY = "key_country";

    private static volatile LocationSp instance;

    private final Context mContext;

    public static LocationSp getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationSp.class) {
                if (instance == null) {
                    instance = new LocationSp(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private LocationSp(Context context) {
        super(context, SP_NAME);
        mContext = context;
    }

    /** The country code of the user's IP address. */
    public String getKeyCurripcode(String defValue) {
        return TSpLocation.getInstance(mContext).getKeyCurripcode(defValue);
    }

    /** The country name of the user's IP address. */
    public String getCurCountry(String defValue) {
        return getValue(KEY_COUNTRY, defValue);
    }

    public void setAreaCode(String areaCode) {
        TSpLocation.getInstance(mContext).setAreaCode(areaCode);
    }
}
