/*
 * Serves one local-socket client at a time on a named LocalServerSocket and relays bytes both ways
 * for its ConnectionManager owner. run binds the socket, counts down the owner's start latch, then
 * alternates between accepting a client and reading from it. Each read of up to 8192 bytes is
 * copied and put on the owner's rxQueue. write sends the blocks it receives from the transmit
 * thread to the client. A peer whose uid differs from this process is closed at once. End of
 * stream, a read error or the thread's exit closes the streams and dispatches message 4920 to the
 * owner's handler.
 */
package app.bridge;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.os.Message;
import android.os.Process;
import android.system.Os;
import android.system.OsConstants;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import com.alnolix.pclutilities.c_2;
import com.alnolix.pclutilities.PclLog;

public final class SocketThread extends CancellableThread implements ByteSink {
    /**
     * Set false just before accept and true after it returns normally. cancel interrupts the
     * thread only while this is true.
     */
    public final   AtomicBoolean   accepting   = new AtomicBoolean(true);
    public final   ConnectionManager owner;
    public         LocalServerSocket serverSocket;
    public         LocalSocket       clientSocket;
    public InputStream input;
    public OutputStream output;
    /**
     * Static, so all four locks are shared by every SocketThread instance, not held per
     * connection.
     */
    public static final Object      writeLock   = new Object();
    public static final Object      inputLock   = new Object();
    public static final Object      socketLock  = new Object();
    public static final Object      serverLock  = new Object();

    //-----------------------------------------------------------------------------
    public SocketThread(ConnectionManager owner) {
        this.owner = owner;
        serverSocket = null;
        clientSocket = null;
        input = null;
        output = null;
    }

    //-----------------------------------------------------------------------------
    @Override
    public final void cancel() {
        // The flag is set before the sockets close, so a read or accept woken by the close sees
        // the cancel on its next check.
        super.cancel();
        closeClientSocket();
        closeServerSocket();
        if (accepting.get())
            interrupt();
    }

    //-----------------------------------------------------------------------------
    public final void closeStreams() {
        PclLog.debug("PCLSERVICELIB_2.22.00", "IpThread: closeIpStreams");

        // Each stream closes under its own lock and is then nulled, so later readers and writers
        // skip it. Output closes under writeLock and so never closes in the middle of a write.
        synchronized (inputLock) {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException x) {
                    PclLog.e("PCLSERVICELIB_2.22.00", x);
                }
                input = null;
            }
        }

        synchronized (writeLock) {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException x) {
                    PclLog.e("PCLSERVICELIB_2.22.00", x);
                }
                output = null;
            }
        }

        closeClientSocket();
    }

    //-----------------------------------------------------------------------------
    public final void closeClientSocket() {
        synchronized (socketLock) {
            if (clientSocket != null) {
                try {
                    PclLog.debug("PCLSERVICELIB_2.22.00", "IpThread: shutdownOutput");
                    // Both directions are shut down before close. An IOException at any step skips
                    // the remaining steps, but the field is still cleared.
                    clientSocket.shutdownOutput();
                    PclLog.debug("PCLSERVICELIB_2.22.00", "IpThread: shutdownInput");
                    clientSocket.shutdownInput();
                    PclLog.debug("PCLSERVICELIB_2.22.00", "IpThread: close socket");
                    clientSocket.close();
                } catch (IOException x) {
                    PclLog.e("PCLSERVICELIB_2.22.00", x);
                }
                clientSocket = null;
            }
        }
    }

    //-----------------------------------------------------------------------------
    public final void closeServerSocket() {
        synchronized (serverLock) {
            if (serverSocket != null) {
                try {
                    PclLog.debug("PCLSERVICELIB_2.22.00", "IpThread: close server socket");
                    // The descriptor is shut down before close. shutdownServerSocket catches every
                    // exception, so close still runs if the shutdown fails.
                    shutdownServerSocket();
                    serverSocket.close();
                } catch (IOException x) {
                    PclLog.e("PCLSERVICELIB_2.22.00", x);
                }
            }
        }
    }

    public final void shutdownServerSocket() {
        try {
            PclLog.debug("PCLSERVICELIB_2.22.00", "IpThread: shutdownServerSocket");
            Os.shutdown(serverSocket.getFileDescriptor(), OsConstants.SHUT_RDWR);
        } catch (Exception e) {
            PclLog.c("PCLSERVICELIB_2.22.00", e);
        }

    }

    //-----------------------------------------------------------------------------
    @Override
    public final void run() {
        try {
            PclLog.debug("PCLSERVICELIB_2.22.00", "IpThread: Started");
            String abstractName = "127.0.0.1.5184";
            // LocalServerSocket(String) binds in the Linux abstract namespace under this fixed
            // name. A bind failure goes to the IOException handler below.
            serverSocket = new LocalServerSocket(abstractName);
            // Counted only after a successful bind, so startThreads does not return before the
            // server exists.
            owner.startLatch.countDown();
            while (!checkCancelInterrupt(new InterruptedException())) {
                byte []buffer = new byte[8192];
                int count = -1;
                // Accepts only when no client is held. After a disconnect, closeStreams nulls
                // clientSocket, so the next pass accepts again.
                if ((clientSocket == null) && (serverSocket != null)) {
                    // Ensure the thread really stops when requested
                    checkIdleInterrupt(new InterruptedException());
                    try {
                        accepting.set(false);
                        PclLog.debug("PCLSERVICELIB_2.22.00", "IpThread: Calling accept...");
                        clientSocket = serverSocket.accept();
                        accepting.set(true);
                    } catch (IOException ex) {
                        PclLog.c("PCLSERVICELIB_2.22.00", ex);
                        // A SocketException or a cancel breaks the loop, and an idle flag or
                        // interrupt throws to the outer handler. Any other error sleeps one second
                        // and continues with clientSocket still null.
                        if ((ex instanceof SocketException) ||
                                checkIdleInterrupt(new InterruptedException())) {
                            break;
                        }
                        Thread.sleep(1000);
                    }

                    synchronized (socketLock) {
                        // Peer credentials are checked before any stream is opened, so only peers
                        // running under this process's uid are served.
                        if (clientSocket != null && !isSameUidPeer(clientSocket)) {
                            closeClientSocket();
                        }
                        if (clientSocket != null) {
                            PclLog.debug("PCLSERVICELIB_2.22.00", "IpThread: Connection accepted");
                            try {
                                input = clientSocket.getInputStream();
                                output = clientSocket.getOutputStream();
                            } catch (IOException x) {
                                PclLog.e("PCLSERVICELIB_2.22.00", x);
                            }
                        } else {
                            PclLog.debug("PCLSERVICELIB_2.22.00", "IpThread: accept failed");
                        }
                    }
                }

                // Re-checks cancellation so that a cancel arriving during accept does not start a
                // blocking read.
                if (input != null &&
                        !checkCancelInterrupt(new InterruptedException())) {
                    try {
                        count = input.read(buffer);
                        // -1 means the client closed its side. A cancel seen after the read also
                        // lands here and drops the data just read.
                        if (count == -1 || checkCancelInterrupt(new InterruptedException())) {
                            PclLog.debug("PCLSERVICELIB_2.22.00", "IpThread: End of stream");
                            closeStreams();
                            Message msg = owner.handler.obtainMessage(4920);
                            owner.handler.dispatchMessage(msg);
                        } else {
                            // count is at least 1 here, because the buffer is non-empty and -1 was
                            // handled. A 12-byte read gives a 12-byte copy, so no padding from the
                            // buffer reaches the queue.
                            byte[] newBuffer = Arrays.copyOf(buffer, count);
                            // put blocks until rxThread takes the block. An interrupt while
                            // waiting ends run through the outer handler.
                            owner.rxQueue.put(newBuffer);
                        }
                    } catch (IOException ex) {
                        // A read error is handled like end of stream: close, notify the owner,
                        // then accept a new client on the next pass.
                        PclLog.d(c_2.DBG, "PCLSERVICELIB_2.22.00", Log.getStackTraceString(ex));
                        closeStreams();
                        Message msg = owner.handler.obtainMessage(4920);
                        owner.handler.dispatchMessage(msg);
                    }
                }
            }
        } catch (InterruptedException ex) {
            PclLog.c("PCLSERVICELIB_2.22.00", ex);
        } catch (IOException x) {
            PclLog.f("PCLSERVICELIB_2.22.00", "IpThread: new ServerSocket failed");
            // Counted on bind failure too, so startThreads is not left waiting on the latch.
            owner.startLatch.countDown();
        } finally {
            // Runs on every exit and dispatches 4920 again, even when an end-of-stream message was
            // just sent.
            closeStreams();
            Message msg = owner.handler.obtainMessage(4920);
            owner.handler.dispatchMessage(msg);
            closeClientSocket();
            closeServerSocket();
            PclLog.debug("PCLSERVICELIB_2.22.00", "IpThread: Ended");
        }
    }

    /**
     * Compares the peer's uid with this process's uid. If the credentials cannot be read, the peer
     * counts as a mismatch.
     */
    private boolean isSameUidPeer(LocalSocket socket) {
        try {
            return socket.getPeerCredentials().getUid() == Process.myUid();
        } catch (IOException x) {
            PclLog.e("PCLSERVICELIB_2.22.00", x);
            return false;
        }
    }

    @Override
    public final void write(byte[] data) throws InterruptedException {
        // checkCancelInterrupt reads this SocketThread's interrupt status, not the caller's, so an
        // interrupted socket thread makes the writing thread throw. Data is dropped when no client
        // is connected or on cancel. A write IOException is only logged, and the read side closes
        // the stream.
        synchronized (writeLock) {
            if ((output == null) ||
                    checkCancelInterrupt(new InterruptedException())) {
                return;
            }
            try {
                output.write(data);
                output.flush();
            } catch (IOException x) {
                PclLog.debug("PCLSERVICELIB_2.22.00", "IpThread: write IOException");
            }
        }
    }
}
