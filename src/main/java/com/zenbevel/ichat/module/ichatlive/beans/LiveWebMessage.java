package com.zenbevel.ichat.module.ichatlive.beans;

import com.google.gson.Gson;

/**
 * The body of a live room socket message: the event name.
 */
public class LiveWebMessage {
    private String eventname;

    public String getEventname() {
        return eventname;
    }

    public void setEventname(String eventname) {
        this.eventname = eventname;
    }

    /** The JSON form sent over the live room socket. */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
