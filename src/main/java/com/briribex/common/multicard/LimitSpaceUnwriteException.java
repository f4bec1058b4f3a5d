package com.briribex.common.multicard;

/**
 * Thrown when no storage card has room left to write.
 */
public class LimitSpaceUnwriteException extends Exception {
    public LimitSpaceUnwriteException() {
        super("not enough storage space to write");
    }
}
