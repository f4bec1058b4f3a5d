/*
 * Holds one card-group list entry, passed in at construction and kept in a public field that can
 * be changed.
 */
package com.garlafen.event;

import com.zenbevel.ichat.bean.CardGroupBean;

public class AddCardToGroupEvent {
    public CardGroupBean.GroupListBean groupBean;

    public AddCardToGroupEvent(CardGroupBean.GroupListBean groupBean) {
        this.groupBean = groupBean;
    }


}
