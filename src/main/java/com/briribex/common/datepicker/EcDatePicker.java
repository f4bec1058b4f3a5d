/*
 * A horizontal date and time picker built from six NumberPicker wheels (year, month, day, hour,
 * minute and second), all backed by one Calendar. setDate writes a Date into the calendar and
 * copies its fields onto the wheels. When the user turns a wheel, onValueChange writes that field
 * back into the calendar and resizes the next smaller wheel. It then calls notifyDateChanged,
 * which passes the listener a formatted string and the six numbers. Every wheel starts GONE, and
 * only setFormat makes wheels VISIBLE; the styling setters apply one value to all six wheels and
 * return this for chaining.
 */
package com.briribex.common.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.briribex.common.util.ScreenUtil;
import com.briribex.common.util.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器
 */
public class EcDatePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {
    /**
     * The only store of the selected date and time. The getters read from it, not from the wheels,
     * and every wheel change is written here before the listener is called.
     */
    private Calendar mCalendar;

    /**
     * Created in onInitDatePickNumberLayout, so these wheels are null until init has run from the
     * constructor.
     */
    private NumberPicker mYearPicker;
    private NumberPicker mMonthPicker;
    private NumberPicker mDayOfMonthPicker;

    private NumberPicker mHourOfDayPicker;
    private NumberPicker mMinutePicker;
    private NumberPicker mSecondPicker;

    /**
     * Optional. While it is null, wheel changes still update the calendar but nobody is notified.
     */
    private OnDateChangedListener mOnDateChangedListener;

    /**
     * 日期格式化
     */
    private String format;


    public EcDatePicker(Context context) {
        // Passes null attrs so that views built in code go through the same init as views inflated
        // from XML.
        this(context, null);
    }

    public EcDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init runs after super so the wheel row can be added as a child of this already
        // constructed layout.
        init();
    }

    /*
	 *  初始化日期选择器布局
	 */
    private View onInitDatePickNumberLayout() {

        // Inner row that holds the six wheels; it is the only child ever added to this view.
        LinearLayout container = new LinearLayout(getContext());

        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        container.setOrientation(LinearLayout.HORIZONTAL);

        // All six wheels share this one LayoutParams object, so editing it changes every wheel.
        // Each wheel has width WRAP_CONTENT and weight 1, so the visible wheels split the spare
        // width evenly while GONE wheels take no space.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        layoutParams.leftMargin = ScreenUtil.dip2px(8);
        layoutParams.rightMargin = ScreenUtil.dip2px(8);

        mYearPicker = new NumberPicker(getContext());
        mYearPicker.setLayoutParams(layoutParams);
        mYearPicker.setPadding(ScreenUtil.dip2px(16), ScreenUtil.dip2px(16), ScreenUtil.dip2px(16), ScreenUtil.dip2px(16));
        // Stays hidden until setFormat finds the matching pattern letters.
        mYearPicker.setVisibility(GONE);
        // This initial value is overwritten when init calls setDate, which sets every wheel's
        // current number from the calendar.
        mYearPicker.setCurrentNumber(1900);
        // The year range 1900 to 2100 is fixed here; neither setDate nor onValueChange changes it.
        mYearPicker.setEndNumber(2100);
        mYearPicker.setRowNumber(3);
        mYearPicker.setStartNumber(1900);
        mYearPicker.setTextSize(22);
        mYearPicker.setTextSuffix("年");
        mYearPicker.setVerticalSpacing(36);

        mMonthPicker = new NumberPicker(getContext());
        mMonthPicker.setLayoutParams(layoutParams);
        mMonthPicker.setPadding(ScreenUtil.dip2px(16), ScreenUtil.dip2px(16), ScreenUtil.dip2px(16), ScreenUtil.dip2px(16));
        mMonthPicker.setVisibility(GONE);
        mMonthPicker.setCurrentNumber(16);
        mMonthPicker.setEndNumber(12);
        mMonthPicker.setRowNumber(3);
        mMonthPicker.setStartNumber(1);
        mMonthPicker.setTextSize(22);
        mMonthPicker.setTextSuffix("月");
        mMonthPicker.setVerticalSpacing(36);

        mDayOfMonthPicker = new NumberPicker(getContext());
        mDayOfMonthPicker.setLayoutParams(layoutParams);
        mDayOfMonthPicker.setPadding(ScreenUtil.dip2px(16), ScreenUtil.dip2px(16), ScreenUtil.dip2px(16), ScreenUtil.dip2px(16));
        mDayOfMonthPicker.setVisibility(GONE);
        mDayOfMonthPicker.setCurrentNumber(11);
        // 31 is only the starting end; setDate and setKeepingDayOfMonth replace it with the length
        // of the selected month.
        mDayOfMonthPicker.setEndNumber(31);
        mDayOfMonthPicker.setRowNumber(3);
        mDayOfMonthPicker.setStartNumber(1);
        mDayOfMonthPicker.setTextSize(22);
        mDayOfMonthPicker.setTextSuffix("日");
        mDayOfMonthPicker.setVerticalSpacing(36);

        mHourOfDayPicker = new NumberPicker(getContext());
        mHourOfDayPicker.setLayoutParams(layoutParams);
        mHourOfDayPicker.setPadding(ScreenUtil.dip2px(16), ScreenUtil.dip2px(16), ScreenUtil.dip2px(16), ScreenUtil.dip2px(16));
        mHourOfDayPicker.setVisibility(GONE);
        mHourOfDayPicker.setCurrentNumber(13);
        // setDate replaces this end with the calendar's actual maximum hour of day.
        mHourOfDayPicker.setEndNumber(24);
        mHourOfDayPicker.setRowNumber(3);
        mHourOfDayPicker.setStartNumber(0);
        mHourOfDayPicker.setTextSize(22);
        mHourOfDayPicker.setTextSuffix("时");
        mHourOfDayPicker.setVerticalSpacing(36);

        mMinutePicker = new NumberPicker(getContext());
        mMinutePicker.setLayoutParams(layoutParams);
        mMinutePicker.setPadding(ScreenUtil.dip2px(16), ScreenUtil.dip2px(16), ScreenUtil.dip2px(16), ScreenUtil.dip2px(16));
        mMinutePicker.setVisibility(GONE);
        mMinutePicker.setCurrentNumber(12);
        mMinutePicker.setEndNumber(59);
        mMinutePicker.setRowNumber(3);
        mMinutePicker.setStartNumber(0);
        mMinutePicker.setTextSize(22);
        mMinutePicker.setTextSuffix("分");
        mMinutePicker.setVerticalSpacing(36);

        mSecondPicker = new NumberPicker(getContext());
        mSecondPicker.setLayoutParams(layoutParams);
        mSecondPicker.setPadding(ScreenUtil.dip2px(16), ScreenUtil.dip2px(16), ScreenUtil.dip2px(16), ScreenUtil.dip2px(16));
        mSecondPicker.setVisibility(GONE);
        mSecondPicker.setCurrentNumber(12);
        mSecondPicker.setEndNumber(59);
        mSecondPicker.setRowNumber(3);
        mSecondPicker.setStartNumber(0);
        mSecondPicker.setTextSize(22);
        mSecondPicker.setTextSuffix("秒");
        mSecondPicker.setVerticalSpacing(36);

        // The order of addView fixes the left-to-right order of the wheels on screen.
        container.addView(mYearPicker);
        container.addView(mMonthPicker);
        container.addView(mDayOfMonthPicker);
        container.addView(mHourOfDayPicker);
        container.addView(mMinutePicker);
        container.addView(mSecondPicker);

        return container;
    }

    /*
	 *  初始化日期选择器
	 */
    private void init() {
        // The layout has to exist first, because the next lines and setDate dereference the wheel
        // fields.
        addView(onInitDatePickNumberLayout());

        mYearPicker.setOnValueChangeListener(this);
        mMonthPicker.setOnValueChangeListener(this);
        mDayOfMonthPicker.setOnValueChangeListener(this);

        mHourOfDayPicker.setOnValueChangeListener(this);
        mMinutePicker.setOnValueChangeListener(this);
        mSecondPicker.setOnValueChangeListener(this);

        // Calendar.getInstance gives the current time in the default time zone and locale, so the
        // wheels open on "now". No listener is attached yet, and setDate never notifies anyway.
        mCalendar = Calendar.getInstance();
        setDate(mCalendar.getTime());
    }

    /**
     * Sets the selection from code. It updates the calendar and the wheels but does not call
     * notifyDateChanged, so the listener only hears about user changes to the wheels.
     */
    public EcDatePicker setDate(Date date) {
        mCalendar.setTime(date);

        // The wheel ends are taken from the month that contains the new date. For example, for
        // 2024-02-10 the day wheel ends at 29, and that end is set before the current numbers are
        // written.
        mDayOfMonthPicker.setEndNumber(mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        mHourOfDayPicker.setEndNumber(mCalendar.getActualMaximum(Calendar.HOUR_OF_DAY));

        int year = mCalendar.get(Calendar.YEAR);
        // Calendar months run from 0 to 11, so 1 is added here for the wheel; the month branch of
        // onValueChange subtracts it again.
        int month = mCalendar.get(Calendar.MONTH) + 1;
        int dayOfMonth = mCalendar.get(Calendar.DAY_OF_MONTH);

        mYearPicker.setCurrentNumber(year);
        mMonthPicker.setCurrentNumber(month);
        mDayOfMonthPicker.setCurrentNumber(dayOfMonth);

        int hourOfDay = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = mCalendar.get(Calendar.MINUTE);
        int second = mCalendar.get(Calendar.SECOND);

        mHourOfDayPicker.setCurrentNumber(hourOfDay);
        mMinutePicker.setCurrentNumber(minute);
        mSecondPicker.setCurrentNumber(second);
        return this;
    }

    /*
	 * @see NumberPicker.OnValueChangeListener#onValueChange(NumberPicker, int, int)
	 */
    @Override
    public void onValueChange(NumberPicker numberPicker, int oldNumber, int newNumber) {
        // Each picker writes its own field into the calendar (year and month also keep the day
        // within the new month's length), then resizes the range of the
        // next smaller unit from the updated calendar. Changing the year or the month can change
        // the month's length, e.g. switching 2023 to 2024 with February selected raises the day
        // end from 28 to 29.
        if (numberPicker == mYearPicker) {
            setKeepingDayOfMonth(Calendar.YEAR, newNumber);
        } else if (numberPicker == mMonthPicker) {
            // The wheel shows 1 to 12 while Calendar.MONTH expects 0 to 11, so selecting 3 stores
            // 2.
            setKeepingDayOfMonth(Calendar.MONTH, newNumber - 1);
        } else if (numberPicker == mDayOfMonthPicker) {
            mCalendar.set(Calendar.DAY_OF_MONTH, newNumber);
            mHourOfDayPicker.setEndNumber(mCalendar.getActualMaximum(Calendar.HOUR_OF_DAY));
        }
        else if (numberPicker == mHourOfDayPicker){
            mCalendar.set(Calendar.HOUR_OF_DAY, newNumber);
            mMinutePicker.setEndNumber(mCalendar.getActualMaximum(Calendar.MINUTE));
        }
        else if (numberPicker == mMinutePicker){
            mCalendar.set(Calendar.MINUTE, newNumber);
            mSecondPicker.setEndNumber(mCalendar.getActualMaximum(Calendar.SECOND));
        }else if (numberPicker == mSecondPicker){
            mCalendar.set(Calendar.SECOND, newNumber);
        }
        // Every call ends here, whichever branch ran, and the listener receives the calendar's
        // state after the update.
        notifyDateChanged();
    }

    /**
     * Changes the year or the month without letting Calendar's lenient overflow carry the day into
     * the next month. The old day is saved, the day is parked on 1, the field is changed, and the
     * saved day is then clamped to the new month's length. For example, with 31 January 2023
     * selected, picking February gives max 28, so both the calendar and the day wheel land on 28.
     */
    private void setKeepingDayOfMonth(int field, int value) {
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        // If the day stayed at 31, a change to February would be computed as 3 March, and
        // getActualMaximum would report March's 31 days.
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        mCalendar.set(field, value);
        int max = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        mCalendar.set(Calendar.DAY_OF_MONTH, Math.min(day, max));
        // The wheel is not linked to the calendar, so its end and its selection have to be set by
        // hand to match the clamped day.
        mDayOfMonthPicker.setEndNumber(max);
        mDayOfMonthPicker.setCurrentNumber(Math.min(day, max));
    }

    /**
     * 时间日期监听
     */
    public interface OnDateChangedListener {
        /**
         * Here month is 1 to 12, as the getters return it, and date is the selection formatted
         * with the pattern set by setFormat, or with the full date-time pattern when none is set.
         */
        void onDateChanged(EcDatePicker datePicker,String date, int year, int month, int dayOfMonth, int hourOfDay, int minute, int second);
    }

    /**
     * 设置时间日期监听
     *
     * @param onDateChangedListener 监听器
     * @return DatePicker
     */
    public EcDatePicker setOnDateChangedListener(OnDateChangedListener onDateChangedListener) {
        // Replaces any earlier listener; passing null stops notifications.
        this.mOnDateChangedListener = onDateChangedListener;
        return this;
    }

    /*
	 *  通知年月日时间发生改变
	 */
    private void notifyDateChanged() {
        if (mOnDateChangedListener != null) {

            //转换成标准的日期格式
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date;
            try {
                // Builds a "yyyy-MM-dd HH:mm:ss" string from the calendar fields, with each field
                // after the year passed through TimeUtil.unitFormat, and parses it back into a
                // Date so it can be reformatted with the caller's pattern.
                date = simpleDateFormat.parse(getYear() + "-" + TimeUtil.unitFormat(getMonth()) + "-" + TimeUtil.unitFormat(getDayOfMonth())
                        +" "+TimeUtil.unitFormat(getHourOfDay())+":"+TimeUtil.unitFormat(getMinute())+":"+TimeUtil.unitFormat(getSecond()));
            } catch (ParseException e) {
                e.printStackTrace();
                // If parsing fails, the current time is formatted instead, so in that case the
                // string can disagree with the six numbers passed next to it.
                date = new Date();
            }
            // 未设置格式时按完整日期时间格式输出
            SimpleDateFormat currentSimpleDateFormat = new SimpleDateFormat(format != null ? format : "yyyy-MM-dd HH:mm:ss");

            // The numeric arguments are read again from the calendar through the getters, not
            // taken from the string.
            mOnDateChangedListener.onDateChanged(this,currentSimpleDateFormat.format(date), getYear(), getMonth(), getDayOfMonth(), getHourOfDay(), getMinute(),getSecond());
        }
    }

    public int getYear() {
        return mCalendar.get(Calendar.YEAR);
    }

    public int getMonth() {
        // Converts Calendar's zero-based month to 1 to 12, for example March gives 2 + 1 = 3.
        return mCalendar.get(Calendar.MONTH) + 1;
    }

    public int getDayOfMonth() {
        return mCalendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getHourOfDay() {
        return mCalendar.get(Calendar.HOUR_OF_DAY);
    }
    public int getMinute() {
        return mCalendar.get(Calendar.MINUTE);
    }
    public int getSecond() {
        return mCalendar.get(Calendar.SECOND);
    }

    /**
     * 设置声音
     *
     * @param sound 声音
     * @return DatePicker
     * @see NumberPicker#setSoundEffect(Sound)
     */
    public EcDatePicker setSoundEffect(Sound sound) {
        // Applies the same Sound to every wheel, including hidden ones, so wheels revealed later
        // behave the same way.
        mYearPicker.setSoundEffect(sound);
        mMonthPicker.setSoundEffect(sound);
        mDayOfMonthPicker.setSoundEffect(sound);
        mHourOfDayPicker.setSoundEffect(sound);
        mMinutePicker.setSoundEffect(sound);
        mSecondPicker.setSoundEffect(sound);
        return this;
    }

    /**
     * 设置声音开关
     *
     * @param enabled 声音开关
     */
    @Override
    public void setSoundEffectsEnabled(boolean enabled) {
        // Sets this layout's own flag as well as each wheel's, so all seven views share one
        // setting.
        super.setSoundEffectsEnabled(enabled);
        mYearPicker.setSoundEffectsEnabled(enabled);
        mMonthPicker.setSoundEffectsEnabled(enabled);
        mDayOfMonthPicker.setSoundEffectsEnabled(enabled);
        mHourOfDayPicker.setSoundEffectsEnabled(enabled);
        mMinutePicker.setSoundEffectsEnabled(enabled);
        mSecondPicker.setSoundEffectsEnabled(enabled);
    }

    /*
	 *  设置数字选择器显示行数
	 */
    public EcDatePicker setRowNumber(int rowNumber) {
        // Styles hidden wheels too, so whatever setFormat reveals later matches the visible
        // wheels.
        mYearPicker.setRowNumber(rowNumber);
        mMonthPicker.setRowNumber(rowNumber);
        mDayOfMonthPicker.setRowNumber(rowNumber);
        mHourOfDayPicker.setRowNumber(rowNumber);
        mMinutePicker.setRowNumber(rowNumber);
        mSecondPicker.setRowNumber(rowNumber);
        return this;
    }

    /*
	 * 设置数字选择器文字大小
	 */
    public EcDatePicker setTextSize(float textSize) {
        mYearPicker.setTextSize(textSize);
        mMonthPicker.setTextSize(textSize);
        mDayOfMonthPicker.setTextSize(textSize);
        mHourOfDayPicker.setTextSize(textSize);
        mMinutePicker.setTextSize(textSize);
        mSecondPicker.setTextSize(textSize);
        return this;
    }

    /*
	 * 设置上下按钮标识文字大小
	 */
    public EcDatePicker setFlagTextSize(float textSize) {
        mYearPicker.setFlagTextSize(textSize);
        mMonthPicker.setFlagTextSize(textSize);
        mDayOfMonthPicker.setFlagTextSize(textSize);
        mHourOfDayPicker.setFlagTextSize(textSize);
        mMinutePicker.setFlagTextSize(textSize);
        mSecondPicker.setFlagTextSize(textSize);
        return this;
    }

    /*
	 *  设置数字选择器文字颜色
	 */
    public EcDatePicker setTextColor(int textColor) {
        mYearPicker.setTextColor(textColor);
        mMonthPicker.setTextColor(textColor);
        mDayOfMonthPicker.setTextColor(textColor);
        mHourOfDayPicker.setTextColor(textColor);
        mMinutePicker.setTextColor(textColor);
        mSecondPicker.setTextColor(textColor);
        return this;
    }

    /*
	 *  设置上下按钮标识文字颜色
	 */
    public EcDatePicker setFlagTextColor(int textColor) {
        mYearPicker.setFlagTextColor(textColor);
        mMonthPicker.setFlagTextColor(textColor);
        mDayOfMonthPicker.setFlagTextColor(textColor);
        mHourOfDayPicker.setFlagTextColor(textColor);
        mMinutePicker.setFlagTextColor(textColor);
        mSecondPicker.setFlagTextColor(textColor);
        return this;
    }

    /*
	 *  设置数字选择器背景色
	 */
    public EcDatePicker setBackground(int backgroundColor) {
        // Colors this layout itself and also each wheel. Taking an int, this method overloads
        // View.setBackground(Drawable) rather than overriding it.
        super.setBackgroundColor(backgroundColor);
        mYearPicker.setBackground(backgroundColor);
        mMonthPicker.setBackground(backgroundColor);
        mDayOfMonthPicker.setBackground(backgroundColor);
        mHourOfDayPicker.setBackground(backgroundColor);
        mMinutePicker.setBackground(backgroundColor);
        mSecondPicker.setBackground(backgroundColor);

        return this;
    }

    //设置格式化显示日期
    public void setFormat(String format) {
        // Kept for notifyDateChanged, which formats the listener's date string with it.
        this.format = format;
        if (format!=null){
            // Plain substring checks that follow the case of SimpleDateFormat letters, so "MM"
            // (month) and "mm" (minute) are told apart. For example, "yyyy-MM-dd" reveals three
            // wheels and "HH:mm" reveals two. A lone "yy" does not reveal the year wheel.
            int formatYearStart = format.indexOf("yyyy");
            int formatMonthStart = format.indexOf("MM");
            int formatDayStart = format.indexOf("dd");
            int formatHHStart = format.indexOf("HH");
            int formatmmStart = format.indexOf("mm");
            int formatssStart = format.indexOf("ss");

            // The branches only ever set VISIBLE, so calling again with a shorter pattern leaves
            // wheels from an earlier call showing.
            if (formatYearStart>=0)
                mYearPicker.setVisibility(VISIBLE);
            if (formatMonthStart>=0)
                mMonthPicker.setVisibility(VISIBLE);
            if (formatDayStart>=0)
                mDayOfMonthPicker.setVisibility(VISIBLE);
            if (formatHHStart>=0)
                mHourOfDayPicker.setVisibility(VISIBLE);
            if (formatmmStart>=0)
                mMinutePicker.setVisibility(VISIBLE);
            if (formatssStart>=0)
                mSecondPicker.setVisibility(VISIBLE);
        }else {
            // A null format shows all six wheels, and notifyDateChanged then formats with the full
            // date-time pattern.
            mYearPicker.setVisibility(VISIBLE);
            mDayOfMonthPicker.setVisibility(VISIBLE);
            mMonthPicker.setVisibility(VISIBLE);
            mHourOfDayPicker.setVisibility(VISIBLE);
            mMinutePicker.setVisibility(VISIBLE);
            mSecondPicker.setVisibility(VISIBLE);
        }
    }

}
