package com.briribex.common.conn;

import com.briribex.common.http.TRequest;

/**
 * A request of the old connection API: the same request as {@link TRequest} (url, params,
 * files, {@link TRequest.RequestType}), answered as a {@link Response} by
 * {@link com.briribex.common.util.HttpUtil#sendData}.
 */
public class Request extends TRequest {
}
