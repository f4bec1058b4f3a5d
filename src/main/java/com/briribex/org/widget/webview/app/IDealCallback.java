package com.briribex.org.widget.webview.app;

import java.util.Map;

/**
 * webview接口回调
 * @see TYPlatformApp
 */
public interface IDealCallback {
    /**
     * @param func 接口名称
     * @param callId 接口id
     * @param params 接口其他参数
     */
    void onDealCallback(String func, int callId, Map<String, Object> params);
}
