package com.garlafen.common.drawer;

import java.util.Map;

/**
 * 底部主菜单切换监听
 */
public interface ToolbarOnMenuCheckedListener {

    /**
     * 主菜单切换监听
     */
    boolean onCheckedMenu(ToolbarMenuType toolbarMenuType,
                          Map<ToolbarMenuType, ToolbarSubMenu> subMenuMaps);

}
