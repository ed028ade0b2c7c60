/*
 * Prints to a network printer at the IP and port taken from preferences, with defaults when unset.
 * The constructor stops the driver that the static currentWiFiDriver points to, creates a new
 * WifiPrintDriverLocal wired to this instance's handler, and opens the socket in an AsyncTask, so
 * it returns before the connection exists. internalWrite goes through the static
 * WifiPrintDriverLocal.WIFI_Write rather than this instance's wifiSocket. The handler mirrors the
 * connection state into BlagajnaPos and shows received bytes as a toast.
 */
package zennonex.si.spletsispos.escpos;

import util.DelimitedJoiner;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import zennonex.si.spletsispos.app.BlagajnaPos;

public class PrinterWiFi extends PrinterWritter {


    // Debugging
    private static final String TAG = "PrinterWiFi";
    private static final boolean DEBUG = true;
    // Message types sent from the WifiPrintDriverLocal Handler
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_TOAST = 4;
    /**
     * Number of valid bytes in a MESSAGE_READ buffer; the handler reads only that many, and
     * nothing in this class sets it.
     */
    public static int revBytes;
    /**
     * Last driver created by any instance, so building a new PrinterWiFi stops the previous one's
     * socket.
     */
    private static WifiPrintDriverLocal currentWiFiDriver;
    private WifiPrintDriverLocal wifiSocket = null;



    /*the handler of socket*/
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_STATE_CHANGE:
                    if (DEBUG)
                        Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
                    BlagajnaPos.setIsPrinterConnected(msg.arg1 == WifiPrintDriverLocal.STATE_CONNECTED);
                    break;
                case MESSAGE_WRITE:
                    break;
                case MESSAGE_READ:
                    byte[] readBuf = (byte[]) msg.obj;
                    Log.i(TAG, "readBuf[0]:" + readBuf[0] + "  revBytes:"
                            + revBytes);
                    String revData = "";
                    for (int i = 0; i < revBytes; i++) {
                        // Each of the first revBytes bytes is appended after a " 0x" separator
                        // through DelimitedJoiner.
                        revData = DelimitedJoiner.appendByte(DelimitedJoiner.builderOf(DelimitedJoiner.join(revData, " 0x")), readBuf[i]);
                    }
                    Toast.makeText(BlagajnaPos.getAppContext(), revData, Toast.LENGTH_SHORT).show();
                    break;
                case MESSAGE_TOAST:
                    break;
            }
        }

    };

    public static WifiPrintDriverLocal getWifiSocket(PrinterWiFi printerWiFi) {
        return printerWiFi.wifiSocket;
    }


    public PrinterWiFi(Context context) {

        if (PrinterWiFi.currentWiFiDriver != null) {
            try {
                // A failure to stop is only logged, and the static reference is cleared in finally
                // either way.
                currentWiFiDriver.stop();
            }
            catch (Exception e) {
                Log.e(TAG, "", e);
            }
            finally {
                currentWiFiDriver = null;
            }
        }

        wifiSocket = new WifiPrintDriverLocal(context, mHandler);
        currentWiFiDriver = wifiSocket;

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());
        final String ip  = sharedPreferences.getString("pref_tisk_vrsta_wifi_ip","192.168.0.8");
        // A non-numeric port setting makes parseInt throw NumberFormatException out of the
        // constructor.
        final int port = Integer.parseInt(sharedPreferences.getString("pref_tisk_vrsta_wifi_port","9100"));

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {



            @Override
            public Boolean doInBackground(Void... param) {
                wifiSocket.initWiFiSocket(ip, port);
                return true;
            }

            @Override
            public void onPostExecute(Boolean result) {

            }
        };
        task.execute((Void)null);




    }


    @Override
    public void internalWrite(byte[] bytes) {
        WifiPrintDriverLocal.WIFI_Write(bytes);
    }

    @Override
    public void internalFlush() {

    }

    @Override
    public void internalClose() {

    }
}
