/*
 * Holds the server endpoints of an initial configuration: the outer class has one field per named
 * service, and each field holds a Bean describing where that service lives. Each Bean is filled
 * through its setters with a protocol, host, port and optional path, and getUrl joins these into
 * one address string. The outer getters and setters only store and return Bean references, so a
 * service whose setter was never called reads as null.
 */
package com.garlafen.bean.init;

import android.text.TextUtils;

import com.briribex.common.bean.BaseBean;

import java.io.Serializable;

public class ServerInfoBean extends BaseBean {


    /**
     * Every field starts as null and changes only through its setter, so callers should check for
     * null before calling getUrl on a returned Bean.
     */
    private ServerInfoBean.Bean appDomain;
    private ServerInfoBean.Bean cert;
    private ServerInfoBean.Bean home;
    private ServerInfoBean.Bean hihi;
    private ServerInfoBean.Bean introduce;
    private ServerInfoBean.Bean ims;
    private ServerInfoBean.Bean newsapi;
    private ServerInfoBean.Bean oss;
    private ServerInfoBean.Bean imsweb;


    private ServerInfoBean.Bean ims2;
    private ServerInfoBean.Bean meet;
    private ServerInfoBean.Bean share;
    private ServerInfoBean.Bean msg;
    private ServerInfoBean.Bean news;
    private ServerInfoBean.Bean rtc;
    private ServerInfoBean.Bean pgw;
    private ServerInfoBean.Bean mmb;
    private ServerInfoBean.Bean mall;
    private ServerInfoBean.Bean api;
    private ServerInfoBean.Bean sp;
    private ServerInfoBean.Bean newapi;
    private ServerInfoBean.Bean newim;
    private ServerInfoBean.Bean newsInfo;

    public Bean getAppDomain() {
        return appDomain;
    }

    public void setAppDomain(Bean appDomain) {
        this.appDomain = appDomain;
    }

    public Bean getMsg() {
        return msg;
    }

    public void setMsg(Bean msg) {
        this.msg = msg;
    }

    public Bean getNews() {
        return news;
    }

    public void setNews(Bean news) {
        this.news = news;
    }

    public Bean getRtc() {
        return rtc;
    }

    public void setRtc(Bean rtc) {
        this.rtc = rtc;
    }

    public Bean getPgw() {
        return pgw;
    }

    public void setPgw(Bean pgw) {
        this.pgw = pgw;
    }

    public Bean getMmb() {
        return mmb;
    }

    public void setMmb(Bean mmb) {
        this.mmb = mmb;
    }

    public Bean getIntroduce() {
        return introduce;
    }

    public void setIntroduce(Bean introduce) {
        this.introduce = introduce;
    }

    public Bean getImsweb() {
        return imsweb;
    }

    public void setImsweb(Bean imsweb) {
        this.imsweb = imsweb;
    }

    public Bean getMall() {
        return mall;
    }

    public void setMall(Bean mall) {
        this.mall = mall;
    }

    public Bean getCert() {
        return cert;
    }

    public void setCert(Bean cert) {
        this.cert = cert;
    }

    public Bean getIms() {
        return ims;
    }

    public void setIms(Bean ims) {
        this.ims = ims;
    }

    public Bean getNewsapi() {
        return newsapi;
    }

    public void setNewsapi(Bean newsapi) {
        this.newsapi = newsapi;
    }

    public Bean getOss() {
        return oss;
    }

    public void setOss(Bean oss) {
        this.oss = oss;
    }

    public Bean getHome() {
        return home;
    }

    public void setHome(Bean home) {
        this.home = home;
    }

    public Bean getHihi() {
        return hihi;
    }

    public void setHihi(Bean hihi) {
        this.hihi = hihi;
    }

    public Bean getIms2() {
        return ims2;
    }

    public void setIms2(Bean ims2) {
        this.ims2 = ims2;
    }

    public Bean getMeet() {
        return meet;
    }

    public void setMeet(Bean meet) {
        this.meet = meet;
    }

    public Bean getShare() {
        return share;
    }

    public void setShare(Bean share) {
        this.share = share;
    }

    public Bean getApi() {
        return api;
    }

    public void setApi(Bean api) {
        this.api = api;
    }

    public Bean getSp() {
        return sp;
    }

    public void setSp(Bean sp) {
        this.sp = sp;
    }

    public Bean getNewapi() {
        return newapi;
    }

    public void setNewapi(Bean newapi) {
        this.newapi = newapi;
    }

    public Bean getNewim() {
        return newim;
    }

    public void setNewim(Bean newim) {
        this.newim = newim;
    }

    public Bean getNewsInfo() {
        return newsInfo;
    }

    public void setNewsInfo(Bean newsInfo) {
        this.newsInfo = newsInfo;
    }

    /**
     * Because this is an inner (non-static) class, each instance is tied to an enclosing
     * ServerInfoBean. It keeps an endpoint's parts separately, and getUrl rebuilds the address
     * from them.
     */
    public class Bean implements Serializable {
        private String url;
        private String hash;
        private String protocol;
        private String host;
        private int port;

        public String getUrl() {
            if (!TextUtils.isEmpty(hash)) {
                return protocol + "://" + host + ":" + port + hash;
            } else {
                return protocol + "://" + host + ":" + port + "/";
            }
        }

        /**
         * The value stored here is not read by getUrl, so setting it does not change the address
         * that getUrl returns.
         */
        public void setUrl(String url) {
            this.url = url;
        }

        public String getHash() {
            return hash;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        public String getProtocol() {
            return protocol;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        /**
         * An unset port stays 0, so getUrl then writes ":0" into the address.
         */
        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }
    }
}
