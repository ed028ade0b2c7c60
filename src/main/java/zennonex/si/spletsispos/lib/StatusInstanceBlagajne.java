package zennonex.si.spletsispos.lib;

/**
 * Values of InstancaBlagajne.activeStatus (column active_status). 1 is the register in working
 * order, as the v8 database update sets it.
 */
public final class StatusInstanceBlagajne {

    public static final Integer OK = 1;

    private StatusInstanceBlagajne() {
    }
}
