/*
 * Carries one ishow string, read and written through a getter and setter.
 */
package com.garlafen.event;

public class ShowDialCallFloatEvent {

    private String ishow;

    public String getIshow() {
        return ishow;
    }

    public void setIshow(String ishow) {
        this.ishow = ishow;
    }

    /**
     * With this constructor, ishow stays null until setIshow is called.
     */
    public ShowDialCallFloatEvent() {
    }

    public ShowDialCallFloatEvent(String type) {
        this.ishow = type;
    }
}
