/*
 * Plain holder for a name, a resource id and a value.
 */
package zennonex.si.spletsispos.transaction;

public class ArtikelInfo {
    public String naziv;
    public int resId;
    public String vrednost;
}
