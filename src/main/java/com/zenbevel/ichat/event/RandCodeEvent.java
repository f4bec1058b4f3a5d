package com.zenbevel.ichat.event;

/**
 * Posted when the captcha was passed. type is the class name of the screen that asked for it;
 * screens that check it act only on their own. The plain image-code dialog leaves it empty.
 */
public class RandCodeEvent {
    public final String type;

    public RandCodeEvent() {
        this("");
    }

    public RandCodeEvent(String type) {
        this.type = type == null ? "" : type;
    }
}
