/*
 * Wraps a memory-card reader behind one API that runs in one of two modes, chosen once in the
 * constructor. When the service package is reported installed and the persist.icsdk.type property
 * is not "1", the constructor loads a reader class from that package and instantiates it into the
 * inherited owner field. Each method then calls the same-named method on owner by reflection.
 * Otherwise the constructor creates a local ICCardReader on slot 0, and the methods that have a
 * local branch call it directly. Every public method is synchronized on the instance, so calls on
 * one reader run one at a time.
 */
package com.common.apiutil.reader;

import helper.DelimitedJoiner;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.common.apiutil.CommonException;
import com.common.apiutil.NoClassObjectsException;
import com.common.apiutil.util.SystemUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.InvalidParameterException;

public class SLE4442Reader2 extends CardReader2{

    public SLE4442Reader2(Context context) {
        SystemUtil.releaseReflectionLimit();
		// The service route is taken only when both conditions hold. Any other case, including the
		// property set to "1", builds the local reader instead.
		if (SystemUtil.isInstallServiceApk() && !SystemUtil.getProperty("persist.icsdk.type", "").equals("1")) {
            try {
                Context vContext = null;
                // The service package must be a system app. If its FLAG_SYSTEM bit is clear, the
                // code throws NameNotFoundException itself, so the case is handled exactly like a
                // missing package: the trace is printed and clazz and owner are not assigned.
                if ((context.getPackageManager().getApplicationInfo("com.common.service", 0).flags
                        & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    throw new PackageManager.NameNotFoundException("com.common.service");
                }
                // CONTEXT_INCLUDE_CODE lets the package context's class loader load that package's
                // classes, which the loadClass call below depends on.
                vContext = context.createPackageContext("com.common.service", Context.CONTEXT_INCLUDE_CODE
                        | Context.CONTEXT_IGNORE_SECURITY);
                ClassLoader cLoader = vContext.getClassLoader();
                clazz = cLoader.loadClass("com.telpo.tps550.api.reader.SLE4442Reader2");
                // Chooses the declared constructor with exactly one parameter, because it is
                // invoked with only the caller's context.
                Constructor[] constructors = clazz.getDeclaredConstructors();
                Constructor constructor = null;
                for (int i = 0; i < constructors.length; i++) {
                    constructor = constructors[i];
                    if (constructor.getGenericParameterTypes().length == 1) {
                        break;
                    }
                }
                owner = constructor.newInstance(context);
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
            } catch (NullPointerException e) {
                // A NullPointerException raised anywhere in the setup, for example from a null
                // context, goes to DelimitedJoiner.warn instead of a stack trace. As in every
                // catch here, no local reader is created on this route.
                DelimitedJoiner.warn();
            }
        }else {
            // In local mode this class fixes slot 0 for all local calls.
            icCardReader = new ICCardReader(context);
            mSlot = 0;
        }
    }

    /**
     * Turns a failure raised inside the service object into an exception of this API. If hasCause
     * finds an InvalidParameterException or NullPointerException in e, a new exception of that
     * type is thrown, without the original message or cause. Otherwise a CommonException trace is
     * printed and the method returns normally, so the caller returns its default value.
     */
    private void throwException(InvocationTargetException e) throws InvalidParameterException, NullPointerException {
        if(DelimitedJoiner.hasCause(e,"InvalidParameterException")){
            throw new InvalidParameterException();
        } else if (DelimitedJoiner.hasCause(e,"NullPointerException")) {
            throw new NullPointerException();
        } else {
            new CommonException().printStackTrace();
        }
    }


    /**
     * Has no local branch, so it always goes through the service object. If clazz or owner is
     * null, the NullPointerException from getMethod or invoke is caught and null is returned.
     * Service-side exceptions are only printed, not mapped through throwException.
     */
    public synchronized byte[] getUserCode() {
        Object obj = null;
        try {
            obj = clazz.getMethod("getUserCode").invoke(owner);
            return (byte[])obj;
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

    @Override
    public synchronized boolean open() {
        // In local mode the reader is opened with the fixed first argument 2 on mSlot, and a
        // CommonException becomes false. In service mode the inherited open is used.
        if (icCardReader!=null){
            try {
                icCardReader.open(2, mSlot);
                return true;
            } catch (CommonException e) {
                e.printStackTrace();
                return false;
            }
        }
        return super.open();
    }

    public synchronized boolean pscModify(byte[] psc) throws InvalidParameterException, NullPointerException {
        if (icCardReader != null) {
            // Local success means updatePsc returned 0. Any other code gives false.
            return icCardReader.updatePsc(mSlot, psc) == 0 ;
        }
        boolean bPscModify = false;
        Object obj = null;
        try {
            obj = clazz.getMethod("pscModify",new Class[]{
                    byte[].class
            }).invoke(owner,psc);
            // A null result from the service makes this unboxing throw NullPointerException. The
            // last catch handles it and false is returned.
            bPscModify = (Boolean)obj;
            return bPscModify;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }catch (InvocationTargetException e) {
            // An exception thrown by throwException leaves the method from inside this catch
            // block, so the later NullPointerException catch does not intercept it.
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return bPscModify;
    }

    public synchronized boolean pscVerify(byte[] psc) throws InvalidParameterException, NullPointerException {
        if (icCardReader != null) {
            // Mirrors pscModify, using verifyPsc on the local reader. Only a 0 return counts as
            // verified.
            return icCardReader.verifyPsc(mSlot, psc) == 0 ;
        }
        boolean bPscVerify = false;
        Object obj = null;
        try {
            obj = clazz.getMethod("pscVerify",new Class[]{
                    byte[].class
            }).invoke(owner,psc);
            bPscVerify = (Boolean)obj;
            return bPscVerify;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return bPscVerify;
    }


    public synchronized byte[] readMainMemory(int addr, int len) {

        if (icCardReader != null) {
            // Both buffers are sized by len, so len must be non-negative. For example, addr 32 and
            // len 16 return a new 16-byte array when readmMinMemory returns 0, and null for any
            // other code. The status values are discarded.
            byte[] data = new byte[len];
            int[] status= new int[len];
            if (icCardReader.readmMinMemory(mSlot, addr, len, data, status) == 0) {

                return data;
            }
            return null;
        }
        Object obj = null;
        try {
            // addr and len are autoboxed to match the (int, int) signature. Service-side
            // exceptions are printed, not rethrown.
            obj = clazz.getMethod("readMainMemory",new Class[]{
                    int.class,
                    int.class
            }).invoke(owner,addr,len);
            return (byte[])obj;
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
     * Like getUserCode, this works only in service mode and returns null on any failure.
     */
    public synchronized byte[] readProtectionMemory() {
        Object obj = null;
        try {
            obj = clazz.getMethod("readProtectionMemory").invoke(owner);
            return (byte[])obj;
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

    public synchronized boolean updateMainMemory(int addr, byte[] data) throws InvalidParameterException, NullPointerException {

        if (icCardReader != null) {
            // Writes the whole array, passing data.length as the count, so null data throws
            // NullPointerException before any write. A 0 return means success.
            return icCardReader.writeMainMemory(mSlot, addr, data, data.length) == 0;
        }
        boolean bUpdate = false;
        Object obj = null;
        try {
            obj = clazz.getMethod("updateMainMemory",new Class[]{
                    int.class,
                    byte[].class
            }).invoke(owner,addr,data);
            bUpdate = (Boolean)obj;
            return bUpdate;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // Mapped failures propagate to the caller. Unmapped ones leave bUpdate false.
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return bUpdate;
    }

}
