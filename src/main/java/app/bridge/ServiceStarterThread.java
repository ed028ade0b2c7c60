/*
 * Background thread with two jobs, chosen by the constructor used. Mode 0 polls every second for a
 * name from e.f(). For a name without a /dev/ prefix it starts BluetoothService, adding the
 * package and file name extras when set; a /dev/ name gives an RS232 path instead. It may then
 * start the native layer, calls PclService.a, and sets PclService.l to 3. Mode 1 starts one p_2
 * thread per address from v_2.c(), joins them all, and calls b(true) before and b(false) after.
 */
package app.bridge;

import android.content.Intent;

import app.camera2.CaptureResultHolder;

import com.alnolix.pclservice.BluetoothService;
import com.alnolix.pclservice.PclService;
import com.alnolix.pclutilities.PclLog;
import com.starmicronics.stario.p_2;
import com.starmicronics.stario.q_2;
import com.starmicronics.stario.v_2;

import java.net.InetAddress;
import java.util.ArrayList;

public final class ServiceStarterThread extends Thread {
    /**
     * 0 for the PclService job and 1 for the address job; run sends any value other than 0 to the
     * second job.
     */
    public final int mode;
    public final Object target;
    public final Object context;

    //-----------------------------------------------------------------------------
    public ServiceStarterThread(q_2 target, CaptureResultHolder context) {
        this.mode = 1;
        this.target = target;
        this.context = context;
    }

    //-----------------------------------------------------------------------------
    public ServiceStarterThread(PclService target, PclService context) {
        this.mode = 0;
        this.target = target;
        this.context = context;
        // Cleared here so the loop in run executes at least once.
        target.g = false;
    }

    //-----------------------------------------------------------------------------
    @Override
    public final void run() {
        switch (this.mode) {
            //-----------------------------------------------------------------------------
            case 0: {
                boolean useLlt = false;
                // Repeats only while no name is available. Once a name is handled, the break below
                // ends the loop after that one pass, whatever g holds.
                while (!((PclService) target).g) {
                    PclLog.debug("PCLSERVICELIB_2.22.00", "Waiting for companion activation...");

                    String comName = ((PclService) target).e.f();
                    // Only the exact name "LLT" sets useLlt, which is passed on to
                    // StartPCLFromJNI.
                    if (comName != null &&  comName.equals("LLT")) {
                        useLlt = true;
                    }

                    // A null or empty name means sleep one second and retry. An interrupt restores
                    // the status, logs, and returns without starting anything.
                    if ((comName == null) || comName.isEmpty()) {
                        try {
                            Thread.sleep(1000);
                            continue;
                        } catch (InterruptedException ex) {
                            this.interrupt();
                            PclLog.c("PCLSERVICELIB_2.22.00", ex);
                        }
                        return;
                    }

                    ((PclService) target).a = (comName.split("_").length) > 2;
                    // target.a, set just above, is true when the name splits into more than two
                    // '_' parts: "A_B_C" gives three parts and true, while "A_B" gives false.
                    int portType = 0;
                    String rs232Port = null;
                    if (!comName.startsWith("/dev/")) {
                        PclLog.debug("PCLSERVICELIB_2.22.00", "Start BluetoothService with " + ((PclService) target).c + " " + ((PclService) target).d);
                        Intent serviceIntent = new Intent(((PclService) context), BluetoothService.class);

                        if (((PclService) target).c != null) {
                            serviceIntent.putExtra("PACKAGE_NAME", ((PclService) target).c );
                        }
                        if (((PclService) target).d != null) {
                            serviceIntent.putExtra("FILE_NAME", ((PclService) target).d );
                        }
                        ((PclService) target).startService(serviceIntent);
                        // A ':' as the third character, as in "AB:CD", gives port type 0; any
                        // other non-/dev/ name gives 1.
                        if (comName.charAt(2) == ':') {
                            portType = 0;
                        } else {
                            portType = 1;
                        }
                    } else {
                        // Linux RS232, device name is something like '/dev/ttyS8 115200'
                        String[] args = comName.split(" ");
                        // For "/dev/ttyS8 115200", only "/dev/ttyS8" is kept. The text after the
                        // space is not used here.
                        rs232Port = args[0];
                        portType = 2;
                        PclLog.debug("PCLSERVICELIB_2.22.00", "RS232 on %s", args[0]);
                    }
                    // The native start runs only when target.a is false, that is, for names with
                    // at most two '_' parts.
                    if (!((PclService) target).a ) {
                        PclLog.debug("PCLSERVICELIB_2.22.00", "Start StartPCLFromJNI");
                        ((PclService) target).StartPCLFromJNI(PclService.m, useLlt, portType, rs232Port);
                    }
                    PclLog.debug("PCLSERVICELIB_2.22.00", "Calling startServiceC IP:%s", (((PclService) target).a ? "YES" : "NO"));
                    PclService.a(((PclService) target), PclService.m, ((PclService) target).a);

                    // Set only after both start calls have returned.
                    PclService.l = 3;
                    break;
                }
                break;
            }
            //-----------------------------------------------------------------------------
            default: {
                // Thread.run with no Runnable does nothing; the work follows below.
                super.run();

                // If c() is true, run returns before b(true), so neither b call happens.
                if (((q_2) target).c()) {
                    return;
                }

                ((q_2) target).b(true);

                // The clear runs under the target's monitor so it cannot interleave with other
                // code that locks the same object.
                synchronized (target) {
                    ((q_2) target).a.clear();
                }

                ArrayList<Thread> threads = new ArrayList<>();
                // All threads are started before any join, so the addresses are handled at the
                // same time.
                for (InetAddress inetAddress : v_2.c()) {
                    Thread searchThread = new p_2(((q_2) target), inetAddress, ((CaptureResultHolder) context));
                    searchThread.start();
                    threads.add(searchThread);
                }

                // An interrupt during a join is swallowed and the next thread is joined, so
                // b(false) is reached after every join unless an exception escapes.
                for (Thread thread : threads) {
                    try {
                        thread.join();
                    } catch (InterruptedException e) {
                    }
                }

                ((q_2) target).b(false);
                return;
            }
        }
    }
}
