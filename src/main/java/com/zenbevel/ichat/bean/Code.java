/*
 * Carries the server's reply to a code request as two plain fields, the code text and the int
 * isExist flag, which the accessors store and return without checks.
 */
package com.zenbevel.ichat.bean;

import java.io.Serializable;

/**
 * The answer to a verification code request.
 */
public class Code implements Serializable {
    private String code;
    private int isExist;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getIsExist() {
        return isExist;
    }

    public void setIsExist(int isExist) {
        this.isExist = isExist;
    }

}
