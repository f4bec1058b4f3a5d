package com.zenbevel.ichat.event;

/**
 * Posted after a new account was registered.
 */
public class RegistSuccessEvent {
}
