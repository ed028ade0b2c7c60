/*
 * Forwards CAN operations by reflection to one of two backends chosen once in the constructor. If
 * SystemUtil.isInstallServiceApk() is false it uses the CanService system service through the
 * CanServiceManager class; otherwise it loads a CanUtil class from the com.common.service package
 * and creates an instance. The class and the instance are kept in clazz and owner, and each later
 * method looks up a method by name on clazz and invokes it on owner. Int methods return the
 * backend's result, 61447 when the method is not found, and -1 on other caught failures.
 */
package com.common.apiutil.can;

import support.DelimitedJoiner;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.common.apiutil.CommonException;
import com.common.apiutil.NoClassObjectsException;
import com.common.apiutil.util.SystemUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 所有的can设备操作请通过此类进行
 */
@SuppressWarnings("rawtypes")
public class CanUtil {
	private static String TAG = CanUtil.class.getSimpleName();
	/**
	 * Object each reflected call is made on; it stays null when setup in the constructor fails.
	 */
	private Object owner;
	private Class clazz;
	/**
	 * Set only on the service-package path; canRecv's proxy branch needs it.
	 */
	private Context mContext;
	
	public CanUtil(Context context){
		// Called before any reflective lookup in this class.
		SystemUtil.releaseReflectionLimit();
		try {
			if(!SystemUtil.isInstallServiceApk()){
				clazz = Class.forName("com.common.sdk.can.CanServiceManager");
				owner = context.getSystemService("CanService");
				
			}else{
				// The service package must be installed as a system app; otherwise setup is
				// abandoned through the NameNotFoundException handler below, leaving clazz and
				// owner null.
				if ((context.getPackageManager().getApplicationInfo("com.common.service", 0).flags
						& ApplicationInfo.FLAG_SYSTEM) == 0) {
					throw new PackageManager.NameNotFoundException("com.common.service");
				}
				// CONTEXT_INCLUDE_CODE lets this context's class loader load the package's
				// classes, and CONTEXT_IGNORE_SECURITY is needed to load code from another
				// package.
				mContext = context.createPackageContext("com.common.service",Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
				clazz = mContext.getClassLoader().loadClass("com.common.sdk.can.CanUtil");	
				owner = clazz.newInstance();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
            e.printStackTrace();
        }catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (NullPointerException e){
			DelimitedJoiner.logServiceUnavailable();
		} 
	}

    /**
     * Rethrows the target as WrongParamException only when DelimitedJoiner.isTargetException
     * matches that name, and returns normally for any other cause.
     */
    private static void throwException(InvocationTargetException e) throws CommonException {
        if (DelimitedJoiner.isTargetException(e, "WrongParamException")) {
            throw new WrongParamException(e.getTargetException().getMessage());
        }
    }
	
	public static final int STANDARD_FRAME_FORMAT = 0x00;// Standard format.[标准帧] 
	public static final int EXTEND_FRAME_FORMAT = 0x01;// Extended format.[扩展帧] 
	public static final int DATA_FRAME_TYPE = 0x00;// Data frame type.[数据帧] 
	public static final int REMOTE_FRAME_TYPE = 0x01;// Remote frame type.[远程帧] 
	
	/**
	 * The backend check is made again here and is expected to give the same answer as in the
	 * constructor, since mContext exists only on the service-package path.
	 */
	public synchronized void canRecv(final CanOperationListener listener){
		try {
			if(!SystemUtil.isInstallServiceApk()){
				// The system service takes the app's own CanOperationListener, so no adapter is
				// needed.
				Method method = clazz.getMethod("addListener", CanOperationListener.class);
				method.invoke(owner, listener);

			}else{
				// The service package defines its own listener interface, so a proxy of that
				// interface is built with its loader and the handler turns each call back into the
				// app listener's type.
				Class CanOperationListener = mContext.getClassLoader().loadClass("com.common.sdk.can.CanOperationListener");
				Method method = clazz.getMethod("canRecv", CanOperationListener);
				CanOperationListenerHandler handler = new CanOperationListenerHandler(mContext,listener);
				Object proxy = Proxy.newProxyInstance(mContext.getClassLoader(), new Class[]{CanOperationListener}, handler);
				method.invoke(owner, proxy);
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {	
			e.printStackTrace();
		}catch (NullPointerException e){
			// Reached when setup failed and clazz, owner or mContext is null.
			new NoClassObjectsException().printStackTrace();;
		} catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
	  
	}
	
	/**
	 * Forwards all four arguments unchanged; for example, if the constructor failed,
	 * clazz.getMethod throws NullPointerException and the result is -1.
	 */
	public synchronized int canSend(int CanIndex ,final int frametype,String canId,byte[] senddata) {
		try {
			Method method = clazz.getMethod("canSend",int.class,int.class,String.class,byte[].class);
			// The backend's Integer is unboxed; a failure inside the backend arrives as
			// InvocationTargetException and ends in the -1 below.
			return (Integer) method.invoke(owner,CanIndex,frametype,canId,senddata);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			return 61447;
		}catch (NullPointerException e){
			new NoClassObjectsException().printStackTrace();;
		}
		return -1;
	}
	
	
	/**
	 * Same pattern as canSend: backend result, 61447 if close is not found, -1 otherwise.
	 */
	public synchronized int  close() {
		try {
			Method method = clazz.getMethod("close");
			return (Integer) method.invoke(owner);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			return 61447;
		}catch (NullPointerException e){
			new NoClassObjectsException().printStackTrace();;
		}
		return -1;
	} 
	
	
	public synchronized int getStatus() {
		try {
			Method method = clazz.getMethod("getStatus");
			return (Integer) method.invoke(owner);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			return 61447;
		}catch (NullPointerException e){
			new NoClassObjectsException().printStackTrace();;
		}
		return -1;
	} 
	

	/**
	 * Passes index straight to the backend's open(int) with no range check here.
	 */
	public synchronized int open(int index) {
		try {
			Method method = clazz.getMethod("open",int.class);
			return (Integer) method.invoke(owner,index);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			return 61447;
		}catch (NullPointerException e){
			new NoClassObjectsException().printStackTrace();;
		}
		return -1;
	} 
	
	
	/**
	 * bitrate is forwarded without checking; any validation is left to the backend.
	 */
	public synchronized int setBitRate(int bitrate) {
		try {
			Method method = clazz.getMethod("setBitRate",int.class);
			return (Integer) method.invoke(owner,bitrate);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			return 61447;
		}catch (NullPointerException e){
			new NoClassObjectsException().printStackTrace();;
		}
		return -1;
	}
	
	
	
}
