/*
 * Lists the row kinds of the app home bottom list, each pairing an int view type with a data-type
 * string. The banner, footer and no-data rows use 0, -1 and -2 with an empty data type. Every view
 * type is distinct.
 */
package com.garlafen.fragments.apphome.model;

public enum ItemAppHomeBottomType {

    MSGTYPE_BANNER(0, ""),
    MSGTYPE_FOOTVIEW(-1, ""),
    MSGTYPE_NODATA(-2, ""),

    MSGTYPE_LIVES(1, "live"),
    MSGTYPE_CIRCLES(2, "circle"),
    MSGTYPE_ADVERTS(3, "advert"),
    MSGTYPE_GOODS(4, "good"),
    MSGTYPE_NEWSS(5, "news", "limgrtitle"),
    MSGTYPE_TIMGBTITLE(6, "videonews", "timgbtitle"),
    MSGTYPE_RECOMMEND(7, "recommend"),
    MSGTYPE_SYSTEM(24, "system"),
    MSGTYPE_H5(25, "h5"),


    MSGTYPE_RECOMMENTIMES(8, "recommentTimes"),
    MSGTYPE_RECOMMENTNEWS(9, "recommentNews");

    private int viewType;
    private String dataType;

    public String getStyle() {
        return style;
    }

    /**
     * Null for every entry built with the two-argument constructor, so only MSGTYPE_NEWSS and
     * MSGTYPE_TIMGBTITLE have a style.
     */
    private String style;



    ItemAppHomeBottomType(int viewType, String dataType) {
        this.viewType = viewType;
        this.dataType = dataType;
    }

    ItemAppHomeBottomType(int viewType, String dataType,String style) {
        this.viewType = viewType;
        this.dataType = dataType;
        this.style=style;
    }


    /**
     * Values are not sequential; system and h5 use 24 and 25.
     */
    public int getViewType() {
        return viewType;
    }

    public String getDataType() {
        return dataType;
    }



}
