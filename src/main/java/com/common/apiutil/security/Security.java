/*
 * Reaches a platform system service named "security" through reflection and exposes five of its
 * calls as synchronized methods. Each method resolves SecurityServiceManager by name, fetches the
 * service object from the Context, looks up the public method by name and signature, and invokes
 * it. Nothing is cached between calls. Lookup and access failures become InternalErrorException.
 * An exception thrown inside the service call becomes CommonException, except in
 * getTamperIoStatus.
 */
package com.common.apiutil.security;

import android.content.Context;

import com.common.apiutil.CommonException;
import com.common.apiutil.InternalErrorException;
import com.common.apiutil.util.SystemUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 安全模块
 */
public class Security {
    /**
     * Kept only so each call can fetch the service object with getSystemService.
     */
    private Context mContext;
    private static final String SERVICE_NAME = "security";
    /**
     * Despite the field name, this is a fully qualified class name, resolved with Class.forName on
     * every call.
     */
    private static final String PACKAGE_NAME = "com.common.sdk.security.SecurityServiceManager";

    public Security(Context context) {
        mContext = context;
        // Runs once per instance, before any reflective lookup in the methods below.
        SystemUtil.releaseReflectionLimit();
    }

    /**
     * Invokes the service's no-argument getAttackRTCTime and casts the result to byte[].
     * Synchronized, so calls on the same instance run one at a time.
     */
    public synchronized byte[] getAttackRTCTime() throws CommonException {
        String METHOD_NAME = "getAttackRTCTime";
        Class<?> cls = null;
        try {
            cls = Class.forName(PACKAGE_NAME);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        }
        // Fetched again on each call rather than stored, so every call uses whatever object the
        // Context returns at that moment.
        Object obj = mContext.getSystemService(SERVICE_NAME);
        Method method = null;
        try {
            // getMethod finds only public methods, and with no parameter types it matches only the
            // no-argument overload.
            method = cls.getMethod(METHOD_NAME);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        }
        try {
            // A null result passes through the cast, so callers may receive null.
            return (byte[]) method.invoke(obj);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            // InvocationTargetException means the service method itself threw. Its cause is
            // dropped, so only this exception type separates it from the lookup failures above.
            throw new CommonException();
        }
    }

    /**
     * Same lookup-and-invoke sequence as getAttackRTCTime, against getAttackStatus.
     */
    public synchronized byte[] getAttackStatus() throws CommonException {
        String METHOD_NAME = "getAttackStatus";
        Class<?> cls = null;
        try {
            cls = Class.forName(PACKAGE_NAME);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        }
        Object obj = mContext.getSystemService(SERVICE_NAME);
        Method method = null;
        try {
            method = cls.getMethod(METHOD_NAME);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        }
        try {
            return (byte[]) method.invoke(obj);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throw new CommonException();
        }
    }

    /**
     * Same sequence against getTamperIoStatus. Here a failure inside the service call is also
     * reported as InternalErrorException.
     */
    public synchronized byte[] getTamperIoStatus() throws CommonException {
        String METHOD_NAME = "getTamperIoStatus";
        Class<?> cls = null;
        try {
            cls = Class.forName(PACKAGE_NAME);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        }
        Object obj = mContext.getSystemService(SERVICE_NAME);
        Method method = null;
        try {
            method = cls.getMethod(METHOD_NAME);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        }
        try {
            return (byte[]) method.invoke(obj);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throw new InternalErrorException();
        }
    }

    /**
     * Passes duration to the service's setBeepEnable(int) and returns its int result, or -1 when
     * the call returns null.
     */
    public synchronized int setBeepEnable(int duration) throws CommonException {
        String METHOD_NAME = "setBeepEnable";
        Class<?> cls = null;
        try {
            cls = Class.forName(PACKAGE_NAME);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        }
        Object obj = mContext.getSystemService(SERVICE_NAME);
        Method method = null;
        try {
            // int.class matches a primitive int parameter only, not an Integer one.
            method = cls.getMethod(METHOD_NAME, int.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        }
        try {
            Object result = method.invoke(obj, duration);
            if (result != null) {
                // The Object result is unboxed as an Integer. For example, a returned 0 yields 0.
                return (int) result;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throw new CommonException();
        }
        // Reached only when invoke returned null, which is what reflection gives for a void
        // method.
        return -1;
    }

    /**
     * Same shape as setBeepEnable, targeting setBpkBeepEnable(int).
     */
    public synchronized int setBpkBeepEnable(int duration) throws CommonException {
        String METHOD_NAME = "setBpkBeepEnable";
        Class<?> cls = null;
        try {
            cls = Class.forName(PACKAGE_NAME);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        }
        Object obj = mContext.getSystemService(SERVICE_NAME);
        Method method = null;
        try {
            method = cls.getMethod(METHOD_NAME, int.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        }
        try {
            Object result = method.invoke(obj, duration);
            if (result != null) {
                return (int) result;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InternalErrorException();
        } catch (InvocationTargetException e) {
            throw new CommonException();
        }
        return -1;
    }

}
