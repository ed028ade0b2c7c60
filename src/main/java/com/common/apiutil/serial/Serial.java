/*
 * Opens a serial device through a native library and exposes it as a pair of Java streams. The
 * constructor checks the path, gets a FileDescriptor from the native open, and wraps it in one
 * input and one output stream. closeStream and the native close are separate calls.
 */
package com.common.apiutil.serial;

import com.common.apiutil.DeviceAlreadyOpenException;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Serial {
    /**
     * One descriptor shared by both streams.
     */
    private FileDescriptor mFd;
    private FileInputStream mFileInputStream;
    private FileOutputStream mFileOutputStream;

    public Serial(String path, int baudrate, int databit) throws FileNotFoundException, SecurityException, IOException, DeviceAlreadyOpenException {
        File device = new File(path);
        // Checked first, so a missing path fails with FileNotFoundException before the native open
        // runs.
        if (!device.exists()) {
            throw new FileNotFoundException();
        }
        mFd = open(path, baudrate, databit);
        // The native open signals failure by returning null.
        if (mFd == null) {
            throw new IOException();
        }
        mFileInputStream = new FileInputStream(mFd);
        mFileOutputStream = new FileOutputStream(mFd);
    }

    /**
     * Closes output, then input. A field is nulled only if its close succeeded, so after a failure
     * the getter still returns that stream.
     */
    public void closeStream() {
        if (mFileOutputStream != null) {
            try {
                mFileOutputStream.close();
                mFileOutputStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (mFileInputStream != null) {
            try {
                mFileInputStream.close();
                mFileInputStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public InputStream getInputStream() {
        return mFileInputStream;
    }

    public OutputStream getOutputStream() {
        return mFileOutputStream;
    }

    private static native FileDescriptor open(String path, int baudrate, int databit);
    public native void close();

    static {
        // Runs when the class loads, so open and close are bound before the constructor can call
        // them.
        System.loadLibrary("serial-util");
    }
}
