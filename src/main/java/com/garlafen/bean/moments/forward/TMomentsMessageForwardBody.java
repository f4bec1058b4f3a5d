package com.garlafen.bean.moments.forward;

import com.briribex.common.bean.BaseBean;
import com.garlafen.bean.moments.message.TMomentsMessageResource;
import com.garlafen.fragments.moments.model.TMomentsMessageType;
import java.util.List;

/**
 * The content of a forwarded moment, as in TMomentsMessageBody.
 */
public class TMomentsMessageForwardBody extends BaseBean {
    private int type;
    private String text;
    private String title;
    private String address;
    private List<TMomentsMessageForwardImages> images;
    private List<TMomentsMessageResource> audios;
    private List<TMomentsMessageResource> videos;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<TMomentsMessageForwardImages> getImages() {
        return images;
    }

    public void setImages(List<TMomentsMessageForwardImages> images) {
        this.images = images;
    }

    public List<TMomentsMessageResource> getAudios() {
        return audios;
    }

    public void setAudios(List<TMomentsMessageResource> audios) {
        this.audios = audios;
    }

    public List<TMomentsMessageResource> getVideos() {
        return videos;
    }

    public void setVideos(List<TMomentsMessageResource> videos) {
        this.videos = videos;
    }

    public TMomentsMessageType getMomentsForwardMessageType() {
        for (TMomentsMessageType t : TMomentsMessageType.values()) {
            if (t.getType() == type) {
                return t;
            }
        }
        return TMomentsMessageType.Unknown;
    }
}
