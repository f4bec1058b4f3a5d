package com.garlafen.event;

/**
 * describe：发送上传文件事件
 */

public class UploadFileEvent {
}
