package com.zenbevel.ichat.volley;

/**
 * An answer of the app's server whose data is one object of type T.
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
