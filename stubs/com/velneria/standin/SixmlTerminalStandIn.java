/*
 * Accepts one ECR connection at a time on a loopback port, reads length-prefixed frames and routes
 * each SIXml message: Cancel and KeepAlive notifications are handled at once, Purchase and Credit
 * are answered on a card thread after a busy status, and every other request is answered on the
 * connection thread. Both paths call answer() while holding the instance monitor, so the login and
 * shift flags, the counters, the bookings and the one uncommitted booking are never changed by two
 * threads together. Sends on one connection share one lock. Requests other than FeatureRequest,
 * Login and Logout need a Login first, Purchase, Credit and Reversal also need an open shift from
 * Activate, and a Balance empties the bookings of the period.
 */
package com.velneria.standin;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;
import com.velneria.timapi.protocol.XmlReader;
import com.velneria.timapi.protocol.XmlWriter;
import com.velneria.timapi.protocol.sixml.Amount;
import com.velneria.timapi.protocol.sixml.CardData;
import com.velneria.timapi.protocol.sixml.Counter;
import com.velneria.timapi.protocol.sixml.Counters;
import com.velneria.timapi.protocol.sixml.DisplayContent;
import com.velneria.timapi.protocol.sixml.Feature;
import com.velneria.timapi.protocol.sixml.Features;
import com.velneria.timapi.protocol.sixml.Notification_TerminalStatus;
import com.velneria.timapi.protocol.sixml.PrintData;
import com.velneria.timapi.protocol.sixml.Receipt;
import com.velneria.timapi.protocol.sixml.Request_Credit;
import com.velneria.timapi.protocol.sixml.Request_Purchase;
import com.velneria.timapi.protocol.sixml.Request_Reversal;
import com.velneria.timapi.protocol.sixml.Response_Activate;
import com.velneria.timapi.protocol.sixml.Response_Balance;
import com.velneria.timapi.protocol.sixml.Response_Commit;
import com.velneria.timapi.protocol.sixml.Response_Credit;
import com.velneria.timapi.protocol.sixml.Response_Deactivate;
import com.velneria.timapi.protocol.sixml.Response_Error;
import com.velneria.timapi.protocol.sixml.Response_FeatureRequest;
import com.velneria.timapi.protocol.sixml.Response_Login;
import com.velneria.timapi.protocol.sixml.Response_Logout;
import com.velneria.timapi.protocol.sixml.Response_Purchase;
import com.velneria.timapi.protocol.sixml.Response_Reversal;
import com.velneria.timapi.protocol.sixml.Total;
import com.velneria.timapi.protocol.sixml.TransactionData;
import com.velneria.timapi.protocol.sixml.TransactionInformation;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stands for a SIX/Worldline card terminal that an ECR reaches over TCP with SIXml (the terminal the
 * TIM SDK talks to in ConnectionMode.ON_FIX_IP). It listens on a port of this machine and answers
 * one ECR connection at a time: feature request, login, logout, activate (open the shift),
 * deactivate (close it), balance (close the period and report its totals), purchase, credit,
 * reversal, commit, and the ECR's cancel and keep-alive notifications. Frames are a 4-byte
 * big-endian length followed by the message type byte 1 and the XML.
 * <p>
 * Every answer is computed from the requests: transactions get running sequence numbers and
 * references, amounts and currency are those asked for, a reversal undoes the transaction with the
 * given reference (TransRef, or the terminal reference "00" + terminal id in 8 characters +
 * sequence number), and balance totals are the sums of the committed, not reversed transactions of
 * the period. The card the stand-in "reads" has a limit: a purchase above it is declined (result
 * 806, declined). Each card payment takes cardDelayMillis; a Cancel notification from the ECR
 * within that time aborts it (result 50, cancelled by the ECR).
 */
public class SixmlTerminalStandIn implements Closeable {
    private static final Logger logger = Logger.getLogger(SixmlTerminalStandIn.class.getName());

    private static final long RESULT_OK = 0;
    private static final long RESULT_CANCEL_ECR = 50;
    private static final long RESULT_WRONG_STATE = 705;
    private static final long RESULT_DECLINED = 806;
    private static final long RESULT_UNKNOWN_REFERENCE = 704;
    private static final long RESULT_UNSUPPORTED = 709;
    private static final long ACQ_ID = 1;
    private static final String BRAND = "Stand-in Card";

    /** One booked card transaction. */
    private static final class Booking {
        final String function;
        final long amount;
        final String currency;
        final long exponent;
        final long transSeq;
        final long transRef;
        final String trmTransRef;
        boolean committed;
        boolean reversed;

        Booking(String function, long amount, String currency, long exponent, long transSeq, long transRef, String trmTransRef) {
            this.function = function;
            this.amount = amount;
            this.currency = currency;
            this.exponent = exponent;
            this.transSeq = transSeq;
            this.transRef = transRef;
            this.trmTransRef = trmTransRef;
        }
    }

    private final String terminalId;
    private final ServerSocket serverSocket;
    private final XmlReader xmlReader = new XmlReader();
    private final XmlWriter xmlWriter = new XmlWriter();
    private final List<Booking> bookings = new ArrayList<>();
    private Thread acceptThread;
    private volatile boolean closed;

    private volatile long cardLimit = 100000;
    private volatile long cardDelayMillis = 200;

    private boolean loggedIn;
    private boolean shiftOpen;
    private long actSeqCounter;
    private long periodSeqCounter = 1;
    private long nextTransSeq = 1;
    private Booking uncommitted;
    /** Set by a Cancel notification while a card payment is waiting for the card. */
    private volatile boolean cancelRequested;
    private volatile boolean paymentRunning;

    /**
     * Listens on the port of the loopback address (0 picks a free port).
     */
    public SixmlTerminalStandIn(int port, String terminalId) throws IOException {
        this.terminalId = terminalId;
        // Binds only to the loopback address with a backlog of one, so only an ECR on this machine
        // can connect; a real terminal is reached at its own network address.
        this.serverSocket = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Purchases above this amount (minor units) are declined. */
    public void setCardLimit(long cardLimit) {
        this.cardLimit = cardLimit;
    }

    /** How long the card takes to be read; a cancel within this time aborts the payment. */
    public void setCardDelayMillis(long cardDelayMillis) {
        this.cardDelayMillis = cardDelayMillis;
    }

    public void start() {
        acceptThread = new Thread(this::acceptLoop, "SixmlTerminalStandIn");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    @Override
    public void close() throws IOException {
        closed = true;
        serverSocket.close();
    }

    private void acceptLoop() {
        while (!closed) {
            try (Socket socket = serverSocket.accept()) {
                serve(socket);
            } catch (IOException e) {
                if (!closed) {
                    logger.log(Level.INFO, "Connection ended", e);
                }
            }
        }
    }

    private void serve(Socket socket) throws IOException {
        final DataInputStream in = new DataInputStream(socket.getInputStream());
        final DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        final Object sendLock = new Object();
        while (true) {
            final byte[] frame;
            try {
                frame = new byte[in.readInt()];
                in.readFully(frame);
            } catch (EOFException e) {
                return;
            }
            if (frame.length == 0 || frame[0] != 1) {
                continue;
            }
            final XmlNode message;
            try {
                message = xmlReader.readXml(new String(frame, 1, frame.length - 1, StandardCharsets.UTF_8));
            } catch (java.util.zip.DataFormatException e) {
                logger.log(Level.INFO, "Unreadable message", e);
                continue;
            }
            final String function = message.getAttributes().getOrDefault("Function", "");
            if (message.getName().equals("sixml:Notification")) {
                if (function.equals("Cancel") && paymentRunning) {
                    cancelRequested = true;
                } else if (function.equals("KeepAlive")) {
                    send(out, sendLock, list(keepAlive()));
                }
                continue;
            }
            if (!message.getName().equals("sixml:Request")) {
                continue;
            }
            if (isCardPayment(function)) {
                // The card is read on a thread of its own, so a Cancel notification can arrive.
                paymentRunning = true;
                cancelRequested = false;
                send(out, sendLock, list(status(true)));
                new Thread(() -> {
                    // The card is "read" by a fixed wait of cardDelayMillis, cut short only by a
                    // Cancel; a real terminal waits until a cardholder actually presents a card.
                    waitForCard();
                    final List<SixmlMessage> answer;
                    synchronized (this) {
                        answer = answer(message, function);
                        paymentRunning = false;
                    }
                    try {
                        send(out, sendLock, answer);
                    } catch (IOException e) {
                        logger.log(Level.INFO, "Answer not sent", e);
                    }
                }, "SixmlTerminalStandIn-card").start();
            } else {
                final List<SixmlMessage> answer;
                synchronized (this) {
                    answer = answer(message, function);
                }
                send(out, sendLock, answer);
            }
        }
    }

    private static boolean isCardPayment(String function) {
        return function.equals("Purchase") || function.equals("Credit");
    }

    /** Waits cardDelayMillis, or less when the ECR cancels meanwhile. */
    private void waitForCard() {
        final long end = System.currentTimeMillis() + cardDelayMillis;
        try {
            while (!cancelRequested && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void send(DataOutputStream out, Object lock, List<SixmlMessage> messages) throws IOException {
        synchronized (lock) {
            for (SixmlMessage message : messages) {
                final byte[] xml = xmlWriter.writeXml(message.toXmlNode()).getBytes(StandardCharsets.UTF_8);
                out.writeInt(xml.length + 1);
                out.writeByte(1);
                out.write(xml);
            }
            out.flush();
        }
    }

    private List<SixmlMessage> answer(XmlNode request, String function) {
        final long sequenceNumber = Long.parseLong(request.getAttributes().getOrDefault("SequenceNumber", "0"));
        final String functionGroup = request.getAttributes().getOrDefault("FunctionGroup", "");
        switch (function) {
            case "FeatureRequest":
                return list(featureResponse(sequenceNumber));
            case "Login":
                loggedIn = true;
                return list(status(false), login(sequenceNumber));
            case "Logout":
                loggedIn = false;
                return list(status(false), logout(sequenceNumber));
            default:
                break;
        }
        if (!loggedIn) {
            return list(error(functionGroup, function, sequenceNumber, RESULT_WRONG_STATE));
        }
        switch (function) {
            case "Activate":
                shiftOpen = true;
                actSeqCounter++;
                return list(status(false), activate(sequenceNumber));
            case "Deactivate":
                shiftOpen = false;
                return list(status(false), deactivate(sequenceNumber));
            case "Balance":
                return list(status(false), balance(sequenceNumber));
            case "Commit":
                return list(commit(sequenceNumber));
            default:
                break;
        }
        if (!shiftOpen) {
            return list(error(functionGroup, function, sequenceNumber, RESULT_WRONG_STATE));
        }
        switch (function) {
            case "Purchase":
                return list(status(false), purchase(new Request_Purchase(request)));
            case "Credit":
                return list(status(false), credit(new Request_Credit(request)));
            case "Reversal":
                return list(status(false), reversal(new Request_Reversal(request)));
            default:
                return list(error(functionGroup, function, sequenceNumber, RESULT_UNSUPPORTED));
        }
    }

    private static List<SixmlMessage> list(SixmlMessage... messages) {
        final List<SixmlMessage> result = new ArrayList<>();
        for (SixmlMessage message : messages) {
            result.add(message);
        }
        return result;
    }

    private Notification_TerminalStatus status(boolean busy) {
        final Notification_TerminalStatus status = new Notification_TerminalStatus();
        status.setTerminalId(terminalId);
        // Card reader and display are always reported as empty, whereas a real terminal reports an
        // inserted card and the text it is showing.
        status.setCardReaderStatus("CardReaderEmpty");
        status.setConnectionStatus(loggedIn ? "LoggedIn" : "LoggedOut");
        status.setManagementStatus(shiftOpen ? "Open" : "Closed");
        status.setTransactionStatus(busy ? "Busy" : "Idle");
        status.setDisplayContent(new DisplayContent());
        return status;
    }

    private SixmlMessage keepAlive() {
        return new com.velneria.timapi.protocol.sixml.Notification_KeepAlive();
    }

    private static Feature feature(String type, String value) {
        final Feature feature = new Feature();
        feature.setFeatureType(type);
        feature.setValue(value);
        return feature;
    }

    private Response_FeatureRequest featureResponse(long sequenceNumber) {
        final Response_FeatureRequest reply = new Response_FeatureRequest();
        reply.setResultCode(RESULT_OK);
        reply.setTimeStamp(new TimeDate());
        reply.setSequenceNumber(sequenceNumber);
        reply.setTerminalId(terminalId);
        final Features features = new Features();
        final List<Feature> list = features.getFeature();
        list.add(feature("SixmlProtocolLevel", Integer.toString(
                com.velneria.timapi.protocol.constants.sixml.ProtocolLevel.convert(
                        com.velneria.timapi.constants.ProtocolLevel.SIXML_2_2))));
        list.add(feature("SixmlGuides", Integer.toHexString(com.velneria.timapi.protocol.constants.sixml.Guides.convert(
                java.util.EnumSet.of(com.velneria.timapi.constants.Guides.RETAIL, com.velneria.timapi.constants.Guides.GASTRO)))));
        list.add(feature("SixmlAdminFunctions", Integer.toHexString(com.velneria.timapi.protocol.constants.sixml.AdminFunctions.convert(
                java.util.EnumSet.of(com.velneria.timapi.constants.AdminFunctions.LOGIN, com.velneria.timapi.constants.AdminFunctions.LOGOUT,
                        com.velneria.timapi.constants.AdminFunctions.ACTIVATE, com.velneria.timapi.constants.AdminFunctions.DEACTIVATE,
                        com.velneria.timapi.constants.AdminFunctions.BALANCE)))));
        list.add(feature("SixmlFinancialTransactions", Integer.toHexString(com.velneria.timapi.protocol.constants.sixml.FinancialTransactions.convert(
                java.util.EnumSet.of(com.velneria.timapi.constants.FinancialTransactions.PURCHASE,
                        com.velneria.timapi.constants.FinancialTransactions.CREDIT,
                        com.velneria.timapi.constants.FinancialTransactions.REVERSAL,
                        com.velneria.timapi.constants.FinancialTransactions.COMMIT)))));
        list.add(feature("SixmlNonFinancialTransactions", Integer.toHexString(com.velneria.timapi.protocol.constants.sixml.NonFinancialTransactions.convert(
                java.util.EnumSet.of(com.velneria.timapi.constants.NonFinancialTransactions.CANCEL)))));
        list.add(feature("SixmlStatusFunctions", Integer.toHexString(com.velneria.timapi.protocol.constants.sixml.StatusFunctions.convert(
                java.util.EnumSet.of(com.velneria.timapi.constants.StatusFunctions.TERMINAL_STATUS,
                        com.velneria.timapi.constants.StatusFunctions.FEATURE_REQUEST,
                        com.velneria.timapi.constants.StatusFunctions.KEEP_ALIVE)))));
        list.add(feature("SixmlAutoCommit", "1"));
        list.add(feature("PaymentDcc", "0"));
        list.add(feature("Ep2Available", "1"));
        reply.setFeatures(features);
        return reply;
    }

    private Response_Login login(long sequenceNumber) {
        final Response_Login reply = new Response_Login();
        reply.setResultCode(RESULT_OK);
        reply.setTimeStamp(new TimeDate());
        reply.setSequenceNumber(sequenceNumber);
        reply.setManagementStatus(shiftOpen ? "Open" : "Closed");
        return reply;
    }

    private Response_Logout logout(long sequenceNumber) {
        final Response_Logout reply = new Response_Logout();
        reply.setResultCode(RESULT_OK);
        reply.setTimeStamp(new TimeDate());
        reply.setSequenceNumber(sequenceNumber);
        return reply;
    }

    private PrintData receipt(String... lines) {
        final PrintData printData = new PrintData();
        final Receipt receipt = new Receipt();
        receipt.setRecipient("Cardholder");
        receipt.setValue(String.join("\n", lines));
        printData.getReceipt().add(receipt);
        return printData;
    }

    private Response_Activate activate(long sequenceNumber) {
        final Response_Activate reply = new Response_Activate();
        reply.setResultCode(RESULT_OK);
        reply.setTimeStamp(new TimeDate());
        reply.setSequenceNumber(sequenceNumber);
        reply.setActSeqCounter(actSeqCounter);
        reply.setPrintData(receipt("Terminal " + terminalId, "Shift " + actSeqCounter + " opened"));
        return reply;
    }

    private Response_Deactivate deactivate(long sequenceNumber) {
        final Response_Deactivate reply = new Response_Deactivate();
        reply.setResultCode(RESULT_OK);
        reply.setTimeStamp(new TimeDate());
        reply.setSequenceNumber(sequenceNumber);
        reply.setCounters(counters("Shift"));
        reply.setPrintData(receipt("Terminal " + terminalId, "Shift " + actSeqCounter + " closed"));
        return reply;
    }

    private Response_Balance balance(long sequenceNumber) {
        final Response_Balance reply = new Response_Balance();
        reply.setResultCode(RESULT_OK);
        reply.setTimeStamp(new TimeDate());
        reply.setSequenceNumber(sequenceNumber);
        reply.setCounters(counters("Balance"));
        reply.setPrintData(receipt("Terminal " + terminalId, "Balance of period " + periodSeqCounter));
        // A balance closes the period: the next one starts empty.
        bookings.clear();
        periodSeqCounter++;
        return reply;
    }

    /**
     * Totals per currency of the committed, not reversed transactions: purchases add, credits
     * subtract.
     */
    private Counters counters(String counterType) {
        final Counters counters = new Counters();
        counters.setCounterType(counterType);
        counters.setActSeqCounter(actSeqCounter);
        counters.setPeriodSeqCounter(periodSeqCounter);
        final Map<String, long[]> sums = new LinkedHashMap<>();
        long count = 0;
        for (Booking booking : bookings) {
            if (!booking.committed || booking.reversed) {
                continue;
            }
            final long[] sum = sums.computeIfAbsent(booking.currency + ":" + booking.exponent, k -> new long[2]);
            sum[0] += booking.function.equals("Credit") ? -booking.amount : booking.amount;
            sum[1]++;
            count++;
        }
        final Counter counter = new Counter();
        counter.setBrandName(BRAND);
        counter.setPaymentProtocol("ep2");
        counter.setAcqId(ACQ_ID);
        counter.setCount(count);
        counter.setCountDcc(0L);
        counter.setCountForeign(0L);
        for (Map.Entry<String, long[]> entry : sums.entrySet()) {
            final String[] key = entry.getKey().split(":");
            final Total total = new Total();
            total.setCurrency(key[0]);
            total.setExponent(Long.parseLong(key[1]));
            total.setAmountSum(entry.getValue()[0]);
            total.setCount(entry.getValue()[1]);
            counter.getTotal().add(total);
        }
        counters.getCounter().add(counter);
        return counters;
    }

    private Response_Commit commit(long sequenceNumber) {
        final Response_Commit reply = new Response_Commit();
        reply.setTimeStamp(new TimeDate());
        reply.setSequenceNumber(sequenceNumber);
        if (uncommitted == null) {
            reply.setResultCode(RESULT_WRONG_STATE);
            return reply;
        }
        uncommitted.committed = true;
        uncommitted = null;
        reply.setResultCode(RESULT_OK);
        return reply;
    }

    private Booking book(String function, Amount amount) {
        final long transSeq = nextTransSeq++;
        final Booking booking = new Booking(function, amount.getValue(), amount.getCurrency(),
                amount.getExponent() != null ? amount.getExponent() : 2, transSeq,
                periodSeqCounter * 100000 + transSeq, String.format("00%8s%d", terminalId, transSeq));
        bookings.add(booking);
        uncommitted = booking;
        return booking;
    }

    private TransactionInformation information(Booking booking) {
        final TransactionInformation info = new TransactionInformation();
        info.setTransSeq(booking.transSeq);
        info.setTransRef(booking.transRef);
        info.setTrmTransRef(booking.trmTransRef);
        info.setAcqId(ACQ_ID);
        info.setAcqTransRef(String.format("01%011d%d", ACQ_ID, booking.transRef));
        // The authorization code is derived from the reference, e.g. period 1 and transSeq 1 give
        // transRef 100001 and code "100001"; on a real terminal it comes from online
        // authorization.
        info.setAuthCode(String.format("%06d", booking.transRef % 1000000));
        info.setTimeStamp(new TimeDate());
        return info;
    }

    private static CardData card() {
        final CardData card = new CardData();
        card.setBrandName(BRAND);
        // Every payment reports this same brand and masked number; a real terminal reports the
        // card that was presented.
        card.setCardNumberPrintable("XXXX XXXX XXXX 0001");
        return card;
    }

    private static Amount copy(Amount amount) {
        final Amount result = new Amount();
        result.setValue(amount.getValue());
        result.setCurrency(amount.getCurrency());
        result.setExponent(amount.getExponent());
        return result;
    }

    private Response_Purchase purchase(Request_Purchase request) {
        final Response_Purchase reply = new Response_Purchase();
        reply.setTimeStamp(new TimeDate());
        reply.setSequenceNumber(request.getSequenceNumber());
        if (cancelRequested) {
            reply.setResultCode(RESULT_CANCEL_ECR);
            return reply;
        }
        // Only the amount against cardLimit decides here, and credit() has no such check, so
        // credits are never declined; a real terminal gets the decision from online authorization.
        if (request.getAmount().getValue() > cardLimit) {
            reply.setResultCode(RESULT_DECLINED);
            return reply;
        }
        final Booking booking = book("Purchase", request.getAmount());
        reply.setResultCode(RESULT_OK);
        reply.setAmount(copy(request.getAmount()));
        reply.setTransactionInformation(information(booking));
        reply.setCardData(card());
        reply.setPrintData(receipt(BRAND, "Purchase " + request.getAmount().getValue() + " " + request.getAmount().getCurrency()));
        return reply;
    }

    private Response_Credit credit(Request_Credit request) {
        final Response_Credit reply = new Response_Credit();
        reply.setTimeStamp(new TimeDate());
        reply.setSequenceNumber(request.getSequenceNumber());
        if (cancelRequested) {
            reply.setResultCode(RESULT_CANCEL_ECR);
            return reply;
        }
        final Booking booking = book("Credit", request.getAmount());
        reply.setResultCode(RESULT_OK);
        reply.setAmount(copy(request.getAmount()));
        reply.setTransactionInformation(information(booking));
        reply.setCardData(card());
        reply.setPrintData(receipt(BRAND, "Credit " + request.getAmount().getValue() + " " + request.getAmount().getCurrency()));
        return reply;
    }

    /**
     * Reverses the transaction of this period with the reference (TransRef, or else TrmTransRef)
     * of the request's transaction data.
     */
    private Response_Reversal reversal(Request_Reversal request) {
        final Response_Reversal reply = new Response_Reversal();
        reply.setTimeStamp(new TimeDate());
        reply.setSequenceNumber(request.getSequenceNumber());
        final TransactionData data = request.getTransactionData();
        Booking found = null;
        for (Booking booking : bookings) {
            if (data != null && !booking.reversed
                    && ((data.getTransRef() != null && data.getTransRef() == booking.transRef)
                    || (data.getTrmTransRef() != null && data.getTrmTransRef().equals(booking.trmTransRef)))) {
                found = booking;
            }
        }
        if (found == null) {
            reply.setResultCode(RESULT_UNKNOWN_REFERENCE);
            return reply;
        }
        found.reversed = true;
        final Booking reversal = book("Reversal", amountOf(found));
        reply.setResultCode(RESULT_OK);
        reply.setAmount(amountOf(found));
        reply.setTransactionInformation(information(reversal));
        reply.setPrintData(receipt(BRAND, "Reversal of " + found.trmTransRef));
        return reply;
    }

    private static Amount amountOf(Booking booking) {
        final Amount amount = new Amount();
        amount.setValue(booking.amount);
        amount.setCurrency(booking.currency);
        amount.setExponent(booking.exponent);
        return amount;
    }

    private Response_Error error(String functionGroup, String function, long sequenceNumber, long resultCode) {
        final Response_Error reply = new Response_Error();
        reply.setFunctionGroup(functionGroup);
        reply.setFunction(function);
        reply.setSequenceNumber(sequenceNumber);
        reply.setResultCode(resultCode);
        reply.setTimeStamp(new TimeDate());
        return reply;
    }
}
