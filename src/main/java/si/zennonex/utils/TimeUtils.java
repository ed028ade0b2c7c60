/*
 * Formats a duration in milliseconds as text such as "1 dan, 1 ura, 1 min, 1 sek", stepping from a
 * larger to a smaller TimeUnit.
 */
package si.zennonex.utils;

import java.util.concurrent.TimeUnit;

public class TimeUtils {

	public static String formatMillis(long millis, TimeUnit start, TimeUnit stop) 
	{
		StringBuilder sb = new StringBuilder();
		TimeUnit u = start;
		long _millis = millis;
		    
	    // Steps down TimeUnit ordinals, which run from NANOSECONDS up to DAYS, so start must not
	    // be below stop. E.g. 90061000 ms from DAYS to SECONDS takes 1 day, leaving 3661000, then
	    // 1 hour, 1 minute and 1 second.
	    while (_millis > 0) {
	        long res = u.convert(_millis, TimeUnit.MILLISECONDS);
	        if (res > 0) {
	        	_millis -= u.toMillis(res);
	        	sb.append(res);
	        	sb.append(" ");
	        	String name = u.name().toLowerCase();
	        	// A count of 1 drops the trailing "s"; translate maps the singular and plural
	        	// forms to the same label.
	        	if(res<2) name = name.substring(0, name.length()-1);
	        	sb.append(translate(name));
	        	sb.append(", ");
	        }
	        if(u==stop) break;
	        u = TimeUnit.values()[u.ordinal()-1];
	    }
	    // Zero, negative or too-short durations add no part and return "Pravkar".
	    if(sb.lastIndexOf(", ")<0) return "Pravkar";
	    sb.setLength(sb.length()-2);
	    return sb.toString();
	}
	

	private static String translate(String s)
	{
		switch (s) {
		case "hour":
		case "hours":
			return "ura";
		case "day":
		case "days":
			return "dan";
		case "second":
		case "seconds":
			return "sek";
		case "minute":
		case "minutes":
			return "min";
		default:
			return s;
		}
	}
}
