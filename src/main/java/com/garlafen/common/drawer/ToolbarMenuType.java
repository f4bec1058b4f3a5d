package com.garlafen.common.drawer;

/**
 * One entry per bottom main menu; also the key type of the sub-menu maps.
 */
public enum ToolbarMenuType {

    /**
     * 消息
     */
    MSG,

    /**
     * 首页
     */
    HOME,

    /**
     * 发现
     */
    FIND,

    /**
     * 我的
     */
    ME,
    /**
     * 通讯录
     */
    CONTACT
}
