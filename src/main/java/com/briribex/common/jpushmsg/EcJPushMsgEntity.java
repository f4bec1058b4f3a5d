/*
 * Integer codes naming the kinds of push broadcast, passed as the type argument of
 * EcJPushMsgInterface.onEcJPushMsgNotify.
 */
package com.briribex.common.jpushmsg;

/**
 * The kinds of push broadcast the receiver passes on.
 */
public class EcJPushMsgEntity {
    /**
     * Zero, so an unset int type reads as this kind.
     */
    public static final int Type_Default = 0;
    public static final int Type_RegistrationID = 1;
    public static final int Type_MessageReceived = 2;
    public static final int Type_NotificationReceived = 3;
    public static final int Type_NotificationOpened = 4;
    public static final int Type_RichPushCallback = 5;
    public static final int Type_ConnectionChanged = 6;
}
