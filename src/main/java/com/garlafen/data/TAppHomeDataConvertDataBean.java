/*
 * Payload of a home-feed item. It extends the moments message type, so moments fields and the
 * extra home-feed fields arrive in one object. TAppHomeDataConvertBean serializes an instance with
 * fastjson and parses the text into TAppHomeDataBean or TMomentsMessage, so values here reach
 * those types only through matching JSON property names. fastjson takes those names from the
 * getters, so renaming a getter or field changes the key the parser sees.
 */
package com.garlafen.data;

import com.garlafen.bean.HomeNewsImagBean;
import com.garlafen.bean.moments.TMomentsMessage;

import java.util.List;

/**
 * Because it extends TMomentsMessage, the recommentTimes branch can parse the same JSON as a
 * moments message and keep the inherited fields.
 */
public class TAppHomeDataConvertDataBean extends TMomentsMessage {

    /**
     * Every field except the two counters and the two lists is a String, so times, ids and flags
     * are neither parsed nor checked here.
     */
    private String prdid;
    private String advidaos;
    private String advidios;
    private String img;
    private String infoid;
    /**
     * The spelling realeasetime is part of the getter name and therefore of the JSON key, so
     * changing it would change the serialized output.
     */
    private String realeasetime;
    private String authorname;
    private String style;
    private String title;
    private String follow;
    private String urlparam;
    private String userid;
    private String usercollect;
    private String catid;
    private String datetime;
    /**
     * An int is 0 on a new instance, so a missing count and a real zero look the same.
     */
    private int countread;//浏览次数
    private int countcomment;//评论数量
    private String shopname;
    private String goodcollect;
    private String shopid;
    /**
     * Both lists default to null, and the getters return the stored reference, so changes made
     * through a returned list affect this bean.
     */
    private List<HomeNewsImagBean> imgs;//新闻图片   新闻视频封面图片
    private String subTitle;//推荐视频 推荐文章 的副标题
    private List< HomeNewsImagBean> videos;//新闻视频对象

    public int getCountread() {
        return countread;
    }

    public void setCountread(int countread) {
        this.countread = countread;
    }

    public int getCountcomment() {
        return countcomment;
    }

    public void setCountcomment(int countcomment) {
        this.countcomment = countcomment;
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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getInfoid() {
        return infoid;
    }

    public void setInfoid(String infoid) {
        this.infoid = infoid;
    }

    public String getRealeasetime() {
        return realeasetime;
    }

    public void setRealeasetime(String realeasetime) {
        this.realeasetime = realeasetime;
    }

    public String getAuthorname() {
        return authorname;
    }

    public void setAuthorname(String authorname) {
        this.authorname = authorname;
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

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getUrlparam() {
        return urlparam;
    }

    public void setUrlparam(String urlparam) {
        this.urlparam = urlparam;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsercollect() {
        return usercollect;
    }

    public void setUsercollect(String usercollect) {
        this.usercollect = usercollect;
    }

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getPrdid() {
        return prdid;
    }

    public void setPrdid(String prdid) {
        this.prdid = prdid;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getGoodcollect() {
        return goodcollect;
    }

    public void setGoodcollect(String goodcollect) {
        this.goodcollect = goodcollect;
    }

    public String getShopid() {
        return shopid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public List<HomeNewsImagBean> getImgs() {
        return imgs;
    }

    public void setImgs(List<HomeNewsImagBean> imgs) {
        this.imgs = imgs;
    }

    public List<HomeNewsImagBean> getVideos() {
        return videos;
    }

    /**
     * The caller's list itself is stored, not a copy.
     */
    public void setVideos(List<HomeNewsImagBean> videos) {
        this.videos = videos;
    }
}
