/*
 * Serializable holder for one header row. Every field is a string with a plain getter and setter,
 * and there are no checks or defaults, so a field that was never set reads null.
 */
package com.garlafen.bean.moments;

import java.io.Serializable;

/**
 * The header row of a moments list: whose list it is, their name, avatar and signature, and the cover image.
 */
public class TMomentsHeader implements Serializable {
    private String userId;
    private String nickName;
    /**
     * The field and its accessors share this spelling, so a rename has to change the field, the
     * getter and the setter together.
     */
    private String avartarPath;
    private String content;
    private String backGroundImagePath;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvartarPath() {
        return avartarPath;
    }

    public void setAvartarPath(String avartarPath) {
        this.avartarPath = avartarPath;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBackGroundImagePath() {
        return backGroundImagePath;
    }

    public void setBackGroundImagePath(String backGroundImagePath) {
        this.backGroundImagePath = backGroundImagePath;
    }
}
