package com.zenbevel.ichat.event;

/**
 * Posted when the login data (friends, rooms, offline messages) has been loaded after login.
 */
public class LoadLoginInfoEvent {
}
