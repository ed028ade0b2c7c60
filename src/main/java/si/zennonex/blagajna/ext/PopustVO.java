/*
 * Integer constants with no instances: the first three all equal 1 through chained aliases, and
 * POPUST_ZNESEK_ID equals 2.
 */
package si.zennonex.blagajna.ext;

public class PopustVO {
	
	public static final Integer JE_ODPRT = 1;
	public static final Integer JE_VODJA = JE_ODPRT;
	public static final Integer POPUST_ODSTOTEK_ID = JE_VODJA;
	public static final Integer POPUST_ZNESEK_ID = 2;

}
