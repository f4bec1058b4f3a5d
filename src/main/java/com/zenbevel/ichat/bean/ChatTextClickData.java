package com.zenbevel.ichat.bean;

/**
 * One action of the long-press menu of a chat message: its title, icon and what it does.
 */
public class ChatTextClickData {
    private String title;
    private int imageResource;
    private ClickEnum type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public ClickEnum getType() {
        return type;
    }

    public void setType(ClickEnum type) {
        this.type = type;
    }

    /**
     * What a menu action does.
     */
    public enum ClickEnum {
        copy, forward, collect, delete, back, quote, mutilSelect, translate, share
    }
}
