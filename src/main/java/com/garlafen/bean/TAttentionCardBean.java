package com.garlafen.bean;

import java.util.List;

/**
 * One page of the cards of the login user's friends, as the card service returns it in "data":
 * paging counters and one entry per card.
 */
public class TAttentionCardBean {
    private int pageIndex;
    private int pageSize;
    private int pageCount;
    private int total;
    private List<PageDataBean> pageData;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /** The entries of the page; never null. */
    public List<PageDataBean> getPageData() {
        if (pageData == null) {
            pageData = new java.util.ArrayList<>();
        }
        return pageData;
    }

    public void setPageData(List<PageDataBean> pageData) {
        this.pageData = pageData;
    }

    /**
     * One entry of the page: the card and the friend it belongs to.
     */
    public static class PageDataBean {
        private String userId;
        private String nickName;
        private String avatarUrl;
        private TCardBean userCard;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public TCardBean getUserCard() {
            return userCard;
        }

        public void setUserCard(TCardBean userCard) {
            this.userCard = userCard;
        }
    }
}
