package com.garlafen.bean;

/**
 * The translation VIP of the user as the server reports it (kept as JSON in TSpUser).
 */
public class VipBalanceBean {
    private int vip;
    private long expireTime;
    private long balance;

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }
}
