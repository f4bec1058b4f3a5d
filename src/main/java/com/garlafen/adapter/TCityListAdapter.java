package com.garlafen.adapter;

import com.zenbevel.ichat.bean.address.City;

/**
 * Rows of the city picker; the Chinese name is shown, the other name when it has none.
 */
public class TCityListAdapter extends TAddressItemAdapter<City> {

    public TCityListAdapter() {
        super(-1);
    }

    @Override
    protected String labelOf(City item) {
        return pick(item.getCname(), item.getName());
    }
}
