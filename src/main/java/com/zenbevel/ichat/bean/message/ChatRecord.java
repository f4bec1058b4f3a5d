package com.zenbevel.ichat.bean.message;

import java.io.Serializable;

/**
 * One message of the server's chat history: body is the message's JSON text (quotes may come
 * as &quot;), message the raw stanza it was received in; deleted 1 when it was deleted.
 */
public class ChatRecord implements Serializable {
    private String packetId;
    private String body;
    private String message;
    private String sender_resource;
    private int deleted;
    private long ts;

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSender_resource() {
        return sender_resource;
    }

    public void setSender_resource(String sender_resource) {
        this.sender_resource = sender_resource;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

}
