package com.briribex.common.area.adapter;

import android.content.Context;

import com.briribex.data.bean.CityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of an area wheel: the names of the areas of a list.
 */
public class ArrayWheelAdapter {

    private final Context context;
    private final List<CityBean> items;

    public ArrayWheelAdapter(Context context, List<CityBean> items) {
        this.context = context;
        this.items = items == null ? new ArrayList<>() : items;
    }

    public int getItemsCount() {
        return items.size();
    }

    /** The name shown for the item, "" outside the list. */
    public String getItemText(int index) {
        if (index < 0 || index >= items.size() || items.get(index) == null) {
            return "";
        }
        String name = items.get(index).getAreaname();
        return name == null ? "" : name;
    }
}
