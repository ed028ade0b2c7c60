/*
 * Wraps a service-side power manager reached through reflection and adds pin-level control keyed
 * by the Peripheral enum. The constructor binds only when the service package is installed as a
 * system app. It then keeps the package Context, the loaded class and an instance built from the
 * caller's Context, and sets isSupport. open, getPinLevel and setPinLevel return 61447 at once
 * when isSupport is false. The other methods depend on catching the NullPointerException raised by
 * the null fields, returning a default value or doing nothing.
 */
package com.common.apiutil.powercontrol;

import support.DelimitedJoiner;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.common.apiutil.util.SystemUtil;
import com.common.callback.IUpdateCallBack;
import com.common.callback.IUpdateCallBackHandler;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * A class for device power control
 *
 */
public class PowerManager {

    /**
     * Each Peripheral has an unique value
     */
    public enum Peripheral {
        /**
         * The pin numbers used by getPinLevel and setPinLevel happen to equal each constant's
         * ordinal (USB1 is 0, MONEYBOX_IN is 8, YELLOW_LED is 13). The mapping is written out
         * explicitly, so reordering these constants does not change the pins.
         */
        USB1, USB2, USB3, USB4, USB5, USB6, MPOS1, MPOS2, MONEYBOX_IN, MONEYBOX_OUT, LAN, RED_LED,GREEN_LED,YELLOW_LED
    }

    /**
     * Becomes true only after the service object is constructed, and is then never reset. It is
     * therefore true only when clazz, owner and mContext all came from the service package.
     */
    private boolean isSupport = false;
    private Class clazz = null;
    private Object owner = null;
    /**
     * Service package Context. moduleUpdate reuses its class loader to resolve the callback
     * interface and to create the proxy.
     */
    private Context mContext = null;

    public PowerManager(Context context) {
                SystemUtil.releaseReflectionLimit();
                // There is no fallback branch here: without the service package, every field keeps
                // its default and isSupport stays false.
                if (SystemUtil.isInstallServiceApk()) {
                    try {
                        if ((context.getPackageManager().getApplicationInfo("com.common.service", 0).flags
                                & ApplicationInfo.FLAG_SYSTEM) == 0) {
                            throw new PackageManager.NameNotFoundException("com.common.service");
                        }
                        mContext = context.createPackageContext("com.common.service", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                        clazz = mContext.getClassLoader().loadClass("com.common.service.power.PowerManager");
                        Constructor[] constructor = clazz.getDeclaredConstructors();
                        Constructor construct = null;
                        // pick the constructor that takes a single argument (the Context)
                        for (int i = 0; i < constructor.length; i++) {
                            construct = constructor[i];
                            int p_count = construct.getGenericParameterTypes().length;
                            if (p_count == 1) {
                                break;
                            }
                        }
                        owner = construct.newInstance(context);
                        // Set last, so any exception above leaves isSupport false.
                        isSupport = true;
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
                }
    }

    /**
     * close power manager
     */
    public synchronized void close() {
            try {
                // No isSupport check is made. With clazz null, getMethod throws
                // NullPointerException, which is caught, so close does nothing on an unbound
                // instance.
                Method m = clazz.getMethod("close");
                m.invoke(owner);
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
     * get the level of mso pin(for example: moneyBox)
     *
     * @param peripheral mso pin
     * @return 61447-notSupport
     * 0-low level output is valid
     * 1-high level is valid
     */
    public synchronized int getPinLevel(Peripheral peripheral) {
        int nRet = 61447;
        if (!isSupport)
            return 61447;
        int nPin = -1;
        try {
            // Only MONEYBOX_IN can be read, as pin 8. Any other peripheral, or null, skips the
            // call and returns 61447.
            if (peripheral == Peripheral.MONEYBOX_IN) {
                nPin = 8;
                Method m = clazz.getMethod("getPinLevel", int.class);
                nRet = (Integer) m.invoke(owner, nPin);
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
     * get library version, and some of device information
     *
     * @return a string contain the library version
     */
    public synchronized String getVersion() {
            try {
                // Returns the service string as is, even null. Any caught failure, including an
                // unbound instance, yields an empty string instead.
                Method m = clazz.getMethod("getVersion");
                String sRet = (String) m.invoke(owner);
                return sRet;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        return ("");
    }

    /**
     * Starts a module update through the service.
     *
     * @param filename file contains the name of the file to be upgraded.
     * @param callback print update information to caller.
     */
    public synchronized void moduleUpdate(String filename, IUpdateCallBack callback) {
            try {
                // The service method's parameter type is the interface as loaded by the service
                // package's class loader. getMethod needs that exact Class object, not the app's
                // own copy of the same name.
                Class calbcak = mContext.getClassLoader().loadClass("com.common.callback.IUpdateCallBack");
                Method m = clazz.getMethod("moduleUpdate", String.class, calbcak);
                IUpdateCallBackHandler invocationHandler = new IUpdateCallBackHandler(callback);
                // The proxy implements the service-side interface, and each call on it goes to the
                // handler built around the caller's callback. Without the proxy, the caller's
                // object would not match the service's parameter type.
                Object nobject = Proxy.newProxyInstance(mContext.getClassLoader(), new Class[]{calbcak}, invocationHandler);
                m.invoke(owner, filename, nobject);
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
     * open power manager API
     *
     * @return 61447-notSupport
     */
    public synchronized int open() {
        int nRet = 61447;
        if (!isSupport)
            return 61447;
        try {
            Method m = clazz.getMethod("open");
            nRet = (Integer) m.invoke(owner);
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
     * serial command
     *
     * @param nUartNo     serial number
     * @param szSendCache byte buffer to be send
     * @return byte buffer to be recv
     */
    public synchronized byte[] serialCommand(int nUartNo, byte[] szSendCache) {
            try {
                // The result is null both after a caught exception and when the service returns
                // null, so callers cannot tell these two cases apart.
                Method m = clazz.getMethod("serialCommand", int.class, byte[].class);
                byte[] szRecvData = (byte[]) m.invoke(owner, nUartNo, szSendCache);
                return szRecvData;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        return null;
    }

    /**
     * set the level of pin, you can change the level between high and low of a pin if the pin has
     * be set to 3 STATE OUTPUT
     * 1: (prepare status):Low level output is valid
     *
     * @param pin   a array of pin to be set
     * @param level the level of the pin
     * @return 61447-notSupport
     * 0-set success
     */
    public synchronized int setPinLevel(Peripheral[] pin, int[] level) {
        int nRet = 61447;
        if (!isSupport)
            return 61447;
        try {
            // nPin gets one slot per element of pin; level is passed through untouched. For
            // example, pin {USB2, LAN} becomes nPin {1, 10}. A null pin array throws
            // NullPointerException here, which is caught, and the method returns 61447.
            int[] nPin = new int[pin.length];
            int i = 0;
            for (Peripheral peripheral : pin) {
                if (peripheral == Peripheral.USB1) {
                    nPin[i] = 0;
                } else if (peripheral == Peripheral.USB2) {
                    nPin[i] = 1;
                } else if (peripheral == Peripheral.USB3) {
                    nPin[i] = 2;
                } else if (peripheral == Peripheral.USB4) {
                    nPin[i] = 3;
                } else if (peripheral == Peripheral.USB5) {
                    nPin[i] = 4;
                } else if (peripheral == Peripheral.USB6) {
                    nPin[i] = 5;
                } else if (peripheral == Peripheral.MPOS1) {
                    nPin[i] = 6;
                } else if (peripheral == Peripheral.MPOS2) {
                    nPin[i] = 7;
                } else if (peripheral == Peripheral.MONEYBOX_OUT) {
                    nPin[i] = 9;
                } else if (peripheral == Peripheral.LAN) {
                    nPin[i] = 10;
                } else if (peripheral == Peripheral.RED_LED) {
                    nPin[i] = 11;
                } else if (peripheral == Peripheral.GREEN_LED) {
                    nPin[i] = 12;
                } else if (peripheral == Peripheral.YELLOW_LED) {
                    nPin[i] = 13;
                } else {
                    // MONEYBOX_IN or a null element has no settable pin.
                    return 61447;
                }
                // i advances for every element, keeping nPin aligned with pin and level.
                i++;
            }
            Method m = clazz.getMethod("setPinLevel", int[].class, int[].class);
            // The translated pin numbers and the caller's level array go to the service together
            // in one call.
            nRet = (Integer) m.invoke(owner, nPin, level);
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

}
