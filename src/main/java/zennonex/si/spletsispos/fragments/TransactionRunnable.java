/*
 * Runs one deferred action chosen by mode, carrying a target and a data value whose types depend
 * on that mode. Modes 0 and 1 call saveCopyInfo on a TransakcijaFragment with a RacunVO. Mode 2
 * sends a DnevniZakljucek through an IzmenaToggleFragment, mode 3 searches emails in a
 * RacunEpostaFragment, and any other mode passes both values to a static RacunPreviewFragment
 * method.
 */
package zennonex.si.spletsispos.fragments;

import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.model.DnevniZakljucek;

public final class TransactionRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final Object data;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ((TransakcijaFragment) target).saveCopyInfo((RacunVO) data);
                return;
            case 1:
                ((TransakcijaFragment) target).saveCopyInfo((RacunVO) data);
                return;
            case 2:
                ((IzmenaToggleFragment) target).sendZakljucekToBackOffice((DnevniZakljucek) data);
                return;
            case 3:
                ((RacunEpostaFragment) target).searchEmails((CharSequence) data);
                return;
            default:
                // Here target holds a String rather than an object, matching what the two-argument
                // constructor stores.
                RacunPreviewFragment.ignoreCopyPrint((RacunVO) data, (String) target);
                return;
        }
    }

    /**
     * Fixes the mode at 4 and stores the string in target, which is why the default branch casts
     * target to String.
     */
    public TransactionRunnable(RacunVO racunVO, String copyPrinterList) {
        this.mode = 4;
        this.data = racunVO;
        this.target = copyPrinterList;
    }

    /**
     * The caller must pair the mode with matching target and data types; a mismatch fails with
     * ClassCastException only when run executes.
     */
    public TransactionRunnable(int mode, Object target, Object data) {
        this.mode = mode;
        this.target = target;
        this.data = data;
    }
}
