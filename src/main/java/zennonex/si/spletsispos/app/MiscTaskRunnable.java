/*
 * Runs one of four unrelated one-argument tasks, casting the single target to whatever the chosen
 * task expects. Selector 0 expects an UpdateUIListener to notify, 1 an InstancaBlagajne, 2 a
 * String array for startApplication, and any other value a String for invokeBroadcastMessage.
 */
package zennonex.si.spletsispos.app;

import zennonex.si.spletsispos.prijava.InstancaBlagajne;

public final class MiscTaskRunnable implements Runnable {

    public final int selector;
    /**
     * A target of the wrong type for the selector throws ClassCastException inside run(), not at
     * construction.
     */
    public final Object target;

    public MiscTaskRunnable(final Object target, final int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.selector) {
            case 0:
                ((WorldlineTimPlugin.UpdateUIListener) this.target).notifyRequestCompleted();
                break;
            case 1:
                AppBO.updateUniqueSignatureDelayed((InstancaBlagajne) this.target);
                break;
            case 2:
                BlagajnaPos.startApplication((String[]) this.target);
                break;
            default:
                WebServer.invokeBroadcastMessage((String) this.target);
                break;
        }
    }

}
