package com.zenbevel.ichat.view.datepicker;

import android.content.Context;

/**
 * The day picker of the search screen's time filter ({@link CustomDatePicker}).
 */
public class CustomDateSearchTimePicker extends CustomDatePicker {

    public CustomDateSearchTimePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        super(context, handler, startDate, endDate);
    }
}
