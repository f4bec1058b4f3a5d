/*
 * Wraps a list of Info entries, each pairing a user id string with an integer sum_tjval, as the
 * sample comment shows.
 */
package com.garlafen.bean;

import java.util.List;

public class CircleInfo {

    private List<Info> tjList;

    public List<Info> getTjList() {
        return tjList;
    }

    public void setTjList(List<Info> tjList) {
        this.tjList = tjList;
    }

    /**
     * Inner rather than static, so each Info is tied to a CircleInfo instance; its two fields are
     * package-private.
     */
    public class Info{

        /**
         * sum_tjval : 1
         */

        int sum_tjval;
        String userid;

        public int getSum_tjval() {
            return sum_tjval;
        }

        public void setSum_tjval(int sum_tjval) {
            this.sum_tjval = sum_tjval;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
