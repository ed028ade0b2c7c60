/*
 * Connects the terminal over a TCP socket. The constructor connects with a 10000 ms timeout.
 * startReceive starts a thread that reads chunks and passes copies to the inherited processData,
 * and sendData writes and flushes. closeConnection closes the socket and clears it, which also
 * makes the read loop stop.
 */
package si.zennonex.blagajna.ingenico;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

import org.slf4j.LoggerFactory;
import org.slf4j.Logger;

public class POSTerminalTCP extends POSTerminal
{
    private Socket socket;

    private static final Logger log = LoggerFactory.getLogger(POSTerminalTCP.class);

    /**
     * The loop ends on a cleared or closed socket, on end of stream, on an IOException or on
     * interruption. An IOException is logged unless the socket is still set and already closed.
     */
    private void readLoop()
    {
        try
        {
            byte[] buff = new byte[1024];

            while (true)
            {
                if (socket == null || socket.isClosed())
                    break;

                int readed = socket.getInputStream().read(buff);
                if (readed == -1)
                    break;

                // Copying trims the buffer to the bytes actually read. For example, a 37-byte read
                // yields a 37-byte array, so processData never sees stale bytes left over from an
                // earlier, longer read.
                byte [] res = Arrays.copyOf(buff, readed);

                receiveCompleted(res);
                Thread.sleep(50);
            }
        } catch (IOException ex) {
            Socket current = socket;
            if (current == null || !current.isClosed())
                log.warn("", ex);
        } catch (InterruptedException ex) {
        }
    }

    private void receiveCompleted(byte [] inData)
    {
        processData(inData);
    }

    public POSTerminalTCP(String ipAddress, int port) throws POSTerminalException
    {
        cancelAction = false;

        try
        {
            socket = new Socket();
            // A failed or timed-out connect is logged and rethrown as POSTerminalException, so no
            // instance is created without a connection.
            socket.connect(new InetSocketAddress(ipAddress, port), 10000);
        }
        catch (IOException ex)
        {
            log.error("", ex);
            throw new POSTerminalException("", ex);
        }
    }

    public void closeConnection()
    {
        if (socket == null)
            return;

        try
        {
            socket.close();
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        // With the reference cleared, later sendData calls do nothing, a repeat closeConnection
        // returns early, and readLoop stops at its next check.
        socket = null;
    }

    public void sendData(byte[] data)
    {
        log.debug(buffToAnsiString(data));

        if (socket != null && socket.isConnected())
        {
            try
            {
                socket.getOutputStream().write(data);
                socket.getOutputStream().flush();
            } catch (IOException e)
            {
                // Write errors are only printed and are not passed on as a status event.
                e.printStackTrace();
            }
        }
    }

    public void startReceive()
    {
        // Each call starts another reading thread on the same socket.
        new Thread(() -> readLoop()).start();
    }
}
