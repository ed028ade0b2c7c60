/*
 * Turns the DevicePrinter calls for one receipt into a list of method maps, each holding a
 * "method" name and optional "arguments", and sends that list to Flutter over
 * BlagajnaPos.flutterEngineChannel as "senraiseQueuePrint" when the receipt ends. beginReceipt
 * creates the queue only while the shared static doStart flag is true, so it must run before any
 * line, text, image or raw write is queued. Within a line, left-aligned text collects in sumniLine
 * and is printed at endLine, while right or centred pieces are queued at once between alignment
 * changes. endReceipt queues a cut, then the exit command, posts the send to the main looper and
 * resets both statics. Opening the cash drawer uses the same channel directly and bypasses the
 * queue.
 */
package zennonex.si.spletsispos.escpos;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import si.zennonex.blagajna.dao.DaoHelper;

import zennonex.si.spletsispos.app.BlagajnaPos;

public class DevicePrinterSenraise implements DevicePrinter {

    /**
     * Static, so every instance shares it: only a beginReceipt that finds it true creates a new
     * queue, and sumniExitTransactionPrint sets it back to true.
     */
    public static final AtomicBoolean doStart = new AtomicBoolean(true);
    /**
     * Decremented by each endReceipt, and the queue is sent only when it reaches zero. From the
     * initial 1, one endReceipt sends; at 2, the first endReceipt would return without sending.
     */
    public static final AtomicInteger copyCounter = new AtomicInteger(1);

    private String m_sName = "Ime tiskalnika";
    private SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());
    /**
     * Created in beginReceipt and null before that, so queueing helpers throw NullPointerException
     * if they run first.
     */
    List<Map<String, Object>> queue;
    int charsInLine = 0;
    /**
     * Compared with 24 in printText; at this value, left-aligned text is appended untrimmed.
     */
    int sumniTextSize = 24;
    /**
     * Left-aligned text of the current line, flushed by endLine or by a later right or centred
     * piece in the same line.
     */
    String sumniLine = "";
    boolean isBold = false;
    boolean isUnderLine = false;
    /**
     * Set once a right or centred piece is printed in the line, which lets endLine skip an empty
     * left-aligned remainder.
     */
    boolean alignmentApplyed = false;
    String stZnakov;

    public DevicePrinterSenraise() {
        // Falls back to "32" when the preference is absent.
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
        System.out.println("Seinraise READY TO END PRINT");
        // With copyCounter at 1, decrementAndGet returns 0 and the receipt is sent. Any other
        // result returns and leaves the queue open for more content.
        if (copyCounter.decrementAndGet() != 0) {
            return;
        }
        System.out.println("Seinraise END PRINT");
        try {
            Map<String, Object> method = new HashMap<>(1);
            method.put("method", "sumniExitTransactionPrint");
            queue.add(method);
            // The local keeps this receipt's list for the posted lambda even if a later
            // beginReceipt assigns a new list to the field before the main looper runs it.
            List<Map<String, Object>> printQueue = queue;
            // Posted to the main looper so the channel call runs on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> senraiseQueuePrint(printQueue));
        } finally {
            // The finally resets both statics even if queueing or posting throws, so the next
            // beginReceipt always starts a fresh queue.
            doStart.set(true);
            copyCounter.set(1);
        }
    }

    private static void postSenraiseQueuePrint(DevicePrinterSenraise instance) {
        instance.senraiseQueuePrint();
    }

    private void senraiseQueuePrint() {
        senraiseQueuePrint(queue);
    }

    private void senraiseQueuePrint(List<Map<String, Object>> printQueue) {
        // The whole list is sent as one argument. Success and notImplemented are ignored and
        // errors are only logged, so a failed print never reaches the caller.
        BlagajnaPos.flutterEngineChannel.invokeMethod("senraiseQueuePrint", printQueue, new MethodChannel.Result() {
            @Override
            public void success(Object result) {

            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                Log.e("DevicePrinerSenraise", String.valueOf(errorMessage));
            }

            @Override
            public void notImplemented() {

            }
        });
    }

    private void sumniPDF417Code(String data) {
        Map<String, Object> arguments = DaoHelper.newMapWithEntry(1, "data", data);
        Map<String, Object> method = new HashMap<>(2);
        method.put("method", "sumniPDF417Code");
        method.put("arguments", arguments);
        queue.add(method);
    }

    private void sumniPrintImage(byte[] img) {
        Map<String, Object> arguments = new HashMap<>(1);
        // Base64 without line wrapping keeps the image as a single string value in the map.
        arguments.put("img", Base64.encodeToString(img, Base64.NO_WRAP));
        Map<String, Object> method = new HashMap<>(2);
        method.put("method", "sumniPrintImage");
        method.put("arguments", arguments);
        queue.add(method);
    }


    /**
     * Queues one entry per call, and write calls this once for each byte.
     */
    private void sumniPrintRawData(byte[] data) {
        Map<String, Object> arguments = new HashMap<>(1);
        arguments.put("data", Base64.encodeToString(data, Base64.NO_WRAP));
        Map<String, Object> method = new HashMap<>(2);
        method.put("method", "sumniPrintRawData");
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
        // The cut is queued only when Build.MODEL equals "X1", ignoring case. Other models end the
        // receipt without a cut.
        if ("X1".equalsIgnoreCase(Build.MODEL)) {
            Map<String, Object> method = DaoHelper.newMapWithEntry(1, "method", "sumniPrinterCut");
            queue.add(method);
        }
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

    /**
     * printText sends 2 for right pieces and 1 for centred ones, and 0 restores left.
     */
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

    private void sendOpenDrawerCode(String codeBy){
        openDrawerWithCode(codeBy);
    }

    /**
     * Gets the drawer bytes from BlagajnaPos.drawerCodeBy, Base64-encodes them and invokes
     * "senraiseOpenDrawer" with no result callback.
     */
    private static void openDrawerWithCode(String code) {
        BlagajnaPos.flutterEngineChannel.invokeMethod("senraiseOpenDrawer", Base64.encodeToString(BlagajnaPos.drawerCodeBy(code), Base64.NO_WRAP));
    }


    private void senraiseOpenDrawer() {
        String pref_cash_drawer_type = preferences.getString("pref_cash_drawer_type", "");
        // An empty preference means no drawer type is set, and nothing is sent.
        if (!pref_cash_drawer_type.isEmpty()) {
            Log.d("DRAWER", "--> SEND DRAWER BYTES: " + pref_cash_drawer_type);
            Log.d("DRAWER", "--> SEND DRAWER BYTES: " + Arrays.toString(BlagajnaPos.drawerCodeBy(pref_cash_drawer_type)));
            // Posted to the main looper, like the receipt send.
            new Handler(Looper.getMainLooper()).post(() -> sendOpenDrawerCode(pref_cash_drawer_type));


        }
    }

    /**
     * Copies element by element. A null element would throw when it is unboxed.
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
        // The size argument is ignored: every line start queues font size 24 and a bold reset.
        alignmentApplyed = false;
        charsInLine = 0;
        sumniLine = "";
        sumniSetFontSize(24);
        sumniResetBold();
    }

    @Override
    public void beginReceipt() {

        // compareAndSet lets only the first call after a reset create the queue and queue the
        // start command. Later calls keep appending to the same list.
        if (doStart.compareAndSet(true, false)) {
            queue = new ArrayList<>();
            sumniStartTransactionPrint();
            System.out.println("Seinraise START PRINT");

        }

    }

    @Override
    public void endLine() {
        // Right and centred pieces were already printed by printText and are not kept in
        // sumniLine, so only remaining left-aligned text is printed here.
        if (!alignmentApplyed || !sumniLine.isEmpty()) {
            // A line with no aligned piece is printed even when empty, so blank lines still print.
            // A line whose pieces were all aligned prints nothing more.
            sumniPrintText(sumniLine);
        }
        alignmentApplyed = false;
    }

    @Override
    public void endReceipt() {
        // The cut is queued before the exit command so that it stays inside the transaction.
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

        senraiseOpenDrawer();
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
        // The image is compressed to PNG at quality 100 and printed with alignment 1. Alignment is
        // then set back to 0 for the text that follows.
        image.compress(Bitmap.CompressFormat.PNG, 100, out);
        sumniSetAlignment(1);
        sumniPrintImage(out.toByteArray());
        sumniSetAlignment(0);
    }

    public void printPdf417Code(String payload) {
        sumniPDF417Code(payload);
    }

    @Override
    public void printQrCode(String ecc, String ver, int dim) {
        // Only ecc is queued, as the QR data; ver and dim are not passed on.
        sumniQRCode(ecc);
    }

    @Override
    public void printText(int format, int align, String text) {

        // format bit 1 = bold, bit 2 = underline
        isBold = (format & 1) != 0;
        isUnderLine = (format & 2) != 0;
        // Any align other than 1 or 2 counts as left and is appended. For right or centred pieces,
        // pending left text is printed first so that it keeps its position.
        if (align != 1 && align != 2) {
            sumniLine += sumniTextSize > 24 ? text.trim() : text;
        } else if (!sumniLine.isEmpty()) {
            sumniPrintText(sumniLine);
            sumniLine = "";
        }
        // Bold is queued here without a reset; the next beginLine queues the reset.
        if (isBold) {
            sumniBold();
        }
        // Transform align: 1 = right, 2 = center
        if (align == 1) {
            sumniSetAlignment(2);
            sumniPrintText(text);
            alignmentApplyed = true;
        } else if (align == 2) {
            sumniSetAlignment(1);
            sumniPrintText(text);
            alignmentApplyed = true;
        }
        // alignmentApplyed stays true until endLine, so every later call in the same line also
        // queues a reset to 0.
        if (alignmentApplyed) {
            sumniSetAlignment(0);
        }
    }

    @Override
    public void reset() {

    }

    public void write(byte[] data, int off, int len) throws IOException {
        // Throws IndexOutOfBoundsException when off or len fall outside data, before anything is
        // queued.
        Objects.checkFromIndexSize(off, len, data.length);
        for (int i = 0; i < len; i++) {
            // Each byte becomes its own queued entry, so 3 bytes give 3 maps.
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
