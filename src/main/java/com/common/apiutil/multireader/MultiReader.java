/*
 * Gives one card-reader API that runs either on a local USB reader object or on a reader class
 * loaded from a separately installed system service package. The constructor picks the mode once.
 * Without the service apk it creates a T2OUSBReader. Otherwise it loads the service's MultiReader
 * class through a package context and builds an instance of it. All public methods except
 * moduleUpdate test t2OUSBReader first, then either delegate straight to it or invoke the
 * same-named service method on owner by reflection, turning caught reflection failures into
 * printed traces and false or null. All methods except openReader are synchronized on this
 * instance, so calls on one MultiReader run one at a time.
 */
package com.common.apiutil.multireader;

import log.Logger;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.common.apiutil.NoClassObjectsException;
import com.common.apiutil.idcard.T2OUSBReader;
import com.common.apiutil.util.SystemUtil;
import com.common.callback.IMultiReaderUpdateCallBack;
import com.common.callback.IMultiReaderUpdateCallBackHandler;
import com.common.entity.CardTypeMsg;
import com.common.entity.IdentityMsg;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;

public class MultiReader {

    /**
     * In service mode, once createPackageContext succeeds, this holds the service package's
     * context. Its class loader is what the reflective methods use to find the service's
     * IdentityMsg and callback classes. Otherwise it keeps the caller's context.
     */
    private Context mContext;
    /**
     * Non-null only when the service apk is not installed. Every method except moduleUpdate
     * branches on this, and the constructor is the only place it is set, so in service mode it
     * stays null for the object's whole life.
     */
    private T2OUSBReader t2OUSBReader = null;
    /**
     * clazz and owner belong to each instance, so constructing a new MultiReader in service mode
     * leaves the object that earlier instances call untouched. If loading fails, they stay null.
     */
    private Class clazz;
    private Object owner;

    /**
     * The mode is chosen once for the lifetime of the object. In service mode a failure at any
     * step leaves clazz, owner or both null; the code does not fall back to the USB reader. Later
     * reader calls on this instance then return their failure values.
     */
    public MultiReader(Context context)
    {
        // Runs before the mode check, so it applies in both modes.
        SystemUtil.releaseReflectionLimit();
        mContext = context;
        // Direct mode: the service package is absent, so a local USB reader is created and clazz
        // and owner stay null.
        if(!SystemUtil.isInstallServiceApk()) {
            t2OUSBReader = new T2OUSBReader();
        } else {
            try {
                // The service package is used only if it is installed as a system app. A
                // non-system install is turned into NameNotFoundException so it takes the same
                // path as a missing package: clazz stays null and mContext stays the caller's
                // context.
                if ((context.getPackageManager().getApplicationInfo("com.common.service", 0).flags
                        & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    throw new PackageManager.NameNotFoundException("com.common.service");
                }
                // CONTEXT_INCLUDE_CODE gives the returned context a class loader that can load the
                // service's own classes, which loadClass below needs; without it the lookup would
                // end in ClassNotFoundException.
                mContext = context.createPackageContext("com.common.service",
                        Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                clazz = mContext.getClassLoader().loadClass("com.common.service.multireader.MultiReader");
                // Constructors are chosen by parameter count only, not by parameter type.
                Constructor[] cons = clazz.getDeclaredConstructors();
                Constructor c = null;
                // The loop stops at the first constructor with exactly one parameter. If none has
                // one, c is left at the last constructor examined. If the class declares none, c
                // stays null and the newInstance call ends in the NullPointerException branch.
                for (int i = 0; i < cons.length; i++) {
                    c = cons[i];
                    Type[] tp = c.getGenericParameterTypes();
                    int length = tp.length;
                    if (length == 1) {
                        break;
                    }
                }
                // The caller's context is passed here, not the package context created above. Any
                // failure is only printed and the object is still constructed. owner stays null,
                // and later calls end in their failure values.
                owner = c.newInstance(context);
            } catch (PackageManager.NameNotFoundException e) {
                // Reached both for a missing package and for the non-system case thrown above.
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                // Reached, for example, when no constructor was found. Unlike the other failures,
                // it is logged through Logger rather than printed as a stack trace.
                Logger.w();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This function is use to add sub command.
     * @param Cmd
     * @param wrData
     * @return
     */
    public synchronized boolean addSubCommand(int Cmd, String wrData) {
        // Sends the command number and data string to whichever reader is active. In service mode
        // the result is the service method's boolean. Any caught reflection failure yields false,
        // so false does not tell a rejected command from an unreachable service.
        boolean ret;
        if(t2OUSBReader != null)
            return t2OUSBReader.addSubCommand(Cmd, wrData);
        else {
            try {
                // getMethod looks up a public method by exact name and parameter types. If clazz
                // is null because loading failed, this line throws NullPointerException, which is
                // reported as NoClassObjectsException.
                Method method = clazz.getMethod("addSubCommand", int.class, String.class);
                // The cast unboxes the returned Boolean, so a null return from the service would
                // also throw NullPointerException and end as false.
                ret = (boolean) method.invoke(owner, Cmd, wrData);
                return ret;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                // Covers a null clazz from a failed constructor, and also a null owner, because
                // Method.invoke throws NullPointerException when given a null target for an
                // instance method.
                new NoClassObjectsException().printStackTrace();
            }
            return false;
        }
    }

    /**
     * check if having ID Card
     *
     * @param readImage
     *
     * @return IdentityMsg Object <br><br>if null, no found ID or error. <br>
     *
     * @see com.common.entity.IdentityMsg
     */
    public synchronized IdentityMsg checkIDCard(boolean readImage){
        // Direct mode returns the USB reader's own IdentityMsg. Service mode builds a fresh local
        // IdentityMsg and fills it from the service's result object.
        if(t2OUSBReader != null)
            return t2OUSBReader.checkIDCard(readImage);
        else {
            try {

                // Created before the call so it can be filled once the service answers; it is
                // discarded when obj is null.
                IdentityMsg identityMsg = new IdentityMsg();
                Method method = clazz.getMethod("checkIDCard", boolean.class);
                // setAccessible lets the following invoke skip Java's access check on this method.
                method.setAccessible(true);
                // obj is an instance of the service's own IdentityMsg class, a different class
                // from com.common.entity.IdentityMsg. It cannot be cast, so it is read through its
                // getters instead.
                Object obj = method.invoke(owner, readImage);

                // Loaded through mContext so the name resolves to the same class object the
                // service returned; the getters below must come from that class to be invoked on
                // obj.
                Class identityMsg_class = mContext.getClassLoader().loadClass("com.telpo.tps550.api.idcard.IdentityMsg");
                // A null obj means the service returned no record. The method then falls through
                // to return null, as its documentation states.
                if(identityMsg_class != null && obj != null) {
                    // 得到返回结果
                    Method getName = identityMsg_class.getMethod("getName");
                    Method getSex = identityMsg_class.getMethod("getSex");
                    Method getNation = identityMsg_class.getMethod("getNation");
                    Method getBorn = identityMsg_class.getMethod("getBorn");
                    Method getAddress = identityMsg_class.getMethod("getAddress");
                    Method getApartment = identityMsg_class.getMethod("getApartment");
                    Method getPeriod = identityMsg_class.getMethod("getPeriod");
                    Method getNo = identityMsg_class.getMethod("getNo");
                    Method getHead_photo = identityMsg_class.getMethod("getHead_photo");
                    Method getCountry = identityMsg_class.getMethod("getCountry");
                    Method getCn_name = identityMsg_class.getMethod("getCn_name");
                    Method getIdcard_version = identityMsg_class.getMethod("getIdcard_version");
                    Method getCard_type = identityMsg_class.getMethod("getCard_type");
                    Method getReserve = identityMsg_class.getMethod("getReserve");
                    Method getPassNum = identityMsg_class.getMethod("getPassNum");
                    Method getIssuesNum = identityMsg_class.getMethod("getIssuesNum");
                    Method getCardSignal = identityMsg_class.getMethod("getCardSignal");

                    // Each of the 17 fields is copied by name from the service object. A missing
                    // getter on the service side makes getMethod above throw
                    // NoSuchMethodException, so the whole result becomes null rather than a partly
                    // filled object.
                    identityMsg.setName((String) getName.invoke(obj));
                    identityMsg.setSex((String) getSex.invoke(obj));
                    identityMsg.setNation((String) getNation.invoke(obj));
                    identityMsg.setBorn((String) getBorn.invoke(obj));
                    identityMsg.setAddress((String) getAddress.invoke(obj));
                    identityMsg.setApartment((String) getApartment.invoke(obj));
                    identityMsg.setPeriod((String) getPeriod.invoke(obj));
                    identityMsg.setNo((String) getNo.invoke(obj));
                    // The photo is passed on as the same array object the getter returned, still
                    // encoded; decodeIDImage turns such bytes into a Bitmap.
                    identityMsg.setHead_photo((byte[]) getHead_photo.invoke(obj));
                    identityMsg.setCountry((String) getCountry.invoke(obj));
                    identityMsg.setCn_name((String) getCn_name.invoke(obj));
                    identityMsg.setIdcard_version((String) getIdcard_version.invoke(obj));
                    identityMsg.setCard_type((String) getCard_type.invoke(obj));
                    identityMsg.setReserve((String) getReserve.invoke(obj));
                    identityMsg.setPassNum((String) getPassNum.invoke(obj));
                    identityMsg.setIssuesNum((String) getIssuesNum.invoke(obj));
                    identityMsg.setCardSignal((String) getCardSignal.invoke(obj));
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
            // Reached both when no record came back and after any caught failure, so the return
            // value alone cannot tell these apart.
            return null;
        }
    }

    /**
     * close id card reader
     */
    public synchronized void closeReader(){
        // Nothing is returned, so failures in service mode show only as printed stack traces.
        // Closing changes none of this object's fields, so the mode and owner stay as they were.
        if(t2OUSBReader != null)
            t2OUSBReader.closeReader();
        else {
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
     * This function is use to decode the id card photo data.
     * @param data photo data
     * @return bmp obj, null if failed
     */
    public synchronized Bitmap decodeIDImage(byte[] data){
        // data is passed through untouched; the decoding happens in the active reader. In service
        // mode the service's Bitmap is returned as is, and null on any caught failure.
        Bitmap ret;
        if(t2OUSBReader != null)
            return t2OUSBReader.decodeIDImage(data);
        else {
            try {
                Method method = clazz.getMethod("decodeIDImage", byte[].class);
                ret = (Bitmap) method.invoke(owner, data);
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
            return null;
        }
    }

    /**
     * Find id card.
     *
     * @return true if found, else false.
     */
    public synchronized boolean findIDCard() {
        // Returns false both when no card is present and when the service call could not be made.
        boolean ret;
        if (t2OUSBReader != null) {
            return t2OUSBReader.findIDCard();
        } else {
            try {
                Method method = clazz.getMethod("findIDCard");
                ret = (boolean) method.invoke(owner);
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
            return false;
        }
    }

	/**
	 * get fingerprint info
	 *
	 * @param identityMsg use the one check id card had returned.
	 *
	 * @return fingerprint data, null if failed.
	 */
	public synchronized byte[] getIDFinger(IdentityMsg identityMsg) {
        // The service method takes its own IdentityMsg type, so the caller's record is rebuilt as
        // an instance of that class before the call. The fingerprint bytes the service returns are
        // handed back unchanged.
        byte[] ret;

        if (t2OUSBReader != null) {
            return t2OUSBReader.getIDFinger(identityMsg);
        } else {
            try {
                Class identityMsg_class = mContext.getClassLoader().loadClass("com.telpo.tps550.api.idcard.IdentityMsg");
                Method method = clazz.getMethod("getIDFinger", identityMsg_class);
                // newInstance needs an accessible no-argument constructor on the service class;
                // otherwise InstantiationException or IllegalAccessException ends the call with
                // null.
                Object identityMsg_obj = identityMsg_class.newInstance();

                Method setName = identityMsg_class.getMethod("setName", String.class);
                Method setSex = identityMsg_class.getMethod("setSex", String.class);
                Method setNation = identityMsg_class.getMethod("setNation", String.class);
                Method setBorn = identityMsg_class.getMethod("setBorn", String.class);
                Method setAddress = identityMsg_class.getMethod("setAddress", String.class);
                Method setApartment = identityMsg_class.getMethod("setApartment", String.class);
                Method setPeriod = identityMsg_class.getMethod("setPeriod", String.class);
                Method setNo = identityMsg_class.getMethod("setNo", String.class);
                Method setHead_photo = identityMsg_class.getMethod("setHead_photo", byte[].class);
                Method setCountry = identityMsg_class.getMethod("setCountry", String.class);
                Method setCn_name = identityMsg_class.getMethod("setCn_name", String.class);
                Method setIdcard_version = identityMsg_class.getMethod("setIdcard_version", String.class);
                Method setCard_type = identityMsg_class.getMethod("setCard_type", String.class);
                Method setReserve = identityMsg_class.getMethod("setReserve", String.class);
                Method setPassNum = identityMsg_class.getMethod("setPassNum", String.class);
                Method setIssuesNum = identityMsg_class.getMethod("setIssuesNum", String.class);
                Method setCardSignal = identityMsg_class.getMethod("setCardSignal", String.class);

                // If identityMsg is null, this first getter throws NullPointerException, which is
                // reported as NoClassObjectsException and yields null. Fields the caller left null
                // are copied as null.
                setName.invoke(identityMsg_obj, identityMsg.getName());
                setSex.invoke(identityMsg_obj, identityMsg.getSex());
                setNation.invoke(identityMsg_obj, identityMsg.getNation());
                setBorn.invoke(identityMsg_obj, identityMsg.getBorn());
                setAddress.invoke(identityMsg_obj, identityMsg.getAddress());
                setApartment.invoke(identityMsg_obj, identityMsg.getApartment());
                setPeriod.invoke(identityMsg_obj, identityMsg.getPeriod());
                setNo.invoke(identityMsg_obj, identityMsg.getNo());
                setHead_photo.invoke(identityMsg_obj, identityMsg.getHead_photo());
                setCountry.invoke(identityMsg_obj, identityMsg.getCountry());
                setCn_name.invoke(identityMsg_obj, identityMsg.getCn_name());
                setIdcard_version.invoke(identityMsg_obj, identityMsg.getIdcard_version());
                setCard_type.invoke(identityMsg_obj, identityMsg.getCard_type());
                setReserve.invoke(identityMsg_obj, identityMsg.getReserve());
                setPassNum.invoke(identityMsg_obj, identityMsg.getPassNum());
                setIssuesNum.invoke(identityMsg_obj, identityMsg.getIssuesNum());
                setCardSignal.invoke(identityMsg_obj, identityMsg.getCardSignal());

                // Only here is the service reader itself called; everything above just builds its
                // argument.
                ret = (byte[]) method.invoke(owner, identityMsg_obj);
                return ret;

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
		// Any caught failure gives null, the same value the documentation gives for a failed read.
		return null;
	}
	}

	/**
	 * get photo info
	 *
	 * @param identityMsg use the one check id card had returned.
	 *
	 * @see #checkIDCard(boolean)
	 *
	 * @return photo data, null if failed.
	 */
	public synchronized byte[] getIDImage(IdentityMsg identityMsg) {
        // Uses the same field-by-field conversion as getIDFinger but calls the service's
        // getIDImage. The two copy blocks list the same 17 setters, so a field added to
        // IdentityMsg has to be added to both.
        byte[] ret;
		if(t2OUSBReader != null)
			return t2OUSBReader.getIDImage(identityMsg);
        else {
            try {
                // The class load and method lookup come before any field copying, so a missing
                // service class or method ends the call before the argument is built.
                Class identityMsg_class = mContext.getClassLoader().loadClass("com.telpo.tps550.api.idcard.IdentityMsg");
                Method method = clazz.getMethod("getIDImage", identityMsg_class);
                Object identityMsg_obj = identityMsg_class.newInstance();

                Method setName = identityMsg_class.getMethod("setName", String.class);
                Method setSex = identityMsg_class.getMethod("setSex", String.class);
                Method setNation = identityMsg_class.getMethod("setNation", String.class);
                Method setBorn = identityMsg_class.getMethod("setBorn", String.class);
                Method setAddress = identityMsg_class.getMethod("setAddress", String.class);
                Method setApartment = identityMsg_class.getMethod("setApartment", String.class);
                Method setPeriod = identityMsg_class.getMethod("setPeriod", String.class);
                Method setNo = identityMsg_class.getMethod("setNo", String.class);
                Method setHead_photo = identityMsg_class.getMethod("setHead_photo", byte[].class);
                Method setCountry = identityMsg_class.getMethod("setCountry", String.class);
                Method setCn_name = identityMsg_class.getMethod("setCn_name", String.class);
                Method setIdcard_version = identityMsg_class.getMethod("setIdcard_version", String.class);
                Method setCard_type = identityMsg_class.getMethod("setCard_type", String.class);
                Method setReserve = identityMsg_class.getMethod("setReserve", String.class);
                Method setPassNum = identityMsg_class.getMethod("setPassNum", String.class);
                Method setIssuesNum = identityMsg_class.getMethod("setIssuesNum", String.class);
                Method setCardSignal = identityMsg_class.getMethod("setCardSignal", String.class);

                // Copies all 17 fields, the photo bytes included, from the caller's record into
                // the service-side object.
                setName.invoke(identityMsg_obj, identityMsg.getName());
                setSex.invoke(identityMsg_obj, identityMsg.getSex());
                setNation.invoke(identityMsg_obj, identityMsg.getNation());
                setBorn.invoke(identityMsg_obj, identityMsg.getBorn());
                setAddress.invoke(identityMsg_obj, identityMsg.getAddress());
                setApartment.invoke(identityMsg_obj, identityMsg.getApartment());
                setPeriod.invoke(identityMsg_obj, identityMsg.getPeriod());
                setNo.invoke(identityMsg_obj, identityMsg.getNo());
                setHead_photo.invoke(identityMsg_obj, identityMsg.getHead_photo());
                setCountry.invoke(identityMsg_obj, identityMsg.getCountry());
                setCn_name.invoke(identityMsg_obj, identityMsg.getCn_name());
                setIdcard_version.invoke(identityMsg_obj, identityMsg.getIdcard_version());
                setCard_type.invoke(identityMsg_obj, identityMsg.getCard_type());
                setReserve.invoke(identityMsg_obj, identityMsg.getReserve());
                setPassNum.invoke(identityMsg_obj, identityMsg.getPassNum());
                setIssuesNum.invoke(identityMsg_obj, identityMsg.getIssuesNum());
                setCardSignal.invoke(identityMsg_obj, identityMsg.getCardSignal());

                // The photo bytes come back as the service returned them.
                ret = (byte[]) method.invoke(owner, identityMsg_obj);
                return ret;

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
     * This function is use to get id card's physical address.
     * @return id card's physical address, null if failed.
     */
    public synchronized byte[] getIDPhyAddr(){
        // Returns the active reader's byte array as is, or null on any caught failure.
        byte[] ret;
        if(t2OUSBReader != null)
            return t2OUSBReader.getIDPhyAddr();
        else {
            try {
                Method method = clazz.getMethod("getIDPhyAddr");
                ret = (byte[]) method.invoke(owner);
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
            return null;
        }
    }

    /**
     * get IDSN
     * @return NULL if Error, else normal data.
     */
    public synchronized String getIDSN(){
        // The two modes use different method names: getIDSam on the USB reader and getIDSN on the
        // service class.
        String ret;
        if(t2OUSBReader != null)
            return t2OUSBReader.getIDSam();
        else {
            try {
                Method method = clazz.getMethod("getIDSN");
                ret = (String) method.invoke(owner);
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
            return null;
        }
    }

    /**
     * This function is use to get the reader version
     * @return version
     */
    public synchronized String getVersion(){
        // Reports the version of whichever reader is active; in service mode the string comes from
        // the service object.
        String ret;
        if(t2OUSBReader != null)
            return t2OUSBReader.getVersion();
        else {
            try {
                Method method = clazz.getMethod("getVersion");
                ret = (String) method.invoke(owner);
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
            return null;
        }
    }

    /**
     * update module
     * @param updateCallBack
     */
    public synchronized void moduleUpdate(IMultiReaderUpdateCallBack updateCallBack) {
        // The service's moduleUpdate expects a callback of its own interface type, which the
        // caller's IMultiReaderUpdateCallBack does not implement. A dynamic proxy for that
        // interface is therefore built over an IMultiReaderUpdateCallBackHandler that wraps the
        // caller's callback, and every call the service makes on the proxy is routed to the
        // handler's invoke. The proxy is defined in mContext's class loader so the interface
        // resolves to the service's copy.
        try {
            // 1. 加载接口类（不是具体类）
            Class updateCallBack_class = mContext.getClassLoader().loadClass("com.telpo.tps550.api.idcard.T2OReaderCallBack");
            // 2. 获取moduleUpdate方法（参数类型是接口）
            Method method = clazz.getMethod("moduleUpdate", updateCallBack_class);
            // 3. 创建接口的动态代理实现
            IMultiReaderUpdateCallBackHandler handler = new IMultiReaderUpdateCallBackHandler(updateCallBack);
            // 4. 通过动态代理生成接口实现类的实例
            Object updateCallBack_interface = Proxy.newProxyInstance(
                    mContext.getClassLoader(),
                    new Class[]{updateCallBack_class},
                    handler
            );
            // 5. 调用方法，传入接口实现
            method.invoke(owner, updateCallBack_interface);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            new NoClassObjectsException().printStackTrace();
        } catch (ClassNotFoundException e) {
            // Thrown when the service package does not contain the callback interface named above.
            e.printStackTrace();
        }
    }

    /**
     * This function is use to open reader device.
     * @return true is OK else false
     */
    public boolean openReader(Context context){
        // Takes the context to hand to the reader's open call, separate from the one given to the
        // constructor. A NullPointerException, such as from a null clazz, is logged through
        // Logger, and false is returned.
        boolean ret;
        if(t2OUSBReader != null) {
            return t2OUSBReader.openReader(context);
        }
        else {
            try {
                Method method = clazz.getMethod("openReader", Context.class);
                ret = (boolean) method.invoke(owner, context);
                return ret;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                Logger.w();
            }
            return false;
        }
    }

    /**
     * This function is use to check the card password.
     *
     * @param type password check type, ignored by the USB reader.
     * @param passwordA typeA password.
     * @param passwordB typeB password.
     * @return true is OK else false
     */
    public synchronized boolean passwordCheckType(int type, String passwordA, String passwordB) {
        // In direct mode type is dropped and the USB reader's type-A check receives both
        // passwords; in service mode all three arguments are forwarded.
        boolean ret;
        if (t2OUSBReader != null)
            return t2OUSBReader.passwordCheckTypeA(passwordA, passwordB);
        else {
            try {
                Method method = clazz.getMethod("passwordCheckType", int.class, String.class, String.class);
                ret = (boolean) method.invoke(owner, type, passwordA, passwordB);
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
            return false;
        }
    }

    /**
     * This function is use to read data type(A or B).
     */
    public synchronized String readDataType() {
        // Direct mode reads through the USB reader's type-A call; service mode forwards to the
        // service's readDataType. null on any caught failure.
        String ret;
        if (t2OUSBReader != null) {
            return t2OUSBReader.readDataTYPEA();
        } else {
            try {
                Method method = clazz.getMethod("readDataType");
                ret = (String) method.invoke(owner);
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
            return null;
        }
    }

    /**
     * This function is use to read id card data
     * @return NULL if failed, else normal data
     */
    public synchronized byte[] readIDCard(){
        // Returns the raw card data from the active reader unchanged, or null on any caught
        // failure.
        byte[] ret;
        if(t2OUSBReader != null)
            return t2OUSBReader.readIDCard();
        else {
            try {
                Method method = clazz.getMethod("readIDCard");
                ret = (byte[]) method.invoke(owner);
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
            return null;
        }
    }

    /**
     * This function is use to read UID and type.
     * @see com.common.entity.CardTypeMsg
     * @return CardTypeMsg object
     */
    public synchronized CardTypeMsg readUIDType(boolean cardStatus) {
        // Direct mode fills only the UID from the type-A read, ignoring cardStatus and leaving the
        // card type unset. Service mode expects a String array with the UID at index 0 and the
        // card type at index 1, so a result of {uid, type} becomes cardUID uid and cardType type.
        String[] ret;
        // Created up front; direct mode always returns it, while service mode returns it only
        // after both fields are set.
        CardTypeMsg cardTypeMsg = new CardTypeMsg();
        if (t2OUSBReader != null) {
            cardTypeMsg.setCardUID(t2OUSBReader.readUIDTypeA());
            return cardTypeMsg;
        } else {
            try {
                Method method = clazz.getMethod("readUIDType", boolean.class);
                ret = (String[]) method.invoke(owner, cardStatus);
                // A null array gives null rather than an empty CardTypeMsg.
                if (ret != null) {
                    cardTypeMsg.setCardType(ret[1]);
                    cardTypeMsg.setCardUID(ret[0]);
                    return cardTypeMsg;
                }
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
     * This function is use to wallet read command
     * @return NULL if no data, else normal data
     */
    public synchronized String readWalletCommand(){
        // In service mode null stands both for no data and for a caught failure.
        String ret;
        if(t2OUSBReader != null)
            return t2OUSBReader.readWalletCommand();
        else {
            try {
                Method method = clazz.getMethod("readWalletCommand");
                ret = (String) method.invoke(owner);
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
            return null;
        }
    }

    /**
     * This function is use to select id card.
     * @return true is OK else false
     */
    public synchronized boolean selectIDCard(){
        // false covers both a failed selection and an unreachable service.
        boolean ret;
        if(t2OUSBReader != null)
            return t2OUSBReader.selectIDCard();
        else {
            try {
                Method method = clazz.getMethod("selectIDCard");
                ret = (boolean) method.invoke(owner);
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
            return false;
        }
    }

    /**
     * send APDU command
     * @param apduCommand apduCommand bytes data.
     * @return response data, null on errors.
     */
    public synchronized byte[] sendAPDU(byte[] apduCommand){
        // The command bytes go to the active reader unchanged and its response array is returned;
        // null on any caught failure.
        byte[] ret;
        if(t2OUSBReader != null)
            return t2OUSBReader.sendAPDU(apduCommand);
        else {
            try {
                Method method = clazz.getMethod("sendAPDU", byte[].class);
                ret = (byte[]) method.invoke(owner, apduCommand);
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
            return null;
        }
    }

    /**
     * This function is use to change the card password.
     * @param newPass new password
     * @return true is OK else false
     */
    public synchronized boolean setSecretKey(String newPass) {
        // Both modes call a method named changePassword, not setSecretKey, so the reflective
        // lookup must keep that name.
        boolean ret;
        if (t2OUSBReader != null)
            return t2OUSBReader.changePassword(newPass);
        else {
            try {
                Method method = clazz.getMethod("changePassword", String.class);
                ret = (boolean) method.invoke(owner, newPass);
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
            return false;
        }
    }

    /**
     * This function is use to write data type(A or B).
     */
    public synchronized boolean writeDataType(String type) {
        // Direct mode writes through the USB reader's type-A call; service mode forwards type to
        // the service's writeDataType.
        boolean ret;
        if (t2OUSBReader != null) {
            return t2OUSBReader.writeDataTypeA(type);
        } else {
            try {
                Method method = clazz.getMethod("writeDataType", String.class);
                ret = (boolean) method.invoke(owner, type);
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
            return false;
        }
    }

    /**
     * This function is use to wallet write command
     * @param wrCommand
     * @return true is OK else false
     */
    public synchronized boolean writeWalletCommand(String wrCommand){
        // Forwards the command string to the active reader; false on any caught failure.
        boolean ret;
        if(t2OUSBReader != null)
            return t2OUSBReader.writeWalletCommand(wrCommand);
        else {
            try {
                Method method = clazz.getMethod("writeWalletCommand", String.class);
                ret = (boolean) method.invoke(owner, wrCommand);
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
            return false;
        }
    }
}
