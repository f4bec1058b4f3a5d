package com.garlafen.bean;

import java.util.List;

/**
 * The self-media block of the home page: a list of media entries.
 */
public class NewsMediaBean {
    private List<Data> mediaList;

    public List<Data> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<Data> mediaList) {
        this.mediaList = mediaList;
    }

    /**
     * One media entry: title, text and cover image.
     */
    public static class Data {
        private String title;
        private String content;
        private String img;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
