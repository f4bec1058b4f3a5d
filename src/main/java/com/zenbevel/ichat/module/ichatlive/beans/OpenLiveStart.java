package com.zenbevel.ichat.module.ichatlive.beans;

import com.zenbevel.base.http.base.BaseReturnResponse;

/**
 * The answer to a host starting a live show; data holds "streamUrl", the address to publish to. Parsed with Gson; returnCode "0" is success.
 */
public class OpenLiveStart extends BaseReturnResponse<Object> {
}
