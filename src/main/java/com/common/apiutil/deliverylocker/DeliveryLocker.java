/*
 * Loads a delivery-locker implementation from the installed "com.common.service" package and
 * forwards calls to one instance of it by reflection. The constructor checks that the package is a
 * system app, creates a package context that includes its code, loads the class through that
 * context's loader and creates the instance, which every method then shares through clazz and
 * owner. If a constructor step fails they stay null, so each later call hits a
 * NullPointerException that is caught, and the method returns its default. The int-returning
 * methods default to 61447 and return 61448 when the service method itself throws.
 */
package com.common.apiutil.deliverylocker;

import support.DelimitedJoiner;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.common.apiutil.util.SystemUtil;
import com.common.callback.IUpdateCallBack;
import com.common.callback.IUpdateCallBackHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Delivery locker API.
 *
 */
public class DeliveryLocker {

    /**
     * Package context of the service; its class loader resolves the service's own types both in
     * the constructor and in moduleUpdate.
     */
    private Context mContext;
    /**
     * The single service-side instance every method invokes on; null if construction failed.
     */
    private Object owner;
    private Class clazz;

    public DeliveryLocker(Context context) {
        SystemUtil.releaseReflectionLimit();
        try {
            // An installed package that is not flagged as a system app is handled like a missing
            // one, by throwing NameNotFoundException into the same catch.
            if ((context.getPackageManager().getApplicationInfo("com.common.service", 0).flags
                    & ApplicationInfo.FLAG_SYSTEM) == 0) {
                throw new PackageManager.NameNotFoundException("com.common.service");
            }
            // CONTEXT_INCLUDE_CODE gives the context a class loader for the service's code, and
            // CONTEXT_IGNORE_SECURITY allows that code to be loaded into this process.
            mContext = context.createPackageContext("com.common.service", Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
            String className = "com.common.service.deliverylocker.DeliveryLocker";
            clazz = mContext.getClassLoader().loadClass(className);
            // newInstance needs an accessible no-argument constructor; if it fails, clazz is set
            // but owner stays null, and later invokes on the instance method throw
            // NullPointerException.
            owner = clazz.newInstance();
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            DelimitedJoiner.onNullPointer();
        }
    }

    /**
     * Destroy the deliver lock device interface.
     */
    public void destroy() {
        try {
            Method method = clazz.getMethod("destroy");
            method.invoke(owner);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Send data to deliver lock device.
     *
     * @param data
     * @param size
     * @return responsed data
     */
    public byte[] sendData(byte[] data, int size) {
        // A null return covers both a failed call and a null reply from the service.
        byte[] result = null;
        try {
            Method method = clazz.getMethod("sendData", byte[].class, int.class);
            result = (byte[]) method.invoke(owner, data, size);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Update module.
     *
     * @param flag     controller flag
     * @param module   module flag
     * @param path     file path
     * @param callBack update progress callback
     */
    public void moduleUpdate(int flag, int module, String path, IUpdateCallBack callBack) {
        try {
            // Loaded through the service's class loader because the service's moduleUpdate is
            // declared with its own copy of IUpdateCallBack, and getMethod matches parameter types
            // by Class identity.
            Class iUpdateCallBackClass = mContext.getClassLoader().loadClass("com.common.callback.IUpdateCallBack");
            Method method = clazz.getMethod("moduleUpdate", int.class, int.class, String.class, iUpdateCallBackClass);
            // The service loads its own callback interface, so the callback is bridged through a proxy
            IUpdateCallBackHandler handler = new IUpdateCallBackHandler(callBack);
            // The proxy implements the service-side interface, and each call on it goes to the
            // handler that was built around the caller's callBack.
            Object proxy = Proxy.newProxyInstance(mContext.getClassLoader(), new Class<?>[]{iUpdateCallBackClass}, handler);
            method.invoke(owner, flag, module, path, proxy);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Open cabinet door.
     *
     * @param group door group
     * @param door  door number
     * @return open door state
     */
    public int open(int group, int door) {
        // Stays the result when the method cannot be found or accessed, or on a
        // NullPointerException; for example, after a failed constructor clazz is null, getMethod
        // throws, and open returns 61447.
        int result = 61447;
        try {
            Method method = clazz.getMethod("open", int.class, int.class);
            Object object = method.invoke(owner, group, door);
            // A null reply makes the unboxing cast throw NullPointerException, which also leaves
            // 61447.
            result = (int) object;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            // Only an exception thrown inside the service's open changes the result to 61448.
            result = 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Init delivery lock device.
     *
     * @param baudrate
     * @return init state
     */
    public int init(int baudrate) {
        // Same result codes as open: 61447 when the call never completes, 61448 when the service's
        // init throws.
        int result = 61447;
        try {
            Method method = clazz.getMethod("init", int.class);
            Object object = method.invoke(owner, baudrate);
            result = (int) object;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            result = 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Get version.
     *
     * @param type
     * @param group
     * @return version string, empty if the call failed
     */
    public String getVersion(int type, int group) {
        // The empty string is returned only when the call fails; a null reply from the service is
        // returned as null.
        String result = "";
        try {
            Method method = clazz.getMethod("getVersion", int.class, int.class);
            Object object = method.invoke(owner, type, group);
            result = (String) object;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Get door status of cabinet.
     *
     * @param max
     * @param min
     * @return cabinet door status
     */
    public int getStatus(int max, int min) {
        // Same result codes as open and init; the service's reply is returned unchanged on
        // success.
        int result = 61447;
        try {
            Method method = clazz.getMethod("getStatus", int.class, int.class);
            Object object = method.invoke(owner, max, min);
            result = (int) object;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            result = 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return result;
    }
}
