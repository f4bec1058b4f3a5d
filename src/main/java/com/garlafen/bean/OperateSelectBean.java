/*
 * One entry of a bottom choice dialog. It is created through one of two constructors that set
 * different fields, and there is no no-argument constructor.
 */
package com.garlafen.bean;

/**
 * An entry of a bottom choice dialog: its text, an optional icon and text colour.
 */
public class OperateSelectBean {
    private String title;
    private int icon;
    private boolean showIcon;
    private int textColor;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public OperateSelectBean(String title, int icon) {
        this.title = title;
        this.icon = icon;
        // An icon id of 0 means no icon, so new OperateSelectBean("Delete", 0) hides the icon
        // while any non-zero id shows it.
        this.showIcon = icon != 0;
    }

    /**
     * This form sets no icon, so icon stays 0 even when showIcon is true; the other form leaves
     * textColor at 0.
     */
    public OperateSelectBean(String title, boolean showIcon, int textColor) {
        this.title = title;
        this.showIcon = showIcon;
        this.textColor = textColor;
    }
}
