/*
 * Passes CAN receive callbacks from the service package's class loader to an app-side listener. It
 * is used as the handler of a dynamic proxy: on a canInput(CanRecvInfo) call it reads the service
 * object's five fields by reflection, copies them into a local CanRecvInfo and hands that to the
 * stored listener. Every other proxied call, or any call while the listener is null, does nothing
 * and returns null.
 */
package com.common.apiutil.can;

import android.content.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class CanOperationListenerHandler implements InvocationHandler {

	/**
	 * Listener that gets the copied frames; null turns every proxied call into a no-op.
	 */
	private CanOperationListener mCanOperationListener;
	/**
	 * Context of the service package, whose class loader defines the incoming CanRecvInfo class.
	 */
	private Context mContext;

	public CanOperationListenerHandler(Context context, CanOperationListener listener) {
		mCanOperationListener = listener;
		mContext = context;
	}
	
	@Override
	public Object invoke(Object paramObject, Method calledMethod, Object[] args) throws Throwable {
		// Method.toString gives the declaring class and the fully qualified parameter types, so
		// the contains check below matches only that one canInput signature.
		String mehtodName = ""+calledMethod;
		if(mCanOperationListener != null && mehtodName.contains("com.common.sdk.can.CanOperationListener.canInput(com.common.sdk.can.CanRecvInfo)")) {
			Method method = calledMethod;
			method.setAccessible(true);
			
			// The argument's class comes from the service package's loader and is a different
			// class from the local CanRecvInfo, so its getters must be found through that loader
			// rather than by casting.
			Class<?> NewCanRecvInfo = mContext.getClassLoader().loadClass("com.common.sdk.can.CanRecvInfo");

			Method OldGetRecvId = NewCanRecvInfo.getMethod("getRecvId")  ;
			Method OldGetRecvData = NewCanRecvInfo.getMethod("getRecvData");
			Method OldgetRecvDataLen = NewCanRecvInfo.getMethod("getRecvDataLen");
			Method OldgetFrameFormat = NewCanRecvInfo.getMethod("getFrameFormat");
			Method OldgetFrameType = NewCanRecvInfo.getMethod("getFrameType");
			
			// Each field is copied across by getter, so the listener only sees the local
			// CanRecvInfo type.
			CanRecvInfo info = new CanRecvInfo();
			info.setRecvId((String)OldGetRecvId.invoke(args[0]));
			info.setRecvData((byte[])OldGetRecvData.invoke(args[0]));
			info.setRecvDataLen((Integer)OldgetRecvDataLen.invoke(args[0]));
			info.setFrameFormat((Integer)OldgetFrameFormat.invoke(args[0]));
			info.setFrameType((Integer)OldgetFrameType.invoke(args[0]));
			
			mCanOperationListener.canInput(info);
		}
		return null;
	}
}
