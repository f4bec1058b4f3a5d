/*
 * Pairs an int type with an auth value. The constants give 0, 1 and 2 for auth, and the
 * constructor does not check it.
 */
package com.zenbevel.ichat.event;

public class ContactAuthEvent {
    public static final int AUTH_DEF = 0;
    public static final int AUTH_OK = 1;
    public static final int AUTH_REFUSE = 2;
    public int type;
    public int auth;

    public ContactAuthEvent(int type, int auth) {
        this.type = type;
        this.auth = auth;
    }
}
