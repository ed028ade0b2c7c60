package com.velneria.timapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.velneria.standin.SixmlTerminalStandIn;
import com.velneria.timapi.backends.BackendOgone;
import com.velneria.timapi.backends.BackendSixml;
import com.velneria.timapi.constants.ConnectionMode;
import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.sixml.DisplayContent;
import com.velneria.timapi.protocol.sixml.Response_TerminalStatus;
import com.velneria.timapi.statemachine.ogone.states.WaitRefund;
import com.velneria.timapi.statemachine.sixml.StateMachine;
import com.velneria.timapi.statemachine.sixml.states.LoggedIn;
import com.velneria.timapi.statemachine.sixml.states.LoggingOut;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Card payment through the TIM SDK against the terminal stand-in on this machine. */
public class TerminalPurchaseTest {

    private SixmlTerminalStandIn standIn;
    private Terminal terminal;

    @Before
    public void openShift() throws Exception {
        standIn = new SixmlTerminalStandIn(0, "12345678");
        // The over-limit test relies on this limit.
        standIn.setCardLimit(50000);
        standIn.start();
        TerminalSettings settings = new TerminalSettings();
        settings.setConnectionMode(ConnectionMode.ON_FIX_IP);
        settings.setConnectionIPString("127.0.0.1");
        settings.setConnectionIPPort(standIn.getPort());
        // With auto-commit on, each transaction is finished by the SDK, so the tests never call
        // commit.
        settings.setAutoCommit(Boolean.TRUE);
        terminal = new Terminal(settings);
        // Only warnings and errors from the terminal's logger are printed.
        Logger.getLogger(terminal.getLoggerName()).setLevel(Level.WARNING);
        // The calls run in order: connect, then login, then activate. Each test therefore starts
        // with the terminal ready to take transactions.
        terminal.connect();
        terminal.login();
        terminal.activate();
    }

    @After
    public void close() throws Exception {
        terminal.dispose();
        standIn.close();
    }

    @Test
    public void purchaseIsBookedReversedAndBalanced() throws Exception {
        TransactionResponse purchase = terminal.transaction(TransactionType.PURCHASE, new Amount(1250, Currency.EUR));
        assertEquals(1250, purchase.getAmount().getAmount());
        assertEquals(Currency.EUR, purchase.getAmount().getCurrency());
        // The SIX reference of the first purchase is what the reversal below uses to identify it.
        String reference = purchase.getTransactionInformation().getSixTrxRefNum();
        assertNotNull(reference);
        terminal.transaction(TransactionType.PURCHASE, new Amount(700, Currency.EUR));

        TransactionRequest reversal = new TransactionRequest();
        TransactionData data = new TransactionData();
        data.setSixTrxRefNum(reference);
        reversal.setTransactionData(data);
        terminal.transaction(TransactionType.REVERSAL, reversal);

        // Two purchases of 1250 and 700, minus the reversed 1250, leave one booked transaction
        // totalling 700 in the first counter's first total.
        Total total = terminal.balance().getCounters().getCounters().get(0).getTotals().get(0);
        assertEquals(1, total.getCount());
        assertEquals(700, total.getAmountSum().getAmount());
    }

    @Test
    public void purchaseOverTheCardLimitIsDeclined() throws Exception {
        try {
            // 50001 is one above the card limit of 50000. fail() throws an AssertionError, which
            // is not a TimException and so is not caught below.
            terminal.transaction(TransactionType.PURCHASE, new Amount(50001, Currency.EUR));
            fail("declined purchase returned");
        } catch (TimException e) {
            assertEquals(ResultCode.DECLINED_GENERIC, e.getResultCode());
        }
    }

    @Test
    public void cancelledWhileWaitingForTheCard() throws Exception {
        // The 30-second card delay keeps the purchase waiting long enough for the cancel to reach
        // it.
        standIn.setCardDelayMillis(30000);
        AtomicReference<TimException> failure = new AtomicReference<>();
        Thread payment = new Thread(() -> {
            try {
                terminal.transaction(TransactionType.PURCHASE, new Amount(1000, Currency.EUR));
            } catch (TimException e) {
                failure.set(e);
            }
        });
        payment.start();
        // The half-second pause lets the payment thread send its request before the cancel.
        Thread.sleep(500);
        terminal.cancel();
        // The join is capped at 10 seconds. If the purchase never failed, failure holds null and
        // the next line throws NullPointerException, failing the test.
        payment.join(10000);
        assertEquals(ResultCode.API_CANCEL_ECR, failure.get().getResultCode());
    }

    @Test
    public void logoutWhileDisconnectedReturns() throws Exception {
        terminal.disconnect();
        Thread logout = new Thread(() -> {
            try {
                terminal.logout();
            } catch (TimException e) {
                // An exception here only ends the thread. The test checks just that logout
                // returned within the timeout.
                throw new IllegalStateException(e);
            }
        });
        // As a daemon, a logout that hangs does not keep the JVM running after the test.
        logout.setDaemon(true);
        logout.start();
        logout.join(10000);
        assertFalse("logout still waiting", logout.isAlive());
    }

    /** Records the messages the state machine sends instead of sending them. */
    private static final class SentMessages extends BackendSixml {
        private List<String> sent;

        SentMessages(Terminal terminal) {
            super(terminal, null);
        }

        @Override
        public void sendMessage(SixmlMessage message) {
            // The list is created on the first send and not in a field initializer. A field
            // initializer runs only after super(...) returns, so a message sent during the
            // superclass constructor would be lost or hit a null list.
            if (sent == null) {
                sent = new ArrayList<>();
            }
            sent.add(message.getClass().getSimpleName());
        }
    }

    @Test
    public void logoutRefusedInTheWrongStateIsSentAgainAfterTheStatus() throws Exception {
        SentMessages backend = new SentMessages(terminal);
        StateMachine machine = new StateMachine(backend, null);
        try {
            // The machine is put straight into LoggedIn, so no connection or handshake is needed.
            machine.setState(new LoggedIn(machine));
            machine.eventLogout();
            machine.eventResponseWrongState();
            Response_TerminalStatus status = new Response_TerminalStatus();
            status.setSequenceNumber(1L);
            status.setResultCode(0L);
            status.setTerminalId("12345678");
            status.setConnectionStatus("LoggedIn");
            status.setManagementStatus("Closed");
            status.setCardReaderStatus("CardReaderEmpty");
            status.setTransactionStatus("Idle");
            status.setDisplayContent(new DisplayContent());
            machine.setLastReceivedMessage(status.toXmlNode());
            machine.eventResponseRequest();

            // The wrong-state reply triggers a status request, and a good status resends the
            // logout. If nothing was sent, sent stays null and this assertion fails.
            assertEquals(Arrays.asList("Request_Logout", "Request_TerminalStatus", "Request_Logout"), backend.sent);
            assertTrue(machine.getState() instanceof LoggingOut);
        } finally {
            machine.dispose();
            backend.dispose();
        }
    }

    @Test
    public void secondRefundOnOmnichannelIsToldARequestIsPending() throws Exception {
        TerminalSettings settings = new TerminalSettings();
        settings.setConnectionMode(ConnectionMode.NONE);
        settings.setOmnichannelAPIKey("key");
        settings.setOmnichannelAPISecret("secret");
        settings.setOmnichannelHostURL("http://127.0.0.1:1/");
        Terminal omnichannel = new Terminal(settings);
        BackendOgone backend = new BackendOgone(omnichannel, null);
        com.velneria.timapi.statemachine.ogone.StateMachine machine = new com.velneria.timapi.statemachine.ogone.StateMachine(backend);
        try {
            // The machine starts in WaitRefund, so a refund is already in progress when the second
            // one arrives.
            machine.setState(new WaitRefund(machine));
            machine.eventRefund();
            // As above, an AssertionError from fail() passes through the TimException catch.
            fail("second refund accepted");
        } catch (TimException e) {
            assertEquals(ResultCode.REQUEST_PENDING, e.getResultCode());
        } finally {
            backend.dispose();
            omnichannel.dispose();
        }
    }
}
