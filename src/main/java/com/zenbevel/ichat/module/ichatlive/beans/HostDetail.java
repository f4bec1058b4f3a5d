package com.zenbevel.ichat.module.ichatlive.beans;

import com.zenbevel.base.http.base.BaseReturnResponse;

/**
 * The answer to the host details request. Parsed with Gson; returnCode "0" is success.
 */
public class HostDetail extends BaseReturnResponse<Object> {
}
