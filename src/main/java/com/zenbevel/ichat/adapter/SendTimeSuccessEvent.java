/*
 * Empty marker event with no fields; only its type carries meaning.
 */
package com.zenbevel.ichat.adapter;

public class SendTimeSuccessEvent {
    public SendTimeSuccessEvent() {
    }

}
