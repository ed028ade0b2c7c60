/*
 * Sleeps waitTime milliseconds on the calling thread, then clears BlagajnaOnlineClient's flag; an
 * interrupt throws and skips the disconnect.
 */
package zennonex.si.spletsispos.ws;

import java.util.concurrent.Callable;

public class OnInactiveCallable implements Callable<Void> {

    private long waitTime;

    public OnInactiveCallable(final int waitTime) {
        this.waitTime = waitTime;
    }

    @Override
    public Void call() throws Exception {
        Thread.sleep(waitTime);
        BlagajnaOnlineClient.disconnect();
        return null;
    }


}
