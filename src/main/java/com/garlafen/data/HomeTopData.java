/*
 * Pairs an int type code with one payload for a single entry: a media bean, a home user bean or a
 * list of image strings, each null until its setter runs. The constructor sets the type, which can
 * be changed later, and nothing here ties the type value to which payload is filled.
 */
package com.garlafen.data;

import com.garlafen.bean.NewsMediaBean;

import java.util.List;

public class HomeTopData {

    public final static int WeMedia = 0;
    public final static int TIME = 1;
    public final static int WEALTH = 2;
    public final static int LIVE = 3;

    private int type;
    private NewsMediaBean newsMediaBean;
    private TAppHomeUserBean homeUserBean;
    private List<String> timeImgs;

    public HomeTopData(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public NewsMediaBean getNewsMediaBean() {
        return newsMediaBean;
    }

    public void setNewsMediaBean(NewsMediaBean newsMediaBean) {
        this.newsMediaBean = newsMediaBean;
    }

    public TAppHomeUserBean getHomeUserBean() {
        return homeUserBean;
    }

    public void setHomeUserBean(TAppHomeUserBean homeUserBean) {
        this.homeUserBean = homeUserBean;
    }

    public List<String> getTimeImgs() {
        return timeImgs;
    }

    public void setTimeImgs(List<String> timeImgs) {
        this.timeImgs = timeImgs;
    }
}
