/*
 * Holds one page of friend relations together with its paging numbers. It makes no checks:
 * pageData may be null, and the counts are whatever was set.
 */
package com.zenbevel.ichat.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's friends (pageIndex from 0 of pageCount, total friends in all).
 */
public class ArrayFriend implements Serializable {
    private int pageIndex;
    private int pageCount;
    private int total;
    /**
     * Each entry names the other user and this user's relation to them.
     */
    private List<AttentionUser> pageData;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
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

    public List<AttentionUser> getPageData() {
        return pageData;
    }

    public void setPageData(List<AttentionUser> pageData) {
        this.pageData = pageData;
    }

}
