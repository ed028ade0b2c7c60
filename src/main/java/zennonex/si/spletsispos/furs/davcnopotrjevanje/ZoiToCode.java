/*
 * Turns a hex ZOI, a number and a timestamp into one decimal digit string that ends in a check
 * digit. main prints a single sample.
 */
package zennonex.si.spletsispos.furs.davcnopotrjevanje;

import java.math.BigInteger;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ZoiToCode {
	public static void main(String[] args) throws ParseException {
		DateFormat df = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
		System.out.println(new ZoiToCode().convert("3024e56bf1ddd2e7eeb5715c6859a913", 12345678L, df.parse("15.08.2015 10:13:32")));
	}

	public String convert(String zoi, Long zoinum, Date zoitime) {
		DateFormat dfDate = new SimpleDateFormat("yyMMddHHmmss");
		// hex ZOI as decimal, left-padded with zeros to 39 digits
		BigInteger bi = new BigInteger(zoi, 16);
		String strzoi = bi.toString();
		// Left-pads to 39 digits. A 32-hex-digit value is at most 2^128−1, which has 39 decimal
		// digits, so the width is fixed; longer input stays unpadded. For example, "ff" gives 255,
		// which becomes 36 zeros followed by 255.
		if(strzoi.length()<39) {
			StringBuilder sb = new StringBuilder();
			for(int i = strzoi.length(); i<39;i++)
				sb.append("0");
			
			strzoi = sb.toString() + strzoi;
		}
		
		// check digit: sum of all digits modulo 10
		char[] cpn = (strzoi + zoinum + dfDate.format(zoitime)).toCharArray();
		int sum = 0;
		
		for(char num : cpn) {
			sum += Integer.parseInt(String.valueOf(num));
		}
		
		// Digits that sum to 147 give a check digit of 7.
		int verifyNum = sum % 10;
		
		return strzoi + zoinum + dfDate.format(zoitime) + verifyNum;
	}
}
