/*
 * Holds the home search result as four lists, one per kind of hit, each filled and read through
 * plain setters and getters. News and goods hits use the nested NewsList and GoodsList types,
 * moments use PublicMessage and collected emojis use CollectionEvery. The getters return the
 * stored lists themselves, and a list that was never set reads as null, not as an empty list. The
 * nested types add their own string fields on top of BaseInfo.
 */
package com.garlafen.data;

import com.tormenia.baselib.app.BaseInfo;
import com.zenbevel.ichat.bean.circle.PublicMessage;
import com.zenbevel.ichat.bean.collection.CollectionEvery;
import java.util.List;

/**
 * The result of the home search: news, goods, moments and collected emojis that match.
 */
public class HomeSearchData {
    private List<NewsList> newsList;
    private List<GoodsList> goodsList;
    /**
     * Moment hits reuse the moments type PublicMessage, so they can be shown with the same data
     * the moments screens use.
     */
    private List<PublicMessage> msgList;
    /**
     * Emoji hits are held as CollectionEvery items, the same type as the user's collected emojis.
     */
    private List<CollectionEvery> emojiList;

    public List<NewsList> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<NewsList> newsList) {
        this.newsList = newsList;
    }

    public List<GoodsList> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsList> goodsList) {
        this.goodsList = goodsList;
    }

    public List<PublicMessage> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<PublicMessage> msgList) {
        this.msgList = msgList;
    }

    public List<CollectionEvery> getEmojiList() {
        return emojiList;
    }

    public void setEmojiList(List<CollectionEvery> emojiList) {
        this.emojiList = emojiList;
    }

    /**
     * A news hit.
     */
    public static class NewsList extends BaseInfo {
        private String title;
        private String img;
        /**
         * urlparam is stored as the raw string given, with no parsing or checks here; GoodsList
         * keeps its own urlparam of the same kind.
         */
        private String urlparam;
        /**
         * Both times are plain strings, so no date format is enforced or converted in this class.
         */
        private String datetime;
        private String realeasetime;
        /** Card layout: "limgrtitle" (picture left) or "timgbtitle" (pictures above); empty = picture left. */
        private String style;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUrlparam() {
            return urlparam;
        }

        public void setUrlparam(String urlparam) {
            this.urlparam = urlparam;
        }

        public String getDatetime() {
            return datetime;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public String getRealeasetime() {
            return realeasetime;
        }

        public void setRealeasetime(String realeasetime) {
            this.realeasetime = realeasetime;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }
    }

    /**
     * A goods hit.
     */
    public static class GoodsList extends BaseInfo {
        /**
         * Goods hits keep only a name, an image address and the url parameter, all as strings with
         * the gd prefix on the first two.
         */
        private String gdname;
        private String gdimg;
        private String urlparam;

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

        public String getUrlparam() {
            return urlparam;
        }

        public void setUrlparam(String urlparam) {
            this.urlparam = urlparam;
        }
    }

    /**
     * A collected emoji hit.
     */
    public static class EmojiList extends BaseInfo {
        /**
         * The nested emoji type keeps just an id and an image address, both as strings.
         */
        private String emojiId;
        private String url;

        public String getEmojiId() {
            return emojiId;
        }

        public void setEmojiId(String emojiId) {
            this.emojiId = emojiId;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
