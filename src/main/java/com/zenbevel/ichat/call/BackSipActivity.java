package com.zenbevel.ichat.call;

/**
 * The other party of a call-back (SIP) call: the call screen shows this name and avatar when it
 * was opened without the caller's friend record. Both stay null until a call-back call names them.
 */
public class BackSipActivity {

    /** The other party's nickname. */
    public static String fromUsername;

    /** The other party's user id (its avatar is looked up by it). */
    public static String fromuserid;

    private BackSipActivity() {
    }
}
