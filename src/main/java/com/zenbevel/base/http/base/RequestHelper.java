/*
 * Keeps the base server address on an eagerly created shared instance, reached through
 * getInstance.
 */
package com.zenbevel.base.http.base;

public class RequestHelper {

    private static RequestHelper mInstance = new RequestHelper();

    public  String BASE_HTTPS_URL = "https://api.example:443";

    public RequestHelper() {

    }

    public static RequestHelper getInstance() {
        return mInstance;
    }

}
