package com.garlafen.bean.moments.forward;

import com.briribex.common.bean.BaseBean;
import com.garlafen.bean.moments.message.TMomentsMessageResource;
import java.util.List;

/**
 * The moment that a moment forwards (its reference): id, author and content.
 */
public class TMomentsMessageForward extends BaseBean {
    private String msgId;
    private String userId;
    private String nickname;
    private TMomentsMessageForwardBody body;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public TMomentsMessageForwardBody getBody() {
        return body;
    }

    public void setBody(TMomentsMessageForwardBody body) {
        this.body = body;
    }

    public String getFirstVideo() {
        return body == null || body.getVideos() == null || body.getVideos().isEmpty() ? null : body.getVideos().get(0).getOriginalUrl();
    }

    public String getFirstFrame() {
        return body == null || body.getVideos() == null || body.getVideos().isEmpty() ? null : body.getVideos().get(0).getFirstFrame();
    }

    public String getFirstAudio() {
        return body == null || body.getAudios() == null || body.getAudios().isEmpty() ? null : body.getAudios().get(0).getOriginalUrl();
    }

    public String getFirstImageOriginal() {
        return body == null || body.getImages() == null || body.getImages().isEmpty() ? null : body.getImages().get(0).getOriginalUrl();
    }
}
