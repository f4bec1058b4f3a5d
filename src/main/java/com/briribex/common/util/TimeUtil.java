/*
 * Converts between epoch timestamps, Date values and display text, mostly through a fresh
 * SimpleDateFormat per call in the JVM's default time zone and locale. Chat-style labels come from
 * getTimeShowString, which measures a timestamp against local day boundaries and falls back to a
 * weekday name, month-day or full date, with isSameWeekDates and getWeekOfDate as helpers.
 * Duration helpers turn seconds or milliseconds into clock text or Chinese unit text. Shop-hour
 * helpers cut an "HH:mm" opening window into quarter-hour slot strings using the shared min array
 * of minute marks.
 */
package com.briribex.common.util;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {
    /**
     * Minute marks in ascending order; getDefaultTime and getShopOpenTime pick them by position,
     * so index 3 is the last mark of an hour and index 0 is the mark that begins the next hour.
     */
    private static String[] min = {"00", "15", "30", "45"};
    public static boolean isEarly(int days, long currentTs){
        // True when currentTs, in milliseconds, lies more than the given number of whole days in
        // the past; the 24L makes the product long, so large day counts do not overflow int, e.g.
        // days=1 compares the age against 86,400,000 ms.
        return (getNow_millisecond()-currentTs)>days*24L*60*60*1000;
    }
    public static String  getNowString(){
        return Long.toString(new Date().getTime()/1000);
    }
    /**
     * Current epoch seconds, truncated and narrowed to int.
     */
    public static int getNow(){
        return (int) (new Date().getTime()/1000);
    }
    public static long getNow_millisecond(){
        return new Date().getTime();
    }

    // 获取今日0点以及现在的时间，秒
    public static long[] getTsTimes(){
        // Index 0 receives the current time and index 1 today's local midnight, both in whole
        // seconds.
        long[] times = new long[2];
        Calendar calendar = Calendar.getInstance();
        times[0] = calendar.getTimeInMillis()/1000;
        // The millisecond field is left as it is, but the division by 1000 drops it from the
        // result.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        times[1] = calendar.getTimeInMillis()/1000;
        return times;
    }
    public static int getLsTime(){
        return TimeUtil.getNow();
    }
    public static String getNowDatetime(){
        // Formatted in the JVM default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    // 获取当前时间 使用传入的格式
    public static String getNowDateTime(String dateFormat){
        Date now = new Date();
        SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.getDefault());
        return format.format(now);
    }

    public static String getDateString(long time){
        return getDateTimeString(time, "yyyyMMdd");
    }

    public static String getDateMinuteString(long l){
        return getDateTimeString(l, "yyyy-MM-dd");
    }

    public static String getTimeString(long time){
        return getDateTimeString(time, "HHmmss");
    }

    public static String getTimeMituString(long l){
        return getDateTimeString(l, "HH:mm");
    }
    public static String getTimeToMinuteString(long time){
        return getDateTimeString(time, "yyyy-MM-dd HH:mm");
    }
    public static String getDateTimeString(long time){
        return getDateTimeString(time, "yyyy-MM-dd HH:mm:ss");
    }

    public static  String getDateTimeStringForChat(long time){
        return getTimeShowString(time,false);
    }
    // 获取北京时间
    public static String getBeijingNowTimeString(String format){
        // Both the formatter and the GregorianCalendar use the Asia/Shanghai zone, so the 上午/下午
        // prefix follows Shanghai time even when the default zone differs; AM_PM is 0 before noon.
        TimeZone timeZoneGMT8 = TimeZone.getTimeZone("Asia/Shanghai");
        Date dateGMT8 = new Date(getNow_millisecond());
        SimpleDateFormat sdfAmerica = new SimpleDateFormat(format, Locale.getDefault());
        sdfAmerica.setTimeZone(timeZoneGMT8);

        GregorianCalendar gc=new GregorianCalendar();
        gc.setTimeZone(timeZoneGMT8);
        String ampm = gc.get(Calendar.AM_PM) == 0 ? "上午":"下午";
        return ampm+sdfAmerica.format(dateGMT8);
    }

    /**
     * l is epoch milliseconds, written in the default zone; a malformed pattern makes the
     * SimpleDateFormat constructor throw IllegalArgumentException.
     */
    public static String getDateTimeString(long l, String format) {
        Date d= new Date(l);
        SimpleDateFormat df1 = new SimpleDateFormat(format, Locale.getDefault());
        return df1.format(d);
    }

    // format date + time
    public static String getTimeShowString(String date, String time){
        try{
            // The compact date and time are joined and read as yyyyMMddHHmmss; when that fails,
            // the two pieces come back separated by a space instead.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            long ltime =  sdf.parse(date+time).getTime();
            return getTimeShowString(ltime, false);
        }catch (Exception e){
        }
        return date +" "+time;
    }

    // format date + time
    public static String getShortTimeString(String date, String time){
        try{
            // Same parsing as getTimeShowString(String, String), but isShort=true shows only the
            // clock time for today and only the day label for earlier days.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            long ltime =  sdf.parse(date+time).getTime();
            return getTimeShowString(ltime, true);
        }catch (Exception e){
        }
        return date +" "+time;
    }

    public static String getFavoriteCollectTime(long l){
        Date now = new Date();
        Date date = new Date(l);
        String result = "";

        // Dates on or after January 1 of the current year, at local midnight, lose the year;
        // Date's year argument is offset from 1900, matching what getYear returns.
        if(!date.before(new Date(now.getYear(),0,1))) {
            result = new SimpleDateFormat("MM-dd", Locale.getDefault()).format(date);
        } else {
            result = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
        }
        return result;
    }
    public static String getTimeShowString(long l, boolean isShort){
        String showStr = "";
        Date date = new Date(l);
        Date now = new Date();
        // Today's boundary is local midnight; the two earlier boundaries step back in fixed
        // 24-hour spans from it.
        Date todayBegin = new Date(now.getYear(),now.getMonth(),now.getDate());
        Date yesBegin    = new Date(todayBegin.getTime()-24*60*60*1000);
        Date before0Begin    = new Date(yesBegin.getTime()-24*60*60*1000);

        // Checks run newest first, so each branch only sees dates older than the one before; e.g.
        // with now at 10:00, a time 30 hours ago is before todayBegin (10 h ago) but not before
        // yesBegin (34 h ago), giving 昨天. Future times fall into this first branch.
        if(!date.before(todayBegin)){
            showStr = "";
        }else if(!date.before(yesBegin)){
            showStr = "昨天";
        }else if(!date.before(before0Begin)){
            showStr = "前天";
        }else if(isSameWeekDates(date, now)){
            showStr = getWeekOfDate(date);
        }else if(!date.before(new Date(now.getYear(),0,1))){
            showStr = new SimpleDateFormat("MM-dd", Locale.getDefault()).format(date);
        }else{
            showStr = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
        }

        String time =  new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        // Short form: the time alone for today, the label alone otherwise. Long form: the time
        // alone for today, otherwise label, space and time.
        if(isShort){
            if(!date.before(todayBegin)){
                return time;
            }else{
                return showStr;
            }
        }else{
            if("".equals(showStr)){
                return time;
            }else{
                return showStr + " " + time;
            }

        }
    }

    /**
     * 返回日期是此日期的周几
     *
     * @param date
     * @return 星期几
     */
    public static String getWeekOfDate(Date date) {
        String[] weekDaysName = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the array
        // starting at 星期日.
        int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return weekDaysName[intWeek];
    }

    /**
     * Both strings are read as yyyy-MM-dd HH:mm:ss; the result is (today + m minutes) minus str in
     * milliseconds, e.g. same day, today at 10:00:00, m=30 and str at 10:20:00 gives 600000. A
     * parse failure returns 0, the same value as two equal times.
     */
    public static long addDateMinut(String today,int m,String str) {
        // 按照固定格式生成一个simpledateformate对象
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date startDate = null;
        Date endDate = null;
        try {
            startDate = format.parse(today);
            endDate = format.parse(str);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (startDate == null)
            return 0;
        if (endDate == null)
            return 0;
        int minute = m ;//分钟
        Calendar c = Calendar.getInstance();
        c.setTime(startDate);
        c.add(Calendar.MINUTE, minute);//日期分钟加m
        Date endDate2 = c.getTime();

        return endDate2.getTime() - endDate.getTime();
    }

    // 判断两个时间是否是相同的星期
    public static boolean isSameWeekDates(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);
        // WEEK_OF_YEAR comes from default-locale calendars; weeks are only compared within one
        // year or across adjacent years when the earlier date is in December, because the last
        // days of December can report week 1 of the next year and so match a January date in week
        // 1.
        int subYear = cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);

        if (0 == subYear)// subYear==0,说明是同一年
        {
            if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR))
                return true;
        } else if (1 == subYear && 11 == cal2.get(Calendar.MONTH)) {
            // 如果12月的最后一周横跨来年第一周的话则最后一周即算做来年的第一周
            if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR))
                return true;
        } else if (-1 == subYear && 11 == cal1.get(Calendar.MONTH)) {
            if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR))
                return true;
        }
        return false;
    }

    /**
     * 由毫秒得到秒，四舍五入
     * @param miliseconds
     * @return
     */
    public static long getSecondsByMilliseconds(long miliseconds){
        // Divides as float and rounds half up, e.g. 1500 ms gives 2 and 1499 ms gives 1; the value
        // passes through int before being widened back to long.
        int seconds = new BigDecimal(miliseconds / 1000f).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        return seconds;
    }

    /**
     * 把秒转换为 00:00 的格式
     * @param seconds
     * @return
     */
    public static String secToTime(int seconds){
        // Under an hour the result is mm:ss, e.g. 125 gives "02:05"; from one hour it is hh:mm:ss,
        // e.g. 3725 gives 1 h, 2 min and 5 s, so "01:02:05"; 100 hours or more is capped at
        // "99:59:59".
        if (seconds <= 0)
            return "00:00";
        else {
            int minute = seconds / 60;
            if (minute < 60){
                int second = seconds % 60;
                return unitFormat(minute) + ":" + unitFormat(second);
            }else{
                int hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                int second = seconds - hour * 3600 - minute * 60;
                return unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
    }

    public static String unitFormat(int i){
        String retStr = null;
        // Only 0 to 9 receive a leading zero; negatives and values of 10 or more are written as
        // they are.
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * 以毫秒为单位，但是容许有误差
     * @param totalMilliseconds
     * @return
     */
    public static String getElapseTimeForShow(int totalMilliseconds) {
        StringBuilder showStr = new StringBuilder();
        // Integer division drops the sub-second part, and any total under one second is shown as
        // 1秒.
        int totalSeconds = totalMilliseconds/1000;
        //允许误差，不足1s的，等待1s
        totalSeconds = totalSeconds<1 ? 1:totalSeconds;
        int hour = totalSeconds/3600;
        // Units equal to zero are left out, e.g. 3,661,000 ms gives 1小时1分1秒 and 3,600,000 ms gives
        // just 1小时.
        if(0!=hour){
            showStr.append(hour);
            showStr.append("小时");
        }
        int left_seconds = totalSeconds - hour*3600;
        int minute = left_seconds/60;
        if(0!=minute){
            showStr.append(minute);
            showStr.append("分");
        }
        left_seconds = left_seconds-minute*60;
        if(0!=left_seconds){
            showStr.append(left_seconds);
            showStr.append("秒");
        }
        return showStr.toString();
    }

    /**
     * @param minute 按分钟增加
     * @param day  按天数增加
     * @return
     */
    public static String getCurrentDate(int minute, int day){
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        c.setTime(date);
        // Days are added before minutes, and Calendar.add carries overflow into the larger fields.
        c.add(Calendar.DATE, day);
        c.add(Calendar.MINUTE, minute);
        // Month, day, hour and minute are written without zero padding, so nine minutes past the
        // hour appears as ":9".
        String reminderTime = c.get(Calendar.YEAR)+"-"+(c.get(Calendar.MONTH)+1)+"-"+c.get(Calendar.DATE)+" "+c.get(Calendar.HOUR_OF_DAY)+":"+c.get(Calendar.MINUTE);
        return reminderTime;
    }

    /**
     * 判断时间大小
     * @param DATE1
     * @param DATE2
     * @return
     */
    public static int compare_date(String DATE1, String DATE2) {

        // Returns 1 when DATE1 is later, -1 when earlier, and 0 when they are equal or either
        // string fails to parse.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1.getTime() > dt2.getTime()) {
                return 1;
            } else if (dt1.getTime() < dt2.getTime() ) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * 时间转换
     * @param times
     *@return
     */
    public static String  getTime(String times){
        try {
            // Returns "" when the text cannot be parsed; otherwise the parsed value is rewritten
            // as HH:mm.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd HH:mm:ss");
            Date date = sdf.parse(times);
            SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
            return sdf2.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 判断当前时间是否在营业时间之后
    public static boolean isShopClosed(String shoppingTime){

        boolean isShopOver = true;
        try {
            // Both closing time and the current clock time are parsed as HH:mm on the same base
            // day, so diff is the time left until closing within one day and days always comes out
            // 0.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date d1 = sdf.parse(shoppingTime);
            Date d2 = sdf.parse(sdf.format(new Date()));
            long diff = d1.getTime() - d2.getTime();
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff-days*(1000 * 60 * 60 * 24))/(1000* 60 * 60);
            long minutes = (diff-days*(1000 * 60 * 60 * 24)-hours*(1000* 60 * 60))/(1000* 60);

            // Open (false) when at least an hour remains, or when less than an hour but more than
            // 15 minutes remain; e.g. closing 22:00 at 21:40 leaves 20 min, so open, and at 21:50
            // leaves 10 min, so closed. A passed closing time or a parse failure also gives true.
            if (hours>0) {
                isShopOver =false;
            }else{
                if (minutes>15) {
                    isShopOver = false;
                }
            }


        } catch (ParseException e) {
            e.printStackTrace();
            isShopOver = true;
        }
        return isShopOver;
    }

    /**
     * 默认当前时间
     * @param starttime
     * @return
     */
    public static String getDefaultTime(String starttime,String closetime,boolean isTimeNow){

        // 当前时间半小时后所在的时间段作为默认时间
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        SimpleDateFormat mm = new SimpleDateFormat("mm");

        Date now = new Date();
        // The base time is half an hour from now; when isTimeNow is false it is replaced by
        // starttime, and closetime is not read.
        Date st=new Date(now.getTime()+30*60*1000);
        String hour = sdf.format(st);
        String min = mm.format(st);

        if (!isTimeNow) {
            // starttime must contain a colon, otherwise str[1] throws
            // ArrayIndexOutOfBoundsException.
            String[] str = starttime.split(":");
            hour = str[0];
            min = str[1];
        }

        // 默认的时间
        String htime = "";
        String endtime = "";
        String hmin = "";
        String emin = "";

        for (int i = 0; i < TimeUtil.min.length; i++) {
            // Picks the next quarter slot after the base minute: above 45 gives next hour :00-:15,
            // above 30 gives :45 to next hour :00, above 15 gives :30-:45, otherwise :15-:30; e.g.
            // 10:50 gives "11:00-11:15" and 10:00 gives "10:15-10:30".
            if (Integer.parseInt(min) > Integer.parseInt(TimeUtil.min[3])) {

                hmin = TimeUtil.min[0];
                emin = TimeUtil.min[1];
                // Integer arithmetic drops the formatter's zero padding, so "08" becomes "9" here,
                // while an unchanged hour keeps its padding.
                endtime = String.valueOf(Integer.parseInt(hour)+1);
                htime = endtime;


            }else {

                if (Integer.parseInt(min) > Integer.parseInt(TimeUtil.min[2])) {

                    hmin = TimeUtil.min[3];
                    emin = TimeUtil.min[0];
                    endtime = String.valueOf(Integer.parseInt(hour)+1);
                    htime = hour;

                }else {
                    if (Integer.parseInt(min) > Integer.parseInt(TimeUtil.min[1])) {

                        hmin = TimeUtil.min[2];
                        emin = TimeUtil.min[3];

                    }else {

                        hmin = TimeUtil.min[1];
                        emin = TimeUtil.min[2];

                    }
                    endtime = hour;
                    htime = endtime;
                }

            }
        }
        return htime+":"+hmin+"-"+endtime+":"+emin;
    }

    /**
     * 获取一个商家当天营业时间
     * @param startTime
     * @param closeTime
     * @return
     */
    public static List<String> getShopOpenTime(String startTime, String closeTime, boolean isToday){
        List<String> strings = new ArrayList<>();
        // An empty start or close time yields an empty list.
        if (StringUtil.isEmpty(startTime)){
            return strings;
        }
        if (StringUtil.isEmpty(closeTime)){
            return strings;
        }
        try {
            SimpleDateFormat hh = new SimpleDateFormat("HH");
            SimpleDateFormat mm = new SimpleDateFormat("mm");
            SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");
            SimpleDateFormat nowhhmm = new SimpleDateFormat("HHmm");

            if (isToday) {
                String now_time = nowhhmm.format(new Date());
                String close_time = nowhhmm.format(hhmm.parse(closeTime));

                // Times are compared as HHmm integers, e.g. 2130 against 2145, which orders times
                // within one day; for today, a closing time at or before now yields an empty list.
                if (Integer.parseInt(close_time) <= Integer.parseInt(now_time)) {
                    return strings;
                }
            }

            String ccxfsj = mm.format(hhmm.parse(closeTime));
            String kssj = mm.format(hhmm.parse(startTime));

            String sBegin = hh.format(hhmm.parse(startTime));
            String sEnd = hh.format(hhmm.parse(closeTime));

            int begin = Integer.parseInt(sBegin);
            int end = Integer.parseInt(sEnd);
            int clo = Integer.parseInt(ccxfsj);
            int sta = Integer.parseInt(kssj);
            if (isToday) {
                Date now = new Date();
                Date st=new Date(now.getTime()+30*60*1000);
                String hh1 = hh.format(st);
                String mm1 = mm.format(st);
                int hhh = Integer.parseInt(hh1);
                int mmm = Integer.parseInt(mm1);
                // For today the start moves to half an hour from now when that is later, e.g.
                // opening 09:00 with now plus 30 min at 11:20 gives begin 11 and sta 20.
                if (hhh > begin || (hhh == begin && mmm > sta)) {
                    begin = hhh;
                    sta = mmm;
                }
            }


            // Each hour gives quarter slots from min; in the start hour only marks strictly after
            // sta count, and in the closing hour only marks at least 15 minutes before closing,
            // e.g. start 11:20 gives "11:30-11:45" first and close 14:30 gives "14:15-14:30" last.
            // Hours are printed without padding.
            for (int i = begin;i<=end;i++) {
                for (int k = 0;k<min.length;k++){
                    if (i==begin) {
                        // When begin equals end, the i < end test applies the closing limit inside
                        // the start hour too.
                        if (Integer.parseInt(min[k])>sta && (i < end || Integer.parseInt(min[k])<=clo-15)) {
                            if (k == 0) {
                                strings.add(i + ":" + min[k] + "-" + i + ":" + min[k]);
                            }else {
                                // The :45 slot ends at :00 of the following hour.
                                if (k == min.length - 1) {
                                    strings.add(i + ":" + min[k] + "-" + (i+1) + ":" + min[0]);
                                }else {
                                    strings.add(i + ":" + min[k] + "-" + i + ":" + min[k+1]);
                                }
                            }
                        }
                    }else{
                        if (i==end) {
                            // In the closing hour, e.g. close 14:30 gives clo-15 = 15, so only the
                            // :00 and :15 marks qualify.
                            if (Integer.parseInt(min[k])<=clo-15) {
                                strings.add(i + ":" + min[k] + "-" + i + ":" + min[k + 1]);
                            }
                        }else {
                            if (k == min.length - 1) {
                                strings.add(i + ":" + min[k] + "-" + (i+1) + ":" + min[0]);
                            }else {
                                strings.add(i + ":" + min[k] + "-" + i + ":" + min[k + 1]);
                            }
                        }
                    }

                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strings;
    }

    /**
     * The date text given in the form fromFormat, written in the form toFormat; the text itself
     * when it can't be read in fromFormat, "" for none.
     */
    public static String str2str(String date, String fromFormat, String toFormat) {
        // A null or empty input returns "" before any parsing.
        if (date == null || date.length() == 0) {
            return "";
        }
        try {
            Date d = new SimpleDateFormat(fromFormat, Locale.getDefault()).parse(date);
            return new SimpleDateFormat(toFormat, Locale.getDefault()).format(d);
        } catch (ParseException e) {
            // An unreadable input is returned unchanged, so the result alone does not show whether
            // it was converted.
            return date;
        }
    }

    public static void main(String[] args){
    }

}
