/*
 * Serializable holder of a translation's two language codes and its list of translated parts, with
 * plain accessors.
 */
package com.zenbevel.ichat.bean;

import com.zenbevel.ichat.bean.redpacket.TransResultBean;
import java.io.Serializable;
import java.util.List;

/**
 * A translation answer: from and to are the language codes, trans_result the translated parts.
 */
public class TranslateBean implements Serializable {
    private String from;
    private String to;
    /**
     * Null until set; the list may hold several parts, each a TransResultBean, in the order given.
     */
    private List<TransResultBean> trans_result;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public List<TransResultBean> getTrans_result() {
        return trans_result;
    }

    public void setTrans_result(List<TransResultBean> trans_result) {
        this.trans_result = trans_result;
    }

}
