package si.zennonex.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the register: days without their time, accounting-day bounds, and the text form in
 * which the database keeps timestamps.
 */
public class DatumUtils {

	/**
	 * The form of timestamp columns (date_kre and the like).
	 */
	public static String isoDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(date);
	}

	/**
	 * The same day at 00:00:00.000.
	 */
	public static Date clearTime(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	public static boolean isSameDay(Date d1, Date d2) {
		return clearTime(d1).equals(clearTime(d2));
	}

	/**
	 * True when d1 falls on a day before d2's.
	 */
	public static boolean isBeforeDay(Date d1, Date d2) {
		return clearTime(d1).before(clearTime(d2));
	}

	/**
	 * Bounds of the accounting days from od to doo (or od alone when doo is null): [0] the start of
	 * od's day, [1] the start of the day after doo's, both moved by obracunskaUra hours, the hour
	 * at which an accounting day begins. The lower bound is inclusive, the upper exclusive.
	 */
	public static Date[] obracunskiDatum(Date od, Date doo, int obracunskaUra) {
		Calendar from = Calendar.getInstance();
		from.setTime(clearTime(od));
		from.add(Calendar.HOUR_OF_DAY, obracunskaUra);
		Calendar to = Calendar.getInstance();
		to.setTime(clearTime(doo != null ? doo : od));
		to.add(Calendar.DAY_OF_MONTH, 1);
		to.add(Calendar.HOUR_OF_DAY, obracunskaUra);
		return new Date[] { from.getTime(), to.getTime() };
	}
}
