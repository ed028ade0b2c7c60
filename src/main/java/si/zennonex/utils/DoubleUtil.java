/*
 * Converts between Double values and text that uses a comma as decimal separator, through one
 * static DecimalFormat set up once at class load; each method works on a clone, so per-call
 * settings never change the shared format.
 */
package si.zennonex.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;

import org.apache.log4j.Logger;

public class DoubleUtil 
{
	private static final Logger		log		= Logger.getLogger( DoubleUtil.class );
	
	private static final DecimalFormat df        	= new DecimalFormat();
	
	static {
		final DecimalFormatSymbols dfs 		= new DecimalFormatSymbols();
		dfs.setDecimalSeparator(',');
		df.setDecimalFormatSymbols(dfs);
		// Caps output at seven fraction digits, which print(Double) keeps, so 1.123456789 prints
		// as 1,1234568.
		df.setMaximumFractionDigits(7);
	}
	
	public static Double from(String s)
	{
		try {
			// parse yields a Long or a Double, so its toString is parsed again: "3,25" gives 3.25
			// and "12" gives 12.0. Unparseable text is logged and gives null.
			return Double.valueOf( ((DecimalFormat) df.clone()).parse(s).toString() );
		} catch (ParseException e) {
			log.error("", e);
		}
		return null;
	}
	
	public static String print(Double v)
	{
		if(v != null) {
			DecimalFormat myfmt = (DecimalFormat) df.clone(); 
			myfmt.setMinimumFractionDigits(0);
			return myfmt.format(v);
			
		} 
		// A null value prints as "0"; the decnum overload does the same.
		return "0";
	}
	
	public static String print(Double v, int decnum)
	{
		if(v != null) {
			DecimalFormat myfmt = (DecimalFormat) df.clone(); 
			myfmt.setMinimumFractionDigits(decnum);
			myfmt.setMaximumFractionDigits(decnum);
			return myfmt.format(v);
			
		} 
		return "0";
	}
	

}
