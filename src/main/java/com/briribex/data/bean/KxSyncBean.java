/*
 * Pairs a user and an int sync type with the last sync time. Until set, synctype and timeline read
 * 0 and userid reads null.
 */
package com.briribex.data.bean;

import com.briribex.common.bean.BaseBean;

/**
 * 同步时间点：the last sync time (timeline) of one sync type for a user.
 */
public class KxSyncBean extends BaseBean {

    private String userid;
    private int synctype;
    /**
     * A long, so time values beyond the int range fit.
     */
    private long timeline;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getSynctype() {
        return synctype;
    }

    public void setSynctype(int synctype) {
        this.synctype = synctype;
    }

    public long getTimeline() {
        return timeline;
    }

    public void setTimeline(long timeline) {
        this.timeline = timeline;
    }
}
