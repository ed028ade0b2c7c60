/*
 * JE_VODJA and POPUST_ODSTOTEK_ID alias JE_ODPRT, so all equal 1.
 */
package zennonex.si.spletsispos.v2;

public class PopustVO {

    public static final Integer JE_ODPRT = 1;
    public static final Integer JE_VODJA = JE_ODPRT;
    public static final Integer POPUST_ODSTOTEK_ID = JE_VODJA;
    public static final Integer POPUST_ZNESEK_ID = 2;

}
