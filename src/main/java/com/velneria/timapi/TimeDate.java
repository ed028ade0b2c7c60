/*
 * Stores a date and time as six integer fields, built from the current time, explicit values, a
 * Calendar, a pattern-parsed string or a saved state. When taken from a Calendar, month follows
 * Calendar's zero-based numbering, and toCalendar passes it straight back. Parsing and formatting
 * both use SimpleDateFormat with the default locale and the shared two-digit-year pivot.
 */
package com.velneria.timapi;

import com.velneria.timapi.internal.TimSavedState;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeDate {
	/**
	 * Two-digit years fall within the hundred years starting here, so yy value 50 reads as 1950
	 * and 30 as 2030; it is built once, at class load, in the default time zone.
	 */
	protected static final Date sharedPivotDate = createSharedPivotDate();

	private static Date createSharedPivotDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, 1949);
		calendar.set(Calendar.MONTH, Calendar.DECEMBER);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		return calendar.getTime();
	}

	private final int m_year;
	private final int m_month;
	private final int m_day;
	private final int m_hour;
	private final int m_minute;
	private final int m_second;

	public TimeDate() {
		this(Calendar.getInstance());
	}
	/**
	 * Month is stored as given, and toCalendar treats it as zero-based; the lenient default
	 * Calendar rolls out-of-range values over, so month 12 becomes the first month of the next
	 * year.
	 */
	public TimeDate(int year, int month, int day, int hour, int minute, int second) {
		m_year = year;
		m_month = month;
		m_day = day;
		m_hour = hour;
		m_minute = minute;
		m_second = second;
	}
	public TimeDate(Calendar calendar) {
		m_year = calendar.get(Calendar.YEAR);
		m_month = calendar.get(Calendar.MONTH);
		m_day = calendar.get(Calendar.DAY_OF_MONTH);
		m_hour = calendar.get(Calendar.HOUR_OF_DAY);
		m_minute = calendar.get(Calendar.MINUTE);
		m_second = calendar.get(Calendar.SECOND);
	}
	/**
	 * Fields missing from the pattern keep SimpleDateFormat's epoch defaults, so pattern HHmmss
	 * yields the epoch date; a non-matching value becomes IllegalArgumentException.
	 */
	public TimeDate(String pattern, String value) {
		Calendar calendar = Calendar.getInstance();
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
			simpleDateFormat.set2DigitYearStart(sharedPivotDate);
			Date date = simpleDateFormat.parse(value);
			calendar.setTime(date);
		} catch (ParseException e) {
			throw new IllegalArgumentException("string does not match format");
		}
		m_year = calendar.get(Calendar.YEAR);
		m_month = calendar.get(Calendar.MONTH);
		m_day = calendar.get(Calendar.DAY_OF_MONTH);
		m_hour = calendar.get(Calendar.HOUR_OF_DAY);
		m_minute = calendar.get(Calendar.MINUTE);
		m_second = calendar.get(Calendar.SECOND);
	}

	public TimeDate(TimSavedState savedState) {
		this.m_year = savedState.getInteger("year");
		this.m_month = savedState.getInteger("month");
		this.m_day = savedState.getInteger("day");
		this.m_hour = savedState.getInteger("hour");
		this.m_minute = savedState.getInteger("minute");
		this.m_second = savedState.getInteger("second");
	}

	public TimSavedState createSavedState(String groupName) {
		TimSavedState savedState = new TimSavedState(groupName);

		savedState.addInteger("year", m_year);
		savedState.addInteger("month", m_month);
		savedState.addInteger("day", m_day);
		savedState.addInteger("hour", m_hour);
		savedState.addInteger("minute", m_minute);
		savedState.addInteger("second", m_second);

		return savedState;
	}

	public String format(String pattern) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
		simpleDateFormat.set2DigitYearStart(sharedPivotDate);
		Calendar calendar = toCalendar();
		return simpleDateFormat.format(calendar.getTime());
	}
	public int getDay() {
		return m_day;
	}
	public int getHour() {
		return m_hour;
	}
	public int getMinute() {
		return m_minute;
	}
	public int getMonth() {
		return m_month;
	}
	public int getSecond() {
		return m_second;
	}
	public int getYear() {
		return m_year;
	}
	/**
	 * Starts from the current time and overwrites six fields, so the millisecond of the call stays
	 * in the result.
	 */
	public Calendar toCalendar() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, m_year);
		calendar.set(Calendar.MONTH, m_month);
		calendar.set(Calendar.DAY_OF_MONTH, m_day);
		calendar.set(Calendar.HOUR_OF_DAY, m_hour);
		calendar.set(Calendar.MINUTE, m_minute);
		calendar.set(Calendar.SECOND, m_second);
		return calendar;
	}
	public String toString() {
		return "" +
				getClass().getCanonicalName() +
				"(" +
				toStringRegular() +
				")";
	}
	public String toStringReceiptDate() {
		return format("ddMMyyyy");
	}
	public String toStringReceiptTime() {
		// A time of 9:05:03 formats as 090503, since HH is the zero-padded 24-hour clock.
		return format("HHmmss");
	}
	public String toStringRegular() {
		return format("ddMMyyyy HHmmss");
	}
}
