/*
 * Declares an empty public class that has no fields or methods.
 */
package com.zenbevel.im.moss.util;

public class MessageBroadcast {
}
