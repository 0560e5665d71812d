package com.vallanix.servicecenter;

import android.os.Bundle;
import android.os.RemoteException;

import com.vallanix.module.servicecenterproxy.Constant;
import com.vallanix.module.servicecenterproxy.IFunctionAIDL;
import com.vallanix.module.servicecenterproxy.IFunctionCallbackAIDL;
import com.vallanix.module.servicecenterproxy.IServiceCenter;

import org.robolectric.shadows.ShadowServiceManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the service center system service, which runs in another process and is not on
 * these machines. It routes the calls between modules: each module's IFunctionAIDL and
 * IFunctionCallbackAIDL are kept by module name, and a call to a module with nothing registered
 * answers -1. Compiled with the tests only, never into the library.
 */
public class ServiceCenter extends IServiceCenter.Stub {

	private final Map<String, IFunctionAIDL> functions = new ConcurrentHashMap<String, IFunctionAIDL>();
	private final Map<String, IFunctionCallbackAIDL> handlers = new ConcurrentHashMap<String, IFunctionCallbackAIDL>();

	/**
	 * The name the service center is published under: the declared service-center name.
	 */
	public static final String NAME = Constant.SERVICE_NAME_SERVICECENTER;

	/**
	 * Does the host's part: publishes a new service center in Robolectric's service manager.
	 */
	public static ServiceCenter publish() {
		ServiceCenter center = new ServiceCenter();
		ShadowServiceManager.addBinderService(NAME, IServiceCenter.class, center);
		return center;
	}

	@Override
	public void registerFunctionEntry(String moduleName, IFunctionAIDL function) {
		functions.put(moduleName, function);
	}

	@Override
	public void unRegisterFunctionEntry(String moduleName, IFunctionAIDL function) {
		functions.remove(moduleName);
	}

	@Override
	public int notifyResult(String moduleName, String toModuleName, String functionName, long timeStamp,
			Bundle paramBundle) throws RemoteException {
		IFunctionCallbackAIDL handler = handlers.get(toModuleName);
		return handler == null ? -1 : handler.callbackResult(moduleName, functionName, timeStamp, paramBundle);
	}

	@Override
	public int invokeFunc(String moduleName, String toModuleName, String functionName, long timeStamp,
			Bundle paramBundle) throws RemoteException {
		IFunctionAIDL function = functions.get(toModuleName);
		return function == null ? -1 : function.functionCall(moduleName, functionName, timeStamp, paramBundle);
	}

	@Override
	public void registerNotifyHandler(String moduleName, IFunctionCallbackAIDL callback) {
		handlers.put(moduleName, callback);
	}

	@Override
	public void unRegisterNotifyHandler(String moduleName, IFunctionCallbackAIDL callback) {
		handlers.remove(moduleName);
	}

	@Override
	public void syncRequestGet(String moduleName, String toModuleName, String functionName, long timeStamp,
			Bundle paramBundle, Bundle resultBundle) throws RemoteException {
		IFunctionAIDL function = functions.get(toModuleName);
		if (function != null) {
			function.syncRequestGet(moduleName, functionName, timeStamp, paramBundle, resultBundle);
		}
	}
}
