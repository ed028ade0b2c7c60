/*
 * Opens a serial-port printer from the "pref_tisk_serial_port" and "pref_tisk_serial_baudrate"
 * preferences and writes data to it in timed blocks. The constructor reads both settings, and on a
 * device whose reported name equals Microgramm_A762_Device_Name it writes values to four GPIO
 * control files and waits 100 ms. It then tries to make the device node readable and writable and
 * opens SerialPort; a failure only shows a toast and leaves mOutputStream null, so internalWrite
 * and internalFlush do nothing. internalWrite sends through print, which leaves an IOException in
 * mPrintError for internalWrite to rethrow, and internalClose releases the stream and the port.
 */
package zennonex.si.spletsispos.escpos;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.serialport.SerialPort;
import android.widget.Toast;

import com.jaredrummler.android.device.DeviceName;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;

import zennonex.si.spletsispos.app.BlagajnaPos;

public class PrinterSerial extends PrinterWritter {
    String devicePath;
    String baudrateString;
    SerialPort mSerialPort;
    private OutputStream mOutputStream;
    /**
     * print returns nothing, so it leaves an IOException here for internalWrite to rethrow;
     * internalWrite clears it before each call.
     */
    private IOException mPrintError;

    public final static String Microgramm_A762_Device_Name = "363LB POS V1";
    private String IR_PWR_EN = "/proc/jbcommon/gpio_control/Printer_CTL";
    private String IO_OE = "/proc/jbcommon/gpio_control/UART3_EN";
    private String IO_CS0 = "/proc/jbcommon/gpio_control/UART3_SEL0";
    private String IO_CS1 = "/proc/jbcommon/gpio_control/UART3_SEL1";



    public PrinterSerial() {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());
        devicePath = sharedPreferences.getString("pref_tisk_serial_port","");
        baudrateString = sharedPreferences.getString("pref_tisk_serial_baudrate","");
        // A missing setting ends the constructor with a toast and leaves mOutputStream null, so
        // later writes are skipped.
        if (devicePath.isEmpty()) {
            Toast.makeText(BlagajnaPos.getAppContext(), "Serijska vrata tiskalnika niso izbrana.", Toast.LENGTH_LONG).show();
            return;
        }
        if (baudrateString.isEmpty()) {
            Toast.makeText(BlagajnaPos.getAppContext(), "Hitrost serijskih vrat ni dolo\u010dena.", Toast.LENGTH_LONG).show();
            return;
        }
        try {

            if (Microgramm_A762_Device_Name.equals(DeviceName.getDeviceName())) {
                // vklop tiskalnika in izbira načina serijskih vrat
                writeFile(new File(IR_PWR_EN), "1");
                writeFile(new File(IO_OE), "0");
                writeFile(new File(IO_CS0), "0");
                writeFile(new File(IO_CS1), "1");

                Thread.sleep(100);
            }
            File device = new File(devicePath);
            serialPortDostop(device);
            // A non-numeric baudrate setting throws NumberFormatException, which lands in the
            // catch below like any other open failure.
            int baudrate = Integer.parseInt(baudrateString);

            mSerialPort = new SerialPort(device, baudrate);
            mOutputStream = mSerialPort.getOutputStream();


        } catch(Exception e) {
            e.printStackTrace();
            Toast.makeText(BlagajnaPos.getAppContext(), "Serijskih vrat tiskalnika ni mogo\u010de odpreti.", Toast.LENGTH_LONG).show();
        }
    }

    // posebnost serijskega tiskalnika je, da moraš printati v blokih <= 400 byte
    private void print(byte[] buffer, OutputStream outputStream) {

        // Whole 400-byte blocks go out with a 250 ms pause after each, then the remainder with a
        // pause of remainder*85/400+1 ms. For 1000 bytes: blocks at offsets 0 and 400, then 200
        // bytes from offset 800 and a 43 ms pause (17000/400 = 42, plus 1). For an exact multiple
        // such as 800, or an empty buffer, the last write has zero length and the pause is 1 ms.
        for (int i = 0; i < buffer.length / 400; i++) {
            byte[] block = new byte[400];
            System.arraycopy(buffer, i * 400, block, 0, 400);
            try {
                outputStream.write(block);
                outputStream.flush();
            } catch (IOException ex) {
                ex.printStackTrace();
                mPrintError = ex;
                // The first failed write ends the call, so later blocks are not sent.
                return;
            }

            try {
                // počakaj 250ms da se natisne
                long sleepDuration = 250;
                Thread.sleep(sleepDuration);

            } catch (InterruptedException ex) {
                // An interrupted pause is only logged, and sending continues with the next block.
                ex.printStackTrace();
            }

        }


        int length_to_write = buffer.length%400;
        byte[] block = new byte[length_to_write];
        System.arraycopy(buffer, (buffer.length/400)*400, block, 0, length_to_write);

        try {
            outputStream.write(block);
            outputStream.flush();
        }catch (IOException ex) {
            ex.printStackTrace();
            mPrintError = ex;
            return;
        }
        try {
            // počakaj, da se natisne
            int totalDuration = length_to_write * 85 / 400 + 1;
            Thread.sleep(totalDuration);

        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * If the device node is not both readable and writable, a chmod 777 command is fed to su; the
     * outcome is not reported, and the constructor opens the port afterwards either way.
     */
    private static void serialPortDostop(File device) {
        if (device.canRead() && device.canWrite()) {
            // OK...
        } else {
            /* Try to set permissions 777 on the device */
            Process process;
            try {
                process = Runtime.getRuntime().exec("/system/bin/su");
                String command = "chmod 777 " + device.getAbsolutePath() + "\n"
                        + "exit\n";
                process.getOutputStream().write(command.getBytes());
                if ((process.waitFor() == 0) && (device.canRead()) && (device.canWrite())) {
                    // OK...
                } else {
                    /* Failed to set permissions on the device. */
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * IOExceptions are ignored, so a missing control file does not stop the constructor.
     */
    private static void writeFile(File file, String s) {
        try {
            FileWriter in = new FileWriter(file);
            in.write(s);
            in.flush();
            in.close();
        } catch (IOException e) {
        }
    }

    @Override
    public void internalFlush() {
        if (mOutputStream != null) {
            try {
                mOutputStream.flush();
            } catch (IOException ex) {
            }
        }
    }

    @Override
    public void internalWrite(byte[] bytes) throws IOException {
        if (mOutputStream != null) {
            mPrintError = null;
            print(bytes, mOutputStream);
            if (mPrintError != null) {
                throw mPrintError;
            }
        }
    }

    @Override
    public void internalClose() {
        if (mOutputStream != null) {
            try {
                mOutputStream.close();
            } catch (IOException ex) {
            }
            // Both fields are nulled so a second close does nothing and later writes are skipped.
            mOutputStream = null;
        }
        if (mSerialPort != null) {
            mSerialPort.close();
            mSerialPort = null;
        }
    }
}
