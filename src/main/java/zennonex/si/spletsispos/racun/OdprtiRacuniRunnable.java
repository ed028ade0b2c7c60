/*
 * Wraps three follow-up actions of OdprtiRacuniFragment as a Runnable so they can be posted to run
 * later, with the mode picking which one.
 */
package zennonex.si.spletsispos.racun;

public final class OdprtiRacuniRunnable implements Runnable {
    public final int mode;
    public final OdprtiRacuniFragment fragment;

    public OdprtiRacuniRunnable(OdprtiRacuniFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Mode 0 clears the list and 1 refreshes after a combine; any other value runs the
        // combine-error refresh.
        switch(mode) {
            case 0:
                OdprtiRacuniFragment.clearRacuniList(fragment);
                break;
            case 1:
                OdprtiRacuniFragment.refreshAfterCombine(fragment);
                break;
            default:
                OdprtiRacuniFragment.refreshAfterCombineError(fragment);
                break;
        }
    }
}
