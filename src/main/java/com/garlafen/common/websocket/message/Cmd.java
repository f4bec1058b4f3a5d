package com.garlafen.common.websocket.message;

/**
 * The head of every frame of the web socket IM: the command (see Command). Sent as JSON.
 */
public class Cmd {
    private Byte command;

    public Byte getCommand() {
        return command;
    }

    public void setCommand(Byte command) {
        this.command = command;
    }

    public void setCommand(byte command) {
        this.command = command;
    }
}
