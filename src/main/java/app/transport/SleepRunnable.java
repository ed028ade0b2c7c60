/*
 * Blocks the running thread for two seconds and prints the stack trace if interrupted.
 */
package app.transport;

public final class SleepRunnable implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
