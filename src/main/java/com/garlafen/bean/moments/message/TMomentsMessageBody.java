package com.garlafen.bean.moments.message;

import com.briribex.common.bean.BaseBean;
import com.garlafen.fragments.moments.model.TMomentsMessageType;
import java.util.List;

/**
 * The content of a moment: its type (see TMomentsMessageType), text, link title and address, and its images, audios and videos. translateText and fanyiState hold the translation shown under the text (fanyiState 0: none shown).
 */
public class TMomentsMessageBody extends BaseBean {
    /**
     * Translation state of the text: 0 not translated or hidden, other values shown.
     */
    public int fanyiState;

    private int type;
    private String text;
    private String title;
    private String address;
    private List<TMomentsMessageResource> images;
    private List<TMomentsMessageResource> audios;
    private List<TMomentsMessageResource> videos;
    private String translateText;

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

    public List<TMomentsMessageResource> getImages() {
        return images;
    }

    public void setImages(List<TMomentsMessageResource> images) {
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

    public String getTranslateText() {
        return translateText;
    }

    public void setTranslateText(String translateText) {
        this.translateText = translateText;
    }

    public TMomentsMessageType getMomentsMessageType() {
        for (TMomentsMessageType t : TMomentsMessageType.values()) {
            if (t.getType() == type) {
                return t;
            }
        }
        return TMomentsMessageType.Unknown;
    }

    /**
     * The first frame of the first video, null without video.
     */
    public String getFirstFrame() {
        return videos == null || videos.isEmpty() ? null : videos.get(0).getFirstFrame();
    }
}
