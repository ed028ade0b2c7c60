/*
 * Log sink that ignores each record's content; the first write after a log path is known launches
 * one logcat process, which files the listed tags plus errors from all other tags to that path.
 * Later writes do nothing until cancel destroys the process.
 */
package com.alnolix.pclutilities;

/**
 * Sink which starts a logcat process writing the logs to the file given by the last value.
 */
public class LogcatSink extends LastValueSink {

    private Process logcatProcess = null;

    @Override
    public final void write(LogRecord2 record) {
        if ((null != lastValue.get()) && (null == logcatProcess))
            try {
                logcatProcess = Runtime.getRuntime().exec(
                        "logcat -f " + lastValue + " -n 2 -r 1048576 "
                        + "PCLUTIL_2.22.00:V "
                        + "PCLUTIL_2.22.00:V "
                        + "PCLNET_2.22.00:V "
                        + "PCLSERVICE-C_2.22.00:V "
                        + "Cp21xxSerialDriver:V "
                        + "FtdiSerialDriver:V "
                        + "ProlificSerialDriver:V "
                        + "SerialInputOutputManager:V "
                        + "SerialPort:V "
                        + "CdcAcmSerialDriver:V "
                        + "PCL_FILE_SHARING:V "
                        + "PCLUTIL_2.22.00_BitmapConvertor:V "
                        + "PCLTESTAPP:V "
                        + "PCL_FILE_SHARING_SAMPLE:V "
                        + "PCL_AUTO_TEST_APP:V "
                        + "SPICE:V "
                        + "*:E"
                );
            } catch (Exception e) {
                // Any launch failure is rethrown as a SecurityException, which is unchecked, so
                // LogRecordTask catches it as a RuntimeException and logs it.
                throw new SecurityException(e.getMessage());
            }
    }

    @Override
    public final void cancel() {
        super.cancel();
        // Clearing the field lets a later write launch a fresh process.
        if (logcatProcess != null) {
            logcatProcess.destroy();
            logcatProcess = null;
        }
    }
}
