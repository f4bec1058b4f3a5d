/*
 * Holds only the user id of the last login. It is null until set.
 */
package com.briribex.data.bean;

import com.briribex.common.bean.BaseBean;

/**
 * 上次登录的用户.
 */
public class KxLoginBean extends BaseBean {

    private String userid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
