package T3;

import java.io.IOException;
import java.util.Arrays;

import S3.PrinterServiceProxy;

/**
 * Stand-in for SerialInputOutputManager of usb-serial-for-android, under the shrunk name the tree
 * imports: run() reads the port until stop() or an error, and hands each chunk read to the
 * listener; an error ends the loop and goes to onRunError.
 */
public class IoRunner implements Runnable {

    private static final int READ_TIMEOUT = 200;

    private final PrinterServiceProxy port;
    private final IoListener listener;
    private volatile boolean running = true;

    public IoRunner(PrinterServiceProxy port, IoListener listener) {
        this.port = port;
        this.listener = listener;
    }

    public void stop() {
        running = false;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[4096];
        try {
            if (port == null) {
                throw new IOException("Port not open");
            }
            while (running) {
                int len = port.read(buffer, READ_TIMEOUT);
                if (len > 0) {
                    listener.onNewData(Arrays.copyOf(buffer, len));
                }
            }
        } catch (Exception e) {
            running = false;
            listener.onRunError(e);
        }
    }
}
