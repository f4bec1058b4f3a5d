/*
 * Serializable holder pairing a code string with an integer switch value, filled by Gson from
 * JSON.
 */
package com.zenbevel.ichat.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdSwitchs implements Serializable {

    private String pcode;
    /**
     * Gson reads and writes this field under the JSON key "switch", a Java reserved word that
     * cannot be a field name; the accessors expose it as switchOpen, and it reads 0 when the key
     * is absent.
     */
    @SerializedName("switch")
    private int switchOpen;

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public int getSwitchOpen() {
        return switchOpen;
    }

    public void setSwitchOpen(int switchOpen) {
        this.switchOpen = switchOpen;
    }
}
