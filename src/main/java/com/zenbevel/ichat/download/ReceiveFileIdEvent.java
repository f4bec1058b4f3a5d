package com.zenbevel.ichat.download;

/**
 * EventBus payload: the system download manager finished the download with this id (-123 when
 * it failed).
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
