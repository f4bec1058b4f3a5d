package com.garlafen.common.config.sharedpreferences;

import java.io.Serializable;

/**
 * A third-party login of the base config: its name ("wechat", "google", ...) and whether it is open (1).
 */
public class ThirdLoginsItem implements Serializable {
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
