/*
 * Holds one popup action of a TSwipeRecyclerView: its text, display settings and a tag. The popup
 * shows only the text; the menu click listener gets the whole item through the bridge and can tell
 * actions apart by tag.
 */
package com.garlafen.ui.recyclerview.swipe.model;

import android.content.Context;
import android.graphics.Color;

/**
 * An action of an item's menu in a TSwipeRecyclerView: its text and look, and a tag that tells
 * the click listener which action it is.
 */
public class TSwipeMenuItem {

    private final Context context;
    private String text;
    /**
     * Defaults until set: white text, size 14, grey background, and width and height 0.
     */
    private int textColor = Color.WHITE;
    private int textSize = 14;
    private int backgroundColor = Color.GRAY;
    private int width;
    private int height;
    private Object tag;

    public TSwipeMenuItem(Context context) {
        this.context = context;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColorResource(int colorRes) {
        // Resolves the colour resource at once through the constructor's context, so the stored
        // value is a colour, not a resource id.
        this.backgroundColor = context.getColor(colorRes);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
