package com.zenbevel.ichat.push;

/**
 * 推送渠道
 */
public enum Channel {

    /**
     * Each value is the channel string cached and uploaded with a token.
     */
    UMENG("1"),
    APNS("2"),
    FCM("3"),
    HW("4"),
    M1("5"),
    OPPO("6"),
    VIVO("7"),
    VOIP("8"),
    /** Honor push (HonorPushService), the next free channel number. */
    HONOR("9");

    private String value;

    Channel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
