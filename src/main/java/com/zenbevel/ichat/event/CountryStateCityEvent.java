package com.zenbevel.ichat.event;

/**
 * Posted by the address pickers when an address was chosen: step 1 from the city list, 2 from the
 * state list, 3 from the country list.
 */
public class CountryStateCityEvent {
    public final int step;

    public CountryStateCityEvent(int step) {
        this.step = step;
    }
}
