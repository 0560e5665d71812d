/*
 * A Binder stub handed to the service center for one module. Each incoming remote call is logged
 * and passed to this stub's IFunctionBase, which chooses the handler by function name.
 */
package com.vallanix.module.servicecenterproxy;

import android.os.Bundle;
import android.os.RemoteException;

import com.vallanix.function.IFunctionBase;
import com.vallanix.module.servicecenterproxy.utils.LogUtil;

public class IFunctionImpl extends IFunctionAIDL.Stub {

	public static final String TAG = Constant.TAG + IFunctionImpl.class.getSimpleName();

	/**
	 * Handlers are added to this base before the stub is registered with the service center.
	 */
	public IFunctionBase mIFunctionBase = new IFunctionBase();

	public IFunctionBase getIFunctionBase() {
		return mIFunctionBase;
	}

	@Override
	public int functionCall(String fromModuleName, String functionName,
			long timeStamp, Bundle paramBundle) throws RemoteException {		
		LogUtil.i(TAG, "functionCall: functionName = " + functionName);
		// Returns -1 when the named function is not registered in the base.
		return mIFunctionBase.functionCall(fromModuleName,functionName, timeStamp,
				paramBundle);
	}

	@Override
	public void syncRequestGet(String moduleName, String functionName, long timeStamp, Bundle paramBundle, Bundle resultBundle) throws RemoteException {
		LogUtil.i(TAG, "syncRequestGet: function = " + functionName);
		mIFunctionBase.syncRequestGet(moduleName,functionName,timeStamp,paramBundle,resultBundle);
	}
}
