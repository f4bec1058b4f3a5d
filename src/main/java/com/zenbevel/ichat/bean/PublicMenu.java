package com.zenbevel.ichat.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A menu entry of a public account's chat: a name with an URL to open, or sub-menus.
 */
public class PublicMenu implements Serializable {
    private String id;
    private String name;
    private String url;
    private List<PublicMenu> menuList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<PublicMenu> getMenuList() {
        return menuList;
    }

    public void setMenuList(List<PublicMenu> menuList) {
        this.menuList = menuList;
    }

}
