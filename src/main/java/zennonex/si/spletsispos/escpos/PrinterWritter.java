package zennonex.si.spletsispos.escpos;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The byte channel to a printer. Writes are queued in order on one background thread, so callers
 * on the main thread never block on the device; internalWrite does the device's own part.
 */
public abstract class PrinterWritter {

    private static final String TAG = "PrinterWritter";

    private boolean initialized = false;

    private final ExecutorService exec = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, TAG);
        t.setDaemon(true);
        return t;
    });

    protected abstract void internalWrite(byte[] data) throws IOException;

    protected abstract void internalFlush() throws IOException;

    protected abstract void internalClose() throws IOException;

    /**
     * Sends the init sequence the first time only.
     */
    public void init(final byte[] data) {
        if (!initialized) {
            write(data);
            initialized = true;
        }
    }

    public void write(String sValue) {
        write(sValue.getBytes());
    }

    public void write(final byte[] data) {
        exec.execute(() -> {
            try {
                internalWrite(data);
            } catch (Exception e) {
                Log.e(TAG, "write", e);
            }
        });
    }

    public void flush() {
        exec.execute(() -> {
            try {
                internalFlush();
            } catch (Exception e) {
                Log.e(TAG, "flush", e);
            }
        });
    }

    public void close() {
        exec.execute(() -> {
            try {
                internalClose();
            } catch (Exception e) {
                Log.e(TAG, "close", e);
            }
        });
        exec.shutdown();
    }
}
