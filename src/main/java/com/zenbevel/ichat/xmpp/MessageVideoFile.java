package com.zenbevel.ichat.xmpp;

/**
 * EventBus payload: the user confirmed a recorded video; its length in seconds, its size in
 * bytes and its path.
 */
public class MessageVideoFile {
    public final int timelen;
    public final long length;
    public final String path;

    public MessageVideoFile(int timelen, long length, String path) {
        this.timelen = timelen;
        this.length = length;
        this.path = path;
    }
}
