package com.zenbevel.ichat.module.ichatlive.beans;

import com.zenbevel.base.http.base.BaseReturnResponse;
import java.util.List;

/**
 * All replays. Parsed with Gson; returnCode "0" is success.
 */
public class ReplayHost extends BaseReturnResponse<List<LiveHostBean>> {
}
