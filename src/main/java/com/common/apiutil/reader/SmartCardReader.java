/*
 * Exposes a contact smart card and PSAM reader API whose calls go either to a local ICCardReader
 * or, by reflection, to a reader class loaded from a system-installed service package. The
 * constructors choose the route. The two-argument constructor uses the service only when it is
 * installed, the persist.icsdk.type property is not "1" and the internal model is not the excluded
 * one; otherwise it builds a local reader for the given slot. The two deprecated constructors may
 * create the local reader and still attempt the service load afterwards. Every operation tests
 * icCardReader first, so a local reader, once created, is always used. Service failures are
 * printed and mapped to -1 or null, or rethrown through throwException.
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

public class SmartCardReader extends CardReader {

    /**
     * Protocol codes described by getProtocol. A -1 from getProtocol signals a failed query and
     * cannot be confused with these three values.
     */
    public static final int PROTOCOL_T0 = 0;
    public static final int PROTOCOL_T1 = 1;
    public static final int PROTOCOL_NA = 2;

    /**
     * Slot numbers for the slot parameters of the constructors and overloads. SLOT_ICC is 0, and
     * the PSAM slots are numbered 1 to 8.
     */
    public static final int SLOT_ICC = 0;
    public static final int SLOT_PSAM1 = 1;
    public static final int SLOT_PSAM2 = 2;
    public static final int SLOT_PSAM3 = 3;
    public static final int SLOT_PSAM4 = 4;
    public static final int SLOT_PSAM5 = 5;
    public static final int SLOT_PSAM6 = 6;
    public static final int SLOT_PSAM7 = 7;
    public static final int SLOT_PSAM8 = 8;


    /**
     * Construct object for SmartCardReader
     * @param context Application's context
     */
    @Deprecated
    public SmartCardReader(Context context) {
        super();
        SystemUtil.releaseReflectionLimit();

		// Unlike the two-argument constructor, this one creates the local reader on slot 0 when
		// the service is absent or the property is "1", and then attempts the service load anyway.
		// Because every method checks icCardReader first, the local reader takes precedence
		// whenever it was created.
		if (!SystemUtil.isInstallServiceApk()
                || SystemUtil.getProperty("persist.icsdk.type", "").equals("1")) {
            icCardReader = new ICCardReader(context);
            mSlot = 0;
        }

        try {
            Context vContext = null;
            // A service package without FLAG_SYSTEM is treated as missing by throwing
            // NameNotFoundException. The catch below only prints it.
            if ((context.getPackageManager().getApplicationInfo("com.common.service", 0).flags
                    & ApplicationInfo.FLAG_SYSTEM) == 0) {
                throw new PackageManager.NameNotFoundException("com.common.service");
            }
            vContext = context.createPackageContext("com.common.service", Context.CONTEXT_INCLUDE_CODE
                    | Context.CONTEXT_IGNORE_SECURITY);
            ClassLoader cLoader = vContext.getClassLoader();
            clazz = cLoader.loadClass("com.telpo.tps550.api.reader.SmartCardReader");
            // Takes the constructor with exactly one parameter, matching the single context
            // argument passed at construction.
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
            // A NullPointerException during setup is reported through DelimitedJoiner.warn rather
            // than printed.
            DelimitedJoiner.warn();
        }
    }

    /**
     * Constructor
     * @param context	Application's context
     * @param slot	Intelligent Card Slot.
     */
    public SmartCardReader(Context context, int slot) {
        super();
        SystemUtil.releaseReflectionLimit();
		// The service route needs all three conditions: service installed, property not "1", and
		// getInternalModel not equal to the excluded model string. If any of them fails, the local
		// reader keeps the caller's slot; for example, SLOT_PSAM1 gives mSlot 1.
		if (SystemUtil.isInstallServiceApk()
                && !SystemUtil.getProperty("persist.icsdk.type", "").equals("1")
                && !SystemUtil.getInternalModel().equals("S104")) {
            try {
                Context vContext = null;
                if ((context.getPackageManager().getApplicationInfo("com.common.service", 0).flags
                        & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    throw new PackageManager.NameNotFoundException("com.common.service");
                }
                vContext = context.createPackageContext("com.common.service", Context.CONTEXT_INCLUDE_CODE
                        | Context.CONTEXT_IGNORE_SECURITY);
                ClassLoader cLoader = vContext.getClassLoader();
                clazz = cLoader.loadClass("com.telpo.tps550.api.reader.SmartCardReader");
                Constructor[] constructors = clazz.getDeclaredConstructors();
                Constructor constructor = null;
                for (int i = 0; i < constructors.length; i++) {
                    constructor = constructors[i];
                    // Matches the two-parameter constructor, because it is invoked with (context,
                    // slot).
                    if (constructor.getGenericParameterTypes().length == 2) {
                        break;
                    }
                }

                // This constructor has no NullPointerException catch. One raised during setup, for
                // example by a null context, propagates to the caller.
                owner = constructor.newInstance(context,slot);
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
        } else {
            icCardReader = new ICCardReader(context);
            mSlot = slot;
        }
    }

    /**
     * Rethrows only InvalidParameterException or NullPointerException, each as a new exception
     * without the original cause. Any other service failure prints a CommonException trace and
     * returns, so the caller falls back to its default result.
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
     * Constructor
     * @param context	Application's context.
     * @param slot	Intelligent Card Slot.
     * @param readtimes	passed on to the service's reader.
     */
    @Deprecated
    public SmartCardReader(Context context, int slot, int readtimes) {
        SystemUtil.releaseReflectionLimit();
        // Same pattern as the one-argument deprecated constructor. The local reader gets the
        // caller's slot when the service is unavailable, and the service load is still attempted.
        if (!SystemUtil.isInstallServiceApk() || SystemUtil.getProperty("persist.icsdk.type", "").equals("1")) {
            icCardReader = new ICCardReader(context);
            mSlot = slot;
        }

        try {
            Context vContext = null;
            if ((context.getPackageManager().getApplicationInfo("com.common.service", 0).flags
                    & ApplicationInfo.FLAG_SYSTEM) == 0) {
                throw new PackageManager.NameNotFoundException("com.common.service");
            }
            vContext = context.createPackageContext("com.common.service", Context.CONTEXT_INCLUDE_CODE
                    | Context.CONTEXT_IGNORE_SECURITY);
            ClassLoader cLoader = vContext.getClassLoader();
            clazz = cLoader.loadClass("com.telpo.tps550.api.reader.SmartCardReader");
            Constructor[] constructors = clazz.getDeclaredConstructors();
            Constructor constructor = null;
            for (int i = 0; i < constructors.length; i++) {
                constructor = constructors[i];
                // Matches the three-parameter constructor, which receives context, slot and
                // readtimes unchanged. As in the two-argument constructor, NullPointerException is
                // not caught here.
                if (constructor.getGenericParameterTypes().length == 3) {
                    break;
                }
            }

            owner = constructor.newInstance(context,slot,readtimes);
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

    /**
     * Get Protocol
     * @return
     * 			PROTOCOL_T0 = 0,
     *
     * 			PROTOCOL_T1 = 1,
     *
     * 			PROTOCOL_NA = 2
     */
    public synchronized int getProtocol() {

        if (icCardReader!= null) {
            try {
                // Local mode queries the slot fixed at construction. A CommonException becomes -1,
                // the same value returned for any reflective failure.
                return icCardReader.getProtocol(mSlot);
            } catch (CommonException e) {
                e.printStackTrace();
                return -1;
            }
        }
        int protocol = -1;
        Object obj = null;
        try {
            obj = clazz.getMethod("getProtocol").invoke(owner);
            // A null service result makes this unboxing throw NullPointerException. The last catch
            // handles it, and -1 is returned.
            protocol = (Integer)obj;
            return protocol;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return protocol;
    }

    /**
     * Set Mode
     * @param slot
     * @param mode
     * @return
     */
    public synchronized int set_mode(int slot, int mode) {

        // Uses the slot argument on both routes rather than mSlot. A CommonException and every
        // reflective failure give -1.
        if (icCardReader!= null) {
            try {
                return icCardReader.set_mode(slot, mode);
            } catch (CommonException e) {
                e.printStackTrace();
                return -1;
            }
        }

        int retMode = -1;
        Object obj = null;
        try {
            obj = clazz.getMethod("set_mode",new Class[]{
                    int.class,
                    int.class
            }).invoke(owner,slot,mode);
            retMode = (Integer)obj;
            return retMode;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return retMode;
    }

    /**
     * Set Protocol Parameter Selection.
     * @param slot Card Slot
     * @param ppsh PPSH Value
     * @return result of the reader, -1 on error
     */
    public synchronized int set_pps(int slot, int ppsh) {
        if (icCardReader != null) {
            // Unlike set_mode, the local call has no CommonException handling, and its return
            // value is passed through unchanged.
            return icCardReader.set_pps(slot, ppsh);
        }

        int ret = -1;
        Object obj = null;
        try {
            // The service path returns -1 when the call fails or its result is null, since a null
            // Integer fails to unbox and is caught below.
            obj = clazz.getMethod("set_pps",new Class[]{
                    int.class,
                    int.class
            }).invoke(owner,slot,ppsh);
            ret = (Integer)obj;
            return ret;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return ret;
    }

    /**
     * <p>This Method allows communication between card reader and terminal. </p>
     * 
     * <p>User Should Pass APDU Command As Method Parameter. It returns an array of byte
     * containing either Failure Code or Success Code. User should look for appropriate
     * Code in database/documentation supplied by card manufacturer to interpret the
     * result.</p>
     * @param data APDU protocol
     * @return data returned by card reader
     * @throws NullPointerException
     */
    public synchronized byte[] transmit(byte[] data) throws NullPointerException {

        if (icCardReader!= null) {
            try {
                // Sends the whole APDU on mSlot with data.length as its length, so null data
                // throws NullPointerException from this method. A CommonException gives null.
                return icCardReader.transmit(mSlot, data, data.length);
            } catch (CommonException e) {
                e.printStackTrace();
            }
            return null;
        }

        byte[] buf = null;
        Object obj = null;
        try {
            obj = clazz.getMethod("transmit",new Class[]{
                    byte[].class
            }).invoke(owner,new Object[]{data});
            buf = (byte[])obj;
            return buf;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // Service-side InvalidParameterException or NullPointerException is rethrown to the
            // caller. Other failures leave buf null.
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return buf;
    }

    /**
     * <p>This Method allows communication between card reader and terminal. </p>
     *
     * <p>User Should Pass APDU Command As Method Parameter. It returns an array of byte 
     * containing either Failure Code or Success Code. User should look for appropriate 
     * Code in database/documentation supplied by card manufacturer to interpret the 
     * result.</p>
     * @param data This varienble has an array of byte containing contact protocol
     * @param slot specifies the index of slot(SLOT_ICC,SAM1,SAM2,SAM3...)
     * @return data returned by card reader
     * @throws NullPointerException
     */

    @Deprecated
    public synchronized byte[] transmit(byte[] data, int slot) throws NullPointerException {

        if (icCardReader!= null) {
            try {
                // On the local path the slot argument is used, not the slot fixed at
                // construction.
                return icCardReader.transmit(slot, data, data.length);
            } catch (CommonException e) {
                e.printStackTrace();
            }
            return null;
        }
        byte[] buf = null;
        Object obj = null;
        try {
            // Looks up the (byte[], int) overload on the service class, which is separate from the
            // one-argument transmit. If that overload is absent, the NoSuchMethodException is
            // printed and null is returned.
            obj = clazz.getMethod("transmit",new Class[]{
                    byte[].class,
                    int.class
            }).invoke(owner,data,slot);
            buf = (byte[])obj;
            return buf;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            throwException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return buf;
    }

    /**
     * This overload uses the local reader with the slot argument when it exists, and the service
     * class otherwise.
     */
    @Deprecated
    public synchronized int getProtocol(int slot) {
        if (icCardReader!= null) {
            try {
                // Returns -1 on a CommonException, matching the no-argument getProtocol.
                return icCardReader.getProtocol(slot);
            } catch (CommonException e) {
                e.printStackTrace();
                return -1;
            }
        }
        int protocol = -1;
        Object obj = null;
        try {
            // Calls the getProtocol(int) overload on the service object. A missing overload, a
            // null result or a missing owner all end with -1.
            obj = clazz.getMethod("getProtocol",new Class[]{
                    int.class
            }).invoke(owner,slot);
            protocol = (Integer)obj;
            return protocol;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        }
        return protocol;
    }


}
