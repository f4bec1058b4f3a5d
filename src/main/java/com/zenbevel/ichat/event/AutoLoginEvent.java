package com.zenbevel.ichat.event;

/**
 * Posted when the server's answer asks the app to log in again with the stored account.
 */
public class AutoLoginEvent {
}
