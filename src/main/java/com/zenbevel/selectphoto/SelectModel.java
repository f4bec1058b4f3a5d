package com.zenbevel.selectphoto;

/**
 * Whether the picker takes one picture or several. toString() gives the number the picker
 * reads from its intent ("0" single, "1" multi).
 */
public enum SelectModel {
    SINGLE(0),
    MULTI(1);

    private final int mode;

    SelectModel(int mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        return String.valueOf(mode);
    }
}
