package com.garlafen.bean;

/**
 * The translation VIP of the user as the server reports it (kept as JSON in TSpUser): its status
 * (2 = expired, which the open-VIP dialog announces in its title).
 */
public class VipBalanceBean {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
