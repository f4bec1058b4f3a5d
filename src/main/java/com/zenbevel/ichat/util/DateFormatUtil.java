/*
 * Holds two shared patterns: a full date with 24-hour time, and a date only.
 */
package com.zenbevel.ichat.util;

/**
 * Date patterns for SimpleDateFormat.
 */
public class DateFormatUtil {

    public static final String yMd_Hms = "yyyy-MM-dd HH:mm:ss";

    public static final String _yyyy_MM_dd = "yyyy-MM-dd";
}
