package com.zenbevel.ichat.event;

/**
 * Posted by the download receiver: the DownloadManager id of the finished download, or -123 when
 * it failed. It is the download package's ReceiveFileIdEvent, so EventBus hands it to the
 * subscribers of that event too.
 */
public class ReceiveFileIdEvent extends com.zenbevel.ichat.download.ReceiveFileIdEvent {

    public ReceiveFileIdEvent(long fileId) {
        super(fileId);
    }
}
