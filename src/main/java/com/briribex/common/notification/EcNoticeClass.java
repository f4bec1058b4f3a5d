package com.briribex.common.notification;

/**
 * 通知打开的页面类别：a notice of a person's message or of a group's message (see the msgtype
 * handling of EcNoticeManager); the application maps it to the activity to open.
 */
public enum EcNoticeClass {
    /** a person's chat (msgtype 1, 3, 4, 5) */
    PERSON,
    /** a group chat (msgtype 2) */
    GROUP
}
