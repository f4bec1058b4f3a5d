package com.zenbevel.ichat.call;

/**
 * EventBus payload telling the call screens that the other side hung up (777: the hang-up
 * message arrived).
 */
public class MessageHangUpPhone {
    public final int number;

    public MessageHangUpPhone(int number) {
        this.number = number;
    }
}
