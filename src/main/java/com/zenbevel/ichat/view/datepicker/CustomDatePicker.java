package com.zenbevel.ichat.view.datepicker;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Picks a day between a first and a last time ("yyyy-MM-dd HH:mm"). The picked day comes back
 * to the handler as "yyyy-MM-dd HH:mm" at the start of the day.
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String PATTERN = "yyyy-MM-dd HH:mm";

    private final Context context;
    private final ResultHandler handler;
    private final Calendar start;
    private final Calendar end;
    private boolean loop = true;

    public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        this.context = context;
        this.handler = handler;
        this.start = parse(startDate, 0);
        this.end = parse(endDate, System.currentTimeMillis());
    }

    private static Calendar parse(String text, long fallback) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(fallback);
        if (text == null) {
            return c;
        }
        String[] patterns = {PATTERN, "yyyy-MM-dd"};
        for (String p : patterns) {
            try {
                Date d = new SimpleDateFormat(p, Locale.US).parse(text.trim());
                if (d != null) {
                    c.setTime(d);
                    return c;
                }
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return c;
    }

    /**
     * Whether the day, month and year lists wrap around at their ends. The platform's calendar
     * picker keeps to the first and last day either way.
     */
    public void setIsLoop(boolean isLoop) {
        this.loop = isLoop;
    }

    public boolean isLoop() {
        return loop;
    }

    /**
     * Opens the picker on the given day ("yyyy-MM-dd", with or without a time), kept within the
     * first and last day.
     */
    public void show(String time) {
        Calendar selected = parse(time, end.getTimeInMillis());
        if (selected.before(start)) {
            selected = (Calendar) start.clone();
        }
        if (selected.after(end)) {
            selected = (Calendar) end.clone();
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(year, month, dayOfMonth, 0, 0);
                if (handler != null) {
                    handler.handle(new SimpleDateFormat(PATTERN, Locale.US).format(picked.getTime()));
                }
            }
        }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(start.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(end.getTimeInMillis());
        dialog.show();
    }
}
