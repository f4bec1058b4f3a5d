// Stand-in for RemoteMessage of the Huawei HMS push SDK (not served by any registry): a pushed message and its data.
package com.huawei.hms.push;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final String from;
    private final String data;
    private final Map<String, String> dataOfMap;

    public RemoteMessage(String from, String data, Map<String, String> dataOfMap) {
        this.from = from;
        this.data = data;
        this.dataOfMap = dataOfMap == null ? new HashMap<>() : dataOfMap;
    }

    public String getFrom() {
        return from;
    }

    public String getData() {
        return data;
    }

    public Map<String, String> getDataOfMap() {
        return dataOfMap;
    }
}
