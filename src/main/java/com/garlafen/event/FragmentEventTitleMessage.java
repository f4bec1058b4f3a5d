package com.garlafen.event;

/**
 * Posted to change the title text of the message screen.
 */
public class FragmentEventTitleMessage {
    private String content;

    public String getContent() {
        return content;
    }

    public FragmentEventTitleMessage(String content) {
        this.content = content;
    }
}
