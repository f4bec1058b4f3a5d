/*
 * Enumerates moment list row view types, each carrying an integer view type and a data type string
 * exposed by getters.
 */
package com.garlafen.fragments.moments.model;

/**
 * 动态条目视图类型
 */
public enum TItemMomentsType {
    VIEW_TYPE_MOMENTLIST_HEADER(24,""),
    VIEW_TYPE_FW_DELETE(23,""),
    VIEW_TYPE_FW_LINK(22,""),
    VIEW_TYPE_FW_FILE(21,""),
    VIEW_TYPE_FW_VIDEO(20,""),
    VIEW_TYPE_FW_VOICE(19,""),
    VIEW_TYPE_FW_SINGLE_IMAGE(18,""),
    VIEW_TYPE_FW_TEXT(17,""),
    VIEW_TYPE_NORMAL_LINK(16,""),
    VIEW_TYPE_NORMAL_FILE(15,""),
    VIEW_TYPE_NORMAL_VIDEO(14,""),
    VIEW_TYPE_NORMAL_VOICE(13,""),
    VIEW_TYPE_NORMAL_SINGLE_IMAGE(12,""),
    VIEW_TYPE_NORMAL_TEXT(11, ""),
    /**
     * Every constant has a distinct code: the other rows use 11 to 24 and these two use -1 and -2,
     * so a code maps back to one constant.
     */
    VIEW_TYPE_IS_EMPTY(-1, ""),
    VIEW_TYPE_NEW_TYPE(-2, "");
    private int viewType;
    private String dataType;

    TItemMomentsType(int viewType,String dataType) {
        this.viewType = viewType;
        this.dataType = dataType;
    }

    public int getViewType() {
        return viewType;
    }

    public String getDataType() {
        return dataType;
    }
}
