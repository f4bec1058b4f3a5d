/*
 * Chat message payload on top of Packet: body text, message id, an int type, and two timestamps,
 * one for sending and one for client delivery.
 */
package com.zenbevel.im.moss.packet;

import com.zenbevel.im.moss.protocol.Packet;

public class MessagePacket extends Packet {
    //消息是否需要有返回收条
    public static int ACK_NONE = 0;
    /**
     * ACK_NONE (0) and ACK_REQUIRED (1) mark whether a receipt is expected for the message.
     */
    public static int ACK_REQUIRED = 1;
    private String body;
    /**
     * The timestamps are boxed Long, so an unset one stays null and Gson leaves it out of the
     * serialized JSON; type is a primitive int and defaults to 0.
     */
    private Long deliveryTs;
    private String messageId;
    private Long timeSend;
    private int type;

    /**
     * 消息内容，即用户输入的内容
     * @return
     */
    public String getBody() {
        return body;
    }
    public void setBody(String body) {
        this.body = body;
    }


    /**
     * 客户端收到消息的回执，使用TimeStamp记录时间日期
     * @return
     */
    public Long getDeliveryTs() {
        return deliveryTs;
    }
    public void setDeliveryTs(Long deliveryTs) {
        this.deliveryTs = deliveryTs;
    }


    /**
     * 消息的ID
     * @return
     */
    public String getMessageId() {
        return messageId;
    }
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }


    /**
     * 发送消息时的时间戳
     * @return
     */
    public Long getTimeSend() {
        return timeSend;
    }

    public void setTimeSend(Long timeSend) {
        this.timeSend = timeSend;
    }


    /**
     * 消息类型
     * @return
     */
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }

}
