/*
 * Holds bucket configuration for each upload category, with one name-and-domain entry per
 * category. TUploadFileSTSAccessInfo keeps two of these, one for Ali OSS and one for AWS S3. Its
 * bucket builders pick the field that matches a TUploadFileBucketType. A null field, or an entry
 * with an empty name, makes that lookup report BucketNotExists.
 */
package com.garlafen.common.third.uploadfile.result;

import com.briribex.common.bean.BaseBean;

public class TUploadFileBucketInfoBean extends BaseBean {

    /**
     * Each field below is read by one case in each bucket-type switch of TUploadFileSTSAccessInfo.
     * A field left null makes that builder report BucketNotExists and return null, with no
     * fallback to another category.
     */
    private TUploadFileBucketInfoItemBean app;
    private TUploadFileBucketInfoItemBean news;
    private TUploadFileBucketInfoItemBean hihi;
    private TUploadFileBucketInfoItemBean mall;
    private TUploadFileBucketInfoItemBean idcard;
    private TUploadFileBucketInfoItemBean evaluate;
    private TUploadFileBucketInfoItemBean media;
    private TUploadFileBucketInfoItemBean homepage;
    private TUploadFileBucketInfoItemBean live;
    private TUploadFileBucketInfoItemBean moments;
    private TUploadFileBucketInfoItemBean avatar;
    private TUploadFileBucketInfoItemBean chat;

    public TUploadFileBucketInfoItemBean getApp() {
        return app;
    }

    public void setApp(TUploadFileBucketInfoItemBean app) {
        this.app = app;
    }

    public TUploadFileBucketInfoItemBean getNews() {
        return news;
    }

    public void setNews(TUploadFileBucketInfoItemBean news) {
        this.news = news;
    }

    public TUploadFileBucketInfoItemBean getHihi() {
        return hihi;
    }

    public void setHihi(TUploadFileBucketInfoItemBean hihi) {
        this.hihi = hihi;
    }

    public TUploadFileBucketInfoItemBean getMall() {
        return mall;
    }

    public void setMall(TUploadFileBucketInfoItemBean mall) {
        this.mall = mall;
    }

    public TUploadFileBucketInfoItemBean getIdcard() {
        return idcard;
    }

    public void setIdcard(TUploadFileBucketInfoItemBean idcard) {
        this.idcard = idcard;
    }

    public TUploadFileBucketInfoItemBean getMedia() {
        return media;
    }

    public void setMedia(TUploadFileBucketInfoItemBean media) {
        this.media = media;
    }

    public TUploadFileBucketInfoItemBean getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(TUploadFileBucketInfoItemBean evaluate) {
        this.evaluate = evaluate;
    }

    public TUploadFileBucketInfoItemBean getHomepage() {
        return homepage;
    }

    public void setHomepage(TUploadFileBucketInfoItemBean homepage) {
        this.homepage = homepage;
    }

    public TUploadFileBucketInfoItemBean getLive() {
        return live;
    }

    public void setLive(TUploadFileBucketInfoItemBean live) {
        this.live = live;
    }

    public TUploadFileBucketInfoItemBean getMoments() {
        return moments;
    }

    public void setMoments(TUploadFileBucketInfoItemBean moments) {
        this.moments = moments;
    }

    public TUploadFileBucketInfoItemBean getAvatar() {
        return avatar;
    }

    public void setAvatar(TUploadFileBucketInfoItemBean avatar) {
        this.avatar = avatar;
    }

    public TUploadFileBucketInfoItemBean getChat() {
        return chat;
    }

    public void setChat(TUploadFileBucketInfoItemBean chat) {
        this.chat = chat;
    }

    /**
     * One bucket entry: name is the bucket name and must be non-empty for a bucket to be built.
     * The S3 builder uses domain as the endpoint, while the Ali OSS builder stores it as the Ali
     * OSS domain. Because this is a non-static inner class, each instance is tied to an enclosing
     * TUploadFileBucketInfoBean.
     */
    public class TUploadFileBucketInfoItemBean extends BaseBean {

        private String name;
        private String domain;

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
