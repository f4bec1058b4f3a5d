package com.zenbevel.base.http.base;

import java.io.Serializable;

/**
 * A parsed JSON answer handed to {@link IResponseListener#onSuccess}; its code style is given by
 * the subclass ({@link BaseResultResponse} or {@link BaseReturnResponse}), D is the type of data
 * (the live service's answers name theirs).
 */
public class BaseResponse<D> implements Serializable {

    private D data;

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
    }
}
