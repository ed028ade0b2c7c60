package zennonex.si.spletsispos.racun;

/**
 * Runnable that calls RacunActivity.runDeferred() when run.
 */
public final class RacunActivityRunnable implements Runnable {
   @Override
   public final void run() {
      RacunActivity.defaultMiniDisplayText();
   }
}
