/*
 * Bridges app code to an ID-card and IC-card reader service that is installed as a system package.
 * A constructor loads the service's own IdCard class through that package's class loader, builds
 * an instance of it, and stores both class and instance in static fields. Every wrapper method
 * then calls the service method of the same name and parameter types on that instance by
 * reflection. Wrappers that declare CommonException turn service-side exceptions into local
 * exception types; the others print the error and return -1, false or null. Service objects such
 * as identity records and callback events are copied into local types through a fastjson round
 * trip or a dynamic proxy, and decodeIdCardBaseInfo separately parses a raw card buffer into an
 * IdentityMsg by itself.
 */
package com.common.apiutil.idcard;

import helper.DelimitedJoiner;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.common.apiutil.CommonException;
import com.common.apiutil.DeviceAlreadyOpenException;
import com.common.apiutil.DeviceNotFoundException;
import com.common.apiutil.DeviceNotOpenException;
import com.common.apiutil.NoClassObjectsException;
import com.common.apiutil.TimeoutException;
import com.common.apiutil.util.SystemUtil;
import com.common.entity.IdentityMsg;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All instances share the static clazz and owner, so building a second IdCard points every wrapper
 * at the newly created service object. Static wrappers synchronize on the class and instance
 * wrappers on the instance, so a static call and an instance call can run at the same time.
 */
public class IdCard {
    /**
     * Passed unchanged as nReaderType to the service's open(int, Context).
     */
    public static final int IDREADER_TYPE_USB = 1;
    public static final int IDREADER_TYPE_UART = 0;
    /**
     * Service-side instance made by a constructor and the target of every reflective invoke; it
     * stays null until a constructor succeeds.
     */
    private static Object owner;
    /**
     * Service-side class from the system package's loader. Every wrapper looks its method up here,
     * so when no constructor has set it, getMethod throws NullPointerException, which the wrappers
     * map to NoClassObjectsException.
     */
    private static Class clazz;
    /**
     * Together with fplength and imageDatalength, this holds a big-endian length read from the
     * first six body bytes of the buffer most recently accepted by decodeIdCardBaseInfo. Each
     * accepted buffer overwrites all three values.
     */
    private static int contentLength;
    private static int fplength;
    /**
     * Set by decodeIdCardBaseInfo to the very array it was given, not a copy, so later writes by
     * the caller show through here.
     */
    public static byte[] idcardData;
    private static int imageDatalength;
    /**
     * A two-digit nation code n maps to entry n - 1, so code 01 maps to index 0. Blank entries are
     * codes that have no name in this table.
     */
    private static String[] nation_list = {
            "汉", "蒙古", "回", "藏", "维吾尔",
            "苗", "彝", "壮", "布依", "朝鲜",
            "满", "侗", "瑶", "白", "土家",
            "哈尼", "哈萨克", "傣", "黎", "傈僳",
            "佤", "畲", "高山", "拉祜", "水",
            "东乡", "纳西", "景颇", "柯尔克孜", "土",
            "达斡尔", "仫佬", "羌", "布朗", "撒拉",
            "毛南", "仡佬", "锡伯", "阿昌", "普米",
            "塔吉克", "怒", "乌孜别克", "俄罗斯", "鄂温克",
            "德昂", "保安", "裕固", "京", "塔塔尔",
            "独龙", "鄂伦春", "赫哲", "门巴", "珞巴", "基诺",
            "", "", "穿青人", "亻革家人",
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "其他", "外国血统", "", "",
    };

    static {
        // Runs at class initialization, before any constructor; if the library cannot be loaded,
        // the class fails to initialize with UnsatisfiedLinkError.
        System.loadLibrary("idcard-lib");
    }

    /**
     * 复位模块
     */
    public static synchronized int resetModule(int i) {
        // Returns the service's int result. A reflection failure, a service exception or a null
        // clazz is printed and turned into -1 instead of being thrown.
        try {
            // getMethod finds only public methods, matching the exact parameter types, so the
            // service must expose resetModule(int); otherwise NoSuchMethodException is printed.
            Method method = clazz.getMethod("resetModule", int.class);
            Object invoke = method.invoke(owner, i);

            return ((int) invoke);
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e){
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return -1;
    }

    /**
     * 打开设备
     */
    public static synchronized void open(Context context) throws CommonException{
        // A failure inside the service arrives as InvocationTargetException and is rethrown by
        // throwException as the matching local type. A missing method is only printed, and the
        // call then returns normally.
        try {
            Method method = clazz.getMethod("open", Context.class);
            method.invoke(owner, context);
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e){
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            // Reached when clazz is still null because no constructor loaded the service class.
            throw new NoClassObjectsException();
        }
    }

    /**
     * 打开设备
     */
    public static synchronized void open() throws CommonException{
        // Differs from the other open overloads only in the parameter types given to getMethod,
        // which choose the service overload.
        try {
            Method method = clazz.getMethod("open");
            method.invoke(owner);
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e){
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
    }

    /**
     * 获取当前打开身份证设备的版本号
     */
    public static synchronized String getVersion() throws CommonException{
        // throwException always throws, so the trailing null is reached only after a printed
        // IllegalAccessException or NoSuchMethodException.
        try {
            Method method = clazz.getMethod("getVersion");
            Object invoke = method.invoke(owner);

            return ((String) invoke);
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e){
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
        return null;
    }

    /**
     * 获取当前SAM卡号
     */
    public static synchronized String getSAM() throws CommonException{
        // A null result means either that the service returned null or that the lookup failed and
        // was printed; service exceptions are thrown instead.
        try {
            Method method = clazz.getMethod("getSAM");
            Object invoke = method.invoke(owner);

            return ((String) invoke);
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e){
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
        return null;
    }

    /**
     * 获取当前设备物理地址
     */
    public static synchronized byte[] getPhyAddr() throws CommonException{

        try {
            Method method = clazz.getMethod("getPhyAddr");
            Object invoke = method.invoke(owner);

            return ((byte[]) invoke);
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e){
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
        return null;
    }

    /**
     * 读取身份证信息
     */
    public static synchronized IdentityMsg checkIdCard(int timeout) throws CommonException{

        try {
            // timeout is forwarded as is; it is interpreted by the service.
            Method method = clazz.getMethod("checkIdCard",int.class);
            Object invoke = method.invoke(owner,timeout);

            // The returned object is built by the service's class loader, so it is copied into
            // this side's IdentityMsg rather than cast: fastjson serializes it and rebuilds it
            // from the matching property names.
            IdentityMsg identityMsg = JSON.parseObject(JSON.toJSONString(invoke), IdentityMsg.class);
            return identityMsg;
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e){
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
        return null;
    }

    /**
     * 解析用户头像
     */
    public static synchronized Bitmap decodeIdCardImage(byte[] photoByte)  throws CommonException{
        try {
            Method method = clazz.getMethod("decodeIdCardImage",byte[].class);
            // Wrapping photoByte in an Object[] passes the array as the single argument of the
            // reflective call.
            Object invoke = method.invoke(owner,new Object[]{photoByte});

            return ((Bitmap) invoke);
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e){
            // For example, an ImageDecodeException raised by the service reaches the caller as the
            // local ImageDecodeException.
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
        return null;
    }

    /**
     * 获取身份证图片
     * return 返回身份证byte[]格式
     */
    public static synchronized byte[] getIdCardImage()  throws CommonException{

        try {
            // The array is returned as the service produced it. Null signals a printed lookup
            // failure.
            Method method = clazz.getMethod("getIdCardImage");
            Object invoke = method.invoke(owner);

            return ((byte[]) invoke);
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e){
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
        return null;
    }

    /**
     * 获取身份证指纹
     * return 返回身份证byte[]格式
     */
    public static synchronized byte[] getFringerPrint()  throws CommonException{
        try {
            // Same pattern as getIdCardImage: service exceptions go through throwException, and a
            // null clazz raises NoClassObjectsException.
            Method method = clazz.getMethod("getFringerPrint");
            Object invoke = method.invoke(owner);

            return ((byte[]) invoke);
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e){
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
        return null;
    }

    /**
     * 检查身份证或IC卡，结果通过回调返回
     */
    public synchronized void checkID_IC(final ReadCallBack callBack){
        // Every error here, including an exception raised by the service's checkID_IC, is printed
        // rather than thrown, and results reach the caller only through callBack.
        try {
            // The service declares checkID_IC with the ReadCallBack of its own package and class
            // loader, which this package's ReadCallBack never matches. A Proxy of the service's
            // interface passes each event on to the wrapper below.
            Class readCallBack_class = clazz.getClassLoader().loadClass(clazz.getName().replace("IdCard", "ReadCallBack"));
            Method method = clazz.getMethod("checkID_IC",readCallBack_class);
            // Forwards each event to callBack and drops it when callBack is null, so a null
            // callback is accepted. Each method synchronizes on the wrapper, which means events
            // are delivered one at a time.
            final ReadCallBack wrapper = new ReadCallBack(){

                @Override
                public synchronized void checkIDSuccess(IdentityMsg i) {
                    if(callBack != null){
                        callBack.checkIDSuccess(i);
                    }
                }

                @Override
                public synchronized void checkIDfailed() {
                    if(callBack != null){
                        callBack.checkIDfailed();
                    }
                }

                @Override
                public synchronized void checkICSuccess(String data) {
                    if(callBack != null){
                        callBack.checkICSuccess(data);
                    }
                }

                @Override
                public synchronized void checkICfailed() {
                    if(callBack != null){
                        callBack.checkICfailed();
                    }
                }

            };
            // The proxy implements the service-side interface under the service's class loader, so
            // the reflective call accepts it. The handler dispatches on the method name and
            // returns null for every call; names outside the four events forward nothing.
            method.invoke(owner, Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{readCallBack_class}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method called, Object[] args) {
                    switch (called.getName()) {
                        // The success argument is a service-side IdentityMsg, so it gets the same
                        // fastjson copy as checkIdCard. The IC data is cast to String and passed
                        // on as is.
                        case "checkIDSuccess": wrapper.checkIDSuccess(JSON.parseObject(JSON.toJSONString(args[0]), IdentityMsg.class)); break;
                        case "checkIDfailed": wrapper.checkIDfailed(); break;
                        case "checkICSuccess": wrapper.checkICSuccess((String) args[0]); break;
                        case "checkICfailed": wrapper.checkICfailed(); break;
                    }
                    return null;
                }
            }));
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e){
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
     * Failures are only printed, so the caller cannot tell whether the stream was closed.
     */
    public synchronized void closeStream(){
        try {
            Method method = clazz.getMethod("closeStream");
            method.invoke(owner);
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e){
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
    }

    /**
     * 关闭设备
     */
    public static synchronized int close(){

        // Returns the service's int status, or -1 when the call could not be made or the service
        // threw. A service exception is printed here, not rethrown.
        try {
            Method method = clazz.getMethod("close");
            Object invoke = method.invoke(owner);

            return ((int) invoke);
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e){
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return -1;
    }
    /**************************************国外身份证接口********************************/
    /**
     * 获取国外身份证图片
     * return 返回身份证byte[]格式
     */
    public synchronized byte[] getIdCardImageOverseas(IdentityMsg identityMsg) throws CommonException{
        // The lookup uses this side's IdentityMsg as the parameter type and passes identityMsg
        // straight through, without a JSON copy.
        try {
            Method method = clazz.getMethod("getIdCardImageOverseas",IdentityMsg.class);
            Object invoke = method.invoke(owner,identityMsg);

            return ((byte[]) invoke);
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e){
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
        return null;
    }

    /**
     *  获取国外身份证指纹
     */
    public synchronized  byte[] getFringerPrintOverseas(IdentityMsg identityMsg) throws CommonException{
        // Same lookup and error mapping as getIdCardImageOverseas, calling the service's
        // fingerprint method instead.
        try {
            Method method = clazz.getMethod("getFringerPrintOverseas",IdentityMsg.class);
            Object invoke = method.invoke(owner,identityMsg);

            return ((byte[]) invoke);
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e){
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
        return null;
    }

    /**
     * 读取国外身份证信息
     */
    public synchronized IdentityMsg checkIdCardOverseas(int timeout) throws CommonException{
        try {
            // The result gets the same fastjson copy as in checkIdCard. The overload below looks
            // up checkIdCardOverseas with no parameters.
            Method method = clazz.getMethod("checkIdCardOverseas",int.class);
            Object invoke = method.invoke(owner,timeout);

            IdentityMsg identityMsg = JSON.parseObject(JSON.toJSONString(invoke), IdentityMsg.class);
            return identityMsg;
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e){
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
        return null;
    }

    public synchronized IdentityMsg checkIdCardOverseas() throws CommonException{
        try {
            // Selects the service's parameterless overload; the result and errors are handled as
            // in the overload above.
            Method method = clazz.getMethod("checkIdCardOverseas");
            Object invoke = method.invoke(owner);

            IdentityMsg identityMsg = JSON.parseObject(JSON.toJSONString(invoke), IdentityMsg.class);
            return identityMsg;
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e){
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
        return null;
    }

    /**
     * 解析国外用户头像，返回值始终为null
     */
    public synchronized Bitmap decodeIdCardImageOverseas(byte[] photoByte)  throws CommonException{
        try {
            // The service's return value is discarded, but a failure inside the service still
            // surfaces through throwException.
            Method method = clazz.getMethod("decodeIdCardImageOverseas",byte[].class);
            method.invoke(owner,new Object[]{photoByte});
            return null;
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e){
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
        return null;
    }

    /**************************************end*********************************************/

    public IdCard(Context context,String name) {
        // Every construction path calls this before loading the service class.
        SystemUtil.releaseReflectionLimit();
        try {
            // Proceeds only if com.common.service is installed and carries FLAG_SYSTEM. A
            // non-system install is treated like a missing package: the NameNotFoundException
            // thrown here is printed below, and clazz and owner keep their previous values.
            if ((context.getPackageManager().getApplicationInfo("com.common.service", 0).flags
                    & ApplicationInfo.FLAG_SYSTEM) == 0) {
                throw new PackageManager.NameNotFoundException("com.common.service");
            }
            // CONTEXT_INCLUDE_CODE gives the returned context a class loader for the package's
            // code, and CONTEXT_IGNORE_SECURITY lets that code be loaded into this process.
            Context mCon = context.createPackageContext("com.common.service",
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            ClassLoader cl = mCon.getClassLoader();

            // Loads a class with this same fully qualified name, but from the service package's
            // loader, so it is a different class from this one. clazz is set before the instance
            // is built, so if the constructor fails, the new clazz is paired with the old owner.
            Class<?> classType = cl.loadClass("com.common.apiutil.idcard.IdCard");
            clazz = classType;
            Constructor<?>[] constructors = classType
                    .getDeclaredConstructors();

            Constructor<?> constructor = null;
            // Stops at the first declared constructor that takes exactly one parameter. If none
            // does, the last constructor examined is used.
            for (int i = 0; i < constructors.length; i++) {
                constructor = constructors[i];
                if (constructor.getGenericParameterTypes().length == 1)
                    break;
            }
            // name is the single constructor argument. A failure inside the service constructor is
            // printed, and owner keeps its previous value.
            Object atCmdObj = constructor.newInstance(name);
            owner = atCmdObj;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }
    public IdCard(Context context) {
        SystemUtil.releaseReflectionLimit();
        try {
            if ((context.getPackageManager().getApplicationInfo("com.common.service", 0).flags
                    & ApplicationInfo.FLAG_SYSTEM) == 0) {
                throw new PackageManager.NameNotFoundException("com.common.service");
            }
            Context mCon = context.createPackageContext("com.common.service",
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            ClassLoader cl = mCon.getClassLoader();

            // This path loads a service class with a different fully qualified name and passes the
            // Context itself to its one-parameter constructor. checkID_IC derives the callback
            // interface name from whichever class was loaded.
            Class<?> classType = cl.loadClass("com.telpo.tps550.api.idcard.IdCard");
            clazz = classType;
            Constructor<?>[] constructors = classType
                    .getDeclaredConstructors();

            Constructor<?> constructor = null;
            for (int i = 0; i < constructors.length; i++) {
                constructor = constructors[i];
                if (constructor.getGenericParameterTypes().length == 1)
                    break;
            }
            Object atCmdObj = constructor.newInstance(context);
            owner = atCmdObj;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }
    public IdCard(int type,Context context)throws CommonException {
        SystemUtil.releaseReflectionLimit();
        try {
            if ((context.getPackageManager().getApplicationInfo("com.common.service", 0).flags
                    & ApplicationInfo.FLAG_SYSTEM) == 0) {
                throw new PackageManager.NameNotFoundException("com.common.service");
            }
            Context mCon = context.createPackageContext("com.common.service",
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            ClassLoader cl = mCon.getClassLoader();

            Class<?> classType = cl.loadClass("com.common.apiutil.idcard.IdCard");
            clazz = classType;
            Constructor<?>[] constructors = classType
                    .getDeclaredConstructors();

            Constructor<?> constructor = null;
            for (int i = 0; i < constructors.length; i++) {
                constructor = constructors[i];
                // Picks the first two-parameter constructor, to match the (type, context) pair
                // passed below.
                if (constructor.getGenericParameterTypes().length == 2)
                    break;
            }
            Object atCmdObj = constructor.newInstance(type,context);
            owner = atCmdObj;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // Unlike the other constructors, this one rethrows a failure raised inside the service
            // constructor through throwException, so callers see typed exceptions such as
            // DeviceNotFoundException.
            throwException(e);
        } catch (NullPointerException e) {
            // A NullPointerException, for example from a null context in getPackageManager, is
            // handed to DelimitedJoiner.reportNoClassObjects instead of being thrown.
            DelimitedJoiner.reportNoClassObjects();
        }

    }
    public static synchronized void open(int type) throws CommonException {
        // type is forwarded to the service's open(int). By contrast, open(int, Context) returns an
        // int status instead of throwing.
        try {
            Method method = clazz.getMethod("open",int.class);
            method.invoke(owner, type);
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e){
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
    }
    public static synchronized void open(int productID,int vendorID) throws CommonException {
        // The arguments go in product-then-vendor order, which is the reverse of how the
        // READER_VID_ and READER_PID_ constants are listed.
        try {
            Method method = clazz.getMethod("open",int.class,int.class);
            method.invoke(owner, productID,vendorID);
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e){
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
    }
    public static synchronized void open(int port,String portName) throws CommonException {
        try {
            // The (int, String) parameter types select the service overload, and port and portName
            // are forwarded unchanged.
            Method method = clazz.getMethod("open",int.class,String.class);
            method.invoke(owner, port,portName);
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e){
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
    }
    private String selectSerial(){
        // Errors are printed; a null clazz is passed to DelimitedJoiner.reportNoClassObjects
        // rather than producing a NoClassObjectsException.
        try {
            Method method = clazz.getMethod("selectSerial");
            Object invoke = method.invoke(owner);
            return ((String ) invoke);
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e){
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            DelimitedJoiner.reportNoClassObjects();
        }
        return null;
    };

    public synchronized boolean isSerialReader() throws CommonException {

        // Unboxes the service's Boolean. Because false is also returned after a printed lookup
        // failure, false alone does not show that the reader is not a serial one.
        try {
            Method method = clazz.getMethod("isSerialReader");
            Object invoke = method.invoke(owner);
            return ((boolean) invoke);
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e){
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            throw new NoClassObjectsException();
        }
        return false;
    }
    public synchronized void allStep(){
        // Runs the service's allStep and reports nothing back; any failure is printed only.
        try {
            Method method = clazz.getMethod("allStep");
            method.invoke(owner);
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e){
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
    };
    public synchronized boolean findCard(){
        // findCard, selectCard and readCard share one pattern: the service's boolean is returned,
        // and every failure, including an exception thrown inside the service, is printed and
        // reported as false.
        try {
            Method method = clazz.getMethod("findCard");
            Object obj = method.invoke(owner);
            return (boolean)obj;
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e){
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return false;
    }

    public synchronized boolean resetModule(){
        // Overloads the static resetModule(int) by arity. This one returns the service's boolean
        // and locks the instance rather than the class.
        try {
            Method method = clazz.getMethod("resetModule");
            Object obj = method.invoke(owner);
            return (boolean)obj;
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e){
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return false;
    }

    public synchronized boolean selectCard(){
        try {
            Method method = clazz.getMethod("selectCard");
            Object obj = method.invoke(owner);
            return (boolean)obj;
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e){
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return false;
    }
    public synchronized boolean readCard(){
        try {
            Method method = clazz.getMethod("readCard");
            Object obj = method.invoke(owner);
            return (boolean)obj;
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e){
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return false;
    }
    public synchronized boolean passwordCheckTypeA(String pass, String uid){
        // pass and uid are forwarded unchanged. The overload below adds an int argument, selected
        // by the (String, String, int) lookup.
        try {
            Method method = clazz.getMethod("passwordCheckTypeA",String.class,String.class);
            Object obj = method.invoke(owner,pass,uid);
            return (boolean)obj;
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e){
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }

        return false;
    }
    public synchronized boolean passwordCheckTypeA(String pass, String uid, int UID){
        try {
            Method method = clazz.getMethod("passwordCheckTypeA",String.class,String.class,int.class);
            Object obj = method.invoke(owner,pass,uid,UID);
            return (boolean)obj;
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e){
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return false;
    }
    public synchronized String readUIDTypeA(){
        // Null means either a printed failure on this side or a null from the service; the two
        // cannot be told apart here.
        try {
            Method method = clazz.getMethod("readUIDTypeA");
            Object obj = method.invoke(owner);
            return (String)obj;
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e){
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return null;
    }
    public synchronized String readDataTYPEA(){
        // Returns the service's String data, or null after a printed failure.
        try {
            Method method = clazz.getMethod("readDataTYPEA");
            Object obj = method.invoke(owner);
            return (String)obj;
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e){
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return null;
    }
    /**
     * 向type A 卡写入数据
     * @return true is success
     */
    public synchronized boolean writeDataTypeA(String data) {
        // false covers both a refusal by the service and a printed reflection failure.
        try {
            Method method = clazz.getMethod("writeDataTypeA",String.class);
            Object obj = method.invoke(owner,data);
            return (boolean)obj;
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e){
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return false;
    }

    public synchronized int usb_idcard_find() {
        // Returns the service's int, or -1 after any printed failure, including an exception
        // inside the service.
        try {
            Method method = clazz.getMethod("usb_idcard_find");
            Object obj = method.invoke(owner);
            return (int)obj;
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e){
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return -1;
    }

    public synchronized int usb_idcard_select() {
        // Same int-or-minus-one contract as usb_idcard_find.
        try {
            Method method = clazz.getMethod("usb_idcard_select");
            Object obj = method.invoke(owner);
            return (int)obj;
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e){
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return -1;
    }
    /**
     * 读取usb身份证模块数据
     * return 返回身份证byte[]格式
     */

    public synchronized byte[] usb_idcard_read() {
        // Returns the service's array, or null after any printed failure. Exceptions from the
        // service are not rethrown.
        try {
            Method method = clazz.getMethod("usb_idcard_read");
            Object obj = method.invoke(owner);
            return (byte[])obj;
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e){
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return null;
    }
    public synchronized void usbClose() {
        // Failures, including service exceptions, are printed and otherwise ignored.
        try {
            Method method = clazz.getMethod("usbClose");
            method.invoke(owner);
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e){
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
    }
    /**
     * 保存身份证图片
     * @param idcardbytes  身份证图片数组
     * @param distDir 保存路径
     * @return 调用失败时返回-1
     */
    public static synchronized int saveIdCardImage(byte[] idcardbytes, String distDir) {
        // Both arguments go to the service unchanged, and the image bytes are not checked here.
        try {
            Method method = clazz.getMethod("saveIdCardImage",byte[].class,String.class);
            Object obj = method.invoke(owner,idcardbytes,distDir);
            return (int) obj;
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e){
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return -1;
    }

    public static synchronized double div(double dividend, double divisor, int scale) throws IllegalAccessException {
        try {
            // The arguments are autoboxed for the reflective call, and the method is looked up
            // with primitive double, double, int types.
            Method method = clazz.getMethod("div", double.class, double.class, int.class);
            Object invoke = method.invoke(owner, dividend, divisor, scale);

            return ((double) invoke);
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e){
            // A service-side IllegalAccessException is recognized from the text of the target
            // exception and rethrown as a new local IllegalAccessException without its message.
            // Any other service exception falls through to -1.0.
            if (e.getTargetException().toString().contains("IllegalAccessException")) {
                throw new IllegalAccessException();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return -1.0;
    }



    /**
     * Vendor and product ID pairs for USB readers. open(int, int) takes the product ID first, then
     * the vendor ID.
     */
    public static final int READER_VID_BIG = 0x0400;
    public static final int READER_PID_BIG = 0xc35a;
    public static final int READER_VID_SMALL = 0x0483;
    public static final int READER_PID_SMALL = 0x5750;

    public static final int READER_VID_WINDOWS = 0x28E9;
    public static final int READER_PID_WINDOWS = 0x028A;


    /**
     * 打开身份证读卡器
     *
     * @param nReaderType 身份证读卡器类型，如旧版身份证读卡器 IDREADER_TYPE_UART，
     */
    public static synchronized int open(int nReaderType,Context context) {
        try {
            // Unlike the void open overloads, this returns the service's int status and reports
            // every failure as -1 after printing it. nReaderType takes IDREADER_TYPE_UART (0) or
            // IDREADER_TYPE_USB (1).
            Method method = clazz.getMethod("open", int.class, Context.class);
            Object invoke = method.invoke(owner, nReaderType,context);

            return ((int) invoke);
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e){
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return -1;
    }

    /**
     * 将远程调用抛出的异常转换为对应的本地异常
     */
    private static void throwException(InvocationTargetException e) throws CommonException {
        // The checks run in a fixed order, and the first match decides the thrown type; only
        // IdCardInitFailException keeps the service's message. When nothing matches, a plain
        // CommonException is thrown, so this method never returns normally.
        if (DelimitedJoiner.causedBy(e, "IdCardInitFailException")) {
            throw new IdCardInitFailException(e.getTargetException().getMessage());
        }
        if (DelimitedJoiner.causedBy(e, "DeviceNotFoundException")) {
            throw new DeviceNotFoundException();
        }
        if (DelimitedJoiner.causedBy(e, "DeviceAlreadyOpenException")) {
            throw new DeviceAlreadyOpenException();
        }
        if (DelimitedJoiner.causedBy(e, "TimeoutException")) {
            throw new TimeoutException();
        }
        if (DelimitedJoiner.causedBy(e, "IdCardNotCheckException")) {
            throw new IdCardNotCheckException();
        }
        if (DelimitedJoiner.causedBy(e, "DeviceNotOpenException")) {
            throw new DeviceNotOpenException();
        }
        if (DelimitedJoiner.causedBy(e, "ImageDecodeException")) {
            throw new ImageDecodeException();
        }
        if (DelimitedJoiner.causedBy(e, "IdCardNotReadSnException")) {
            throw new IdCardNotReadSnException();
        }
        throw new CommonException();
    }

    /**
     * 解析身份证原始数据中的基本信息
     */
    public static IdentityMsg decodeIdCardBaseInfo(byte[] idcardData) {
        // Only buffers of 1297, 2321 or 1295 bytes are parsed. Null or any other length returns
        // null, and the static fields are left unchanged.
        if (idcardData != null && (idcardData.length == 1297 || idcardData.length == 2321 || idcardData.length == 1295)) {
            IdCard.idcardData = idcardData;
            // A 1295-byte buffer drops 8 leading bytes, the others drop 10, and all drop the last
            // byte. For 1297 bytes, body is bytes 10 to 1295, which is 1286 bytes; for 1295 it is
            // bytes 8 to 1293, also 1286; for 2321 it is 2310 bytes.
            byte[] body = idcardData.length == 1295 ? Arrays.copyOfRange(idcardData, 8, idcardData.length - 1)
                    : Arrays.copyOfRange(idcardData, 10, idcardData.length - 1);
            String[] nations = {
                    "汉", "蒙古", "回", "藏", "维吾尔",
                    "苗", "彝", "壮", "布依", "朝鲜",
                    "满", "侗", "瑶", "白", "土家",
                    "哈尼", "哈萨克", "傣", "黎", "傈僳",
                    "佤", "畲", "高山", "拉祜", "水",
                    "东乡", "纳西", "景颇", "柯尔克孜", "土",
                    "达斡尔", "仫佬", "羌", "布朗", "撒拉",
                    "毛南", "仡佬", "锡伯", "阿昌", "普米",
                    "塔吉克", "怒", "乌孜别克", "俄罗斯", "鄂温克",
                    "德昂", "保安", "裕固", "京", "塔塔尔",
                    "独龙", "鄂伦春", "赫哲", "门巴", "珞巴", "基诺",
                    "", "", "穿青人", "亻革家人",
                    "", "", "", "", "", "",
                    "", "", "", "", "", "",
                    "", "", "", "", "", "",
                    "", "", "", "", "", "",
                    "", "", "", "", "", "",
                    "", "", "", "", "", "",
                    "其他", "外国血统", "", "",
            };
            // The first six body bytes hold the three length fields; content starts after them and
            // is 1280 bytes for a 1286-byte body. Text fields are UTF-16LE, so byte offset b
            // corresponds to character b/2 of the decoded text.
            byte[] content = Arrays.copyOfRange(body, 6, body.length);
            try {
                // Bytes 248 to 250 form character 124, the card-type mark. "Y" selects the newer
                // foreign layout, "I" the older one, and anything else the resident layout parsed
                // below. An unsupported charset is printed, and parsing then falls through to the
                // resident layout.
                if ("Y".equals(new String(Arrays.copyOfRange(content, 248, 250), "UTF16-LE"))) {
                    return newForeignCardInfo(content);
                }
                if ("I".equals(new String(Arrays.copyOfRange(content, 248, 250), "UTF16-LE"))) {
                    return oldForeignCardInfo(content);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Each length is big-endian: the high byte shifted left by 8 and masked to 0xff00,
            // plus the low byte. For example, body[2]=0x04 and body[3]=0x00 give 1024.
            byte imageHigh = body[2];
            byte imageLow = body[3];
            imageDatalength = (char) imageHigh * 256 + (char) imageLow;
            contentLength = (body[0] << 8 & 0xff00) + body[1];
            imageDatalength = (imageHigh << 8 & 0xff00) + imageLow;
            fplength = (body[4] << 8 & 0xff00) + body[5];
            IdentityMsg msg = new IdentityMsg();
            String text = null;
            try {
                // The UTF-8 round trip decodes again with the platform default charset. Substring
                // indices below count UTF-16 characters, two content bytes each.
                text = new String(content, "UTF16-LE");
                text = new String(text.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // These first assignments use the same character positions as oldForeignCardInfo. The
            // head photo is every content byte from 256 on: 1024 bytes for a 1297-byte buffer and
            // 2048 for a 2321-byte one.
            msg.setName(text.substring(0, 60));
            msg.setSex(text.substring(60, 61));
            msg.setNo(text.substring(61, 76));
            msg.setCountry(text.substring(76, 79));
            msg.setPeriod(text.substring(94, 110));
            msg.setBorn(text.substring(110, 118));
            msg.setIdcard_version(text.substring(118, 120));
            msg.setApartment(text.substring(120, 124));
            msg.setCard_type(text.substring(124, 125));
            msg.setReserve(text.substring(125, 128));
            msg.setHead_photo(Arrays.copyOfRange(content, 256, content.length));
            // For any card type other than "I", resident positions replace the values above: name
            // 0-15, sex 15, nation 16-18, born 18-26, address 26-61, number 61-79, apartment 79-94
            // and period 94-110.
            if (!"I".equals(msg.getCard_type())) {
                msg.setName(text.substring(0, 15));
                msg.setSex(text.substring(15, 16));
                // A two-space nation code leaves the nation field untouched.
                if (!text.substring(16, 18).equals("  ")) {
                    msg.setNation(text.substring(16, 18));
                }
                msg.setBorn(text.substring(18, 26));
                String address = text.substring(26, 61).trim();
                // Cuts the address at the first character that is neither a CJK ideograph nor an
                // ASCII or fullwidth digit. If such a character sits at index 5, indices 0-4 are
                // kept; if there is none, the whole trimmed address is kept.
                int index = 0;
                while (true) {
                    if (index >= address.length()) {
                        msg.setAddress(address);
                        break;
                    }
                    String ch = "" + address.charAt(index);
                    if (!isChinese(ch) && !isSimpleNumber(ch) && !isAllNumber(ch)) {
                        // 地址截断到第一个非中文且非数字的字符
                        StringBuilder builder = new StringBuilder();
                        int length = address.length();
                        // Rescans from the start and stops at the same index the outer loop
                        // reached.
                        for (int j = 0; j < address.length(); j++) {
                            String current = "" + address.charAt(j);
                            if (!isChinese(current) && !isSimpleNumber(current) && !isAllNumber(current)) {
                                length = j;
                                break;
                            }
                        }
                        msg.setAddress(builder.append(address.substring(0, length)).toString());
                        break;
                    }
                    index++;
                }
                // The number spans 18 characters (content bytes 122-158) and is trimmed, so a
                // shorter number padded with spaces loses its padding.
                msg.setNo(text.substring(61, 79).trim());
                msg.setApartment(text.substring(79, 94).trim());
                msg.setPeriod(text.substring(94, 110));
                // All-space fields are skipped and left unset: nine spaces for the pass number,
                // two for the issue count and one for the card mark.
                if (!text.substring(110, 119).equals("         ")) {
                    msg.setPassNum(text.substring(110, 119));
                }
                if (!text.substring(119, 121).equals("  ")) {
                    msg.setIssuesNum(text.substring(119, 121));
                }
                if (!text.substring(124, 125).equals(" ")) {
                    msg.setCardSignal(text.substring(124, 125));
                }
                msg.setHead_photo(Arrays.copyOfRange(content, 256, content.length));
            }
            StringBuilder builder = new StringBuilder();
            String name = msg.getName().trim();
            // A name of up to 4 characters that contains Chinese becomes each character followed
            // by a space, so "甲乙" becomes "甲 乙 ". For 5 to 14 characters builder stays empty, so
            // the untrimmed name is kept; longer names are handled below.
            if (countChinese(name) != 0) {
                if (name.length() <= 4) {
                    char[] chars = name.toCharArray();
                    for (char c : chars) {
                        builder.append(c);
                        builder.append(" ");
                    }
                } else if (name.length() > 14) {
                    // When non-Chinese characters outnumber Chinese ones, the name is cut before
                    // the first character that is not Chinese, a middle dot or a space. Otherwise
                    // it breaks after 14 characters with a newline and three tabs. For example, 20
                    // characters with 6 Chinese gives 14 > 6, so the name is cut.
                    if (name.length() - countChinese(name) > countChinese(name)) {
                        int length = name.length();
                        for (int i = 0; i < name.length(); i++) {
                            String ch = "" + name.charAt(i);
                            if (!isChinese(ch) && !"·".equals(ch) && !" ".equals(ch)) {
                                length = i;
                                break;
                            }
                        }
                        builder.append(name.substring(0, length));
                    } else {
                        builder.append(name.substring(0, 14));
                        builder.append("\n\t\t\t");
                        builder.append(name.substring(14));
                    }
                }
                if (!builder.toString().equals("")) {
                    msg.setName(builder.toString());
                }
            } else if (name.length() > 26) {
                // 过长的外文姓名在空格或逗号处换行
                String head = name.substring(0, 26);
                // Within the first 26 characters, the break goes after whichever of the last space
                // and the last comma comes later, so that character stays on the first line. For
                // example, a space at 20 and a comma at 10 give a break index of 21. With neither
                // present, the first 27 characters stay on line one.
                int breakIndex = head.lastIndexOf(" ");
                int commaIndex = head.lastIndexOf(",");
                if (breakIndex == -1 && commaIndex == -1) {
                    breakIndex = 26;
                } else if (breakIndex <= commaIndex) {
                    breakIndex = commaIndex;
                }
                breakIndex++;
                msg.setName(builder.append(name.substring(0, breakIndex)).append("\n\t\t\t")
                        .append(name.substring(breakIndex)).toString());
            }
            String nation = msg.getNation();
            try {
                // A numeric code above 0 other than 99 selects nations[code - 1]: "01" gives "汉"
                // and "97" gives "其他". Zero, 99, a non-numeric value or a missing code become
                // "其他".
                if (nation != null && isNumeric(nation) && Integer.parseInt(nation) > 0
                        && Integer.parseInt(nation) != 99) {
                    msg.setNation(nations[Integer.parseInt(nation) - 1]);
                } else {
                    msg.setNation("其他");
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            String sex = msg.getSex();
            // Codes other than 1 and 2 keep the raw character.
            if ("1".equals(sex)) {
                msg.setSex("男 / M");
            } else if ("2".equals(sex)) {
                msg.setSex("女 / F");
            }
            String born = msg.getBorn().trim();
            // The date is reformatted only when at least 8 characters remain after trimming, so
            // "20200131" becomes "2020.01.31".
            if (born.length() >= 8) {
                msg.setBorn(formatDate(born));
            }
            String period = msg.getPeriod().trim();
            // The period holds a start and an end date of 8 characters each, so "2020013120300131"
            // becomes "2020.01.31 - 2030.01.31".
            if (period.length() >= 16) {
                msg.setPeriod(formatDate(period.substring(0, 8)) + " - " + formatDate(period.substring(8)));
            }
            if ("I".equals(msg.getCard_type())) {
                msg.setApartment("公安部/Ministry of Public Security");
            }
            return msg;
        }
        return null;
    }

    private static IdentityMsg newForeignCardInfo(byte[] content) throws UnsupportedEncodingException {
        // Reads fixed UTF-16LE byte ranges of content: Chinese name 0-30, sex 30-32, issue count
        // 32-36, birth 36-52, name 52-122, number 122-158, period 188-220, country 242-248, card
        // type 248-250, old-number part 250-256, and the photo from 256 on.
        IdentityMsg msg = new IdentityMsg();
        msg.setName(new String(Arrays.copyOfRange(content, 52, 122), "UTF16-LE"));
        // The single sex character is parsed as an integer, so a non-digit throws
        // NumberFormatException, which neither this method nor decodeIdCardBaseInfo catches. 0
        // maps to "未知", 1 and 2 to the male and female labels, 9 to "未说明", and anything else to
        // null.
        int sexCode = Integer.valueOf(new String(Arrays.copyOfRange(content, 30, 32), "UTF16-LE"));
        msg.setSex(sexCode != 0
                ? sexCode != 1 ? sexCode != 2 ? sexCode != 9 ? null : "未说明" : "女 / F"
                : "男 / M" : "未知");
        msg.setNo(new String(Arrays.copyOfRange(content, 122, 158), "UTF16-LE"));
        String countryCode = new String(Arrays.copyOfRange(content, 242, 248), "UTF16-LE");
        // Concatenation keeps the raw code after the slash even when CountryMap returns no name.
        msg.setCountry(CountryMap.getInstance().getCountry(countryCode) + " / " + countryCode);
        msg.setCn_name(new String(Arrays.copyOfRange(content, 0, 30), "UTF16-LE"));
        // Each date goes through formatTime2time, so an unparsable part appears as the text null
        // inside the period.
        msg.setPeriod(formatTime2time(new String(Arrays.copyOfRange(content, 188, 204), "UTF16-LE")) + " - "
                + formatTime2time(new String(Arrays.copyOfRange(content, 204, 220), "UTF16-LE")));
        msg.setBorn(formatTime2time(new String(Arrays.copyOfRange(content, 36, 52), "UTF16-LE")));
        msg.setCard_type(new String(Arrays.copyOfRange(content, 248, 250), "UTF16-LE"));
        msg.setHead_photo(Arrays.copyOfRange(content, 256, content.length));
        msg.setIssuesNum(new String(Arrays.copyOfRange(content, 32, 36), "UTF16-LE"));
        String oldIdPart = new String(Arrays.copyOfRange(content, 250, 256), "UTF16-LE");
        // Built only when the three-character part is not blank: the country code, number
        // characters 1-2, part characters 0-1, number characters 8-13 and part character 2. That
        // makes 14 characters, and getCheck adds one check digit.
        if (!oldIdPart.trim().isEmpty()) {
            // 由国籍、证件号和关联字段拼出旧证号，末位为校验位
            String oldId = DelimitedJoiner.builder(countryCode).append(msg.getNo().substring(1, 3))
                    .append(oldIdPart.substring(0, 2)).append(msg.getNo().substring(8, 14))
                    .append(oldIdPart.charAt(2)).toString();
            msg.setOldID(oldId + getCheck(oldId));
        }
        return msg;
    }

    private static IdentityMsg oldForeignCardInfo(byte[] content) throws UnsupportedEncodingException {
        // Uses the older layout: name 0-120, sex 120-122, number 122-152, country 152-158, Chinese
        // name 158-188, period 188-220, birth 220-236, card type 248-250, and the photo from 256
        // on. Sex codes map as in newForeignCardInfo.
        IdentityMsg msg = new IdentityMsg();
        msg.setName(new String(Arrays.copyOfRange(content, 0, 120), "UTF16-LE"));
        int sexCode = Integer.valueOf(new String(Arrays.copyOfRange(content, 120, 122), "UTF16-LE"));
        msg.setSex(sexCode != 0
                ? sexCode != 1 ? sexCode != 2 ? sexCode != 9 ? null : "未说明" : "女 / F"
                : "男 / M" : "未知");
        msg.setNo(new String(Arrays.copyOfRange(content, 122, 152), "UTF16-LE"));
        String countryCode = new String(Arrays.copyOfRange(content, 152, 158), "UTF16-LE");
        msg.setCountry(CountryMap.getInstance().getCountry(countryCode) + " / " + countryCode);
        msg.setCn_name(new String(Arrays.copyOfRange(content, 158, 188), "UTF16-LE"));
        msg.setPeriod(formatTime2time(new String(Arrays.copyOfRange(content, 188, 204), "UTF16-LE")) + " - "
                + formatTime2time(new String(Arrays.copyOfRange(content, 204, 220), "UTF16-LE")));
        msg.setBorn(formatTime2time(new String(Arrays.copyOfRange(content, 220, 236), "UTF16-LE")));
        msg.setCard_type(new String(Arrays.copyOfRange(content, 248, 250), "UTF16-LE"));
        msg.setHead_photo(Arrays.copyOfRange(content, 256, content.length));
        msg.setApartment("公安部/Ministry of Public Security");
        return msg;
    }

    private static String formatDate(String date) {
        // Inserts dots after the year and the month, so "19991231" becomes "1999.12.31". A string
        // shorter than 8 characters throws StringIndexOutOfBoundsException, which is why callers
        // check the length first.
        return date.substring(0, 4) + "." + date.substring(4, 6) + "." + date.substring(6, 8);
    }

    private static String formatTime2time(String time) {
        try {
            // SimpleDateFormat is lenient by default, so "20231301" rolls over to "2024.01.01".
            // Text that does not parse is printed and gives null.
            Date date = new SimpleDateFormat("yyyyMMdd").parse(time);
            return new SimpleDateFormat("yyyy.MM.dd").format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 按7-3-1权重计算校验位，字母按A=10依次计值
     */
    private static int getCheck(String value) {
        // Digits count at face value and other characters as their code minus 55. For example,
        // "AB1" gives 10×7 + 11×3 + 1×1 = 104, so the check digit is 4. A value longer than 14
        // characters throws ArrayIndexOutOfBoundsException.
        int[] weights = {7, 3, 1, 7, 3, 1, 7, 3, 1, 7, 3, 1, 7, 3};
        int sum = 0;
        for (int i = 0; i < value.length(); i++) {
            sum += (!isNumeric(String.valueOf(value.charAt(i))) ? value.charAt(i) - 55
                    : Integer.valueOf(String.valueOf(value.charAt(i))).intValue()) * weights[i];
        }
        return sum % 10;
    }

    private static int countChinese(String text) {
        // Counts every character in the CJK range 4E00-9FA5; digits, Latin letters and the middle
        // dot are not counted.
        Matcher matcher = Pattern.compile("[\\u4e00-\\u9fa5]").matcher(text);
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return count;
    }

    private static boolean isAllNumber(String text) {
        // True if the text contains any fullwidth digit from U+FF10 to U+FF19. find() searches the
        // whole string, though callers pass a single character.
        if (Pattern.compile("[\\uff10-\\uff19]").matcher(text).find()) {
            return true;
        }
        return false;
    }

    private static boolean isChinese(String text) {
        // Uses the same range as countChinese and returns true on the first match.
        if (Pattern.compile("[\\u4e00-\\u9fa5]").matcher(text).find()) {
            return true;
        }
        return false;
    }

    public static boolean isNumeric(String text) {
        // Scans from the end and fails on the first non-digit. Character.isDigit also accepts
        // other Unicode digits, and an empty string returns true.
        int length = text.length();
        while (--length >= 0) {
            if (!Character.isDigit(text.charAt(length))) {
                return false;
            }
        }
        return true;
    }

    private static boolean isSimpleNumber(String text) {
        // Matches ASCII digits 0-9 only, which is what separates it from isAllNumber.
        if (Pattern.compile("[\\u0030-\\u0039]").matcher(text).find()) {
            return true;
        }
        return false;
    }

    /**
     * Native method resolved from the idcard-lib library loaded in the static initializer; it
     * takes a source array and a destination array and returns an int.
     */
    public static native int getimage(byte[] src, byte[] dst);
}
