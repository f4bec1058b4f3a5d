/*
 * Holds one area as an id, a name and a nested list of areas of the same type, so a whole region
 * tree is one object graph.
 */
package com.briribex.data.bean;

import com.briribex.common.bean.BaseBean;

import java.util.List;

/**
 * 地区（省/市/区）：its id (aid), name and the areas under it.
 */
public class CityBean extends BaseBean {

    private String aid;
    private String areaname;
    /**
     * Null until set. A leaf area may carry no list at all.
     */
    private List<CityBean> itemlist;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public List<CityBean> getItemlist() {
        return itemlist;
    }

    public void setItemlist(List<CityBean> itemlist) {
        this.itemlist = itemlist;
    }
}
