// Stand-in for OkGo's HttpHeaders (com.lzy.net:okgo, not served by any registry): the request headers,
// kept in the order they were put.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders {

    private final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null) {
            headersMap.put(key, value);
        }
    }

    public void putAll(HttpHeaders headers) {
        if (headers != null) {
            headersMap.putAll(headers.headersMap);
        }
    }

    public LinkedHashMap<String, String> getHeadersMap() {
        return headersMap;
    }
}
