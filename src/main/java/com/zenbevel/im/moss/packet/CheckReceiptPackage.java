package com.zenbevel.im.moss.packet;

import com.zenbevel.im.moss.common.command.Command;
import com.zenbevel.im.moss.protocol.Packet;

/**
 * Asks the server which of the messages named in content it has received.
 */
public class CheckReceiptPackage extends Packet {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public Byte getCommand() {
        return Command.CHECK_RECEIPTS;
    }
}
