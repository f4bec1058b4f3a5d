package com.garlafen.event;

/**
 * Posted when data shown by a screen changed elsewhere; type names what (e.g. "cancel_business_card_collection").
 */
public class FragmentDataEvent {
    private String type;

    public String getType() {
        return type;
    }

    public FragmentDataEvent(String type) {
        this.type = type;
    }
}
