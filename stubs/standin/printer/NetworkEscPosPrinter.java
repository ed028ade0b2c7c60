package standin.printer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for a network (WiFi/LAN) receipt printer that speaks ESC/POS on a TCP port (9100 on a
 * real printer). It takes the bytes, follows the commands that change what is printed (code page,
 * line feeds) and skips the rest with their arguments and image data; each printed line is
 * appended, as text, to the output file. Drawer kicks (ESC p) are counted. Run: java standin.printer.NetworkEscPosPrinter PORT FILE
 * and point the WiFi printer settings (pref_tisk_vrsta_wifi_ip/_port) at 127.0.0.1 and PORT.
 */
public class NetworkEscPosPrinter implements AutoCloseable {

    private final ServerSocket server;
    private final File output;
    private volatile int connections;
    private volatile int drawerKicks;

    private NetworkEscPosPrinter(int port, File output) throws IOException {
        this.server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        this.output = output;
        Thread acceptor = new Thread(this::acceptLoop, "escpos-printer");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Listens on the port (0: any free port) and prints into the file. */
    public static NetworkEscPosPrinter start(int port, File output) throws IOException {
        return new NetworkEscPosPrinter(port, output);
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** How many connections the printer has accepted. */
    public int getConnections() {
        return connections;
    }

    /** How many times the cash drawer was kicked open. */
    public int getDrawerKicks() {
        return drawerKicks;
    }

    public File getOutput() {
        return output;
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                connections++;
                Thread t = new Thread(() -> serve(socket), "escpos-printer-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket; InputStream in = new BufferedInputStream(s.getInputStream())) {
            new Interpreter(in).run();
        } catch (IOException e) {
            // the client went away
        }
    }

    private synchronized void printLine(String line) {
        try (Writer w = new OutputStreamWriter(new FileOutputStream(output, true), StandardCharsets.UTF_8)) {
            w.write(line);
            w.write('\n');
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    /** Reads one connection's byte stream command by command. */
    private class Interpreter {
        private final InputStream in;
        private final ByteArrayOutputStream line = new ByteArrayOutputStream();
        private Charset charset = Charset.forName("Cp437");
        private boolean imageInLine;

        Interpreter(InputStream in) {
            this.in = in;
        }

        private int next() throws IOException {
            int b = in.read();
            if (b < 0) {
                throw new IOException("end of stream");
            }
            return b;
        }

        private void skip(long n) throws IOException {
            for (long i = 0; i < n; i++) {
                next();
            }
        }

        private void endLine() {
            String text = new String(line.toByteArray(), charset);
            line.reset();
            if (text.isEmpty() && imageInLine) {
                imageInLine = false;
                return;
            }
            imageInLine = false;
            printLine(text);
        }

        void run() throws IOException {
            try {
                while (true) {
                    int b = next();
                    switch (b) {
                        case 0x0A: // LF
                        case 0x0C: // FF
                            endLine();
                            break;
                        case 0x1B:
                            esc(next());
                            break;
                        case 0x1D:
                            gs(next());
                            break;
                        case 0x1C:
                            fs(next());
                            break;
                        case 0x10: // DLE EOT n / DLE DC4 n m t
                            int c = next();
                            skip(c == 0x14 ? 3 : 1);
                            break;
                        default:
                            if (b >= 0x20) {
                                line.write(b);
                            }
                    }
                }
            } finally {
                if (line.size() > 0) {
                    endLine();
                }
            }
        }

        private void esc(int cmd) throws IOException {
            switch (cmd) {
                case 't': // code page
                    charset = codePage(next());
                    break;
                case 'd': // feed n lines
                    int n = next();
                    endLine();
                    for (int i = 1; i < n; i++) {
                        printLine("");
                    }
                    break;
                case 'p': // drawer pulse
                    skip(3);
                    drawerKicks++;
                    break;
                case '*': // bit image, m nL nH data
                    int m = next();
                    int nL = next();
                    if (m == 0x11) {
                        skipRle(nL * 24L);
                    } else {
                        int width = nL + next() * 256;
                        skip((long) width * (m >= 32 ? 3 : 1));
                    }
                    imageInLine = true;
                    break;
                case '@': case '2': case 'i': case 'm': case '<':
                    break;
                default: // one-argument commands: a E - M ! 3 J = G V { R
                    next();
            }
        }

        /** The run-length packed image band of DevicePrinterESCPOS.printCompressedImage. */
        private void skipRle(long count) throws IOException {
            long produced = 0;
            while (produced < count) {
                int b = next();
                if ((b & 0xC0) == 0xC0) {
                    next();
                    produced += b & 0x3F;
                } else {
                    produced++;
                }
            }
        }

        private void gs(int cmd) throws IOException {
            switch (cmd) {
                case 'v': // raster image: 0 m xL xH yL yH data
                    next();
                    next();
                    int x = next() + next() * 256;
                    int y = next() + next() * 256;
                    skip((long) x * y);
                    imageInLine = true;
                    break;
                case 'V': // cut
                    int m = next();
                    if (m >= 65) {
                        next();
                    }
                    break;
                case 'k': // barcode
                    int type = next();
                    if (type <= 6) {
                        while (next() != 0) {
                            // NUL-terminated data
                        }
                    } else {
                        skip(next());
                    }
                    break;
                case '(': // function: fn pL pH data
                    next();
                    skip(next() + next() * 256L);
                    break;
                case 'L': case 'W': case '$': case '\\':
                    skip(2);
                    break;
                default: // one-argument commands: ! h w H f B a r
                    next();
            }
        }

        private void fs(int cmd) throws IOException {
            switch (cmd) {
                case 'p':
                    skip(2);
                    break;
                case '.': case '&':
                    break;
                default:
                    next();
            }
        }

        private Charset codePage(int n) {
            switch (n) {
                case 2: return Charset.forName("Cp850");
                case 16: return Charset.forName("windows-1252");
                case 17: return Charset.forName("Cp866");
                case 18: return Charset.forName("Cp852");
                default: return Charset.forName("Cp437");
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9100;
        File file = new File(args.length > 1 ? args[1] : "printer-output.txt");
        try (NetworkEscPosPrinter printer = start(port, file)) {
            System.out.println("ESC/POS printer stand-in on port " + printer.getPort() + ", printing to " + file);
            Thread.currentThread().join();
        }
    }
}
