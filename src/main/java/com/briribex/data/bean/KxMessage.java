/*
 * Holds only the key of a message being sent. It is null until set.
 */
package com.briribex.data.bean;

import com.briribex.common.bean.BaseBean;

/**
 * 发送中的消息，以 msgkey 标识.
 */
public class KxMessage extends BaseBean {

    private String msgkey;

    public String getMsgkey() {
        return msgkey;
    }

    public void setMsgkey(String msgkey) {
        this.msgkey = msgkey;
    }
}
