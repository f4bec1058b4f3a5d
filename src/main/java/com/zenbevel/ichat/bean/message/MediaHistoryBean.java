package com.zenbevel.ichat.bean.message;

import java.io.Serializable;
import java.util.List;

/**
 * The images and videos of a chat sent in one period (time: "本周" for this week, else the
 * month), for the media history grid.
 */
public class MediaHistoryBean implements Serializable {
    private String time;
    private List<ChatMessage> messages;

    public MediaHistoryBean() {
    }

    public MediaHistoryBean(String time, List<ChatMessage> messages) {
        this.time = time;
        this.messages = messages;
    }


    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
    }

}
