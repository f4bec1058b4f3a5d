package com.garlafen.ui.blockpuzzle;

/**
 * Where the user dropped the captcha piece; sent as JSON, encrypted.
 */
public class TBlockpuzzlePoint {
    private double x;
    private int y;

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    @Override
    public String toString() {
        return "{\"x\":" + x + ",\"y\":" + y + "}";
    }
}
