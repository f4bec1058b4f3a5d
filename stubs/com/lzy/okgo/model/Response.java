// Stand-in for OkGo's Response (com.lzy.net:okgo, not served by any registry): the HTTP status code and
// the body of a finished request (body null and code -1 when no answer came).
package com.lzy.okgo.model;

public class Response<T> {

    private final int code;
    private final T body;

    public Response(int code, T body) {
        this.code = code;
        this.body = body;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }
}
