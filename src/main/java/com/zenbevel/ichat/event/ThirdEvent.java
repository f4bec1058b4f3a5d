package com.zenbevel.ichat.event;

/**
 * Asks for a third-party sign-in: type is "weibo", "google", "facebook" or "apple"; flag 0 logs
 * in with it, 1 binds it to the logged-in account.
 */
public class ThirdEvent {
    public final String type;
    public final int flag;

    public ThirdEvent(String type) {
        this(type, 0);
    }

    public ThirdEvent(String type, int flag) {
        this.type = type;
        this.flag = flag;
    }
}
