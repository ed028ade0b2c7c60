package zennonex.si.spletsispos.escpos;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * ESC/POS printer driver that sends commands to the printer over a Wi-Fi TCP socket.
 */
public class WifiPrintDriverLocal {

    /**
     * Barcode types
     */
    public static final int UPCA = 0;
    public static final int UPCE = 1;
    public static final int EAN13 = 2;
    public static final int EAN8 = 3;
    public static final int CODE39 = 4;
    public static final int ITF = 5;
    public static final int CODEBAR = 6;
    public static final int CODE93 = 7;
    public static final int Code128_B = 8;
    public static final int CODE11 = 9;
    public static final int MSI = 10;

    /**
     * Signal variables caps
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTED = 1;
    /**
     * Signals
     */
    protected static final int MESSAGE_STATE_CHANGE = 1;
    protected static final int MESSAGE_READ = 2;
    protected static final int MESSAGE_WRITE = 3;
    private static final String TAG = "WifiPrintDriver";
    private static final boolean D = true;
    /**
     * Variables for socket
     */
    public static Socket mysocket = null;
    public static InputStream mWifiInputStream = null;
    public static OutputStream mWifiOutputStream = null;
    private static int mState = 0;

    /**
     * Threads
     */
    private static ConnectedThread mConnectedThread;
    private final Handler mHandler;

    /**
     * Wi-fi connection data
     */
    private String ip;
    private int port;

    /**
     * context is not stored; only the handler is kept, for state, read and write messages.
     */
    public WifiPrintDriverLocal(Context context, Handler handler) {
        mHandler = handler;
    }

    /**
     * Sends GS k 4 followed by the data. It sends nothing if any character is outside 32..127 or
     * there are more than 30 characters. An empty string sends the header with no data, and a null
     * string throws NullPointerException.
     */
    public static void CODE39(String codeString) {
        int i;
        int baseIndex = 0;
        int buffLength = 1024;
        int codeStrLength = codeString.length();

        byte[] buff = new byte[buffLength];

        buff[baseIndex++] = 29;
        buff[baseIndex++] = 107;
        buff[baseIndex++] = 4;

        for (i = 0; i < codeStrLength; ++i) {
            if (codeString.charAt(i) > 127 || codeString.charAt(i) < 32) {
                return;
            }
        }

        if (codeStrLength > 30) {
            return;
        }

        for (i = 0; i < codeStrLength; ++i) {
            buff[baseIndex++] = (byte) codeString.charAt(i);
        }

        // The full 1024-byte buffer goes out, so zero bytes follow the data; for barcode types
        // 0..6 a zero byte ends the data.
        WIFI_Write(buff);
    }

    /**
     * Same checks as CODE39, with barcode type 72 and a length byte before the data.
     */
    public static void CODE93(String codeString) {
        int i;
        int baseIndex = 0;
        int buffLength = 1024;
        int codeStrLength = codeString.length();

        byte[] buff = new byte[buffLength];

        buff[baseIndex++] = 29;
        buff[baseIndex++] = 107;
        buff[baseIndex++] = 72;
        buff[baseIndex++] = (byte) codeStrLength;

        for (i = 0; i < codeStrLength; ++i) {
            if (codeString.charAt(i) > 127 || codeString.charAt(i) < 32) {
                return;
            }
        }

        if (codeStrLength > 30) {
            return;
        }

        for (i = 0; i < codeStrLength; ++i) {
            buff[baseIndex++] = (byte) codeString.charAt(i);
        }

        WIFI_Write(buff);
    }

    /**
     * Same checks and framing as CODE39, with barcode type 6.
     */
    public static void CODEBAR(String codeString) {
        int i;
        int baseIndex = 0;
        int buffLength = 1024;
        int codeStrLength = codeString.length();

        byte[] buff = new byte[buffLength];

        buff[baseIndex++] = 29;
        buff[baseIndex++] = 107;
        buff[baseIndex++] = 6;

        for (i = 0; i < codeStrLength; ++i) {
            if (codeString.charAt(i) > 127 || codeString.charAt(i) < 32) {
                return;
            }
        }

        if (codeStrLength > 30) {
            return;
        }

        for (i = 0; i < codeStrLength; ++i) {
            buff[baseIndex++] = (byte) codeString.charAt(i);
        }

        WIFI_Write(buff);
    }

    /**
     * Send a line feed (print and advance the paper to the next line)
     */
    public static void CR() {
        WIFI_Write(new byte[]{0xa});
    }

    /**
     * Cancel the second character set encoding
     */
    public static void CancelChineseCodepage() {
        byte[] cmd = new byte[2];
        cmd[0] = 0x1c;
        cmd[1] = 0x2e;
        WIFI_Write(cmd);
    }

    public static void Code128_B(String codeString) {
        int i;
        int baseIndex = 0;
        int buffLength = 1024;
        int codeStrLength = codeString.length();

        byte[] buff = new byte[buffLength];

        // Sends GS k 73 (Code128), leaves index 3 for the length byte, then "{B" to select code
        // set B. The header is built before validation, but a rejected string returns before
        // anything is sent.
        buff[baseIndex++] = 29;
        buff[baseIndex++] = 107;
        buff[baseIndex++] = 73;
        // index 3 holds the data length, filled in after the checksum
        baseIndex++;

        buff[baseIndex++] = 123;
        buff[baseIndex++] = 66;

        for (i = 0; i < codeStrLength; ++i) {
            if (codeString.charAt(i) > 127 || codeString.charAt(i) < 32) {
                return;
            }
        }

        // The 30-character cap keeps the length within a signed byte: at worst 30*2 + 4 = 64.
        if (codeStrLength > 30) {
            return;
        }

        // len counts the extra '{' bytes so that the length at index 3 includes them.
        int len = 0;
        // The checksum starts at 104, the Code128 value of Start B. Each character then adds (char
        // - 32) times its position counted from 1. Example: "AB" gives 104 + 33*1 + 34*2 = 205,
        // and 205 % 103 = 102.
        int sum = 104;

        for (i = 0; i < codeStrLength; ++i) {
            buff[baseIndex++] = (byte) codeString.charAt(i);

            // In Code128 data a '{' begins a two-byte code, so a literal '{' is written twice to
            // stand for itself.
            if (codeString.charAt(i) == 123) {
                buff[baseIndex++] = (byte) codeString.charAt(i);
                ++len;
            }
        }

        // The checksum uses the characters as given, not the doubled '{' bytes.
        for (i = 0; i < codeStrLength; ++i) {
            sum += (codeString.charAt(i) - 32) * (i + 1);
        }

        // The result is always 0..102, so exactly one branch below matches.
        int b = sum % 103;

        // Values 0..95 have a printable character (b + 32) and take one byte. The length is data +
        // 2 for "{B" + 1 checksum byte + doubled braces. Example: "A" sums to 137, 137 % 103 = 34,
        // so the checksum byte is 'B' and the length is 1 + 3 = 4.
        if (b >= 0 && b <= 95) {
            buff[baseIndex++] = (byte) (b + 32);
            buff[3] = (byte) (codeStrLength + 3 + len);
        } else if (b == 96) {
            buff[baseIndex++] = 123;
            buff[baseIndex++] = 51;
            buff[3] = (byte) (codeStrLength + 4 + len);
        } else if (b == 97) {
            buff[baseIndex++] = 123;
            buff[baseIndex++] = 50;
            buff[3] = (byte) (codeStrLength + 4 + len);
        } else if (b == 98) {
            buff[baseIndex++] = 123;
            buff[baseIndex++] = 83;
            buff[3] = (byte) (codeStrLength + 4 + len);
        } else if (b == 99) {
            buff[baseIndex++] = 123;
            buff[baseIndex++] = 67;
            buff[3] = (byte) (codeStrLength + 4 + len);
        } else if (b == 100) {
            buff[baseIndex++] = 123;
            buff[baseIndex++] = 52;
            buff[3] = (byte) (codeStrLength + 4 + len);
        } else if (b == 101) {
            buff[baseIndex++] = 123;
            buff[baseIndex++] = 65;
            buff[3] = (byte) (codeStrLength + 4 + len);
        } else if (b == 102) {
            buff[baseIndex++] = 123;
            buff[baseIndex++] = 49;
            buff[3] = (byte) (codeStrLength + 4 + len);
        }

        // The whole 1024-byte buffer is sent; everything past the counted length is zero.
        WIFI_Write(buff);
    }

    /**
     * Accepts digits '0'..'9' only. Any other character, or more than 30 digits, sends nothing.
     * The exact digit count is not checked here.
     */
    public static void EAN13(String codeString) {
        int i;
        int baseIndex = 0;
        int buffLength = 1024;
        int codeStrLength = codeString.length();

        byte[] buff = new byte[buffLength];

        buff[baseIndex++] = 29;
        buff[baseIndex++] = 107;
        buff[baseIndex++] = 2;

        for (i = 0; i < codeStrLength; ++i) {
            if (codeString.charAt(i) > 57 || codeString.charAt(i) < 48) {
                return;
            }
        }

        if (codeStrLength > 30) {
            return;
        }

        for (i = 0; i < codeStrLength; ++i) {
            buff[baseIndex++] = (byte) codeString.charAt(i);
        }

        WIFI_Write(buff);
    }

    /**
     * Same digit-only checks as EAN13, with barcode type 3.
     */
    public static void EAN8(String codeString) {
        int i;
        int baseIndex = 0;
        int buffLength = 1024;
        int codeStrLength = codeString.length();

        byte[] buff = new byte[buffLength];

        buff[baseIndex++] = 29;
        buff[baseIndex++] = 107;
        buff[baseIndex++] = 3;

        for (i = 0; i < codeStrLength; ++i) {
            if (codeString.charAt(i) > 57 || codeString.charAt(i) < 48) {
                return;
            }
        }

        if (codeStrLength > 30) {
            return;
        }

        for (i = 0; i < codeStrLength; ++i) {
            buff[baseIndex++] = (byte) codeString.charAt(i);
        }

        WIFI_Write(buff);
    }

    /**
     * Same digit-only checks as EAN13, with barcode type 5.
     */
    public static void ITF(String codeString) {
        int i;
        int baseIndex = 0;
        int buffLength = 1024;
        int codeStrLength = codeString.length();

        byte[] buff = new byte[buffLength];

        buff[baseIndex++] = 29;
        buff[baseIndex++] = 107;
        buff[baseIndex++] = 5;

        for (i = 0; i < codeStrLength; ++i) {
            if (codeString.charAt(i) > 57 || codeString.charAt(i) < 48) {
                return;
            }
        }

        if (codeStrLength > 30) {
            return;
        }

        for (i = 0; i < codeStrLength; ++i) {
            buff[baseIndex++] = (byte) codeString.charAt(i);
        }

        WIFI_Write(buff);
    }

    /**
     * Initialize the printer
     */
    public static boolean InitPrinter() {
        byte[] cmd = new byte[2];
        cmd[0] = 0x1b;
        cmd[1] = 0x40;
        // Returns false without sending when not connected; the other commands just drop the
        // bytes.
        if (mState == STATE_CONNECTED) {

            WIFI_Write(cmd);
            return mState == STATE_CONNECTED;
        }
        return false;
    }

    /**
     * Open the cash drawer
     */
    public static void OpenDrawer(byte m, byte t1, byte t2) {
        // m selects the drawer pin; t1 and t2 set the pulse on and off times.
        byte[] cmd = new byte[5];
        cmd[0] = 0x1b;
        cmd[1] = 0x70;
        cmd[2] = m;
        cmd[3] = t1;
        cmd[4] = t2;
        WIFI_Write(cmd);
    }

    /**
     * Select Chinese character code page
     */
    public static void SelChineseCodepage() {
        byte[] cmd = new byte[2];
        cmd[0] = 0x1c;
        cmd[1] = 0x26;
        WIFI_Write(cmd);
    }

    /**
     * Set the print position from the beginning of the line
     */
    public static void SetAbsolutePrintPosition(byte m, byte n) {
        // The position is m + n * 256 in the printer's motion units.
        byte[] cmd = new byte[4];
        cmd[0] = 0x1b;
        cmd[1] = 0x24;
        cmd[2] = m;
        cmd[3] = n;
        WIFI_Write(cmd);
    }

    /**
     * Set the printable area width
     */
    public static void SetAreaWidth(byte nl, byte nh) {
        // Width in dots is nl + nh * 256, e.g. 512 dots is nl = 0, nh = 2. Java bytes are signed,
        // so values above 127 must be passed as casts such as (byte) 200.
        byte[] cmd = new byte[4];
        cmd[0] = 0x1d;
        cmd[1] = 0x57;
        cmd[2] = nl;
        cmd[3] = nh;
        WIFI_Write(cmd);
    }

    /**
     * Choose character printing methods
     */
    public static void SetCharacterPrintMode(byte m) {
        byte[] cmd = new byte[3];
        cmd[0] = 0x1b;
        cmd[1] = 0x21;
        cmd[2] = m;
        WIFI_Write(cmd);
    }

    /**
     * Set Chinese character printing mode
     */
    public static void SetChineseCharacterMode(byte m) {
        byte[] cmd = new byte[3];
        cmd[0] = 0x1c;
        cmd[1] = 0x21;
        cmd[2] = m;
        WIFI_Write(cmd);
    }

    /**
     * Set Chinese character underlined and underlined width
     */
    public static void SetChineseUnderline(byte m) {
        byte[] cmd = new byte[3];
        cmd[0] = 0x1c;
        cmd[1] = 0x2d;
        cmd[2] = m;
        WIFI_Write(cmd);
    }

    /**
     * Set the default line spacing
     */
    public static void SetDefaultLineSpacing() {
        byte[] cmd = new byte[2];
        cmd[0] = 0x1b;
        cmd[1] = 0x32;
        WIFI_Write(cmd);
    }

    /**
     * Set the print of white and black reverse
     */
    public static void SetInvertPrint(byte n) {
        byte[] cmd = new byte[3];
        cmd[0] = 0x1b;
        cmd[1] = 0x7b;
        cmd[2] = n;
        WIFI_Write(cmd);
    }

    /**
     * Set the spacing of the left-setting mark
     */
    public static void SetLeftStartSpacing(byte nl, byte nh) {
        // The left margin is nl + nh * 256 in the printer's motion units.
        byte[] cmd = new byte[4];
        cmd[0] = 0x1d;
        cmd[1] = 0x4c;
        cmd[2] = nl;
        cmd[3] = nh;
        WIFI_Write(cmd);
    }

    /**
     * Set the position of the print from the current position
     */
    public static void SetRelativePrintPosition(byte nl, byte nh) {
        byte[] cmd = new byte[4];
        cmd[0] = 0x1b;
        cmd[1] = 0x5c;
        cmd[2] = nl;
        cmd[3] = nh;
        WIFI_Write(cmd);
    }

    /**
     * Set the right side of the character spacing
     */
    public static void SetRightSpacing(byte n) {
        byte[] cmd = new byte[3];
        cmd[0] = 0x1b;
        cmd[1] = 0x20;
        cmd[2] = n;
        WIFI_Write(cmd);
    }

    /**
     * Set 90° rotation
     */
    public static void SetRotate(byte n) {
        byte[] cmd = new byte[3];
        cmd[0] = 0x1b;
        cmd[1] = 0x56;
        cmd[2] = n;
        WIFI_Write(cmd);
    }

    /**
     * Same digit-only checks as EAN13, with barcode type 0.
     */
    public static void UPCA(String codeString) {
        int i;
        int baseIndex = 0;
        int buffLength = 1024;
        int codeStrLength = codeString.length();

        byte[] buff = new byte[buffLength];

        buff[baseIndex++] = 29;
        buff[baseIndex++] = 107;
        buff[baseIndex++] = 0;

        for (i = 0; i < codeStrLength; ++i) {
            if (codeString.charAt(i) > 57 || codeString.charAt(i) < 48) {
                return;
            }
        }

        if (codeStrLength > 30) {
            return;
        }

        for (i = 0; i < codeStrLength; ++i) {
            buff[baseIndex++] = (byte) codeString.charAt(i);
        }

        WIFI_Write(buff);
    }

    /**
     * Same digit-only checks as EAN13, with barcode type 1.
     */
    public static void UPCE(String codeString) {
        int i;
        int baseIndex = 0;
        int buffLength = 1024;
        int codeStrLength = codeString.length();

        byte[] buff = new byte[buffLength];

        buff[baseIndex++] = 29;
        buff[baseIndex++] = 107;
        buff[baseIndex++] = 1;

        for (i = 0; i < codeStrLength; ++i) {
            if (codeString.charAt(i) > 57 || codeString.charAt(i) < 48) {
                return;
            }
        }

        if (codeStrLength > 30) {
            return;
        }

        for (i = 0; i < codeStrLength; ++i) {
            buff[baseIndex++] = (byte) codeString.charAt(i);
        }

        WIFI_Write(buff);
    }


    /**
     * Send a code to wake from a hibernation state
     */
    public static void WakeUpPritner() {
        byte[] buff = new byte[3];
        buff[0] = 0;
        buff[1] = 0;
        buff[2] = 0;
        try {
            WIFI_Write(buff);
            // The pause happens even when nothing was sent because there is no connection.
            Thread.sleep(100);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * These static accessors let ConnectedThread.reconnect() reuse the address from the last
     * initWiFiSocket call.
     */
    public static String getIp(WifiPrintDriverLocal wifiPrintDriverLocal) {
        return wifiPrintDriverLocal.ip;
    }

    public static Handler getHandler(WifiPrintDriverLocal wifiPrintDriverLocal) {
        return wifiPrintDriverLocal.mHandler;
    }

    public static int getPort(WifiPrintDriverLocal wifiPrintDriverLocal) {
        return wifiPrintDriverLocal.port;
    }

    /**
     * Appends a line feed; printParameterSet sends the bytes without one.
     */
    public static void printByteData(byte[] bt) {
        WIFI_Write(bt);
        WIFI_Write(new byte[]{0xa});
    }

    public static void printParameterSet(byte[] bt) {
        WIFI_Write(bt);
    }

    public static void printString(String message) {
        try {
            // UnsupportedEncodingException is an IOException, so if GBK is missing both the text
            // and the line feed are skipped.
            WIFI_Write(message.getBytes("GBK"));
            WIFI_Write(new byte[]{0xa});
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set current state
     *
     * @param state State int
     */
    private synchronized void setState(int state) {
        // The new state goes to the handler in arg1, with -1 in arg2.
        if (D)
            Log.d(TAG, "setState() " + mState + " -> " + state);
        mState = state;

        // Give the new state to the Handler so the UI Activity can update
        mHandler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }

    /**
     * Choose and print the code type
     *
     * @param codeType Barcode type constant
     * @param codeData Codes
     */
    public void AddCodePrint(int codeType, String codeData) {
        // CODE11, MSI and any other value match no case, and nothing is sent.
        switch (codeType) {
            case UPCA:
                UPCA(codeData);
                break;
            case UPCE:
                UPCE(codeData);
                break;
            case EAN8:
                EAN8(codeData);
                break;
            case EAN13:
                EAN13(codeData);
                break;
            case Code128_B:
                Code128_B(codeData);
                break;
            case CODE93:
                CODE93(codeData);
                break;
            case CODE39:
                CODE39(codeData);
                break;
            case ITF:
                ITF(codeData);
                break;
            case CODEBAR:
                CODEBAR(codeData);
                break;
        }
    }

    /**
     * Wake the printer and initialize the printer
     */
    public void Begin() {
        // The wake bytes and the 100 ms pause come before ESC @ so that the printer is awake when
        // it is initialized.
        WakeUpPritner();
        InitPrinter();
    }

    /**
     * Tangential printing paper comprehensive command, the paper will cut to the end of the line + high spacing
     */
    public void CutPaper() {
        byte[] cmd = new byte[2];
        cmd[0] = 0x1b;
        cmd[1] = 0x69;
        WIFI_Write(cmd);
    }

    /**
     * Cutting paper command, cut after feed the line, then return to the first line after the cut
     *
     * @param m feed the number of rows
     */
    public void FeedAndCutPaper(byte m) {
        byte[] cmd = new byte[3];
        cmd[0] = 0x1d;
        cmd[1] = 0x56;
        cmd[2] = m;
        WIFI_Write(cmd);
    }

    /**
     * Cutting paper command with mode and feed amount
     */
    public void FeedAndCutPaper(byte m, byte n) {
        byte[] cmd = new byte[4];
        cmd[0] = 0x1d;
        cmd[1] = 0x56;
        cmd[2] = m;
        cmd[3] = n;
        WIFI_Write(cmd);
    }

    /**
     * Get the connection state
     *
     * @return true when not connected
     */
    public boolean IsNoConnection() {

        return mState != STATE_CONNECTED;
    }

    /**
     * Send a carriage return (0x0D)
     */
    public void LF() {
        WIFI_Write(new byte[]{0xd});
    }

    /**
     * Partial cutting paper comprehensive command, the paper will cut to the end of the line + high spacing
     */
    public void PartialCutPaper() {
        WIFI_Write(new byte[]{0x1b, 0x6d});

    }

    /**
     * Printer self-test command
     */
    public void SelftestPrint() {
        // Uses the counted write, so exactly two bytes are sent.
        WIFI_Write(new byte[]{0x12, 0x54}, 2);
    }

    /**
     * Set the print of character alignment
     *
     * @param n 0 Left-aligned
     *          1 Neutral
     *          2 Right justified
     */
    public void SetAlignMode(byte n) {
        byte[] cmd = new byte[3];
        cmd[0] = 0x1b;
        cmd[1] = 0x61;
        cmd[2] = n;
        WIFI_Write(cmd);
    }

    /**
     * Set the print of the white printing mode
     *
     * @param b Commands open:0x1d, 0x42, 1
     *          Command disabled:0x1d, 0x42, 0
     */
    public void SetBlackReversePrint(byte b) {
        byte[] cmd = new byte[3];
        cmd[0] = 0x1d;
        cmd[1] = 0x42;
        cmd[2] = b;
        WIFI_Write(cmd);
    }

    /**
     * Bold (can be used for Chinese), when it is set to 1, can make ASCII set 12 * 24
     * <p/>
     * Starting position 8 * 16 can not be used for Chinese
     *
     * @param b Bold effectiveness instructions:m = 0, 1, 48, 49, when 0, 48 to take effect when the printer is initialized; when 1, 49 take effect, bold printing
     */
    public void SetBold(byte b) {
        byte[] cmd = new byte[3];
        cmd[0] = 0x1b;
        cmd[1] = 0x45;
        cmd[2] = b;
        WIFI_Write(cmd);
    }

    /**
     * Set Character Set
     *
     * @param n 0, 48:ASCII 12*24
     *          1,49:ASCII 8*16
     */
    public void SetCharacterFont(byte n) {
        byte[] cmd = new byte[3];
        cmd[0] = 0x1b;
        cmd[1] = 0x4d;
        cmd[2] = n;
        WIFI_Write(cmd);
    }

    /**
     * Setting up the character magnification
     *
     * @param n 0000 0000
     *          |||| |_________Character height
     *          |||0 0 ________ Normal height
     *          |||0 1 ________ 2 times the height
     *          |||1 0 ________ 3 times the height
     *          |||1 1 ________ 4 times the height
     *          |||
     *          0000A character width
     *          0 0 0 0________Normal width
     *          0 0 0 1________2 times the width
     *          0 0 1 0________3 times the width
     *          0 0 1 1________4 times the width
     */
    public void SetFontEnlarge(byte n) {
        byte[] cmd = new byte[3];
        cmd[0] = 0x1d;
        cmd[1] = 0x21;
        cmd[2] = n;
        WIFI_Write(cmd);
    }

    /**
     * Set the line spacing
     *
     * @param n Line spacing
     */
    public void SetLineSpacing(byte n) {
        byte[] cmd = new byte[3];
        cmd[0] = 0x1b;
        cmd[1] = 0x33;
        cmd[2] = n;
        WIFI_Write(cmd);
    }

    /**
     * Set the underlined and underlined width
     *
     * @param n 0 default, 1 underlined, 2 double underlined
     */
    public void SetUnderline(byte n) {
        byte[] cmd = new byte[3];
        cmd[0] = 0x1b;
        cmd[1] = 0x2d;
        cmd[2] = n;
        WIFI_Write(cmd);
    }

    /**
     * Status inquiry
     */
    public void StatusInquiry() {
        WIFI_Write(new byte[]{0x1d, 0x49, 0x42, 0x10, 0x04, 0x02}, 6);
    }

    /**
     * Socket send Data
     *
     * @param out Data to send is in string form
     */
    public void WIFI_Write(String out) {
        if (mState == STATE_CONNECTED) {
            byte[] send = null;
            try {
                send = out.getBytes("GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ConnectedThread r = mConnectedThread;
            if (r != null) r.write(send);
        }
    }

    /**
     * Closes any previous socket before connecting. new Socket connects and blocks, so this must
     * not run on the Android main thread. On failure the state becomes STATE_NONE and false is
     * returned.
     */
    public boolean initWiFiSocket(String ip, int port) {
        this.ip = ip;
        this.port = port;
        if (mysocket != null) {
            try {
                mysocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mysocket = null;
        }

        try {
            mysocket = new Socket(ip, port);
            mWifiOutputStream = mysocket.getOutputStream();
            mWifiInputStream = mysocket.getInputStream();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            setState(STATE_NONE);
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            setState(STATE_NONE);
            return false;
        }

        // The streams are assigned before the thread starts because run() reads mWifiInputStream
        // directly. The state becomes connected only after this, so writes made earlier are
        // dropped.
        mConnectedThread = new ConnectedThread(this);
        mConnectedThread.start();

        setState(STATE_CONNECTED);
        return true;
    }

    public void printImage() {
    }

    public synchronized void stop() {
        if (D)
            Log.d(TAG, "stop");
        // cancel() closes the socket, which ends the reader loop.
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
        setState(STATE_NONE);
    }

    /**
     * Thread that listens and acts accordingly
     */
    public class ConnectedThread extends Thread {
        WifiPrintDriverLocal threadManager;
        boolean isRunning = true;
        /** This thread's own connection; mysocket may already hold a newer one when it ends. */
        final Socket socket = mysocket;
        public ConnectedThread(WifiPrintDriverLocal wifiPrintDriverLocal) {
            threadManager = wifiPrintDriverLocal;
            if (D)
                Log.d(TAG, "create ConnectedThread");
        }

        /**
         * isRunning is cleared first so that the loop still stops if close() throws.
         */
        public void cancel() {
            try {
                isRunning = false;
                if (socket != null)
                    socket.close();
            } catch (IOException e) {
                Log.e(TAG, "close() of connect socket failed", e);
            }
        }

        /** Closes this connection and reports STATE_NONE if it is still the current one. */
        private void connectionLost() {
            boolean current = isRunning && mConnectedThread == this;
            cancel();
            if (current)
                WifiPrintDriverLocal.this.setState(STATE_NONE);
        }

        /**
         * Runs on the reader thread. The finally block reconnects even if close fails, and it
         * replaces mysocket, both streams and mConnectedThread.
         */
        public void reconnect() {
            try {
                isRunning = false;
                if (mysocket != null)
                    mysocket.close();
            } catch (IOException e) {
                Log.e(TAG, "reconnect() of connect socket failed", e);
            }
            finally {
                threadManager.initWiFiSocket(WifiPrintDriverLocal.getIp(threadManager), WifiPrintDriverLocal.getPort(threadManager));

            }
        }

        public void run() {
            if (D) {
                Log.i(TAG, "BEGIN mConnectedThread");
            }

            byte[] buffer = new byte[1024];
            int bytes;
            System.out.println("Socket read 1");
            int trys = 0;
            // Keep listening to the InputStream while connected
            while (isRunning) {
                try {
                    // Read from the InputStream
                    bytes = mWifiInputStream.read(buffer);
                    // revBytes is set before the end-of-stream check, so it can hold -1.
                    PrinterWiFi.revBytes = bytes;

                    // One end-of-stream is tolerated. A second in a row calls reconnect(), whose
                    // isRunning = false ends this loop after the continue, while initWiFiSocket
                    // starts a new reader thread.
                    if (bytes == -1 ) {
                        trys += 1;
                        if (trys > 1) {
                            Log.i(TAG, "Stoping thread for Input read !");
                            reconnect();
                        }
                        continue;
                    }

                    // A successful read resets the end-of-stream counter
                    trys = 0;

                    // The next read reuses the same buffer, so the MESSAGE_READ receiver must use
                    // or copy it before then; arg1 holds the byte count.
                    Log.i(TAG, "revBuffer[0]:" + (int) buffer[0]
                            + "  RTPrinterActivity.revBytes:" + PrinterWiFi.revBytes);

                    // Send the obtained bytes to the UI Activity
                    mHandler.obtainMessage(MESSAGE_READ, PrinterWiFi.revBytes, -1, buffer)
                            .sendToTarget();
                } catch (IOException e) {
                    // When stop() closes the socket from another thread, the blocked read throws
                    // and the loop ends here.
                    connectionLost();
                    break;
                }
            }
        }

        /**
         * Write to the connected OutStream.
         *
         * @param buffer The bytes to write
         */
        public void write(byte[] buffer) {
            try {

                mWifiOutputStream.write(buffer);

                // Share the sent message back to the UI Activity
                mHandler.obtainMessage(MESSAGE_WRITE, -1, -1, buffer)
                        .sendToTarget();

            } catch (IOException e) {
                Log.e(TAG, "Exception during write", e);
                connectionLost();
            }
        }


        /**
         * Sends only the first n bytes, one at a time. An n larger than the buffer throws
         * ArrayIndexOutOfBoundsException, which is not caught here. The handler still receives the
         * whole array.
         */
        public void write(byte[] buffer, int n) {
            try {
                for (int i = 0; i < n; ++i) {
                    mWifiOutputStream.write(buffer[i]);
                }

                // Share the sent message back to the UI Activity
                mHandler.obtainMessage(MESSAGE_WRITE, -1, -1,
                        buffer).sendToTarget();
            } catch (IOException e) {
                Log.e(TAG, "Exception during write", e);
                connectionLost();
            }

        }
    }


    /**
     * Socket send Data
     *
     * @param buff Data to send is in byte data form
     */
    public static void WIFI_Write(byte[] buff) {
        // Writes are dropped silently unless the state is STATE_CONNECTED. State, socket and
        // thread are static, so every instance shares one connection.
        if (mState == STATE_CONNECTED) {
            ConnectedThread r = mConnectedThread;
            if (r != null) r.write(buff);
        }

    }


    /**
     * Socket send Data
     *
     * @param out     Data to send is in byte data form
     * @param cnttype number of bytes to send
     */
    public void WIFI_Write(byte[] out, int cnttype) {
        if (mState == STATE_CONNECTED) {

            ConnectedThread r = mConnectedThread;
            if (r != null) r.write(out, cnttype);
        }
    }

    /**
     * Socket send data
     *
     * @param out Data to send is in string form
     * @param gbk Determine whether GBK encoding
     */
    public void WIFI_Write(String out, boolean gbk) {
        if (mState == STATE_CONNECTED) {
            byte[] send = null;
            if (gbk) {
                try {
                    send = out.getBytes("GBK");
                } catch (UnsupportedEncodingException e) {
                }
            } else {
                // Without GBK, the platform default charset is used.
                send = out.getBytes();
            }
            ConnectedThread r = mConnectedThread;
            if (r != null) r.write(send);
        }
    }

}
