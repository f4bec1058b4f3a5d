package com.zenbevel.media;

import com.google.gson.JsonElement;

/**
 * A reply of the media (RTC) service, parsed with Gson: returncode (1 success), returnmsg, and
 * data, which getData() gives as text (a JSON string as it is, an object or array as JSON).
 */
public class MediaResponseBean {
    private int returncode;
    private String returnmsg;
    private JsonElement data;

    public boolean isSuccess() {
        return returncode == 1;
    }

    public String getReturnmsg() {
        return returnmsg;
    }

    public String getData() {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        return data.isJsonPrimitive() ? data.getAsString() : data.toString();
    }
}
