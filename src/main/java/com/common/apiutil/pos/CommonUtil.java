/*
 * Forwards peripheral calls for GPIO, relays, the RGB LED, Wiegand and input events to a class
 * loaded from the system package com.common.service, or, when SystemUtil.isInstallServiceApk() is
 * false, partly to the local helpers FaceUtil, Led and WiegandRd2Dept. The constructor does all
 * setup: it loads the service class into clazz and creates owner, then, in non-service mode, also
 * creates the local helpers. Every public method is synchronized on the instance. Each forwarded
 * call looks its target method up by name and parameter types on every call. Reflection failures
 * are logged and turned into a fixed return value instead of an exception.
 */
package com.common.apiutil.pos;

import support.DelimitedJoiner;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.common.apiutil.CommonException;
import com.common.apiutil.NoClassObjectsException;
import com.common.apiutil.led.Led;
import com.common.apiutil.util.SystemUtil;
import com.common.callback.IInputListener;
import com.common.callback.IInputListenerHandler;
import com.common.face.api.FaceUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 外设控制接口
 */
public class CommonUtil {

    /**
     * Package context of com.common.service. Its class loader resolves the service's own classes,
     * including the listener interface used in setInputListener. It stays null if the service
     * check or lookup fails.
     */
    private Context mContext;
    /**
     * Service-side instance that every reflective call is invoked on. When construction failed it
     * is null, and later calls fall into their NullPointerException branches.
     */
    private Object owner;
    /**
     * Service class loaded through mContext's class loader; each getMethod lookup runs against it.
     */
    private Class clazz;

    /**
     * Local LED driver, created only in non-service mode; setColorLed's local branch uses it.
     */
    private Led mLed;

    /**
     * Local Wiegand reader, created only in non-service mode; setInputListener and wiegandSend use
     * it there.
     */
    private WiegandRd2Dept mWiegandRd;

    /**
     * Both setups run in order: the service class is loaded first even when the local helpers are
     * created afterwards. Methods without a local branch therefore still forward in non-service
     * mode, provided the service was found.
     */
    public CommonUtil(Context context) {
        // Runs before any reflective lookup made by this object.
        SystemUtil.releaseReflectionLimit();
        try {
            // A com.common.service that is installed but is not a system app raises the same
            // exception as a missing package. Both cases then take one catch branch and leave
            // clazz and owner null.
            if ((context.getPackageManager().getApplicationInfo("com.common.service", 0).flags
                    & ApplicationInfo.FLAG_SYSTEM) == 0) {
                throw new PackageManager.NameNotFoundException("com.common.service");
            }
            // CONTEXT_INCLUDE_CODE makes the service's code reachable through this context's class
            // loader, which the loadClass below and setInputListener depend on.
            mContext = context.createPackageContext("com.common.service", Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
            Class MyCallback = mContext.getClassLoader().loadClass("com.common.service.common.CommonUtil");
            clazz = MyCallback;
            Constructor[] cs = MyCallback.getDeclaredConstructors();
            // If the class declares no constructors, the loop does not run and co stays null.
            // newInstance then throws NullPointerException, which the catch below handles.
            Constructor co = null;
            // 取第一个只有一个参数的构造方法(找不到时为最后一个)
            for (int i = 0; i < cs.length; i++) {
                co = cs[i];
                int len = co.getGenericParameterTypes().length;
                if (len == 1)
                    break;
            }

            // The caller's context, not the service package context, is handed to the service
            // instance.
            owner = co.newInstance(context);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            // Null pointers in this block, such as a null co, are reported through DelimitedJoiner
            // instead of as a stack trace.
            DelimitedJoiner.reportNullPointer();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // 非服务安装方式, Device 需要独立的One端初始化
        if (!SystemUtil.isInstallServiceApk()) {
            // The methods with a local branch use these fields only under the same
            // isInstallServiceApk() check.
            mWiegandRd = new WiegandRd2Dept(context);
            mLed = new Led(context);
        }
    }

    /**
     * @param IO 　IO口
     * @return gpio的状态(int[0]为执行的结果, int[1]对应的电平)
     * int[1] = -1: 未知状态;  int[1] = 20000007: 低电平; int[1] = 20000008: 高电平;
     */
    public synchronized int[] getGPIOStatus(int IO) {
        if (!SystemUtil.isInstallServiceApk()) {
            // The local branch maps the FaceUtil pin state to the documented level codes: 1
            // becomes 20000008, 0 becomes 20000007, and anything else becomes -1.
            int ret = FaceUtil.GetGpioState(IO);
            if (ret == 1) {
                ret = 20000008;
            } else if (ret == 0) {
                ret = 20000007;
            } else {
                ret = -1;
            }
            // The first element is fixed at -1 in this branch whatever the pin reads; for example,
            // a high pin yields {-1, 20000008}.
            return new int[]{-1, ret};
        }

        try {
            // A NullPointerException at this lookup means clazz was not loaded in the constructor;
            // it is caught below.
            Method m = clazz.getMethod("getGPIOStatus", new Class[]{int.class});
            int[] i = (int[]) m.invoke(owner, IO);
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
        // Reached after any caught failure, with both the result code and the level set to -1.
        return new int[]{-1, -1};

    }

    /**
     * @param sensorID
     * @return 接近感应器状态
     */
    public synchronized int getPriximitySensorStatus(int sensorID) {
        try {
            // Forwarded to the service in both modes. It returns 61448 when the service method
            // itself throws, and 61447 for lookup, access or null failures; the int methods below
            // follow the same scheme.
            Method m = clazz.getMethod("getPriximitySensorStatus", new Class[]{int.class});
            // The unboxing cast also throws NullPointerException if the service returns null,
            // which ends in 61447.
            int i = (Integer) m.invoke(owner, sensorID);
            return i;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return 61447;
    }

    /**
     * 注册广播发送虚拟按键事件
     *
     * @param context
     */
    public synchronized void registerInputBroadcast(Context context) {
        try {
            // The given context goes to the service method. With no local branch, this does
            // something only if the service class was loaded.
            Method m = clazz.getMethod("registerInputBroadcast", new Class[]{Context.class});
            m.invoke(owner, context);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
    }

    /**
     * RGB 三色灯控制
     **/
    public synchronized int setColorLed(int iStartLightOn, int iSystemLightOn, int iWorkLightOn) {
        // In the local branch, a CommonException from Led yields -1, which differs from the 61447
        // and 61448 codes of the service path.
        if (!SystemUtil.isInstallServiceApk()) {
            try {
                return mLed.setColorLed(iStartLightOn, iSystemLightOn, iWorkLightOn);
            } catch (CommonException e) {
                e.printStackTrace();
            }
            return -1;
        }

        try {
            Method m = clazz.getMethod("setColorLed", new Class[]{int.class, int.class, int.class});
            int result = (Integer) m.invoke(owner, iStartLightOn, iSystemLightOn, iWorkLightOn);
            return result;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // Unlike the other methods, this branch returns 61448 without printing the stack
            // trace.
            return 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return 61447;
    }

    /**
     * 配置gpio为高电平或者低电平
     *
     * @param group
     * @param item
     * @return
     */
    public synchronized int setGPIOControl(int group, int item) {
        try {
            // Same forwarding and return codes as getPriximitySensorStatus; group and item are
            // passed unchanged.
            Method m = clazz.getMethod("setGPIOControl", new Class[]{int.class, int.class});
            int i = (Integer) m.invoke(owner, group, item);
            return i;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return 61447;
    }

    /**
     * 配置gpio为高电平或者低电平
     *
     * @param group
     * @param item
     * @return
     */
    public synchronized int setGPIOLevel(int group, int item) {
        try {
            // A separate service method from setGPIOControl, although both take (group, item) and
            // share the return codes.
            Method m = clazz.getMethod("setGPIOLevel", new Class[]{int.class, int.class});
            int i = (Integer) m.invoke(owner, group, item);
            return i;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return 61447;
    }

    /**
     * 设置输入事件监听
     */
    public synchronized void setInputListener(IInputListener mIInputListener) {
        // The local branch registers the listener directly on the Wiegand reader and returns
        // without touching the service. A CommonException is only logged.
        if (!SystemUtil.isInstallServiceApk()) {
            try {
                mWiegandRd.addInputListener(mIInputListener);
            } catch (CommonException e) {
                e.printStackTrace();
            }
            return;
        }

        try {

            // The callback interface has to come from the service's class loader. A type of the
            // same name loaded by this app's loader would not match the parameter type of the
            // service's setInputListener.
            Class<?> MyCallback = mContext.getClassLoader().loadClass("com.common.pos.api.util.InputListener");
            Method m = clazz.getMethod("setInputListener", new Class[]{MyCallback});

            // The handler wraps the caller's IInputListener. The proxy implements the service-side
            // interface, so every call the service makes on it is routed to this handler.
            IInputListenerHandler h = new IInputListenerHandler(mIInputListener);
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
     * 配置gpio为继电器控制
     *
     * @param group
     * @param out
     * @return
     */
    public synchronized int setRelayPower(int group, int out) {
        if (!SystemUtil.isInstallServiceApk()) {
            // The local branch returns FaceUtil.RelaysSet's result unchanged.
            return FaceUtil.RelaysSet(1, out);
        }
        try {
            Method m = clazz.getMethod("setRelayPower", new Class[]{int.class, int.class});
            int i = (Integer) m.invoke(owner, group, out);
            return i;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return 61447;
    }

    /**
     * @param direction
     * @Description:  设置韦根输入输出
     */
    public synchronized int setWiegandDirection(int direction) {
        try {
            // Service-only, with no local branch: when the service class is absent this returns
            // 61447 in either mode.
            Method m = clazz.getMethod("setWiegandDirection", new Class[]{int.class});
            int i = (Integer) m.invoke(owner, direction);
            return i;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return 61447;
    }

    /**
     * 发射模式切换
     *
     * @param inPort  输入端口
     * @param outPort 输出端口
     * @param state
     */
    @Deprecated
    public synchronized int switchInput(String inPort, String outPort, int state) {
        try {
            // Resolved as (String, String, int). The one-argument overload further down maps to a
            // different service signature.
            Method m = clazz.getMethod("switchInput", new Class[]{String.class, String.class, int.class});
            int i = (Integer) m.invoke(owner, inPort, outPort, state);
            return i;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return 61447;
    }

    public synchronized void unRegisterInputBroadcast() {
        try {
            // Null parameter types and null arguments select and call the no-argument method.
            Method m = clazz.getMethod("unRegisterInputBroadcast", (Class[]) null);
            m.invoke(owner, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
    }

    /**
     * @param format
     * @param value
     * @Description:  韦根发送
     */
    public synchronized int wiegandSend(int format, byte[] value) {
        if (!SystemUtil.isInstallServiceApk()) {
            try {
                // The array length is passed explicitly here. A null value throws
                // NullPointerException at value.length, which this branch does not catch, so it
                // reaches the caller.
                return mWiegandRd.wiegandSend(format, value, value.length);
            } catch (CommonException e) {
                e.printStackTrace();
            }
            // Reached only after a logged CommonException.
            return -1;
        }

        try {
            // The service variant takes just the format and the array, with no length.
            Method m = clazz.getMethod("wiegandSend", new Class[]{int.class, byte[].class});
            int i = (Integer) m.invoke(owner, format, value);
            return i;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return 61447;
    }

    /**
     * 发射模式切换
     *
     * @param port
     * @return
     */
    public synchronized int switchInput(String port) {
        try {
            // Single-port overload, with the same return codes as the other forwarded int methods.
            Method m = clazz.getMethod("switchInput", new Class[]{String.class});
            int i = (Integer) m.invoke(owner, port);
            return i;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return 61448;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return 61447;
    }

}
