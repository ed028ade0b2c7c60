/*
 * Queues one receipt as a list of method maps, each a "method" name plus optional "arguments", and
 * sends it to Flutter over BlagajnaPos.flutterEngineChannel as "sumniQueuePrint" when the receipt
 * ends. beginReceipt creates the queue only while the static doStart flag is true, and endReceipt
 * queues a cut and the exit command, then posts the send to the main looper once copyCounter
 * reaches zero. A line begun with a positive size goes into row mode: each printText piece becomes
 * a PrintColumn of a PrintRow, and endLine queues the row as JSON. Other lines collect left text
 * in sumniLine, while right or centred pieces are printed at once as separate text commands.
 */
package zennonex.si.spletsispos.escpos;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

import java.util.Objects;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import si.zennonex.blagajna.dao.DaoHelper;
import si.zennonex.lang.JsonUtils;

import zennonex.si.spletsispos.app.BlagajnaPos;

public class DevicePrinterSunmi implements DevicePrinter {

    /**
     * Shared by all instances; only a beginReceipt that finds it true creates a new queue.
     */
    public static final AtomicBoolean doStart = new AtomicBoolean(true);
    /**
     * Decremented by each endReceipt and reset to 1 after a send. At 1, a single endReceipt sends
     * the queue.
     */
    public static final AtomicInteger copyCounter = new AtomicInteger(1);

    private String m_sName = "Ime tiskalnika";
    /**
     * Null until beginReceipt, so queueing before it throws NullPointerException.
     */
    List<Map<String, Object>> queue;
    int charsInLine = 0;
    int sumniTextSize = 24;
    String sumniLine = "";
    boolean isBold = false;
    boolean isUnderLine = false;
    /**
     * Set once a right or centred piece is printed in the line, so that endLine does not print an
     * empty remainder.
     */
    boolean alignmentApplyed = false;

    private SharedPreferences preferences;
    /**
     * Codes class for this kind of printer
     */
    protected Codes m_codes;
    /**
     * Charset translator.
     */
    private UnicodeTranslator m_trans;

    String stZnakov;

    /**
     * Non-null from a beginLine with positive size until the next beginLine. While set, the line
     * is in row mode.
     */
    PrintRow printRow = null;


    public DevicePrinterSunmi(PrinterWritter oPrinter, Codes codes, UnicodeTranslator trans) {
        m_codes = codes;
        m_trans = trans;
        preferences = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());
        // Falls back to "32" when the preference is absent; beginLine uses it for row width and
        // font size.
        stZnakov = preferences.getString("pref_tisk_st_znakov", "32");
    }


    private void submitTransactionPrint() {
        Map<String, Object> method = DaoHelper.newMapWithEntry(1, "method", "submitTransactionPrint");
        queue.add(method);
    }

    private void sumniBold() {
        Map<String, Object> method = DaoHelper.newMapWithEntry(1, "method", "sumniBold");
        queue.add(method);
    }

    private void sumniExitTransactionPrint() {
        // From copyCounter 1, decrementAndGet gives 0 and the receipt is sent. Any other value
        // returns with the queue still open.
        if (copyCounter.decrementAndGet() != 0) {
            return;
        }
        try {
            Map<String, Object> method = new HashMap<>(1);
            method.put("method", "sumniExitTransactionPrint");
            queue.add(method);
            // The local keeps this receipt's list for the posted send even if the field is later
            // replaced by a new beginReceipt.
            List<Map<String, Object>> printQueue = queue;
            new Handler(Looper.getMainLooper()).post(() -> sunmiQueuePrint(printQueue));
        } finally {
            // Runs even when queueing or posting throws, so the next beginReceipt gets a fresh
            // queue.
            doStart.set(true);
            copyCounter.set(1);
        }
    }

    private static void postSunmiQueuePrint(DevicePrinterSunmi instance) {
        instance.sunmiQueuePrint(instance.queue);
    }

    private void sunmiQueuePrint(List<Map<String, Object>> printQueue) {
        // Success and notImplemented are ignored. An error is only logged with its code, message
        // and details.
        BlagajnaPos.flutterEngineChannel.invokeMethod("sumniQueuePrint", printQueue, new MethodChannel.Result() {
            @Override
            public void success(Object result) {

            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                Log.e("DevicePrinterSunmi", "sumniQueuePrint failed: " + errorCode + " " + errorMessage
                        + " " + errorDetails);
            }

            @Override
            public void notImplemented() {

            }
        });
    }

    private void sumniPrintImage(byte[] img) {
        Map<String, Object> arguments = new HashMap<>(1);
        // Base64 without wrapping stores the image as one string.
        arguments.put("img", Base64.encodeToString(img, Base64.NO_WRAP));
        Map<String, Object> method = new HashMap<>(2);
        method.put("method", "sumniPrintImage");
        method.put("arguments", arguments);
        queue.add(method);
    }

    private void sumniPrintRawData(byte[] data) {
        Map<String, Object> arguments = new HashMap<>(1);
        arguments.put("data", Base64.encodeToString(data, Base64.NO_WRAP));
        Map<String, Object> method = new HashMap<>(2);
        method.put("method", "sumniPrintRawData");
        method.put("arguments", arguments);
        queue.add(method);
    }

    private void sumniPrintRow(PrintRow pr) {
        Map<String, Object> arguments = new HashMap<>(1);
        // The whole row, with its column list and max chars, goes as a single JSON string from
        // JsonUtils.toJson.
        arguments.put("data", JsonUtils.toJson(pr));
        Map<String, Object> method = new HashMap<>(2);
        method.put("method", "sumniPrintRow");
        method.put("arguments", arguments);
        queue.add(method);
    }

    private void sumniPrintText(String text) {
        Map<String, Object> arguments = DaoHelper.newMapWithEntry(1, "data", text);
        Map<String, Object> method = new HashMap<>(2);
        method.put("method", "sumniPrintText");
        method.put("arguments", arguments);
        queue.add(method);
    }

    private void sumniPrinterCut() {
        Map<String, Object> method = DaoHelper.newMapWithEntry(1, "method", "sumniPrinterCut");
        queue.add(method);
    }

    private void sumniQRCode(String text) {
        Map<String, Object> arguments = DaoHelper.newMapWithEntry(1, "data", text);
        Map<String, Object> method = new HashMap<>(2);
        method.put("method", "sumniQRCode");
        method.put("arguments", arguments);
        queue.add(method);
    }

    private void sumniResetBold() {
        Map<String, Object> method = DaoHelper.newMapWithEntry(1, "method", "sumniResetBold");
        queue.add(method);
    }

    private void sumniResetFontSize() {
        Map<String, Object> method = DaoHelper.newMapWithEntry(1, "method", "sumniResetFontSize");
        queue.add(method);
    }

    private void sumniSetAlignment(int alignment) {
        Map<String, Object> arguments = new HashMap<>(1);
        arguments.put("alignment", alignment);
        Map<String, Object> method = new HashMap<>(2);
        method.put("method", "sumniSetAlignment");
        method.put("arguments", arguments);
        queue.add(method);
    }

    private void sumniSetFontSize(int fontSize) {
        Map<String, Object> arguments = new HashMap<>(1);
        arguments.put("fontSizeEnum", fontSize);
        Map<String, Object> method = new HashMap<>(2);
        method.put("method", "sumniSetFontSize");
        method.put("arguments", arguments);
        queue.add(method);
    }



    private void sumniStartTransactionPrint() {
        Map<String, Object> method = DaoHelper.newMapWithEntry(1, "method", "sumniStartTransactionPrint");
        queue.add(method);
    }


    /**
     * Copies element by element; a null element throws when it is unboxed.
     */
    public static byte[] toByteArray(List<Byte> bytesList) {
        byte[] bytes = new byte[bytesList.size()];
        for (int i = 0; i < bytesList.size(); i++) {
            bytes[i] = bytesList.get(i);
        }
        return bytes;
    }

    @Override
    public void beginLine(int size) {
        alignmentApplyed = false;
        charsInLine = 0;
        sumniLine = "";
        printRow = null;
        // Row mode needs a positive size and a parsable preference. A value such as "abc" throws
        // NumberFormatException, and the line then falls back to plain text mode.
        if (size > 0) {
            printRow = new PrintRow();
            try {
                printRow.setMaxChars(Integer.parseInt(stZnakov));
            } catch (NumberFormatException e) {
                printRow = null;
            }
        }
        // With "32", no font size command is queued. Any other value queues size as given,
        // including 0.
        if (!"32".equals(stZnakov)) {
            sumniSetFontSize(size);
        }
    }

    @Override
    public void beginReceipt() {
        if (doStart.compareAndSet(true, false)) {
            queue = new ArrayList<>();
            sumniStartTransactionPrint();
        }
    }

    @Override
    public void endLine() {
        // In row mode, all columns collected by printText go out together as one row command.
        // Otherwise the left-aligned text left in the line is printed; aligned pieces were
        // already printed by printText.
        if (null != printRow) {
            sumniPrintRow(printRow);
        } else {
            // A line with no aligned piece is printed even when empty, so blank lines still print.
            if (!alignmentApplyed || !sumniLine.isEmpty()) {
                sumniPrintText(sumniLine);
            }
        }
        alignmentApplyed = false;
    }

    @Override
    public void endReceipt() {
        // The cut is queued for every model, ahead of the exit command.
        sumniPrinterCut();
        sumniExitTransactionPrint();
    }

    @Override
    public String getPrinterDescription() {
        return null;
    }

    @Override
    public String getPrinterName() {
        return m_sName;
    }

    @Override
    public void openDrawer() {

    }

    @Override
    public void printBarCode(String code, String alignment, String textPos) {

    }

    @Override
    public void printImage(Bitmap image) {
    }

    @Override
    public void printNamedImage(String name, Bitmap image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, out);
        sumniSetAlignment(1);
        sumniPrintImage(out.toByteArray());
        sumniSetAlignment(0);
    }

    @Override
    public void printQrCode(String ecc, String ver, int dim) {
        sumniQRCode(ecc);
    }

    @Override
    public void printText(int format, int align, String text) {
        char[] txt = text.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (char c : txt) {
            // Each U+2212 minus sign becomes an ASCII '-', so "−5,00" is printed as "-5,00".
            if (c != '\u2212') {
                sb.append(c);
            } else {
                sb.append('-');
            }
        }
        // Counts the characters before any replacement, summed since beginLine reset the count to
        // 0.
        charsInLine += txt.length;
        String outText = sb.toString();

        // Every "IC" is replaced with "Ic", so "PICA" becomes "PIcA".
        outText = outText.replaceAll("IC", "Ic");


        // format bit 1 = bold, bit 2 = underline
        isBold = (format & 1) != 0;
        isUnderLine = (format & 2) != 0;
        // In row mode the text is also appended to sumniLine, but endLine then prints only the
        // row.
        if (null != printRow || (align != 1 && align != 2)) {
            sumniLine += sumniTextSize > 24 ? outText.trim() : outText;
        } else if (!sumniLine.isEmpty()) {
            sumniPrintText(sumniLine);
            sumniLine = "";
        }
        if (isBold) {
            sumniBold();
        }
        if (null != printRow) {
            PrintColumn column = new PrintColumn();
            column.setText(outText);
            // A column gets align 2 if it starts with a space and 0 otherwise. "   12,50" gets 2,
            // and "Total" gets 0.
            if (outText.startsWith(" ")) {
                column.setAlign(2);
            } else {
                column.setAlign(0);
            }
            printRow.getColumns().add(column);
        } else {
            // align: 1 = right, 2 = center
            if (align == 1) {
                sumniSetAlignment(2);
                sumniPrintText(outText);
                alignmentApplyed = true;
            } else if (align == 2) {
                // With the sunmiT2Mini56mm preference on, centred text is padded to 32 by
                // DeviceTicket.alignCenter and sent with alignment 0. Otherwise it is sent with
                // alignment 1.
                if (preferences.getBoolean("sunmiT2Mini56mm", false)) {
                    sumniSetAlignment(0);
                    sumniPrintText(DeviceTicket.alignCenter(outText, 32));
                } else {
                    sumniSetAlignment(1);
                    sumniPrintText(outText);
                }
                alignmentApplyed = true;
            }
            // The flag stays true until endLine, so each later piece in the line also queues a
            // reset to 0.
            if (alignmentApplyed) {
                sumniSetAlignment(0);
            }
        }
        // Bold is reset after each piece, so it affects only this text.
        if (isBold) {
            sumniResetBold();
        }
    }

    @Override
    public void reset() {
    }

    public void write(byte[] data, int off, int len) throws IOException {
        // Throws IndexOutOfBoundsException for an off or len outside data, before anything is
        // queued.
        Objects.checkFromIndexSize(off, len, data.length);
        for (int i = 0; i < len; i++) {
            // One queued entry per byte, so a 4-byte write adds 4 maps.
            sumniPrintRawData(new byte[]{data[off + i]});
        }
    }

    public synchronized void write(int c) throws IOException {
        // Only the low 8 bits of c are kept.
        sumniPrintRawData(new byte[]{(byte) c});
    }

    public synchronized void write(byte[] data) throws IOException {
        write(data, 0, data.length);
    }

}
