package com.zenbevel.ichat.event;

/**
 * Posted when the data sync after login has finished.
 */
public class SyncDataSuccessEvent {
}
