/*
 * Holds a mall message payload: display text, an image path, a message type, a URL parameter
 * string and an optional nested Good with product details. The Javadoc sample shows the expected
 * JSON shape. Every value is stored as given, with no parsing or checks, and a Good can only exist
 * attached to a MallData instance.
 */
package com.garlafen.bean;

public class MallData {

    /**
     * extendData : {"title":"测试商品发布","subtitle":"测试商品发布测试商品发布测试商品发布","img":"eleg/7/rettfrh.jpg","urlparam":"a30001#d|d11","msgtype":"a30","good":{"specname":"色彩：橙色; 数量::1个;","price":"60.00","a2uprice":"60.00","gdimg":"2018/dr8zc/%E6%B5%8B%E8%AF%95%E6%B5%8B%E8%AF%9512.jpg","gdname":"测试名字12"}}
     */

    private String title;
    private String subtitle;
    private String img;
    private String msgtype;
    /**
     * Kept as one opaque string; nothing here splits it into its parts.
     */
    private String urlparam;
    private Good good;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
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

    public Good getGood() {
        return good;
    }

    public void setGood(Good good) {
        this.good = good;
    }

    /**
     * Non-static inner class, so each Good keeps a hidden reference to the MallData it belongs to
     * and needs one to be constructed.
     */
    private class Good {

        /**
         * specname : 色彩：橙色; 数量::1个;
         * price : 60.00
         * a2uprice : 60.00
         * gdimg : 2018/dr8zc/%E6%B5%8B%E8%AF%95%E6%B5%8B%E8%AF%9512.jpg
         * gdname : 测试名字12
         */

        private String a2ucoinimg;
        private String gdname;
        private String gdimg;
        private String specname;
        /**
         * Held as a double while the sample sends the amount as text such as 60.00; a binary
         * double cannot hold every decimal amount exactly.
         */
        private double a2uprice;

        public String getGdname() {
            return gdname;
        }

        public void setGdname(String gdname) {
            this.gdname = gdname;
        }

        public String getGdimg() {
            return gdimg;
        }

        public void setGdimg(String gdimg) {
            this.gdimg = gdimg;
        }

        public String getSpecname() {
            return specname;
        }

        public void setSpecname(String specname) {
            this.specname = specname;
        }


        public double getA2uprice() {
            return a2uprice;
        }

        public void setA2uprice(double a2uprice) {
            this.a2uprice = a2uprice;
        }

        public String getA2ucoinimg() {
            return a2ucoinimg;
        }

        public void setA2ucoinimg(String a2ucoinimg) {
            this.a2ucoinimg = a2ucoinimg;
        }
    }
}
