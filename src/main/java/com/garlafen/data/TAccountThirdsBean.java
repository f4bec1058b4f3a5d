package com.garlafen.data;

/**
 * A third-party account of the user: its type, whether it is bound (1) and its nickname.
 */
public class TAccountThirdsBean {
    private int type;
    private int binded;
    private String nickname;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBinded() {
        return binded;
    }

    public void setBinded(int binded) {
        this.binded = binded;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
