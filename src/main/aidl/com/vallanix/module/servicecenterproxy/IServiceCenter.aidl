package com.vallanix.module.servicecenterproxy;

import android.os.Bundle;
import com.vallanix.module.servicecenterproxy.IFunctionAIDL;
import com.vallanix.module.servicecenterproxy.IFunctionCallbackAIDL;

/**
 * The service center system service, published under ServiceCenterManager.getServiceName().
 */
interface IServiceCenter {

	void registerFunctionEntry(String moduleName, IFunctionAIDL function);

	void unRegisterFunctionEntry(String moduleName, IFunctionAIDL function);

	int notifyResult(String moduleName, String toModuleName, String functionName, long timeStamp, in Bundle paramBundle);

	int invokeFunc(String moduleName, String toModuleName, String functionName, long timeStamp, in Bundle paramBundle);

	void registerNotifyHandler(String moduleName, IFunctionCallbackAIDL callback);

	void unRegisterNotifyHandler(String moduleName, IFunctionCallbackAIDL callback);

	/**
	 * The service center fills resultBundle through the toModuleName module's function.
	 */
	void syncRequestGet(String moduleName, String toModuleName, String functionName, long timeStamp, in Bundle paramBundle, out Bundle resultBundle);
}
