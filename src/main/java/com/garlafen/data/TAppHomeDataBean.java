package com.garlafen.data;

import com.briribex.common.bean.BaseBean;
import com.zenbevel.ichat.bean.circle.PublicMessage;

import java.util.List;

/**
 * Flat holder for one home item. Every int field reads 0 when never set, so a stored 0 cannot be
 * told apart from a missing value.
 */
public class TAppHomeDataBean extends BaseBean {

    private String gtype;
    private String style;

    private String img;
    private String datetime;

    private String title;
    private int infoid;
    private String msgtype;
    private String urlparam;
    private String urltype;
    private String shopname;
    private int usercollect;

    public int getUsercollect() {
        return usercollect;
    }

    public void setUsercollect(int usercollect) {
        this.usercollect = usercollect;
    }

    /**
     * Reads userid, which is declared further down. Java lets a method use a field declared after
     * it.
     */
    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * circle and live are nested objects and stay null until set, so check them before reading
     * their fields.
     */
    private PublicMessage circle;
    private TAppHomeLiveBean live;

    private String advidaos;
    private String advidios;
    private String prdid;
    private String shopid;
    private int goodcollect;
    private int userfollow;
    private String userid;

    public int getUserfollow() {
        return userfollow;
    }

    public void setUserfollow(int userfollow) {
        this.userfollow = userfollow;
    }

    private String video;

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    private String subTitle;


    /**
     * The list is stored and returned as the same reference, so changes made through the getter
     * show up in this bean.
     */
    private List<TAppHomeRecommendBean> recommendlist;

    /**
     * A plain counter kept beside recommendlist. Nothing here updates it when the list changes.
     */
    private int recommendLoadMoreCount;

    public int getRecommendLoadMoreCount() {
        return recommendLoadMoreCount;
    }

    public void setRecommendLoadMoreCount(int recommendLoadMoreCount) {
        this.recommendLoadMoreCount = recommendLoadMoreCount;
    }

    public List<TAppHomeRecommendBean> getRecommendlist() {
        return recommendlist;
    }

    public void setRecommendlist(List<TAppHomeRecommendBean> recommendlist) {
        this.recommendlist = recommendlist;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getGtype() {
        return gtype;
    }

    public void setGtype(String gtype) {
        this.gtype = gtype;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getAdvidaos() {
        return advidaos;
    }

    public void setAdvidaos(String advidaos) {
        this.advidaos = advidaos;
    }

    public String getAdvidios() {
        return advidios;
    }

    public void setAdvidios(String advidios) {
        this.advidios = advidios;
    }

    public String getPrdid() {
        return prdid;
    }

    public void setPrdid(String prdid) {
        this.prdid = prdid;
    }

    public String getShopid() {
        return shopid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public int getGoodcollect() {
        return goodcollect;
    }

    public void setGoodcollect(int goodcollect) {
        this.goodcollect = goodcollect;
    }

    public TAppHomeLiveBean getLive() {
        return live;
    }

    public void setLive(TAppHomeLiveBean live) {
        this.live = live;
    }

    public PublicMessage getCircle() {
        return circle;
    }

    public void setCircle(PublicMessage circle) {
        this.circle = circle;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getInfoid() {
        return infoid;
    }

    public void setInfoid(int infoid) {
        this.infoid = infoid;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getUrlparam() {
        return urlparam;
    }

    public void setUrlparam(String urlparam) {
        this.urlparam = urlparam;
    }

    public String getUrltype() {
        return urltype;
    }

    public void setUrltype(String urltype) {
        this.urltype = urltype;
    }
}
