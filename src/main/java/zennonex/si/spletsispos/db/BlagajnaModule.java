/*
 * Empty module whose adapter attaches the injection entry-point list to it.
 */
package zennonex.si.spletsispos.db;

public class BlagajnaModule {
}
