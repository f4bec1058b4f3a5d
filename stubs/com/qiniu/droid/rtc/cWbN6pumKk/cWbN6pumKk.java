// Stand-in for com.qiniu.droid.rtc.cWbN6pumKk.cWbN6pumKk: an internal of the Qiniu RTC SDK (JSON helper).
package com.qiniu.droid.rtc.cWbN6pumKk;

import org.json.JSONException;
import org.json.JSONObject;


public class cWbN6pumKk {
    public static void a(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException ignored) {
            // a key that can't be set is left out
        }
    }
}
