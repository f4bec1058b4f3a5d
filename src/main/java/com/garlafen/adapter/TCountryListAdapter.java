package com.garlafen.adapter;

import com.zenbevel.ichat.bean.address.Country;

/**
 * Rows of the country picker; the Chinese name is shown, the other name when it has none.
 */
public class TCountryListAdapter extends TAddressItemAdapter<Country> {

    public TCountryListAdapter(int selected) {
        super(selected);
    }

    @Override
    protected String labelOf(Country item) {
        return pick(item.getCname(), item.getName());
    }
}
