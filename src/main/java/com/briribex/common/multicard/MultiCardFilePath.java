package com.briribex.common.multicard;

/**
 * A path to write a file to, with its space state: code 1 when the card is nearly full, else 0.
 */
public class MultiCardFilePath {

    private String filePath;
    private int code;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
