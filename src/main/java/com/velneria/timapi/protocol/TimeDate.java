/*
 * Immutable date and time held as six int fields, with the month zero-based as in Calendar. It is
 * built from the current time, a Calendar, explicit parts, or a string parsed with a
 * SimpleDateFormat pattern. It is formatted by rebuilding a Calendar in toCalendar, and both
 * parsing and formatting use the default locale and the shared two-digit-year pivot.
 */
package com.velneria.timapi.protocol;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeDate {

	private final int year;
	private final int month;
	private final int day;
	private final int hour;
	private final int minute;
	private final int second;
	/**
	 * Created once at class load in the default time zone. Two-digit years then fall in the
	 * hundred years starting at this pivot, so "99" parses as 1999 and "10" as 2010.
	 */
	protected final static Date sharedPivotDate = createSharedPivotDate();

	public TimeDate() {
		this(Calendar.getInstance());
	}
	
	private static Date createSharedPivotDate() {
		Calendar pivotCal = Calendar.getInstance();
		pivotCal.set(Calendar.YEAR, 1949);
		pivotCal.set(Calendar.MONTH, Calendar.DECEMBER);
		pivotCal.set(Calendar.DAY_OF_MONTH, 1);
		pivotCal.set(Calendar.HOUR_OF_DAY, 0);
		pivotCal.set(Calendar.MINUTE, 0);
		pivotCal.set(Calendar.SECOND, 0);
		return pivotCal.getTime();
	}

	public String format(String formatString) {
		SimpleDateFormat sdf = new SimpleDateFormat(formatString, Locale.getDefault());
		sdf.set2DigitYearStart(TimeDate.sharedPivotDate);
		return sdf.format(toCalendar().getTime());
	}

	public int getDay() {
		return day;
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}

	public int getMonth() {
		return month;
	}

	public int getSecond() {
		return second;
	}

	public int getYear() {
		return year;
	}

	public Calendar toCalendar() {
		// Starts from the current time and overwrites the six fields, so milliseconds are those of
		// the call. The lenient Calendar rolls out-of-range fields over; e.g. month 12 becomes
		// January of the next year.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, this.year);
		cal.set(Calendar.MONTH, this.month);
		cal.set(Calendar.DAY_OF_MONTH, this.day);
		cal.set(Calendar.HOUR_OF_DAY, this.hour);
		cal.set(Calendar.MINUTE, this.minute);
		cal.set(Calendar.SECOND, this.second);
		return cal;
	}

	@Override
	public String toString() {
		return toStringRegular();
	}

	public String toStringReceiptDate() {
		return format("ddMMyyyy");
	}

	public String toStringReceiptTime() {
		return format("HHmmss");
	}

	public String toStringRegular() {
		return format("ddMMyyyy HHmmss");
	}

	/**
	 * No field is checked. The month uses Calendar's zero-based numbering, so 0 is January.
	 */
	public TimeDate(int year, int month, int day, int hour, int minute, int second) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
		this.second = second;
	}

	public TimeDate(Calendar calendar) {
		this.year = calendar.get(Calendar.YEAR);
		this.month = calendar.get(Calendar.MONTH);
		this.day = calendar.get(Calendar.DAY_OF_MONTH);
		this.hour = calendar.get(Calendar.HOUR_OF_DAY);
		this.minute = calendar.get(Calendar.MINUTE);
		this.second = calendar.get(Calendar.SECOND);
	}

	/**
	 * Fields the pattern lacks fall back to SimpleDateFormat defaults rather than the current
	 * time, so with "HHmmss" the date lands on the epoch day. A ParseException becomes an
	 * unchecked IllegalArgumentException.
	 */
	public TimeDate(String formatString, String dateString) {
		Calendar defaultCal = Calendar.getInstance();
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(formatString, Locale.getDefault());
			sdf.set2DigitYearStart(TimeDate.sharedPivotDate);
			defaultCal.setTime(sdf.parse(dateString));
		} catch (ParseException e) {
			throw new IllegalArgumentException("string does not match format");
		}
		this.year = defaultCal.get(Calendar.YEAR);
		this.month = defaultCal.get(Calendar.MONTH);
		this.day = defaultCal.get(Calendar.DAY_OF_MONTH);
		this.hour = defaultCal.get(Calendar.HOUR_OF_DAY);
		this.minute = defaultCal.get(Calendar.MINUTE);
		this.second = defaultCal.get(Calendar.SECOND);
	}

}
