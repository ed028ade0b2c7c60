/*
 * Receives IPrinterService calls over Binder and gives clients a typed handle to the service.
 * Subclasses implement the printer methods. The constructor registers the instance under the
 * service descriptor, and asInterface relies on that registration to return the local object
 * directly, or else wraps a foreign binder in a PrinterServiceProxy. onTransact unpacks each
 * incoming Parcel by transaction code, calls the matching method and writes the reply. Parcel
 * fields must be read in exactly the order and types the caller wrote them, so the caller's
 * marshalling and each case here form one contract.
 */
package app.printer;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import callback.ICallback;
import callback.ITextCallback;

public abstract class PrinterServiceStub extends Binder implements IPrinterService {
    /**
     * Attaching this object under the descriptor lets queryLocalInterface in asInterface find it
     * when client and service share a process; without it, every caller would receive a proxy.
     */
    public PrinterServiceStub() {
        this.attachInterface(this, "woyou.aidlservice.jiuiv5.IWoyouService");
    }

    /**
     * Returns null for a null binder, and returns the object itself when the binder is local and
     * implements IPrinterService. Otherwise it builds a new PrinterServiceProxy that holds the
     * binder, so each call with a remote binder creates a fresh proxy.
     */
    public static IPrinterService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iin = binder.queryLocalInterface("woyou.aidlservice.jiuiv5.IWoyouService");
        if (iin != null && iin instanceof IPrinterService) {
            return (IPrinterService) iin;
        }
        PrinterServiceProxy proxy = new PrinterServiceProxy();
        proxy.remote = binder;
        return proxy;
    }

    /**
     * The stub is itself the Binder, so the object handed to clients and the one that receives
     * transactions are the same instance.
     */
    @Override
    public final IBinder asBinder() {
        return this;
    }

    /**
     * Each case reads its arguments, calls the abstract method, then writes writeNoException
     * before any result. This follows the AIDL convention in which the calling side reads the
     * exception header first. Returning true marks the code as handled.
     */
    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Shared by the bitmap cases and stays null unless a nonzero presence flag is read, so a
        // parcel with flag 0 passes null on.
        Bitmap bitmap = null;
        // Binder reserves 1 to 16777215 (0x00ffffff) for user-defined calls, and only those carry
        // the descriptor header. enforceInterface checks that header and throws SecurityException
        // on a mismatch.
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface("woyou.aidlservice.jiuiv5.IWoyouService");
        }
        switch (code) {
            case 1: {
                // The incoming arguments are read but not passed on
                data.readString();
                data.createByteArray();
                data.readInt();
                data.readInt();
                // The boolean goes back as an int, 1 when paper is present and 0 when it is not.
                int paperPresent = this.isPaperPresent() ? 1 : 0;
                reply.writeNoException();
                reply.writeInt(paperPresent);
                return true;
            }
            case 2: {
                int printerStatus = this.getPrinterStatus();
                reply.writeNoException();
                reply.writeInt(printerStatus);
                return true;
            }
            case 3: {
                String serviceVersion = this.getServiceVersion();
                reply.writeNoException();
                reply.writeString(serviceVersion);
                return true;
            }
            case 4: {
                this.registerCallback((ICallback) CallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            case 5: {
                CallbackStub.asInterface(data.readStrongBinder());
                this.cancelPrint();
                reply.writeNoException();
                return true;
            }
            case 6: {
                String serialNo = this.getPrinterSerialNo();
                reply.writeNoException();
                reply.writeString(serialNo);
                return true;
            }
            case 7: {
                String printerVersion = this.getPrinterVersion();
                reply.writeNoException();
                reply.writeString(printerVersion);
                return true;
            }
            case 8: {
                String printerModel = this.getPrinterModel();
                reply.writeNoException();
                reply.writeString(printerModel);
                return true;
            }
            case 9: {
                int fontSize = this.getFontSize();
                reply.writeNoException();
                reply.writeInt(fontSize);
                return true;
            }
            case 10: {
                // Java evaluates arguments left to right, so the density int must precede the
                // callback binder in the parcel; swapping them on the sending side would misread
                // both.
                this.setPrintDensity(data.readInt(), (ICallback) CallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            case 11: {
                // createByteArray reads a length prefix followed by that many bytes, and the
                // callback binder comes after them.
                this.sendRawData(data.createByteArray(), (ICallback) CallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            case 12: {
                this.printBlankLines(data.readInt(), (ICallback) CallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            case 13: {
                data.readString();
                CallbackStub.asInterface(data.readStrongBinder());
                this.stopPrinting();
                reply.writeNoException();
                return true;
            }
            case 14: {
                this.setLineSpacing(data.readFloat(), (ICallback) CallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            case 15: {
                this.printText(data.readString(), (ICallback) CallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            case 16: {
                // Two strings, a float and a callback binder are read in that order before
                // printTextWithFont, which takes no parameters, is called.
                data.readString();
                data.readString();
                data.readFloat();
                CallbackStub.asInterface(data.readStrongBinder());
                this.printTextWithFont();
                reply.writeNoException();
                return true;
            }
            case 17: {
                // The three arrays arrive as column texts, then widths, then alignments, matching
                // the parameter order because argument evaluation is left to right.
                this.printMultiColumn(data.createStringArray(), data.createIntArray(), data.createIntArray(), (ICallback) CallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            case 18: {
                // A leading int acts as a null marker. 0 means no bitmap was sent and null is
                // passed on; any other value means Bitmap.CREATOR unparcels one from the following
                // bytes, and only then is the callback binder read.
                if (0 != data.readInt()) {
                    bitmap = (Bitmap)Bitmap.CREATOR.createFromParcel(data);
                }
                this.printBitmapDirect(bitmap, (ICallback) CallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            case 19: {
                // The read order is text, cols, fontSize, align, style, then the callback. For
                // example, a parcel holding "Total", 2, 24, 1, 0 calls printColumnsText("Total",
                // 2, 24, 1, 0, cb).
                this.printColumnsText(data.readString(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), (ICallback) CallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            case 20: {
                // Reads text, width percentage and alignment in that order, then the callback
                // binder.
                this.printTableRow(data.readString(), data.readInt(), data.readInt(), (ICallback) CallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            case 21: {
                data.readString();
                CallbackStub.asInterface(data.readStrongBinder());
                this.printSelfTest();
                reply.writeNoException();
                return true;
            }
            case 22: {
                this.initPrinter();
                reply.writeNoException();
                return true;
            }
            case 23: {
                this.reportError((ICallback) CallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            case 24: {
                int statusCode = this.getPrinterStatusCode();
                reply.writeNoException();
                reply.writeInt(statusCode);
                return true;
            }
            case 25: {
                this.unregisterCallback((ICallback) CallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            case 26: {
                int headTemp = this.getPrinterHeadTemp();
                reply.writeNoException();
                reply.writeInt(headTemp);
                return true;
            }
            case 27: {
                // Any nonzero int becomes true, so 1 and -1 both enable reversal and only 0
                // disables it.
                this.setReverse(data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
            case 28: {
                // Uses the same int-to-boolean rule as setReverse: only 0 means not bold.
                this.setBold(data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
            case 29: {
                data.createByteArray();
                IBinder taxBinder = data.readStrongBinder();
                if (taxBinder != null) {
                    IInterface taxInterface = taxBinder.queryLocalInterface("woyou.aidlservice.jiuiv5.ITax");
                    if (taxInterface != null && taxInterface instanceof ITax) {
                        ITax tax = (ITax) taxInterface;
                    }
                }
                this.resetTaxCache();
                reply.writeNoException();
                return true;
            }
            case 30: {
                int printerState = this.getPrinterState();
                reply.writeNoException();
                reply.writeInt(printerState);
                return true;
            }
            case 31: {
                int printerBrand = this.getPrinterBrand();
                reply.writeNoException();
                reply.writeInt(printerBrand);
                return true;
            }
            case 32: {
                // Uses the same wire layout as code 17: a string array and two int arrays, then an
                // ICallback binder.
                this.printTableText(data.createStringArray(), data.createIntArray(), data.createIntArray(), (ICallback) CallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            case 33: {
                int printedLines = this.getPrintedLines();
                reply.writeNoException();
                reply.writeInt(printedLines);
                return true;
            }
            case 34: {
                this.setAlignment(data.readInt());
                reply.writeNoException();
                return true;
            }
            case 35: {
                // Callbacks for this and the other ITextCallback methods go through
                // TextCallbackStub rather than CallbackStub.
                this.printQRCode(data.readString(), (ITextCallback) TextCallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            case 36: {
                // Uses the same null-marker layout as code 18, then an ITextCallback binder.
                if (0 != data.readInt()) {
                    bitmap = (Bitmap)Bitmap.CREATOR.createFromParcel(data);
                }
                this.printBitmap(bitmap, (ITextCallback) TextCallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            case 37: {
                CallbackStub.asInterface(data.readStrongBinder());
                this.clearBuffer();
                reply.writeNoException();
                return true;
            }
            case 38: {
                data.readInt();
                CallbackStub.asInterface(data.readStrongBinder());
                this.lineWrap();
                reply.writeNoException();
                return true;
            }
            case 39: {
                this.printTwoColumns(data.readString(), data.readString(), (ITextCallback) TextCallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            case 40: {
                // Follows the code 18 bitmap layout, then reads an int and a callback binder, all
                // before flushBuffer is called.
                if (0 != data.readInt()) {
                    bitmap = (Bitmap)Bitmap.CREATOR.createFromParcel(data);
                }
                data.readInt();
                CallbackStub.asInterface(data.readStrongBinder());
                this.flushBuffer();
                reply.writeNoException();
                return true;
            }
            case 41: {
                // Encodes the readiness result as 1 or 0, the same way as code 1.
                int printerReady = this.isPrinterReady() ? 1 : 0;
                reply.writeNoException();
                reply.writeInt(printerReady);
                return true;
            }
            case 42: {
                // Reads the string, the font size int, then an int that becomes the bold flag
                // through != 0; for example, 24 then 1 means size 24 and bold.
                this.printTextWithStyle(data.readString(), data.readInt(), data.readInt() != 0, (ITextCallback) TextCallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            case 43: {
                // Two arrays, texts then column widths, are read before the ITextCallback binder.
                this.printTableRows(data.createStringArray(), data.createIntArray(), (ITextCallback) TextCallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            case 44: {
                int paperStatus = this.getPaperStatus();
                reply.writeNoException();
                reply.writeInt(paperStatus);
                return true;
            }
            case 45: {
                // A string, three ints and a callback binder are read in that order before
                // printBarCode is called.
                data.readString();
                data.readInt();
                data.readInt();
                data.readInt();
                CallbackStub.asInterface(data.readStrongBinder());
                this.printBarCode();
                reply.writeNoException();
                return true;
            }
            case 46: {
                int paperWidth = this.getPaperWidth();
                reply.writeNoException();
                reply.writeInt(paperWidth);
                return true;
            }
            case 47: {
                CallbackStub.asInterface(data.readStrongBinder());
                this.feedPaper();
                reply.writeNoException();
                return true;
            }
            case 48: {
                // Two ints are read before beginTransaction; no callback binder follows in this
                // layout.
                data.readInt();
                data.readInt();
                this.beginTransaction();
                reply.writeNoException();
                return true;
            }
            case 49: {
                this.resetPrinter();
                reply.writeNoException();
                return true;
            }
            case 50: {
                this.commitBuffer();
                reply.writeNoException();
                return true;
            }
            // This code lies outside the enforced range, so it answers with the bare descriptor,
            // with no writeNoException header. That reply is what a remote getInterfaceDescriptor
            // call receives.
            case INTERFACE_TRANSACTION: {
                reply.writeString("woyou.aidlservice.jiuiv5.IWoyouService");
                return true;
            }
        }
        // Codes not matched above fall to Binder's default handling, which returns false for codes
        // it does not recognise.
        return super.onTransact(code, data, reply, flags);
    }
}
