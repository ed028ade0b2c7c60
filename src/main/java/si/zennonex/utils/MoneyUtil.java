/*
 * Builds BigDecimal money amounts from text and formats them for the sl-SI locale, rounding half
 * up; parsing accepts a comma as decimal separator, and printing goes through NumberFormat on the
 * double value.
 */
package si.zennonex.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class MoneyUtil 
{
	private final static Currency EUR = Currency.getInstance("EUR");
	
	final private static RoundingMode	DEFAULT_ROUNDING 	= RoundingMode.HALF_UP;
	final private static Locale			DEFAULT_LOCALE	= new Locale("sl","SI");
	
	public static BigDecimal createMoney(String decimal)
	{
		// The comma becomes a dot, so "12,345" is read as 12.345 and rounded to 12.35.
		decimal = decimal.replace(',', '.');
		return new BigDecimal(decimal).setScale(2,DEFAULT_ROUNDING);
	}
	
	public static String print(BigDecimal val)
	{
		// Null prints as zero. The value keeps its own scale but shows at least two decimals, so
		// 1.5 prints "1,50" and 1.125 prints "1,125".
		if(val==null) val =  new BigDecimal("0");
		final NumberFormat nf = NumberFormat.getNumberInstance(DEFAULT_LOCALE);
		final int dec = val.scale()<2?2:val.scale();
		nf.setMinimumFractionDigits(dec);
		nf.setMaximumFractionDigits(dec);
		return nf.format(val.doubleValue());
	}
	
	public static String printCurrency(BigDecimal val)
	{
		// Currency symbol and placement come from the sl-SI locale, always with two decimals.
		final NumberFormat nf = NumberFormat.getCurrencyInstance(DEFAULT_LOCALE);
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		return nf.format(val.doubleValue());		
	}
	
	public static BigDecimal createMoney(String decimal, int decimals)
	{
		decimal = decimal.replace(',', '.');
		return new BigDecimal(decimal).setScale(decimals,DEFAULT_ROUNDING);
	}
	
	public static BigDecimal createMoney(BigDecimal decimal, int decimals)
	{
		return decimal.setScale(decimals,DEFAULT_ROUNDING);
	}
	
	public static String print(BigDecimal val, int decimals)
	{
		if(val==null) val =  new BigDecimal("0");
		final NumberFormat nf = NumberFormat.getNumberInstance(DEFAULT_LOCALE);
		// Rounding half up on the BigDecimal fixes the digits before the double conversion, so
		// 2.345 with two decimals prints "2,35".
		val = val.setScale(decimals, DEFAULT_ROUNDING);
		nf.setMinimumFractionDigits(decimals);
		nf.setMaximumFractionDigits(decimals);
		return nf.format(val.doubleValue());
	}
	
}
