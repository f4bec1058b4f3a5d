// Stand-in for com.garlaren.dsp.internal.cause.RetryCause: the dsp SDK downloader's reason for a retry.
package com.garlaren.dsp.internal.cause;

public enum RetryCause {
    RESPONSE_ETAG_CHANGED,
    RESPONSE_PRECONDITION_FAILED,
    RESPONSE_CREATED_RANGE_NOT_FROM_0,
    RESPONSE_RESET_RANGE_NOT_FROM_0
}
