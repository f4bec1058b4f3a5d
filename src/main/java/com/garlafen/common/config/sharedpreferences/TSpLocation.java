package com.garlafen.common.config.sharedpreferences;

import android.content.Context;

/**
 * Where the user is, as the server's IP lookup and the login last told: the country code of the
 * IP, the country name, the phone area code and the last country code used to log in.
 */
public class TSpLocation extends TSpCommon {
    private static final String SP_NAME = "t_location_info";
    private static volatile TSpLocation instance;

    private static final String KEY_CURR_IP_CODE = "key_curr_ip_code";
    private static final String KEY_COUNTRY = "key_country";
    private static final String KEY_AREA_CODE = "key_area_code";
    private static final String KEY_LAST_COUNTRY_CODE = "key_last_country_code";

    private TSpLocation(Context context) {
        super(context, SP_NAME);
    }

    public static TSpLocation getInstance(Context context) {
        if (instance == null) {
            synchronized (TSpLocation.class) {
                if (instance == null) {
                    instance = new TSpLocation(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public String getKeyCurripcode(String defValue) {
        return getValue(KEY_CURR_IP_CODE, defValue);
    }

    public void setKeyCurripcode(String code) {
        setValue(KEY_CURR_IP_CODE, code);
    }

    public void setKeyCountry(String country) {
        setValue(KEY_COUNTRY, country);
    }

    public String getAreaCode(String defValue) {
        return getValue(KEY_AREA_CODE, defValue);
    }

    /**
     * Also kept as the last country code (the number), which the login requests send.
     */
    public void setAreaCode(String areaCode) {
        setValue(KEY_AREA_CODE, areaCode);
        try {
            setValue(KEY_LAST_COUNTRY_CODE, Integer.parseInt(areaCode.replace("+", "").trim()));
        } catch (NumberFormatException | NullPointerException e) {
            // not a number: the last country code stays as it was
        }
    }

    public int getLastCountryCode(int defValue) {
        return getValue(KEY_LAST_COUNTRY_CODE, defValue);
    }
}
