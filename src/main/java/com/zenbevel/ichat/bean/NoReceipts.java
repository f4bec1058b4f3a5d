/*
 * Two lists of strings; the setters keep the given references and the getters return them, and
 * both read null until set.
 */
package com.zenbevel.ichat.bean;

import java.util.List;

public class NoReceipts {

    /**
     * Nothing prevents the same string from appearing in both lists.
     */
    private List<String> noSendList;
    private List<String> yesSendList;

    public List<String> getNoSendList() {
        return noSendList;
    }

    public void setNoSendList(List<String> noSendList) {
        this.noSendList = noSendList;
    }

    public List<String> getYesSendList() {
        return yesSendList;
    }

    public void setYesSendList(List<String> yesSendList) {
        this.yesSendList = yesSendList;
    }
}
