package zennonex.si.spletsispos.app;

/**
 * Runs one of four static BlagajnaPos routines on the stored instance. The selector picks the
 * routine: 0 initializeDevices, 1 closeDevices, 2 refreshViews, and any other value startSync. The
 * selector is final, so each instance always runs the same routine.
 */
public final class BlagajnaPosRunnable implements Runnable {

    public final int selector;
    public final BlagajnaPos pos;

    public BlagajnaPosRunnable(final BlagajnaPos pos, final int selector) {
        this.selector = selector;
        this.pos = pos;
    }

    @Override
    public void run() {
        switch (this.selector) {
            case 0:
                BlagajnaPos.initializeDevices(this.pos);
                break;
            case 1:
                BlagajnaPos.closeDevices(this.pos);
                break;
            case 2:
                BlagajnaPos.refreshViews(this.pos);
                break;
            default:
                BlagajnaPos.startSync(this.pos);
                break;
        }
    }

}
