/*
 * Data holder for one message, with sender, recipient and message ids, text, icon, media type,
 * unread count and a time value, reached through plain getters and setters. The shown text comes
 * from content, with msgbody as the fallback. Instances order by their time through compareTo. A
 * new instance counts as a received message until setComMsg(false) is called.
 */
package com.briribex.data.bean;

import com.briribex.common.bean.BaseBean;
import com.briribex.common.util.StringUtil;

public class KxChatMsgEntity extends BaseBean implements Comparable<KxChatMsgEntity> {
    private String name;
    private long time;
    private String content;
    private String icon;
    private boolean isComMsg = true;// 是否为收到的消息

    private long display;
    private int mediatype;

    private String userid;
    private int unread;//未读
    private String msgbody;//消息内容
    private String fromid;//发送者id
    private String toid;//接收者id
    private String msgsType;//消息类型
    private String messageid;//消息id
    private String msgkey;//消息key

    public KxChatMsgEntity() {

    }

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public String getMsgkey() {
        return msgkey;
    }

    public void setMsgkey(String msgkey) {
        this.msgkey = msgkey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * getDate/setDate and getTime/setTime read and write the same time field, so a value set
     * through one pair is seen through the other.
     */
    public long getDate() {
        return time;
    }

    public void setDate(long date) {
        this.time = date;
    }

    /**
     * When StringUtil.isEmpty reports content as empty, content is filled from msgbody and stored;
     * once that copy is non-empty, later changes to msgbody no longer show here.
     */
    public String getContent() {
        if (StringUtil.isEmpty(content)) {
            content = getMsgbody();
        }
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the same boolean flag as isComMsg(), not the msgsType string.
     */
    public boolean getMsgType() {
        return isComMsg;
    }

    public void setComMsg(boolean isComMsg) {
        this.isComMsg = isComMsg;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isComMsg() {
        return isComMsg;
    }


    public long getDisplay() {
        return display;
    }

    public void setDisplay(long display) {
        this.display = display;
    }


    /**
     * Orders by the decimal text of each time, compared character by character with
     * String.compareTo; for example, 1500 sorts before 1700.
     */
    @Override
    public int compareTo(KxChatMsgEntity another) {
        return String.valueOf(getDate()).compareTo(String.valueOf(another.getDate()));
    }

    public int getMediatype() {
        return mediatype;
    }

    public void setMediatype(int mediatype) {
        this.mediatype = mediatype;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getMsgbody() {
        return msgbody;
    }

    public void setMsgbody(String msgbody) {
        this.msgbody = msgbody;
    }

    public String getFromid() {
        return fromid;
    }

    public void setFromid(String fromid) {
        this.fromid = fromid;
    }

    public String getToid() {
        return toid;
    }

    public void setToid(String toid) {
        this.toid = toid;
    }

    public String getMsgsType() {
        return msgsType;
    }

    public void setMsgsType(String msgsTYpe) {
        this.msgsType = msgsTYpe;
    }
}
