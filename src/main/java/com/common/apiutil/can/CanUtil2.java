/*
 * Talks only to the CanService system service. Every call looks up the CanServiceManager class and
 * the service object again, with no caching. Each method reflects a same-named method with a fixed
 * parameter list and returns its result. Int methods start from 61448, take the service's value
 * when it is non-null, and switch to 61447 when the class or method is not found. Other caught
 * failures keep 61448. read returns null on any caught failure.
 */
package com.common.apiutil.can;

import android.content.Context;

import com.common.apiutil.util.SystemUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 此类和CanUtil.java的差别在于获取service方式不同，当同时需要使用USB接Can和主板Can时，只能有一个CanServer存在
 * 所以需要增加另一个Can接口
 */
public class CanUtil2 {
    /**
     * Class name passed to Class.forName on every call.
     */
    private static final String PACKAGE_NAME = "com.common.sdk.can.CanServiceManager";
    private static final String SERVICE_NAME = "CanService";
    public static final int CAN_ID_STANDARD = 0x00;
    /**
     * These use 0x04 for extended and 0x02 for remote, unlike the 0x01 values in CanUtil.
     */
    public static final int CAN_ID_EXTENDED = 0x04;
    public static final int CAN_RTR_DATA = 0x00;
    public static final int CAN_RTR_REMOTE = 0x02;
    
    /**
     * Kept only to fetch the system service on each call.
     */
    private final Context mContext;
    
    public CanUtil2(Context context) {
        mContext = context;
		SystemUtil.releaseReflectionLimit();
    }
    
    public synchronized int configFilter(int canIndex, int mode, int idMask, int idFilter, int firstid, int lastid,
                                         int ridMask, int ridFilter){
        //canIndex :0-1
        //mode If true, filter mode is acceptance filter mode;if false, filter mode is receive all mode.
        //idMask ACR
        //idFilter AMR
        //firstid 检查接收数据是指id的起始值
        //lastid 检查接收数据id的结束值
        //ridMask ACR
        //ridFilter AMR
        int ret_val = 61448;
        // The class and service are fetched again on each call instead of being stored from the
        // constructor.
        Class<?> clazz = null;
        try {
            clazz = Class.forName(PACKAGE_NAME);
            // If getSystemService returns null, invoking the instance method throws
            // NullPointerException, which is caught below and leaves ret_val at 61448.
            Object gpioService = mContext.getSystemService(SERVICE_NAME);
            // The eight int parameter types must match the service method exactly, or
            // NoSuchMethodException makes the result 61447.
            Method method = clazz.getMethod("configFilter",new Class[]{int.class,int.class,int.class,int.class,
                    int.class,int.class,int.class,int.class});
            Integer value = (Integer)
                    method.invoke(gpioService,canIndex,mode,idMask,idFilter,firstid,lastid,ridMask,ridFilter);
            // A null result is not unboxed; ret_val stays at 61448.
            if (value != null) {
                ret_val = value.intValue();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            ret_val = 61447;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            ret_val = 61447;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return ret_val;
    }
    
    /**
     * Mode set method for CAN module
     * @param canIndex CAN index, the value is 0 or 1
     * @param mode 0:normal mode 1:listen-only mode 2:self-reception request mode
     * @param rate bus Speed, only value 5000 10000 20000 50000 100000 125000 200000 250000 400000 500000 means
     *             5Kbps 10Kbps 20Kbps 50Kbps 100Kbps 125Kbps 200Kbps 250Kbps 400Kbps 500Kbps
     * @param btr0 Bus Timing Register 0
     * @param btr1 Bus Timing Register 1
     * @return zero on success, a non-zero value on an error
     */
    public synchronized int configMode(int canIndex,int mode,int rate,int btr0,int btr1){
        // Same flow as configFilter: 61448 by default, 61447 for a missing class or method,
        // otherwise the service's value.
        int ret_val = 61448;
        Class<?> clazz = null;
        try {
            clazz = Class.forName(PACKAGE_NAME);
            Object gpioService = mContext.getSystemService(SERVICE_NAME);
            // Five int parameters in the javadoc order; reordering the arguments also needs this
            // signature to change.
            Method method = clazz.getMethod("configMode",new Class[]{int.class,int.class,int.class,int.class,int.class});
            Integer value = (Integer) method.invoke(gpioService,canIndex,mode,rate,btr0,btr1);
            if (value != null) {
                ret_val = value.intValue();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            ret_val = 61447;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            ret_val = 61447;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return ret_val;
    }
    
    /**
     * The service's array is returned as is. Since null is also returned for every caught failure,
     * a null from the service itself looks the same to the caller.
     */
    public synchronized byte[] read(int canIndex,int timeout){
        //timeout 超时时间,单位毫秒
        Class<?> clazz = null;
        try {
            clazz = Class.forName(PACKAGE_NAME);
            Object gpioService = mContext.getSystemService(SERVICE_NAME);
            Method method = clazz.getMethod("read",new Class[]{int.class,int.class});
            // timeout is passed straight through; how it is handled is up to the service.
            byte[] recvData = (byte[]) method.invoke(gpioService,canIndex,timeout);
            return recvData;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return null;
    }
    
    /**
     * 发送一帧数据
     * @param canIndex can模块号，此参数为预留
     * @param idtype 标识符类型 标准帧或扩展帧
     * @param rtr 帧类型 数据帧或远程帧
     * @param data 发送数据
     * @param id 帧标识符
     */
    public synchronized int write(int canIndex,int idtype,int rtr,byte[] data,int id){
        // 61448 stays the result if the service returns null or any caught failure other than a
        // missing class or method occurs.
        int ret_val = 61448;
        Class<?> clazz = null;
        try {
            clazz = Class.forName(PACKAGE_NAME);
            Object gpioService = mContext.getSystemService(SERVICE_NAME);
            // data comes before id in this signature, matching the parameter order of write
            // itself.
            Method method = clazz.getMethod("write",new Class[]{int.class,int.class,int.class,byte[].class,int.class});
            Integer value = (Integer) method.invoke(gpioService,canIndex,idtype,rtr,data,id);
            if (value != null) {
                ret_val = value.intValue();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            ret_val = 61447;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            ret_val = 61447;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return ret_val;
    }
}
