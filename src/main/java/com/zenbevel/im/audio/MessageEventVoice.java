package com.zenbevel.im.audio;

/**
 * Posted by VoiceRecordActivity when a recording is done: event is the file path, timelen the
 * length in milliseconds.
 */
public class MessageEventVoice {
    public final String event;
    public final long timelen;

    public MessageEventVoice(String event, long timelen) {
        this.event = event;
        this.timelen = timelen;
    }
}
