/*
 * Declares the printer operations that PrinterServiceStub serves over Binder. Some are status and
 * identity queries that return ints, booleans or strings. The others are print and configuration
 * commands, most of which take an ICallback or ITextCallback. Because it extends IInterface, every
 * implementation must also supply asBinder.
 */
package app.printer;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

import callback.ICallback;
import callback.ITextCallback;

/**
 * Interface matching woyou.aidlservice.jiuiv5.IWoyouService
 */
public interface IPrinterService extends IInterface {

    /**
     * Methods are declared in the same order as the transaction codes that PrinterServiceStub
     * dispatches: code 1 is isPaperPresent, each later method takes the next number, and code 50
     * is commitBuffer. Inserting or reordering a method here shifts that pairing unless the stub's
     * cases are renumbered to match.
     */
    boolean isPaperPresent();
    int getPrinterStatus();
    String getServiceVersion() throws RemoteException;
    void registerCallback(ICallback callback) throws RemoteException;
    void cancelPrint();
    String getPrinterSerialNo() throws RemoteException;
    String getPrinterVersion() throws RemoteException;
    String getPrinterModel();
    int getFontSize();
    void setPrintDensity(int density, ICallback callback) throws RemoteException;
    void sendRawData(byte[] data, ICallback callback) throws RemoteException;
    void printBlankLines(int lines, ICallback callback) throws RemoteException;
    void stopPrinting();
    void setLineSpacing(float spacing, ICallback callback) throws RemoteException;
    void printText(String text, ICallback callback) throws RemoteException;
    void printTextWithFont();
    void printMultiColumn(String[] colTexts, int[] colWidths, int[] colAlign, ICallback callback) throws RemoteException;
    void printBitmapDirect(Bitmap bitmap, ICallback callback) throws RemoteException;
    void printColumnsText(String text, int cols, int fontSize, int align, int style, ICallback callback) throws RemoteException;
    void printTableRow(String text, int widthPercent, int align, ICallback callback) throws RemoteException;
    void printSelfTest();
    void initPrinter() throws RemoteException;
    void reportError(ICallback callback) throws RemoteException;
    int getPrinterStatusCode();
    void unregisterCallback(ICallback callback) throws RemoteException;
    int getPrinterHeadTemp() throws RemoteException;
    /**
     * Boolean setters travel over Binder as an int, and the stub turns any nonzero int into true.
     */
    void setReverse(boolean reverse) throws RemoteException;
    void setBold(boolean bold) throws RemoteException;
    void resetTaxCache();
    int getPrinterState() throws RemoteException;
    int getPrinterBrand();
    void printTableText(String[] colTexts, int[] colWidths, int[] colAlign, ICallback callback) throws RemoteException;
    int getPrintedLines() throws RemoteException;
    void setAlignment(int alignment) throws RemoteException;
    /**
     * When an ITextCallback parameter arrives over Binder, the stub rebuilds it through
     * TextCallbackStub.asInterface, whereas ICallback parameters go through
     * CallbackStub.asInterface.
     */
    void printQRCode(String data, ITextCallback callback) throws RemoteException;
    void printBitmap(Bitmap bitmap, ITextCallback callback) throws RemoteException;
    void clearBuffer();
    void lineWrap();
    void printTwoColumns(String colText1, String colText2, ITextCallback callback) throws RemoteException;
    void flushBuffer();
    /**
     * The stub sends this result as an int: 1 when ready and 0 otherwise.
     */
    boolean isPrinterReady() throws RemoteException;
    void printTextWithStyle(String text, int fontSize, boolean bold, ITextCallback callback) throws RemoteException;
    void printTableRows(String[] texts, int[] colWidths, ITextCallback callback) throws RemoteException;
    int getPaperStatus();
    void printBarCode();
    int getPaperWidth() throws RemoteException;
    void feedPaper();
    void beginTransaction();
    void resetPrinter() throws RemoteException;
    void commitBuffer() throws RemoteException;
}
