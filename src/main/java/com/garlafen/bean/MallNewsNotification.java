/*
 * Models one mall or news notification in two layers. The outer class holds the message envelope:
 * sender, receiver, packet id, send time, read flag and layout type. Its content field holds the
 * parsed body as a MallData, which may in turn hold one Good. All three classes are plain field
 * holders with no checks, so any part of the body is null when the message lacks it, and readers
 * must test content and content.getGood() for null before reaching into them.
 */
package com.garlafen.bean;

/**
 * A mall or news notification as the notification list shows it, built from a system chat message; content is the message body.
 */
public class MallNewsNotification {
    private String fromUserId;
    private String fromUserName;
    private String toUserId;
    private String packetId;
    private long timeSend;
    private boolean sendRead;
    /**
     * A String rather than an enum, so any layout value the sender sets passes through unchanged,
     * including ones the list does not know.
     */
    private String layoutType;
    /**
     * Named content, but it holds the parsed body object rather than text, and it stays null until
     * setContent is called.
     */
    private MallData content;

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public long getTimeSend() {
        return timeSend;
    }

    public void setTimeSend(long timeSend) {
        this.timeSend = timeSend;
    }

    public boolean getSendRead() {
        return sendRead;
    }

    public void setSendRead(boolean sendRead) {
        this.sendRead = sendRead;
    }

    public String getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(String layoutType) {
        this.layoutType = layoutType;
    }

    public MallData getContent() {
        return content;
    }

    public void setContent(MallData content) {
        this.content = content;
    }

    /**
     * The JSON body of the notification message: kind ("goods", "order", news), texts, image, the goods and the page parameter.
     */
    public static class MallData {
        /**
         * msgtype is a free string; nothing here checks that good is filled when the type names
         * goods.
         */
        private String msgtype;
        private String title;
        private String subtitle;
        private String desc;
        private String img;
        /**
         * Carried as one opaque string for the page the notification opens; it is not parsed here.
         */
        private String urlparam;
        private Good good;

        public String getMsgtype() {
            return msgtype;
        }

        public void setMsgtype(String msgtype) {
            this.msgtype = msgtype;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUrlparam() {
            return urlparam;
        }

        public void setUrlparam(String urlparam) {
            this.urlparam = urlparam;
        }

        public Good getGood() {
            return good;
        }

        public void setGood(Good good) {
            this.good = good;
        }
    }

    /**
     * The goods of a goods notification.
     */
    public static class Good {
        private String gdname;
        private String gdimg;
        private String specname;
        /**
         * Held as a double, so a price such as 0.1 has no exact binary form; format it for display
         * rather than comparing raw values.
         */
        private double a2uprice;

        public String getGdname() {
            return gdname;
        }

        public void setGdname(String gdname) {
            this.gdname = gdname;
        }

        public String getGdimg() {
            return gdimg;
        }

        public void setGdimg(String gdimg) {
            this.gdimg = gdimg;
        }

        public String getSpecname() {
            return specname;
        }

        public void setSpecname(String specname) {
            this.specname = specname;
        }

        public double getA2uprice() {
            return a2uprice;
        }

        public void setA2uprice(double a2uprice) {
            this.a2uprice = a2uprice;
        }
    }
}
