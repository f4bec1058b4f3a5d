/*
 * Carries one exception text, kept private and exposed only through a getter, so it is read-only
 * after construction.
 */
package com.zenbevel.ichat.adapter;

public class MessageEventExceptionInfo {
    private String exceptionInfo;

    public MessageEventExceptionInfo(String exceptionInfo) {
        this.exceptionInfo = exceptionInfo;
    }

    public String getExceptionInfo() {
        return exceptionInfo;
    }
}
