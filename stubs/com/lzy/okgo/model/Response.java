// Stand-in for OkGo's Response (com.lzy.net:okgo, not served by any registry): the HTTP status code and
// the body and status message of a finished request (body null and code -1 when no answer came).
package com.lzy.okgo.model;

public class Response<T> {

    private final int code;
    private final T body;
    private final String message;

    public Response(int code, T body, String message) {
        this.code = code;
        this.body = body;
        this.message = message;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    /** The HTTP status message, or the error's message when no answer came. */
    public String message() {
        return message;
    }
}
