package com.zenbevel.ichat.bean.redpacket;

import java.io.Serializable;

/**
 * One translated part: src the source text, dst its translation.
 */
public class TransResultBean implements Serializable {
    private String src;
    private String dst;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getDst() {
        return dst;
    }

    public void setDst(String dst) {
        this.dst = dst;
    }

}
