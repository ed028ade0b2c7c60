/*
 * Wraps an NFC implementation that lives in the com.common.service package: the constructor loads
 * com.telpo.nfc.NfcUtil through that package's class loader and creates one instance, and each
 * public method other than the constructor looks up the same-named method by name and parameter
 * types and invokes it on that instance. Most failures are printed and turned into a default
 * return of false, null or -1. A service-side WrongParamException is rethrown as the local type,
 * and wallet reads also rethrow two wallet exceptions. Card results come back as service-side
 * objects and are copied into the local SelectCardReturn, and callbacks are bridged with a dynamic
 * proxy. Every public method except the constructor and the callback form of selectCard is
 * synchronized on the instance, so calls through one NfcUtil run one at a time.
 */
package com.common.apiutil.nfc;

import helper.DelimitedJoiner;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.common.apiutil.CommonException;
import com.common.apiutil.NoClassObjectsException;
import com.common.apiutil.nfc.exception.NotInitWalletException;
import com.common.apiutil.nfc.exception.ReadWalletMoneyWrongException;
import com.common.apiutil.nfc.exception.WrongParamException;
import com.common.apiutil.util.SystemUtil;
import com.common.callback.INfcReceiveCallBackHandler;
import com.common.callback.INfcReceiveCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class NfcUtil {
    /**
     * Context of the service package. Its class loader resolves every service-side class used
     * here: the implementation, its SelectCardReturn and its callback interface. It stays null if
     * the system-app check fails.
     */
    private Context mContext;
    /**
     * The service-side implementation class. Each wrapper re-resolves its target Method from this
     * on every call. If loading failed it stays null, and calls then fail with a
     * NullPointerException that the wrappers catch.
     */
    private Class clazz;
    /**
     * The single implementation instance that every reflective call is invoked on. All wrappers
     * share its state.
     */
    private Object owner;

    private NfcUtil nfcUtil;

    /**
     * Construction never throws a checked exception. Each failure is printed or handed to
     * DelimitedJoiner.trowNoClassJar, which leaves the fields that were not yet assigned as null.
     */
    public NfcUtil(Context context) {
        SystemUtil.releaseReflectionLimit();
        try {
            // The service package must be installed as a system app. A missing package or one
            // without FLAG_SYSTEM both end in the same NameNotFoundException path.
            if ((context.getPackageManager().getApplicationInfo("com.common.service", 0).flags
                    & ApplicationInfo.FLAG_SYSTEM) == 0) {
                // The exception is thrown on purpose, so a non-system install is caught just below
                // like a missing package, with mContext and clazz still null.
                throw new PackageManager.NameNotFoundException("com.common.service");
            }
            // the implementation lives in the service package and is called through reflection
            mContext = context.createPackageContext("com.common.service",Context.CONTEXT_INCLUDE_CODE|Context.CONTEXT_IGNORE_SECURITY);
            // The class has to come from the package context's class loader, because this
            // application's own loader does not see the service code.
            clazz = mContext.getClassLoader().loadClass("com.telpo.nfc.NfcUtil");
            // newInstance needs a public no-argument constructor on the service class. If that
            // fails, clazz is set but owner stays null.
            owner = clazz.newInstance();
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            // Only printed, so a caller gets an object whose later calls fall into their
            // NullPointerException branches.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            // A NullPointerException here, for example from a null context, goes to
            // DelimitedJoiner.trowNoClassJar instead of being printed.
            DelimitedJoiner.trowNoClassJar();
        }
    }

    // maps an exception thrown by the service implementation to the local exception type
    private void throwException(InvocationTargetException e) throws WrongParamException,NotInitWalletException,ReadWalletMoneyWrongException{
        // The three names are tested in this order with DelimitedJoiner.causedBy, and the first
        // match decides the thrown type. If none matches, a CommonException is only printed and
        // the method returns normally, so the caller goes on to its own default return.
        if(DelimitedJoiner.causedBy(e, "WrongParamException"))
            throw new WrongParamException();
        else if (DelimitedJoiner.causedBy(e, "ReadWalletMoneyWrongException"))
            throw new ReadWalletMoneyWrongException();
        else if (DelimitedJoiner.causedBy(e, "NotInitWalletException"))
            throw new NotInitWalletException();
        else
            new CommonException().printStackTrace();
    }

    /*NFC*/
    synchronized public boolean M1_AUTHENTICATE( int block, int mode, byte[] key) throws WrongParamException {
        // The target is resolved by exact parameter types (int, int, byte[]), so the service class
        // must declare a public method with that signature, or NoSuchMethodException is printed
        // and false returned.
        try {
            Method method = clazz.getMethod("M1_AUTHENTICATE", int.class, int.class,byte[].class);
            // The cast unboxes the service result. A null result would throw a
            // NullPointerException, which the NullPointerException branch below catches.
            return (boolean)method.invoke(owner,block, mode,key);
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // The match is a substring test on the target exception's toString, so any service
            // exception whose class name or message contains WrongParamException is rethrown as
            // the local type without its message.
            if(e.getTargetException().toString().contains("WrongParamException"))
                throw new WrongParamException();
            else
                e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            // Reached when clazz is null because construction failed. A NoClassObjectsException is
            // only printed and false is returned.
            new NoClassObjectsException().printStackTrace();
        }
        return false;
    }

    /**
     * Takes no arguments and declares no checked exception. Every failure, including a
     * service-side one, is printed and gives false.
     */
    public synchronized boolean M1_CLOSE_CARD() {
        try {
            Method method = clazz.getMethod("M1_CLOSE_CARD");
            return (boolean)method.invoke(owner);
        }catch (IllegalAccessException e) {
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
     * Forwards block and money unchanged. Any range checking happens in the service, and its
     * WrongParamException surfaces here through the same substring test.
     */
    synchronized public boolean M1_INIT_WALLET( int block, int money) throws WrongParamException {
        try {
            Method method = clazz.getMethod("M1_INIT_WALLET",int.class,int.class);
            return (boolean)method.invoke(owner, block,money);
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            if(e.getTargetException().toString().contains("WrongParamException"))
                throw new WrongParamException();
            else
                e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return false;
    }

    /**
     * Returns the service's byte array as is. Null means either the service returned null or the
     * call failed and was printed.
     */
    synchronized public byte[] M1_READ_BLOCK( int block) throws WrongParamException {
        try {
            Method method = clazz.getMethod("M1_READ_BLOCK",int.class);
            return (byte[])method.invoke(owner,block);
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            if(e.getTargetException().toString().contains("WrongParamException"))
                throw new WrongParamException();
            else
                e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return null;
    }

    /**
     * The only wrapper that routes service exceptions through throwException, so a wallet that is
     * not initialised or unreadable gets its own exception type. A null return can also mean the
     * service failed with some other exception.
     */
    synchronized public Long M1_READ_WALLET( int block) throws WrongParamException,ReadWalletMoneyWrongException, NotInitWalletException {
        try {
            Method method = clazz.getMethod("M1_READ_WALLET",int.class);
            // The service method must return a Long or a subclass; anything else raises
            // ClassCastException, which no branch here catches.
            return (Long)method.invoke(owner,block);
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return null;
    }

    /**
     * Same pattern as M1_TRANSFER: a single block number, a boolean result, and false on any
     * failure that is only printed.
     */
    synchronized public boolean M1_RESTORE( int block) throws WrongParamException {
        try {
            Method method = clazz.getMethod("M1_RESTORE", int.class);
            return (boolean)method.invoke(owner,block);
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            if(e.getTargetException().toString().contains("WrongParamException"))
                throw new WrongParamException();
            else
                e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return false;
    }

    /**
     * Forwards the block number and rethrows only WrongParamException. Other service failures give
     * false.
     */
    synchronized public boolean M1_TRANSFER( int block) throws WrongParamException {
        try {
            Method method = clazz.getMethod("M1_TRANSFER", int.class);
            return (boolean)method.invoke(owner,block);
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            if(e.getTargetException().toString().contains("WrongParamException"))
                throw new WrongParamException();
            else
                e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return false;
    }

    /**
     * The data array is passed to the service unchanged. Its length is not checked on this side.
     */
    synchronized public boolean M1_WRITE_BLOCK( int block, byte[] data) throws WrongParamException {
        try {
            Method method = clazz.getMethod("M1_WRITE_BLOCK", int.class,byte[].class);
            return (boolean)method.invoke(owner,block, data);
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            if(e.getTargetException().toString().contains("WrongParamException"))
                throw new WrongParamException();
            else
                e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return false;
    }

    /**
     * Forwards block, money and cmd unchanged. The meaning of cmd is defined by the service
     * implementation, not here.
     */
    synchronized public boolean M1_WRITE_WALLET( int block, int money, int cmd) throws WrongParamException {
        try {
            Method method = clazz.getMethod("M1_WRITE_WALLET", int.class,int.class,int.class);
            return (boolean)method.invoke(owner,block, money,cmd);
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            if(e.getTargetException().toString().contains("WrongParamException"))
                throw new WrongParamException();
            else
                e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return false;
    }

    /**
     * Returns -1 after any handled failure, so -1 cannot be told apart from a service that itself
     * returns -1.
     */
    synchronized public int checkVersion() {
        try {
            Method method = clazz.getMethod("checkVersion");
            return (int)method.invoke(owner);
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        // Also reached when clazz is null, for example when the service package was not a system
        // app.
        return -1;
    }

    /**
     * Has no return value, so a failure shows only as a printed stack trace.
     */
    synchronized public void destroySerial() {
        try {
            Method method = clazz.getMethod("destroySerial");
            method.invoke(owner);
        }catch (IllegalAccessException e) {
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
     * The zero-argument overload. getMethod with no parameter types picks the service's
     * no-argument initSerial, not the two-argument one below.
     */
    synchronized public void initSerial() {
        try {
            Method method = clazz.getMethod("initSerial");
            method.invoke(owner);
        }catch (IllegalAccessException e) {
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
     * Delegates entirely to the service. Null means the call failed or the service returned null.
     */
    synchronized public byte[] merge(byte[] send, byte[] resv) {
        try {
            Method method = clazz.getMethod("merge", byte[].class,byte[].class);
            return (byte[]) method.invoke(owner,send, resv);
        }catch (IllegalAccessException e) {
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
     * Calls the service, then reads the result through the service's own SelectCardReturn getters,
     * because that class is not the local SelectCardReturn and cannot be cast to it.
     */
    synchronized public SelectCardReturn selectCard() {
        try {
            SelectCardReturn scr = new SelectCardReturn();
            Method method = clazz.getMethod("selectCard");
            method.setAccessible(true);
            Object result = method.invoke(owner);

            // The class is loaded from the service's loader on every call. A
            // ClassNotFoundException is printed and gives null.
            Class c = mContext.getClassLoader().loadClass("com.telpo.nfc.SelectCardReturn");
            Method getCardTypeMethod = c.getMethod("getCardType");
            Method getCardNumMethod = c.getMethod("getCardNum");
            getCardNumMethod.setAccessible(true);
            // A null service result skips the copy and falls through to the final return of null.
            if (null != result) {
                String cardType = String.valueOf(getCardTypeMethod.invoke(result));
                // The card type crosses the class-loader boundary by name. If the service value
                // prints as X, the local CardTypeEnum must have a constant named X, or valueOf
                // throws IllegalArgumentException, which the general Exception branch prints
                // before null is returned.
                scr.setCardType(CardTypeEnum.valueOf(String.valueOf(getCardTypeMethod.invoke(result))));
                scr.setCardNum((byte[]) getCardNumMethod.invoke(result));
                return scr;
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
        } catch (Exception e) {
            // This catch-all covers every other runtime failure, such as ClassCastException or
            // IllegalArgumentException, so this method reports failure only through a null return.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the raw bytes from the service with no conversion, and null after any handled
     * failure.
     */
    synchronized public byte[] selectCardSuperSim() {
        try {
            Method method = clazz.getMethod("selectCardSuperSim");
            return (byte[]) method.invoke(owner);
        }catch (IllegalAccessException e) {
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
     * Copies the result the same way as selectCard(). This method has no general Exception branch,
     * though, so an IllegalArgumentException from CardTypeEnum.valueOf reaches the caller instead
     * of becoming null.
     */
    @Deprecated
    synchronized public SelectCardReturn selectCardUID() {
        try {
            SelectCardReturn scr = new SelectCardReturn();
            Method method = clazz.getMethod("selectCardUID");
            method.setAccessible(true);
            Object result = method.invoke(owner);

            Class c = mContext.getClassLoader().loadClass("com.telpo.nfc.SelectCardReturn");
            Method getCardTypeMethod = c.getMethod("getCardType");
            Method getCardNumMethod = c.getMethod("getCardNum");
            getCardNumMethod.setAccessible(true);
            if (null != result) {
                // Calls getCardType once and maps it by name into the local CardTypeEnum. The name
                // must match a local constant exactly.
                scr.setCardType(CardTypeEnum.valueOf(String.valueOf(getCardTypeMethod.invoke(result))));
                scr.setCardNum((byte[]) getCardNumMethod.invoke(result));
                return scr;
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

    /**
     * The apdu array and len are passed through together without checking that they agree. The
     * response bytes come back as is, or null on failure.
     */
    synchronized public byte[] sendAPDU(byte[] apdu, int len) {
        try {
            Method method = clazz.getMethod("sendAPDU", byte[].class,int.class);
            return (byte[]) method.invoke(owner,apdu, len);
        }catch (IllegalAccessException e) {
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
     * Forwards the flag to the service instance. It affects the shared owner, so later calls from
     * any thread see it.
     */
    synchronized public void setLogShow(boolean show) {
        try {
            Method method = clazz.getMethod("setLogShow", boolean.class);
            method.invoke(owner, show);
        }catch (IllegalAccessException e) {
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
     * Conversion is done by the service implementation, not locally. Null means the call failed.
     */
    synchronized public byte[] toBytes(String str) {
        try {
            Method method = clazz.getMethod("toBytes", String.class);
            return (byte[]) method.invoke(owner, str);
        }catch (IllegalAccessException e) {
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
     * Also delegated to the service. A failure gives null, not an empty string.
     */
    synchronized public String toHexString(byte[] bytes) {
        try {
            Method method = clazz.getMethod("toHexString", byte[].class);
            return (String) method.invoke(owner, bytes);
        }catch (IllegalAccessException e) {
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
     * Overload resolved by the exact parameter types (String, int). It reaches the service's
     * port-and-baud form, not the no-argument one.
     */
    synchronized public void initSerial(String sPort, int iBaudRate) {
        try {
            Method method = clazz.getMethod("initSerial", String.class,int.class);
            method.invoke(owner, sPort,iBaudRate);
        }catch (IllegalAccessException e) {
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
     * Not synchronized and returns nothing. The result is delivered through the callback, so a
     * failure shows only as a printed trace, or as trowNoClassJar on a NullPointerException.
     */
    public void selectCard(INfcReceiveCallback nfcReceiveCallback){
        try {
            // The service's callback interface has to be loaded through the service class loader,
            // so that getMethod and the proxy use the same type as the service's selectCard
            // parameter.
            Class cTemp = mContext.getClassLoader().loadClass("com.telpo.nfc.INfcReceiveCallback");
            Method method = clazz.getMethod("selectCard",cTemp);
            // the service only accepts its own callback interface, so the local callback is wrapped in a proxy
            INfcReceiveCallBackHandler handler=new INfcReceiveCallBackHandler(nfcReceiveCallback);
            // The proxy is defined in the service class loader and implements only cTemp. Every
            // call the service makes on it goes to the handler, which holds the local callback.
            Object result= Proxy.newProxyInstance(mContext.getClassLoader(),new Class[]{cTemp},handler);
            // The return value of the service's selectCard is ignored.
            method.invoke(owner,result);
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            // A null mContext or clazz ends here, as in the constructor, through
            // DelimitedJoiner.trowNoClassJar rather than a printed NoClassObjectsException.
            DelimitedJoiner.trowNoClassJar();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
