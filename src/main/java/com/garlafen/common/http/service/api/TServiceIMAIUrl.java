/*
 * Maps chat endpoints to URLs by prefixing TAppConfig.getServiceIMAI(). Unlike the sibling enums,
 * it adds no version query, and its paths can be replaced at runtime.
 */
package com.garlafen.common.http.service.api;

import com.briribex.common.util.StringUtil;
import com.garlafen.common.config.TAppConfig;

public enum TServiceIMAIUrl {
    Profile("application/profile"), // 获取Profile
    ChatOpen("application/%s/chat/open"), // 打开会话获取 tyself token
    ChatMessage("application/chat_message/%s"), // 聊天消息
    ;

    private String url;

    TServiceIMAIUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        if (StringUtil.isHttpUrl(url)) {
            return url;
        }
        // Placeholders survive: ChatOpen yields base + application/%s/chat/open, and the %s is
        // left for the caller to fill.
        return TAppConfig.getServiceIMAI() + url;
    }

    /**
     * Changes the path on the constant itself, which is one shared object, so every later getUrl
     * call in the process sees the new value.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
