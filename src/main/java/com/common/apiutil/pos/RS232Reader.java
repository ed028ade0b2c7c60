/*
 * Drives an RS232 serial port through open, send, close, path lookup and a data listener, choosing
 * one of two back ends in the constructor. In non-service mode, clazz is a manager class found
 * with Class.forName and owner comes from getSystemService. Otherwise both come from
 * com.common.service, which must be a system app. Each method calls the method names of the active
 * back end reflectively: open, write, close and addListener in one, rsOpen, rsSend, rsDestroy and
 * setRSReaderListener in the other. After a caught failure it returns -1 or an empty string.
 * Methods are synchronized per instance.
 */
package com.common.apiutil.pos;

import support.DelimitedJoiner;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.common.apiutil.NoClassObjectsException;
import com.common.apiutil.util.SystemUtil;
import com.common.callback.IRSReaderListener;
import com.common.callback.IRSReaderListenerHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class RS232Reader {
    /**
     * rs232事件接口管理者
     */
    private Class clazz;
    /**
     * Set only in service mode; setRSReaderListener needs its class loader there.
     */
    private Context mContext;
    /**
     * Back-end instance that every reflective call targets. It stays null after a failed
     * constructor, so later calls hit their NullPointerException branches and return fallbacks.
     */
    private Object owner;

    /**
     * Failures here are only logged. Nothing is thrown to the caller.
     */
    public RS232Reader(Context context) {
        SystemUtil.releaseReflectionLimit();
        try {
            // In non-service mode, the manager is fetched as the system service named RS232Reader
            // and the constructor returns early, leaving mContext null.
            if (!SystemUtil.isInstallServiceApk()) {
                clazz = Class.forName("com.common.sdk.rsreader.RS232ServiceManager");
                owner = context.getSystemService("RS232Reader");
                return;
            }

            // Same system-app check as CommonUtil: a non-system service is treated like a missing
            // one.
            if ((context.getPackageManager().getApplicationInfo("com.common.service", 0).flags
                    & ApplicationInfo.FLAG_SYSTEM) == 0) {
                throw new PackageManager.NameNotFoundException("com.common.service");
            }
            mContext = context.createPackageContext("com.common.service", Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
            clazz = mContext.getClassLoader().loadClass("com.common.service.common.RS232Reader");
            // The service class needs an accessible no-argument constructor; no context is passed
            // to it.
            owner = clazz.newInstance();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            DelimitedJoiner.reportNullPointer();
        }
    }

    /**
     * 获取路径
     */
    public synchronized String getSerialPath(int com) {
        try {
            // getSerialPath has the same name in both back ends. After a caught failure the result
            // is "" rather than null.
            Method m = clazz.getMethod("getSerialPath", new Class[]{int.class});
            String path = (String) m.invoke(owner, com);
            return path;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return "";
    }

    /**
     * 串口使用完毕，释放串口资源
     */
    public synchronized int rsDestroy() {
        try {
            if (!SystemUtil.isInstallServiceApk()) {
                // The non-service back end closes with close(). Both variants return the back
                // end's int, or -1 after a caught failure.
                Method m = clazz.getMethod("close", (Class[]) null);
                return (Integer) m.invoke(owner, (Object[]) null);
            }

            Method m = clazz.getMethod("rsDestroy", (Class[]) null);
            Integer i = (Integer) m.invoke(owner, (Object[]) null);
            return i;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return -1;
    }

    /**
     * 打开串口
     */
    public synchronized int rsOpen(int com, int Baudrate) {
        try {
            if (!SystemUtil.isInstallServiceApk()) {
                // The non-service open() takes only the baud rate, so com is not used on this
                // path.
                Method m = clazz.getMethod("open", new Class[]{int.class});

                return (Integer) m.invoke(owner, Baudrate);
            }

            Method m = clazz.getMethod("rsOpen", new Class[]{int.class, int.class});
            Integer i = (Integer) m.invoke(owner, com, Baudrate);
            return i;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }

        return -1;

    }

    /**
     * 串口发送
     */
    public synchronized int rsSend(byte[] btReadData) {

        try {
            if (!SystemUtil.isInstallServiceApk()) {
                // write needs the length passed explicitly. A null array throws
                // NullPointerException here; it is caught below, reported as
                // NoClassObjectsException, and the method returns -1.
                Method m = clazz.getMethod("write", new Class[]{byte[].class, int.class});
                return (Integer) m.invoke(owner, btReadData, btReadData.length);
            }

            // The service's rsSend takes only the array.
            Method m = clazz.getMethod("rsSend", new Class[]{byte[].class});
            Integer i = (Integer) m.invoke(owner, btReadData);
            return i;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return -1;
    }

    /**
     * 设置串口数据监听
     */
    public synchronized void setRSReaderListener(IRSReaderListener mIReaderListener) {

        try {
            if (!SystemUtil.isInstallServiceApk()) {
                // In non-service mode, addListener is looked up with this app's IRSReaderListener
                // type and receives the caller's listener as is, without a proxy.
                Method m = clazz.getMethod("addListener", new Class[]{IRSReaderListener.class});
                m.invoke(owner, mIReaderListener);
                return;
            }

            // In service mode, the interface is loaded again through the service's class loader so
            // the parameter type matches. The proxy below forwards calls to an
            // IRSReaderListenerHandler that wraps the caller's listener.
            Class<?> MyCallback = mContext.getClassLoader().loadClass("com.common.callback.IRSReaderListener");
            Method m = clazz.getMethod("setRSReaderListener", new Class[]{MyCallback});

            IRSReaderListenerHandler h = new IRSReaderListenerHandler(mIReaderListener);
            Object object = Proxy.newProxyInstance(mContext.getClassLoader(), new Class[]{MyCallback}, h);
            m.invoke(owner, object);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
