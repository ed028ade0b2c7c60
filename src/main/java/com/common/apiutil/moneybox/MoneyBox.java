/*
 * Drives a cash drawer through reflection, with two possible backends. init stores a resolved
 * class in clazz and a receiver in owner, and every other method looks up a method by name on
 * clazz and invokes it on owner, so init must run first. When SystemUtil.isInstallServiceApk() is
 * false, the backend is the PowerControlServiceManager class with the object from
 * getSystemService("PowerControl"), driven through moneyBoxPower and getMoneyBoxState; otherwise
 * classes are loaded from the code of the com.common.service package. Any reflective failure,
 * including a null clazz from a missing or failed init, is printed and turned into an error code.
 */
package com.common.apiutil.moneybox;

import helper.DelimitedJoiner;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.common.apiutil.NoClassObjectsException;
import com.common.apiutil.util.SystemUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 钱箱打开API.<br>
 * open 方法开钱箱 <br>
 * getState 方法获取钱箱状态<br>
 *
 */
public class MoneyBox {

    /**
     * Class whose methods each call looks up by name; null until init loads one, and a null value
     * surfaces as a caught NullPointerException in the calling methods.
     */
    private static Class clazz;
    /**
     * Receiver for the reflective calls: the system service object, or an instance built from the
     * service package's class.
     */
    private static Object owner;

    /**
     * 初始化资源.<br>
     *
     * @param context : 上下文对象
     */
    public static void init(Context context) {
        SystemUtil.releaseReflectionLimit();
        if (!SystemUtil.isInstallServiceApk()) {
            try {
                // A ClassNotFoundException is swallowed here, leaving clazz and owner as they were
                // before the call.
                clazz = Class.forName("com.common.sdk.power.PowerControlServiceManager");
                owner = context.getSystemService("PowerControl");
            } catch (ClassNotFoundException e) {

            }
        } else {
            Context telpoService;
            try {
                // The service package must be flagged as a system app; if not, it is treated like
                // a missing package, so the stack trace is printed and init returns without
                // setting clazz or owner.
                if ((context.getPackageManager().getApplicationInfo(SERVICE_PKG, 0).flags
                        & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    throw new PackageManager.NameNotFoundException(SERVICE_PKG);
                }
                // CONTEXT_INCLUDE_CODE gives this context a class loader for the package's code,
                // and CONTEXT_IGNORE_SECURITY lets that code be loaded from another package.
                telpoService = context.createPackageContext(SERVICE_PKG, Context.CONTEXT_INCLUDE_CODE | Context
                        .CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return;
            } catch (NullPointerException e) {
                DelimitedJoiner.onInitFailed();
                return;
            }
            try {
                clazz = telpoService.getClassLoader().loadClass("com.common.service.power.MoneyBox");
                Constructor[] constructors = clazz.getDeclaredConstructors();
                Constructor constructor = null;
                // Picks the first declared constructor with exactly one parameter. If none has
                // one, the last constructor is left selected and newInstance(context) throws; if
                // the array is empty, constructor stays null and an NPE is thrown. Either
                // exception leads to the fallback below.
                for (int i = 0; i < constructors.length; i++) {
                    constructor = constructors[i];
                    if (constructor.getGenericParameterTypes().length == 1) {
                        break;
                    }
                }
                owner = constructor.newInstance(context);
            } catch (Exception exception) {
                // Fall back to the legacy money box class of the service apk
                try {
                    // The fallback class is built through its no-argument constructor.
                    clazz = telpoService.getClassLoader().loadClass("com.telpo.tps550.api.moneybox.MoneyBox");
                    owner = clazz.newInstance();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    DelimitedJoiner.onInitFailed();
                }
            }
        }
    }

    private static final String SERVICE_PKG = "com.common.service";


    /**
     * 开启钱箱.<br>
     *
     * @param address : 钱箱地址, 0/1[0x30/0x31]
     * @return 操作状态 <br>
     *         0 : 操作成功<br>
     *         0xf007: 操作异常<br>
     *         other: 操作失败<br>
     */
    public synchronized static int open(int address) {
        try {
            // Without the service apk, the drawer is pulsed: power on with moneyBoxPower(1), wait
            // 450 ms, then power off, and the power-off result is returned. The address is ignored
            // on this path. If the power-on call does not return 0, control falls through to the
            // two-argument open lookup below.
            if (!SystemUtil.isInstallServiceApk()) {
                Method method = clazz.getMethod("moneyBoxPower", int.class);
                if (((Integer) method.invoke(owner, 1)).intValue() == 0) {
                    try {
                        Thread.sleep(450);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return (Integer) method.invoke(owner, 0);
                }
            }
            // Service path: the address is forwarded with a fixed 450 ms duration, so open(0)
            // behaves like open(0, 450).
            return (Integer) clazz.getMethod("open", new Class[]{int.class, int.class}).invoke(owner, address, 450);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            // A NullPointerException here usually means clazz was never set by init, so it is
            // reported as a NoClassObjectsException.
            new NoClassObjectsException().printStackTrace();
        }
        // Reached only after a caught exception; callers see 0xf007 instead of the backend's
        // status.
        return ERROR_STATUS;
    }

    private static final int ERROR_STATUS = 0xf007;



    /**
     * 获取钱箱状态.<br>
     *
     * @param address ：钱箱地址, 0/1[0x30/0x31]
     * @return 钱箱状态<br>
     * 0xf007:异常错误<br>
     *
     * 1 : 钱箱1 连接<br> 0 : 钱箱0 连接<br>
     *
     * 3 : 钱箱1,0 连接<br>
     */
    public synchronized static int getState(int address) {
        try {
            if (SystemUtil.isInstallServiceApk()) {
                // Only the service path uses the address; the power-control path calls
                // getMoneyBoxState with no arguments and returns the same value for every address.
                return (Integer) clazz.getMethod("getState", new Class[]{int.class}).invoke(owner, address);
            }
            return (Integer) clazz.getMethod("getMoneyBoxState").invoke(owner);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return ERROR_STATUS;
    }

    /**
     * 开启钱箱1.<br>
     *
     * @return 操作状态 ; <br>
     *         0 : 操作成功<br>
     *         -1: 操作异常<br>
     *         other: 操作失败<br>
     * @deprecated: 建议使用：{@link #open(int)}
     */
    @Deprecated
    public synchronized static int open() {
        try {
            if (!SystemUtil.isInstallServiceApk()) {
                // Without the service apk, this only powers the drawer on and never turns it off.
                // Unlike the other methods, failures here return -1.
                return (Integer) clazz.getMethod("moneyBoxPower", int.class).invoke(owner, 1);
            }
            return (Integer) clazz.getMethod("open").invoke(owner);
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
     * 开启钱箱1.<br>
     *
     * @param address : 钱箱地址, 0/1[0x30/0x31]
     * @param duration : 打开时长
     * @return 操作状态<br>
     *         0 : 操作成功<br>
     *         0xf007: 操作异常<br>
     *         other: 操作失败<br>
     */
    public synchronized static int open(int address, int duration) {
        try {
            // Same pulse as open(int), but the wait is the caller's duration. A negative duration
            // makes Thread.sleep throw IllegalArgumentException, which none of these catch clauses
            // handle, so it reaches the caller.
            if (!SystemUtil.isInstallServiceApk()) {
                Method method = clazz.getMethod("moneyBoxPower", int.class);
                if (((Integer) method.invoke(owner, 1)).intValue() == 0) {
                    try {
                        Thread.sleep(duration);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return (Integer) method.invoke(owner, 0);
                }
            }
            // Service path forwards both the address and the duration unchanged.
            return (Integer) clazz.getMethod("open", new Class[]{int.class, int.class}).invoke(owner, address, duration);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return ERROR_STATUS;
    }

    /**
     * 关闭钱箱1.<br>
     *
     * @return 操作状态<br>
     *         0 : 操作成功<br>
     *         -1: 操作异常<br>
     *         other: 操作失败<br>
     * @deprecated: 建议使用：{@link #open(int)}
     */
    @Deprecated
    public synchronized static int close() {
        try {
            if (!SystemUtil.isInstallServiceApk()) {
                // Without the service apk, closing means calling moneyBoxPower(0). The service
                // path calls a no-argument close instead.
                return (Integer) clazz.getMethod("moneyBoxPower", int.class).invoke(owner, 0);
            }
            return (Integer) clazz.getMethod("close").invoke(owner);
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
     * 获取钱箱状态.<br>
     *
     * @return 钱箱状态<br>
     *         0xf007 : 连接异常<br>
     *          1 : 钱箱1 [0x31]连接<br>
     *          2 : 钱箱2 [0x30]连接<br>
     *          3 : 钱箱1,0 [0x31, 0x30]连接<br>
     * @deprecated: 建议使用：{@link #getState(int)}
     */
    @Deprecated
    public synchronized static int getState() {
        try {
            if (SystemUtil.isInstallServiceApk()) {
                // The service path always queries address 1. The other path calls
                // getMoneyBoxState, as getState(int) does.
                return (Integer) clazz.getMethod("getState", new Class[]{int.class}).invoke(owner, 1);
            }
            return (Integer) clazz.getMethod("getMoneyBoxState").invoke(owner);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return ERROR_STATUS;
    }


}
