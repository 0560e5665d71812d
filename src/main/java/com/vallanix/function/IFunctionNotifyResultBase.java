/*
 * A Binder stub that receives result callbacks from the remote side and hands each one to a
 * locally set IFunctionNotifyResult handler. A handler must be set with setFunctionNotifyResult
 * before callbacks can be delivered. Until then, or after it is set to null, callbacks are dropped
 * and report -1.
 */
package com.vallanix.function;

import android.os.Bundle;
import android.os.RemoteException;

import com.vallanix.module.servicecenterproxy.Constant;
import com.vallanix.module.servicecenterproxy.IFunctionCallbackAIDL;
import com.vallanix.module.servicecenterproxy.IFunctionNotifyResult;
import com.vallanix.module.servicecenterproxy.utils.LogUtil;

public class IFunctionNotifyResultBase extends IFunctionCallbackAIDL.Stub {

	public static final String TAG = Constant.TAG+IFunctionNotifyResultBase.class.getSimpleName();
	private IFunctionNotifyResult mFunctionNotifyResult = null;

	@Override
	public int callbackResult(String moduleName, String functionName, long timeStamp, Bundle paramBundle) throws RemoteException {
		LogUtil.i(TAG, "callbackResult: mFunctionNotifyResult = " + mFunctionNotifyResult);

		// Returns -1 to the remote caller when no handler is set, and 0 otherwise.
		if(mFunctionNotifyResult == null){
			return -1;
		}else {
			LogUtil.i(TAG, "callbackResult: functionName = " + functionName);
            // The handler's own int result is discarded, so the caller learns only that delivery
            // happened, reported as 0.
            mFunctionNotifyResult.callbackResult(moduleName , functionName , timeStamp , paramBundle);
			return 0;
		}
	}

	/**
	 * 获取回调处理对象
	 */
	public IFunctionNotifyResult getFunctionNotifyResult() {
		LogUtil.i(TAG,"getFunctionNotifyResult()  ");
		return mFunctionNotifyResult;
	}

	/**
	 * 设置回调处理对象
	 */
	public void setFunctionNotifyResult(IFunctionNotifyResult functionNotifyResult) {
		LogUtil.i(TAG,"setFunctionNotifyResult()  functionNotifyResult = " + functionNotifyResult);
		mFunctionNotifyResult = functionNotifyResult;
	}

}
