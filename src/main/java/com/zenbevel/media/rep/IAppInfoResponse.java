/*
 * Single-method callback through which an AppInfo result reaches its listener.
 */
package com.zenbevel.media.rep;

import com.zenbevel.media.bean.AppInfo;

public interface IAppInfoResponse {
    /**
     * No separate failure callback is declared, so any error handling lies elsewhere.
     */
    void onResponse(AppInfo appInfo);
}
