package com.garlafen.common.drawer;

/**
 * 子菜单点击监听
 */
public interface ToolbarOnSubMenuClickListener {

    /**
     * 子菜单点击监听
     */
    void onClickSubMenu(ToolbarSubMenu toolbarSubMenu);

}
