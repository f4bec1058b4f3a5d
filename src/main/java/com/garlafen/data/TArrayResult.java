package com.garlafen.data;

import java.util.List;

/**
 * A returncode/returnmsg answer whose data is a list of T.
 */
public class TArrayResult<T> extends TResult {
    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
