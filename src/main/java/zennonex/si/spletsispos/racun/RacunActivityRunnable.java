package zennonex.si.spletsispos.racun;

/**
 * Runnable that puts the default text back on the mini display when run.
 */
public final class RacunActivityRunnable implements Runnable {
   @Override
   public final void run() {
      RacunActivity.defaultMiniDisplayText();
   }
}
