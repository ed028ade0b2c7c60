/*
 * Turns Flutter method-channel calls into print jobs on a USB thermal printer. Every public print
 * command becomes a map with a "type" entry and usually a "data" entry. Jobs run one at a time, in
 * the order they were queued, on the single-thread executor. Failures come back as PrintHandler
 * messages that carry the caller's Result and are answered on the main looper. The transaction
 * buffer, the transaction flag, the no-paper flag and the kept single-command formatting are
 * shared between the calling side, the handler and the print thread.
 */
package zennonex.si.spletsispos.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.common.apiutil.CommonException;
import com.common.apiutil.printer.UsbThermalPrinter;

import io.flutter.plugin.common.MethodChannel;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Bridges Flutter method-channel print calls to a UsbThermalPrinter. Outside a transaction each
 * command is posted to the main-thread handler, which queues a PrintThread for it on a single
 * worker thread. Inside a
 * transaction commands are buffered in printDataArray until submit prints them in one job.
 */
public class TelpoThermalPrinter {

    private static final String TAG = "TelpoThermalPrinter";

    /**
     * Code for a single command: the handler's default branch runs the PrintThread carried in obj.
     */
    private final static int SINGLE_COMMAND = -1;

    /**
     * The error codes that the handler sends back to Flutter ("3", "4", "11", "12", "13") are these
     * numbers as strings.
     */
    private final static int PRINT = 9;
    /**
     * Sent from every job's finally block; the handler only logs it.
     */
    private final static int CANCELPROMPT = 10;
    private final static int NOPAPER = 3;
    private final static int LOWBATTERY = 4;
    private final static int PRINTERR = 11;
    private final static int OVERHEAT = 12;
    private final static int DEVICETRANSMITDATA = 13;

    /**
     * Values from UsbThermalPrinter.checkStatus that checkStatus turns into reply strings. Any
     * other value is answered as STATUS_UNKNOWN, the same as 4.
     */
    private static final int STATUS_OK = 0;
    private static final int STATUS_OVER_HEAT = 2;
    private static final int STATUS_OVER_FLOW = 3;
    private static final int STATUS_NO_PAPER = 16;
    private static final int STATUS_UNKNOWN = 4;

    /**
     * Matched against e.toString(). That string is the bare class name only when the exception has
     * no message; with a message it gains ": message", and the default PRINTERR branch is taken.
     */
    private final static String NOPAPEREXCEPTION = "com.common.apiutil.printer.NoPaperException";
    private final static String OVERHEATEXCEPTION = "com.common.apiutil.printer.OverHeatException";
    private final static String DEVICETRANSMITDATAEXCEPTION = "com.common.apiutil.printer.DeviceTransmitDataException";
    /**
     * The last failed job's exception string, written and read on the print thread.
     */
    private String errorResult;

    /**
     * Set by a job that failed with no paper, then cleared in that job's finally block after
     * NOPAPER is posted. While it is set, handleSuccessMessage refuses new jobs.
     */
    private boolean noPaper = false;

    private final UsbThermalPrinter mUsbThermalPrinter;
    /**
     * Has one worker thread, so two jobs never drive the printer at the same time.
     */
    private final ExecutorService executorService;
    /**
     * The last caller's reply target, read only by connect and disconnect. Each command and job
     * replies to its own caller's Result, which travels with the handler message or PrintThread.
     */
    private MethodChannel.Result result;

    /**
     * True from startTransactionPrint until exitTransactionPrint, or until a submit job's cleanup
     * finds that it removed every buffered command.
     */
    private boolean transactionPrint;
    /**
     * The live transaction buffer. PrintThread reads it only through the copy taken in its
     * constructor and through a null check.
     */
    private ArrayList<Map<String, Object>> printDataArray = new ArrayList();

    /**
     * Bold, text size and alignment set by single commands outside a transaction, keyed "SetBold",
     * "TextSize" and "Alignment". Used on the print thread only; each later single-command job
     * applies them again after its reset.
     */
    private final Map<String, Map<String, Object>> singleFormatting = new HashMap();

    private final PrintHandler printHandler = new PrintHandler(this);

    /**
     * Runs on the main looper and holds the printer only weakly. Once the printer has been
     * collected, every message is dropped.
     */
    public static class PrintHandler extends Handler {
        private final WeakReference<TelpoThermalPrinter> printerRef;

        public PrintHandler(TelpoThermalPrinter printer) {
            super(Looper.getMainLooper());
            printerRef = new WeakReference<>(printer);
        }

        @Override
        public void handleMessage(Message message) {
            TelpoThermalPrinter printer = printerRef.get();
            if (printer == null) return;
            // The error messages carry the Result of the call or job that they answer.
            MethodChannel.Result result = message.obj instanceof MethodChannel.Result
                    ? (MethodChannel.Result) message.obj : null;

            switch (message.what) {
                case PRINT:
                    // Built here, on the main looper, so the buffer copy holds exactly the
                    // commands added before this PRINT message was handled.
                    PrintThread printThread = new PrintThread(printer, null, result);
                    printer.executorService.execute(printThread);
                    break;
                case CANCELPROMPT:
                    Log.v(TAG, "Cancel");
                    break;
                case NOPAPER:
                    if (result != null) {
                        result.error("3", "No paper, please put paper in and retry", null);
                    }
                    break;
                case LOWBATTERY:
                    if (result != null) {
                        result.error("4", "Low battery", null);
                    }
                    break;
                case OVERHEAT:
                    if (result != null) {
                        result.error("12", "Overheat error", null);
                    }
                    break;
                case DEVICETRANSMITDATA:
                    if (result != null) {
                        result.error("13", "Device Transmit Data Exception", null);
                    }
                    break;
                case PRINTERR:
                    if (result != null) {
                        result.error("11", "Print error", null);
                    }
                    break;
                // Only a message that carries a single command's PrintThread starts a print. Codes
                // with no case of their own and a null obj do nothing here.
                case SINGLE_COMMAND:
                default:
                    if (message.obj instanceof PrintThread) {
                        PrintThread prThread = (PrintThread) message.obj;
                        printer.executorService.execute(prThread);
                    }
                    break;
            }
        }
    }

    /**
     * A null dataMap prints a copy of the transaction buffer taken when the thread is created. A
     * non-null map is printed alone, after the single-command formatting kept so far. The job
     * answers its own result once, on the main thread: "done" after printing, or an error.
     */
    public static class PrintThread extends Thread {
        private final WeakReference<TelpoThermalPrinter> printerRef;
        private final Map<String, Object> dataMap;
        private final ArrayList<Map<String, Object>> batch;
        private final MethodChannel.Result result;

        public PrintThread(TelpoThermalPrinter printer, Map<String, Object> dataMap,
                           MethodChannel.Result result) {
            this.printerRef = new WeakReference<>(printer);
            this.dataMap = dataMap;
            // Copying keeps commands added later out of this job. It also lets the posted cleanup
            // recognise the printed maps by identity.
            this.batch = dataMap == null ? new ArrayList<>(printer.printDataArray) : null;
            this.result = result;
        }

        @Override
        public void run() {
            TelpoThermalPrinter printer = printerRef.get();
            if (printer == null) return;

            Handler handler = getPrintHandler(printer);
            try {
                ArrayList<Map<String, Object>> dataArray = batch;

                if (dataMap != null) {
                    // The kept formatting maps come first and the command comes last, so the
                    // command prints with them. A transaction job skips this and uses only its own
                    // commands.
                    dataArray = new ArrayList(printer.singleFormatting.values());
                    dataArray.add(dataMap);
                }

                // Each job starts from a reset with default formatting: size 23, no indent,
                // monospace, no line spacing. A single-command job then applies again the bold,
                // size and alignment that earlier single commands set; a transaction job does not.
                getUsbThermalPrinter(printer).reset();
                getUsbThermalPrinter(printer).setTextSize(23);
                getUsbThermalPrinter(printer).setLeftIndent(0);
                getUsbThermalPrinter(printer).setMonoSpace(true);
                getUsbThermalPrinter(printer).setLineSpace(0);

                for (Map<String, Object> command : dataArray) {
                    Object type = command.get("type");

                    // A map with no String "type" throws here; the catch reports it as PRINTERR.
                    String strType = (String) type;

                    // Types that match none of these branches are skipped without an error.
                    if (strType.equals("Text")) {
                        printText(printer, command);
                    } else if (strType.equals("Alignment")) {
                        setAlignment(printer, command);
                    } else if (strType.equals("NextLine")) {
                        nextLine(printer, command);
                    } else if (strType.equals("TextSize")) {
                        setTextSize(printer, command);
                    } else if (strType.equals("SetBold")) {
                        setBold(printer, command);
                    } else if (strType.equals("ResetBold")) {
                        resetBold(printer, command);
                    } else if (strType.equals("PrinterCut")) {
                        printerCut(printer, command);
                    } else if (strType.equals("ImgData")) {
                        printImage(printer, command);
                    }
                }

                // Called once per job, after every command has been applied. A throw here sends
                // the job to the catch instead of to a "done" reply.
                getUsbThermalPrinter(printer).printString();

                // A single formatting command is kept for the single-command jobs after it.
                if (dataMap != null) {
                    // ResetBold is stored under the SetBold key, so the later of the two wins. For
                    // example, SetBold followed by ResetBold leaves the ResetBold map, and later
                    // single jobs start with bold off.
                    String format = ((String) dataMap.get("type")).replace("ResetBold", "SetBold");
                    if (format.equals("SetBold") || format.equals("TextSize") || format.equals("Alignment")) {
                        // Stored only after a print that did not throw, so a failed formatting
                        // command is not kept.
                        printer.singleFormatting.put(format, dataMap);
                    }
                }

                // The printed commands are removed from the buffer, transaction mode ends and the
                // submit caller is answered only after a transaction job that completed without
                // throwing. After a failure the buffer and transaction mode are kept. A
                // single-command job answers its own caller here, on the main thread.
                if (dataMap == null &&
                        getPrintDataArray(printer) != null) {

                    final ArrayList<Map<String, Object>> printed = dataArray;
                    final MethodChannel.Result submitResult = result;
                    handler.post(() -> {
                        // Runs on the main looper, the same thread that handles PRINT and builds
                        // the buffer copy.
                        ArrayList<Map<String, Object>> live = printer.printDataArray;
                        int removed = 0;
                        for (Map<String, Object> c : printed) {
                            // Removes entries from the head only while they are the same map
                            // objects, in the same order. Example: copy [A,B] and live [A,B,C]
                            // removes A and B, so removed is 2, but C remains and transaction mode
                            // stays on. If exit or start cleared the buffer in the meantime,
                            // nothing matches and the mode is left as it is.
                            if (!live.isEmpty() && live.get(0) == c) {
                                live.remove(0);
                                removed++;
                            }
                        }
                        if (removed == printed.size() && live.isEmpty()) {
                            resetTransactionPrint(printer);
                        }
                        if (submitResult != null) {
                            submitResult.success("done");
                        }
                    });
                } else if (dataMap != null && result != null) {
                    // The single-command caller is answered on the main looper, never from the
                    // worker thread.
                    handler.post(() -> result.success("done"));
                }
            } catch (Exception e) {
                Log.e(TAG, "PrintThread exception: " + e, e);

                // Only the exception's string is kept, and it is used straight away for the switch
                // below.
                setErrorResult(printer, e.toString());

                switch (getErrorResult(printer)) {
                    case NOPAPEREXCEPTION:
                        // Nothing is posted here; the finally block sends NOPAPER with this job's
                        // result.
                        setNoPaper(printer, true);
                        break;
                    case DEVICETRANSMITDATAEXCEPTION:
                        handler.sendMessage(handler.obtainMessage(DEVICETRANSMITDATA, 1, 0, result));
                        break;
                    case OVERHEATEXCEPTION:
                        handler.sendMessage(handler.obtainMessage(OVERHEAT, 1, 0, result));
                        break;
                    default:
                        handler.sendMessage(handler.obtainMessage(PRINTERR, 1, 0, result));
                        break;
                }
            } finally {
                handler.sendMessage(handler.obtainMessage(CANCELPROMPT, 1, 0, null));

                // A job that ran out of paper skips stop(). Every other job, whether it succeeded
                // or failed, stops the printer when it ends.
                if (isNoPaper(printer)) {
                    handler.sendMessage(handler.obtainMessage(NOPAPER, 1, 0, result));
                    setNoPaper(printer, false);
                } else {
                    getUsbThermalPrinter(printer).stop();
                }
            }
        }

        /**
         * The command helpers only drive the printer. run() answers the job's caller once, after
         * printString, so a failure there is not preceded by a "done".
         */
        private void printText(TelpoThermalPrinter printer, Map<String, Object> command)
                throws CommonException {
            String data = (String) command.get("data");

            getUsbThermalPrinter(printer).addString(data);
        }

        private void setAlignment(TelpoThermalPrinter printer, Map<String, Object> command)
                throws CommonException {
            Integer data = (Integer) command.get("data");

            getUsbThermalPrinter(printer).setAlgin(data);
        }

        private void nextLine(TelpoThermalPrinter printer, Map<String, Object> command) throws
                CommonException {
            Integer data = (Integer) command.get("data");

            getUsbThermalPrinter(printer).walkPaper(data);
        }

        private void setTextSize(TelpoThermalPrinter printer, Map<String, Object> command)
                throws CommonException {
            Integer data = (Integer) command.get("data");

            getUsbThermalPrinter(printer).setTextSize(data);
        }

        private void setBold(TelpoThermalPrinter printer, Map<String, Object> command)
                throws CommonException {
            getUsbThermalPrinter(printer).setBold(true);
        }

        private void resetBold(TelpoThermalPrinter printer, Map<String, Object> command)
                throws CommonException {
            getUsbThermalPrinter(printer).setBold(false);
        }

        /**
         * Sends nothing to the printer; the job's reply acknowledges it.
         */
        private void printerCut(TelpoThermalPrinter printer, Map<String, Object> command)
                throws CommonException {
        }

        private void printImage(TelpoThermalPrinter printer, Map<String, Object> command)
                throws CommonException {
            // A null array throws in the ByteArrayInputStream constructor. Bytes that
            // BitmapFactory cannot decode give a null bitmap, and that null is passed on to
            // printLogo.
            byte[] data = (byte[]) command.get("data");

            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            Bitmap bitmap = BitmapFactory.decodeStream(bais);

            getUsbThermalPrinter(printer).printLogo(bitmap, true);
        }
    }

    /**
     * Inside a transaction the command is only buffered and answered at once, without the status
     * or paper checks. Outside one, the caller is answered later by the job or by a handler error
     * message.
     */
    private void _singleCommand(Map<String, Object> command, MethodChannel.Result result,
                                boolean requirePrinterCheckStatus) {
        if (isTransactionPrint()) {
            printDataArray.add(command);

            result.success("done");

            return;
        }

        if (handleSuccessMessage(result, requirePrinterCheckStatus)) {
            Message m = printHandler.obtainMessage(SINGLE_COMMAND, 1, 0,
                    new PrintThread(this, command, result));
            printHandler.sendMessage(m);
        }
    }

    /**
     * The printer is only constructed here; connect starts it.
     */
    public TelpoThermalPrinter(Context context) {
        mUsbThermalPrinter = new UsbThermalPrinter(context);
        executorService = Executors.newSingleThreadExecutor();
    }

    /**
     * Static accessors for the nested static classes, which reach the printer only through a
     * WeakReference.
     */
    public static boolean isNoPaper(TelpoThermalPrinter printer) {
        return printer.noPaper;
    }

    public static void setNoPaper(TelpoThermalPrinter printer, boolean value) {
        printer.noPaper = value;
    }

    public static String getErrorResult(TelpoThermalPrinter printer) {
        return printer.errorResult;
    }

    public static void setErrorResult(TelpoThermalPrinter printer, String errorResultValue) {
        printer.errorResult = errorResultValue;
    }

    public static void resetTransactionPrint(TelpoThermalPrinter printer) {
        printer.transactionPrint = false;
    }

    /**
     * Returns the live buffer, not a copy.
     */
    public static ArrayList getPrintDataArray(TelpoThermalPrinter printer) {
        return printer.printDataArray;
    }

    public static UsbThermalPrinter getUsbThermalPrinter(TelpoThermalPrinter printer) {
        return printer.mUsbThermalPrinter;
    }

    public static MethodChannel.Result getResult(TelpoThermalPrinter printer) {
        return printer.result;
    }

    public static PrintHandler getPrintHandler(TelpoThermalPrinter printer) {
        return printer.printHandler;
    }

    /**
     * Stores the result for connect and disconnect, and posts any error with this caller's result.
     * Returns false and posts an error when a status check is requested (reported as low battery,
     * "4") or no paper is flagged.
     */
    private boolean handleSuccessMessage(MethodChannel.Result result, boolean
            requirePrinterCheckStatus) {
        // Overwritten by every checked call, so connect and disconnect report to whichever caller
        // came last.
        this.result = result;

        // This check comes before the paper flag, so a set flag is never reported while status
        // checking is requested.
        if (requirePrinterCheckStatus) {
            Message m = printHandler.obtainMessage(LOWBATTERY, 1, 0, result);
            printHandler.sendMessage(m);

            return false;
        } else if (noPaper) {
            Message m = printHandler.obtainMessage(NOPAPER, 1, 0, result);
            printHandler.sendMessage(m);

            return false;
        }

        return true;
    }

    /**
     * Errors go to the last stored Result, which need not belong to the code calling connect. The
     * return value is the only direct signal to that code.
     */
    public boolean connect() {
        try {
            mUsbThermalPrinter.start(0);
            mUsbThermalPrinter.reset();

            return true;
        } catch (Exception e) {
            Log.e(TAG, "Connect (start) the printer exception: " + e, e);

            // this can be null here
            if (result != null) {
                result.error("Printer Start Error", e.getMessage(),
                        Log.getStackTraceString(e));
            }

            return false;
        }
    }

    public boolean disconnect() {
        try {
            mUsbThermalPrinter.reset();
            mUsbThermalPrinter.stop();

            return true;
        } catch (Exception e) {
            Log.e(TAG, "Disconnect (stop) the printer exception: " + e, e);

            if (result != null) {
                result.error("Printer Disconnect Error", e.getMessage(), Log.getStackTraceString(e));
            }

            return false;
        }
    }

    /**
     * Answers on the calling thread, except in the one case that posts LOWBATTERY through the
     * handler.
     */
    public void checkStatus(MethodChannel.Result result, boolean
            requirePrinterCheckStatus) {
        try {
            this.result = result;

            int status = mUsbThermalPrinter.checkStatus();

            switch (status) {
                case STATUS_NO_PAPER:
                    result.success("STATUS_NO_PAPER");

                    return;
                case STATUS_OVER_HEAT:
                    result.success("STATUS_OVER_HEAT");

                    return;
                case STATUS_OK:
                    // An OK status becomes an error only when a status check is requested;
                    // otherwise STATUS_OK is returned.
                    if (requirePrinterCheckStatus) {
                        Message m = printHandler.obtainMessage(LOWBATTERY, 1, 0, result);
                        printHandler.sendMessage(m);

                        return;
                    }

                    result.success("STATUS_OK");

                    return;
                case STATUS_OVER_FLOW:
                    result.success("STATUS_OVER_FLOW");

                    return;
                case STATUS_UNKNOWN:
                default:
                    result.success("STATUS_UNKNOWN");
            }
        } catch (Exception e) {
            Log.e(TAG, "checkStatus exception: " + e, e);

            // Unlike a job error, this reply is sent directly, not through the handler.
            result.error("CheckStatusException", e.toString(), null);
        }
    }

    public void setAlignment(int alignValue, MethodChannel.Result result, boolean
            requirePrinterCheckStatus) {
        // Each call builds a new map, so every buffered command is a distinct object. The submit
        // cleanup relies on that when it removes entries by identity.
        Map<String, Object> dataMap = new HashMap();
        dataMap.put("type", "Alignment");
        dataMap.put("data", alignValue);

        _singleCommand(dataMap, result, requirePrinterCheckStatus);
    }

    public void nextLine(int linesCount, MethodChannel.Result result, boolean
            requirePrinterCheckStatus) {
        Map<String, Object> dataMap = new HashMap();
        dataMap.put("type", "NextLine");
        dataMap.put("data", linesCount);

        _singleCommand(dataMap, result, requirePrinterCheckStatus);
    }

    public void printText(String text, MethodChannel.Result result, boolean
            requirePrinterCheckStatus) {
        Map<String, Object> dataMap = new HashMap();
        dataMap.put("type", "Text");
        dataMap.put("data", text);

        _singleCommand(dataMap, result, requirePrinterCheckStatus);
    }

    public void setTextSize(int textSizeValue, MethodChannel.Result result, boolean
            requirePrinterCheckStatus) {
        Map<String, Object> dataMap = new HashMap();
        dataMap.put("type", "TextSize");
        dataMap.put("data", textSizeValue);

        _singleCommand(dataMap, result, requirePrinterCheckStatus);
    }

    public void setBold(MethodChannel.Result result, boolean requirePrinterCheckStatus) {
        Map<String, Object> dataMap = new HashMap();
        dataMap.put("type", "SetBold");

        _singleCommand(dataMap, result, requirePrinterCheckStatus);
    }

    public void resetBold(MethodChannel.Result result, boolean requirePrinterCheckStatus) {
        Map<String, Object> dataMap = new HashMap();
        dataMap.put("type", "ResetBold");

        _singleCommand(dataMap, result, requirePrinterCheckStatus);
    }

    public void printerCut(MethodChannel.Result result, boolean requirePrinterCheckStatus) {
        Map<String, Object> dataMap = new HashMap();
        dataMap.put("type", "PrinterCut");

        _singleCommand(dataMap, result, requirePrinterCheckStatus);
    }

    public void printImage(byte[] imageData, MethodChannel.Result result, boolean
            requirePrinterCheckStatus) {
        Map<String, Object> dataMap = new HashMap();
        dataMap.put("type", "ImgData");
        dataMap.put("data", imageData);

        _singleCommand(dataMap, result, requirePrinterCheckStatus);
    }

    /**
     * Clearing throws away unsubmitted commands. If a submit job is still running, its cleanup
     * then finds none of its copied commands and leaves the new transaction on.
     */
    public void startTransactionPrint(MethodChannel.Result result, boolean
            requirePrinterCheckStatus) {
        if (handleSuccessMessage(result, requirePrinterCheckStatus)) {
            // printDataArray is initialised at its declaration, so this branch covers only a
            // buffer replaced elsewhere.
            if (this.printDataArray != null) {
                this.printDataArray.clear();
            } else {
                this.printDataArray = new ArrayList();
            }

            transactionPrint = true;

            result.success("done");
        }
    }

    /**
     * No status check is made and the caller is answered at once. A job that already holds a copy
     * of the buffer still prints it.
     */
    public void exitTransactionPrint(MethodChannel.Result result) {
        transactionPrint = false;

        if (this.printDataArray != null) {
            this.printDataArray.clear();
        }

        result.success("done");
    }

    /**
     * PrintThread prints a copy of the buffer taken when its job is created.
     */
    public void submitTransactionPrint(MethodChannel.Result result, boolean
            requirePrinterCheckStatus) {
        // Transaction mode stays on until the job's cleanup runs. Commands added in the meantime
        // are buffered, but they are not part of this job.
        if (handleSuccessMessage(result, requirePrinterCheckStatus)) {
            Message m = printHandler.obtainMessage(PRINT, 1, 0, result);
            printHandler.sendMessage(m);
        }
    }

    public boolean isNotTransactionPrint() {
        return !transactionPrint;
    }

    public boolean isTransactionPrint() {
        return transactionPrint;
    }

}
