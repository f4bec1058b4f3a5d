package com.briribex.common.util.emoji;

/**
 * One entry of the media panel (photo, camera, file, ...): its name and icon.
 */
public class MultMediaEntry {

    private String name;
    private int iconResId;

    public MultMediaEntry() {
    }

    public MultMediaEntry(String name, int iconResId) {
        this.name = name;
        this.iconResId = iconResId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
}
