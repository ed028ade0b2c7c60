package standin.ecr;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the card payment terminal the app reaches over TCP (si.zennonex.blagajna.ingenico):
 * the ECR terminal of POSTerminalTCP (settings pref_ecr_ip/pref_ecr_port) and the ePayMonri terminal
 * of POSTerminalPayten (pref_epaymonri_ip/_port/_terminal_id). Each request frame picks its framing:
 * <ul>
 * <li>ECR: STX "ECR|seq|type|amount|currency|reference" ETX LRC (XOR of STX..ETX). A bad LRC or
 * field count is answered with NAK, else ACK and one frame STX fields ETX LRC whose 27 fields follow
 * POSTransaction's rec* fields; response code "00" approves, "05" declines.</li>
 * <li>ePayMonri: STX "terminalId|msgId|..." ETX NL, sent in one write each way. Sale 010, refund 011
 * and void 014 get a transaction response 010 (field 12 "1" approved, "0" declined with gatecon code
 * 1105 in field 10); the confirm 030 gets 030 with "1" for a pending transaction. A request for
 * another terminal id, a wrong field count or an unknown message id gets an error 002.</li>
 * </ul>
 * A transaction is answered after half a second at the card. The amount is echoed; each answer carries a new
 * transaction and approval number. Amounts ending in
 * .99, or every amount after setDeclineAll(true), are declined.
 * Run: java standin.ecr.EcrCardTerminal PORT [TERMINAL_ID] [decline], and point the settings at
 * 127.0.0.1 and PORT.
 */
public class EcrCardTerminal implements AutoCloseable {

    private static final int STX = 2, ETX = 3, ACK = 6, NAK = 0x15, NL = '\n';
    private static final int MAX_FRAME = 4096;
    private static final String TID = "SI000101";
    private static final String MID = "100200300";
    private static final String CARD = "476173******0119";

    private final ServerSocket server;
    private final String terminalId;
    private final AtomicInteger transactionNo = new AtomicInteger();
    private final AtomicInteger approvalNo = new AtomicInteger(408150);
    private final Map<String, Boolean> pendingConfirm = new ConcurrentHashMap<>();
    private volatile boolean declineAll;

    private EcrCardTerminal(int port, String terminalId) throws IOException {
        this.server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        this.terminalId = terminalId;
        Thread acceptor = new Thread(this::acceptLoop, "ecr-terminal");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Listens on 127.0.0.1:port (0: any free port); terminalId is the ePayMonri terminal name, null takes any. */
    public static EcrCardTerminal start(int port, String terminalId) throws IOException {
        return new EcrCardTerminal(port, terminalId);
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void setDeclineAll(boolean declineAll) {
        this.declineAll = declineAll;
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread t = new Thread(() -> serve(socket), "ecr-terminal-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            PushbackInputStream in = new PushbackInputStream(new BufferedInputStream(s.getInputStream()));
            OutputStream out = s.getOutputStream();
            while (true) {
                int b = in.read();
                if (b == -1)
                    return;
                if (b != STX)
                    continue; // the app's ACK of an answer, or a stray byte between frames
                ByteArrayOutputStream frame = new ByteArrayOutputStream();
                frame.write(b);
                while (b != ETX) {
                    b = in.read();
                    if (b == -1 || frame.size() > MAX_FRAME)
                        return;
                    frame.write(b);
                }
                byte[] bytes = frame.toByteArray();
                String[] fields = new String(bytes, 1, bytes.length - 2, StandardCharsets.US_ASCII).split("\\|", -1);
                if ("ECR".equals(fields[0]))
                    ecr(bytes, fields, in, out);
                else
                    payten(frame, fields, in, out);
            }
        } catch (IOException e) {
            // the app closed the connection
        }
    }

    private static byte lrc(byte[] data) {
        byte lrc = 0;
        for (byte b : data)
            lrc ^= b;
        return lrc;
    }

    private boolean declines(long cents) {
        return declineAll || cents % 100 == 99;
    }

    private static long cents(String amount) {
        try {
            return Long.parseLong(amount);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ---------------------------------------------------------------- ECR (POSTerminal, POSTerminalTCP)

    private void ecr(byte[] frame, String[] f, InputStream in, OutputStream out) throws IOException {
        int sent = in.read();
        if (sent == -1)
            return;
        long cents = f.length == 6 ? cents(f[3]) : -1;
        if ((byte) sent != lrc(frame) || cents < 0 || !Arrays.asList("01", "02", "03").contains(f[2])) {
            out.write(NAK);
            out.flush();
            return;
        }
        boolean approved = !declines(cents);
        Date now = new Date();
        String[] r = new String[27];
        Arrays.fill(r, "");
        r[0] = "ECR";
        r[1] = TID;
        r[2] = "ECR";
        r[3] = f[1];
        r[4] = f[2];
        r[5] = "0";
        r[6] = String.format(Locale.US, "%06d", transactionNo.incrementAndGet());
        r[7] = "001";
        r[8] = new SimpleDateFormat("yyMMdd", Locale.US).format(now);
        r[9] = new SimpleDateFormat("HHmmss", Locale.US).format(now);
        r[10] = f[3];
        r[11] = "2";
        r[12] = f[4];
        r[13] = "C";
        r[14] = CARD;
        r[15] = "****";
        r[16] = approved ? String.valueOf(approvalNo.incrementAndGet()) : "";
        r[17] = TID;
        r[18] = MID;
        r[19] = "VISA";
        r[20] = approved ? "ODOBRENO" : "ZAVRNJENO";
        r[23] = "0";
        r[24] = "0";
        r[25] = approved ? "00" : "05";
        r[26] = approved ? "0" : "1";
        byte[] answer = ((char) STX + String.join("|", r) + (char) ETX).getBytes(StandardCharsets.US_ASCII);
        out.write(ACK);
        out.write(answer);
        out.write(lrc(answer));
        out.flush();
    }

    // ---------------------------------------------------------------- ePayMonri (POSTerminalPayten)

    private void payten(ByteArrayOutputStream frame, String[] f, PushbackInputStream in, OutputStream out) throws IOException {
        int next = in.read();
        if (next == NL) {
            frame.write(next);
            // the confirm request carries an LRC byte after ETX NL
            if (in.available() > 0) {
                int maybeLrc = in.read();
                if ((byte) maybeLrc != lrc(frame.toByteArray()))
                    in.unread(maybeLrc);
            }
        } else if (next != -1) {
            in.unread(next);
        }

        String id = f[0];
        String msgId = f.length > 1 ? f[1] : "";
        if (terminalId != null && !terminalId.equals(id)) {
            paytenError(out, id, 3);
        } else if (Arrays.asList("010", "011", "014").contains(msgId)) {
            long cents = f.length == 16 ? cents(f[3]) : -1;
            if (cents <= 0)
                paytenError(out, id, 1061);
            else {
                cardTime();
                paytenTransaction(out, id, msgId, f[3], f[8], !declines(cents));
            }
        } else if ("030".equals(msgId) && f.length == 4) {
            Boolean pending = pendingConfirm.remove(f[2]);
            send(out, "030|" + id + "|" + (Boolean.TRUE.equals(pending) && "1".equals(f[3]) ? "1" : "0"));
        } else {
            paytenError(out, id, 1004);
        }
    }

    private void paytenTransaction(OutputStream out, String id, String msgId, String amount, String currency,
                                   boolean approved) throws IOException {
        Date now = new Date();
        int no = transactionNo.incrementAndGet();
        String seq = String.format(Locale.US, "%06d", no);
        String[] r = new String[72];
        Arrays.fill(r, "");
        r[0] = "010";
        r[1] = id;
        r[2] = amount;
        r[3] = "2";
        r[5] = currency;
        r[6] = CARD;
        r[7] = seq;
        r[9] = approved ? String.valueOf(approvalNo.incrementAndGet()) : "";
        r[10] = approved ? "0000" : "1105";
        r[11] = approved ? "" : "Do not honor";
        r[12] = approved ? "1" : "0";
        r[13] = msgId;
        r[15] = new SimpleDateFormat("yy/MM/dd", Locale.US).format(now);
        r[16] = new SimpleDateFormat("HH:mm:ss", Locale.US).format(now);
        r[18] = "VISA";
        r[19] = TID;
        r[24] = "A0000000031010";
        r[25] = MID;
        r[71] = String.valueOf(no);
        pendingConfirm.put(seq, approved);
        send(out, String.join("|", r));
    }

    /**
     * The customer's time at the card before a transaction is answered; the answer to an earlier confirm
     * reaches the app on its own then, as from a terminal, and not in the same read as the transaction's.
     */
    private static void cardTime() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Error response 002: terminal id, error code, then empty fields up to eight. */
    private static void paytenError(OutputStream out, String id, int code) throws IOException {
        send(out, "002|" + id + "|" + code + "|||||");
    }

    /** One message in one write: the app reads each chunk it receives as a whole message. */
    private static void send(OutputStream out, String message) throws IOException {
        out.write(((char) STX + message + (char) ETX + "\n").getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }

    public static void main(String[] args) throws Exception {
        EcrCardTerminal terminal = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null);
        terminal.setDeclineAll(args.length > 2 && "decline".equals(args[2]));
        System.out.println("ECR terminal stand-in on 127.0.0.1:" + terminal.getPort());
        Thread.currentThread().join();
    }
}
