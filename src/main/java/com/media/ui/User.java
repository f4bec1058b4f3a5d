/*
 * Plain holder of one room participant's identity and display flags, read and written through
 * getters and setters that do no checks and derive no values. The constructor starts scale at 1
 * and volume at true; the other fields start at null or false.
 */
package com.media.ui;

/**
 * A member of a call or meeting room: id, name and how the room shows them (focused, maximised and its grid scale, muted, speaking, video loaded).
 */
public class User {
    /**
     * scale and volume are the only fields with starting values of their own, so a new User is at
     * scale 1 with volume on until a setter changes them.
     */
    public User() {
        scale = 1;
        volume = true;
    }

    private String userId;
    private String userName;
    private int scale;
    private boolean focus;
    private boolean max;
    private boolean mute;
    private boolean volume;
    private boolean loaded;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public boolean isMax() {
        return max;
    }

    public void setMax(boolean max) {
        this.max = max;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isVolume() {
        return volume;
    }

    public void setVolume(boolean volume) {
        this.volume = volume;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
