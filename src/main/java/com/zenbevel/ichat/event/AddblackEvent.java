package com.zenbevel.ichat.event;

/**
 * Posted after a user was put on or taken off the blacklist; the new-friend list reloads.
 */
public class AddblackEvent {
}
