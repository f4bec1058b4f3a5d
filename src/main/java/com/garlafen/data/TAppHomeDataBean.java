/*
 * Holds one home feed row as plain fields that callers fill through setters and read back through
 * getters; the only logic is getVideoUrl, which picks a playable video address from three sources
 * in turn. A row can carry several payloads at once (a moment, a live entry, a recommended-user
 * list, news images and videos, banner pages or a native ad), and nothing here checks that they
 * agree with msgtype, gtype or style. Unset strings, lists and objects stay null, and unset ints
 * stay 0.
 */
package com.garlafen.data;

import android.text.TextUtils;

import com.briribex.common.bean.BaseBean;
import com.garlafen.bean.HomeNewsImagBean;
import com.garlafen.bean.moments.TMomentsMessage;

import java.util.List;

public class TAppHomeDataBean extends BaseBean {

    /**
     * gtype, style and msgtype are kept as raw strings; this class never parses or compares them,
     * so any choice based on the kind of row is made by the code that reads them.
     */
    private String gtype;
    private String style;

    private String img;
    private String datetime;

    private String title;
    /**
     * infoid is a primitive int, so a row whose id was never set reads as 0 rather than null and
     * cannot be told apart from an id of 0.
     */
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
     * The userid field used by these two accessors is declared further down, next to the product
     * and shop ids; Java allows a field to be used before its declaration.
     */
    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * circle and live stay null on rows that lack them; getVideoUrl reads circle but never reads
     * live.
     */
    private TMomentsMessage circle;
    private TAppHomeLiveBean live;

    /**
     * advidaos and advidios are separate strings stored as given; nothing derives one from the
     * other.
     */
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
     * recommendlist and recommendLoadMoreCount are independent, so setting the list leaves the
     * count unchanged and the count changes only through its own setter.
     */
    private List<TRecommendUser> recommendlist;

    private int recommendLoadMoreCount;

    public int getRecommendLoadMoreCount() {
        return recommendLoadMoreCount;
    }

    public void setRecommendLoadMoreCount(int recommendLoadMoreCount) {
        this.recommendLoadMoreCount = recommendLoadMoreCount;
    }

    public List<TRecommendUser> getRecommendlist() {
        return recommendlist;
    }

    public void setRecommendlist(List<TRecommendUser> recommendlist) {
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

    public TMomentsMessage getCircle() {
        return circle;
    }

    public void setCircle(TMomentsMessage circle) {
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

    /**
     * News feed fields (recommentNews items): author, release time, read and comment counts, the
     * images and videos, and whether the user follows the source (1) or not (0).
     */
    private String authorname;
    private String realeasetime;
    private int countread;
    private int countcomment;
    private int follow;
    private List<HomeNewsImagBean> imgs;
    private List<HomeNewsImagBean> videos;
    /**
     * The banner row carries its pages here; any other row leaves it null.
     */
    private List<BannerData> bannerDataList;
    /**
     * The native ad loaded for an ad row (MSGTYPE_SYSTEM); null while none is loaded.
     */
    private Object zjNativeAd;

    public String getAuthorname() {
        return authorname;
    }

    public void setAuthorname(String authorname) {
        this.authorname = authorname;
    }

    public String getRealeasetime() {
        return realeasetime;
    }

    public void setRealeasetime(String realeasetime) {
        this.realeasetime = realeasetime;
    }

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

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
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

    public void setVideos(List<HomeNewsImagBean> videos) {
        this.videos = videos;
    }

    public List<BannerData> getBannerDataList() {
        return bannerDataList;
    }

    public void setBannerDataList(List<BannerData> bannerDataList) {
        this.bannerDataList = bannerDataList;
    }

    /**
     * The ad is typed as Object, so a caller has to cast it back to the class it stored; a cast to
     * any other class throws ClassCastException at run time.
     */
    public Object getZjNativeAd() {
        return zjNativeAd;
    }

    public void setZjNativeAd(Object zjNativeAd) {
        this.zjNativeAd = zjNativeAd;
    }

    /**
     * The video this row plays, for preloading: the first news video, else the video of the
     * moment, else the plain video field; null when the row has none.
     */
    public String getVideoUrl() {
        // Only the first news video is tried. With videos = [{url: ""}, {url: "b.mp4"}], the empty
        // first url fails the check and b.mp4 is never reached, so the search moves on to the
        // moment.
        if (videos != null && !videos.isEmpty() && videos.get(0) != null && !TextUtils.isEmpty(videos.get(0).getUrl())) {
            return videos.get(0).getUrl();
        }
        // Each link of circle.getBody().getVideos().get(0) is null-checked before use. Unlike the
        // first branch, this one does not test the returned original URL for emptiness, so
        // whatever getOriginalUrl gives is returned and the plain video field is not consulted.
        if (circle != null && circle.getBody() != null && circle.getBody().getVideos() != null
                && !circle.getBody().getVideos().isEmpty() && circle.getBody().getVideos().get(0) != null) {
            return circle.getBody().getVideos().get(0).getOriginalUrl();
        }
        // TextUtils.isEmpty treats null and "" alike, so a blank video field and an absent one
        // both give null; for example, no videos, no circle and video = "" returns null.
        return TextUtils.isEmpty(video) ? null : video;
    }
}
