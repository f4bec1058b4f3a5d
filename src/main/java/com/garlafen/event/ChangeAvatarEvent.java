package com.garlafen.event;

import java.io.File;

/**
 * Posted when a new avatar image was chosen; carries the image file.
 */
public class ChangeAvatarEvent {
    private File file;

    public File getFile() {
        return file;
    }

    public ChangeAvatarEvent(File file) {
        this.file = file;
    }
}
