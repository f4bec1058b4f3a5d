package com.valratro.xuanhttplibrary.okhttp.result;

/**
 * A server answer whose data is one object of type T.
 */
public class ObjectResult<T> extends Result {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
