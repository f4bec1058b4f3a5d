/*
 * Coarse file categories with lowercase string names; UNKNOWN marks suffixes missing from the MIME
 * table.
 */
package com.garlafen.common.third.uploadfile.result;

public enum TUploadFileType {
    IMAGE("image"),
    VIDEO("video"),
    AUDIO("audio"),
    File("file"),
    UNKNOWN("unknown");

    private String type;

    TUploadFileType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
