package com.zenbevel.ichat.event;

/**
 * Posted by the download receiver: the DownloadManager id of the finished download, or -123 when
 * it failed.
 */
public class ReceiveFileIdEvent {
    private final long fileId;

    public ReceiveFileIdEvent(long fileId) {
        this.fileId = fileId;
    }

    public long getFileId() {
        return fileId;
    }
}
