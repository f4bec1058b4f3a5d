package com.valratro.xuanhttplibrary.okhttp.result;

import java.util.List;

/**
 * A server answer whose data is a list of T.
 */
public class ArrayResult<T> extends Result {

    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
