/*
 * Exposes one card-reader API that runs either on a local T2OUSBReader or on a reader object
 * created from a system service package's code through reflection. The constructor picks the mode
 * once. It sets t2OUSBReader for the local path; otherwise it loads clazz and owner through a
 * package context whose class loader also supplies the service's IdentityMsg and callback types.
 * Most methods forward to t2OUSBReader when it exists and otherwise look up the same-named method
 * on clazz and invoke it on owner. Each reflection failure becomes a printed stack trace and a
 * false or null result. Identity data and callbacks cross between the two class loaders by copying
 * fields, by JSON or through dynamic proxies.
 */
package com.common.apiutil.idcard;

import support.DelimitedJoiner;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.common.apiutil.NoClassObjectsException;
import com.common.apiutil.util.SystemUtil;
import com.common.entity.IdentityMsg;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Most public methods are synchronized on the instance, so calls through one T2OReader run one at
 * a time. readUIDTypeA(boolean, boolean), readCreditNum and openReader(Context, int) take no lock.
 */
public class T2OReader {
    /**
     * clazz and owner belong to each instance, so constructing a new T2OReader in service mode
     * leaves the object that earlier instances call untouched. If loading fails, they stay null.
     */
    private Class clazz;
    private Object owner;
    /**
     * Only T2OREADER_USB and T2OREADER_SERIAL are read in this class, as the serialNo choice in
     * openReader(Context, int). The other constants are public values for callers and nothing here
     * checks them.
     */
    public static final int T2OREADER_USB = 0;
    public static final int T2OREADER_SERIAL = 1;
    public static final int ADD = 1;
    public static final int SUB = 2;
    public static final int KEYA = 0;
    public static final int KEYB = 1;
    public static final int CPU = 2;
    /**
     * Starts as the caller's context. In service mode it is replaced by the service package
     * context, and getIDImage, getIDFinger and checkIDCard load the service IdentityMsg through
     * its class loader.
     */
    private Context mContext;
    /**
     * Set only in the constructor, and only when SystemUtil reports no service package. Whether it
     * is non-null is what selects the local path in most methods.
     */
    private T2OUSBReader t2OUSBReader;

    /**
     * Chooses the mode from SystemUtil.isInstallServiceApk(). False gives a local T2OUSBReader and
     * leaves clazz and owner null. True tries to build the service reader and leaves t2OUSBReader
     * null whether or not that succeeds. When that attempt fails, neither path is available, so
     * later calls end in their NullPointerException branch and return false or null.
     */
    public T2OReader(Context context){
        // Runs first, ahead of every reflective lookup this instance makes, in either mode.
        SystemUtil.releaseReflectionLimit();
        mContext = context;
        if (!SystemUtil.isInstallServiceApk()) {
            t2OUSBReader = new T2OUSBReader();
        }else {
            try {
                // The service package must be installed as a system app. A package found without
                // FLAG_SYSTEM is handled like a missing one, because the NameNotFoundException
                // thrown below lands in the same catch and nothing further is loaded.
                if ((context.getPackageManager().getApplicationInfo("com.common.service", 0).flags
                        & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    throw new PackageManager.NameNotFoundException("com.common.service");
                }
                // CONTEXT_INCLUDE_CODE gives the new context a class loader that can load the
                // package's classes. If this call throws, mContext keeps the caller's context and
                // clazz stays null.
                mContext = context.createPackageContext("com.common.service", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                ClassLoader classLoader = mContext.getClassLoader();
                // Loaded by its fully qualified name. A ClassNotFoundException here leaves clazz
                // unassigned as well as owner.
                clazz = classLoader.loadClass("com.telpo.tps550.api.idcard.T2OReader");
                // newInstance needs a public no-argument constructor on the service class.
                // Failures are caught below and leave owner null.
                owner = clazz.newInstance();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NullPointerException e){
                // Reached for a NullPointerException from any step above, for example a null
                // context at getPackageManager. Unlike the other branches, this one does not print
                // the exception itself.
                DelimitedJoiner.warn();
            }
        }
    }

    /**
     * Same dispatch as the other two-path methods below: the local reader answers when present,
     * otherwise the method is resolved on clazz by exact name and parameter types on every call.
     * The int parameter must be looked up as int.class, because an Integer.class lookup does not
     * match a primitive parameter.
     */
    public synchronized boolean passwordCheckTypeA(String sectorNo, String password, int type) {
        if(t2OUSBReader != null){
            return t2OUSBReader.passwordCheckTypeA(sectorNo,password,type);
        }else {
            try {
                Method method = clazz.getMethod("passwordCheckTypeA", String.class, String.class, int.class);
                // invoke boxes type into an Integer and returns the service's boolean boxed, and
                // the cast unboxes it. An exception thrown inside the service method arrives
                // wrapped in InvocationTargetException and ends as false.
                return (Boolean) method.invoke(owner, sectorNo, password, type);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                // Reached when clazz is null at getMethod or owner is null at invoke, which is the
                // state after a failed or skipped service load. The caller then gets false, never
                // an exception.
                new NoClassObjectsException().printStackTrace();
            }
            return false;
        }
    }

    /**
     * This two-argument overload is resolved separately by its own signature. If the service has
     * only one of the two overloads, the other returns false through NoSuchMethodException.
     */
    public synchronized boolean passwordCheckTypeA(String sectorNo, String password) {
        if(t2OUSBReader != null){
            return t2OUSBReader.passwordCheckTypeA(sectorNo,password);
        }else {
            try {
                Method method = clazz.getMethod("passwordCheckTypeA", String.class, String.class);
                return (Boolean) method.invoke(owner, sectorNo, password);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                new NoClassObjectsException().printStackTrace();
            }
            return false;
        }

    }

    /**
     * The service's boolean is passed through, but every reflection failure also collapses to
     * false. So false alone does not tell a refused change from an unreachable reader.
     */
    public synchronized boolean changePassword(String sectorNo) {
        if(t2OUSBReader != null){
            return t2OUSBReader.changePassword(sectorNo);
        }else {
            try {
                Method method = clazz.getMethod("changePassword", String.class);
                return (Boolean) method.invoke(owner, sectorNo);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                new NoClassObjectsException().printStackTrace();
            }
            return false;
        }
    }
    /**
     * showHead is passed unchanged to whichever path runs. The raw bytes come back as the reader
     * produced them, or null on any reflection failure in service mode.
     */
    public synchronized byte[] readIDCard(boolean showHead) {
        if(t2OUSBReader != null){
            return t2OUSBReader.readIDCard(showHead);
        }else {
            try {
                Method method = clazz.getMethod("readIDCard", boolean.class);
                return (byte[]) method.invoke(owner, showHead);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                new NoClassObjectsException().printStackTrace();
            }
            return null;
        }

    }

    /**
     * Callers must treat null as covering both "no data" and "service unavailable", because this
     * method does not tell the two apart.
     */
    public synchronized byte[] readIDCard() {
        if(t2OUSBReader != null){
            return t2OUSBReader.readIDCard();
        }else {
            try {
                Method method = clazz.getMethod("readIDCard");
                return (byte[]) method.invoke(owner);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                new NoClassObjectsException().printStackTrace();
            }
            return null;
        }
    }

    /**
     * In local mode this returns true without consulting the context or the hardware, since a
     * T2OUSBReader already means the USB path was chosen. Only service mode asks the service.
     */
    public synchronized boolean isUSBReader(Context context) {
        if(t2OUSBReader != null){
            return true;
        }else {
            try {
                Method method = clazz.getMethod("isUSBReader", Context.class);
                return (Boolean) method.invoke(owner, context);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                new NoClassObjectsException().printStackTrace();
            }
            return false;
        }
    }

    /**
     * There is no local branch. In local mode clazz is null, getMethod throws NullPointerException
     * and the answer is false. In service mode the service is asked for its isSerialReader method.
     */
    public synchronized boolean isSerialIDReader() {
        try {
            Method method = clazz.getMethod("isSerialReader");
            return (Boolean) method.invoke(owner);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return false;
    }

    /**
     * Service-only as well. It returns false both when the service says so and when no service
     * object was loaded.
     */
    public synchronized boolean isSerialNFCReader() {
        try {
            Method method = clazz.getMethod("isSerialNFCReader");
            return (Boolean) method.invoke(owner);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return false;
    }

    /**
     * Returns nothing, so a failed close in service mode shows up only as a printed stack trace.
     */
    public synchronized void closeReader() {
        if(t2OUSBReader != null){
            t2OUSBReader.closeReader();
       }else{
            try {
                Method method = clazz.getMethod("closeReader");
                method.invoke(owner);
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
    }

    /**
     * imageData goes to the reader unchanged and whichever side runs creates the Bitmap. Null
     * means the decode or the reflection failed.
     */
    public synchronized Bitmap decodeIDImage(byte[] imageData) {
        if(t2OUSBReader != null){
            return t2OUSBReader.decodeIDImage(imageData);
        }else{
            try {
                Method method = clazz.getMethod("decodeIDImage",byte[].class);
                return (Bitmap) method.invoke(owner,imageData);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                new NoClassObjectsException().printStackTrace();
            }
            return null;
        }
    }

    /**
     * Service-only counterpart of decodeIDImage. In local mode clazz is null, so it always yields
     * null.
     */
    public synchronized Bitmap old32DecodeIDImage(byte[] imageData) {
        try {
            Method method = clazz.getMethod("old32DecodeIDImage",byte[].class);
            return (Bitmap) method.invoke(owner,imageData);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return null;
    }

    /**
     * The boolean result is forwarded. False covers both a missing card and a failed reflective
     * call.
     */
    public synchronized boolean selectIDCard() {
        if(t2OUSBReader != null){
            return t2OUSBReader.selectIDCard();
        }else {
            try {
                Method method = clazz.getMethod("selectIDCard");
                return (Boolean) method.invoke(owner);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                new NoClassObjectsException().printStackTrace();
            }
            return false;
        }
    }

    /**
     * APDU is not checked here, so a null array is passed through to the reader. The result is the
     * reader's response bytes, or null when the service cannot be reached.
     */
    public synchronized byte[] sendAPDU(byte[] APDU) {
        if(t2OUSBReader != null){
            return t2OUSBReader.sendAPDU(APDU);
        }else {
            try {
                Method method = clazz.getMethod("sendAPDU", byte[].class);
                return (byte[]) method.invoke(owner, APDU);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                new NoClassObjectsException().printStackTrace();
            }
            return null;
        }
    }

    /**
     * Service-only overload taking a device name. Local mode gets false without any attempt to
     * open.
     */
    public synchronized boolean openReader(String devName) {
        try {
            Method method = clazz.getMethod("openReader",String.class);
            return (Boolean) method.invoke(owner,devName);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return false;
    }

    /**
     * Two-path overload for USB. openReader(Context, int) routes T2OREADER_USB here when no local
     * reader exists.
     */
    public synchronized boolean openReader(Context context) {
        if(t2OUSBReader != null){
            return t2OUSBReader.openReader(context);
        }else {
            try {
                Method method = clazz.getMethod("openReader", Context.class);
                return (Boolean) method.invoke(owner, context);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                new NoClassObjectsException().printStackTrace();
            }
            return false;
        }
    }

    /**
     * Always reflective, including when called from openReader(Context, int) with serialNo
     * T2OREADER_SERIAL.
     */
    public synchronized boolean openReader(){
        try {
            Method method = clazz.getMethod("openReader");
            return (Boolean) method.invoke(owner);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return false;
    }

    /**
     * Returns the UID text from the reader, or null on reflection failure.
     */
    public synchronized String readUIDTypeA() {
        if(t2OUSBReader != null){
            return t2OUSBReader.readUIDTypeA();
        }else {
            try {
                Method method = clazz.getMethod("readUIDTypeA");
                return (String) method.invoke(owner);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                new NoClassObjectsException().printStackTrace();
            }
            return null;
        }
    }

    /**
     * flag is forwarded unchanged to both paths, and its meaning is left to the reader.
     */
    public synchronized String readUIDTypeA(boolean flag) {
        if(t2OUSBReader != null){
            return t2OUSBReader.readUIDTypeA(flag);
        }else {
            try {
                Method method = clazz.getMethod("readUIDTypeA", boolean.class);
                return (String) method.invoke(owner, flag);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                new NoClassObjectsException().printStackTrace();
            }
            return null;
        }
    }

    /**
     * This overload takes no lock on the instance. In local mode both flags are ignored and the
     * result wraps readUIDTypeA() in a one-element array. A failed local read therefore gives an
     * array holding null rather than null itself.
     */
    public String[] readUIDTypeA(boolean firstFlag, boolean secondFlag) {
        if(t2OUSBReader != null){
            return new String[]{t2OUSBReader.readUIDTypeA()};
        }else {
            try {
                Method method = clazz.getMethod("readUIDTypeA", boolean.class, boolean.class);
                return (String[]) method.invoke(owner, firstFlag, secondFlag);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                // Here a missing service object is reported through DelimitedJoiner.warn() rather
                // than a NoClassObjectsException trace. The result is still null.
                DelimitedJoiner.warn();
            }
            return null;
        }
    }

    /**
     * The service method takes its own IdentityMsg type, so the local Msg cannot be passed
     * directly. A service-side instance is built and filled field by field before the call.
     */
    public synchronized byte[] getIDImage(IdentityMsg Msg) {
        if(t2OUSBReader != null){
            return t2OUSBReader.getIDImage(Msg);
        }else {
            try {
                // In this branch mContext is the service package context, so this loader resolves
                // the service's IdentityMsg rather than the local class.
                ClassLoader classLoader = mContext.getClassLoader();
                Class clas_1 = classLoader.loadClass("com.telpo.tps550.api.idcard.IdentityMsg");
                Method method = clazz.getMethod("getIDImage", clas_1);
                // Needs a public no-argument constructor on the service IdentityMsg. Otherwise
                // InstantiationException or IllegalAccessException makes the method return null.
                Object obj_1 = clas_1.newInstance();

                // All 17 setters are resolved before any is invoked, so one missing setter returns
                // null before the service object receives anything. setHead_photo is the only one
                // taking byte[].
                Method setNameMethod = clas_1.getMethod("setName", String.class);
                Method setSexMethod = clas_1.getMethod("setSex", String.class);
                Method setNationMethod = clas_1.getMethod("setNation", String.class);
                Method setBornMethod = clas_1.getMethod("setBorn", String.class);
                Method setAddressMethod = clas_1.getMethod("setAddress", String.class);
                Method setApartmentMethod = clas_1.getMethod("setApartment", String.class);
                Method setPeriodMethod = clas_1.getMethod("setPeriod", String.class);
                Method setNoMethod = clas_1.getMethod("setNo", String.class);
                Method setHead_photoMethod = clas_1.getMethod("setHead_photo", byte[].class);
                Method setCountryMethod = clas_1.getMethod("setCountry", String.class);
                Method setCn_nameMethod = clas_1.getMethod("setCn_name", String.class);
                Method setIdcard_versionMethod = clas_1.getMethod("setIdcard_version", String.class);
                Method setCard_typeMethod = clas_1.getMethod("setCard_type", String.class);
                Method setReserveMethod = clas_1.getMethod("setReserve", String.class);
                Method setPassNumMethod = clas_1.getMethod("setPassNum", String.class);
                Method setIssuesNumMethod = clas_1.getMethod("setIssuesNum", String.class);
                Method setCardSignalMethod = clas_1.getMethod("setCardSignal", String.class);


                // A null Msg fails at its first getter with NullPointerException, which is caught
                // below and gives null. Null field values are copied across as they are.
                setNameMethod.invoke(obj_1,Msg.getName());
                setSexMethod.invoke(obj_1,Msg.getSex());
                setNationMethod.invoke(obj_1,Msg.getNation());
                setBornMethod.invoke(obj_1,Msg.getBorn());
                setAddressMethod.invoke(obj_1,Msg.getAddress());
                setApartmentMethod.invoke(obj_1,Msg.getApartment());
                setPeriodMethod.invoke(obj_1,Msg.getPeriod());
                setNoMethod.invoke(obj_1,Msg.getNo());
                setHead_photoMethod.invoke(obj_1,Msg.getHead_photo());
                setCountryMethod.invoke(obj_1,Msg.getCountry());
                setCn_nameMethod.invoke(obj_1,Msg.getCn_name());
                setIdcard_versionMethod.invoke(obj_1,Msg.getIdcard_version());
                setCard_typeMethod.invoke(obj_1,Msg.getCard_type());
                setReserveMethod.invoke(obj_1,Msg.getReserve());
                setPassNumMethod.invoke(obj_1,Msg.getPassNum());
                setIssuesNumMethod.invoke(obj_1,Msg.getIssuesNum());
                setCardSignalMethod.invoke(obj_1,Msg.getCardSignal());

                // owner receives the service-typed copy, and the byte array it returns is handed
                // back unchanged.
                return (byte[]) method.invoke(owner,obj_1);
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
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Uses the same copy-in as getIDImage, ending in the service's getIDFinger. A change to the
     * set of IdentityMsg fields has to be made here, in getIDImage and in both checkIDCard
     * overloads.
     */
    public synchronized byte[] getIDFinger(IdentityMsg Msg) {
        if(t2OUSBReader != null){
            return t2OUSBReader.getIDFinger(Msg);
        }else {
            try {
                ClassLoader classLoader = mContext.getClassLoader();
                Class clas_1 = classLoader.loadClass("com.telpo.tps550.api.idcard.IdentityMsg");
                // The lookup needs the service IdentityMsg class as its parameter type, which is
                // why that class is loaded before getMethod.
                Method method = clazz.getMethod("getIDFinger", clas_1);
                Object obj_1 = clas_1.newInstance();

                Method setNameMethod = clas_1.getMethod("setName", String.class);
                Method setSexMethod = clas_1.getMethod("setSex", String.class);
                Method setNationMethod = clas_1.getMethod("setNation", String.class);
                Method setBornMethod = clas_1.getMethod("setBorn", String.class);
                Method setAddressMethod = clas_1.getMethod("setAddress", String.class);
                Method setApartmentMethod = clas_1.getMethod("setApartment", String.class);
                Method setPeriodMethod = clas_1.getMethod("setPeriod", String.class);
                Method setNoMethod = clas_1.getMethod("setNo", String.class);
                Method setHead_photoMethod = clas_1.getMethod("setHead_photo", byte[].class);
                Method setCountryMethod = clas_1.getMethod("setCountry", String.class);
                Method setCn_nameMethod = clas_1.getMethod("setCn_name", String.class);
                Method setIdcard_versionMethod = clas_1.getMethod("setIdcard_version", String.class);
                Method setCard_typeMethod = clas_1.getMethod("setCard_type", String.class);
                Method setReserveMethod = clas_1.getMethod("setReserve", String.class);
                Method setPassNumMethod = clas_1.getMethod("setPassNum", String.class);
                Method setIssuesNumMethod = clas_1.getMethod("setIssuesNum", String.class);
                Method setCardSignalMethod = clas_1.getMethod("setCardSignal", String.class);


                setNameMethod.invoke(obj_1,Msg.getName());
                setSexMethod.invoke(obj_1,Msg.getSex());
                setNationMethod.invoke(obj_1,Msg.getNation());
                setBornMethod.invoke(obj_1,Msg.getBorn());
                setAddressMethod.invoke(obj_1,Msg.getAddress());
                setApartmentMethod.invoke(obj_1,Msg.getApartment());
                setPeriodMethod.invoke(obj_1,Msg.getPeriod());
                setNoMethod.invoke(obj_1,Msg.getNo());
                setHead_photoMethod.invoke(obj_1,Msg.getHead_photo());
                setCountryMethod.invoke(obj_1,Msg.getCountry());
                setCn_nameMethod.invoke(obj_1,Msg.getCn_name());
                setIdcard_versionMethod.invoke(obj_1,Msg.getIdcard_version());
                setCard_typeMethod.invoke(obj_1,Msg.getCard_type());
                setReserveMethod.invoke(obj_1,Msg.getReserve());
                setPassNumMethod.invoke(obj_1,Msg.getPassNum());
                setIssuesNumMethod.invoke(obj_1,Msg.getIssuesNum());
                setCardSignalMethod.invoke(obj_1,Msg.getCardSignal());

                return (byte[]) method.invoke(owner,obj_1);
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
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
    /**
     * Service-only. In local mode this returns false after printing a NoClassObjectsException
     * trace.
     */
    public synchronized boolean resetModule() {
        try {
            Method method = clazz.getMethod("resetModule");
            return (Boolean) method.invoke(owner);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return false;
    }
    /**
     * The caller's callBack is reached through a local wrapper and is never handed to the service
     * directly. Events are delivered on whatever thread the service calls the proxy from.
     */
    public synchronized void checkID_IC(final ReadCallBack callBack){
        if(t2OUSBReader != null){
            // In local mode the caller's callBack, null included, goes straight to the local
            // reader without the null-guarding wrapper.
            t2OUSBReader.checkID_IC(callBack);
        }else {
            try {
                // The service declares checkID_IC with its own ReadCallBack, loaded by the class
                // loader of clazz, which this package's ReadCallBack never matches. A Proxy of the
                // service's interface passes each event on to the wrapper below.
                Class readCallBack_class = clazz.getClassLoader().loadClass("com.telpo.tps550.api.idcard.ReadCallBack");
                Method method = clazz.getMethod("checkID_IC", readCallBack_class);
                // The wrapper drops every event when callBack is null, so a null listener is
                // accepted in service mode. Each wrapper method is synchronized on the wrapper, so
                // two events never reach callBack at the same time.
                final ReadCallBack wrapper = new ReadCallBack() {
                    @Override
                    public synchronized void checkICSuccess(String msg) {
                        if (null != callBack) {
                            callBack.checkICSuccess(msg);
                        }
                    }

                    @Override
                    public synchronized void checkICfailed() {
                        if (null != callBack) {
                            callBack.checkICfailed();
                        }
                    }

                    @Override
                    public synchronized void checkIDSuccess(IdentityMsg Msg) {
                        if (null != callBack) {
                            callBack.checkIDSuccess(Msg);
                        }
                    }

                    @Override
                    public synchronized void checkIDfailed() {
                        if (null != callBack) {
                            callBack.checkIDfailed();
                        }
                    }
                };
                // The proxy is defined in the service's class loader, so its interface is the
                // exact type the service method was resolved with. Passing the wrapper itself
                // would fail the argument type check in invoke.
                method.invoke(owner, Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{readCallBack_class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method called, Object[] args) {
                        // Dispatch is by method name only. A call with any other name runs no
                        // branch and gets null back.
                        switch (called.getName()) {
                            case "checkICSuccess": wrapper.checkICSuccess((String) args[0]); break;
                            case "checkICfailed": wrapper.checkICfailed(); break;
                            // The service's own IdentityMsg is copied into the local one
                            // through JSON, as IdCard does.
                            case "checkIDSuccess": wrapper.checkIDSuccess(JSON.parseObject(JSON.toJSONString(args[0]), IdentityMsg.class)); break;
                            case "checkIDfailed": wrapper.checkIDfailed(); break;
                        }
                        return null;
                    }
                }));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }catch (NullPointerException e){
                new NoClassObjectsException().printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The service returns its own IdentityMsg. Each of its 17 getters is read reflectively and the
     * values are set on a fresh local IdentityMsg, so the caller gets an object of this package's
     * type.
     */
    public synchronized IdentityMsg checkIDCard(boolean showHead) {
        if(t2OUSBReader != null){
            return t2OUSBReader.checkIDCard(showHead);
        }else {
            try {
                IdentityMsg identityMsg = new IdentityMsg();
                Method method = clazz.getMethod("checkIDCard", boolean.class);
                method.setAccessible(true);
                // A null result from the service is not checked in this overload. The first getter
                // invoked on null throws NullPointerException, which is caught and turns into a
                // null return.
                Object obj = method.invoke(owner, showHead);

                // Loaded only after the service call returns, so a missing IdentityMsg class
                // surfaces after the card has already been read.
                ClassLoader classLoader = mContext.getClassLoader();
                Class clas_1 = classLoader.loadClass("com.telpo.tps550.api.idcard.IdentityMsg");

                Method getNameMethod = clas_1.getMethod("getName");
                Method getSexMethod = clas_1.getMethod("getSex");
                Method getNationMethod = clas_1.getMethod("getNation");
                Method getBornMethod = clas_1.getMethod("getBorn");
                Method getAddressMethod = clas_1.getMethod("getAddress");
                Method getApartmentMethod = clas_1.getMethod("getApartment");
                Method getPeriodMethod = clas_1.getMethod("getPeriod");
                Method getNoMethod = clas_1.getMethod("getNo");
                Method getHead_photoMethod = clas_1.getMethod("getHead_photo");
                Method getCountryMethod = clas_1.getMethod("getCountry");
                Method getCn_nameMethod = clas_1.getMethod("getCn_name");
                Method getIdcard_versionMethod = clas_1.getMethod("getIdcard_version");
                Method getCard_typeMethod = clas_1.getMethod("getCard_type");
                Method getReserveMethod = clas_1.getMethod("getReserve");
                Method getPassNumMethod = clas_1.getMethod("getPassNum");
                Method getIssuesNumMethod = clas_1.getMethod("getIssuesNum");
                Method getCardSignalMethod = clas_1.getMethod("getCardSignal");


                // Only getHead_photo is read as byte[]; every other field is read as a String and
                // set through the matching local setter.
                String name = (String) getNameMethod.invoke(obj);
                String sex = (String) getSexMethod.invoke(obj);
                String nation = (String) getNationMethod.invoke(obj);
                String born = (String) getBornMethod.invoke(obj);
                String address = (String) getAddressMethod.invoke(obj);
                String apartment = (String) getApartmentMethod.invoke(obj);
                String period = (String) getPeriodMethod.invoke(obj);
                String no = (String) getNoMethod.invoke(obj);
                byte[] head_photo = (byte[]) getHead_photoMethod.invoke(obj);
                String country = (String) getCountryMethod.invoke(obj);
                String cn_name = (String) getCn_nameMethod.invoke(obj);
                String idcard_version = (String) getIdcard_versionMethod.invoke(obj);
                String card_type = (String) getCard_typeMethod.invoke(obj);
                String reserve = (String) getReserveMethod.invoke(obj);
                String passNum = (String) getPassNumMethod.invoke(obj);
                String issuesNum = (String) getIssuesNumMethod.invoke(obj);
                String cardSignal = (String) getCardSignalMethod.invoke(obj);

                identityMsg.setName(name);
                identityMsg.setSex(sex);
                identityMsg.setNation(nation);
                identityMsg.setBorn(born);
                identityMsg.setAddress(address);
                identityMsg.setApartment(apartment);
                identityMsg.setPeriod(period);
                identityMsg.setNo(no);
                identityMsg.setHead_photo(head_photo);
                identityMsg.setCountry(country);
                identityMsg.setCn_name(cn_name);
                identityMsg.setIdcard_version(idcard_version);
                identityMsg.setCard_type(card_type);
                identityMsg.setReserve(reserve);
                identityMsg.setPassNum(passNum);
                identityMsg.setIssuesNum(issuesNum);
                identityMsg.setCardSignal(cardSignal);
                // The result is always a new local object, never the service's own instance.
                return identityMsg;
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
            return null;
        }
    }

    /**
     * Same copy-out as the overload above, but here the service result is checked before any
     * getter is resolved.
     */
    public synchronized IdentityMsg checkIDCard() {
        if(t2OUSBReader != null){
            return t2OUSBReader.checkIDCard();
        }else {
            try {
                IdentityMsg identityMsg = new IdentityMsg();
                Method method = clazz.getMethod("checkIDCard");
                method.setAccessible(true);
                Object obj = method.invoke(owner);

                ClassLoader classLoader = mContext.getClassLoader();
                Class clas_1 = classLoader.loadClass("com.telpo.tps550.api.idcard.IdentityMsg");

                // When obj is null no getter is looked up and nothing is printed; control falls
                // past the block to return null.
                if (clas_1 != null && obj != null) {
                    Method getNameMethod = clas_1.getMethod("getName");
                    Method getSexMethod = clas_1.getMethod("getSex");
                    Method getNationMethod = clas_1.getMethod("getNation");
                    Method getBornMethod = clas_1.getMethod("getBorn");
                    Method getAddressMethod = clas_1.getMethod("getAddress");
                    Method getApartmentMethod = clas_1.getMethod("getApartment");
                    Method getPeriodMethod = clas_1.getMethod("getPeriod");
                    Method getNoMethod = clas_1.getMethod("getNo");
                    Method getHead_photoMethod = clas_1.getMethod("getHead_photo");
                    Method getCountryMethod = clas_1.getMethod("getCountry");
                    Method getCn_nameMethod = clas_1.getMethod("getCn_name");
                    Method getIdcard_versionMethod = clas_1.getMethod("getIdcard_version");
                    Method getCard_typeMethod = clas_1.getMethod("getCard_type");
                    Method getReserveMethod = clas_1.getMethod("getReserve");
                    Method getPassNumMethod = clas_1.getMethod("getPassNum");
                    Method getIssuesNumMethod = clas_1.getMethod("getIssuesNum");
                    Method getCardSignalMethod = clas_1.getMethod("getCardSignal");


                    String name = (String) getNameMethod.invoke(obj);
                    String sex = (String) getSexMethod.invoke(obj);
                    String nation = (String) getNationMethod.invoke(obj);
                    String born = (String) getBornMethod.invoke(obj);
                    String address = (String) getAddressMethod.invoke(obj);
                    String apartment = (String) getApartmentMethod.invoke(obj);
                    String period = (String) getPeriodMethod.invoke(obj);
                    String no = (String) getNoMethod.invoke(obj);
                    byte[] head_photo = (byte[]) getHead_photoMethod.invoke(obj);
                    String country = (String) getCountryMethod.invoke(obj);
                    String cn_name = (String) getCn_nameMethod.invoke(obj);
                    String idcard_version = (String) getIdcard_versionMethod.invoke(obj);
                    String card_type = (String) getCard_typeMethod.invoke(obj);
                    String reserve = (String) getReserveMethod.invoke(obj);
                    String passNum = (String) getPassNumMethod.invoke(obj);
                    String issuesNum = (String) getIssuesNumMethod.invoke(obj);
                    String cardSignal = (String) getCardSignalMethod.invoke(obj);

                    identityMsg.setName(name);
                    identityMsg.setSex(sex);
                    identityMsg.setNation(nation);
                    identityMsg.setBorn(born);
                    identityMsg.setAddress(address);
                    identityMsg.setApartment(apartment);
                    identityMsg.setPeriod(period);
                    identityMsg.setNo(no);
                    identityMsg.setHead_photo(head_photo);
                    identityMsg.setCountry(country);
                    identityMsg.setCn_name(cn_name);
                    identityMsg.setIdcard_version(idcard_version);
                    identityMsg.setCard_type(card_type);
                    identityMsg.setReserve(reserve);
                    identityMsg.setPassNum(passNum);
                    identityMsg.setIssuesNum(issuesNum);
                    identityMsg.setCardSignal(cardSignal);
                    return identityMsg;
                }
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
            return null;
        }
    }

    /**
     * Service-only and takes no lock. A missing service object is reported through
     * DelimitedJoiner.warn() and gives null.
     */
    public String readCreditNum(){
        try {
            Method method = clazz.getMethod("readCreditNum");
            return (String) method.invoke(owner);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            DelimitedJoiner.warn();
        }
        return null;
    }

    /**
     * datas is passed through as one String. The result is the reader's boolean, or false on
     * reflection failure.
     */
    public synchronized boolean writeWalletCommand(String datas) {
        if(t2OUSBReader != null){
            return t2OUSBReader.writeWalletCommand(datas);
        }else{
            try {
                Method method = clazz.getMethod("writeWalletCommand", String.class);
                return (Boolean) method.invoke(owner,datas);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                new NoClassObjectsException().printStackTrace();
            }
            return false;
        }
    }

    /**
     * Returns the text the reader reads back, or null when the service path cannot be used.
     */
    public synchronized String readWalletCommand() {
        if(t2OUSBReader != null){
            return t2OUSBReader.readWalletCommand();
        }else {
            try {
                Method method = clazz.getMethod("readWalletCommand");
                return (String) method.invoke(owner);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                new NoClassObjectsException().printStackTrace();
            }
            return null;
        }
    }

    /**
     * Returns the reader's bytes. Null marks any service-side failure.
     */
    public synchronized byte[] decodeProjectBin() {
        if(t2OUSBReader != null){
            return t2OUSBReader.decodeProjectBin();
        }else {
            try {
                Method method = clazz.getMethod("decodeProjectBin");
                return (byte[]) method.invoke(owner);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                new NoClassObjectsException().printStackTrace();
            }
            return null;
        }
    }

    /**
     * sectorNo is forwarded as a String on both paths. The service path returns false on any
     * reflection failure.
     */
    public synchronized boolean writeDataTypeA(String sectorNo) {
        if(t2OUSBReader != null){
            return t2OUSBReader.writeDataTypeA(sectorNo);
        }else {
            try {
                Method method = clazz.getMethod("writeDataTypeA", String.class);
                return (Boolean) method.invoke(owner, sectorNo);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                new NoClassObjectsException().printStackTrace();
            }
            return false;
        }
    }

    /**
     * The name has an upper-case TYPEA. The reflective lookup is by exact name, so it must match
     * the service method character for character.
     */
    public synchronized String readDataTYPEA() {
        if(t2OUSBReader != null){
            return t2OUSBReader.readDataTYPEA();
        }else {
            try {
                Method method = clazz.getMethod("readDataTYPEA");
                return (String) method.invoke(owner);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                new NoClassObjectsException().printStackTrace();
            }
            return null;
        }
    }

    /**
     * Returns the bytes from the reader, or null when the service object or method cannot be
     * reached.
     */
    public synchronized byte[] getIDPhyAddr() {
        if(t2OUSBReader != null){
            return t2OUSBReader.getIDPhyAddr();
        }else {
            try {
                Method method = clazz.getMethod("getIDPhyAddr");
                return (byte[]) method.invoke(owner);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                new NoClassObjectsException().printStackTrace();
            }
            return null;
        }
    }

    /**
     * String result. Null covers both a null answer from the reader and a failed reflective call.
     */
    public synchronized String getIDSam() {
        if(t2OUSBReader != null){
            return t2OUSBReader.getIDSam();
        }else {
            try {
                Method method = clazz.getMethod("getIDSam");
                return (String) method.invoke(owner);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                new NoClassObjectsException().printStackTrace();
            }
            return null;
        }
    }

    /**
     * Returns nothing. If starting the update fails in reflection, the failure is only printed and
     * callBack never hears anything.
     */
    public synchronized void serialModuleUpdate(final T2OReaderCallBack callBack) {
        try {
            // Always reflective, even when a local USB reader exists. As in checkID_IC, the
            // service takes its own T2OReaderCallBack, so a Proxy of it passes updateComplete on
            // to the wrapper. A null callBack is allowed and its updateComplete result is dropped.
            Class updateCallBack_class = clazz.getClassLoader().loadClass("com.telpo.tps550.api.idcard.T2OReaderCallBack");
            Method method = clazz.getMethod("serialModuleUpdate", updateCallBack_class);
            // Synchronized on the wrapper, so overlapping completion reports reach callBack one
            // after another.
            final T2OReaderCallBack wrapper = new T2OReaderCallBack() {
                @Override
                public synchronized void updateComplete(boolean update) {
                    if(null != callBack){
                        callBack.updateComplete(update);
                    }
                }
            };
            method.invoke(owner, Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{updateCallBack_class}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method called, Object[] args) {
                    if ("updateComplete".equals(called.getName())) {
                        // The service's boolean arrives boxed in args[0], and the cast unboxes it
                        // back into the primitive the wrapper takes.
                        wrapper.updateComplete((Boolean) args[0]);
                    }
                    return null;
                }
            }));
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
     * Version text from whichever side runs, or null when the service object is missing.
     */
    public synchronized String getVersion() {
        if(t2OUSBReader != null){
            return t2OUSBReader.getVersion();
        }else {
            try {
                Method method = clazz.getMethod("getVersion");
                return (String) method.invoke(owner);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                new NoClassObjectsException().printStackTrace();
            }
            return null;
        }
    }

    /**
     * Returns the reader's answer. Every reflection failure is also reported as false.
     */
    public synchronized boolean findIDCard() {
        if(t2OUSBReader != null){
            return t2OUSBReader.findIDCard();
        }else {
            try {
                Method method = clazz.getMethod("findIDCard");
                return (Boolean) method.invoke(owner);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                new NoClassObjectsException().printStackTrace();
            }
            return false;
        }
    }

    /**
     * id and cardNo go to the reader unchanged. The int is matched as int.class in the lookup and
     * boxed on invoke.
     */
    public synchronized boolean addSubCommand(int id, String cardNo) {
        if(t2OUSBReader != null){
            return t2OUSBReader.addSubCommand(id, cardNo);
        }else {
            try {
                Method method = clazz.getMethod("addSubCommand", int.class, String.class);
                return (Boolean) method.invoke(owner, id, cardNo);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                new NoClassObjectsException().printStackTrace();
            }
            return false;
        }
    }

    /**
     * Both parameters are primitive, so the lookup uses int.class and boolean.class and invoke
     * boxes the values.
     */
    public synchronized String readUIDTypeA(int type, boolean enableCPUCard) {
        if(t2OUSBReader != null){
            return t2OUSBReader.readUIDTypeA(type,enableCPUCard);
        }else {
            try {
                Method method = clazz.getMethod("readUIDTypeA", int.class, boolean.class);
                return (String) method.invoke(owner, type, enableCPUCard);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                new NoClassObjectsException().printStackTrace();
            }
            return null;
        }
    }
    /**
     * In service mode enableCPUCard defaults to true, so readUIDTypeA(KEYA) becomes
     * readUIDTypeA(0, true). The nested call re-enters this instance's lock, which Java allows for
     * the same thread.
     */
    public synchronized String readUIDTypeA(int type) {
        if(t2OUSBReader != null){
            return t2OUSBReader.readUIDTypeA(type);
        }else {
            return readUIDTypeA(type, true);
        }
    }

    /**
     * Takes no lock itself and only selects one of the synchronized openers. For T2OREADER_USB (0)
     * both branches end as openReader(context) would, since that overload makes the same
     * t2OUSBReader check.
     */
    public boolean openReader(Context context, int serialNo) {
        if (serialNo == T2OREADER_USB) {
            if(t2OUSBReader != null){
                return t2OUSBReader.openReader(context);
            }else {
                return openReader(context);
            }
        }else {
            // T2OREADER_SERIAL (1) always goes through the service, even when a local USB reader
            // exists. In local mode it therefore returns false.
            if(serialNo == T2OREADER_SERIAL){
                return openReader();
            }else {
                // Any other value, for example 2, returns false without touching a reader.
                return false;
            }
        }
}

    /**
     * The context goes to whichever side runs the update. In service mode the result is false on
     * any reflection failure.
     */
    public synchronized boolean usbModuleUpdate(Context context) {
        if(t2OUSBReader != null){
            return t2OUSBReader.usbModuleUpdate(context);
        }else {
            try {
                Method method = clazz.getMethod("usbModuleUpdate", Context.class);
                return (Boolean) method.invoke(owner, context);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                new NoClassObjectsException().printStackTrace();
            }
            return false;
        }
    }
}
