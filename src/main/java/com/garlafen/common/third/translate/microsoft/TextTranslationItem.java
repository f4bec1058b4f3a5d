package com.garlafen.common.third.translate.microsoft;

/**
 * One translation of the text: the text and its language.
 */
public class TextTranslationItem {
    private String text;
    private String to;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
