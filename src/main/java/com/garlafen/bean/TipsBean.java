package com.garlafen.bean;

/**
 * A tip shown in the web dialog: a title and its text.
 */
public class TipsBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public TipsBean(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
