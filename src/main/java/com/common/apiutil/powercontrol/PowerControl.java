/*
 * Forwards peripheral power requests to a power-control object reached only through reflection, so
 * this code needs no compile-time link to the target class. The constructor fills the shared
 * fields clazz and owner once. When the service package is installed and flagged as a system app,
 * it loads that package's class through the package's own class loader and builds an instance from
 * the caller's Context. Otherwise it takes the SDK manager class and the "PowerControl" system
 * service. Each public method then looks up a method by name on clazz, invokes it on owner with
 * its arguments, and turns the exceptions it catches into one of two fixed return codes instead of
 * throwing.
 */
package com.common.apiutil.powercontrol;

import support.DelimitedJoiner;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.common.apiutil.NoClassObjectsException;
import com.common.apiutil.util.SystemUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PowerControl {
    /**
     * Class whose methods are looked up by name on every call. It stays null when loading fails,
     * and each later clazz.getMethod call then throws a NullPointerException that every public
     * method catches.
     */
    private Class clazz = null;
    /**
     * Receiver of the reflective calls: an instance of clazz in service-package mode, or whatever
     * getSystemService returned otherwise. If it is null, invoking an instance method throws
     * NullPointerException, which is also caught.
     */
    private Object owner = null;

    public PowerControl(Context context) {
                // Called first, so that every reflective lookup in either branch runs after it.
                SystemUtil.releaseReflectionLimit();
                if (SystemUtil.isInstallServiceApk()) {
                    try {
                        // The package must carry FLAG_SYSTEM. A non-system install is rejected by
                        // throwing NameNotFoundException, so it lands in the same catch as a
                        // missing package and leaves clazz and owner null.
                        if ((context.getPackageManager().getApplicationInfo("com.common.service", 0).flags
                                & ApplicationInfo.FLAG_SYSTEM) == 0) {
                            throw new PackageManager.NameNotFoundException("com.common.service");
                        }
                        // CONTEXT_INCLUDE_CODE is what lets the returned Context's class loader
                        // load classes from the service package; the loadClass call on the next
                        // line depends on it.
                        Context mContext = context.createPackageContext("com.common.service", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                        clazz = mContext.getClassLoader().loadClass("com.common.service.power.PowerControl");
                        Constructor[] constructor = clazz.getDeclaredConstructors();
                        // With an empty constructor array, construct stays null and newInstance
                        // below throws NullPointerException, which is handled by the
                        // DelimitedJoiner.warn() branch.
                        Constructor construct = null;
                        // pick the constructor that takes a single argument (the Context)
                        for (int i = 0; i < constructor.length; i++) {
                            construct = constructor[i];
                            int p_count = construct.getGenericParameterTypes().length;
                            if (p_count == 1) {
                                break;
                            }
                        }
                        // The caller's own Context is passed, not the package Context. If the
                        // target constructor itself throws, the error arrives wrapped in
                        // InvocationTargetException and owner stays null.
                        owner = construct.newInstance(context);
                    } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        DelimitedJoiner.warn();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // In the fallback path only the class name is resolved, from the app's own
                        // class path. The object comes from the system service registered under
                        // "PowerControl".
                        clazz = Class.forName("com.common.sdk.power.PowerControlServiceManager");
                        // If this returns null, every later invoke of an instance method throws
                        // NullPointerException, which each method catches and reports as 61447.
                        owner = context.getSystemService("PowerControl");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                }

    }

    /**
     * 蜂鸣器
     *
     * @param nState 0:上电 1:下电
     * @return 返回不说明
     */
    public synchronized int beepPower(int nState) {
        // 61447 is kept whenever no call completes. That covers a null clazz, a missing method,
        // denied access, and a null service result, whose unboxing in the cast below throws
        // NullPointerException before nRet is assigned.
        int nRet = 61447;
        try {
            // The method is looked up again on every call rather than cached. getMethod finds only
            // public methods, inherited ones included.
            Method m = clazz.getMethod("beepPower", int.class);
            nRet = (Integer) m.invoke(owner, nState);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            // 61448 means the call reached the target and the target method threw. The cause is
            // only printed, not rethrown.
            nRet = 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            // A null clazz or owner ends here. The NoClassObjectsException is created only to
            // print a stack trace and is never thrown.
            new NoClassObjectsException().printStackTrace();
        }
        return nRet;
    }

    /**
     * 加密卡电源
     *
     * @param nState 0:上电 1:下电
     * @return 返回不说明
     */
    public synchronized int cryptoCardPower(int nState) {
        int nRet = 61447;
        try {
            // Only the looked-up name differs from beepPower. If the service renames this method,
            // only this wrapper is affected, and it returns 61447 through the
            // NoSuchMethodException branch.
            Method m = clazz.getMethod("cryptoCardPower", int.class);
            nRet = (Integer) m.invoke(owner, nState);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            nRet = 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return nRet;
    }

    /**
     * 扫码头电源
     *
     * @param nState 0:上电 1:下电
     * @return 返回不说明
     */
    public synchronized int decodePower(int nState) {
        // Methods are synchronized on this instance, so calls on one PowerControl never overlap.
        // Separate PowerControl instances are not serialized against each other.
        int nRet = 61447;
        try {
            Method m = clazz.getMethod("decodePower", int.class);
            nRet = (Integer) m.invoke(owner, nState);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            nRet = 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            // Here the NullPointerException prints its own trace instead of a
            // NoClassObjectsException trace. The returned value is 61447 either way.
            e.printStackTrace();
        }
        return nRet;
    }

    /**
     * Ethernet 网口电源
     *
     * @param nState 0:上电 1:下电
     * @return 返回不说明
     */
    public synchronized int ethernetPower(int nState) {
        int nRet = 61447;
        try {
            // nState is boxed for invoke and forwarded unchanged. There is no range check, so any
            // int reaches the service.
            Method m = clazz.getMethod("ethernetPower", int.class);
            nRet = (Integer) m.invoke(owner, nState);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            nRet = 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return nRet;
    }

    /**
     * 外接USB电源控制
     *
     * @param nState 0:上电 1:下电
     * @return 返回不说明
     */
    public synchronized int externalUsbPower(int nState) {
        int nRet = 61447;
        try {
            // Resolves a one-int signature. A service method declared with Integer instead of int
            // would not match, and the call would return 61447.
            Method m = clazz.getMethod("externalUsbPower", int.class);
            nRet = (Integer) m.invoke(owner, nState);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            nRet = 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return nRet;
    }

    /**
     * 指纹电源控制
     *
     * @param nState 1:上电，0:下电
     */
    public synchronized int fingerPrintPower(int nState) {
        int nRet = 61447;
        try {
            // nState is forwarded as given. No translation happens between the differing 0/1
            // meanings written in these methods' docs; the target decides what each value does.
            Method m = clazz.getMethod("fingerPrintPower", int.class);
            nRet = (Integer) m.invoke(owner, nState);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            nRet = 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return nRet;
    }

    /**
     * 此接口用于查询侧滑开关的状态
     *
     * @param nType 0:默认查询模式 1:调式模式
     * @return 0:内开关状态 1：外开关状态
     */
    public synchronized int getCaseSwitchStatus(int nType) {
        int nRet = 61447;
        try {
            Method m = clazz.getMethod("getCaseSwitchStatus", int.class);
            // The service result is returned directly as the switch status. A caller must check
            // for 61447 and 61448 before reading it as a switch position.
            nRet = (Integer) m.invoke(owner, nType);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            nRet = 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return nRet;
    }

    /**
     * 查询拨码开关状态
     *
     * @return 00-FF
     */
    public synchronized int getDialSwitchStatus() {
        int nRet = 61447;
        try {
            // Looked up with no parameter types, so only a zero-argument getDialSwitchStatus on
            // the target matches.
            Method m = clazz.getMethod("getDialSwitchStatus");
            nRet = (Integer) m.invoke(owner);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            nRet = 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return nRet;
    }

    /**
     * hdmi电源控制
     *
     * @param nVal   nVal0:plus模式 1:ari模式 (不传给服务)
     * @param nState 1:上电，0:下电
     */
    public synchronized int hdmiPower(int nVal, int nState) {
        int nRet = 61447;
        try {
            // Resolves the single-int hdmiPower overload, and only nState is handed to invoke.
            Method m = clazz.getMethod("hdmiPower", int.class);
            nRet = (Integer) m.invoke(owner, nState);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            nRet = 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return nRet;
    }

    /**
     * 插入式ic卡电源
     *
     * @param nState 0:上电 1:下电
     * @return 返回不说明
     */
    public synchronized int iccardPower(int nState) {
        int nRet = 61447;
        try {
            // Same lookup-and-invoke pattern; a target that returns a non-null Integer is the only
            // way to get a value other than 61447 or 61448.
            Method m = clazz.getMethod("iccardPower", int.class);
            nRet = (Integer) m.invoke(owner, nState);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            nRet = 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return nRet;
    }

    /**
     * 2，4G身份证模块电源
     *
     * @param nState 0:上电 1:下电
     * @return 返回不说明
     */
    public synchronized int idcardPower(int nState) {
        int nRet = 61447;
        try {
            // The target is resolved by the exact name idcardPower, so its spelling must match the
            // service method character for character.
            Method m = clazz.getMethod("idcardPower", int.class);
            nRet = (Integer) m.invoke(owner, nState);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            nRet = 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return nRet;
    }

    /**
     * 虹膜摄像头电源控制
     *
     * @param nState 0:上电 1:下电
     * @return 返回不说明
     */
    public synchronized int irisPower(int nState) {
        int nRet = 61447;
        try {
            // Failure codes and a real service result share the int return value, so a service
            // that itself returns 61447 looks the same as a failed lookup.
            Method m = clazz.getMethod("irisPower", int.class);
            nRet = (Integer) m.invoke(owner, nState);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            nRet = 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return nRet;
    }

    /**
     * lan口电源控制
     *
     * @param nUart  0:默认模式 1:调式模式
     * @param nState 0:上电 1:下电
     * @return 返回不说明
     */
    public synchronized int lanPower(int nUart, int nState) {
        int nRet = 61447;
        try {
            // Both ints are passed in declared order, nUart then nState, to match the (int, int)
            // signature.
            Method m = clazz.getMethod("lanPower", int.class, int.class);
            nRet = (Integer) m.invoke(owner, nUart, nState);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            nRet = 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return nRet;
    }

    /**
     * 外设电源控制
     *
     * @param sFcName 功能名称
     * @param nState  0:上电 1:下电
     * @return 返回不说明
     */
    public synchronized int miscPower(String sFcName, int nState) {
        int nRet = 61447;
        try {
            // invoke accepts a null String argument, so a null sFcName reaches the service
            // unchanged instead of failing here.
            Method m = clazz.getMethod("miscPower", String.class, int.class);
            nRet = (Integer) m.invoke(owner, sFcName, nState);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            nRet = 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return nRet;
    }

    /**
     * mpos电源控制
     *
     * @param nMposNo 0-1
     * @param nState  0:上电 1:下电
     * @return 返回不说明
     */
    public synchronized int mposPower(int nMposNo, int nState) {
        int nRet = 61447;
        try {
            // nMposNo is forwarded without checking the documented range, so an out-of-range value
            // is left to the service.
            Method m = clazz.getMethod("mposPower", int.class, int.class);
            nRet = (Integer) m.invoke(owner, nMposNo, nState);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            nRet = 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return nRet;
    }

    /**
     * nfc电源控制
     *
     * @param nState 0:上电 1:下电
     * @return 返回不说明
     */
    public synchronized int nfcPower(int nState) {
        int nRet = 61447;
        try {
            // The mode is queried again on each call rather than stored. Outside service-package
            // mode, the SDK class is asked for usbNfcPower instead, and both paths pass the same
            // nState.
            if (SystemUtil.isInstallServiceApk()) {
                Method m = clazz.getMethod("nfcPower", int.class);
                nRet = (Integer) m.invoke(owner, nState);
            } else {
                Method m = clazz.getMethod("usbNfcPower", int.class);
                nRet = (Integer) m.invoke(owner, nState);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            nRet = 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return nRet;
    }

    /**
     * Printer电源
     *
     * @param nState 0:上电 1:下电
     */
    public synchronized int printerPower(int nState) {
        int nRet = 61447;
        try {
            // The exceptions caught here are printed and swallowed, so a caller learns about a
            // failure only from the returned code.
            Method m = clazz.getMethod("printerPower", int.class);
            nRet = (Integer) m.invoke(owner, nState);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            nRet = 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return nRet;
    }

    /**
     * PsamCard 电源拉入和拉出控制
     *
     * @param nState 0:拉出 1:拉入
     */
    public synchronized int psamcardPower(int nState) {
        int nRet = 61447;
        try {
            // The documented values here are pull-out and pull-in rather than power on and off,
            // but the wrapper forwards nState unchanged like the others.
            Method m = clazz.getMethod("psamcardPower", int.class);
            nRet = (Integer) m.invoke(owner, nState);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            nRet = 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return nRet;
    }

    /**
     * 身份识别卡 电源控制
     *
     * @param nState 0:上电 1:下电
     */
    public synchronized int pspPower(int nState) {
        int nRet = 61447;
        try {
            // The lookup uses int.class, so the target method must take a primitive int parameter.
            Method m = clazz.getMethod("pspPower", int.class);
            nRet = (Integer) m.invoke(owner, nState);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            nRet = 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return nRet;
    }

    /**
     * uhf模块电源
     *
     * @param nState 0:上电 1:下电
     * @return 返回不说明
     */
    public synchronized int uhfPower(int nState) {
        int nRet = 61447;
        try {
            // Each call does a fresh getMethod lookup while holding this object's lock, so a slow
            // lookup delays every other wrapper on this instance.
            Method m = clazz.getMethod("uhfPower", int.class);
            nRet = (Integer) m.invoke(owner, nState);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            nRet = 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return nRet;
    }

    /**
     * USB摄像头控制
     *
     * @param nState 0:上电 1:下电
     * @return 返回不说明
     */
    public synchronized int usbCameraPower(int nState) {
        int nRet = 61447;
        try {
            // If owner is an object without this method, getMethod on clazz still decides the
            // lookup, because the method is taken from clazz and not from owner's runtime class.
            Method m = clazz.getMethod("usbCameraPower", int.class);
            nRet = (Integer) m.invoke(owner, nState);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            nRet = 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return nRet;
    }

    /**
     * 外接USB NFC电源控制
     *
     * @param nState 0:上电 1:下电
     * @return 返回不说明
     */
    @Deprecated
    public synchronized int usbNfcPower(int nState) {
        int nRet = 61447;
        try {
            // Asks the target for usbNfcPower in both modes, unlike nfcPower, which picks the name
            // according to the installation mode.
            Method m = clazz.getMethod("usbNfcPower", int.class);
            nRet = (Integer) m.invoke(owner, nState);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            nRet = 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return nRet;
    }

    /**
     * 电源控制
     *
     * @param nState 0:上电 1:下电
     * @return 返回值不说明
     */
    public synchronized int usbPower(int nState) {
        int nRet = 61447;
        try {
            // A single int.class selects the one-argument usbPower overload, distinct from the
            // two-argument usbPower further down.
            Method m = clazz.getMethod("usbPower", int.class);
            nRet = (Integer) m.invoke(owner, nState);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            nRet = 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return nRet;
    }

    /**
     * 电源控制
     *
     * @param nState 0:上电 1:下电
     * @return 返回值不说明
     */
    public synchronized int zinkPower(int nState) {
        int nRet = 61447;
        try {
            // The name passed to getMethod is the only link to the target method, so a mismatch
            // shows up only at run time as 61447.
            Method m = clazz.getMethod("zinkPower", int.class);
            nRet = (Integer) m.invoke(owner, nState);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            nRet = 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return nRet;
    }

    /**
     * USB带电源、地址自己配置接口
     *
     * @param nUsbNo 端口号
     * @param nState 0-下电 1-上电
     * @return 返回值不说明
     */
    public synchronized int usbPower(int nUsbNo, int nState) {
        int nRet = 61447;
        try {
            // Selects the (int, int) overload, passing nUsbNo first and nState second.
            Method m = clazz.getMethod("usbPower", int.class, int.class);
            nRet = (Integer) m.invoke(owner, nUsbNo, nState);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            nRet = 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return nRet;
    }
}
