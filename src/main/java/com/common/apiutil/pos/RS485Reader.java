/*
 * Drives an RS485 serial port with the same two back ends as RS232Reader, chosen in the
 * constructor, and the same method names per back end. It adds setMode for switching the port
 * mode. The non-service back end is the manager class found by Class.forName, with the instance
 * taken from getSystemService("RS485Reader"). The service back end is loaded from
 * com.common.service, which must be a system app. Every method is synchronized per instance and
 * forwards reflectively. Caught failures are logged and return -1, or "" for getSerialPath.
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

public class RS485Reader {

    /**
     * rs485事件管理接口
     */
    private Class clazz;
    /**
     * Set only in service mode; only setRSReaderListener reads it.
     */
    private Context mContext;
    /**
     * Back-end instance the reflective calls run on. It is null after a failed constructor, and
     * later calls then return their fallbacks.
     */
    private Object owner;

    /**
     * Construction never throws for the handled cases: missing package, non-system service,
     * missing class, inaccessible constructor, null pointer.
     */
    public RS485Reader(Context context) {
        SystemUtil.releaseReflectionLimit();
        try {
            // The non-service path returns early, so the system-app check below applies only to
            // the service back end.
            if (!SystemUtil.isInstallServiceApk()) {
                clazz = Class.forName("com.common.sdk.rsreader.RS485ServiceManager");
                owner = context.getSystemService("RS485Reader");
                return;
            }

            // A service that is not a system app is reported as missing, leaving clazz and owner
            // null.
            if ((context.getPackageManager().getApplicationInfo("com.common.service", 0).flags
                    & ApplicationInfo.FLAG_SYSTEM) == 0) {
                throw new PackageManager.NameNotFoundException("com.common.service");
            }
            mContext = context.createPackageContext("com.common.service", Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
            clazz = mContext.getClassLoader().loadClass("com.common.service.common.RS485Reader");
            // Needs an accessible no-argument constructor on the service class.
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
            // Same name in both back ends; returns "" after a caught failure.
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
     * 485 串口使用完毕，释放串口资源api
     */
    public synchronized int rsDestroy() {
        try {
            if (!SystemUtil.isInstallServiceApk()) {
                // The non-service back end uses close(); the service uses rsDestroy(). Both return
                // the back end's int.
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
     * 485 打开串口
     */
    public synchronized int rsOpen(int com, int Baudrate) {
        try {
            if (!SystemUtil.isInstallServiceApk()) {
                // Only the baud rate reaches the non-service open(); com is dropped on this path.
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
     * 485 串口发送
     */
    public synchronized int rsSend(byte[] btReadData) {
        try {
            if (!SystemUtil.isInstallServiceApk()) {
                // The length comes from the array. A null array ends in the NullPointerException
                // branch and returns -1.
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
     * setMode 设置串口模式
     *
     * @param mode
     */
    @Deprecated
    public synchronized int setMode(int mode) {
        // Both branches look up the same one-argument setMode(int), so mode is forwarded unchanged
        // in either back end. The service's two-argument variant is reached only through
        // setMode(com, mode).
        if (!SystemUtil.isInstallServiceApk()) {
            try {
                Method m = clazz.getMethod("setMode", new Class[]{int.class});
                return (Integer) m.invoke(owner, mode);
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

        try {
            Method method = clazz.getMethod("setMode", new Class[]{int.class});
            Integer ret = (Integer) method.invoke(owner, mode);
            return ret;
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
                // addListener is resolved with this app's IRSReaderListener type, so the caller's
                // listener is passed directly.
                Method m = clazz.getMethod("addListener", new Class[]{IRSReaderListener.class});

                m.invoke(owner, mIReaderListener);
                return;
            }

            // The interface is reloaded through the service's class loader so it matches the
            // service method's parameter. The proxy forwards each call to an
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

    /**
     * setMode 设置串口模式
     *
     * @param com  端口编号
     * @param mode
     */
    public synchronized int setMode(int com, int mode) {
        try {
            if (!SystemUtil.isInstallServiceApk()) {
                // The non-service back end only has setMode(int), so com is not passed on this
                // path.
                Method m = clazz.getMethod("setMode", new Class[]{int.class});

                return (Integer) m.invoke(owner, mode);
            }

            // The service back end takes the port number first, then the mode.
            Method m = clazz.getMethod("setMode", new Class[]{int.class, int.class});
            Integer i = (Integer) m.invoke(owner, com, mode);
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

}
