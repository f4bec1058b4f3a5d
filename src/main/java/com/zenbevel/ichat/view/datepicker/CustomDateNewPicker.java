package com.zenbevel.ichat.view.datepicker;

import android.content.Context;

/**
 * The day picker of the registration screens ({@link CustomDatePicker}).
 */
public class CustomDateNewPicker extends CustomDatePicker {

    public CustomDateNewPicker(Context context, ResultHandler handler, String startDate, String endDate) {
        super(context, handler, startDate, endDate);
    }
}
