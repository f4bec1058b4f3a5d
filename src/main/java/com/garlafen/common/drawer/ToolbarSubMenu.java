/*
 * Holds the state of one toolbar menu item as a mutable bean: a generated id, an optional
 * position, resource ids, colors and drawables for the normal and checked looks, a transaction
 * code with an optional parameter Bundle, and views to tie to the item while it is checked. Only
 * the constructors do any work; they assign the id, the trancode and the Bundle, and set default
 * text colors. Every other member just reads or writes one field. The click listener is only
 * stored here, so whoever handles the click must fetch it with getSubMenuClickListener and call
 * onClickSubMenu.
 */
package com.garlafen.common.drawer;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.garlafen.activity.GarlaFenTrancode;

import java.util.Random;

/**
 * 底部和顶部菜单
 */
public class ToolbarSubMenu {

    /**
     * The -1 start value never lasts, because both constructors go through the two-argument one,
     * which replaces it with a random int.
     */
    private int menuId = -1;  //菜单ID
    /**
     * Stays -1 until a caller sets it, so -1 can mean "no position given".
     */
    private int menuPosition = -1; //菜单位置

    /**
     * The int resource fields use -1 as "not set", since a real resource id is never -1;
     * menuNameColorId and menuNameCheckedColorId are always overwritten by the constructor.
     */
    private int menuIconResId = -1; //正常状态，菜单图标资源ID
    private int menuNameColorId = -1; //正常状态, 菜单名称颜色值
    private int menuIconCheckedResId = -1; //选中状态，菜单图标资源ID
    private int menuNameCheckedColorId = -1;  //选中状态,菜单名称颜色值
    private int menuBgResId = -1;  //菜单背景资源ID
    private GarlaFenTrancode menuTrancode; //交易码ID
    /**
     * Free slot for caller data; nothing in this class reads it.
     */
    private Object menuTag = null; //菜单Tag

    private String menuName = null;   //菜单名称
    private String menuIconUrl = null;  //菜单图标地址
    private Drawable menuIconDrawable = null;  //菜单图标
    private Drawable menuIconCheckedDrawable = null;  //选中菜单图标

    /**
     * Unlike the int fields above, this one starts at 0, the Java default, not -1.
     */
    private int roomFlag;
    private Friend friend;

    /**
     * Stored only, never invoked here; callers fetch it and pass this menu to onClickSubMenu.
     */
    private ToolbarOnSubMenuClickListener subMenuClickListener;  //子菜单点击监听器
    private Bundle paramBundle;

    /* 一般用来绑定选中子菜单时的View对象 */
    private View menuBindViewLeft;   //菜单选中状态时，绑定的左侧视图View
    /**
     * These view references are kept as given, with no check that they still belong to a live
     * layout.
     */
    private View menuBindViewRight;  //菜单选中状态时，绑定的右侧视图View
    private View menuBindViewBottom;  //菜单选中状态时，绑定的底部视图View

    /**
     * 子菜单
     */
    public ToolbarSubMenu(GarlaFenTrancode menuTrancode) {
        // Delegates so that the id and default colors are set in one place; the Bundle is left
        // null.
        this(menuTrancode, null);
    }

    public ToolbarSubMenu(GarlaFenTrancode menuTrancode, Bundle paramBundle) {
        // nextInt() can return any int, negative ones too, and two menus can get the same value,
        // so menuId is not a safe unique key unless a caller sets it with setMenuId.
        setMenuId(new Random().nextInt());
        setMenuTrancode(menuTrancode);
        setParamBundle(paramBundle);
        // Sets default color resources for the normal and checked name text; call the color
        // setters afterwards to change them.
        setMenuNameColorId(R.color.t_toolbar_main_sub_color_text);
        setMenuNameCheckedColorId(R.color.t_color_5CB0FF);
    }

    public Bundle getParamBundle() {
        return paramBundle;
    }

    public void setParamBundle(Bundle paramBundle) {
        this.paramBundle = paramBundle;
    }

    public GarlaFenTrancode getMenuTrancode() {
        return menuTrancode;
    }

    public void setMenuTrancode(GarlaFenTrancode menuTrancode) {
        this.menuTrancode = menuTrancode;
    }

    public View getMenuBindViewLeft() {
        return menuBindViewLeft;
    }

    public void setMenuBindViewLeft(View menuBindViewLeft) {
        this.menuBindViewLeft = menuBindViewLeft;
    }

    public View getMenuBindViewRight() {
        return menuBindViewRight;
    }

    public void setMenuBindViewRight(View menuBindViewRight) {
        this.menuBindViewRight = menuBindViewRight;
    }

    public View getMenuBindViewBottom() {
        return menuBindViewBottom;
    }

    public void setMenuBindViewBottom(View menuBindViewBottom) {
        this.menuBindViewBottom = menuBindViewBottom;
    }

    public ToolbarOnSubMenuClickListener getSubMenuClickListener() {
        return subMenuClickListener;
    }

    public void setSubMenuClickListener(ToolbarOnSubMenuClickListener subMenuClickListener) {
        this.subMenuClickListener = subMenuClickListener;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public int getMenuIconResId() {
        return menuIconResId;
    }

    public void setMenuIconResId(int menuIconResId) {
        this.menuIconResId = menuIconResId;
    }

    public Drawable getMenuIconDrawable() {
        return menuIconDrawable;
    }

    public void setMenuIconDrawable(Drawable menuIconDrawable) {
        this.menuIconDrawable = menuIconDrawable;
    }

    public String getMenuIconUrl() {
        return menuIconUrl;
    }

    public void setMenuIconUrl(String menuIconUrl) {
        this.menuIconUrl = menuIconUrl;
    }

    public int getMenuId() {
        return menuId;
    }

    /**
     * Replaces the random id from the constructor; use it when a caller needs stable or known ids.
     */
    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public Object getMenuTag() {
        return menuTag;
    }

    public void setMenuTag(Object menuTag) {
        this.menuTag = menuTag;
    }

    public int getMenuNameColorId() {
        return menuNameColorId;
    }

    public void setMenuNameColorId(int menuNameColorId) {
        this.menuNameColorId = menuNameColorId;
    }

    public int getMenuBgResId() {
        return menuBgResId;
    }

    public void setMenuBgResId(int menuBgResId) {
        this.menuBgResId = menuBgResId;
    }

    public int getMenuPosition() {
        return menuPosition;
    }

    public void setMenuPosition(int menuPosition) {
        this.menuPosition = menuPosition;
    }

    public int getMenuIconCheckedResId() {
        return menuIconCheckedResId;
    }

    public void setMenuIconCheckedResId(int menuIconCheckedResId) {
        this.menuIconCheckedResId = menuIconCheckedResId;
    }

    public int getMenuNameCheckedColorId() {
        return menuNameCheckedColorId;
    }

    public void setMenuNameCheckedColorId(int menuNameCheckedColorId) {
        this.menuNameCheckedColorId = menuNameCheckedColorId;
    }

    public Drawable getMenuIconCheckedDrawable() {
        return menuIconCheckedDrawable;
    }

    public void setMenuIconCheckedDrawable(Drawable menuIconCheckedDrawable) {
        this.menuIconCheckedDrawable = menuIconCheckedDrawable;
    }

    public int getRoomFlag() {
        return roomFlag;
    }

    public void setRoomFlag(int roomFlag) {
        this.roomFlag = roomFlag;
    }

    public Friend getFriend() {
        return friend;
    }

    public void setFriend(Friend friend) {
        this.friend = friend;
    }

    @Override
    public String toString() {
        // Concatenates every field, so drawables, views, the listener and the Bundle print through
        // their own toString; a null field prints as "null", and string fields are wrapped in
        // single quotes.
        return "ToolbarSubMenu{" +
                "menuId=" + menuId +
                ", menuPosition=" + menuPosition +
                ", menuIconResId=" + menuIconResId +
                ", menuNameColorId=" + menuNameColorId +
                ", menuIconCheckedResId=" + menuIconCheckedResId +
                ", menuNameCheckedColorId=" + menuNameCheckedColorId +
                ", menuBgResId=" + menuBgResId +
                ", menuTrancode=" + menuTrancode +
                ", menuTag=" + menuTag +
                ", menuName='" + menuName + '\'' +
                ", menuIconUrl='" + menuIconUrl + '\'' +
                ", menuIconDrawable=" + menuIconDrawable +
                ", menuIconCheckedDrawable=" + menuIconCheckedDrawable +
                ", roomFlag=" + roomFlag +
                ", friend=" + friend +
                ", subMenuClickListener=" + subMenuClickListener +
                ", paramBundle=" + paramBundle +
                ", menuBindViewLeft=" + menuBindViewLeft +
                ", menuBindViewRight=" + menuBindViewRight +
                ", menuBindViewBottom=" + menuBindViewBottom +
                '}';
    }
}
