package com.garlafen.event;

import java.io.File;
import java.util.List;

/**
 * Posted when the user picked files to send in the chat with friendId.
 */
public class SelectFilesEvent {
    private List<File> fileList;
    private String friendId;

    public List<File> getFileList() {
        return fileList;
    }

    public String getFriendId() {
        return friendId;
    }

    public SelectFilesEvent(List<File> fileList, String friendId) {
        this.fileList = fileList;
        this.friendId = friendId;
    }
}
