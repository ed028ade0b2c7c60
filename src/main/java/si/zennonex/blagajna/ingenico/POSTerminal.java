/*
 * Drives one request and response with a card terminal over a byte channel that subclasses supply.
 * sale, voidTransaction and cancelPreviousTransaction build a frame and pass it to sendRequest.
 * sendRequest sends the frame with its LRC, starts receiving and polls until processData has
 * parsed an answer, the terminal has refused, or the wait runs out. Subclasses feed raw bytes to
 * processData, which joins frames across chunks, acknowledges each complete one and turns it into
 * a POSTransaction. Progress reaches the optional POSTerminalEvent listener.
 */
package si.zennonex.blagajna.ingenico;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.BlagajnaPos;

/**
 * ECR link to a card terminal; subclasses carry the bytes (TCP, serial). A request is STX, the
 * fields joined by '|', ETX and an LRC byte (XOR of the frame). The terminal acknowledges with ACK
 * and answers with one frame whose fields follow the rec* fields of POSTransaction in order;
 * response code "00" is an approval.
 */
public abstract class POSTerminal
{
    /**
     * Control bytes the terminal sends outside a frame: ACK means the request was taken, and NAK
     * ends the waiting request as canceled.
     */
    public static final byte ACK = 0x06;
    public static final byte NAK = 0x15;
    /**
     * sendRequest polls every 50 ms for at most 2400 steps, so a request gives up after 2400 × 50
     * ms = 120 s.
     */
    protected static final int WAIT_STEP_MS = 50;
    protected static final int WAIT_STEPS = 2400;

    protected POSTerminalEvent posTerminalEvent;
    /**
     * sendRequest's polling loop and processData share these flags; volatile makes a value written
     * while the loop sleeps visible at its next check.
     */
    protected volatile boolean cancelAction;
    protected volatile String cancelMessage;
    protected volatile boolean wasACK;
    protected int progress;
    protected String receivedMessage;
    protected String sentMessage;
    protected boolean isSale;

    /**
     * Holds the bytes of the frame being built, from STX up to ETX. It stays empty between frames,
     * which is how a lone ACK or NAK is told apart from frame content.
     */
    private final ByteArrayOutputStream frame = new ByteArrayOutputStream();
    private volatile POSTransaction answer;
    /**
     * Set after ETX so that the LRC byte that follows, even if it arrives in the next chunk, is
     * dropped rather than taken as data.
     */
    private boolean skipLrc;

    public abstract void sendData(byte[] data);

    public abstract void startReceive();

    public abstract void closeConnection();

    public void setPosTerminalEvent(POSTerminalEvent posTerminalEvent)
    {
        this.posTerminalEvent = posTerminalEvent;
    }

    protected void onStatusChanged(POSTerminalStatusEventArgs args)
    {
        // progress is updated even when no listener is set.
        progress = args.getPercent();
        if (posTerminalEvent != null)
            posTerminalEvent.onEvent(args);
    }

    protected void showErrorDialog(String title, String message)
    {
        Log.e("POSTerminal", title + ": " + message);
        // Logs the error, then reports it to the listener as a finished Error state at 100%.
        onStatusChanged(new POSTerminalStatusEventArgs(message, 100, POSState.Error, POSActionResult.Error));
    }

    protected POSTransaction canceled()
    {
        // Code -2 marks a request ended by cancelAction or by an interrupt; cancelMessage holds
        // the reason, e.g. "NAK".
        return new POSTransaction(sentMessage, receivedMessage, false, POSActionResult.Error, -2, cancelMessage);
    }

    public POSTransaction sale(int seq, BigDecimal amount)
    {
        isSale = true;
        // Type 01 with an empty reference.
        return sendRequest(request(seq, "01", amount, ""));
    }

    public POSTransaction voidTransaction(int seq, String idManual, BigDecimal amount, String recRequest)
    {
        isSale = false;
        // Type 02; a null idManual is sent as an empty reference.
        return sendRequest(request(seq, "02", amount, idManual == null ? "" : idManual));
    }

    public POSTransaction cancelPreviousTransaction(int seq, int transactionId, BigDecimal amount)
    {
        isSale = false;
        // Type 03 with the earlier transaction id as reference, e.g. 57 is sent as "57".
        return sendRequest(request(seq, "03", amount, String.valueOf(transactionId)));
    }

    private static String request(int seq, String tranType, BigDecimal amount, String reference)
    {
        // Builds STX ECR|seq|type|amount|currency|reference ETX. seq is zero-padded to four digits
        // (7 gives 0007). amount is in cents and truncated, so 12.50 gives 1250 and 12.345 gives
        // 1234. The currency is the app's currency label in upper case.
        return (char) 2 + "ECR|" + String.format("%04d", seq) + "|" + tranType + "|"
                + amount.movePointRight(2).intValue() + "|"
                + BlagajnaPos.getAppContext().getString(R.string.app_currency_label).toUpperCase() + "|"
                + reference + (char) 3;
    }

    public POSTransaction sendRequest(String messageToSend)
    {
        sentMessage = messageToSend;
        // Clears what the previous request left, so a stale answer or cancel cannot end this wait
        // at once.
        answer = null;
        wasACK = false;
        cancelAction = false;
        byte[] buff = messageToSend.getBytes(StandardCharsets.US_ASCII);
        onStatusChanged(new POSTerminalStatusEventArgs("INICIALIZACIJA", 10, POSState.Init, null));
        // The LRC is the XOR of every request byte, STX and ETX included, appended as one extra
        // byte.
        sendData(combine(buff, new byte[]{calculateLRCXOR(buff)}));
        startReceive();

        for (int i = 0; i < WAIT_STEPS; i++)
        {
            // answer is checked before cancelAction, so an answer that arrives together with a
            // cancel wins.
            if (answer != null)
                return answer;
            if (cancelAction)
                return canceled();
            try
            {
                Thread.sleep(WAIT_STEP_MS);
            } catch (InterruptedException ex)
            {
                // An interrupt ends the wait as a cancel, with the exception text as its message.
                cancelMessage = ex.toString();
                return canceled();
            }
        }
        // Code -3: neither an answer nor a cancel came within 120 s.
        return new POSTransaction(sentMessage, receivedMessage, false, POSActionResult.Error, -3, "Timeout");
    }

    /** Takes the bytes read from the terminal; a frame may arrive in several chunks. */
    public void processData(byte[] buffer)
    {
        for (byte b : buffer)
        {
            // Drops the LRC byte that follows a frame's ETX; it is not checked.
            if (skipLrc)
            {
                skipLrc = false;
                continue;
            }
            // ACK and NAK count only between frames; inside a frame the same values are kept as
            // data.
            if (frame.size() == 0 && b == ACK)
            {
                wasACK = true;
                onStatusChanged(new POSTerminalStatusEventArgs("", 30, POSState.UseCard, POSActionResult.Info));
            } else if (frame.size() == 0 && b == NAK)
            {
                cancelMessage = "NAK";
                cancelAction = true;
            } else if (frame.size() > 0 || b == 2)
            {
                // A frame starts at STX (0x02); any other byte outside a frame that is not ACK or
                // NAK is skipped.
                frame.write(b);
                if (b == 3)
                {
                    // ETX (0x03) closes the frame. The buffer is reset before parsing so the next
                    // frame starts clean, and the terminal gets its ACK before answer is set.
                    byte[] whole = frame.toByteArray();
                    frame.reset();
                    skipLrc = true;
                    sendData(new byte[]{ACK});
                    // Strips STX and ETX, so a 10-byte frame yields the 8 bytes between them.
                    // Setting answer releases the waiting sendRequest.
                    answer = parseResponse(new String(whole, 1, whole.length - 2, StandardCharsets.US_ASCII));
                }
            }
        }
    }

    private POSTransaction parseResponse(String response)
    {
        receivedMessage = response;
        // Limit -1 keeps trailing empty fields, so a response ending in "|" still has every field
        // at its index. Indexes past the last field read as null through field.
        String[] f = response.split("\\|", -1);
        POSTransaction pt = new POSTransaction();
        pt.setRequest(sentMessage);
        pt.setResponse(response);
        pt.setTerminalType(TerminalType.BANKART);
        pt.setRecIdentifier(field(f, 0));
        pt.setRecTerminalId(field(f, 1));
        pt.setRecSourceId(field(f, 2));
        pt.setRecSeqNo(field(f, 3));
        pt.setRecTranType(field(f, 4));
        pt.setRecTranFlag(field(f, 5));
        pt.setRecTransactionNo(field(f, 6));
        pt.setRecBatchNo(field(f, 7));
        pt.setRecTranDate(field(f, 8));
        pt.setRecTranTime(field(f, 9));
        pt.setRecTranAmont(field(f, 10));
        pt.setRecAmountExp(field(f, 11));
        pt.setRecCurrency(field(f, 12));
        pt.setRecCardDataSource(field(f, 13));
        pt.setRecCardNumber(field(f, 14));
        pt.setRecCardExpiration(field(f, 15));
        pt.setRecAuthCode(field(f, 16));
        pt.setRecTID(field(f, 17));
        pt.setRecMID(field(f, 18));
        pt.setRecCompanyName(field(f, 19));
        pt.setRecDisplayMsg(field(f, 20));
        pt.setRecInputData(field(f, 21));
        pt.setRecEMVData(field(f, 22));
        pt.setRecSignatureFlag(field(f, 23));
        pt.setRecMoreMsgFlag(field(f, 24));
        pt.setRecFullResponseCode(field(f, 25));
        pt.setRecTransactionStatus(field(f, 26));
        // Only a full response code of exactly "00" approves. A missing (null) code or any other
        // value gives result false, code -1 and an Error state.
        boolean ok = "00".equals(pt.getRecFullResponseCode());
        pt.setResult(ok);
        pt.setResult2(ok ? POSActionResult.OK : POSActionResult.Error);
        pt.setCode(ok ? 0 : -1);
        onStatusChanged(new POSTerminalStatusEventArgs(pt.getRecDisplayMsg(), 100,
                ok ? POSState.Done : POSState.Error, pt.getResult2()));
        return pt;
    }

    private static String field(String[] fields, int index)
    {
        return index < fields.length ? fields[index] : null;
    }

    public static byte calculateLRCXOR(byte[] data)
    {
        // XOR ignores byte order; e.g. bytes 0x02, 0x41, 0x03 give 0x43 and then 0x40.
        byte lrc = 0;
        for (byte b : data)
            lrc ^= b;
        return lrc;
    }

    public static byte[] combine(byte[] a, byte[] b)
    {
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    /** Printable bytes as they are, control bytes as <hex>. */
    public static String buffToAnsiString(byte[] data)
    {
        StringBuilder sb = new StringBuilder();
        for (byte b : data)
        {
            // Printable ASCII 0x20 to 0x7E passes through as is. Other bytes, e.g. STX, become
            // <02>, and & 0xff makes a negative byte such as -1 print as <FF>.
            if (b >= 0x20 && b < 0x7f)
                sb.append((char) b);
            else
                sb.append(String.format("<%02X>", b & 0xff));
        }
        return sb.toString();
    }
}
