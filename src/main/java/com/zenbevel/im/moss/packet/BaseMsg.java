/*
 * Message base that holds the routing header fields (sender, receiver, platform, version and
 * command) on top of BaseInfo.
 */
package com.zenbevel.im.moss.packet;

import com.zenbevel.im.moss.protocol.DeviceType;
import com.tormenia.baselib.app.BaseInfo;

public class BaseMsg extends BaseInfo {
    /**
     * Version defaults to 1 and platform to DeviceType.MOBILE, so only command starts as null and
     * must be set before it is unboxed to a byte.
     */
    private Byte version = (byte) 1;
    private Byte command;
    protected String from;
    protected String to;
    protected Byte platform = DeviceType.MOBILE;
    public String getFrom() {
        return from;
    }
    public void setFrom(String from) {
        this.from = from;
    }
    public String getTo() {
        return to;
    }
    public void setTo(String to) {
        this.to = to;
    }

    public Byte getPlatform() {
        return platform;
    }

    public void setPlatform(Byte platform) {
        this.platform = platform;
    }

    public void setCommand(Byte command) {
        this.command = command;
    }

    public Byte getCommand() {
        return command;
    }

    public Byte getVersion() {
        return version;
    }

    public void setVersion(Byte version) {
        this.version = version;
    }
}
