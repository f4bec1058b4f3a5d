package com.zenbevel.base.http.base;

import java.io.Serializable;

/**
 * A parsed JSON answer handed to {@link IResponseListener#onSuccess}; its code style is given by
 * the subclass ({@link BaseResultResponse} or {@link BaseReturnResponse}).
 */
public class BaseResponse implements Serializable {

    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
