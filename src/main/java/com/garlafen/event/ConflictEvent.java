/*
 * Event with no fields; its type alone carries the message.
 */
package com.garlafen.event;

public class ConflictEvent {
}
