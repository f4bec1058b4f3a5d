package com.garlafen.bean.init;

import com.briribex.common.bean.BaseBean;

/**
 * An app switch of the base config: the app name and whether it is open (1).
 */
public class TongyouAppsConfig extends BaseBean {
    private String name;
    private int open;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }
}
