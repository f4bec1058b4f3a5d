package com.zenbevel.ichat.module.ichatlive.beans;

import com.zenbevel.base.http.base.BaseReturnResponse;

/**
 * The answer to following a host. Parsed with Gson; returnCode "0" is success.
 */
public class HotLiveFocus extends BaseReturnResponse<Object> {
}
