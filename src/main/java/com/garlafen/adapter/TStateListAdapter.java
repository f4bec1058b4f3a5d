package com.garlafen.adapter;

import com.zenbevel.ichat.bean.address.State;

/**
 * Rows of the state picker; the Chinese name is shown, the other name when it has none.
 */
public class TStateListAdapter extends TAddressItemAdapter<State> {

    public TStateListAdapter() {
        super(-1);
    }

    @Override
    protected String labelOf(State item) {
        return pick(item.getCname(), item.getName());
    }
}
