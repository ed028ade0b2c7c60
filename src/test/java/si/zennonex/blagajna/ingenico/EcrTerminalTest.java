package si.zennonex.blagajna.ingenico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ecr.EcrCardTerminal;

/** Card payments over the ECR link and ePayMonri against the terminal stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class EcrTerminalTest {

    private EcrCardTerminal terminal;

    @Before
    public void start() throws Exception {
        // Port 0 is passed and each test reads the real port back through getPort(); "MONRI01" is
        // the same id the ePayMonri clients pass.
        terminal = EcrCardTerminal.start(0, "MONRI01");
    }

    @After
    public void stop() throws Exception {
        terminal.close();
    }

    /**
     * The connection is closed in finally even when sale throws, so no client's socket stays open
     * after its one sale.
     */
    private POSTransaction sale(POSTerminalTCP pos, String amount) {
        try {
            return pos.sale(1, new BigDecimal(amount));
        } finally {
            pos.closeConnection();
        }
    }

    @Test
    public void ecrSaleIsApprovedAndDeclineRefused() throws Exception {
        POSTransaction ok = sale(new POSTerminalTCP("127.0.0.1", terminal.getPort()), "12.50");
        assertTrue(ok.isResult());
        assertEquals(POSActionResult.OK, ok.getResult2());
        // The 12.50 sent comes back as "1250": the amount in hundredths, with no separator.
        assertEquals("1250", ok.getRecTranAmont());
        assertEquals("00", ok.getRecFullResponseCode());
        assertFalse(ok.getRecTransactionNo().isEmpty());

        POSTransaction declined = sale(new POSTerminalTCP("127.0.0.1", terminal.getPort()), "3.99");
        assertFalse(declined.isResult());
        assertEquals(POSActionResult.Error, declined.getResult2());
        assertEquals("05", declined.getRecFullResponseCode());
    }

    @Test
    public void ePayMonriSaleIsConfirmedAndDeclineRefused() throws Exception {
        POSTransaction ok = sale(new POSTerminalPayten("MONRI01", "127.0.0.1", terminal.getPort()), "12.50");
        assertTrue(ok.isResult());
        assertEquals(TerminalType.E_PAY_MONRI, ok.getTerminalType());
        assertEquals("1250", ok.getRecTranAmont());
        assertFalse(ok.getRecAuthCode().isEmpty());

        POSTransaction declined = sale(new POSTerminalPayten("MONRI01", "127.0.0.1", terminal.getPort()), "3.99");
        assertFalse(declined.isResult());
        assertEquals(POSActionResult.Error, declined.getResult2());
        assertNotNull(declined.getRecDisplayMsg());
    }

    /** Storno of a same-day ePayMonri sale: the terminal refuses the refund, so the void is sent and its answer returned. */
    @Test
    public void ePayMonriVoidFollowsARefusedRefund() throws Exception {
        POSTransaction paid = sale(new POSTerminalPayten("MONRI01", "127.0.0.1", terminal.getPort()), "12.50");
        // Decline-all is switched on only after the paid sale, so only the storno requests are
        // refused.
        terminal.setDeclineAll(true);
        POSTerminalPayten pos = new POSTerminalPayten("MONRI01", "127.0.0.1", terminal.getPort());
        // The first Error event is the refused refund; switching decline-all off there lets the
        // void that follows be answered normally.
        pos.setPosTerminalEvent(e -> {
            if (e.getResult() == POSActionResult.Error)
                terminal.setDeclineAll(false);
        });
        try {
            // The paid sale's response is passed in as the transaction being reversed.
            POSTransaction voided = pos.voidTransaction(2, "", new BigDecimal("12.50"), paid.getResponse());
            assertTrue(voided.isResult());
            assertEquals("014", voided.getRecTranType());
        } finally {
            pos.closeConnection();
        }
    }
}
