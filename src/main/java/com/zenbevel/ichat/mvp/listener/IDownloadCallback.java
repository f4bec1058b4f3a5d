package com.zenbevel.ichat.mvp.listener;

import java.util.Map;

/**
 * 下载的 接口方法
 */
public interface IDownloadCallback {
    /**
     *
     * @param downloadResultMap 下载结果
     */
    void onFinish(Map<String,Object> downloadResultMap);




}
