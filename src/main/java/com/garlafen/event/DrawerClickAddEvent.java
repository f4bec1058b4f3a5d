/*
 * Holds one ToolbarSubMenu through a getter and setter. It starts as null because no constructor
 * sets it.
 */
package com.garlafen.event;

import com.garlafen.common.drawer.ToolbarSubMenu;

public class DrawerClickAddEvent {
    private ToolbarSubMenu msgSubMenuAdd;

    public ToolbarSubMenu getMsgSubMenuAdd() {
        return msgSubMenuAdd;
    }

    public void setMsgSubMenuAdd(ToolbarSubMenu msgSubMenuAdd) {
        this.msgSubMenuAdd = msgSubMenuAdd;
    }
}
