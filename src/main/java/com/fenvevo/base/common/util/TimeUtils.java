package com.fenvevo.base.common.util;

import j$.util.DesugarTimeZone;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import logging.Logger;

public class TimeUtils {

    public static final long SECONDS_TO_MILLISECONDS = 1000;

    private static DateFormat sLocaleShortDateFormat;
    private static DateFormat sLocaleTimeFormat;
    private static DateFormat sLocaleDateFormat;
    private static SimpleDateFormat sLocaleDayMonthNameFormat;
    private static SimpleDateFormat sLocaleWeekNameFormat;
    private static SimpleDateFormat sLocaleMonthYearFormat;

    /**
     * Locale.US keeps the output the same on every device locale. The time zone is not set, so the
     * default zone applies.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static final SimpleDateFormat DAY_MONTH_YEAR_FORMAT = new SimpleDateFormat("dd.MM.yyyy", Locale.US);

    public static final SimpleDateFormat GMT_FORMAT_FULL = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
    public static final SimpleDateFormat GMT_FORMAT_FULL_MILLI = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZ", Locale.US);

    private static final SimpleDateFormat GMT_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    static {
        // These formats always use GMT, whatever the device zone is.
        GMT_FORMAT_FULL.setTimeZone(DesugarTimeZone.getTimeZone("GMT"));
        GMT_FORMAT_FULL.setLenient(true);
        GMT_FORMAT_FULL_MILLI.setTimeZone(DesugarTimeZone.getTimeZone("GMT"));
        GMT_FORMAT_FULL_MILLI.setLenient(true);

        GMT_FORMAT.setTimeZone(DesugarTimeZone.getTimeZone("GMT"));
        GMT_FORMAT.setLenient(true);
    }

    /**
     * @param date date to be parsed
     * @return shortDate string, e.g.: 31.1.14
     */
    public static String formatDateShort(Date date) {
        return formatDateShort(date, null);
    }

    public static String getGMTDateAndTime(long timeInMs) {
        return getGMTDateAndTime(new Date(timeInMs));
    }

    public static String formatDateShort(Date date, TimeZone timeZone) {
        // The shared formatter uses the given zone, or the default zone when none is given.
        sLocaleShortDateFormat.setTimeZone(timeZone != null ? timeZone : TimeZone.getDefault());
        return sLocaleShortDateFormat.format(date);
    }

    /**
     * @param date date to be parsed
     * @return in GMT format, e.g.: 2014-07-08T13:37:00+0000
     */
    public static String getGMTDateAndTime(Date date) {
        return GMT_FORMAT_FULL.format(date);
    }

    public TimeUtils() {
        configChanged();
    }

    /**
     * Will parse the date string to date with milliseconds, e.g. 2016-02-21T08:56:19.013+0000.
     * If the parsing fails with milliseconds will try to parse it without, e.g. 2016-02-21T08:56:19+0000
     * If that parsing fail will return the current date.
     */
    public static Date asDateWithMs(String dateStr) {
        // The Z pattern letter only reads numeric offsets such as +0000, so a trailing literal Z
        // becomes "+0000" first. For example, "2016-02-21T08:56:19.013Z" becomes
        // "2016-02-21T08:56:19.013+0000". Every Z in the string is replaced.
        if (dateStr != null && dateStr.contains("Z")) {
            dateStr = dateStr.replace("Z", "+0000");
        }
        Date date = null;
        if (dateStr != null && !dateStr.isEmpty()) {
            try {
                // The millisecond pattern is tried first. Input without a fraction fails here and
                // is retried below with the seconds-only pattern.
                date = GMT_FORMAT_FULL_MILLI.parse(dateStr);
            } catch (Exception e) {
                try {
                    date = GMT_FORMAT_FULL.parse(dateStr);
                } catch (Exception e1) {
                    Logger.d("asDateWithMs could not parse the input value: " + dateStr, e);
                }
            }
        }
        // Null, empty or unparseable input gives the current time, so this method never returns
        // null.
        if (date == null) {
            return new Date();
        }
        return date;
    }

    /**
     * The locale formatters stay null until this runs, either directly or through the constructor.
     * The static methods that use them throw NullPointerException before that. This picks up the
     * default locale in effect at call time.
     */
    public static void configChanged() {
        sLocaleShortDateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        sLocaleDateFormat = DateFormat.getDateInstance(DateFormat.LONG);
        sLocaleTimeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
        sLocaleMonthYearFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        sLocaleWeekNameFormat = new SimpleDateFormat("EEE ", Locale.getDefault());
        sLocaleDayMonthNameFormat = new SimpleDateFormat("dd MMM", Locale.getDefault());
    }

    /**
     * @param date date to be parsed
     * @return human readable date string, according to the current locale.
     */
    public static String formatDate(Date date) {
        return sLocaleDateFormat.format(date);
    }

    /**
     * @param date date to be parsed
     * @return date string, according to the current locale, e.g.: 12 Apr.
     */
    public static String formatDateDayMonthName(Date date) {
        return sLocaleDayMonthNameFormat.format(date);
    }

    /**
     * @param date date to be parsed
     * @return date string, according to the current locale, e.g.: "18 Apr 2017, 01:00 PM"
     */
    public static String formatDateIn12HrFormat(Date date) {
        // A new formatter is built on every call, so it always uses the current default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy, hh:mm aa", Locale.getDefault());
        try {
            return sdf.format(date);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * @param date date to be parsed
     * @return date string, according to the current locale, e.g.: Thu
     */
    public static String formatDateWeekName(Date date) {
        return sLocaleWeekNameFormat.format(date);
    }

    public static String formatDateWithoutDays(Date date) {
        return sLocaleMonthYearFormat.format(date);
    }

    public static String formatDateWithoutTime(Date date) {
        return DATE_FORMAT.format(date);
    }

    public static String formatDayMonthYear(Date date) {
        return DAY_MONTH_YEAR_FORMAT.format(date);
    }

    /**
     * @param date date to be parsed
     * @return human readable time string, according to the current locale, e.g.: 10:16 AM.
     */
    public static String formatTime(Date date) {
        return sLocaleTimeFormat.format(date);
    }

    /**
     * @return the current time as date and time string in GMT format.
     */
    public static String getCurrentDateAndTime() {
        return GMT_FORMAT_FULL.format(new Date());
    }

    /**
     * This returns the shared instance. configChanged replaces it, so a caller holding the
     * returned object keeps the old locale.
     */
    public static SimpleDateFormat getFormatterDateDayMonthName() {
        return sLocaleDayMonthNameFormat;
    }

    public static SimpleDateFormat getFormatterDateWeekName() {
        return sLocaleWeekNameFormat;
    }

    public static String getGMT() {
        // The offset is taken at the current instant, so daylight saving is included. For +5:30,
        // 19800000 ms gives 330 minutes, which gives "GMT+05:30". For -3:30, -210 minutes gives
        // abs(-3) and abs(-30), so "GMT-03:30".
        int offsetMilli = TimeZone.getDefault().getOffset(new Date().getTime());
        int offsetMinutes = offsetMilli / 1000 / 60;
        int hourOffset = Math.abs(offsetMinutes / 60);
        int minuteOffset = Math.abs(offsetMinutes % 60);
        return String.format(Locale.ENGLISH, offsetMinutes < 0 ? AM : PM, hourOffset, minuteOffset);
    }

    private static final String AM = "GMT-%02d:%02d";
    private static final String PM = "GMT+%02d:%02d";
}
