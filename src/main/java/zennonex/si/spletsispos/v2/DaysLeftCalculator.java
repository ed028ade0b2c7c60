/*
 * Measures the time from now until a given date, in whole days or in milliseconds, and a past date
 * gives a negative result.
 */
package zennonex.si.spletsispos.v2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DaysLeftCalculator {

	public static long calc(Date dateTo) {
		// A null date counts as no time left.
		if(dateTo == null)
			return 0L;
		new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		Date dateFrom = new Date();
		long differenceInTime = dateTo.getTime() - dateFrom.getTime();
		// toDays truncates toward zero, so a date 36 hours ahead gives 1 and a date 36 hours past
		// gives -1.
		long days = TimeUnit.MILLISECONDS.toDays(differenceInTime);
		return days;
	}
	
	public static long calcToMs(Date dateTo) {
        if(dateTo == null)
            return 0L;
        new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date dateFrom = new Date();
        long differenceInTime = dateTo.getTime() - dateFrom.getTime();
        return differenceInTime;
    }

}
