/*
 * Records printer commands as a list of maps, each holding a "method" name and sometimes an
 * "arguments" map, and sends the whole list to the Dart side over the Flutter method channel as
 * "telpoQueuePrint". beginReceipt starts a new list only when the static doStart flag allows it.
 * beginLine, printText and endLine then add text, alignment and bold entries, and endReceipt adds
 * a cut and submits. The static copyCounter lets several receipts share one list: it is sent only
 * when the counter reaches zero, and both static values are reset afterwards. Images and raw bytes
 * travel as Base64 strings.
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
import zennonex.si.spletsispos.app.BlagajnaPos;

/**
 * Builds a queue of commands, that is executed on the flutter/dart side of
 * the plugin.
 * See the {@link io.flutter.plugin.common.MethodChannel} usage.
 */
public class DevicePrinterTelpo implements DevicePrinter {

    /**
     * Shared by all instances. True means the next beginReceipt starts a fresh queue; beginReceipt
     * clears it, and submission sets it again.
     */
    public static final AtomicBoolean doStart = new AtomicBoolean(true);
    /**
     * Number of endReceipt calls still needed before the queue is sent. With 2, the first
     * endReceipt brings it to 1 and sends nothing. doStart stays false, so the next beginReceipt
     * keeps the same queue, and the second endReceipt reaches 0 and sends both copies, each ending
     * in its own cut.
     */
    public static final AtomicInteger copyCounter = new AtomicInteger(1);

    private String m_sName =  "Ime tiskalnika";

    int charsInLine = 0;
    /**
     * printText trims appended text only when this value exceeds 24.
     */
    int sumniTextSize = 24;
    /**
     * Left-aligned text of the current line, held until endLine or an aligned printText call
     * queues it as one printText entry.
     */
    String sumniLine = "";
    boolean isBold = false;
    boolean isUnderLine = false;
    /**
     * Set when the current line has queued right or centered text; endLine reads it to decide
     * whether an empty line still needs printing.
     */
    boolean alignmentApplyed = false;

    /**
     * Only beginReceipt creates this list, and every queuing method appends to it, so beginReceipt
     * must run before any of them.
     */
    List<Map<String, Object>> queue;

    private SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());
    String stZnakov = preferences.getString("pref_tisk_st_znakov", "32");


    @Override
    public String getPrinterName() {
        return m_sName;
    }

    @Override
    public String getPrinterDescription() {
        // TODO: Figure out, what needs to be here
        return null;
    }

    @Override
    public void beginReceipt() {
        // compareAndSet lets only the first call after a submission replace the queue and queue
        // startTransactionPrint. Later calls before the next submission append to the existing
        // queue.
        if (doStart.compareAndSet(true, false)) {
            queue = new ArrayList<>();
            startTransactionPrint();
        }
    }

    @Override
    public void beginLine(int width) {
        // Resets the per-line state and queues resetBold, so bold from the previous line does not
        // carry over. setFontSize queues nothing.
        alignmentApplyed = false;
        charsInLine = 0;
        sumniLine = "";
        setFontSize(24);
        resetBold();
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public void printBarCode(String symbology, String ecc, String sData) {
    }

    private void pdf417Code(String sData) {
    }

    private void printImage(byte[] imgByte) {
        // Queues the PNG bytes under "img" as one Base64 string with no line breaks.
        final Map<String, Object> arguments = new HashMap<>(1);
        arguments.put("img", Base64.encodeToString(imgByte, Base64.NO_WRAP));
        final Map<String, Object> imgQueue = new HashMap<>(2);
        imgQueue.put("method", "printImage");
        imgQueue.put("arguments", arguments);
        queue.add(imgQueue);
    }

    @Override
    public void printImage(Bitmap img) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 does not change the bytes.
        img.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] imgBytes = stream.toByteArray();
        // the image is centered
        setAlignment(1);
        printImage(imgBytes);
        // Returns to left alignment (the queue uses 0 left, 1 center, 2 right) so text queued
        // after the image is not centered.
        setAlignment(0);
    }

    @Override
    public void printNamedImage(String name, Bitmap img) {
        // Same steps as printImage; the name is not used.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        img.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] imgBytes = stream.toByteArray();
        // the image is centered
        setAlignment(1);
        printImage(imgBytes);
        setAlignment(0);
    }

    @SuppressWarnings("unused")
    public void printPdf417Code(String qrText) {
        pdf417Code(qrText);
    }

    private void qrCode(String qrText) {
    }

    @Override
    public void printQrCode(String qrText, String sData, int iSize) {
        qrCode(qrText);
    }

    @Override
    public void endLine() {
        // Aligned text was already queued by printText and is not kept in sumniLine, so only
        // remaining left-aligned text is printed here.
        if (!alignmentApplyed || !sumniLine.isEmpty())
            printText(sumniLine);
        alignmentApplyed = false;
    }

    /**
     * Unboxes each element in list order into a new array of the same size. A null element throws
     * NullPointerException during unboxing.
     */
    public static byte[] toByteArray(List<Byte> bytesList){
        int i = 0;
        byte[] bytes = new byte[bytesList.size()];
        for (Byte temp: bytesList){
            bytes[i++] = temp;  // Unboxing Byte
        }
        return bytes;
    }

    /**
     * Queues the bytes as one printRawData entry, with their Base64 text under "data".
     */
    private void printRawData(byte[] outBuf) {
        final Map<String, Object> arguments = new HashMap<>(1);
        String base64 = Base64.encodeToString(outBuf, Base64.NO_WRAP);
        arguments.put("data", base64);
        final Map<String, Object> rawQueue = new HashMap<>(2);
        rawQueue.put("method", "printRawData");
        rawQueue.put("arguments", arguments);
        queue.add(rawQueue);
    }

    private void setFontSize(int bigFont) {
    }

    private void printText(String txt) {
        final Map<String, Object> arguments = DaoHelper.newMapWithEntry(1,"data", txt);
        final Map<String, Object> textQueue = new HashMap<>(2);
        textQueue.put("method", "printText");
        textQueue.put("arguments", arguments);
        queue.add(textQueue);
    }

    private void startTransactionPrint() {
        final Map<String, Object> startQueue = DaoHelper.newMapWithEntry(1,"method", "startTransactionPrint");
        queue.add(startQueue);
    }

    private void submitTransactionPrint() {
        // Only the call that brings the counter to zero queues submitTransactionPrint and sends.
        // Earlier calls leave the queue in place for further copies.
        if (copyCounter.decrementAndGet() == 0) {
            try {

                final Map<String, Object> printQueue = new HashMap<>(1);
                printQueue.put("method", "submitTransactionPrint");
                queue.add(printQueue);

                // Posting moves invokeMethod onto the Android main thread, which Flutter method
                // channels require for calls into Dart.
                final Handler handler = new Handler(Looper.getMainLooper());
                // The lambda sends the queue as it was when posted, so a later beginReceipt that
                // replaces the queue field does not change what is sent.
                final List<Map<String, Object>> queueToSend = queue;
                handler.post(() -> BlagajnaPos.flutterEngineChannel.invokeMethod("telpoQueuePrint", queueToSend, new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        // Errors from the Dart side are only logged; the queue is not sent again.
                        Log.e("DevicePrinerTelpo", String.valueOf(errorMessage));
                    }

                    @Override
                    public void notImplemented() {
                    }

                }));
            } finally {
                // Runs even if posting throws, so the next receipt always starts a new queue with
                // a single-copy count.
                doStart.set(true);
                copyCounter.set(1);
            }
        }
    }

    @Override
    public void printText(int flags, int iAlign, String text) {
        // Bit 0 of flags selects bold and bit 1 underline. Underline is recorded but queues no
        // command.
        isBold = (flags & 1) != 0;
        isUnderLine = (flags & 2) != 0;
        // Alignment codes other than 1 and 2 count as left, and the text joins the pending line.
        // For 1 or 2, pending left text is queued first so it prints before the aligned text.
        if (iAlign != 1 && iAlign != 2) {
            sumniLine += sumniTextSize > 24 ? text.trim() : text;
        } else if (!sumniLine.isEmpty()) {
            printText(sumniLine);
            sumniLine = "";
        }
        if (isBold) {
            // setBold is queued before the text. For left text it comes earlier than the printText
            // entry endLine will add, and it stays in effect until beginLine queues resetBold.
            setBold();
        }

        // Right aligned text
        if (iAlign == 1) {
            // iAlign 1 maps to queue alignment 2 (right), and iAlign 2 maps to 1 (center). For
            // example, printText(0, 2, "TOTAL") queues setAlignment 1, printText "TOTAL", then
            // setAlignment 0.
            setAlignment(2);
            printText(text);
            alignmentApplyed = true;
        }
        // Centered text
        else if (iAlign == 2) {
            setAlignment(1);
            printText(text);
            alignmentApplyed = true;
        }

        // The flag stays set for the rest of the line, so later left-aligned calls on that line
        // also queue setAlignment 0.
        if (alignmentApplyed) {
            setAlignment(0);
        }
    }

    private void setAlignment(int align) {
        final Map<String, Object> arguments = new HashMap<>(1);
        arguments.put("alignment", align);
        final Map<String, Object> alignmentQueue = new HashMap<>(2);
        alignmentQueue.put("method", "setAlignment");
        alignmentQueue.put("arguments", arguments);
        queue.add(alignmentQueue);
    }

    private void resetFontSize() {
        final Map<String, Object> arguments = DaoHelper.newMapWithEntry(1,"method", "resetFontSize");
        queue.add(arguments);
    }

    private void setBold() {
        final Map<String, Object> arguments = DaoHelper.newMapWithEntry(1,"method", "setBold");
        queue.add(arguments);
    }

    private void resetBold() {
        final Map<String, Object> arguments = DaoHelper.newMapWithEntry(1,"method", "resetBold");
        queue.add(arguments);
    }

    private void sumniExitTransactionPrint() {
        final Map<String, Object> arguments = DaoHelper.newMapWithEntry(1,"method", "sumniExitTransactionPrint");
        queue.add(arguments);
    }

    private   void printerCut() {
        final Map<String, Object> arguments = DaoHelper.newMapWithEntry(1,"method", "printerCut");
        queue.add(arguments);
    }

    @Override
    public void endReceipt() {  // called at the end of Receipt: time to flush all out!
        // A cut is queued for every copy, before submitTransactionPrint decides whether to send.
        printerCut();
        submitTransactionPrint();
    }

    @Override
    public void reset() {
    }

    @Override
    public void openDrawer() {
    }

    public synchronized void write(int b) throws IOException {
        // Each single byte becomes its own printRawData entry.
        byte[] rawData = new byte[]{ (byte) b };
        printRawData(rawData);
    }

    public synchronized void write(byte[] buf) throws IOException {
        this.write(buf, 0, buf.length);
    }

    public void write(byte[] b, int off, int len) throws IOException {
        // Throws IndexOutOfBoundsException when off or len is negative or off + len exceeds
        // b.length. Bytes are queued one by one: off 2 and len 3 give three entries, for b[2],
        // b[3] and b[4].
        Objects.checkFromIndexSize(off, len, b.length);
        for (int i = 0; i < len; i++) {
            byte[] rawData = new byte[] { b[off + i] };
            printRawData(rawData);
        }
    }

}
