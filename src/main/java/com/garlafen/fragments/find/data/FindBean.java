/*
 * Holds one entry of a sectioned list. The title constructor makes a header. The type-and-data
 * constructor makes an item carrying ApplicationShareData. Which constructor is used fixes
 * isHeader.
 */
package com.garlafen.fragments.find.data;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.garlafen.bean.ApplicationShareData;

public class FindBean implements SectionEntity {
    private int type;
    private boolean isHeader;
    private String title;
    private ApplicationShareData applicationShareData;

    public FindBean(String title) {
        this.title = title;
        isHeader = true;
    }

    public FindBean(int type, ApplicationShareData applicationShareData) {
        this.type = type;
        this.applicationShareData = applicationShareData;
        isHeader = false;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean isHeader() {
        return isHeader;
    }

    /**
     * Only isHeader decides the result: -99 for a header, -100 for an item. The separate type
     * field never affects the view type returned here.
     */
    @Override
    public int getItemType() {
        if (isHeader) {
            return -99;
        }
        return -100;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ApplicationShareData getApplicationShareData() {
        return applicationShareData;
    }

    public void setApplicationShareData(ApplicationShareData applicationShareData) {
        this.applicationShareData = applicationShareData;
    }
}
