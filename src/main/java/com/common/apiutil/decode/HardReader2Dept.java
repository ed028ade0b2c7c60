/*
 * Forwards open, close, write, mode, listener and power calls by reflection to a system service
 * registered as "HardReader". Every public method runs the same steps: load the manager class by
 * name, fetch the service object from the Context, look up the named public method by exact
 * parameter types, invoke it, and unbox an Integer reply, returning -1 when the reply is null.
 * Exceptions thrown inside the service become CommonException, while class, method and argument
 * failures become InternalErrorException. All methods are synchronized on the wrapper instance, so
 * calls made through one instance never overlap.
 */
package com.common.apiutil.decode;

import android.content.Context;

import com.common.apiutil.CommonException;
import com.common.apiutil.InternalErrorException;
import com.common.apiutil.util.SystemUtil;
import com.common.callback.IDecodeReaderListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Uart barcode API.
 * 
 */
public class HardReader2Dept {

	/**
	 * Fully qualified name of the manager class, resolved with Class.forName on every call, so it
	 * must be loadable from this class's own class loader; methods are looked up on it and invoked
	 * on the service object.
	 */
	private static final String PACKAGE_NAME = "com.common.sdk.hardreader.HardReaderServiceManager";
	/**
	 * Key passed to Context.getSystemService; if no service is registered under it the lookup
	 * returns null, the reflective invoke then throws NullPointerException, and the caller gets
	 * InternalErrorException.
	 */
	private static final String SERVICE_NAME = "HardReader";
	/**
	 * Used only to fetch the service on each call; the service object is never cached.
	 */
	private final Context mContext;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            Application Context
	 */
	public HardReader2Dept(Context context) {
		this.mContext = context;
		// Runs once per instance, before any of the reflective lookups made by the methods below.
		SystemUtil.releaseReflectionLimit();
	}

	/**
	 * Open barcode
	 * 
	 * @return service result, -1 if none was returned
	 * @throws CommonException
	 */
	public synchronized int open() throws CommonException {
		try {
			// Stays the result when invoke returns null, as it does for a void service method; a
			// non-null reply is unboxed as an Integer.
			int result = -1;
			Class<?> clazz = Class.forName(PACKAGE_NAME);
			Object obj = mContext.getSystemService(SERVICE_NAME);
			Method method;
			// getMethod finds only public methods; with no parameter types it selects the
			// no-argument open, not the open(int) overload used further down.
			method = clazz.getMethod("open");
			// Invoking an instance method on a null service object makes invoke throw
			// NullPointerException, which is caught below.
			Object response = method.invoke(obj);
			if (response != null)
				result = ((Integer) response).intValue();
			return result;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (NullPointerException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			throw new CommonException();
		}
	}

	/**
	 * Open barcode
	 * 
	 * @param what
	 * @return service result, -1 if none was returned
	 * @throws CommonException
	 */
	public synchronized int open(int what) throws CommonException {
		try {
			int result = -1;
			Class<?> clazz = Class.forName(PACKAGE_NAME);
			Object obj = mContext.getSystemService(SERVICE_NAME);
			Method method;
			Class<?>[] param = new Class<?>[1];
			// Parameter types must match exactly, so int.class selects open(int) and would not
			// match a method declared with Integer.
			param[0] = int.class;
			method = clazz.getMethod("open", param);
			// what is boxed to Integer for invoke, which unboxes it again for the service's int
			// parameter.
			Object response = method.invoke(obj, what);
			if (response != null)
				result = ((Integer) response).intValue();
			return result;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (NullPointerException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			throw new CommonException();
		}
	}

	/**
	 * Close barcode
	 * 
	 * @return service result, -1 if none was returned
	 * @throws CommonException
	 */
	public synchronized int close() throws CommonException {
		try {
			int result = -1;
			Class<?> clazz = Class.forName(PACKAGE_NAME);
			Object obj = mContext.getSystemService(SERVICE_NAME);
			Method method;
			method = clazz.getMethod("close");
			Object response = method.invoke(obj);
			if (response != null)
				result = ((Integer) response).intValue();
			return result;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (NullPointerException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			throw new CommonException();
		}
	}

	/**
	 * Write data
	 * 
	 * @param data
	 * @param timeOutMs
	 * @return service result, -1 if none was returned
	 * @throws CommonException
	 */
	public synchronized int write(byte[] data, int timeOutMs)
			throws CommonException {
		try {
			int result = -1;
			Class<?> clazz = Class.forName(PACKAGE_NAME);
			Object obj = mContext.getSystemService(SERVICE_NAME);
			Method method;
			// Both types must match the service's declaration of write exactly: byte[] for the
			// data and primitive int for the timeout.
			Class<?>[] param = new Class<?>[2];
			param[0] = byte[].class;
			param[1] = int.class;
			method = clazz.getMethod("write", param);
			// Neither argument is checked here; a null data array or any timeout value is passed
			// straight to the service, and its Integer reply, or -1 for null, comes back
			// unchanged.
			Object response = method.invoke(obj, data, timeOutMs);
			if (response != null)
				result = ((Integer) response).intValue();
			return result;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (NullPointerException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			throw new CommonException();
		}
	}

	/**
	 * Set mode
	 * 
	 * @param what
	 * @return service result, -1 if none was returned
	 * @throws CommonException
	 */
	public synchronized int setMode(int what) throws CommonException {
		try {
			int result = -1;
			Class<?> clazz = Class.forName(PACKAGE_NAME);
			Object obj = mContext.getSystemService(SERVICE_NAME);
			Method method;
			Class<?>[] param = new Class<?>[1];
			param[0] = int.class;
			// The accepted values of what are decided by the service; this wrapper only boxes the
			// value and forwards it.
			method = clazz.getMethod("setMode", param);
			Object response = method.invoke(obj, what);
			if (response != null)
				result = ((Integer) response).intValue();
			return result;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (NullPointerException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			throw new CommonException();
		}
	}

	/**
	 * Add listener
	 * 
	 * @param listener
	 * @return service result, -1 if none was returned
	 * @throws CommonException
	 */
	public synchronized int addHardReaderListener(IDecodeReaderListener listener)
			throws CommonException {
		try {
			int result = -1;
			Class<?> clazz = Class.forName(PACKAGE_NAME);
			Object obj = mContext.getSystemService(SERVICE_NAME);
			Method method;
			Class<?>[] param = new Class<?>[1];
			// getMethod compares parameter types by Class identity, so the service's addListener
			// must be declared with the same IDecodeReaderListener class this wrapper uses.
			param[0] = IDecodeReaderListener.class;
			method = clazz.getMethod("addListener", param);
			// The listener object itself is handed to the service, and the service's Integer
			// reply, or -1 for null, is returned unchanged.
			Object response = method.invoke(obj, listener);
			if (response != null) {
				result = ((Integer) response).intValue();
			}
			return result;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (NullPointerException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			throw new CommonException();
		}
	}

	/**
	 * Remove listener
	 * 
	 * @param listener
	 * @return service result, -1 if none was returned
	 * @throws CommonException
	 */
	public synchronized int removeHardReaderListener(
			IDecodeReaderListener listener) throws CommonException {
		try {
			int result = -1;
			Class<?> clazz = Class.forName(PACKAGE_NAME);
			Object obj = mContext.getSystemService(SERVICE_NAME);
			Method method;
			Class<?>[] param = new Class<?>[1];
			param[0] = IDecodeReaderListener.class;
			// Looks up removeListener with the same parameter type as addListener; matching the
			// listener to a registered one happens in the service.
			method = clazz.getMethod("removeListener", param);
			Object response = method.invoke(obj, listener);
			if (response != null) {
				result = ((Integer) response).intValue();
			}
			return result;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (NullPointerException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			throw new CommonException();
		}
	}

	/**
	 * Power off
	 * 
	 * @return service result, -1 if none was returned
	 * @throws CommonException
	 */
	public synchronized int powerOff() throws CommonException {
		try {
			int result = -1;
			Class<?> clazz = Class.forName(PACKAGE_NAME);
			Object obj = mContext.getSystemService(SERVICE_NAME);
			Method method;
			// powerOff takes no arguments, so getMethod is called without parameter types and
			// invoke without arguments.
			method = clazz.getMethod("powerOff");
			Object response = method.invoke(obj);
			if (response != null) {
				result = ((Integer) response).intValue();
			}
			return result;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (NullPointerException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			throw new CommonException();
		}
	}

	/**
	 * Power on
	 * 
	 * @return service result, -1 if none was returned
	 * @throws CommonException
	 */
	public synchronized int powerOn() throws CommonException {
		try {
			int result = -1;
			Class<?> clazz = Class.forName(PACKAGE_NAME);
			// The service object is fetched again right before each call, so a service that was
			// registered after this wrapper was constructed is still found.
			Object obj = mContext.getSystemService(SERVICE_NAME);
			Method method;
			method = clazz.getMethod("powerOn");
			Object response = method.invoke(obj);
			if (response != null) {
				result = ((Integer) response).intValue();
			}
			return result;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (NullPointerException e) {
			e.printStackTrace();
			throw new InternalErrorException();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			throw new CommonException();
		}
	}
}
